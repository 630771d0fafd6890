package com.melvivio.nfilter.util;

import android.view.LayoutInflater;
import android.view.WindowManager;

import com.melvivio.nfilter.NameDecoder;
import com.melvivio.nfilter.SecureContextWrapper;
import com.melvivio.nfilter.SecureWindowManager;
import com.melvivio.nfilter.SecureWindowUser;

public class SecurityHelper {

	
	public static String decodeString(String e) {
		int l = e.length();
        char[] d = new char[l];
        int secondKey = (2 ^ 5) << 3 ^ 2;
        int firstKey = secondKey;
        int i = l-1;
        while (i >= 0) {
            d[i] = (char)(e.charAt(i--) ^ firstKey);
            if (i < 0) break;
            d[i] = (char)(e.charAt(i--) ^ secondKey);
        }
        return new String(d);
    }
	
	
    public static Object getWrappedSystemService(Object origSystemService, String serviceName) {
        return getWrappedSystemService(origSystemService, serviceName, false);
    }

    public static Object getWrappedSystemService(Object origSystemService, String serviceName, boolean wrapForXE) {
    	Object systemService = origSystemService;

    	if (decodeString("").equals(serviceName)) {
			NFilterLOG.i(NameDecoder.decode(""),
					decodeString(""));
			// Wrap the window manager only when a caller on the stack is a SecureWindowUser
			boolean containsForwardFSCls = false;
			for (StackTraceElement item: Thread.currentThread().getStackTrace()) {
				try {
					Class<?> cls = Class.forName(item.getClassName());
					if(SecureWindowUser.class.isAssignableFrom(cls)) {
						containsForwardFSCls = true;
					}
				} catch (ClassNotFoundException ignored) {}
			}
			
			if (containsForwardFSCls) {
				systemService = new SecureWindowManager(
						(WindowManager) origSystemService);
			}
			
			return systemService;
    	}
    	
    	if (NameDecoder.decode("").equals(serviceName) && wrapForXE) {
    		NFilterLOG.i(decodeString(""),
					NameDecoder.decode(""));
    		LayoutInflater base = (LayoutInflater) origSystemService;
    		
    		return base.cloneInContext(new SecureContextWrapper(base.getContext(), true, true));
    	}
    	
   		return systemService;
    }

	// Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
	public static String decode(String text) {
		return text;
	}

	// Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
	public static String G(String text) {
		return text;
	}

	// Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
	public static String text(String text) {
		return text;
	}
}
