package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's load error (the SDK is not served here). The stand-in's loads never
 * fail.
 */
public class LoadAdError {
}
