/*
 * Fetches the brand list from SkuBrand once, when the activity is created, and shows each brand's
 * name and image in a two-column grid. Loadbrand queues the request on the shared Volley queue,
 * and getBrand unwraps the reply's sKUBrandDetail array into Brand rows and binds a BrandAdapter
 * to them. Only a cell's image carries the tap listener, not its name. Empty SubCatId, CatId and
 * DeptId extras go with the BrandId.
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
 * Lists every brand from SkuBrand. A tap on a brand's image opens ShowProduct with its BrandId.
 */
public class BrandActivity extends AppCompatActivity {
    RecyclerView recybrand;
    List<Brand> brand;
    RecyclerView.Adapter recybrandAdapter;
    /**
     * Read when the activity object is built, so ConnectionSource.WebURL has to be set before
     * that.
     */
    private String WebURL = ConnectionSource.WebURL + "/myapi/SkuBrand";
    RequestQueue reqQuebrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recybrand = (RecyclerView) findViewById(R.id.recybrand);
        recybrand.setHasFixedSize(true);
        recybrand.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        brand = new ArrayList<>();

        // Called once per creation; nothing here reloads the list later.
        Loadbrand();
    }

    public void Loadbrand() {
        JsonArrayRequest jreq = new JsonArrayRequest(WebURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        getBrand(jsonArray);
                    }
                },
                new Response.ErrorListener() {
                    // Network and server errors are ignored, and the grid simply stays empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        reqQuebrand = ConnectionSource.requestQueue(this);
        reqQuebrand.add(jreq);
    }

    public void getBrand(JSONArray j) {
        String res = j.toString();
        try {
            // Strips the outer brackets so the single wrapped object can be parsed, e.g.
            // [{"sKUBrandDetail":[...]}] becomes {"sKUBrandDetail":[...]}. An empty array "[]" is
            // left whole and fails to parse.
            if (res.length() > 2) {
                res = res.substring(1, res.length() - 1);
            }
            JSONObject jsonobj = new JSONObject(res);
            JSONArray jar = jsonobj.getJSONArray("sKUBrandDetail");
            for (int i = 0; i < jar.length(); i++) {
                Brand dd = new Brand();
                // A row lacking a field is logged and still added with Brand's defaults: 0 for the
                // id, null for the strings.
                try {
                    JSONObject obj = jar.getJSONObject(i);
                    dd.SKUBrandId = obj.getInt("SKUBrandId");
                    dd.Name = obj.getString("Name");
                    dd.ImageUrl1 = obj.getString("ImageUrl1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                brand.add(dd);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The adapter gets this same list instance, so it reads the rows just filled.
        recybrandAdapter = new BrandAdapter(brand, this);
        recybrand.setAdapter(recybrandAdapter);
    }

    /**
     * Plain field holder that getBrand fills directly and BrandAdapter reads.
     */
    static class Brand {
        int SKUBrandId;
        String Name;
        String ImageUrl1;
    }

    public static class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {
        List<Brand> data;
        Context context;

        public BrandAdapter(List<Brand> data, Context context) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the category cell layout, which must hold ivImage and tvskuname.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_reccategory, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Final so the click listener below can capture this row's brand.
            final Brand objbrand = data.get(position);
            holder.skuname.setText(objbrand.Name);
            // Picasso fetches the image in the background; on a recycled holder it replaces the
            // earlier row's request.
            Picasso.with(context).load(objbrand.ImageUrl1).into(holder.ImageURL);

            holder.ImageURL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowProduct.class);
                    // The id is sent as a string, e.g. brand 7 sends BrandId "7", and ShowProduct
                    // receives "" for the other three filters.
                    intent.putExtra("BrandId", "" + objbrand.SKUBrandId);
                    intent.putExtra("SubCatId", "");
                    intent.putExtra("CatId", "");
                    intent.putExtra("DeptId", "");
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
