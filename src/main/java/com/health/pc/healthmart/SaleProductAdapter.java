/*
 * Fills RecyclerView rows from a list of SaleProduct, showing the name, image, sale price,
 * struck-through retail price and a discount badge. An image tap opens ProductDetailActivity with
 * the SKU. An add-to-cart tap stores the SKU in ConnectionSource.OrderDetail_ItemSno, then either
 * opens LoginAactivity, when ConnectionSource.CRMId is empty, or fills the adapter's form fields
 * and calls AddProductInCart. That method posts the fields through Volley, and parseData turns the
 * reply into a toast.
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

public class SaleProductAdapter extends RecyclerView.Adapter<SaleProductAdapter.ViewHolder> {
    /**
     * The caller's list is held as is, not copied, and must not be null, since getItemCount reads
     * its size.
     */
    List<SaleProduct> data;
    /**
     * Also used to start activities with no new-task flag, so an Activity context is expected.
     */
    Context context;
    /**
     * Fixed when the adapter is built, from ConnectionSource.WebURL as it is at that moment.
     */
    String AddToCartWebUrl = ConnectionSource.WebURL + "/myapi/CreateCart";
    /**
     * The last tap's form values, copied by AddProductInCart for that tap's request.
     */
    String CRMId = "",SKUId="",SKUQty="";

    public SaleProductAdapter(List<SaleProduct> data, Context context){
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates list_recsale without attaching it, because RecyclerView attaches the row
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_recsale,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final by both listeners, and each bind installs fresh listeners, so a
        // recycled row acts on its current item.
        final SaleProduct objsaleproduct = data.get(position);
        holder.skuname.setText(objsaleproduct.getSKUName());
        // Picasso loads the image asynchronously into the reused ImageView, replacing any load
        // still pending for the item the view showed before.
        Picasso.with(context).load(objsaleproduct.getSKUImageURL1()).into(holder.ImageURL);
        holder.Saleprice.setText(objsaleproduct.getSalePrice());
        holder.btnDisc.setText(objsaleproduct.getSKUDiscPerc()+"% Off");
        holder.RetailPrice.setText(objsaleproduct.getSKURetailPrice());
        // OR adds the strike-through while keeping the other paint flags, so repeated binds of one
        // view do no harm.
        holder.RetailPrice.setPaintFlags(holder.RetailPrice.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
        // The test is on exact text, so "0" hides the badge while "0.00" leaves "0.00% Off"
        // visible.
        if (objsaleproduct.getSKUDiscPerc().equals("0")){
            holder.btnDisc.setVisibility(View.INVISIBLE);
        }
        else{
            // Recycled views may arrive with the badge hidden from a zero-discount item, so it is
            // made visible again here.
            holder.btnDisc.setVisibility(View.VISIBLE);

        }
        holder.ImageURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, ProductDetailActivity.class);
                mIntent.putExtra("SKUId", "" + objsaleproduct.getSKUId());
                context.startActivity(mIntent);

            }
        });

        holder.btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before the login check, so the login path and the cart path both see
                // this row's SKU.
                ConnectionSource.OrderDetail_ItemSno = objsaleproduct.getSKUId();
                // With no CRMId, the SKU and a quantity of "1" go to LoginAactivity as extras, and
                // no request is sent.
                if (ConnectionSource.CRMId.equals("")){
                    Intent mIntent = new Intent(context, LoginAactivity.class);
                    mIntent.putExtra("SKUId", "" + ConnectionSource.OrderDetail_ItemSno);
                    mIntent.putExtra("SKUQty", "1");
                    context.startActivity(mIntent);
                }else {
                    // The quantity posted from this button is always 1.
                    ConnectionSource.OrderDetail_ItemQty = 1;
                    CRMId = ConnectionSource.CRMId;
                    SKUId = "" + ConnectionSource.OrderDetail_ItemSno;
                    SKUQty = "" + ConnectionSource.OrderDetail_ItemQty;
                    ConnectionSource.OrderDetail_ItemQty = 1;
                    // Called only after CRMId, SKUId and SKUQty are assigned, because
                    // AddProductInCart copies them immediately.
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
     * Posts CRMID, SKUId and SKUQty to CreateCart through the app's request queue. The server
     * message or the error text is shown as a toast.
     */
    private void AddProductInCart(){
        // Copied now, as the fields change with the next tap before Volley reads them.
        final String CRMId = this.CRMId, SKUId = this.SKUId, SKUQty = this.SKUQty;
        // The map from getParams is sent as a URL-encoded form body with this POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AddToCartWebUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any successful reply is passed to parseData, and HTTP or network
                        // failures go to the error listener instead.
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
        // The request runs asynchronously once added, so the toast appears later, after this
        // method has returned.
        RequestQueue requestQueue = ConnectionSource.requestQueue(context);
        requestQueue.add(stringRequest);
    }
    /**
     * Every outcome toasts Message. Bad JSON or a missing key toasts the error.
     */
    public void parseData(String Data){
        // The response arrives wrapped in one extra character on each side
        String json = Data;
        // Replies longer than two characters drop their first and last character, so a
        // 20-character reply keeps characters 1 through 18. Shorter replies are parsed whole.
        if (Data.length()>2)
            json = Data.substring(1,Data.length()-1);
        JSONObject object  = null;
        try{
            object = new JSONObject(json);
            // Message is read first, so a reply lacking it ends in the catch whatever its
            // ErrorStatus.
            String Mesg = object.getString("Message");
            // getString returns a number as text, so ErrorStatus 0 and "0" both match.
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
            // After logging, the JSONException text is shown as the toast.
            e.printStackTrace();
            Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView ImageURL;
        public TextView skuname,Saleprice,RetailPrice;
        public Button btnAddToCart,btnDisc;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each id is found once per holder. An id missing from list_recsale leaves its field
            // null, and the first bind then fails.
            ImageURL = (ImageView)itemView.findViewById(R.id.ivImage);

            skuname = (TextView) itemView.findViewById(R.id.tvskuname);
            Saleprice = (TextView)itemView.findViewById(R.id.saleprice);
            RetailPrice = (TextView)itemView.findViewById(R.id.tvRetailPrice);
            btnAddToCart = (Button)itemView.findViewById(R.id.btnaddtocart);
            btnDisc = (Button)itemView.findViewById(R.id.btndisc);

        }
    }
}
