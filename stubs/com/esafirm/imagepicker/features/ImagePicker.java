package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.model.Image;

/**
 * Stand-in for the image picker library (not served here). The builder's display options have no
 * effect on the system's own screen, which start() asks for an image (ACTION_GET_CONTENT, image/*)
 * for a result. shouldHandle tells whether a result is the picker's, and getFirstImageOrNull gives
 * the picked file, which the result names by a file Uri.
 */
public class ImagePicker {
    static final int REQUEST_CODE = 553;
    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        return this;
    }

    public ImagePicker single() {
        return this;
    }

    public void start() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null;
    }

    public static Image getFirstImageOrNull(Intent data) {
        Uri uri = data.getData();
        return new Image(uri.getLastPathSegment(), uri.getPath());
    }
}
