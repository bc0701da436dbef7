/*
 * Fetches the signed-in customer's order history from the shop web API, lists it and opens the
 * detail screen for a tapped order. onCreate prepares a progress dialog and starts JSONTask with a
 * URL carrying ConnectionSource.CRMId. The task shows the dialog, then downloads and parses off
 * the main thread. Back on the main thread it dismisses the dialog and either binds HistoryAdapter
 * with a click listener or shows a toast when the result is null. The dialog is the one piece of
 * state the activity and the task share.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import babu.pc.babugee.R;

import com.google.gson.Gson;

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
 * The signed-in customer's past orders with their number, date, amount and status. A tap opens
 * ViewHistoryDetail with that order's OrderNo.
 */
public class YourHistoryActivity extends AppCompatActivity {

    private ListView lvHistory;
    private ProgressDialog dialog;
    /**
     * Built from ConnectionSource.WebURL once, when the activity object is constructed, so a later
     * change to that static field does not reach an activity that already exists.
     */
    private String WebUrl = ConnectionSource.WebURL+"/myapi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yourhistory);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        lvHistory = (ListView)findViewById(R.id.lvHistory);

        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        // Not cancelable, so it stays up for the whole request; only onPostExecute and onDestroy
        // take it down.
        dialog.setCancelable(false);
        dialog.setMessage("Loading. Please wait...");

        // CRMId is appended as it stands; with an empty CRMId the query ends in "CRMId=".
        new JSONTask().execute(WebUrl+"/Orderhistory?CRMId="+ConnectionSource.CRMId);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here too because the task may still be running when the activity goes away,
        // and a dialog left on a destroyed activity's window makes Android report a leaked window.
        dialog.dismiss();
        super.onDestroy();
    }

    public class JSONTask extends AsyncTask<String, String, List<OrderHistoryModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected List<OrderHistoryModel> doInBackground(String... params) {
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
                    // Drops the first and last character whatever they are, so "[{...}]" becomes
                    // the single object inside. A body of two characters or fewer, such as "[]",
                    // is left alone; parsing it below as an object throws JSONException and the
                    // method returns null.
                    response = response.substring(1, response.length() - 1);
                }

                JSONObject parentObject = new JSONObject(response);
                JSONArray parentArray = parentObject.getJSONArray("orderHistoryDetail");
                List<OrderHistoryModel> orderModelList = new ArrayList<>();

                Gson gson = new Gson();
                for (int i = 0; i < parentArray.length(); i++) {
                    JSONObject finalObject = parentArray.getJSONObject(i);
                    // Each element is turned back into text and given to Gson, which fills
                    // OrderHistoryModel by matching JSON keys to its fields; the list keeps the
                    // server's order.
                    orderModelList.add(gson.fromJson(finalObject.toString(), OrderHistoryModel.class));
                }
                return orderModelList;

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
            // Every caught failure ends here, including a non-success HTTP status, for which
            // getInputStream throws IOException; onPostExecute reports null as a connection
            // problem.
            return null;
        }

        @Override
        protected void onPostExecute(final List<OrderHistoryModel> result) {
            super.onPostExecute(result);
            dialog.dismiss();

            // An empty list is not null: it binds a list with no rows and shows no toast.
            if (result != null) {
                lvHistory.setAdapter(new HistoryAdapter(getApplicationContext(), R.layout.row_yourhistory, result));
                lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The listener reads the same result list the adapter shows, so position i
                        // names the tapped row.
                        openOrder(result.get(i).getOrderNo());
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "Not able to fetch data from server, please check Your Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void openOrder(String orderNo) {
        Intent intent = new Intent(YourHistoryActivity.this, ViewHistoryDetail.class);
        // The order number travels under the extra key "OrderNo".
        intent.putExtra("OrderNo", orderNo);
        startActivity(intent);
    }

    public class HistoryAdapter extends ArrayAdapter<OrderHistoryModel> {

        private int resource;
        private List<OrderHistoryModel> orderModelList;
        private LayoutInflater inflater;

        public HistoryAdapter(Context context, int resource, List<OrderHistoryModel> objects) {
            super(context, resource, objects);
            orderModelList = objects;
            this.resource = resource;
            // getSystemService here is the enclosing activity's, since ArrayAdapter has no such
            // method; super was given the application context.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is offered, and all four texts
            // are set on every call so a reused row never keeps the previous order's values.
            if (convertView == null) {
                convertView = inflater.inflate(resource, null);
            }
            ((TextView) convertView.findViewById(R.id.tvOrderNo)).setText(orderModelList.get(position).getOrderNo());
            ((TextView) convertView.findViewById(R.id.tvOrderDate)).setText(orderModelList.get(position).getOrderDate());
            ((TextView) convertView.findViewById(R.id.tvNetAmount)).setText(orderModelList.get(position).getNetAmount());
            ((TextView) convertView.findViewById(R.id.tvStatus)).setText(orderModelList.get(position).getStatus());
            return convertView;
        }
    }
}
