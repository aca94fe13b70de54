// Stand-in for Google Play services' OnCompleteListener (part of the Firebase messaging stand-in).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
