package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services task (not served here) that the text recognizer gives; the
 * recognizer ends the task on the main thread with setResult or setException.
 */
public class Task<T> {
    private OnSuccessListener<? super T> successListener;
    private OnFailureListener failureListener;

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        successListener = listener;
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public void setResult(T result) {
        if (successListener != null) {
            successListener.onSuccess(result);
        }
    }

    public void setException(Exception e) {
        if (failureListener != null) {
            failureListener.onFailure(e);
        }
    }
}
