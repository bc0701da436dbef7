/*
 * Drives the catalogue screens under Robolectric against the shop backend set up by ShopTest,
 * checking what each list shows and which screen a tap opens. start launches a screen with string
 * extras given as key/value pairs. list returns a screen's RecyclerView once it has an adapter and
 * every row is laid out, and row, text and names read cards from it. tap clicks a view and returns
 * the intent it started, which assertOpens checks by target class and string extras. Some tests
 * feed that intent back into Robolectric to follow the navigation one screen further.
 */
package com.health.pc.healthmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import babu.pc.babugee.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CatalogueTest extends ShopTest {

    /**
     * Extras are read in pairs, key then value, so an odd count fails with an index error on the
     * missing value. setup() brings the activity through create, start and resume to a visible
     * state before it is returned.
     */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The idleUntil condition holds only once the screen has set an adapter, which may happen only
     * after its data arrives. The list is then measured and laid out at an exact 720 by 20000 size
     * so that every row gets a bound view holder. Without the tall layout, row() would find no
     * holder for later positions.
     */
    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        idleUntil(() -> rv.getAdapter() != null);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
        return rv;
    }

    /**
     * Works only after list() has laid the rows out. For a position with no bound holder,
     * findViewHolderForAdapterPosition returns null and this throws a NullPointerException.
     */
    static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads view id from each row in adapter order, so the assertions also pin the order in which
     * the screen lists its items.
     */
    static List<String> names(RecyclerView rv, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(text(row(rv, i), id));
        }
        return names;
    }

    /**
     * The idleUntil condition only peeks at the shadow's next started activity, leaving it in
     * place. getNextStartedActivity then takes it off the queue, so a later tap sees only its own
     * intent.
     */
    static Intent tap(Activity a, View v) {
        v.performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Extras come in key/value pairs read with getStringExtra, so a value stored as another type
     * reads back null and fails. The key is the assertion message, so a failure names the extra.
     * Extras not listed are not checked.
     */
    static void assertOpens(Intent intent, Class<?> screen, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    @Test
    public void departmentCardsOpenTheirCategories() {
        DepartmentActivity a = start(DepartmentActivity.class);
        RecyclerView rv = list(a, R.id.recydepartment);
        assertEquals(Arrays.asList("Medicines", "Vitamins", "Baby Care", "Personal Care"), names(rv, R.id.tvDeptName));
        // Position 1 is the second department card, expected to open its categories with DeptId 2.
        assertOpens(tap(a, row(rv, 1)), CategoryActivity.class, "DeptId", "2");
    }

    @Test
    public void categoryTapOpensSubCategoriesOrProducts() {
        // An empty DeptId is expected to list all seven categories, against the two of department
        // 1 below.
        assertEquals(7, list(start(CategoryActivity.class, "DeptId", ""), R.id.recycategory).getAdapter().getItemCount());
        // Snapshot from volleyThreads taken before this screen starts. The final containsAll check
        // fails if the screen or either tap adds any thread beyond it.
        Set<Thread> running = volleyThreads();
        CategoryActivity a = start(CategoryActivity.class, "DeptId", "1");
        RecyclerView rv = list(a, R.id.recycategory);
        assertEquals(Arrays.asList("Pain Relief", "Cold and Flu"), names(rv, R.id.tvskuname));
        // Category 1's image is expected to open SubCategoryActivity, while category 2 goes
        // straight to ShowProduct with the other filters sent as empty strings.
        assertOpens(tap(a, row(rv, 0).findViewById(R.id.ivImage)), SubCategoryActivity.class,
                "CatId", "1", "DeptId", "");
        assertOpens(tap(a, row(rv, 1).findViewById(R.id.ivImage)), ShowProduct.class,
                "CatId", "2", "DeptId", "", "SubCatId", "", "BrandId", "");
        assertTrue("the screen or a tap started its own request queue", running.containsAll(volleyThreads()));
    }

    @Test
    public void subCategoryTapOpensItsProducts() {
        // CatId 3 with DeptId 2 narrows the list to two subcategories; with both filters empty
        // below, all four come back.
        RecyclerView filtered = list(start(SubCategoryActivity.class, "CatId", "3", "DeptId", "2"), R.id.recysubcategory);
        assertEquals(Arrays.asList("Adults", "Kids"), names(filtered, R.id.tvskuname));
        SubCategoryActivity a = start(SubCategoryActivity.class, "DeptId", "", "CatId", "");
        RecyclerView rv = list(a, R.id.recysubcategory);
        assertEquals(Arrays.asList("Tablets", "Syrups", "Adults", "Kids"), names(rv, R.id.tvskuname));
        assertOpens(tap(a, row(rv, 1).findViewById(R.id.ivImage)), ShowProduct.class,
                "SubCatId", "2", "CatId", "", "DeptId", "", "BrandId", "");
    }

    @Test
    public void brandTapListsThatBrandsActiveProducts() {
        BrandActivity a = start(BrandActivity.class);
        RecyclerView rv = list(a, R.id.recybrand);
        assertEquals(Arrays.asList("MediCore", "VitaPlus", "TinyCare"), names(rv, R.id.tvskuname));
        // The intent from the brand tap is replayed into ShowProduct, so the product list checked
        // is what that brand filter actually yields.
        Intent intent = tap(a, row(rv, 1).findViewById(R.id.ivImage));
        assertOpens(intent, ShowProduct.class, "BrandId", "2", "SubCatId", "", "CatId", "", "DeptId", "");
        ShowProduct products = Robolectric.buildActivity(ShowProduct.class, intent).setup().get();
        assertEquals(Arrays.asList("Multivitamin Adult Tablets", "Kids Multivitamin Gummies", "Calcium D3 Tablets"),
                names(list(products, R.id.recyleview), R.id.tvskuname));
    }

    @Test
    public void productCardsShowPricesAndBadgeAndOpenDetail() {
        // Setting department, category and subcategory together is expected to leave only the one
        // product matching all three.
        RecyclerView joined = list(start(ShowProduct.class, "DeptId", "1", "CatId", "1", "SubCatId", "2",
                "BrandId", ""), R.id.recyleview);
        assertEquals(Arrays.asList("Paracetamol Syrup 120ml"), names(joined, R.id.tvskuname));
        ShowProduct a = start(ShowProduct.class, "CatId", "1", "DeptId", "", "SubCatId", "", "BrandId", "");
        RecyclerView rv = list(a, R.id.recyleview);
        // Product cards sit in a two-column grid.
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Paracetamol 500mg Tablets", "Ibuprofen 400mg Tablets", "Paracetamol Syrup 120ml"),
                names(rv, R.id.tvskuname));
        View card = row(rv, 0);
        // The first card pins the price formats: the sale price has a space after the colon and
        // the retail price has none, and the retail price is struck through. 90 against 100 gives
        // the 10% Off badge.
        assertEquals("Rs: 90", text(card, R.id.saleprice));
        TextView retail = card.findViewById(R.id.tvRetailPrice);
        assertEquals("Rs:100", retail.getText().toString());
        assertTrue((retail.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("10% Off", text(card, R.id.btndisc));
        assertEquals(View.VISIBLE, card.findViewById(R.id.btndisc).getVisibility());
        // The second card's badge keeps its place in the layout but is hidden (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, row(rv, 1).findViewById(R.id.btndisc).getVisibility());
        assertOpens(tap(a, card.findViewById(R.id.ivImage)), ProductDetailActivity.class, "SKUId", "1");
    }

    @Test
    public void searchListsNamesHoldingTheTextAndRefusesEmptyText() {
        ActivitySearch a = start(ActivitySearch.class);
        Button search = a.findViewById(R.id.btnSearch);
        // Clicking with an empty box only toasts; reqQue still being null shows that no request
        // queue was created for it.
        search.performClick();
        assertEquals("Enter Product Name.", ShadowToast.getTextOfLatestToast());
        assertNull(a.reqQue);
        ((EditText) a.findViewById(R.id.edtSearch)).setText("baby WIPES");
        search.performClick();
        RecyclerView rv = list(a, R.id.recysearch);
        assertEquals(Arrays.asList("Baby Wipes 80 pcs"), names(rv, R.id.tvskuname));
        assertEquals("Rs: 350", text(row(rv, 0), R.id.saleprice));
        assertOpens(tap(a, row(rv, 0).findViewById(R.id.ivImage)), ProductDetailActivity.class, "SKUId", "12");
    }

    @Test
    public void productDetailShowsProductAndGuardsQuantity() {
        ProductDetailActivity a = start(ProductDetailActivity.class, "SKUId", "1");
        // Details arrive after the screen starts, so the checks wait until the item name is
        // filled.
        idleUntil(() -> text(a.getWindow().getDecorView(), R.id.txtItemName).length() > 0);
        View v = a.getWindow().getDecorView();
        assertEquals("Pain Relief", text(v, R.id.txtCategory));
        assertEquals("Rs.90", text(v, R.id.tvSalePrice));
        assertEquals("Rs.100", text(v, R.id.tvRPrice));
        assertEquals("Strip of 10 tablets", text(v, R.id.txtSkuRemarks));
        assertEquals("10% Off", text(v, R.id.btndisc));
        assertEquals("Paracetamol 500mg Tablets", text(v, R.id.txtItemName));
        ImageView image = a.findViewById(R.id.SkuImage);
        // The image counts as loaded once it has a drawable and its progress bar is GONE.
        idleUntil(() -> image.getDrawable() != null && a.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        EditText qty = a.findViewById(R.id.Qty);
        // Minus at 1 leaves 1, so the buttons never take the quantity below one. Plus, plus, minus
        // then gives 1 + 1 + 1 - 1 = 2.
        a.findViewById(R.id.btnminus).performClick();
        assertEquals("1", qty.getText().toString());
        a.findViewById(R.id.btnPlus).performClick();
        a.findViewById(R.id.btnPlus).performClick();
        a.findViewById(R.id.btnminus).performClick();
        assertEquals("2", qty.getText().toString());
        // Typed text bypasses the buttons, so proceed must refuse both empty and zero. The toast
        // shadow is reset on each pass so the assertion reads this click's toast, not the previous
        // one.
        for (String typed : new String[] {"", "0"}) {
            qty.setText(typed);
            ShadowToast.reset();
            a.findViewById(R.id.btn_proceed).performClick();
            assertEquals("Select Valid Quantity.", ShadowToast.getTextOfLatestToast());
        }

        // The home item finishes the screen without starting another, while action_Search opens
        // the cart screen.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
        shadowOf(a).clickMenuItem(R.id.action_Search);
        assertOpens(shadowOf(a).getNextStartedActivity(), ShowViewCart.class);
    }

    @Test
    public void productDetailOfUnknownSkuSaysItCannotFetchIt() {
        // SKU 999 is expected to return no product, which the screen reports with its
        // connection-failure toast.
        start(ProductDetailActivity.class, "SKUId", "999");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not able to fetch data from server, please check Your Internet Connection.",
                ShadowToast.getTextOfLatestToast());
    }
}
