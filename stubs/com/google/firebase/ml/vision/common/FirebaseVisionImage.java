package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for the text recognizer's image (not served here): the image file that a Uri names, which throws IOException when the file can't be read.
 */
public class FirebaseVisionImage {
    public final File file;

    private FirebaseVisionImage(File file) {
        this.file = file;
    }

    public static FirebaseVisionImage fromFilePath(Context context, Uri uri) throws IOException {
        File file = new File(String.valueOf(uri.getPath()));
        if (!file.canRead()) {
            throw new FileNotFoundException(uri.toString());
        }
        return new FirebaseVisionImage(file);
    }
}
