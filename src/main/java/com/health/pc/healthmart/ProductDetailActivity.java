/*
 * Shows one product fetched from the server by SKU and lets the user pick a quantity and add it to
 * the cart. onCreate wires the views and the quantity buttons, sets up the image loader, and
 * starts JSONTask on the product URL built from the "SKUId" extra. JSONTask reads the reply off
 * the UI thread and maps its "productDetail" array to ProductModel objects with Gson;
 * onPostExecute fills the views from the first one and copies its id, name, prices and image URL
 * into static ConnectionSource fields. The add-to-cart click reads that SKU number back. If
 * ConnectionSource.CRMId is empty it opens the login screen; otherwise it posts the item with
 * AddProductInCart, opens the cart screen, and parseData toasts the server's reply.
 */
package com.health.pc.healthmart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends AppCompatActivity {
    private ImageView SkuImage;
    private ProgressBar progressBar;
    private TextView tvItemName, tvCategory, tvSalePrice, tvSkuRemarks,tvRetail;
    private ProgressDialog dialog;
    /**
     * Base path for both calls: "/product" for the detail fetch and "/CreateCart" for the cart
     * post are appended to it.
     */
    String WebUrl = ConnectionSource.WebURL + "/myapi";
    EditText number;
    Button btnAdd, btnDelete, btnLess, btnaddtocart;
    private Button btnDisc;
    public static SQLiteHelper sqLiteHelper;
    /**
     * Current count shown in the Qty field; the +/- buttons change it, and the add-to-cart click
     * replaces it with whatever text is typed.
     */
    int quantity;
    Animation animSlideup;
    /**
     * CRMId, SKUId and SKUQty are filled by the add-to-cart click just before AddProductInCart.
     * WhereSKUId starts as the raw extra and becomes the query string for the product URL.
     */
    String CRMId = "",SKUId = "", SKUQty = "",WhereSKUId="";
    TextView smsCountTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetail_activity);
        SkuImage = (ImageView) findViewById(R.id.SkuImage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvItemName = (TextView) findViewById(R.id.txtItemName);
        tvCategory = (TextView) findViewById(R.id.txtCategory);
        tvSalePrice = (TextView) findViewById(R.id.tvSalePrice);
        btnDisc = (Button)findViewById(R.id.btndisc);
        tvSkuRemarks = (TextView) findViewById(R.id.txtSkuRemarks);
        tvRetail = (TextView)findViewById(R.id.tvRPrice);
        btnAdd = (Button) findViewById(R.id.btnPlus);
        btnLess = (Button) findViewById(R.id.btnminus);
        btnaddtocart = (Button)findViewById(R.id.btn_proceed);
        number = (EditText) findViewById(R.id.Qty);
        // Seeded from the shared order quantity, which the add-to-cart click sets back to 1 after
        // a post.
        quantity = ConnectionSource.OrderDetail_ItemQty;
        animSlideup = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_up);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        number.setText("" + quantity);

        SkuImage.startAnimation(animSlideup);

        WhereSKUId = getIntent().getStringExtra("SKUId");


        // An empty id leaves WhereSKUId empty, so the fetch goes to "/product" with no query; an
        // id of "42" becomes "?SKUId=42".
        if (WhereSKUId.length() > 0){
            WhereSKUId = "?SKUId=" + WhereSKUId;
        }


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound here; quantity and the text field are kept in step.
                quantity++;

                number.setText("" + quantity);
            }
        });


        btnLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at 1, so the buttons never take it below 1; only typed text can,
                // and that is checked on add-to-cart.
                if (quantity >1) {
                    quantity--;
                    number.setText("" + quantity);
                }
            }
        });

        btnaddtocart.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The typed text is read again here, so manual edits override quantity; empty text
                // or a value of 0 or less only shows a toast.
                if(number.getText().length()>0 )
                {
                    // The typed value wins over the button count: after pressing + twice from 1,
                    // typing 5 posts 5, not 3.
                    quantity = Integer.parseInt(number.getText().toString());
                    if (quantity>0) {

                        // An empty CRMId sends the user to LoginAactivity instead of posting, with
                        // the SKU and quantity passed as string extras.
                        if (ConnectionSource.CRMId.equals(""))
                        {
                            Intent intent = new Intent(ProductDetailActivity.this, LoginAactivity.class);
                            // OrderDetail_ItemSno is set by onPostExecute; before a product has
                            // loaded it still holds whatever value was there before.
                            intent.putExtra("SKUId",""+ConnectionSource.OrderDetail_ItemSno);
                            intent.putExtra("SKUQty",""+quantity);
                            startActivity(intent);
                        }
                        else {
                            // Order matters: the quantity is copied into the string fields posted by
                            // AddProductInCart before the shared quantity is reset to 1, so the reset
                            // does not change what is posted.
                            ConnectionSource.OrderDetail_ItemQty = quantity;
                            CRMId = ConnectionSource.CRMId;
                            SKUId =""+ConnectionSource.OrderDetail_ItemSno;
                            SKUQty =""+ConnectionSource.OrderDetail_ItemQty;
                            ConnectionSource.OrderDetail_ItemQty = 1;
                            AddProductInCart();
                            // The cart screen opens as soon as the request is queued, without
                            // waiting for its reply.
                            Intent intent = new Intent(ProductDetailActivity.this, ShowViewCart.class);
                            startActivity(intent);
                        }
                    }
                    else {
                        Toast.makeText(ProductDetailActivity.this, "Select Valid Quantity.", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(ProductDetailActivity.this, "Select Valid Quantity.", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute or
        // onDestroy dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading. Please wait...");

        // Images are kept in the memory and disk caches, so reopening the same product need not
        // download the picture again.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // The loader must be initialised here, before onPostExecute calls displayImage.
        ImageLoader.getInstance().init(config);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Started last because onPreExecute shows the dialog built above; with an id of "42" the
        // URL is WebUrl + "/product?SKUId=42".
        new JSONTask().execute(WebUrl + "/product"+WhereSKUId);

    }

    /**
     * Posts CRMID, SKUId and SKUQty as form fields, copied from the fields set by the add-to-cart
     * click.
     */
    private void AddProductInCart() {
        // Copied now, as the fields change with the next tap before Volley reads them.
        final String CRMId = this.CRMId, SKUId = this.SKUId, SKUQty = this.SKUQty;
        // The reply reaches parseData on the main thread. A network or HTTP error instead toasts
        // the VolleyError text.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUrl+"/CreateCart",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Showing toast
                        Toast.makeText(ProductDetailActivity.this,error.toString(),Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("CRMID", CRMId);
                params.put("SKUId",SKUId);
                params.put("SKUQty",SKUQty);

                return params;
            }
        };

        //Creating a Request Queue
        RequestQueue requestQueue = ConnectionSource.requestQueue(this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the server's Message; a reply that does not parse as JSON shows the error.
     */
    public void parseData(String response) {
        String json = response;
        // The server wraps the JSON in one extra character on each side
        if(json.length()>2){
            json = json.substring(1,json.length()-1);
        }

        try {
            JSONObject obj = new JSONObject(json);
            // getString throws JSONException when either key is missing. That lands in the catch
            // below and toasts the exception text.
            String jsonMessage = obj.getString("Message");
            String jsonValue = obj.getString("ErrorStatus");

            // Both branches toast jsonMessage. ErrorStatus "0" together with that exact text is
            // the case treated as success.
            if (jsonValue.equals("0") && jsonMessage.equals("Cart Updated Successfully")) {
                Toast.makeText(ProductDetailActivity.this,jsonMessage,Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ProductDetailActivity.this,jsonMessage,Toast.LENGTH_LONG).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ProductDetailActivity.this,e.toString(),Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Fetches the product over plain HttpURLConnection. params[0] must be the full URL. The result
     * is the parsed list, or null if any step fails. The dialog is shown before the fetch and
     * dismissed after it.
     */
    public class JSONTask extends AsyncTask<String, String, List<ProductModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.show();
        }

        @Override
        protected List<ProductModel> doInBackground(String... params) {

            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // For HTTP error codes, getInputStream throws an IOException, so a 404 or 500
                // reply ends in the catch below and returns null.
                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                // readLine strips line breaks, so the lines are joined with nothing between them;
                // JSON does not need them.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                String responseString = buffer.toString();

                // The server wraps the JSON in one extra character on each side
                if (responseString.length() > 2) {
                    responseString = responseString.substring(1, responseString.length() - 1);
                }

                // The expected reply is an object whose "productDetail" key holds an array of
                // product objects. A missing key throws JSONException.
                JSONObject parentObject = new JSONObject(responseString);
                JSONArray parentArray = parentObject.getJSONArray("productDetail");

                List<ProductModel> productModelList = new ArrayList<>();

                Gson gson = new Gson();
                for (int i = 0; i < parentArray.length(); i++) {
                    JSONObject finalObject = parentArray.getJSONObject(i);

                    // Each element is written back to text and handed to Gson, which fills
                    // ProductModel fields whose names match the JSON keys. Keys with no matching
                    // field are ignored, and fields with no key stay null.
                    ProductModel productModel = gson.fromJson(finalObject.toString(), ProductModel.class);
                    productModelList.add(productModel);
                }
                return productModelList;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The finally block runs after both the successful return and every catch, so the
                // connection is closed either way.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ProductModel> result) {
            super.onPostExecute(result);
            // The dialog is dismissed before branching, so the screen unblocks on success and on
            // failure alike.
            dialog.dismiss();

            // An unknown SKU comes back as an empty list and is reported like a failed fetch.
            if (result != null && !result.isEmpty()) {
                // Only the first product is used; any further array elements are ignored.
                ProductModel productModel = result.get(0);
                ConnectionSource.OrderDetail_ItemSno = Integer.parseInt(productModel.getSKUId());

                // The spinner is shown while the image loads and hidden on each end state: failed,
                // complete or cancelled.
                ImageLoader.getInstance().displayImage(productModel.getSKUImageURL1(), SkuImage, new ImageLoadingListener() {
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


                tvItemName.setText(productModel.getSKUName());
                tvCategory.setText(productModel.getCategory());
                tvSalePrice.setText("Rs." + productModel.getSalePrice());
                tvSkuRemarks.setText(productModel.getSKURemarks());
                tvRetail.setText("Rs." + productModel.getRetailPrice());
                btnDisc.setText(productModel.getSKUDiscPerc()+"% Off");
                // OR-ing keeps the view's existing paint flags and adds strike-through, so the
                // retail price shows crossed out next to the sale price.
                tvRetail.setPaintFlags(tvRetail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                ConnectionSource.OrderDetail_ItemSno = Integer.parseInt(productModel.getSKUId());
                ConnectionSource.OrderDetail_ItemName = productModel.getSKUName();
                // Prices arrive as strings and are parsed to double here. They are stored next to
                // the SKU number that the add-to-cart click reads.
                ConnectionSource.OrderDetail_ItemPrice = Double.parseDouble(productModel.getSalePrice());
                ConnectionSource.OrderDetail_ItemRetailPrice = Double.parseDouble(productModel.getRetailPrice());
                ConnectionSource.OrderDetail_SKUImageURL = productModel.getSKUImageURL1();

            } else {
                Toast.makeText(getApplicationContext(), "Not able to fetch data from server, please check Your Internet Connection.", Toast.LENGTH_SHORT).show();
                // No product is shown, so the shared SKU still names an earlier one.
                btnaddtocart.setEnabled(false);
            }
        }


    }


    @Override
    protected void onDestroy() {
        // A fetch still running must not keep this screen's dialog window up.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item with id action_Search opens ShowViewCart, the same screen the add-to-cart click
        // opens.
        if (item.getItemId() == R.id.action_Search) {
        Intent intent = new Intent(ProductDetailActivity.this, ShowViewCart.class);
                startActivity(intent);
            return true;
        }
        // The Up arrow goes back to the screen that opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
