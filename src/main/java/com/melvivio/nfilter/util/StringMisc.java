package com.melvivio.nfilter.util;

/**
 * 문자열 조회 및 검증 Class
 */
public class StringMisc {
	/**
	 * 문자열 널값 검증 및 항상 문자 값을 반환 Method
	 * @param val String
	 * @return val String
	 */
	public static String fixNull(String val) {
		// The result is never null. Null and empty input both give "".
		if (isAvailable(val))
			return val;
		else
			return "";
	}
	
	/**
	 * 문자열 널값 검증 Method
	 * @param val String
	 * @return length boolean
	 */
	public static boolean isAvailable(String val) {
		// A string of only spaces still counts as available.
		if (val != null && val.length() > 0)
			return true;
		else
			return false;
	}
}
