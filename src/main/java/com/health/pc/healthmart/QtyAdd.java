/*
 * Edits one line of the locally stored order, identified by serial numbers held in static
 * ConnectionSource fields that the calling screen must set first. The counter starts from
 * ConnectionSource.OrderDetail_ItemQty. OK checks the typed value, deletes the old line through
 * SQLiteHelper and inserts a new one with the new quantity and a fresh modification time, then
 * opens ViewOrderactivity. Delete removes the line without any check and opens the same screen.
 */
package com.health.pc.healthmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import babu.pc.babugee.R;

import java.text.DateFormat;
import java.util.Calendar;

public class QtyAdd extends Activity implements AdapterView.OnItemClickListener {
    int quantity;
    Button btnAdd, btnLess, btnOk,btnDelete;
    public static SQLiteHelper sqLiteHelper;
    EditText number;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qtyadd);

        btnAdd = (Button) findViewById(R.id.plus);
        btnLess= (Button) findViewById(R.id.minus);
        number = (EditText) findViewById(R.id.edtQty);
        btnOk= (Button) findViewById(R.id.btnNext);
        btnDelete= (Button) findViewById(R.id.btnDelete);
        number.setSelectAllOnFocus(true);
        // Shared static state: whatever quantity the previous screen stored here.
        quantity=ConnectionSource.OrderDetail_ItemQty;
        number.setText(""+quantity);


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                quantity++;
                number.setText(""+quantity);
            }
        });

        btnLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(quantity>1) {
                    quantity--;
                    number.setText("" + quantity);
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty field is rejected. Non-numeric text such as "2.5", or a value beyond
                // int range, makes parseInt throw NumberFormatException, which this handler does
                // not catch.
                if(number.getText().length() >0) {
                    quantity = Integer.parseInt(number.getText().toString());
                    if (quantity > 0) {
                        // A new helper on the same database file, version 1, is created on every
                        // press.
                        sqLiteHelper = new SQLiteHelper(QtyAdd.this,"MultiSofHMOrderBooking.sqlite",null,1);
                        ConnectionSource.OrderDetail_ItemQty = quantity;
                        // replace the existing order line with one holding the new quantity
                        sqLiteHelper.deleteOrderDetailProduct(ConnectionSource.OrderDetail_ItemSno,ConnectionSource.OrderDetail_QTSno,ConnectionSource.OrderDetail_TableSno);
                        // Formatted with the device's default locale and time zone, so the stored
                        // text depends on device settings.
                        String currentDateTimeString = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                        ConnectionSource.OrderModificationDate = currentDateTimeString;
                        // Adding 0.00 widens the int quantity to double, e.g. 3 becomes 3.0; the
                        // last argument is an empty string.
                        sqLiteHelper.insertOrderList( ConnectionSource.OrderDetail_ItemSno,
                                ConnectionSource.OrderDetail_ItemName,ConnectionSource.OrderDetail_ItemPrice,ConnectionSource.OrderDetail_ItemQty+0.00,ConnectionSource.OrderDetail_PositionId,ConnectionSource.OrderModificationDate, "");
                        Intent intent = new Intent(QtyAdd.this, ViewOrderactivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(QtyAdd.this, "Select Valid Quantity.", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(QtyAdd.this, "Select Valid Quantity.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The toast does not look at the delete's result, so it appears even when no row
                // matched the three serial numbers.
                sqLiteHelper = new SQLiteHelper(QtyAdd.this,"MultiSofHMOrderBooking.sqlite",null,1);
                sqLiteHelper.deleteOrderDetailProduct(ConnectionSource.OrderDetail_ItemSno,ConnectionSource.OrderDetail_QTSno,ConnectionSource.OrderDetail_TableSno);
                Toast.makeText(QtyAdd.this,"Delete Successfully", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(QtyAdd.this, ViewOrderactivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }


}
