package com.melvivio.nfilter.util;

/**
 * 결과값 데이터 자릿수 표시형식 Class
 */
public class StringFormat {
	/**
	 * 결과값의 자릿수가 10미만의 값을 08형식으로 변경 Method
	 * @param val int
	 * @return value String
	 */
	public String formatter(int val) {
		// Pads with a leading zero: 7 gives "07", 12 gives "12".
		if (val < 10) {
			String zero = new String(new byte[]{0x30}, 0).intern();
			return new StringBuilder(zero).append(val).toString();
		} else {
			return new StringBuilder("").append(val).toString();
		}
	}
}
