/*
 * Exercises the home screen MainActivity: the product rows, department cards and grid filled from
 * the shop server, the picture slider and its timer, and the drawer and shortcut buttons. It also
 * checks the contact screen. launch builds a fresh home screen for each test, and count, cell and
 * text read RecyclerView rows. opens consumes the next started intent and checks its target and
 * extras. texts walks a view tree to gather every shown string.
 */
package com.health.pc.healthmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import babu.pc.babugee.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends ShopTest {

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns 0 while the adapter is still missing, so the idleUntil condition can be checked
     * before the data arrives instead of throwing.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Scrolling first and idling the main looper lets the row at position be bound. Without that,
     * an off-screen row has no view holder and findViewHolderForAdapterPosition returns null.
     */
    private static View cell(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) cell(list, position, id)).getText().toString();
    }

    @Test
    public void homeShowsRowsDepartmentsSliderAndGuestHeader() {
        MainActivity home = launch();
        RecyclerView newRow = home.findViewById(R.id.recynewproduct);
        RecyclerView hotRow = home.findViewById(R.id.recyhotproduct);
        RecyclerView saleRow = home.findViewById(R.id.recysaleproduct);
        RecyclerView cards = home.findViewById(R.id.recydepartment);
        GridView grid = home.findViewById(R.id.lvCategory);
        // The screen counts as ready only when all five lists are filled: 11 new, 5 hot and 5 sale
        // products, 4 department cards and 4 grid children.
        idleUntil(() -> count(newRow) == 11 && count(hotRow) == 5 && count(saleRow) == 5 && count(cards) == 4
                && grid.getAdapter() != null && grid.getChildCount() == 4);

        assertEquals("Moisturising Cream 100ml", text(newRow, 0, R.id.tvskuname));
        assertEquals("Rs: 700", text(newRow, 0, R.id.saleprice));
        // The first new product shows no discount badge. The sale row's third card shows 850
        // against 1000, which is the 15% Off it displays.
        assertEquals(View.INVISIBLE, cell(newRow, 0, R.id.btndisc).getVisibility());
        assertEquals("Paracetamol 500mg Tablets", text(hotRow, 0, R.id.tvskuname));
        assertEquals("Multivitamin Adult Tablets", text(saleRow, 2, R.id.tvskuname));
        assertEquals("Rs: 850", text(saleRow, 2, R.id.saleprice));
        assertEquals("Rs: 1000", text(saleRow, 2, R.id.tvRetailPrice));
        assertEquals("15% Off", text(saleRow, 2, R.id.btndisc));
        assertEquals(View.VISIBLE, cell(saleRow, 2, R.id.btndisc).getVisibility());
        assertEquals("Baby Care", text(cards, 2, R.id.tvDeptName));
        // Every dialog shown while loading must have been dismissed by now.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }

        // Grid position 1 is the second department, expected to open CategoryActivity with DeptId
        // 2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("DeptId"));

        // With no customer signed in, the header greets a guest, shows the login link and hides
        // logout.
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Hello Guest", ((TextView) header.findViewById(R.id.tv_AccountName)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.txtlogin).getVisibility());
        assertFalse(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout).isVisible());

        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(8, pager.getAdapter().getCount());
        // The slider must move off its starting page without any input, which shows that its timer
        // is running.
        int first = pager.getCurrentItem();
        idleUntil(() -> pager.getCurrentItem() != first);
    }

    @Test
    public void closingHomeStopsItsSlideTimer() throws InterruptedException {
        // Threads alive before launch, so the timer started by this home screen can be told apart
        // from threads that were already there.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        List<Thread> timers = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its thread "Timer-" followed by a number, so exactly one new
            // thread of that kind must appear.
            if (t.getName().startsWith("Timer-") && !before.contains(t)) {
                timers.add(t);
            }
        }
        assertEquals(1, timers.size());
        home.destroy();
        // join waits up to 5000 ms; if the thread is still alive after that, destroy did not stop
        // the timer.
        timers.get(0).join(5000);
        assertFalse(timers.get(0).isAlive());
    }

    /**
     * Consumes the next started intent, so each call checks the intent from the action just before
     * it. Extras come in key/value pairs and are compared as strings.
     */
    private static void opens(ShadowActivity activity, Class<?> screen, String... extras) {
        Intent started = activity.getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], started.getStringExtra(extras[i]));
        }
    }

    @Test
    public void drawerControlsAndCartOpenTheirScreens() {
        MainActivity home = launch();
        ShadowActivity shadow = shadowOf(home);
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.nav_articles, 0);
        opens(shadow, MainActivity.class);
        drawer.performIdentifierAction(R.id.nav_ShowProduct, 0);
        opens(shadow, ShowProduct.class, "CatId", "", "DeptId", "", "SubCatId", "", "BrandId", "");
        drawer.performIdentifierAction(R.id.nav_ShowCategory, 0);
        opens(shadow, CategoryActivity.class, "DeptId", "");
        drawer.performIdentifierAction(R.id.nav_ShowDepartment, 0);
        opens(shadow, DepartmentActivity.class);
        drawer.performIdentifierAction(R.id.nav_ShowBrand, 0);
        opens(shadow, BrandActivity.class);
        drawer.performIdentifierAction(R.id.nav_Searchandbuymedicine, 0);
        opens(shadow, ActivitySearch.class);
        drawer.performIdentifierAction(R.id.nav_UploadPrescription, 0);
        opens(shadow, Uploadgalleryactivity.class);
        drawer.performIdentifierAction(R.id.nav_contactus, 0);
        opens(shadow, ContactUsActivity.class);
        // CRMId is set before the order and history entries, so they run with a customer id
        // present.
        ConnectionSource.CRMId = "1";
        drawer.performIdentifierAction(R.id.nav_order, 0);
        opens(shadow, ActivityOrderStatus.class);
        drawer.performIdentifierAction(R.id.nav_history, 0);
        opens(shadow, YourHistoryActivity.class);

        // The shortcut views on the home page open the same screens as the matching drawer
        // entries, and both upload views go to the upload screen.
        home.findViewById(R.id.imageView2).performClick();
        opens(shadow, ActivitySearch.class);
        home.findViewById(R.id.imageView6).performClick();
        opens(shadow, CategoryActivity.class, "DeptId", "");
        home.findViewById(R.id.ivstores).performClick();
        opens(shadow, SubCategoryActivity.class, "DeptId", "", "CatId", "");
        home.findViewById(R.id.btnupload).performClick();
        opens(shadow, Uploadgalleryactivity.class);
        home.findViewById(R.id.llupload).performClick();
        opens(shadow, Uploadgalleryactivity.class);
        // clickMenuItem returns whether the screen handled the item; action_Search is expected to
        // open the cart.
        assertTrue(shadow.clickMenuItem(R.id.action_Search));
        opens(shadow, ShowViewCart.class);
    }

    /**
     * Walks the tree depth-first, adding the text of each TextView (including buttons and other
     * TextView subclasses) and descending into groups. Other views are ignored.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void contactShowsTheShopDetails() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        texts(contact.getWindow().getDecorView(), shown);
        // Each of the four contact strings must appear in full in some view's text.
        for (int id : new int[] {R.string.contact_name, R.string.contact_address, R.string.contact_phone, R.string.contact_email}) {
            assertTrue(shown.contains(contact.getString(id)));
        }
    }
}
