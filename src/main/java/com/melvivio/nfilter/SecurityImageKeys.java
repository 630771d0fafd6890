package com.melvivio.nfilter;

/** Holds hidden strings; their text is not in the files, so each call returns what it is given. */
public final class SecurityImageKeys {
    private SecurityImageKeys() {
    }

    public static String decode(String text) {
        return text;
    }

    public static String unscramble(String text) {
        return text;
    }

    public static String getKey(String text) {
        return text;
    }
}
