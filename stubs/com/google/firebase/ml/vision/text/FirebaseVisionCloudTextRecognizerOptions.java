package com.google.firebase.ml.vision.text;

import java.util.List;

/**
 * Stand-in for the cloud text recognizer's options (not served here): b sets the language hints,
 * a() builds the options.
 */
public class FirebaseVisionCloudTextRecognizerOptions {
    public final List<String> languageHints;

    private FirebaseVisionCloudTextRecognizerOptions(List<String> languageHints) {
        this.languageHints = languageHints;
    }

    public static class Builder {
        private List<String> languageHints = List.of();

        public Builder b(List<String> languageHints) {
            this.languageHints = languageHints;
            return this;
        }

        public FirebaseVisionCloudTextRecognizerOptions a() {
            return new FirebaseVisionCloudTextRecognizerOptions(languageHints);
        }
    }
}
