/*
 * Robolectric tests that open the product screens against the stub shop that ShopTest starts for
 * each test, then read what they render. Rows are built through each screen's adapter, and text()
 * pulls their text out by view id. The tests check the grid's order and fields, that the JDBC
 * connection is closed after loading, and the toasts and back-press handling when the database
 * cannot be reached. They also check the horizontal RecyclerView strip with its image, and one
 * SearchingDetailListAdapter row built on its own.
 */
package com.health.pc.healthmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import babu.pc.babugee.R;

import com.careenen.pc.dawaai.SearchingDetail;

import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class ProductScreensTest extends ShopTest {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the row has no view with that id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void productGridListsActiveSkusInNameOrderAndClosesTheQuery() throws SQLException {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        ListAdapter adapter = grid.getAdapter();
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row for every position, so all
            // items are read, not just those on screen. Each number is followed by a space, which
            // is why the expected string below ends in one.
            numbers.append(text(adapter.getView(i, null, grid), R.id.tvitemsno)).append(' ');
        }
        assertEquals("10 11 12 8 4 2 7 13 6 1 3 ", numbers.toString());
        View first = adapter.getView(0, null, grid);
        assertEquals("Baby Diapers Size 3", text(first, R.id.txtName));
        assertEquals("1800", text(first, R.id.txtPrice));
        // The activity's connection must already be closed by the time setup() returns.
        assertTrue(activity.con.isClosed());
    }

    @Test
    public void productGridWithoutConnectionAndBack() {
        // No JDBC driver accepts this scheme, so connecting fails. ShopTest overwrites DBURL again
        // before the next test.
        ConnectionSource.DBURL = "jdbc:none:shop";
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
        assertEquals("Error in connection with SQL server", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
        // The back press is refused: a toast is shown and the activity stays open.
        activity.onBackPressed();
        assertEquals("This option is disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recTestShowsProductsInAHorizontalStrip() {
        RecTest activity = Robolectric.buildActivity(RecTest.class).setup().get();
        RecyclerView strip = activity.findViewById(R.id.recyleview);
        // Products arrive over the network off the main thread, so the test waits until the strip
        // has laid out at least one child.
        idleUntil(() -> strip.getChildCount() > 0);
        assertEquals(11, strip.getAdapter().getItemCount());
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) strip.getLayoutManager()).getOrientation());
        View first = strip.getChildAt(0);
        assertEquals("Paracetamol 500mg Tablets", text(first, R.id.tvskuname));
        assertEquals("Rs: 90", text(first, R.id.saleprice));
        ImageView image = first.findViewById(R.id.iviconImage);
        idleUntil(() -> {
            // Moving Robolectric's clock on by 10 ms each round lets delayed main-looper work come
            // due while waiting for the image.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            return image.getDrawable() != null;
        });
    }

    @Test
    public void searchingDetailRowShowsItsFields() {
        ArrayList<SearchingDetail> rows = new ArrayList<>();
        rows.add(new SearchingDetail("Zinc Tablets", "8900000000097", 240.5, 9));
        // The row is built with no parent. The constructor's values map to name, barcode, amount
        // and count, and the amount 240.5 shows as the double's own text.
        View row = new SearchingDetailListAdapter(RuntimeEnvironment.getApplication(),
                R.layout.list_searchingdetail, rows).getView(0, null, null);
        assertEquals("Zinc Tablets", text(row, R.id.txtName));
        assertEquals("8900000000097", text(row, R.id.txtBarcode));
        assertEquals("240.5", text(row, R.id.tvAmount));
        assertEquals("9", text(row, R.id.tvitemsno));
    }
}
