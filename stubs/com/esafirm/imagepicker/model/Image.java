package com.esafirm.imagepicker.model;

/**
 * Stand-in for the image picker's picked image (the library is not served here): its name and
 * path.
 */
public class Image {
    private final String name;
    private final String path;

    public Image(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
