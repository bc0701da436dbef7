/*
 * Shows one cart item passed in as JSON and lets the user change its quantity or remove it through
 * two POST calls to the cart service. onCreate decodes the item, fills the views and wires four
 * buttons. The Update and Delete handlers copy the shown ids and the global CRM id into fields
 * that each request's getParams reads later, so those fields must be set before the request is
 * queued. Each reply goes to its own parser, which trims one character from each end, reads
 * Message and ErrorStatus, and only then decides whether to move to the cart list.
 */
package com.health.pc.healthmart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import babu.pc.babugee.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits or removes one cart row on the server. The count shown is held in quantity and changed by
 * the plus and minus buttons. Update posts the edit field's text as the quantity. Both actions
 * open ShowViewCart only on the exact success reply.
 */
public class ProductQtyActivity extends AppCompatActivity {
    /**
     * Base address for both cart calls; the row update and row delete paths are appended to it.
     */
    String WebUrl= ConnectionSource.WebURL+"/myapi";
    private static int  cart_count;
    Animation animSlideup ;
    private ImageView SkuImage;
    private ProgressBar progressBar;
    private TextView tvItemName;
    private TextView tvAutoId;
    private TextView tvSKUID;
    private TextView tvSalePrice;
    private TextView tvSkuRemarks;
    /**
     * Counter driven by the plus and minus buttons and copied into number after every press.
     */
    int quantity;
    TextView smsCountTxt;
    EditText number;
    Button btnAdd,btnLess,btnUpdate,btnDel;
    /**
     * Request values copied from the screen just before each call. getParams reads them when
     * Volley builds the body, so they hold whatever the last button press stored.
     */
    String CRMId="";
    String SKUId="";
    String AutoId="";
    String Qty="";
    public static SQLiteHelper sqLiteHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productqty_activity);
        SkuImage = (ImageView) findViewById(R.id.SkuImage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvItemName = (TextView) findViewById(R.id.txtItemName);
        tvSKUID = (TextView) findViewById(R.id.txtSkuId);
        tvSalePrice = (TextView) findViewById(R.id.tvSalePrice);
        tvSkuRemarks= (TextView) findViewById(R.id.txtSkuRemarks);
        tvAutoId = (TextView) findViewById(R.id.tvAutoId);
        btnAdd = (Button) findViewById(R.id.btnPlus);
        btnLess= (Button) findViewById(R.id.btnminus);
        btnUpdate= (Button) findViewById(R.id.btnUpdate);
        btnDel = (Button) findViewById(R.id.btnDel);
        number = (EditText) findViewById(R.id.editQty);
        animSlideup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // quantity is still the int default 0 here, so the field reads "0" until the extras replace
        // it; with no extras it stays 0.
        number.setText("" +quantity);
        number.setSelectAllOnFocus(true);
        SkuImage.startAnimation(animSlideup);
        // Extras are optional. Without them quantity stays 0 and the text views keep their layout
        // text, which the Update and Delete guards then test for emptiness.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // cart item passed in as JSON
            String cartModel = bundle.getString("cartModel");
            Gson gson = new Gson();
            // Gson returns null for a null string, so a bundle without a cartModel entry fails on
            // the next line.
            CartModel cartModelModel = gson.fromJson(cartModel, CartModel.class);
            // The progress bar is visible only while the image loads; each of the three ending
            // callbacks hides it again.
            ImageLoader.getInstance().displayImage(cartModelModel.getSKUImageUrl1(), SkuImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progressBar.setVisibility(View.GONE);
                }
            });
            tvItemName.setText(cartModelModel.getSKUName());
            tvAutoId.setText(cartModelModel.getAutoId());
            tvSKUID.setText (cartModelModel.getSKUId());
            tvSalePrice.setText("RS."+cartModelModel.getSKUSalePrice());
            // Qty arrives as decimal text and the cast truncates, e.g. "2.0" gives 2 and "2.9"
            // gives 2. Non-numeric text makes parseDouble throw NumberFormatException.
            quantity = ((int)Double.parseDouble(cartModelModel.getQty()));
            number.setText(""+quantity);
            tvSkuRemarks.setText(cartModelModel.getSKURemarks());

        }

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // No upper bound. Text typed into the field is never read back into quantity, so
                // the next press overwrites it with the counter's value.
                quantity++;
                number.setText(""+quantity);
            }
        });

        btnLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Floor of 1: at 1, or at 0 when no extras came, the press changes nothing, so
                // minus never reaches or goes below 0.
                if(quantity>1) {
                    quantity--;
                    number.setText("" + quantity);
                }
            }
        });


        btnDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The ids are read back from the text views filled in onCreate, not from the
                // parsed model, so the guard checks what the screen shows.
                if (tvSKUID.getText().length() > 0) {
                    // These assignments must happen before RowDeleteFromCart, because its
                    // getParams reads the fields rather than taking arguments.
                    CRMId = ConnectionSource.CRMId;
                    AutoId = tvAutoId.getText().toString();
                    SKUId = tvSKUID.getText().toString();
                    RowDeleteFromCart();
                } else {
                    Toast.makeText(ProductQtyActivity.this, "Product Selection Failed", Toast.LENGTH_LONG).show();
                }

            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tvSKUID.getText().length() > 0) {
                    CRMId = ConnectionSource.CRMId;
                    AutoId = tvAutoId.getText().toString();
                    SKUId = tvSKUID.getText().toString();
                    // Sends the field's text as typed, not quantity, so a typed, empty or
                    // non-numeric value is posted unchanged.
                    Qty= number.getText().toString();
                    RowUpdateFromCart();
                } else {
                    Toast.makeText(ProductQtyActivity.this, "Product Selection Failed", Toast.LENGTH_LONG).show();
                }

            }
        });

    }
    /**
     * Queues a POST to CartRowUpdate. Volley delivers the reply on the main thread to
     * UpdateparseData; any network or HTTP error only shows Volley's error text and leaves the
     * screen as it is.
     */
    private void RowUpdateFromCart() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,WebUrl+"/CartRowUpdate",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UpdateparseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ProductQtyActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("AutoId", AutoId);
                map.put("SKUId", SKUId);
                map.put("CRMID", CRMId);
                // Only the update call carries a quantity; the delete request sends the three ids
                // alone.
                map.put("Qty", Qty);


                return map;
            }
        };

        RequestQueue requestQueue = ConnectionSource.requestQueue(this);

        requestQueue.add(stringRequest);
    }

    /**
     * Turns the CartRowUpdate reply into a toast and, on success, a move to the cart list.
     */
    public void UpdateparseData(String msg)
    {
        // drop the first and last character wrapping the JSON
        if (msg.length() > 2)
        {
            // For example a body [{"Message":"x"}] becomes {"Message":"x"}. A body of two
            // characters or fewer is parsed unchanged.
            msg = msg.substring(1, msg.length() - 1);
        }

        try {
            JSONObject jsonObject = new JSONObject(msg);

            // getString throws JSONException when the key is absent. That is caught below, and
            // the user sees the error.
            String ModelMsg = jsonObject.getString("Message");

            String ErrorStatus = jsonObject.getString("ErrorStatus");

            // Both tests must pass: ErrorStatus "0" with any other message only toasts that
            // message and stays on this screen.
            if (ErrorStatus.equals("0") && ModelMsg.equals("Row Updated Successfully")) {


                Toast.makeText(ProductQtyActivity.this, ModelMsg, Toast.LENGTH_LONG).show();
                // No flags are set and finish() is not called, so this screen stays on the back
                // stack under the cart list.
                Intent intent = new Intent(ProductQtyActivity.this, ShowViewCart.class);
                startActivity(intent);
            }
            else
            {
                Toast.makeText(ProductQtyActivity.this, ModelMsg, Toast.LENGTH_LONG).show();

            }

        } catch (JSONException e) {
            // Parse failures show the error, with no navigation.
            e.printStackTrace();
            Toast.makeText(ProductQtyActivity.this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }




    /**
     * Queues a POST to CartRowDelete with the three ids stored by the Delete handler; its reply
     * goes to parseData.
     */
    private void RowDeleteFromCart() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,WebUrl+"/CartRowDelete",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ProductQtyActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("AutoId", AutoId);
                map.put("SKUId", SKUId);
                map.put("CRMID", CRMId);


                return map;
            }
        };

        RequestQueue requestQueue = ConnectionSource.requestQueue(this);

        requestQueue.add(stringRequest);
    }
    /**
     * Mirrors UpdateparseData for the delete reply, accepting only ErrorStatus "0" together with
     * the exact "Row Deleted Successfully" text.
     */
    public void parseData(String msg)
    {
        // drop the first and last character wrapping the JSON
        if (msg.length() > 2)
        {
            msg = msg.substring(1, msg.length() - 1);
        }

        try {
            JSONObject jsonObject = new JSONObject(msg);

            String ModelMsg = jsonObject.getString("Message");

            String ErrorStatus = jsonObject.getString("ErrorStatus");

            if (ErrorStatus.equals("0") && ModelMsg.equals("Row Deleted Successfully")) {

                Toast.makeText(ProductQtyActivity.this, ModelMsg, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(ProductQtyActivity.this, ShowViewCart.class);
                startActivity(intent);
            }
            else
            {
                Toast.makeText(ProductQtyActivity.this, ModelMsg, Toast.LENGTH_LONG).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ProductQtyActivity.this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }


    // ++++++++++++++++Create Menu Option++++++++++++++++++
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the shared main menu and hides its search entry; returning true lets the menu
        // show.
        getMenuInflater().inflate(R.menu.main, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_Search);

        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here; the superclass default decides.
        return super.onOptionsItemSelected(item);
    }
}
