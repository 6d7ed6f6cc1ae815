package com.google.firebase.ml.vision.text;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the cloud text recognizer (not served here, and the cloud service can't be
 * reached). processImage hands the image to Debian's tesseract on a worker thread, in the languages of
 * the hints ("mr" is read as tesseract's "mar"), and ends its task on the main thread: a block for
 * each paragraph that tesseract prints, a line for each of its lines, or the failure.
 */
public class FirebaseVisionTextRecognizer {
    private final List<String> languageHints;

    public FirebaseVisionTextRecognizer(List<String> languageHints) {
        this.languageHints = languageHints;
    }

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        Task<FirebaseVisionText> task = new Task<>();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                FirebaseVisionText text = recognize(image);
                mainHandler.post(() -> task.setResult(text));
            } catch (IOException | InterruptedException e) {
                mainHandler.post(() -> task.setException(e));
            }
        }).start();
        return task;
    }

    private FirebaseVisionText recognize(FirebaseVisionImage image) throws IOException, InterruptedException {
        List<String> languages = new ArrayList<>();
        for (String hint : languageHints) {
            languages.add(new Locale(hint).getISO3Language());
        }
        Process process = new ProcessBuilder("tesseract", image.file.getPath(), "stdout", "-l", String.join("+", languages))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out;
        try (InputStream in = process.getInputStream()) {
            out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (process.waitFor() != 0) {
            throw new IOException("tesseract failed on " + image.file);
        }
        List<FirebaseVisionText.TextBlock> blocks = new ArrayList<>();
        for (String paragraph : out.replace("\f", "").trim().split("\n\\s*\n")) {
            List<FirebaseVisionText.Line> lines = new ArrayList<>();
            for (String line : paragraph.split("\n")) {
                if (!line.trim().isEmpty()) {
                    lines.add(new FirebaseVisionText.Line(line.trim()));
                }
            }
            if (!lines.isEmpty()) {
                blocks.add(new FirebaseVisionText.TextBlock(lines));
            }
        }
        return new FirebaseVisionText(blocks);
    }
}
