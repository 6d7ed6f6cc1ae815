package com.google.android.play.core.review;

/**
 * Stand-in for Play Core's review info (Play Core is not served here).
 */
public class ReviewInfo {
}
