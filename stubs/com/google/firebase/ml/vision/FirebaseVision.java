package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionCloudTextRecognizerOptions;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

/**
 * Stand-in for the cloud text recognition entry point (not served here, and the cloud service
 * can't be reached): b() gives the instance, a(options) its text recognizer, which runs Debian's
 * tesseract on this machine.
 */
public class FirebaseVision {
    public static FirebaseVision b() {
        return new FirebaseVision();
    }

    public FirebaseVisionTextRecognizer a(FirebaseVisionCloudTextRecognizerOptions options) {
        return new FirebaseVisionTextRecognizer(options.languageHints);
    }
}
