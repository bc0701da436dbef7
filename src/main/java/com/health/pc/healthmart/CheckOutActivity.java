/*
 * Collects delivery details for the current cart and posts them as form fields to the
 * CreateCheckOut API. onCreate shows the GrossTotal and TotalProduct the caller passed in. The
 * button copies each field into a member string, checks the required ones and calls SubmitOrder,
 * whose getParams reads those members when Volley sends the request. parseData reads the bracketed
 * JSON reply, toasts its message and moves to MainActivity only on the exact success message.
 */
package com.health.pc.healthmart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import babu.pc.babugee.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the GrossTotal and TotalProduct extras, takes the delivery details and posts them with
 * the customer's id to CreateCheckOut, which turns the cart into an order.
 */
public class CheckOutActivity extends AppCompatActivity {

    private String WebUrl = ConnectionSource.WebURL+"/myapi";
    TextView tvGrossTotal, tvTotalProduct;
    EditText etFirstName, etLastName, etEmail, etCellNo, etAddress, etAddress2, etAreaName, etRemarks;
    Button btnSubmitOrder;
    /**
     * Kept as members so the anonymous request can read them when its body is built; they hold the
     * values from the last button press.
     */
    String CRMId="",GrossTotal="",FirstName="",LastName="",Email="",CellNo="",Address="",Address2="",AreaName="",Remarks="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Null if the caller passed no GrossTotal extra; the same value is shown here and later
        // posted as both GrossTotal and NetAmount.
        GrossTotal = getIntent().getStringExtra("GrossTotal");
        tvGrossTotal = (TextView)findViewById(R.id.tvGrossTotal);
        tvTotalProduct = (TextView)findViewById(R.id.tvTotalProduct);
        tvGrossTotal.setText(GrossTotal);
        tvTotalProduct.setText(getIntent().getStringExtra("TotalProduct"));

        etFirstName = (EditText)findViewById(R.id.etFirstName);
        etLastName = (EditText)findViewById(R.id.etLastName);
        etEmail = (EditText)findViewById(R.id.etEmail);
        etCellNo = (EditText)findViewById(R.id.etCellNo);
        etAddress = (EditText)findViewById(R.id.etAddress);
        etAddress2 = (EditText)findViewById(R.id.etAddress2);
        etAreaName = (EditText)findViewById(R.id.etAreaName);
        etRemarks = (EditText)findViewById(R.id.etRemarks);

        btnSubmitOrder = (Button)findViewById(R.id.btnSubmitOrder);
        btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the shared sign-in state at tap time, so it belongs to whoever is
                // signed in then, and it is empty if nobody is.
                CRMId = ConnectionSource.CRMId;
                FirstName = etFirstName.getText().toString();
                LastName = etLastName.getText().toString();
                Email = etEmail.getText().toString();
                CellNo = etCellNo.getText().toString();
                Address = etAddress.getText().toString();
                Address2 = etAddress2.getText().toString();
                AreaName = etAreaName.getText().toString();
                Remarks = etRemarks.getText().toString();
                // First name, last name, email, cell number and first address line are required,
                // while Address2, AreaName and Remarks may be empty. Text made only of spaces
                // passes this check.
                if (FirstName.length()==0 || LastName.length()==0 || Email.length()==0 || CellNo.length()==0 || Address.length()==0) {
                    Toast.makeText(CheckOutActivity.this, "Please fill all required fields", Toast.LENGTH_LONG).show();
                } else {
                    SubmitOrder();
                }
            }
        });
    }

    /** INSERT DATA ON THE DATABASE ***/
    private void SubmitOrder() {
        // The fields go in the POST body through getParams, which Volley calls when it sends the
        // request, not when the request is created.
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
                        // Network and HTTP failures show Volley's error text; the form stays
                        // filled, so the user can retry.
                        Toast.makeText(CheckOutActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CRMID", CRMId);
                params.put("GrossTotal", GrossTotal);
                params.put("FirstName", FirstName);
                params.put("LastName", LastName);
                params.put("Email", Email);
                params.put("Address", Address);
                params.put("Address2", Address2);
                // AreaId is always "1" and DeliveryCharges always "0", so NetAmount equals
                // GrossTotal.
                params.put("AreaId", "1");
                params.put("AreaName", AreaName);
                params.put("DeliveryCharges", "0");
                params.put("NetAmount", GrossTotal);
                params.put("CellNo", CellNo);
                params.put("Remarks", Remarks);
                params.put("Reason", "");
                return params;
            }
        };
        ConnectionSource.requestQueue(this).add(stringRequest);
    }

    public void parseData(String response) {
        // your response starts with '[' and ends with ']'
        if(response.length()>2) {
            // Cutting the first and last characters turns [{...}] into {...}. Replies of two
            // characters or fewer are parsed unchanged and fail.
            response = response.substring(1, response.length() - 1);
        }
        try {
            JSONObject jsobj = new JSONObject(response);
            String TaskMessage= jsobj.getString("Message");
            String status =jsobj.getString("ErrorStatus");
            Toast.makeText(this, TaskMessage, Toast.LENGTH_LONG).show();
            // Both status "0" and this exact message text are needed; any other wording keeps the
            // user here with only the toast.
            if(status.equals("0") && TaskMessage.equals("your order has been submitted")){
                // MainActivity starts on top; this screen is not finished, so Back returns to it.
                Intent i = new Intent(CheckOutActivity.this,MainActivity.class);
                startActivity(i);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
