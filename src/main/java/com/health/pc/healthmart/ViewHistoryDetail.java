/*
 * Shows the line items of one past order, chosen by the OrderNo extra in the launching intent.
 * onCreate finds the views, sets up the shared ImageLoader and starts JSONTask, which downloads
 * the order, strips the outer brackets and maps each entry of eachOrderHistoryDetail to a
 * HistoryDetailModel with Gson. onPostExecute binds the list to a ProductAdapter, whose
 * constructor writes the summed total into GrossTotal and the item count into TotalProduct. The
 * proceed button later reads both and passes them to CheckOutActivity, so the views must be found
 * before the task starts and the totals are only meaningful after a successful load.
 */
package com.health.pc.healthmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import babu.pc.babugee.R;

import com.android.volley.Request;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewHistoryDetail extends AppCompatActivity implements AdapterView.OnItemClickListener{

    private ListAdapter adapter;
    private ListView lvProducts;
    private ProgressDialog dialog;
    /**
     * Base for every endpoint here; the order load, for example, becomes ConnectionSource.WebURL +
     * "/myapi/Eachorderhistory?OrderNo=" + the order number.
     */
    private String WebUrl = ConnectionSource.WebURL+"/myapi";
    DecimalFormat formatData = new DecimalFormat("#.##");
    /**
     * SKUId, AutoId and CRMId are sent as form fields by the POST requests below; OrderNo comes
     * from the intent and selects which order is loaded.
     */
    String WhereCatgId="",CRMId="",SKUId="",AutoId="",OrderNo="";
    /**
     * Filled by the ProductAdapter constructor with the summed item totals and read back as text
     * when the proceed button is tapped.
     */
    TextView GrossTotal;
    Button ProceedOrder;
    int quantity;
    String Qty="";
    /**
     * Index into animationList, chosen in onCreate and read by runAnimationAgain.
     */
    int i =0;
    /**
     * Sum of getTotal over every loaded item, set when the adapter is built.
     */
    double GTotal=0.0;
    /**
     * Item count as a double. It is reset and counted up while parsing, then set again to the list
     * size in the adapter constructor, so both give the same number.
     */
    double TotalProduct=0.0;

    /**
     * Layout animations for the list rows; there is one entry, so index 0 is the only valid
     * choice.
     */
    int[] animationList = {
            R.anim.layout_animation_left_to_right
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_viewhistorydetail);

        // If the extra is absent this is null, and string concatenation puts the text "null" into
        // the request URL.
        OrderNo = getIntent().getStringExtra("OrderNo");

        ProceedOrder = (Button)findViewById(R.id.btnOrderProceed);
        // Sends the gross total exactly as displayed and TotalProduct as text; three items give
        // "3.0" because TotalProduct is a double.
        ProceedOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRMId = ConnectionSource.CRMId;
                Intent i = new Intent(ViewHistoryDetail.this,CheckOutActivity.class);
                i.putExtra("GrossTotal",GrossTotal.getText().toString());
                i.putExtra("TotalProduct", "" +TotalProduct);
                startActivity(i);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        GrossTotal = (TextView)findViewById(R.id.tvGrossTotal);

         // The dialog cannot be cancelled, so it stays up until onPostExecute or onDestroy
         // dismisses it. The dismiss call here comes before any show and has no effect.
         dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.dismiss();
        dialog.setMessage("Loading. Please wait...");

        // Images are cached in memory and on disk, so rows scrolled back into view do not download
        // again.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        // The singleton loader must be initialised before ProductAdapter.getView calls
        // displayImage.
        ImageLoader.getInstance().init(config);
        setSupportActionBar(toolbar);
         lvProducts = (ListView)findViewById(R.id.lvProducts);

        // With one animation, animationList.length - 1 is 0, so the test fails and i becomes 0,
        // selecting the only entry.
        if (i < (animationList.length - 1)) {
            i++;
        } else {
            i = 0;
        }
        // The animation is scheduled before any adapter is set, so it plays when the list next
        // lays out its rows.
        runAnimationAgain();

        // Runs after GrossTotal and lvProducts are assigned, since onPostExecute and the adapter
        // constructor write to both.
        new JSONTask().execute(WebUrl+"/Eachorderhistory?OrderNo="+OrderNo);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // A load still running must not keep this screen's dialog window up.
        dialog.dismiss();
        super.onDestroy();
    }

    /** INSERT DATA ON THE DATABASE ***/
    private void SubmitOrder() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUrl+"/CreateCheckOut",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ViewHistoryDetail.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CRMID", CRMId);
                params.put("GrossTotal", "0");
                params.put("FirstName","");
                params.put("LastName","");
                params.put("Email","test@test.com");
                params.put("Address","");
                params.put("Address2","");
                params.put("AreaId","1");
                params.put("AreaName","");
                params.put("DeliveryCharges","0");
                params.put("NetAmount","0");
                params.put("CellNo","");
                params.put("Remarks","");
                params.put("Reason","");
                return params;
            }
        };
        ConnectionSource.requestQueue(this).add(stringRequest);
    }

    /**
     * Handles the checkout POST response, which comes back as a JSON array wrapping one object.
     */
    public void parseData(String response) {
        // your response starts with '[' and ends with ']', if not
        // then check source of response
        // Actually [] should be removed or ignored
        if(response.length()>2) {
            // Drops the first and last characters, turning "[{...}]" into "{...}". A two-character
            // reply such as "[]" is kept whole, JSONObject then throws, and the exception is only
            // printed with no toast.
            response = response.substring(1, response.length() - 1);
        }
        try {
            // create json object by using response String
            JSONObject jsobj = new JSONObject(response);
            String TaskMessage= jsobj.getString("Message");
            String status =jsobj.getString("ErrorStatus");
            // Success needs both ErrorStatus "0" and this exact message text; any other reply
            // shows the server message and stays on this screen. A missing key makes getString
            // throw, which lands in the catch.
            if(status.equals("0") && TaskMessage.equals("your order has been submitted")){

                Toast.makeText(this, TaskMessage, Toast.LENGTH_LONG).show();
                // MainActivity is started without finishing this activity, so this screen remains
                // on the back stack.
                Intent i = new Intent(ViewHistoryDetail.this,MainActivity.class);
                startActivity(i);

            }else {
                Toast.makeText(this, TaskMessage, Toast.LENGTH_LONG).show();
            }



        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /** DELETE DATA ON THE DATABASE ***/
    private void RowDeleteFromCart() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUrl+"/CartRowDelete",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseDelete(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ViewHistoryDetail.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AutoId", AutoId);
                params.put("SKUId", SKUId);
                params.put("CRMID", CRMId);
                return params;
            }
        };
        ConnectionSource.requestQueue(this).add(stringRequest);
    }

    /**
     * Handles the row-delete POST response, using the same bracket stripping and status check as
     * parseData.
     */
    public void parseDelete(String response) {
        // your response starts with '[' and ends with ']', if not
        // then check source of response
        // Actually [] should be removed or ignored
        if(response.length()>2) {
            response = response.substring(1, response.length() - 1);
        }
        try {
            // create json object by using response String
            JSONObject jsobj = new JSONObject(response);
            String TaskMessage= jsobj.getString("Message");
            String status =jsobj.getString("ErrorStatus");
            // Only ErrorStatus "0" with this exact message counts as a successful delete; other
            // replies are shown as a toast.
            if(status.equals("0") && TaskMessage.equals("Row Deleted Successfully")){

                Toast.makeText(this, TaskMessage, Toast.LENGTH_LONG).show();
                // Opens a fresh instance of this screen to show the list again; this intent
                // carries no extras.
                Intent i = new Intent(this,ViewHistoryDetail.class);
                startActivity(i);

            }else {
                Toast.makeText(this, TaskMessage, Toast.LENGTH_LONG).show();
            }



        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Adds up each item's getTotal; an empty list gives 0.0, and totals of 150.0 and 49.5 give
     * 199.5.
     */
    private double getTotalPrice(List<HistoryDetailModel> productModelList) {
        double sum = 0.0;
        for (int i = 0; i < productModelList.size(); i++) {
            sum = sum + productModelList.get(i).getTotal();
        }
        return sum;
    }

    /**
     * Count of items returned as a double so it can be stored in TotalProduct.
     */
    private double getTotalProduct(List<HistoryDetailModel> productModelList) {
        return productModelList.size();
    }

    /**
     * Loads one order off the UI thread. onPreExecute shows the dialog, doInBackground fetches and
     * parses, and onPostExecute dismisses the dialog and binds the list. A null result marks any
     * failure.
     */
    public class JSONTask extends AsyncTask<String, String, List<HistoryDetailModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected List<HistoryDetailModel> doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                // params[0] is the full request URL built in onCreate; the connection uses the
                // default GET method.
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                // readLine removes line breaks, so the body is joined into one string, which JSON
                // parsing does not mind.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                String response = buffer.toString();
                // your response starts with '[' and ends with ']', if not
                // then check source of response
                // Actually [] should be removed or ignored
                if(response.length()>2) {
                    response = response.substring(1, response.length() - 1);
                }

                // Reset here so the count reflects only this response.
                TotalProduct=0.0;
                JSONObject parentObject = new JSONObject(response);

                    // getJSONArray throws if the key is missing or not an array, which ends in the
                    // JSONException catch and a null result.
                    JSONArray parentArray = parentObject.getJSONArray("eachOrderHistoryDetail");
                    List<HistoryDetailModel> productModelList = new ArrayList<>();

                            Gson gson = new Gson();
                            for (int i = 0; i < parentArray.length(); i++) {
                                JSONObject finalObject = parentArray.getJSONObject(i);
                                // Each entry is turned back into a JSON string so Gson can fill
                                // HistoryDetailModel fields by matching names.
                                HistoryDetailModel productModel = gson.fromJson(finalObject.toString(), HistoryDetailModel.class);
                                productModelList.add(productModel);
                                TotalProduct=TotalProduct+1;
                            }


                    // The finally block still runs after this return, closing the connection and
                    // the reader.
                    return productModelList;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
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
            // Reached only after a caught URL, I/O or JSON error, which onPostExecute treats as a
            // failed fetch.
            return null;
        }

        @Override
        protected void onPostExecute(List<HistoryDetailModel> result) {
            super.onPostExecute(result);
            // The dialog is dismissed before either branch, so it closes whether or not the load
            // worked.
            dialog.dismiss();

            if (result != null) {
                // Building the adapter is what updates GrossTotal and TotalProduct; an empty order
                // binds an empty list and shows 0.0.
                ProductAdapter adapter = new ProductAdapter(getApplicationContext(), R.layout.rowviewhistory, result);
                lvProducts.setAdapter(adapter);
                lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    }
                });


            } else {
                // Any null result gets this message, whether the cause was network access or an
                // unexpected response format.
                Toast.makeText(getApplicationContext(), "Not able to fetch data from server, please check Your Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Binds HistoryDetailModel rows to the rowviewhistory layout. Its constructor also computes
     * the order totals and writes them into the activity's fields and the GrossTotal view.
     */
    public class ProductAdapter extends ArrayAdapter {

        private int resource;
        private List<HistoryDetailModel> productModelList;
        private LayoutInflater inflater;

        public ProductAdapter(Context context, int resource, List<HistoryDetailModel> objects) {
            super(context, resource, objects);
            productModelList = objects;
            this.resource = resource;
            // Uses the enclosing activity's getSystemService rather than the context passed in.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            GTotal =getTotalPrice(productModelList);
            // Concatenation uses Double's text form, so 199.5 shows as "199.5" with no fixed
            // decimal places.
            GrossTotal.setText(""+GTotal);
            TotalProduct = getTotalProduct(productModelList);

        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when there is no recycled view. Its child views are
            // cached in a ViewHolder stored as the tag, so later reuse skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the row root's layout parameters from the XML are
                // not applied.
                convertView = inflater.inflate(resource, null);
                holder.ivImage = (ImageView) convertView.findViewById(R.id.itImage);
                holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tvOrderNo);
                holder.tvRowId = (TextView) convertView.findViewById(R.id.tvRowId);
                holder.tvSKUId = (TextView) convertView.findViewById(R.id.tvSKUId);
                holder.tvSKUName = (TextView) convertView.findViewById(R.id.tvSKUName);
                holder.tvSKURemarks = (TextView) convertView.findViewById(R.id.tvSKURemarks);
                holder.tvSKUSalePrice = (TextView) convertView.findViewById(R.id.tvSKUSalePrice);
                holder.tvRetailPrice = (TextView) convertView.findViewById(R.id.tvRetailPrice);
                holder.tvSKUDiscPerc = (TextView) convertView.findViewById(R.id.tvSKUDiscPerc);
                holder.tvQty = (TextView) convertView.findViewById(R.id.ttvQty);
                holder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);
                holder.tvGrossTotal = (TextView) convertView.findViewById(R.id.tvCellNo);
                holder.tvCRMId = (TextView) convertView.findViewById(R.id.ttvCRMId);
                holder.btnDeleted = (Button) convertView.findViewById(R.id.btnDeleted);
                holder.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
                holder.btnLess = (Button) convertView.findViewById(R.id.btnless);
                // Strike-through is set once when the row is created and stays on the view when it
                // is recycled.
                holder.tvRetailPrice.setPaintFlags(holder.tvRetailPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Looked up on every call because the progress bar is not cached in the ViewHolder.
            final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            final ViewHolder finalHolder = holder;
            // Loads the image asynchronously. The listener shows the progress bar while loading,
            // shows the image only on success and hides both spinner and image on failure or
            // cancel.
            ImageLoader.getInstance().displayImage(productModelList.get(position).getSKUImageUrl1(), holder.ivImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                    finalHolder.ivImage.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                    finalHolder.ivImage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    finalHolder.ivImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progressBar.setVisibility(View.GONE);
                    finalHolder.ivImage.setVisibility(View.INVISIBLE);
                }
            });
            // Every field is written on each call, so recycled rows never keep another item's
            // values.
            holder.tvOrderNo.setText(productModelList.get(position).getOrderNo());
            holder.tvRowId.setText(productModelList.get(position).getAutoId());
            holder.tvSKUId.setText(productModelList.get(position).getSKUId());
            holder.tvSKUName.setText(productModelList.get(position).getSKUName());
            holder.tvSKURemarks.setText(productModelList.get(position).getSKURemarks());
            // Numeric values are joined to an empty string so setText receives text; an int passed
            // directly would be taken as a string resource id.
            holder.tvSKUSalePrice.setText(""+productModelList.get(position).getSKUSalePrice());
            // Only the retail price gets the "Rs: " prefix; it is the struck-through figure.
            holder.tvRetailPrice.setText("Rs: "+productModelList.get(position).getRetailPrice());
            holder.tvQty.setText(""+productModelList.get(position).getQty());
            holder.tvTotal.setText(""+productModelList.get(position).getTotal());
            holder.tvSKUDiscPerc.setText(productModelList.get(position).getSKUDiscPerc());
            holder.tvCRMId.setText(productModelList.get(position).getCRMId());
            holder.tvGrossTotal.setText(""+productModelList.get(position).getGrossTotal());

            // Passes the tap to the ListView as an item click at this row's position with id 0, so
            // the list's item listener receives it.
            holder.btnDeleted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ListView) parent).performItemClick(view, position, 0);
                }
            });


            return convertView;
        }


        /**
         * Holds the row's child views found once at inflation; the delete, add and less buttons
         * are all looked up here.
         */
        class ViewHolder {
            private ImageView ivImage;
            private TextView tvOrderNo;
            private TextView tvRowId;
            private TextView tvSKUId;
            private TextView tvSKUName;
            private TextView tvSKURemarks;
            private TextView tvSKUSalePrice;
            private TextView tvRetailPrice;
            private TextView tvSKUDiscPerc;
            private TextView tvQty;
            private TextView tvTotal;
            private TextView tvGrossTotal;
            private TextView tvCRMId;
            private Button btnDeleted;
            private Button btnAdd;
            private Button btnLess;

        }

    }

    /**
     * Loads animationList[i], so i must be a valid index, and restarts the list's layout
     * animation.
     */
    private void runAnimationAgain() {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, animationList[i]);
        lvProducts.setLayoutAnimation(controller);
        lvProducts.scheduleLayoutAnimation();
    }





    /**
     * Inflates the shared main menu but hides the search action on this screen; returning true
     * lets the menu display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem Item = menu.findItem(R.id.action_Search);
        if (Item != null)
        {
            Item.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_Search) {
            // The search item is consumed here, so it never reaches the default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
