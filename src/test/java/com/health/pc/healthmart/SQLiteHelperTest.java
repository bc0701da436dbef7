/*
 * Robolectric tests for SQLiteHelper's write calls. Each test creates the tables it needs in its
 * own database file, calls the helper's insert, update and delete methods, and reads the tables
 * back with raw SELECTs to pin the exact stored values. The sign-in table and the two order tables
 * are checked separately.
 */
package com.health.pc.healthmart;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {

    static SQLiteHelper helper(String file) {
        return new SQLiteHelper(RuntimeEnvironment.getApplication(), file, null, 1);
    }

    /**
     * Flattens every cell, row by row, into one string with '|' after each cell. An empty table
     * gives "", and an empty text cell shows as nothing between two bars. The cursor is closed
     * before returning.
     */
    static String rows(SQLiteHelper db, String sql) {
        StringBuilder s = new StringBuilder();
        Cursor c = db.getData(sql);
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                s.append(c.getString(i)).append('|');
            }
        }
        c.close();
        return s.toString();
    }

    @Test
    public void signInRowIsReadBackAsMainActivityReadsItAndDeleted() {
        SQLiteHelper db = helper("JSBOnLine.sqlite");
        // The test creates SignInInfo itself, in the column shape that the helper's calls and the
        // SELECT below rely on.
        db.queryData("CREATE TABLE IF NOT EXISTS SignInInfo(Id INTEGER PRIMARY KEY AUTOINCREMENT,CRMId INTEGER,AccountName VARCHAR)");
        db.InsertSignIn("1", "Ali Khan");
        db.InsertSignIn("2", "Sara Ahmed");
        assertEquals("1|Ali Khan|2|Sara Ahmed|", rows(db, "SELECT CRMId ,AccountName FROM SignInInfo"));
        // deleteSignIn empties the table, so both rows added above are gone.
        db.deleteSignIn();
        assertEquals("", rows(db, "SELECT CRMId ,AccountName FROM SignInInfo"));
    }

    @Test
    public void orderLinesAreAddedClearedByIdAndRemovedByItem() {
        SQLiteHelper db = helper("MultiSofHMOrderBooking.sqlite");
        db.queryData("CREATE TABLE IF NOT EXISTS OrderBooking(Id INTEGER PRIMARY KEY AUTOINCREMENT,ItemSno INTEGER,Name VARCHAR,Price REAL,Qty REAL,PositionId INTEGER,ModificationDate VARCHAR,Remarks VARCHAR)");
        db.queryData("CREATE TABLE IF NOT EXISTS OrderList(Id INTEGER PRIMARY KEY AUTOINCREMENT,ItemSno INTEGER,Item VARCHAR,RetailPrice REAL,SalePrice REAL,ToOrder INTEGER,Unit VARCHAR,Tax REAL,Remarks VARCHAR)");
        // The arguments land in ItemSno, Name, Price, Qty, PositionId, ModificationDate and
        // Remarks, in the same order the SELECT below reads them.
        db.insertOrderList(3, "Syrup", 120, 2.0, 1, "d", "r");
        db.insertOrderList(3, "Syrup", 120, 1.0, 2, "d", "");
        db.insertOrderList(6, "Gummies", 600, 1.0, 3, "d", "");
        db.insertProductInToOrderList(3, "Syrup", 120.0, 110.0, 2, "Bottle", 5.5, "r");
        db.insertProductInToOrderList(6, "Gummies", 600.0, 600.0, 1, "Jar", 0, "");
        assertEquals("3|Syrup|120|2|1|d|r|3|Syrup|120|1|2|d||6|Gummies|600|1|3|d||",
                rows(db, "SELECT ItemSno,Name,Price,Qty,PositionId,ModificationDate,Remarks FROM OrderBooking"));
        assertEquals("3|Syrup|120|110|2|Bottle|5.5|r|6|Gummies|600|600|1|Jar|0||",
                rows(db, "SELECT ItemSno,Item,RetailPrice,SalePrice,ToOrder,Unit,Tax,Remarks FROM OrderList"));
        // Afterwards all three rows remain, but the second one reads back with an empty Name.
        db.updateQTStatus("1", 2);
        assertEquals("Syrup||Gummies|", rows(db, "SELECT Name FROM OrderBooking"));
        // Trace: both ItemSno 3 rows leave OrderBooking, so only Gummies is left there. ItemSno 6
        // leaves OrderList, so only the Syrup line is left there.
        db.deleteOrderDetailProduct(3, 0, 0);
        db.deleteProductFromOrderList(6);
        assertEquals("6|Gummies|", rows(db, "SELECT ItemSno,Name FROM OrderBooking"));
        assertEquals("3|Syrup|", rows(db, "SELECT ItemSno,Item FROM OrderList"));
    }
}
