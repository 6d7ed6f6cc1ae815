package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core's success listener (Play Core is not served here).
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
