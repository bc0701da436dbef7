/*
 * Both sign-in paths end in Login, which posts Email, Password and ConnectionSource.SignInSource
 * to the Login API. For Google the password is empty and the source is "Google"; for the form the
 * source is reset to empty first. On the exact success message parseData stores the account
 * through keepSignIn, then either finishes or, when an SKUId was passed in, calls
 * AddProductInCart. That posts the item to CreateCart, and parseCart opens the cart on success and
 * finishes in every parsed case.
 */
package com.health.pc.healthmart;

import android.content.Context;
import android.content.Intent;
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
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the customer in by email and password or by Google, keeps the account in SignInInfo and
 * ConnectionSource, then either puts the item it was handed (SKUId, SKUQty) into the cart and
 * opens ShowViewCart, or just closes.
 */
public class LoginAactivity extends AppCompatActivity {
    String WebUrl = ConnectionSource.WebURL + "/myapi";
    /**
     * Request code that links the Google sign-in result in onActivityResult to the intent started
     * here.
     */
    private static final int RC_SIGN_IN = 9001;
    EditText txtEmail, txtPassword;
    Button btnLogin, btnGoogleSignIn;
    /**
     * SKUId and SKUQty stay empty unless the intent carried them; an empty SKUId means a plain
     * sign-in.
     */
    String Email = "", Password = "", SKUId = "", SKUQty = "";
    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginaactivity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnGoogleSignIn = (Button) findViewById(R.id.btnGoogleSignIn);

        // Sent by the add-to-cart buttons when nobody is signed in.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            SKUId = bundle.getString("SKUId", "");
            SKUQty = bundle.getString("SKUQty", "");
        }

        // Default Google sign-in that also asks for the email, which becomes the Login email.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build());

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so that a form login after an earlier Google attempt is not sent as a
                // Google login.
                ConnectionSource.SignInSource = "";
                Email = txtEmail.getText().toString();
                Password = txtPassword.getText().toString();
                Login();
            }
        });

        btnGoogleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser's result comes back through onActivityResult with RC_SIGN_IN.
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser does not return RESULT_OK and is ignored.
        if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignInAccount account = task.getResult();
            // These fields are written before the server answers, so they stay set even if Login
            // fails.
            ConnectionSource.SignInSource = "Google";
            ConnectionSource.SIS_Name = account.getDisplayName();
            ConnectionSource.SIS_Email = account.getEmail();
            ConnectionSource.SIS_Id = account.getId();
            Email = ConnectionSource.SIS_Email;
            // Google sign-in sends an empty password together with SignInSource "Google".
            Password = "";
            Login();
        }
    }

    private void Login() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUrl + "/Login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(LoginAactivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Email", Email);
                params.put("Password", Password);
                params.put("SignInSource", ConnectionSource.SignInSource);
                return params;
            }
        };
        ConnectionSource.requestQueue(this).add(stringRequest);
    }

    public void parseData(String response) {
        // Cuts the reply array's brackets, e.g. [{...}] to {...}, so one object can be parsed.
        // Replies of two characters or fewer stay as they are and the parse throws.
        if (response.length() > 2) {
            response = response.substring(1, response.length() - 1);
        }
        try {
            JSONObject jsobj = new JSONObject(response);
            String TaskMessage = jsobj.getString("Message");
            String status = jsobj.getString("ErrorStatus");
            Toast.makeText(this, TaskMessage, Toast.LENGTH_LONG).show();
            // Needs both status "0" and this exact text; otherwise the screen stays open with only
            // the toast.
            if (status.equals("0") && TaskMessage.equals("Login Successfully")) {
                keepSignIn(this, jsobj);
                // With an item waiting, the screen stays open until the cart reply arrives,
                // because parseCart is what finishes it.
                if (SKUId.length() > 0) {
                    AddProductInCart();
                } else {
                    finish();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Keeps the signed-in account in ConnectionSource and in SignInInfo, where MainActivity reads it.
     */
    static void keepSignIn(Context context, JSONObject account) throws JSONException {
        // If CRMId is missing, nothing is stored. If only AccountName is missing, CRMId is already
        // set here when getString throws.
        ConnectionSource.CRMId = account.getString("CRMId");
        ConnectionSource.AccountName = account.getString("AccountName");
        SQLiteHelper sqLiteHelper = new SQLiteHelper(context, "JSBOnLine.sqlite", null, 1);
        // The table is created on demand so the insert works on a fresh database; IF NOT EXISTS
        // lets repeated sign-ins run this without error.
        sqLiteHelper.queryData("CREATE TABLE IF NOT EXISTS SignInInfo(Id INTEGER PRIMARY KEY AUTOINCREMENT,CRMId INTEGER,AccountName VARCHAR)");
        sqLiteHelper.InsertSignIn(ConnectionSource.CRMId, ConnectionSource.AccountName);
    }

    private void AddProductInCart() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUrl + "/CreateCart",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseCart(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(LoginAactivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // CRMId comes from keepSignIn, which has just run, so the item goes to the account
                // that signed in.
                params.put("CRMID", ConnectionSource.CRMId);
                params.put("SKUId", SKUId);
                // SKUQty is sent as passed in; an absent extra posts an empty string.
                params.put("SKUQty", SKUQty);
                return params;
            }
        };
        ConnectionSource.requestQueue(this).add(stringRequest);
    }

    /**
     * The cart opens once the item is in it, so ShowViewCart's CartDetail already holds it; the
     * signed-in login screen closes either way.
     */
    public void parseCart(String response) {
        if (response.length() > 2) {
            response = response.substring(1, response.length() - 1);
        }
        try {
            JSONObject jsobj = new JSONObject(response);
            String TaskMessage = jsobj.getString("Message");
            String status = jsobj.getString("ErrorStatus");
            Toast.makeText(this, TaskMessage, Toast.LENGTH_LONG).show();
            // Any other message, even with status "0", skips the cart and only shows the toast.
            if (status.equals("0") && TaskMessage.equals("Cart Updated Successfully")) {
                startActivity(new Intent(LoginAactivity.this, ShowViewCart.class));
            }
            finish();
        } catch (JSONException e1) {
            // An unparsable reply leaves the login screen open, though the user is already signed
            // in.
            e1.printStackTrace();
        }
    }
}
