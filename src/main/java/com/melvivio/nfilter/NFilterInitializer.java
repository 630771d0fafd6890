/*
 * Offers two constructors, with and without a server URL, and neither body contains any statement.
 */
package com.melvivio.nfilter;

import android.content.Context;

public class NFilterInitializer {
	public NFilterInitializer(Context context, KeypadConfig engine) {
	}

	public NFilterInitializer(Context context, String serverUrl, KeypadConfig engine) {
	}
}
