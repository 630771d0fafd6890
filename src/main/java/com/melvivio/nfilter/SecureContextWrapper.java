/*
 * Wraps an Android Context so that, on API 21 (Lollipop) and later, every system service it
 * returns is first passed with its name and the window-secure flag to
 * SecurityHelper.getWrappedSystemService. Older versions get the plain service.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.melvivio.nfilter.util.SecurityHelper;

public class SecureContextWrapper extends ContextWrapper {
	private final boolean wrapAppContext;
	private final boolean secureFlag;

	public SecureContextWrapper(Context context, boolean useForAppContext) {
		this(context, useForAppContext, false);
	}

	public SecureContextWrapper(Context context, boolean useForAppContext,
			boolean useWindowSecureFlag) {
		super(context);
		wrapAppContext = useForAppContext;
		secureFlag = useWindowSecureFlag;
	}

	public SecureContextWrapper(Context context) {
		this(context, false);
	}

	@Override
	public Context getApplicationContext() {
		Context context = super.getApplicationContext();
		// The application context is wrapped too, with the same flag, only when useForAppContext
		// was true, so services fetched from it go through the same path.
		if (wrapAppContext)
			context = new SecureContextWrapper(context, true, secureFlag);
		return context;
	}

	@Override
	public Object getSystemService(String name) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return SecurityHelper.getWrappedSystemService(
					super.getSystemService(name), name, secureFlag);
		} else
			return super.getSystemService(name);
	}

}
