/*
 * Stand-in for Google Play services sign-in (not the real library): only the members this app
 * calls. Sign-in services are not rebuilt here; see README.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

/** A finished result: listeners are called back at once. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        // Always true here; a real Task can report failure.
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
