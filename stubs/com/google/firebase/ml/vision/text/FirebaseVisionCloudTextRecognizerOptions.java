/*
 * Holds only language hints; the library's options also carry a model type.
 */
package com.google.firebase.ml.vision.text;

import java.util.List;

/**
 * Stand-in for the cloud text recognizer's options (not served here): the language hints.
 */
public class FirebaseVisionCloudTextRecognizerOptions {
    public final List<String> languageHints;

    private FirebaseVisionCloudTextRecognizerOptions(List<String> languageHints) {
        this.languageHints = languageHints;
    }

    public static class Builder {
        private List<String> languageHints = List.of();

        public Builder setLanguageHints(List<String> languageHints) {
            this.languageHints = languageHints;
            return this;
        }

        public FirebaseVisionCloudTextRecognizerOptions build() {
            return new FirebaseVisionCloudTextRecognizerOptions(languageHints);
        }
    }
}
