package com.melvivio.nfilter;

/** Holds hidden strings; their text is not in the files, so each call returns what it is given. */
public final class NFilterKeys {
    private NFilterKeys() {
    }

    public static String decode(String text) {
        return text;
    }
}
