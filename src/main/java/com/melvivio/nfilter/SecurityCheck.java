/*
 * decode returns the string it is given, unchanged, and keeps no state.
 */
package com.melvivio.nfilter;

public class SecurityCheck {
    public static String decode(String text) { return text; }
}
