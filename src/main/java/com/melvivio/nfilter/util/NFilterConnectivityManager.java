/*
 * Checks whether the device's Wi-Fi network is connected or connecting and, only in that case,
 * returns a map filled with decoded keys and values for NFilterAlert's dialogs; otherwise it
 * returns null. decode rebuilds each string from a private table of deltas.
 */
package com.melvivio.nfilter.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 네트워크 연결 상태 확인 Class
 */
public class NFilterConnectivityManager {
	public Map<String, String> wifiConnectivity(Context context) {
		Map<String, String> map = null;
		
		// The cast assumes the decoded name yields the connectivity service.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decode(38, 6, 50597));
		// The null check covers devices that report no Wi-Fi network type; isConnectedOrConnecting
		// also counts a link that is still being established.
		if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
        	map = new HashMap<String, String>();
        	// With seed 0xbc (188), seed >>> 2 is 47 and 47 & 0x14 is 4.
        	map.put(decode(45, 68, 50580), decode(seed >>> 2, (seed >>> 2) & 0x14, seed));
        	map.put(decode(43, 73, 50587), decode(0, 17, 2772));
        	// seed & 0x70 is 48, seed & 7 is 4, so the last argument is 0.
        	map.put(decode(seed & 0x70, 72, 50585), decode(49, seed & 7, (seed & 7) - 4));
        	map.put(decode(seed & 0x6f, -1, 50597), decode(seed >>> 2, 66, 196));
        }
		
		return map;
	}
	
	// 인코딩된 문자열 복원 Method
	private static String decode(int index, int pos, int base) {
		// The result has 50 - index chars; the first is 50696 - base, and each following char
		// subtracts table[pos] and 180, with the first table read at the given pos + 5. For
		// example, index 45 gives 5 chars.
		pos += 4;
		int last = 50 - index;
		int count = 0;
		short[] table = encodedStrings;
		int value = 50696 - base;
		char[] chars = new char[last];
		last--;
		while (true) {
			pos++;
			chars[count] = (char) value;
			if (count++ == last) {
				return new String(chars).intern();
			}
			value = value - table[pos] - 180;
		}
	}
	private static final short[] encodedStrings = {
		  77, -113, -23, -103, -178, -193, -169, -182, -187, -15240, 17840, -192, -179,
		   -180, -171, -178, -197, -169, -193, -167, -191, -185, -1696, -16308, 14324,
		    -2668, 8005, -20389, -227, -198, -145, -215, -116, 14757, 1024, -16312, 14311,
		     3756, -2923, -15864, 17016, -2312, -15244, 14440, -4033, 3981, -15108, 19956,
		      -7384, 6344, -19636, 15700, -16060, 14308, 1055, 3897, -208, -19966, -166,
		        21160, -5501, -16199, 16064, -1713, -3939, 4552, 5512, -5833, 3897, 968,
		          -21159, 4552, -5136, -169, -191, -172, -173, -176, -172, -194, -180, -162,
		           -186, -178  };
	private static int seed = 0xbc;
}
