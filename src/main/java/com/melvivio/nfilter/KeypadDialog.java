package com.melvivio.nfilter;

public class KeypadDialog {

	// Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
	public static String decode(String text) {
		return text;
	}
}
