package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the crop library (not served here). d(source, destination) prepares a request for
 * the system's crop screen (com.android.camera.action.CROP) to write the cropped image to the
 * destination; g takes the options, whose colours and free-style setting that screen doesn't
 * take; e(activity) asks for it for a result with request code 69. c(data) gives the output Uri
 * of a result, and a(data) the error of a failed one (result code 96).
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    private final Intent intent;

    private UCrop(Uri source, Uri destination) {
        intent = new Intent("com.android.camera.action.CROP").setDataAndType(source, "image/*")
                .putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static UCrop d(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop g(Options options) {
        return this;
    }

    public void e(Activity activity) {
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri c(Intent data) {
        return data == null ? null : data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable a(Intent data) {
        return (Throwable) data.getSerializableExtra("error");
    }

    public static class Options {
        public void b(boolean freeStyleCrop) {
        }

        public void d(int toolbarColor) {
        }

        public void c(int statusBarColor) {
        }
    }
}
