/*
 * Holds shared constants. SECURITY_TAG is set in declaration order during class initialization,
 * then the static block fills DEFAULT_LABEL and SECURITY_NAME.
 */
package com.melvivio.nfilter;

import com.melvivio.nfilter.util.SecurityHelper;

public final class NFilterConstants {
	public static final int DEFAULT_VALUE = 1;
	public static final String SECURITY_TAG = SecurityHelper.decode("");
	public static final String SECURITY_NAME;
	
	public static final String DEFAULT_LABEL;
	public static final boolean DEFAULT_FLAG = false;

	static {
		DEFAULT_LABEL = ServiceStrings.unscramble("");
		SECURITY_NAME = SecurityHelper.decode("");
	}
}
