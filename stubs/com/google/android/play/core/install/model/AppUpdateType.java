package com.google.android.play.core.install.model;

/**
 * Stand-in for Play Core's update types (Play Core is not served here).
 */
public class AppUpdateType {
    public static final int FLEXIBLE = 0;
}
