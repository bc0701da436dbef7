/*
 * Shows a two-column grid of product categories, optionally limited to one department. onCreate
 * folds the DeptId extra into the request URL, sets up the grid, then calls Loadcategory, which
 * queues a Volley request. Its listener passes the array to getCategory, which fills the category
 * list and attaches a CategoryAdapter. The toolbar menu's search item opens the cart screen.
 */
package com.health.pc.healthmart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;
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

public class CategoryActivity extends AppCompatActivity {
    private GridView lvMovies;
    private TextView tvData;
    private ProgressDialog dialog;
    RecyclerView recycategory;
    List<Category> category;
    RecyclerView.Adapter recycategoryAdapter;
    /**
     * Base endpoint; onCreate may append a DeptId query before Loadcategory reads it.
     */
    private String WebURL = ConnectionSource.WebURL + "/myapi/SkuCategory";
    RequestQueue reqQuecategory;

    public String WhereDeptId = "";
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // A non-empty DeptId narrows the request, e.g. "3" gives ".../myapi/SkuCategory?DeptId=3";
        // an empty one keeps the full list.
        WhereDeptId = getIntent().getStringExtra("DeptId");
        if (WhereDeptId.length() > 0) {
            WebURL = WebURL + "?DeptId=" + WhereDeptId;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recycategory = (RecyclerView) findViewById(R.id.recycategory);
        recycategory.setHasFixedSize(true);
        // The grid manager is set last, so it is the one in effect and items fill two columns.
        GridLayoutManager gm = new GridLayoutManager(getApplicationContext(), 2);
        recycategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycategory.setLayoutManager(gm);

        category = new ArrayList<>();

        // Runs after the category list is created, since getCategory appends to it.
        Loadcategory();

    }

    public void Loadcategory() {
        // Volley delivers the response and error callbacks on the main thread, so getCategory can
        // touch views directly.
        JsonArrayRequest jreq = new JsonArrayRequest(WebURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        getCategory(jsonArray);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(CategoryActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                });

        reqQuecategory = ConnectionSource.requestQueue(this);
        reqQuecategory.add(jreq);
    }

    public void getCategory(JSONArray j) {
        String res = j.toString();
        try {
            // The response is a single object wrapped in an array; strip the brackets
            if (res.length() > 2) {
                res = res.substring(1, res.length() - 1);
            }
            // A bare "[]" is too short to strip, so parsing it as an object throws and the catch
            // below leaves the list empty; the adapter is still attached.
            JSONObject jsonobj = new JSONObject(res);
            JSONArray jar = jsonobj.getJSONArray("skuCategoryDetail");
            for (int i = 0; i < jar.length(); i++) {
                Category dd = new Category();
                JSONObject obj = null;

                // A bad entry is still added: if "Name" is missing, the id is set but name and
                // image stay null.
                try {
                    obj = jar.getJSONObject(i);
                    dd.setSKUCatId(obj.getInt("SKUCatId"));
                    dd.setName(obj.getString("Name"));
                    dd.setImageUrl1(obj.getString("ImageUrl1"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                category.add(dd);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Runs whether or not parsing succeeded, so the grid always gets an adapter, possibly over
        // an empty list.
        recycategoryAdapter = new CategoryAdapter(category, this);
        recycategory.setAdapter(recycategoryAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The search item opens ShowViewCart rather than a search screen.
        if (id == R.id.action_Search) {
            startActivity(new Intent(this, ShowViewCart.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
