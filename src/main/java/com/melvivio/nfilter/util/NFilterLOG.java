/*
 * Writes info-level messages to the Android log only while the static debug flag is true; the tag
 * and separators come from decoded strings.
 */
package com.melvivio.nfilter.util;

import android.util.Log;

import com.melvivio.nfilter.StringDecoder;

public class NFilterLOG {
	/**
	 * False by default, which silences both methods.
	 */
	public static boolean debug = false;
	
	public static void i(Class<?> clazz, String param, String content) {
		if (debug)
			Log.i(SecurityHelper.decodeString(""), clazz.getSimpleName()+StringDecoder.decode("")+param+SecurityHelper.decodeString("")+content);
	}

	public static void i(String param, String content) {
		if (debug)
			Log.i(StringDecoder.decode(""), SecurityHelper.decodeString("")+param+StringDecoder.decode("")+content);
	}
}
