package com.health.pc.healthmart;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.widget.GridView;
import android.widget.Toast;

import babu.pc.babugee.R;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Grid of active SKUs, loaded by a direct SQL query while onCreate runs.
 */
public class ProductActivity  extends Activity {
    private FloatingActionButton fab;
    ArrayList<Item> list;
    GridView listView;
    ItemListAdapter adapter = null;
    ConnectionClass connectionClass = new ConnectionClass();
    Connection con = null;
    Statement stmt = null;
    ResultSet rs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.productlist_activity);
        listView =(GridView) findViewById(R.id.gridview);
        list=new ArrayList<Item>();
        // The adapter holds the same list instance that the query below fills.
        adapter=new ItemListAdapter(this,R.layout.product_layout,list);
        listView.setAdapter(adapter);

        // lets get data from server and populate the view here

        try {
            con = connectionClass.CONN();
            if (con == null) {
                Toast.makeText(this, "Error in connection with SQL server", Toast.LENGTH_SHORT).show();
            } else {
                stmt = con.createStatement();
                // get the data from db
                rs = stmt.executeQuery("select i.SKUId Code ,i.SKUName Name,i.SKUBarcode aliasname,i.saleprice from SKU as i where i.SKUactive='1' order by i.SKUName asc");
                while (rs.next()) {

                    int id = rs.getInt("Code");
                    String title = rs.getString("Name");
                    int salePrice = rs.getInt("SalePrice");

                    list.add(new Item(title, salePrice, id,id));
                }

            }
        } catch (SQLException e) {
            // The grid keeps whatever rows were read before the failure, and the error is shown.
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // The rows are already copied into the list, so the query's resources are released.
            try {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
                if (con != null) con.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
        Toast.makeText(this, "This option is disabled", Toast.LENGTH_SHORT).show();
    }
}
