package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's full-screen callback (the SDK is not served here).
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
