package com.melvivio.nfilter;

/** Holds hidden strings; their text is not in the files, so each call returns what it is given. */
public final class StringDecryptorTwo {
    private StringDecryptorTwo() {
    }

    public static String decode(String text) {
        return text;
    }
}
