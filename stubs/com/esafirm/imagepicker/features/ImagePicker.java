package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.model.Image;

/**
 * Stand-in for the image picker library (not served here). a(activity) starts the builder; the
 * builder's display options (b, j, h, m, n, k) have no effect on the system's own screen, which
 * l() asks for an image (ACTION_GET_CONTENT, image/*) for a result. i(...) tells whether a result
 * is the picker's, and d(data) gives the picked file, which the result names by a file Uri.
 */
public class ImagePicker {
    static final int REQUEST_CODE = 553;
    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker a(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker b(boolean value) {
        return this;
    }

    public ImagePicker j(boolean value) {
        return this;
    }

    public ImagePicker h(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker m(String title) {
        return this;
    }

    public ImagePicker n(String title) {
        return this;
    }

    public ImagePicker k() {
        return this;
    }

    public void l() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
    }

    public static boolean i(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null;
    }

    public static Image d(Intent data) {
        Uri uri = data.getData();
        return new Image(uri.getLastPathSegment(), uri.getPath());
    }
}
