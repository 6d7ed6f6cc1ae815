package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionCloudTextRecognizerOptions;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

/**
 * Stand-in for the cloud text recognition entry point (not served here, and the cloud service
 * can't be reached): its text recognizer runs Debian's tesseract on this machine.
 */
public class FirebaseVision {
    public static FirebaseVision getInstance() {
        return new FirebaseVision();
    }

    public FirebaseVisionTextRecognizer getCloudTextRecognizer(FirebaseVisionCloudTextRecognizerOptions options) {
        return new FirebaseVisionTextRecognizer(options.languageHints);
    }
}
