package com.melvivio.nfilter;

public class TwoDigitFormatter {

	public TwoDigitFormatter() {
	}

	public String formatTwoDigits(int paramInt) {
		if (paramInt < 10) {
			return KeyMapSource.unscramble("") + paramInt;
		}
		return paramInt + "";
	}
	
}
