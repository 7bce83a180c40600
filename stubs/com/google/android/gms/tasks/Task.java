/*
 * Stand-in for the Google Play services task types that the review and Firebase stand-ins return.
 * A task completes once; its listeners run on the main looper.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete = false;
    private T result;
    private Exception exception;
    private final List<OnCompleteListener<T>> completeListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        completeListeners.add(listener);
        if (complete) {
            deliver();
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (complete) {
            deliver();
        }
        return this;
    }

    /** Completes the task with a result, on the main looper. */
    public Task<T> setResult(T value) {
        result = value;
        complete = true;
        deliver();
        return this;
    }

    /** Completes the task with a failure, on the main looper. */
    public Task<T> setException(Exception e) {
        exception = e;
        complete = true;
        deliver();
        return this;
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<OnCompleteListener<T>> onComplete = new ArrayList<>(completeListeners);
            List<OnFailureListener> onFailure = new ArrayList<>(failureListeners);
            completeListeners.clear();
            failureListeners.clear();
            for (OnCompleteListener<T> listener : onComplete) {
                listener.onComplete(this);
            }
            if (exception != null) {
                for (OnFailureListener listener : onFailure) {
                    listener.onFailure(exception);
                }
            }
        });
    }
}
