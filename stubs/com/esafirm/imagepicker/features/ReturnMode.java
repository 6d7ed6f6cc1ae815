package com.esafirm.imagepicker.features;

/**
 * Stand-in for the image picker's return modes (the library is not served here).
 */
public enum ReturnMode {
    ALL
}
