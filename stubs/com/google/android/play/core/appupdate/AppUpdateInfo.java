package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Stand-in for Play Core's update info (Play Core is not served here): r() is the update
 * availability, m() the install status, and n(type) allows any type of an available update.
 */
public class AppUpdateInfo {
    private final int availability;
    private final int installStatus;

    AppUpdateInfo(int availability, int installStatus) {
        this.availability = availability;
        this.installStatus = installStatus;
    }

    public int r() {
        return availability;
    }

    public int m() {
        return installStatus;
    }

    public boolean n(int updateType) {
        return availability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
