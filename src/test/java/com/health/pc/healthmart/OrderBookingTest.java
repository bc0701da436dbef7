/*
 * Checks the local order-booking list and the quantity screen it opens. The @Before step writes
 * two order lines into the app's SQLite database. lines renders every list row as a pipe-separated
 * string, and tap opens QtyAdd from a fresh list screen for one position. backToList follows the
 * intent QtyAdd starts back into a new list, so its rows are read again after the change.
 */
package com.health.pc.healthmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import babu.pc.babugee.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderBookingTest extends ShopTest {

    @Before
    public void twoLines() {
        // The list screen is started once before the helper opens the same database file by name,
        // so the two rows are added after whatever that first start does.
        Robolectric.buildActivity(ViewOrderactivity.class).setup();
        SQLiteHelper db = new SQLiteHelper(RuntimeEnvironment.getApplication(), "MultiSofHMOrderBooking.sqlite", null, 1);
        // The first number shows as the line's serial, followed by price and quantity, and the
        // fifth shows last as the row id. The total column is price times quantity: 120 × 2.0 =
        // 240.0.
        db.insertOrderList(3, "Paracetamol Syrup 120ml", 120, 2.0, 5, "d", "");
        db.insertOrderList(6, "Multivitamin Adult Tablets", 850, 1.0, 6, "d", "");
    }

    static String lines(ViewOrderactivity activity) {
        ListView lv = activity.findViewById(R.id.lvOrderBooking);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView with no convertView builds a fresh row from the adapter, so rows can be read
            // even though the list is never laid out.
            View row = lv.getAdapter().getView(i, null, lv);
            for (int id : new int[] {R.id.txtItemSno, R.id.txtName, R.id.txtPrice, R.id.txtQty, R.id.txtTotal, R.id.txtRowId}) {
                s.append(ProductScreensTest.text(row, id)).append('|');
            }
            s.append('\n');
        }
        return s.toString();
    }

    static QtyAdd tap(int position) {
        ViewOrderactivity list = Robolectric.buildActivity(ViewOrderactivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvOrderBooking);
        // Clicks the row through performItemClick, passing position as both the position and the
        // id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(QtyAdd.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QtyAdd.class, intent).setup().get();
    }

    static ViewOrderactivity backToList(QtyAdd qty) {
        Intent intent = shadowOf(qty).getNextStartedActivity();
        assertEquals(ViewOrderactivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ViewOrderactivity.class, intent).setup().get();
    }

    @Test
    public void tappedLineIsRewrittenWithTheNewQuantity() {
        assertEquals("3|Paracetamol Syrup 120ml|120.0|2.0|240.0|5|\n6|Multivitamin Adult Tablets|850.0|1.0|850.0|6|\n",
                lines(Robolectric.buildActivity(ViewOrderactivity.class).setup().get()));
        QtyAdd qty = tap(0);
        EditText number = qty.findViewById(R.id.edtQty);
        // QtyAdd starts with the line's current quantity, 2.
        assertEquals("2", number.getText().toString());
        qty.findViewById(R.id.plus).performClick();
        qty.findViewById(R.id.plus).performClick();
        qty.findViewById(R.id.minus).performClick();
        qty.findViewById(R.id.btnNext).performClick();
        // 2 + 1 + 1 - 1 gives 3, for a total of 3 × 120 = 360.0. The rewritten line now comes
        // after the untouched one.
        assertEquals("6|Multivitamin Adult Tablets|850.0|1.0|850.0|6|\n3|Paracetamol Syrup 120ml|120.0|3.0|360.0|5|\n",
                lines(backToList(qty)));
    }

    @Test
    public void invalidQuantityKeepsTheLineAndDeleteRemovesIt() {
        QtyAdd qty = tap(1);
        EditText number = qty.findViewById(R.id.edtQty);
        // At 1, minus keeps the quantity at 1.
        qty.findViewById(R.id.minus).performClick();
        assertEquals("1", number.getText().toString());
        // Zero and empty text are refused with a toast and no screen is started, so the line stays
        // as it was.
        for (String bad : new String[] {"0", ""}) {
            ShadowToast.reset();
            number.setText(bad);
            qty.findViewById(R.id.btnNext).performClick();
            assertEquals("Select Valid Quantity.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(qty).getNextStartedActivity());
        }
        // Delete drops this line and returns to the list, leaving only the first line.
        qty.findViewById(R.id.btnDelete).performClick();
        assertEquals("3|Paracetamol Syrup 120ml|120.0|2.0|240.0|5|\n", lines(backToList(qty)));
    }
}
