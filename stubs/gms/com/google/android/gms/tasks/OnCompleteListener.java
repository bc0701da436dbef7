/*
 * Stand-in for Google Play services sign-in (not the real library): only the members this app
 * calls. Sign-in services are not rebuilt here; see README.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
