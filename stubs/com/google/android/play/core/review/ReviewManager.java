package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for Play Core's review service (Play Core is not served here). A review flow request
 * completes with a ReviewInfo, or fails while a test's own failRequests is set; a launched flow
 * completes.
 */
public class ReviewManager {
    public static boolean failRequests;

    public Task<ReviewInfo> requestReviewFlow() {
        return failRequests ? new Task<>(null, false) : new Task<>(new ReviewInfo(), true);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(null, true);
    }
}
