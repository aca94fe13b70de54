// Stand-in for Google Play services' Task: a plain stand-in that has already completed successfully.
package com.google.android.gms.tasks;

public class Task<TResult> {

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        // Always true in this stub; a real Task can fail.
        return true;
    }
}
