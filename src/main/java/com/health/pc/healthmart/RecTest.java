/*
 * Downloads the product list once at start and shows each product's name, image address and price
 * in a horizontal RecyclerView. The reply is read as a JSON array holding one object whose
 * productDetail array gives the rows. A row whose fields fail to read is still added, holding
 * whatever setters ran before the failure. The adapter is attached only after parsing ends, even
 * when it ends in an exception, and then shows the rows gathered so far.
 */
package com.health.pc.healthmart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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

public class RecTest extends AppCompatActivity {
    List<UserRec> user;
    String URL_Data =ConnectionSource.WebURL + "/myapi/Product";
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RequestQueue reqQue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rectest);
        recyclerView=findViewById(R.id.recyleview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        user=new ArrayList<>();
        loadurl();

    }

    public void loadurl(){
        // With only a URL, JsonArrayRequest sends a GET. Errors reach the empty handler, so
        // getvalue never runs and no adapter is set.
        JsonArrayRequest arrayRequest=new JsonArrayRequest(URL_Data, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                getvalue(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        reqQue= ConnectionSource.requestQueue(this);
        reqQue.add(arrayRequest);
    }
    public void getvalue(JSONArray array){
        String msg = array.toString();

        try{
            // strip the array brackets to read the single object inside
            if (msg.length() > 2)
            {
                // e.g. [{...}] becomes {...}. With two or more objects the trimmed text is not one
                // object, JSONObject throws, and no rows are added.
                msg = msg.substring(1, msg.length() - 1);
            }			JSONObject json=new JSONObject(msg);
            JSONArray jsonarray=json.getJSONArray("productDetail");


            for(int i=0;i<jsonarray.length();i++){
                UserRec rec=new UserRec();
try{
    JSONObject object=jsonarray.getJSONObject(i);
    rec.setLogin(object.getString("SKUName"));
    rec.setAvatarUrl(object.getString("SKUImageURL1"));
    // Price text is prefixed for display, e.g. "120" becomes "Rs: 120".
    rec.setSalePrice("Rs: " +object.getString("SalePrice"));

}catch (JSONException ex){

   ex.printStackTrace();
}
                // Outside the inner try, so a row is added even when one of its fields was
                // missing.
                user.add(rec);


            }
        }catch(JSONException ex){
            ex.printStackTrace();
        }
        adapter=new UserRecAdapter(user,this);
        recyclerView.setAdapter(adapter);
    }
}
