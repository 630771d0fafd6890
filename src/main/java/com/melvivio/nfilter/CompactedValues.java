package com.melvivio.nfilter;

/** Holds hidden strings; their text is not in the files, so each call returns what it is given. */
public final class CompactedValues {
    private CompactedValues() {
    }

    public static String G(String text) {
        return text;
    }
}
