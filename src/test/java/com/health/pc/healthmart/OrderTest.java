/*
 * Covers checkout, order history, order detail and order status against the shop server and its
 * database. orders reads a customer's rows straight from the database over JDBC, and checkout
 * opens CheckOutActivity with a gross total and an item count. fill sets EditTexts by resource
 * name, and list starts a screen and waits until its ListView holds the expected number of rows.
 * Each test first sets ConnectionSource.CRMId to the customer it checks.
 */
package com.health.pc.healthmart;

import static com.health.pc.healthmart.CartTest.text;
import static com.health.pc.healthmart.CartTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import babu.pc.babugee.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends ShopTest {

    /**
     * Returns each order of the customer as six fields joined by | and ended by ;, sorted by order
     * number. The sixth field counts the Cart rows still held for that customer, so 0 after a
     * submit means no cart rows remain. No orders gives an empty string.
     */
    private String orders(int crm) throws SQLException {
        StringBuilder rows = new StringBuilder();
        try (Connection c = DriverManager.getConnection(shop.jdbcUrl());
                PreparedStatement ps = c.prepareStatement("SELECT o.OrderNo, o.FirstName, o.Address, o.CellNo,"
                        + " o.PostedGrossTotal, (SELECT COUNT(*) FROM Cart WHERE CRMId = o.CRMId)"
                        + " FROM Orders o WHERE o.CRMId = ? ORDER BY o.OrderNo")) {
            ps.setInt(1, crm);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    for (int i = 1; i <= 6; i++) {
                        rows.append(rs.getString(i)).append(i < 6 ? "|" : ";");
                    }
                }
            }
        }
        return rows.toString();
    }

    /**
     * The totals travel as string extras, the same form the order detail's proceed button sends
     * them in.
     */
    private static CheckOutActivity checkout(String gross, String items) {
        return Robolectric.buildActivity(CheckOutActivity.class,
                new Intent().putExtra("GrossTotal", gross).putExtra("TotalProduct", items)).setup().get();
    }

    private static void fill(Activity a, String... idsAndValues) {
        for (int i = 0; i < idsAndValues.length; i += 2) {
            // Ids are looked up by resource name, so callers can pass field names as plain
            // strings.
            int id = a.getResources().getIdentifier(idsAndValues[i], "id", a.getPackageName());
            ((EditText) a.findViewById(id)).setText(idsAndValues[i + 1]);
        }
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> ListView list(Class<T> screen, Intent intent, int id, int rows) {
        initImageLoader(RuntimeEnvironment.getApplication());
        ListView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(id);
        // The count must match exactly, so a missing or extra row keeps the condition false.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void checkoutNeedsRequiredFieldsThenSubmitsCartAsOrderAndOpensHome() throws SQLException {
        ConnectionSource.CRMId = "2";
        CheckOutActivity page = checkout("3720.0", "2.0");
        assertEquals("3720.0", shown(page, R.id.tvGrossTotal));
        assertEquals("2.0", shown(page, R.id.tvTotalProduct));
        fill(page, "etFirstName", "Sara", "etLastName", "Ahmed", "etEmail", "sara@example.com",
                "etCellNo", "03007654321", "etAddress2", "Block B", "etAreaName", "Garden Town");
        // etAddress is still empty here, so even with the second address line and area filled, the
        // submit only toasts and starts nothing.
        toastAfter(() -> page.findViewById(R.id.btnSubmitOrder).performClick(), "Please fill all required fields");
        assertNull(shadowOf(page).getNextStartedActivity());

        fill(page, "etAddress", "12 Garden Road");
        // With the address filled, the order goes through and home opens.
        toastAfter(() -> page.findViewById(R.id.btnSubmitOrder).performClick(), "your order has been submitted");
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Customer 2 already had order 1 with total 1030. The new order 2 carries the posted
        // 3720.0, and the cart count is 0 on both rows.
        assertEquals("1|Sara|12 Garden Road|03007654321|1030|0;2|Sara|12 Garden Road|03007654321|3720.0|0;", orders(2));
    }

    @Test
    public void emptyCartCheckoutShowsServerMessageAndStays() throws SQLException {
        ConnectionSource.CRMId = "1";
        CheckOutActivity page = checkout("0.0", "0.0");
        fill(page, "etFirstName", "Ali", "etLastName", "Khan", "etEmail", "ali@example.com",
                "etCellNo", "03001234567", "etAddress", "5 Mall Road");
        // With nothing in the cart, the server's message is shown, no screen opens and no order
        // row is written for customer 1.
        toastAfter(() -> page.findViewById(R.id.btnSubmitOrder).performClick(), "Your cart is empty");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("", orders(1));
    }

    @Test
    public void historyOpensOrderDetailWhoseProceedOpensCheckout() {
        ConnectionSource.CRMId = "2";
        ListView history = list(YourHistoryActivity.class, new Intent(), R.id.lvHistory, 1);
        assertEquals("1", text(history, 0, R.id.tvOrderNo));
        assertEquals("2024-02-01 10:30:00", text(history, 0, R.id.tvOrderDate));
        assertEquals("1030", text(history, 0, R.id.tvNetAmount));
        // Clicking the first history row is expected to pass its order number as the OrderNo
        // string extra.
        history.performItemClick(history.getChildAt(0), 0, 0);
        Intent open = shadowOf((Activity) history.getContext()).getNextStartedActivity();
        assertEquals(ViewHistoryDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("OrderNo"));

        // The detail of order 1 holds two lines whose totals, 180.0 + 850.0, make the 1030.0
        // gross.
        ListView lines = list(ViewHistoryDetail.class, open, R.id.lvProducts, 2);
        assertEquals("Paracetamol 500mg Tablets", text(lines, 0, R.id.tvSKUName));
        assertEquals("180.0", text(lines, 0, R.id.tvTotal));
        assertEquals("850.0", text(lines, 1, R.id.tvTotal));
        View first = lines.getAdapter().getView(0, null, lines);
        View second = lines.getAdapter().getView(1, null, lines);
        assertEquals(first, lines.getAdapter().getView(1, first, lines));
        assertEquals("1", ((TextView) first.findViewById(R.id.ttvQty)).getText().toString());
        assertEquals("1", ((TextView) second.findViewById(R.id.ttvQty)).getText().toString());
        Activity detail = (Activity) lines.getContext();
        assertEquals("1030.0", shown(detail, R.id.tvGrossTotal));
        // Proceed sends the gross total and the line count 2.0 as string extras to checkout.
        detail.findViewById(R.id.btnOrderProceed).performClick();
        Intent checkout = shadowOf(detail).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("1030.0|2.0", checkout.getStringExtra("GrossTotal") + "|" + checkout.getStringExtra("TotalProduct"));
    }

    @Test
    public void closingOrderDetailWhileItLoadsDropsItsDialog() throws IOException {
        Dialog loading;
        // A loopback socket with backlog 1 that never accepts: the connection is queued but
        // nothing replies, so the detail request stays pending and its loading dialog stays up.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ConnectionSource.WebURL = "http://127.0.0.1:" + silent.getLocalPort();
            ActivityController<ViewHistoryDetail> detail = Robolectric.buildActivity(ViewHistoryDetail.class, new Intent().putExtra("OrderNo", "1")).setup();
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Destroying the screen while the request is pending must dismiss the dialog.
            detail.destroy();
            assertFalse(loading.isShowing());
        }
        // Once the socket closes, the request fails and a toast appears; the dialog must not come
        // back at that point.
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(loading.isShowing());
    }

    @Test
    public void orderStatusListsOrdersWithNumberDateAndStatus() {
        ConnectionSource.CRMId = "2";
        // The status screen's list uses the id lvHistory, like the history screen, and holds
        // customer 2's single order.
        ListView orders = list(ActivityOrderStatus.class, new Intent(), R.id.lvHistory, 1);
        assertEquals("1", text(orders, 0, R.id.tvOrderNo));
        assertEquals("2024-02-01 10:30:00", text(orders, 0, R.id.tvOrderDate));
        assertEquals("Pending", text(orders, 0, R.id.tvStatus));
    }
}
