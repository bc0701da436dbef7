/*
 * Builds the SkuSubCategory URL from the two intent extras, fetches it with Volley and fills a
 * two-column grid. The response is a JSON array whose single object holds the sKUSubCategoryDetail
 * list. getSubCategory unwraps that list, turns each entry into an SKUSubCategoryModel and only
 * then sets the adapter, so the grid stays empty until a response arrives.
 */
package com.health.pc.healthmart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import babu.pc.babugee.R;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the sub-categories of the CatId and DeptId extras (each filters only when non-empty). A
 * tap on a sub-category's image opens ShowProduct with its SubCatId.
 */
public class SubCategoryActivity extends AppCompatActivity {
    RecyclerView recysubcategory;
    List<SKUSubCategoryModel> subcategory;
    RecyclerView.Adapter recysubcategoryAdapter;
    private String WebURL = ConnectionSource.WebURL + "/myapi/SkuSubCategory";
    RequestQueue reqQuesubcategory;
    String WhereCatId = "", WhereDeptId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);
        // getStringExtra gives null for an absent extra, so callers must pass both CatId and
        // DeptId, as empty strings when a filter is unused.
        WhereCatId = getIntent().getStringExtra("CatId");
        WhereDeptId = getIntent().getStringExtra("DeptId");
        if (WhereCatId.length() > 0)
            WebURL += "?CatId=" + WhereCatId;
        // The separator depends on whether CatId already opened the query. CatId "3" with DeptId
        // "5" gives "?CatId=3&DeptId=5", DeptId alone gives "?DeptId=5", and two empty extras
        // leave the bare URL.
        if (WhereDeptId.length() > 0)
            WebURL += (WebURL.contains("?") ? "&" : "?") + "DeptId=" + WhereDeptId;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recysubcategory = (RecyclerView) findViewById(R.id.recysubcategory);
        recysubcategory.setHasFixedSize(true);
        recysubcategory.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        subcategory = new ArrayList<>();

        Loadsubcategory();
    }

    public void Loadsubcategory() {
        JsonArrayRequest jreq = new JsonArrayRequest(WebURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        getSubCategory(jsonArray);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // ConnectionSource supplies the shared queue. Volley delivers onResponse on the main
        // thread, so getSubCategory can touch the views directly.
        reqQuesubcategory = ConnectionSource.requestQueue(this);
        reqQuesubcategory.add(jreq);
    }

    public void getSubCategory(JSONArray j) {
        String res = j.toString();
        try {
            // Same unwrapping as ShowViewCart: the array's text loses its outer brackets so that
            // the single object inside can be parsed. A reply of "[]" stays whole and fails to
            // parse as an object.
            if (res.length() > 2) {
                res = res.substring(1, res.length() - 1);
            }
            JSONObject jsonobj = new JSONObject(res);
            JSONArray jar = jsonobj.getJSONArray("sKUSubCategoryDetail");
            for (int i = 0; i < jar.length(); i++) {
                SKUSubCategoryModel dd = new SKUSubCategoryModel();
                // A bad entry does not stop the loop. Its model is still added, holding the fields
                // set before the missing key and defaults after it.
                try {
                    JSONObject obj = jar.getJSONObject(i);
                    dd.setSKUSubCatId(obj.getInt("SKUSubCatId"));
                    dd.setName(obj.getString("Name"));
                    dd.setImageUrl1(obj.getString("ImageUrl1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                subcategory.add(dd);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Also reached after a parse failure, so the grid then gets an adapter over whatever was
        // added, possibly nothing.
        recysubcategoryAdapter = new SubCategoryAdapter(subcategory, this);
        recysubcategory.setAdapter(recysubcategoryAdapter);
    }

    /**
     * Static, so it holds no activity reference of its own. The context passed in is the activity,
     * which can start ShowProduct without a new-task flag.
     */
    public static class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {
        List<SKUSubCategoryModel> data;
        Context context;

        public SubCategoryAdapter(List<SKUSubCategoryModel> data, Context context) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_reccategory, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final SKUSubCategoryModel objsubcategory = data.get(position);
            holder.skuname.setText(objsubcategory.getName());
            Picasso.with(context).load(objsubcategory.getImageUrl1()).into(holder.ImageURL);

            // Only the image listens for taps, not the whole row. The listener is replaced on
            // every bind, so it always opens the item now shown.
            holder.ImageURL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowProduct.class);
                    // Only SubCatId carries a value; the other filters go as empty strings.
                    intent.putExtra("SubCatId", "" + objsubcategory.getSKUSubCatId());
                    intent.putExtra("CatId", "");
                    intent.putExtra("DeptId", "");
                    intent.putExtra("BrandId", "");
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView skuname;
            public ImageView ImageURL;

            public ViewHolder(View v) {
                super(v);
                ImageURL = (ImageView) v.findViewById(R.id.ivImage);
                skuname = (TextView) v.findViewById(R.id.tvskuname);
            }
        }
    }
}
