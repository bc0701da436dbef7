/*
 * Binds a list of SaleProduct items into RecyclerView rows that show the name, image,
 * struck-through retail price, sale price and a discount badge. Tapping the image opens
 * ProductDetailActivity with the product's SKUId. Tapping add-to-cart stores the SKUId in
 * ConnectionSource, then opens LoginAactivity when ConnectionSource.CRMId is empty or otherwise
 * posts a cart request through Volley. parseData trims the server reply, reads ErrorStatus and
 * Message, and shows the message in a Toast.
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

public class HotProductAdapter extends RecyclerView.Adapter<HotProductAdapter.ViewHolder> {

    List<SaleProduct> data;
    Context context;
    /**
     * CRMId, SKUId and SKUQty are shared by every row. Each add-to-cart click fills them, and
     * AddProductInCart copies them for that click's request.
     */
    String
            AddToCartWebUrl= ConnectionSource.WebURL+"/myapi/CreateCart",
            CRMId="",
            SKUId="",
            SKUQty="";

    public HotProductAdapter(List<SaleProduct> data,Context context) {
        this.context=context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the adding of the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_rechot,parent,false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so the two click listeners below can capture this row's product.
        final SaleProduct objhotproduct = data.get(position);
        holder.skuname.setText(objhotproduct.getSKUName());

        Picasso
                .with(context)
                .load(objhotproduct.getSKUImageURL1())
                .into(holder.ImageURL);
        holder.RetailPrice.setText(objhotproduct.getSKURetailPrice());
        // OR-ing keeps the view's existing paint flags and adds strike-through. Nothing clears the
        // flag, so recycled holders keep it for every retail price.
        holder.RetailPrice.setPaintFlags( holder.RetailPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.Saleprice.setText(objhotproduct.getSalePrice());
        holder.btnDisc.setText(objhotproduct.getSKUDiscPerc()+"% Off");
        // This is a string comparison, so only exactly "0" hides the badge, while "0.0" would
        // still show "0.0% Off". INVISIBLE keeps the badge's space in the row. The else branch
        // matters because holders are recycled: without it, a badge hidden for one product would
        // stay hidden for the next.
        if(objhotproduct.getSKUDiscPerc().equals("0")){
            holder.btnDisc.setVisibility(View.INVISIBLE);
        }
        else{
            holder.btnDisc.setVisibility(View.VISIBLE);
        }


        holder.ImageURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                //Extract Product detail and pass it to other activity
                intent.putExtra("SKUId",""+objhotproduct.getSKUId());
                context.startActivity(intent);
            }
        });

        //add Button Click Event
        holder.btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the login check so both branches read the same SKU. The login intent
                // forwards it as a string with a fixed quantity of "1".
                ConnectionSource.OrderDetail_ItemSno=objhotproduct.getSKUId();
                if (ConnectionSource.CRMId.equals(""))
                {
                    //user has not login yet
                    //so redierect him to login page
                    Intent intentlogin = new Intent(context, LoginAactivity.class);
                    intentlogin.putExtra("SKUId", "" + ConnectionSource.OrderDetail_ItemSno);
                    intentlogin.putExtra("SKUQty", "1");
                    context.startActivity(intentlogin);
                }
                else
                {
                    //Add to Cart list
                    ConnectionSource.OrderDetail_ItemQty=1;
                    // These copies put the shared values into the adapter's fields for
                    // AddProductInCart. SKUQty is always "1" here because the quantity was just
                    // set to 1.
                    CRMId= ConnectionSource.CRMId ;
                    SKUId= ConnectionSource.OrderDetail_ItemSno+"";
                    SKUQty=ConnectionSource.OrderDetail_ItemQty+"";
                    ConnectionSource.OrderDetail_ItemQty=1;
                    AddProductInCart();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void AddProductInCart() {
        // Copied now, as the fields change with the next tap before Volley reads them.
        final String CRMId = this.CRMId, SKUId = this.SKUId, SKUQty = this.SKUQty;

        // Volley calls these listeners on the main thread, which the Toasts need.
        StringRequest request = new StringRequest(Request.Method.POST, AddToCartWebUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {


            // Volley calls getParams when it builds the form-encoded POST body, which may happen
            // after later taps. That is why it reads the captured locals rather than the fields.
            @Override
            protected Map<String, String> getParams()
            {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                params.put("CRMID",CRMId);
                params.put("SKUId", SKUId);
                params.put("SKUQty", SKUQty);

                return params;
            }
        };

        RequestQueue requestQueue = ConnectionSource.requestQueue(context);
        requestQueue.add(request);
    }


    public void parseData(String YourJsonString)
    {
        // This drops the first and last character. For example, a reply
        // [{"ErrorStatus":"0","Message":"Cart Updated Successfully"}] becomes the bare object. A
        // reply of two characters or fewer is left as is: "{}" parses to an empty object and then
        // fails on getString.
        if (YourJsonString.length()>2)
            YourJsonString = YourJsonString.substring(1, YourJsonString.length() - 1);

        JSONObject jo;

        try
        {
            jo = new JSONObject( YourJsonString);
            String Message=jo.getString("Message");
            if (jo.getString("ErrorStatus").equals("0") && Message.equals("Cart Updated Successfully"))
            {
                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException e)
        {
            // A missing Message or ErrorStatus key, or text that is not JSON, shows the error.
            e.printStackTrace();
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets text, images
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public ImageView ImageURL;
        public TextView skuname,Saleprice,RetailPrice;
        public Button btnAddToCart,btnDisc;

        public ViewHolder(View itemView) {
            super(itemView);
            ImageURL=(ImageView)itemView.findViewById(R.id.ivImage);
            skuname=(TextView)itemView.findViewById(R.id.tvskuname);
            Saleprice=(TextView)itemView.findViewById(R.id.saleprice);
            btnAddToCart=(Button)itemView.findViewById(R.id.btnaddtocart);
            RetailPrice=(TextView)itemView.findViewById(R.id.tvRetailPrice);
            btnDisc=(Button)itemView.findViewById(R.id.btndisc);
        }
    }
}
