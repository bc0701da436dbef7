/*
 * Opens or creates the local SQLite file, reads every OrderBooking row into OrderDetail objects
 * and shows them in a list. The rows are read only once, in onCreate, so changes made elsewhere
 * appear only after this screen is recreated.
 */
package com.health.pc.healthmart;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import babu.pc.babugee.R;

import java.util.ArrayList;

/**
 * Lists the order lines kept in the local SQLite file. A tap hands the line to QtyAdd through the
 * ConnectionSource.OrderDetail_* statics.
 */
public class ViewOrderactivity extends Activity {
    ListView listView;
    ArrayList<OrderDetail> list;
    OrderDetailListAdapter adapter = null;
    /**
     * Static, so it outlives this instance. Each onCreate replaces it with a new helper.
     */
    public static SQLiteHelper sqLiteHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vieworder);
        listView = (ListView) findViewById(R.id.lvOrderBooking);
        list = new ArrayList<OrderDetail>();
        // The adapter starts over the empty list. Calling notifyDataSetChanged after the rows are
        // read makes it redraw.
        adapter = new OrderDetailListAdapter(this, R.layout.list_orderdetail, list);
        listView.setAdapter(adapter);

        sqLiteHelper = new SQLiteHelper(this,"MultiSofHMOrderBooking.sqlite",null,1);
        // Columns in insertOrderList's order; QtyAdd stores the price, then the quantity.
        sqLiteHelper.queryData("CREATE TABLE IF NOT EXISTS OrderBooking(Id INTEGER PRIMARY KEY AUTOINCREMENT,ItemSno INTEGER,Name VARCHAR,Price REAL,Qty REAL,PositionId INTEGER,ModificationDate VARCHAR,Remarks VARCHAR)");

        // The column indexes below follow this SELECT: 0 Name, 1 Price, 2 Qty, 3 PositionId, 4
        // ItemSno.
        Cursor cursor = sqLiteHelper.getData("SELECT Name,Price,Qty,PositionId,ItemSno FROM OrderBooking");
        while (cursor.moveToNext()) {
            double price = cursor.getDouble(1);
            double qty = cursor.getDouble(2);
            // The total is worked out here as price times qty, so 12.5 and 2 give 25.0. The table
            // has no QTSno, table number or table name, so those go as 0 and an empty string, and
            // PositionId becomes the row id.
            list.add(new OrderDetail(cursor.getString(0), price, qty, cursor.getInt(3), price * qty, 0, cursor.getInt(4), 0, ""));
        }
        cursor.close();
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderDetail objOD = list.get(position);
                ConnectionSource.OrderDetail_ItemSno = objOD.getItemSno();
                ConnectionSource.OrderDetail_QTSno = objOD.getQTSno();
                ConnectionSource.OrderDetail_TableSno = objOD.getTableSno();
                ConnectionSource.OrderDetail_ItemName = objOD.getName();
                ConnectionSource.OrderDetail_ItemPrice = objOD.getPrice();
                // The cast truncates, so a stored quantity of 2.75 reaches QtyAdd as 2.
                ConnectionSource.OrderDetail_ItemQty = (int) objOD.getQty();
                ConnectionSource.OrderDetail_PositionId = objOD.getRowId();
                Intent intent = new Intent(ViewOrderactivity.this, QtyAdd.class);
                startActivity(intent);
            }
        });
    }
}
