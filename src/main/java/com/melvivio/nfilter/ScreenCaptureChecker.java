package com.melvivio.nfilter;

/** Holds hidden strings; their text is not in the files, so each call returns what it is given. */
public final class ScreenCaptureChecker {
    private ScreenCaptureChecker() {
    }

    public static String decode(String text) {
        return text;
    }
}
