/*
 * Robolectric tests of the cart: adding from every product list and from the detail screen, the
 * cart screen's lines and totals, the quantity screen, and the signed-out path to login. Tests
 * sign a customer in by setting ConnectionSource.CRMId directly and drive the real activities
 * against the stub shop. They check the outcome in the shop's Cart table through JDBC, in toasts
 * and in started intents. Customer 2's cart is expected to start as SKU 3 ×1 and SKU 10 ×2, and
 * the total checks build on that.
 */
package com.health.pc.healthmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import babu.pc.babugee.R;

import com.google.gson.Gson;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShopTest {

    static String text(ListView list, int row, int id) {
        // Asks the adapter for a fresh view with no convertView, so the text comes from the
        // adapter's data for that row whether or not it is on screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    static void toastAfter(Runnable tap, String message) {
        // Counting toasts before the tap keeps an older toast with the same text from passing; the
        // wait ends only once a new toast appears.
        int shown = ShadowToast.shownToastCount();
        tap.run();
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Taps add-to-cart on two rows before either request is sent. */
    private static void addFrom(RecyclerView list, int first, int second) {
        // Scrolling to the later row and idling lets both rows be laid out, since
        // findViewHolderForAdapterPosition returns null for a row without a bound view.
        list.scrollToPosition(second);
        shadowOf(Looper.getMainLooper()).idle();
        // After both responses no request-queue thread may exist that was not already running, so
        // the taps must share a queue rather than build one each.
        Set<Thread> running = volleyThreads();
        int shown = ShadowToast.shownToastCount();
        for (int position : new int[] {first, second}) {
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnaddtocart).performClick();
        }
        // Both taps are made before waiting, so the two requests are in flight together and two
        // toasts must arrive.
        idleUntil(() -> ShadowToast.shownToastCount() == shown + 2);
        assertEquals("Cart Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue("a tap started its own request queue", running.containsAll(volleyThreads()));
    }

    private String cart(int crm) throws SQLException {
        StringBuilder lines = new StringBuilder();
        try (Connection c = DriverManager.getConnection(shop.jdbcUrl());
                PreparedStatement ps = c.prepareStatement("SELECT SKUId, Qty FROM Cart WHERE CRMId = ? ORDER BY SKUId")) {
            ps.setInt(1, crm);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Lines look like "8x4", SKUId then Qty, sorted by SKUId and space-separated;
                    // an empty cart gives an empty string.
                    lines.append(rs.getInt(1)).append('x').append(rs.getInt(2)).append(' ');
                }
            }
        }
        return lines.toString().trim();
    }

    private static ListView openCart() {
        initImageLoader(RuntimeEnvironment.getApplication());
        ShowViewCart cart = Robolectric.buildActivity(ShowViewCart.class).setup().get();
        ListView lines = cart.findViewById(R.id.lvCart);
        // Waits for the adapter, then idles once more so the list lays out its rows and
        // getChildCount counts them.
        idleUntil(() -> lines.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return lines;
    }

    private static Intent tapLine(ListView lines, int row) {
        // The row's child view, position and id are all given as row; the returned intent is
        // whatever the cart started in response.
        lines.performItemClick(lines.getChildAt(row), row, row);
        return shadowOf((ShowViewCart) lines.getContext()).getNextStartedActivity();
    }

    @Test
    public void addToCartFromEveryListAddsOneAndDetailAddsChosenQtyThenOpensCart() throws SQLException {
        // Setting CRMId directly signs customer 1 in for the add-to-cart buttons without going
        // through login.
        ConnectionSource.CRMId = "1";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView newRow = home.findViewById(R.id.recynewproduct);
        RecyclerView hotRow = home.findViewById(R.id.recyhotproduct);
        RecyclerView saleRow = home.findViewById(R.id.recysaleproduct);
        idleUntil(() -> newRow.getAdapter() != null && hotRow.getAdapter() != null && saleRow.getAdapter() != null);
        addFrom(newRow, 0, 1);
        addFrom(hotRow, 0, 1);
        addFrom(saleRow, 1, 2);

        ShowProduct products = Robolectric.buildActivity(ShowProduct.class, new Intent().putExtra("DeptId", "2")
                .putExtra("CatId", "").putExtra("SubCatId", "").putExtra("BrandId", "")).setup().get();
        RecyclerView skuList = products.findViewById(R.id.recyleview);
        idleUntil(() -> skuList.getAdapter() != null);
        addFrom(skuList, 1, 2);

        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        ((EditText) search.findViewById(R.id.edtSearch)).setText("baby");
        search.findViewById(R.id.btnSearch).performClick();
        RecyclerView found = search.findViewById(R.id.recysearch);
        idleUntil(() -> found.getAdapter() != null);
        addFrom(found, 0, 1);
        // Five pairs of taps give ten different SKUs, each once, so every add created a new line.
        assertEquals("1x1 3x1 4x1 6x1 7x1 8x1 10x1 11x1 12x1 13x1", cart(1));

        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("SKUId", "8")).setup().get();
        idleUntil(() -> ((TextView) detail.findViewById(R.id.txtItemName)).length() > 0);
        ((EditText) detail.findViewById(R.id.Qty)).setText("3");
        toastAfter(() -> detail.findViewById(R.id.btn_proceed).performClick(), "Cart Updated Successfully");
        assertEquals(ShowViewCart.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // SKU 8 was already in the cart once and the detail screen added 3 more: 1 + 3 = 4.
        assertEquals("1x1 3x1 4x1 6x1 7x1 8x4 10x1 11x1 12x1 13x1", cart(1));
    }

    @Test
    public void cartShowsLinesAndGrossTotalAndOpensQtyAndCheckout() {
        ConnectionSource.CRMId = "2";
        ListView lines = openCart();
        assertEquals(2, lines.getChildCount());
        assertEquals("Paracetamol Syrup 120ml", text(lines, 0, R.id.tvSKUName));
        assertEquals("Rs: 1800", text(lines, 1, R.id.tvSKUSalePrice));
        assertEquals("2", text(lines, 1, R.id.tvQty));
        // The line total is price times quantity, 1800 × 2 = 3600.0, and the gross of 3720.0
        // leaves 120.0 for the other line.
        assertEquals("3600.0", text(lines, 1, R.id.tvTotal));
        ShowViewCart cart = (ShowViewCart) lines.getContext();
        assertEquals("3720.0", ((TextView) cart.findViewById(R.id.tvGrossTotal)).getText().toString());
        ImageView image = lines.getChildAt(0).findViewById(R.id.itImage);
        idleUntil(() -> image.getDrawable() != null);

        Intent qty = tapLine(lines, 1);
        assertEquals(ProductQtyActivity.class.getName(), qty.getComponent().getClassName());
        CartModel line = new Gson().fromJson(qty.getStringExtra("cartModel"), CartModel.class);
        assertEquals("10|Baby Diapers Size 3|2|3600.0", line.getSKUId() + "|" + line.getSKUName() + "|"
                + line.getQty() + "|" + line.getTotal());

        cart.findViewById(R.id.btnOrderProceed).performClick();
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("3720.0", checkout.getStringExtra("GrossTotal"));
        // TotalProduct is "2.0" with three units in the cart, so it counts lines, not units,
        // written as a double.
        assertEquals("2.0", checkout.getStringExtra("TotalProduct"));
    }

    @Test
    public void qtyScreenRefusesBadQtyThenUpdatesAndDeletesTheLine() throws SQLException {
        ConnectionSource.CRMId = "2";
        ProductQtyActivity qty = Robolectric.buildActivity(ProductQtyActivity.class, tapLine(openCart(), 1)).setup().get();
        EditText number = qty.findViewById(R.id.editQty);
        assertEquals("2", number.getText().toString());
        // Zero and an empty field must both be refused with the same toast and start nothing.
        for (String bad : new String[] {"0", ""}) {
            number.setText(bad);
            toastAfter(() -> qty.findViewById(R.id.btnUpdate).performClick(), "Qty must be a number above 0");
            assertNull(shadowOf(qty).getNextStartedActivity());
        }

        number.setText("5");
        toastAfter(() -> qty.findViewById(R.id.btnUpdate).performClick(), "Row Updated Successfully");
        assertEquals(ShowViewCart.class.getName(), shadowOf(qty).getNextStartedActivity().getComponent().getClassName());
        ListView lines = openCart();
        assertEquals("5", text(lines, 1, R.id.tvQty));
        // After the update the gross is 5 × 1800 + 120 = 9120.0.
        assertEquals("9120.0", ((TextView) ((ShowViewCart) lines.getContext()).findViewById(R.id.tvGrossTotal)).getText().toString());

        // The same quantity screen is used again for the delete; afterwards only SKU 3 ×1 should
        // remain.
        toastAfter(() -> qty.findViewById(R.id.btnDel).performClick(), "Row Deleted Successfully");
        assertEquals(ShowViewCart.class.getName(), shadowOf(qty).getNextStartedActivity().getComponent().getClassName());
        lines = openCart();
        assertEquals(1, lines.getChildCount());
        assertEquals("Paracetamol Syrup 120ml", text(lines, 0, R.id.tvSKUName));
        assertEquals("3x1", cart(2));
    }

    @Test
    public void qtyButtonsChangeOnlyTheirOwnScreen() {
        ConnectionSource.CRMId = "2";
        Intent line = tapLine(openCart(), 1);
        ProductQtyActivity older = Robolectric.buildActivity(ProductQtyActivity.class, line).setup().get();
        // Two screens built from one intent; a plus on one must not move the other, so quantity is
        // kept per screen.
        ProductQtyActivity newer = Robolectric.buildActivity(ProductQtyActivity.class, line).setup().get();
        older.findViewById(R.id.btnPlus).performClick();
        assertEquals("3", ((EditText) older.findViewById(R.id.editQty)).getText().toString());
        assertEquals("2", ((EditText) newer.findViewById(R.id.editQty)).getText().toString());
    }

    @Test
    public void signedOutAddToCartOpensLoginWithTheItem() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView saleRow = home.findViewById(R.id.recysaleproduct);
        idleUntil(() -> saleRow.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        saleRow.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnaddtocart).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginAactivity.class.getName(), login.getComponent().getClassName());
        // Signed out, the tap opens login with the first sale product and a quantity of 1 as
        // hand-off extras.
        assertEquals("1|1", login.getStringExtra("SKUId") + "|" + login.getStringExtra("SKUQty"));
    }
}
