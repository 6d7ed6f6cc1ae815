/*
 * Keeps blocks, lines and line text, lacking the library's getText and bounding boxes.
 */
package com.google.firebase.ml.vision.text;

import java.util.List;

/**
 * Stand-in for recognized text (not served here): its blocks, a block's lines and
 * a line's text.
 */
public class FirebaseVisionText {
    private final List<TextBlock> blocks;

    public FirebaseVisionText(List<TextBlock> blocks) {
        this.blocks = blocks;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public static class TextBlock {
        private final List<Line> lines;

        public TextBlock(List<Line> lines) {
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line {
        private final String text;

        public Line(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
