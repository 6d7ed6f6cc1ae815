package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services task's success listener (not served here).
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
