/*
 * Turns an int into text, adding a decoded prefix to any value below 10.
 */
package com.melvivio.nfilter;

public class TwoDigitFormatter {

	public TwoDigitFormatter() {
	}

	public String formatTwoDigits(int value) {
		if (value < 10) {
			return KeyMapSource.unscramble("") + value;
		}
		return value + "";
	}
	
}
