package com.google.firebase.ml.vision.text;

import java.util.List;

/**
 * Stand-in for recognized text (not served here): a() gives its blocks, a block's c() its lines,
 * and a line's b() its text.
 */
public class FirebaseVisionText {
    private final List<TextBlock> blocks;

    public FirebaseVisionText(List<TextBlock> blocks) {
        this.blocks = blocks;
    }

    public List<TextBlock> a() {
        return blocks;
    }

    public static class TextBlock {
        private final List<Line> lines;

        public TextBlock(List<Line> lines) {
            this.lines = lines;
        }

        public List<Line> c() {
            return lines;
        }
    }

    public static class Line {
        private final String text;

        public Line(String text) {
            this.text = text;
        }

        public String b() {
            return text;
        }
    }
}
