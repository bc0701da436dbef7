/*
 * Shows SearchProduct results in RecyclerView rows with a name, image, sale price and discount
 * badge, but no retail price. An image tap opens ProductDetailActivity for the SKU. An add-to-cart
 * tap records the SKU in ConnectionSource.OrderDetail_ItemSno and then either opens
 * LoginAactivity, when ConnectionSource.CRMId is empty, or sets the adapter's form fields and
 * calls AddProductInCart. That method posts those fields with Volley and sends the reply to
 * parseData, which reports it in a toast.
 */
package com.health.pc.healthmart;

import android.content.Context;
import android.content.Intent;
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

public class SearchProductAdapter extends RecyclerView.Adapter<SearchProductAdapter.ViewHolder> {
    /**
     * The list is used directly, not copied, and must not be null because getItemCount reads its
     * size.
     */
    List<SearchProduct> data;
    /**
     * Also the context that starts activities, and no new-task flag is set, so it should be an
     * Activity.
     */
    Context context;
    /**
     * Taken from ConnectionSource.WebURL once, when the adapter is constructed.
     */
    String AddToCartWebUrl = ConnectionSource.WebURL + "/myapi/CreateCart";
    /**
     * The last tap's form values, copied by AddProductInCart for that tap's request.
     */
    String CRMId = "",SKUId="",SKUQty="";

    public SearchProductAdapter(List<SearchProduct> data, Context context){
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // list_recsearch is inflated unattached, with parent used only for its layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_recsearch,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both listeners capture this final product, and they are replaced on every bind, so
        // recycling never mixes up items.
        final SearchProduct objsearchproduct = data.get(position);
        holder.skuname.setText(objsearchproduct.getSKUName());
        // Picasso fetches the image in the background and replaces any load still pending on a
        // reused ImageView.
        Picasso.with(context).load(objsearchproduct.getSKUImageURL1()).into(holder.ImageURL);
        holder.Saleprice.setText(objsearchproduct.getSalePrice());
        // Suffixes the raw percentage, so "5" shows as "5% Off".
        holder.btnDisc.setText(objsearchproduct.getSKUDiscPerc()+"% Off");
        // Only the exact string "0" hides the badge.
        if (objsearchproduct.getSKUDiscPerc().equals("0")){
            holder.btnDisc.setVisibility(View.INVISIBLE);
        }
        else{
            // Recycled rows may carry a hidden badge from a zero-discount item, so it is shown
            // again here.
            holder.btnDisc.setVisibility(View.VISIBLE);

        }

        holder.ImageURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, ProductDetailActivity.class);
                // The Integer id is sent as text, so 42 travels as "42".
                mIntent.putExtra("SKUId", "" + objsearchproduct.getSKUId());
                context.startActivity(mIntent);
            }
        });

        holder.btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set first, so the login branch and the cart branch both read this row's SKU.
                ConnectionSource.OrderDetail_ItemSno = objsearchproduct.getSKUId();
                // An empty CRMId hands the SKU and a quantity of "1" to LoginAactivity instead of
                // posting.
                if (ConnectionSource.CRMId.equals("")){
                    Intent mIntent = new Intent(context, LoginAactivity.class);
                    mIntent.putExtra("SKUId", "" + ConnectionSource.OrderDetail_ItemSno);
                    mIntent.putExtra("SKUQty", "1");
                    context.startActivity(mIntent);
                }else {
                    // The button always orders one unit.
                    ConnectionSource.OrderDetail_ItemQty = 1;
                    CRMId = ConnectionSource.CRMId;
                    SKUId = "" + ConnectionSource.OrderDetail_ItemSno;
                    SKUQty = "" + ConnectionSource.OrderDetail_ItemQty;
                    ConnectionSource.OrderDetail_ItemQty = 1;
                    // Must follow the field assignments, because AddProductInCart copies the
                    // fields as soon as it is entered.
                    AddProductInCart();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Posts CRMID, SKUId and SKUQty to CreateCart through the app's request queue. Network failures
     * show the error text as a toast.
     */
    private void AddProductInCart(){
        // Copied now, as the fields change with the next tap before Volley reads them.
        final String CRMId = this.CRMId, SKUId = this.SKUId, SKUQty = this.SKUQty;
        // Volley sends the getParams entries as a form-encoded POST body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AddToCartWebUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any successful reply is parsed, and transport or HTTP failures go to the
                        // error listener.
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context,error.toString(),Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("CRMID", CRMId);
                params.put("SKUId", SKUId);
                params.put("SKUQty", SKUQty);
                return params;
            }

        };
        // Adding to the queue starts the request asynchronously, so the result arrives after this
        // method returns.
        RequestQueue requestQueue = ConnectionSource.requestQueue(context);
        requestQueue.add(stringRequest);
    }
    /**
     * Every outcome toasts the server's Message. Unparseable JSON or a missing key toasts the
     * error.
     */
    public void parseData(String Data){
        // The response arrives wrapped in one extra character on each side
        String json = Data;
        // A reply of length three or more is trimmed by one character at each end; one of length
        // two or less is parsed unchanged.
        if (Data.length()>2)
            json = Data.substring(1,Data.length()-1);
        JSONObject object  = null;
        try{
            object = new JSONObject(json);
            // Message is read before ErrorStatus, so its absence throws even when ErrorStatus is
            // non-zero.
            String Mesg = object.getString("Message");
            // getString converts a numeric ErrorStatus to text, so 0 and "0" take the same branch.
            if (object.getString("ErrorStatus").equals("0")){
                if (Mesg.equals("Cart Updated Successfully")){
                    Toast.makeText(context,Mesg,Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(context,Mesg,Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(context,Mesg,Toast.LENGTH_LONG).show();
            }

        }catch (JSONException e) {
            // The trace is logged, and the exception message is also shown as a toast.
            e.printStackTrace();
            Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView ImageURL;
        public TextView skuname,Saleprice;
        public Button btnAddToCart,btnDisc;

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookups happen once per holder. Every id must exist in list_recsearch, or
            // binding hits a null view.
            ImageURL = (ImageView)itemView.findViewById(R.id.ivImage);
            skuname = (TextView) itemView.findViewById(R.id.tvskuname);
            Saleprice = (TextView)itemView.findViewById(R.id.saleprice);
            btnAddToCart = (Button)itemView.findViewById(R.id.btnaddtocart);
            btnDisc = (Button)itemView.findViewById(R.id.btndisc);
        }
    }
}
