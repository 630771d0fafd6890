package com.melvivio.nfilter;

/** Holds hidden strings; their text is not in the files, so each call returns what it is given. */
public final class ValueDecoder {
    private ValueDecoder() {
    }

    public static String decode(String text) {
        return text;
    }

    public static String G(String text) {
        return text;
    }
}
