/*
 * Fetches the customer's cart from the CartDetail endpoint on a background task while a blocking
 * progress dialog shows. When the result arrives it fills the list and the gross total.
 * onPostExecute writes GrossTotal's text and TotalProduct, which the Proceed button reads later. A
 * failed fetch only shows a Toast and leaves the list empty.
 */
package com.health.pc.healthmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import babu.pc.babugee.R;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in customer's cart lines and their gross total. A tap on a line opens
 * ProductQtyActivity with that line; Proceed hands the total and the line count to CheckOutActivity.
 */
public class ShowViewCart extends AppCompatActivity {

    private ListView lvCart;
    private ProgressDialog dialog;
    private String WebUrl = ConnectionSource.WebURL+"/myapi";
    TextView GrossTotal;
    Button ProceedOrder;
    double TotalProduct=0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showviewcart);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        GrossTotal = (TextView)findViewById(R.id.tvGrossTotal);
        lvCart = (ListView)findViewById(R.id.lvCart);

        ProceedOrder = (Button)findViewById(R.id.btnOrderProceed);
        ProceedOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShowViewCart.this,CheckOutActivity.class);
                i.putExtra("GrossTotal",GrossTotal.getText().toString());
                // Both extras go as strings. The gross total goes exactly as displayed, and the
                // line count goes by concatenating a double, so three lines become "3.0" and an
                // unfinished fetch sends "0.0".
                i.putExtra("TotalProduct", "" +TotalProduct);
                startActivity(i);
            }
        });

        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        // Not cancelable, so the user cannot back out of the dialog; only onPostExecute or
        // onDestroy dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage("Loading. Please wait...");

        // The customer is chosen by the CRMId static, which must already be set when this screen
        // opens. The fetch starts once per onCreate.
        new JSONTask().execute(WebUrl+"/CartDetail?CRMId="+ConnectionSource.CRMId);
    }

    /**
     * Adds each line's total in list order. An empty cart gives 0.0, and totals of 120.0 and 35.5
     * give 155.5.
     */
    private double getTotalPrice(List<CartModel> cartModelList) {
        double sum = 0.0;
        for (int i = 0; i < cartModelList.size(); i++) {
            sum = sum + cartModelList.get(i).getTotal();
        }
        return sum;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, so a fetch still running at destroy
        // time does not leave the dialog attached to a dead window.
        dialog.dismiss();
        super.onDestroy();
    }

    public class JSONTask extends AsyncTask<String, String, List<CartModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        /**
         * Reads the whole body into one string, unwraps it and maps each cartDetail entry to a
         * CartModel with Gson. Any URL, I/O or JSON failure is printed and null is returned, which
         * onPostExecute treats as a failed fetch.
         */
        @Override
        protected List<CartModel> doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                String response = buffer.toString();
                // your response starts with '[' and ends with ']'
                if(response.length()>2) {
                    response = response.substring(1, response.length() - 1);
                }

                JSONObject parentObject = new JSONObject(response);
                JSONArray parentArray = parentObject.getJSONArray("cartDetail");
                List<CartModel> cartModelList = new ArrayList<>();

                Gson gson = new Gson();
                for (int i = 0; i < parentArray.length(); i++) {
                    JSONObject finalObject = parentArray.getJSONObject(i);
                    // Each entry is turned back into text and handed to Gson, which fills
                    // CartModel's fields from the matching keys.
                    CartModel cartModel = gson.fromJson(finalObject.toString(), CartModel.class);
                    cartModelList.add(cartModel);
                }
                return cartModelList;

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
            return null;
        }

        @Override
        protected void onPostExecute(final List<CartModel> result) {
            super.onPostExecute(result);
            dialog.dismiss();

            if (result != null) {
                // Concatenation prints the double as it is, so 155.5 shows as "155.5", with no
                // currency sign and no fixed decimals.
                GrossTotal.setText(""+getTotalPrice(result));
                TotalProduct = result.size();
                lvCart.setAdapter(new CartAdapter(getApplicationContext(), R.layout.row_showviewcart, result));
                lvCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(ShowViewCart.this, ProductQtyActivity.class);
                        // The tapped line travels as its Gson JSON under "cartModel". The listener
                        // captures result, so index i always picks the line the adapter drew at
                        // that position.
                        intent.putExtra("cartModel", new Gson().toJson(result.get(i)));
                        startActivity(intent);
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "Not able to fetch data from server, please check Your Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds CartModel lines to row_showviewcart rows and reuses recycled rows through a ViewHolder
     * kept in each view's tag.
     */
    public class CartAdapter extends ArrayAdapter<CartModel> {

        private int resource;
        private List<CartModel> cartModelList;
        private LayoutInflater inflater;

        public CartAdapter(Context context, int resource, List<CartModel> objects) {
            super(context, resource, objects);
            cartModelList = objects;
            this.resource = resource;
            // getSystemService resolves to the enclosing activity here, because ArrayAdapter has
            // no such method.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Only new rows are inflated and looked up. A recycled convertView already carries its
            // holder in its tag, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(resource, null);
                holder.ivImage = (ImageView) convertView.findViewById(R.id.itImage);
                holder.tvSKUName = (TextView) convertView.findViewById(R.id.tvSKUName);
                holder.tvSKUSalePrice = (TextView) convertView.findViewById(R.id.tvSKUSalePrice);
                holder.tvQty = (TextView) convertView.findViewById(R.id.tvQty);
                holder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is rebound on each call, because a recycled row still shows the previous
            // line's data.
            CartModel cartModel = cartModelList.get(position);
            ImageLoader.getInstance().displayImage(cartModel.getSKUImageUrl1(), holder.ivImage);
            holder.tvSKUName.setText(cartModel.getSKUName());
            holder.tvSKUSalePrice.setText("Rs: "+cartModel.getSKUSalePrice());
            holder.tvQty.setText(cartModel.getQty());
            holder.tvTotal.setText(""+cartModel.getTotal());

            return convertView;
        }

        class ViewHolder {
            private ImageView ivImage;
            private TextView tvSKUName;
            private TextView tvSKUSalePrice;
            private TextView tvQty;
            private TextView tvTotal;
        }
    }
}
