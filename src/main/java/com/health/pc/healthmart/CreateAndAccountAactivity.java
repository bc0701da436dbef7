/*
 * The button copies the five form fields into member strings and calls CreateAccount, which posts
 * them to the CreateAccount API on the shared Volley queue; getParams reads the members when the
 * request is sent. parseData strips the reply's outer brackets and toasts its message. Only for
 * status "0" with the exact success text does it hand the reply object to
 * LoginAactivity.keepSignIn and then finish. No field is checked on the device, so empty values
 * are posted as they are.
 */
package com.health.pc.healthmart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Sign-up form posted to CreateAccount; the new customer is then signed in as LoginAactivity
 * signs one in, and the screen closes.
 */
public class CreateAndAccountAactivity extends AppCompatActivity {
    /**
     * Built when the activity object is made, from ConnectionSource.WebURL, which must be set by
     * then.
     */
    String WebUrl = ConnectionSource.WebURL + "/myapi";
    EditText txtFirstName, txtLastName, txtEmail, txtCellNo, txtPassword;
    Button btnCreateAccount;
    String FirstName = "", LastName = "", Email = "", CellNo = "", Password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createandaccountaactivity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        txtFirstName = (EditText) findViewById(R.id.txtFirstName);
        txtLastName = (EditText) findViewById(R.id.txtLastName);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtCellNo = (EditText) findViewById(R.id.txtCellNo);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnCreateAccount = (Button) findViewById(R.id.btnCreateAccount);

        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstName = txtFirstName.getText().toString();
                LastName = txtLastName.getText().toString();
                Email = txtEmail.getText().toString();
                CellNo = txtCellNo.getText().toString();
                Password = txtPassword.getText().toString();
                // Sends on every tap, so two quick taps send two requests.
                CreateAccount();
            }
        });
    }

    private void CreateAccount() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUrl + "/CreateAccount",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The form stays as typed, so the user can try again.
                        Toast.makeText(CreateAndAccountAactivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("FirstName", FirstName);
                params.put("LastName", LastName);
                params.put("Email", Email);
                params.put("CellNo", CellNo);
                params.put("Password", Password);
                return params;
            }
        };
        ConnectionSource.requestQueue(this).add(stringRequest);
    }

    public void parseData(String response) {
        // The reply is a one-element array; cutting its first and last characters, e.g. [{...}] to
        // {...}, leaves the object to parse. Replies of two characters or fewer stay unchanged and
        // the parse throws.
        if (response.length() > 2) {
            response = response.substring(1, response.length() - 1);
        }
        try {
            JSONObject jsobj = new JSONObject(response);
            String TaskMessage = jsobj.getString("Message");
            String status = jsobj.getString("ErrorStatus");
            Toast.makeText(this, TaskMessage, Toast.LENGTH_LONG).show();
            // keepSignIn needs CRMId and AccountName in this reply; if either is missing it
            // throws, the catch below logs it, and the screen stays open.
            if (status.equals("0") && TaskMessage.equals("Account Created Successfully")) {
                LoginAactivity.keepSignIn(this, jsobj);
                // Closes only on success; for any other message the toast is the only feedback.
                finish();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
