package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the crop library (not served here). A request asks the system's crop screen
 * (com.android.camera.action.CROP) to write the cropped image to the destination; that screen
 * doesn't take the options' colours and free-style setting. getOutput gives the output Uri of a
 * result, and getError the error of a failed one.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    private final Intent intent;

    private UCrop(Uri source, Uri destination) {
        intent = new Intent("com.android.camera.action.CROP").setDataAndType(source, "image/*")
                .putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent data) {
        return data == null ? null : data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent data) {
        return (Throwable) data.getSerializableExtra("error");
    }

    public static class Options {
        public void setFreeStyleCropEnabled(boolean freeStyleCrop) {
        }

        public void setToolbarColor(int toolbarColor) {
        }

        public void setStatusBarColor(int statusBarColor) {
        }
    }
}
