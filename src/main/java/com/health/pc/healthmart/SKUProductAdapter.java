/*
 * Binds a list of SKUProduct items to RecyclerView rows that show the name, image, sale price,
 * struck-through retail price and a discount badge. Tapping the image opens ProductDetailActivity
 * for that SKU. Tapping add-to-cart opens LoginAactivity when ConnectionSource.CRMId is empty.
 * Otherwise it stores the form values in the adapter's fields and calls AddProductInCart, which
 * posts them with Volley and passes the reply to parseData for a toast. Both tap paths write
 * ConnectionSource.OrderDetail_ItemSno, a static held outside the adapter, before anything else
 * happens.
 */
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

public class SKUProductAdapter extends RecyclerView.Adapter<SKUProductAdapter.ViewHolder> {
    /**
     * The caller's list itself is kept, not a copy, so later changes to it appear after the
     * adapter is notified. It must not be null, since getItemCount reads its size.
     */
    List<SKUProduct> data;
    /**
     * Used for Picasso, toasts, starting activities and getting the request queue. No new-task
     * flag is added before startActivity, so this should be an Activity context.
     */
    Context context;
    /**
     * Built once, when the adapter is constructed, from ConnectionSource.WebURL as it stands then.
     * A later change to WebURL does not reach an existing adapter.
     */
    String AddToCartWebUrl = ConnectionSource.WebURL + "/myapi/CreateCart";
    /**
     * These are the form values for the cart request, stored by the add-to-cart tap and copied by
     * AddProductInCart for that tap's request.
     */
    String CRMId = "",SKUId="",SKUQty="";

    public SKUProductAdapter(List<SKUProduct> data, Context context){
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout parameters in list_recskuproduct take effect.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_recskuproduct,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so both click listeners below capture this row's product. Each bind
        // replaces both listeners, so a recycled row never keeps the previous item's product.
        final SKUProduct objskuproduct = data.get(position);
        holder.skuname.setText(objskuproduct.getSKUName());
        // Picasso loads asynchronously, and calling into() again on a reused ImageView replaces a
        // pending load for the earlier item.
        Picasso.with(context).load(objskuproduct.getSKUImageURL1()).into(holder.ImageURL);
        holder.Saleprice.setText(objskuproduct.getSalePrice());
        holder.RetailPrice.setText(objskuproduct.getSKURetailPrice());
        // OR keeps the view's other paint flags, and setting the bit again on a recycled view
        // changes nothing.
        holder.RetailPrice.setPaintFlags(holder.RetailPrice.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
        // The raw string gets a suffix, so "15" shows as "15% Off".
        holder.btnDisc.setText(objskuproduct.getSKUDiscPerc()+"% Off");
        // Only the exact text "0" hides the badge; "0.0" would still show "0.0% Off".
        if (objskuproduct.getSKUDiscPerc().equals("0")){
            holder.btnDisc.setVisibility(View.INVISIBLE);
        }
        else{
            // This branch is needed because rows are recycled: a badge hidden for a zero-discount
            // item must become visible again when the view binds a discounted one.
            holder.btnDisc.setVisibility(View.VISIBLE);

        }

        holder.ImageURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, ProductDetailActivity.class);
                mIntent.putExtra("SKUId", "" + objskuproduct.getSKUId());
                context.startActivity(mIntent);
            }
        });

        holder.btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the login check, so both branches read this row's SKU from the shared
                // static.
                ConnectionSource.OrderDetail_ItemSno = objskuproduct.getSKUId();
                // An empty CRMId sends the user to LoginAactivity with the SKU and a quantity of
                // "1" as extras, and nothing is posted.
                if (ConnectionSource.CRMId.equals("")){
                    Intent mIntent = new Intent(context, LoginAactivity.class);
                    mIntent.putExtra("SKUId", "" + ConnectionSource.OrderDetail_ItemSno);
                    mIntent.putExtra("SKUQty", "1");
                    context.startActivity(mIntent);
                }else {
                    // This button always adds one unit, so SKUQty becomes "1".
                    ConnectionSource.OrderDetail_ItemQty = 1;
                    CRMId = ConnectionSource.CRMId;
                    SKUId = "" + ConnectionSource.OrderDetail_ItemSno;
                    SKUQty = "" + ConnectionSource.OrderDetail_ItemQty;
                    ConnectionSource.OrderDetail_ItemQty = 1;
                    // This call must come after the three fields are set, because AddProductInCart
                    // copies them as soon as it starts.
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
     * Posts CRMID, SKUId and SKUQty as form fields to CreateCart through the app's request
     * queue. Success and network errors both end in a toast on context.
     */
    private void AddProductInCart(){
        // Copied now, as the fields change with the next tap before Volley reads them.
        final String CRMId = this.CRMId, SKUId = this.SKUId, SKUQty = this.SKUQty;
        // Volley sends the getParams map as the URL-encoded form body of this POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AddToCartWebUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any successful HTTP reply goes to parseData, whatever it contains. Only
                        // transport and HTTP errors reach the error listener.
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
        // Adding the request to the queue only schedules it, so this method returns before any
        // reply arrives.
        RequestQueue requestQueue = ConnectionSource.requestQueue(context);
        requestQueue.add(stringRequest);
    }
    /**
     * Parses the CreateCart reply. Every outcome toasts the server's Message. Bad JSON, or a
     * missing Message or ErrorStatus key, toasts the error.
     */
    public void parseData(String Data){
        // The response arrives wrapped in one extra character on each side
        String JSOn = Data;
        // A reply of two characters or fewer is parsed unchanged. A longer one loses its first and
        // last character, so a 12-character reply passes on its characters 1 to 10.
        if (Data.length()>2)
            JSOn = Data.substring(1,Data.length()-1);
        JSONObject object  = null;
        try{
            object = new JSONObject(JSOn);
            // Message is read before ErrorStatus, so a reply without Message falls into the catch
            // even when it reports an error status.
            String Mesg = object.getString("Message");
            // getString turns a numeric 0 into "0", so either 0 or "0" selects this branch.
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
            // The stack trace is logged, and then the exception text, such as a missing-key
            // message, is shown to the user.
            e.printStackTrace();
            Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
        }

    }


    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView ImageURL;
        public TextView skuname,Saleprice,RetailPrice;
        public Button btnAddToCart,btnDisc;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once here so that onBindViewHolder only sets content. Each
            // id must exist in list_recskuproduct, or the field stays null and binding fails.
            ImageURL = (ImageView)itemView.findViewById(R.id.ivImage);
            skuname = (TextView) itemView.findViewById(R.id.tvskuname);
            Saleprice = (TextView)itemView.findViewById(R.id.saleprice);
            RetailPrice = (TextView)itemView.findViewById(R.id.tvRetailPrice);
            btnAddToCart = (Button)itemView.findViewById(R.id.btnaddtocart);
            btnDisc = (Button)itemView.findViewById(R.id.btndisc);
     }
    }
}
