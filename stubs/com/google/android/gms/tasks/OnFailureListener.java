package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services task's failure listener (not served here).
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
