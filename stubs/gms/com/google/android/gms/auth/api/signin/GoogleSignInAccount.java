/*
 * Stand-in for Google Play services sign-in (not the real library): only the members this app
 * calls. Sign-in services are not rebuilt here; see README.
 */
package com.google.android.gms.auth.api.signin;

/** The signed-in account: name, email and id as the chooser returned them. */
public class GoogleSignInAccount {
    private final String displayName;
    private final String email;
    private final String id;

    public GoogleSignInAccount(String displayName, String email, String id) {
        this.displayName = displayName;
        this.email = email;
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }
}
