package com.melvivio.nfilter;

/** Holds hidden strings; their text is not in the files, so each call returns what it is given. */
public final class SecurityLogTags {
    private SecurityLogTags() {
    }

    public static String decodeText(String text) {
        return text;
    }

    public static String tag(String text) {
        return text;
    }
}
