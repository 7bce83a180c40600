/*
 * Stand-in for the Google Play services task types that the review and Firebase stand-ins return.
 * A task completes once; its listeners run on the main looper.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
