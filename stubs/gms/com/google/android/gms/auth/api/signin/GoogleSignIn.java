/*
 * Stand-in for Google Play services sign-in (not the real library): only the members this app
 * calls. Sign-in services are not rebuilt here; see README.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** Reads the account from the chooser's result extras "name", "email" and "id". */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Never fails here. Play services returns a failed task when no account came back.
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("name"),
                data.getStringExtra("email"), data.getStringExtra("id")));
    }
}
