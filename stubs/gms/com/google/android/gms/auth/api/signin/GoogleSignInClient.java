/*
 * Stand-in for Google Play services sign-in (not the real library): only the members this app
 * calls. Sign-in services are not rebuilt here; see README.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    /** The account chooser's intent; its result carries the chosen account's extras. */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        // Clears no account state, unlike the real sign-out.
        return new Task<>(null);
    }
}
