/*
 * Lists products in a two-column grid, filtered by the department, category, subcategory and brand
 * ids passed in the launching Intent. onCreate turns the non-empty ids into query parameters on
 * the product URL, then loadurl sends one Volley JSON-array request while a progress dialog is
 * shown. When the reply arrives, getvalue unwraps it into SKUProduct objects, appends them to the
 * shared skuproduct list and attaches a new SKUProductAdapter to the RecyclerView. The menu's
 * search item opens the cart screen.
 */
package com.health.pc.healthmart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import babu.pc.babugee.R;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowProduct extends AppCompatActivity implements AdapterView.OnItemClickListener {

    EditText edtSearch;

        String WebURL = ConnectionSource.WebURL + "/myapi/Product";
        RequestQueue reqQue;
        RecyclerView recyclerView;
        List<SKUProduct> skuproduct;
        RecyclerView.Adapter skuproductadapter;
        ProgressDialog pd; //Load bar
        String WhereDeptId="",WhereCatgId="",WhereSubCatgId="",WhereBrandId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_showproduct);
        recyclerView=(RecyclerView) findViewById(R.id.recyleview);
        recyclerView.setHasFixedSize(true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


         Intent inttPN = getIntent();
        // All four extras must be present; a missing one comes back null and the length() check
        // below would throw. Callers pass an empty string to skip a filter.
        WhereDeptId = inttPN.getStringExtra("DeptId");
        WhereCatgId = inttPN.getStringExtra("CatId");
        WhereSubCatgId = inttPN.getStringExtra("SubCatId");
        WhereBrandId = inttPN.getStringExtra("BrandId");


        // Only the first query parameter starts with '?', the rest are joined with '&'
        if(WhereDeptId.length()>0)
            WebURL+= "?DeptId="+WhereDeptId;
        // Example: DeptId "2", CatId "", SubCatId "5", BrandId "" gives
        // /myapi/Product?DeptId=2&SubCatId=5.
        if(WhereCatgId.length()>0)
            WebURL+=(WebURL.contains("?") ? "&" : "?")+"CatId="+WhereCatgId;
        if(WhereSubCatgId.length()>0)
            WebURL+=(WebURL.contains("?") ? "&" : "?")+"SubCatId="+WhereSubCatgId;
        if(WhereBrandId.length()>0)
            WebURL+=(WebURL.contains("?") ? "&" : "?")+"BrandId="+WhereBrandId;

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        // The linear manager is replaced on the next line, so the two-column grid is the layout
        // that takes effect.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLayoutManager(layoutManager);
        skuproduct = new ArrayList<>();
        loadurl();

        }
    public void loadurl() {
        pd = ProgressDialog.show(this, "", "Loading. Please wait...");

        JsonArrayRequest reqproduct = new JsonArrayRequest(WebURL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The same dialog is dismissed on both success and error, so it never stays up
                // after the request ends.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                getvalue(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the dialog is closed: no adapter is set and the screen stays
                // empty.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
        reqQue = ConnectionSource.requestQueue(this);
        reqQue.add(reqproduct);

    }

    public void getvalue(JSONArray j) {

        // The reply is expected as an array wrapping one object, e.g. [{"productDetail":[...]}].
        String str=j.toString();
        try {

            // Strip the outer array brackets to read the single wrapped object
            if (str.length() > 2)
                str=str.substring(1, str.length() - 1);


            JSONObject jobj = new JSONObject(str);
            JSONArray jsonarray = jobj.getJSONArray("productDetail");


            for (int i = 0; i < jsonarray.length(); i++) {
                SKUProduct skupro = new SKUProduct();
                JSONObject json = null;
                // Each product has its own try, so a missing or mistyped field stops filling that
                // product but it is still added at the loop's end, and the rest of the list still
                // loads.
                try {
                    json = jsonarray.getJSONObject(i);
                    skupro.setSKUId(json.getInt("SKUId"));
                    skupro.setSKUName(json.getString("SKUName"));
                    skupro.setSKUImageURL1(json.getString("SKUImageURL1"));
                    // The currency label is added here, so the adapter shows the price strings
                    // exactly as stored.
                    skupro.setSalePrice("Rs: "+json.getString("SalePrice"));
                    skupro.setSKUDiscPerc(json.getString("SKUDiscPerc"));
                    skupro.setSKURetailPrice("Rs:"+json.getString("RetailPrice"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                skuproduct.add(skupro);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even when parsing failed, so the grid always gets an adapter, possibly over an
        // empty list.
        skuproductadapter = new SKUProductAdapter(skuproduct, ShowProduct.this);
        recyclerView.setAdapter(skuproductadapter);
        }


    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Opens the detail screen with no extras, so nothing tells it which item was clicked.
        Intent inttProductDetailPage = new Intent(this,ProductDetailActivity.class);
        startActivity(inttProductDetailPage);
        }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
         }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

          if (id == R.id.action_Search) {
            Intent intt = new Intent(this, ShowViewCart.class);
            startActivity(intt);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
