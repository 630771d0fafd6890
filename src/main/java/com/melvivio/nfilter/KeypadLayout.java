package com.melvivio.nfilter;

/**
 * Number keypad layouts, compared by name() with the keypad type the screen sets:
 * A keeps the keys in fixed order (1 to 9, then 0).
 */
public enum KeypadLayout {
    A
}
