/*
 * A tap on the button sends the typed text, URL-encoded, as SKUName to the Product API, and the
 * reply's productDetail array becomes SearchProduct rows in a two-column grid. loadurl queues the
 * request on the shared Volley queue, and getvalue runs on the reply. Each reply refills the
 * searchproduct list and binds a new adapter to it. Server and network errors are dropped without
 * a message.
 */
package com.health.pc.healthmart;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

/**
 * Searches products whose name holds the typed text and lists them with SearchProductAdapter.
 * Empty text only shows a toast.
 */
public class ActivitySearch extends AppCompatActivity {
    EditText edtSearch;
    Button btnSearch;
    /**
     * Built when the activity object is made, so ConnectionSource.WebURL must already be set by
     * then.
     */
    String WebURL = ConnectionSource.WebURL + "/myapi/Product";
    RequestQueue reqQue;
    RecyclerView recysearch;
    List<SearchProduct> searchproduct;
    RecyclerView.Adapter searchproductadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        edtSearch = (EditText) findViewById(R.id.edtSearch);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        recysearch = (RecyclerView) findViewById(R.id.recysearch);
        recysearch.setHasFixedSize(true);
        recysearch.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        searchproduct = new ArrayList<>();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty field reaches the server; text made only of spaces still counts
                // and is searched.
                if (edtSearch.getText().length() > 0) {
                    loadurl(edtSearch.getText().toString());
                } else {
                    Toast.makeText(ActivitySearch.this, "Enter Product Name.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void loadurl(String SKUName) {
        // Uri.encode escapes spaces and symbols, e.g. "pain relief" becomes "pain%20relief", so
        // the query string stays valid.
        JsonArrayRequest reqproduct = new JsonArrayRequest(WebURL + "?SKUName=" + Uri.encode(SKUName),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        getvalue(response);
                    }
                }, new Response.ErrorListener() {
            // A failure leaves the previous results on screen and shows nothing.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        reqQue = ConnectionSource.requestQueue(this);
        reqQue.add(reqproduct);
    }

    public void getvalue(JSONArray j) {
        // Cleared first so a repeated search replaces the earlier results instead of appending to
        // them.
        searchproduct.clear();
        String str = j.toString();
        try {
            // The reply is an array wrapping one object; cutting its first and last characters
            // turns [{...}] into {...}. An empty array "[]" is left whole, the JSONObject parse
            // below throws, and the grid ends up empty.
            if (str.length() > 2)
                str = str.substring(1, str.length() - 1);
            JSONObject jobj = new JSONObject(str);
            JSONArray jsonarray = jobj.getJSONArray("productDetail");
            for (int i = 0; i < jsonarray.length(); i++) {
                SearchProduct skupro = new SearchProduct();
                // A row missing a field is logged and still added, keeping whatever setters ran
                // before the failure.
                try {
                    JSONObject json = jsonarray.getJSONObject(i);
                    skupro.setSKUId(json.getInt("SKUId"));
                    skupro.setSKUName(json.getString("SKUName"));
                    skupro.setSKUImageURL1(json.getString("SKUImageURL1"));
                    // The price gets a "Rs: " prefix, e.g. 250 is shown as "Rs: 250".
                    skupro.setSalePrice("Rs: " + json.getString("SalePrice"));
                    skupro.setSKUDiscPerc(json.getString("SKUDiscPerc"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                searchproduct.add(skupro);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter is set on every reply, even after a parse failure, so the grid always
        // shows the current list.
        searchproductadapter = new SearchProductAdapter(searchproduct, ActivitySearch.this);
        recysearch.setAdapter(searchproductadapter);
    }
}
