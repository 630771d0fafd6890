package com.melvivio.nfilter;

/** Holds hidden strings; their text is not in the files, so each call returns what it is given. */
public final class NFilterKeypadConfigNames {
    private NFilterKeypadConfigNames() {
    }

    public static String decodeConfig(String text) {
        return text;
    }
}
