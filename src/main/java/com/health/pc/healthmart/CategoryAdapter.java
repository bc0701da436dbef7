/*
 * Binds category rows to grid cells showing name and image, and decides where a tap on the image
 * leads. A tap calls CheckSubCategory, which asks the sub-category endpoint about that category
 * id; the response goes to CheckSubCategoryDetail, which starts either SubCategoryActivity or
 * ShowProduct.
 */
package com.health.pc.healthmart;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import babu.pc.babugee.R;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    List<Category> data;
    Context context;
    RequestQueue reqQuesubcategory;
    private String WebURL = ConnectionSource.WebURL + "/myapi/SkuSubCategory";

    /**
     * The context is also used to start activities; CategoryActivity passes itself here.
     */
    public CategoryAdapter(List<Category> data, Context context) {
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
        final Category objcategory = data.get(position);
        holder.skuname.setText(objcategory.getName());
        // Picasso loads the image address into the cell asynchronously.
        Picasso.with(context).load(objcategory.getImageUrl1())
                .into(holder.ImageURL);

        // Only the image is clickable; the captured row object supplies the id at click time.
        holder.ImageURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into text by concatenation, e.g. 12 becomes "12" and a null id
                // becomes "null".
                CheckSubCategory(objcategory.getSKUCatId() + "");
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

    public void CheckSubCategory(String CatId) {
        // Builds e.g. ".../myapi/SkuSubCategory?CatId=12".
        JsonArrayRequest jreq = new JsonArrayRequest(WebURL + "?CatId=" + CatId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        // CatId is captured from the enclosing call so the next step knows which
                        // category was tapped.
                        CheckSubCategoryDetail(jsonArray,CatId);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                });


        reqQuesubcategory = ConnectionSource.requestQueue(context);
        reqQuesubcategory.add(jreq);
    }

    // Opens the sub-category list if the category has any, otherwise its products
    public void CheckSubCategoryDetail(JSONArray j,String CatId) {
        // Unwrapped the same way as in CategoryActivity: the outer brackets are dropped and the
        // inner object read.
        String res = j.toString();
        try {
            if (res.length() > 2) {
                res = res.substring(1, res.length() - 1);
            }
            JSONObject jsonobj = new JSONObject(res);
            JSONArray jar = jsonobj.getJSONArray("sKUSubCategoryDetail");

            // Only the array's length is read; its entries are not passed on.
            if (jar.length() > 0) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("CatId", CatId);
                intent.putExtra("DeptId", "");
                context.startActivity(intent);
            } else {
                // For a category "12" with no sub-categories, ShowProduct gets CatId "12" and
                // empty SubCatId, DeptId and BrandId.
                Intent intent = new Intent(context, ShowProduct.class);
                intent.putExtra("SubCatId", "");
                intent.putExtra("CatId", CatId);
                intent.putExtra("DeptId", "");
                intent.putExtra("BrandId", "");
                context.startActivity(intent);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }
}
