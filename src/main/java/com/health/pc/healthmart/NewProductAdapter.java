package com.health.pc.healthmart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import babu.pc.babugee.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter for product cards. Add-to-cart posts straight to the server when a CRMId is
 * set, and otherwise opens the login screen carrying the item.
 */
public class NewProductAdapter extends RecyclerView.Adapter<NewProductAdapter.ViewHolder> {

    Context context;
    List<SaleProduct> data;
    String AddToCartWebUrl = ConnectionSource.WebURL + "/myapi/CreateCart";
    String WhereCatgId = "";
    String WhereDeptId = "";
    String WhereSubCatgId = "";
    /**
     * CRMId, SKUId and SKUQty are written by the add-to-cart tap; AddProductInCart copies them
     * for its request, so each request posts its own tap's values.
     */
    String CRMId = "";
    String SKUId = "";
    String SKUQty = "";


    public NewProductAdapter(List<SaleProduct> Listdata, Context context) {
        this.context = context;
        this.data = Listdata;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_recitem, parent, false);
        return new ViewHolder(view);
    }

    // Replace contents of the row with the new data set at the given position
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SaleProduct objnewproduct = data.get(position);
        holder.skuname.setText(objnewproduct.getSKUName());
        Picasso.with(context).load(objnewproduct.getSKUImageURL1()).into(holder.ImageURL);
        holder.Saleprice.setText(objnewproduct.getSalePrice());
        holder.RetailPrice.setText(objnewproduct.getSKURetailPrice());
        // The strike-through flag is OR'd onto the existing flags, so other paint flags on the
        // retail price are kept.
        holder.RetailPrice.setPaintFlags(holder.RetailPrice.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
        holder.btnDisc.setText(objnewproduct.getSKUDiscPerc()+ "% Off");


        // Only the exact text "0" hides the badge. INVISIBLE keeps its space, so the row layout
        // does not shift between discounted and plain items.
        if (objnewproduct.getSKUDiscPerc().equals("0")) {
            holder.btnDisc.setVisibility(View.INVISIBLE);
        } else {
            holder.btnDisc.setVisibility(View.VISIBLE);
        }
        holder.ImageURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The SKU id goes out as a String extra, so the receiving screen must read it with
                // getStringExtra.
                intent.putExtra("SKUId",""+ objnewproduct.getSKUId());
                context.startActivity(intent);
            }
        });
        holder.btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is stored before the login check so both branches use the same value.
                ConnectionSource.OrderDetail_ItemSno = objnewproduct.getSKUId();
                // An empty CRMId means no user is logged in. The login screen gets the item with
                // quantity "1".
                if (ConnectionSource.CRMId.equals("")) {
                    Intent intent = new Intent(context, LoginAactivity.class);
                    intent.putExtra("SKUId",""+ ConnectionSource.OrderDetail_ItemSno);
                    intent.putExtra("SKUQty","1");
                    context.startActivity(intent);
                } else {
                    // This button always adds quantity 1.
                    ConnectionSource.OrderDetail_ItemQty = 1;
                    CRMId = ConnectionSource.CRMId;
                    SKUId = ConnectionSource.OrderDetail_ItemSno + "";
                    SKUQty = ConnectionSource.OrderDetail_ItemQty + "";
                    ConnectionSource.OrderDetail_ItemQty = 1;
                    AddProductInCart();
                }

            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ImageURL;
        public TextView skuname;
        public TextView Saleprice;
        public TextView RetailPrice;
        public Button btnAddToCart;
        public Button btnDisc;

        public ViewHolder(View v) {
            super(v);
            ImageURL = (ImageView) v.findViewById(R.id.iviconImage);
            skuname = (TextView) v.findViewById(R.id.tvskuname);
            Saleprice = (TextView) v.findViewById(R.id.saleprice);
            RetailPrice = (TextView) v.findViewById(R.id.tvRetailPrice);
            btnAddToCart = (Button) v.findViewById(R.id.btnaddtocart);
            btnDisc = (Button) v.findViewById(R.id.btndisc);

        }
    }

    // Posts the selected item to the cart on the server
    private void AddProductInCart() {
        // Copied now, as the fields change with the next tap before Volley reads them.
        final String CRMId = this.CRMId, SKUId = this.SKUId, SKUQty = this.SKUQty;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AddToCartWebUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating Map String Params.
                Map<String, String> params = new HashMap<>();
                //Adding All values to Params.
                params.put("CRMID", CRMId);
                params.put("SKUId", SKUId);
                params.put("SKUQty", SKUQty);
                return params;
            }

        };
        RequestQueue requestQueue = ConnectionSource.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects one JSON object wrapped in one character on each side. For example,
     * "[{"Message":"x","ErrorStatus":"0"}]" becomes the object inside. Both outcomes show the
     * server's Message.
     */
    public void parseData(String response) {
        JSONObject ObjProduct;
        String message = "";
        int len = response.length();
        String res = "";
        // Responses of two characters or fewer are parsed unchanged, so "[]" throws and the error
        // is shown.
        if (len > 2) {
            res = response.substring(1, len - 1);//This method is to be performed when there is [] before or after the json string
        } else {
            res = response;
        }
        try {
            ObjProduct = new JSONObject(res);
            //  For single line alert message
            message = ObjProduct.getString("Message");
            String ErrorStatus = ObjProduct.getString("ErrorStatus");

            if (ErrorStatus.equals("0") && message.equals("Cart Updated Successfully")) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }

    }
}
