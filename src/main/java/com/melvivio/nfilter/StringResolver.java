/*
 * Persists one boolean as text in an app file and reads it back. A static character decoder
 * supplies the names this class uses. saveFlag writes "true" or "false", and loadFlag parses
 * whatever it reads.
 */
package com.melvivio.nfilter;

import android.content.Context;

import com.melvivio.nfilter.util.NFilterLOG;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class StringResolver {

	private Context context = null;
	
	public void saveFlag(boolean flag) {

		FileOutputStream fos;

		byte[] data = (flag + "").getBytes();
		try {
			// No append flag is given, so each save replaces the file's previous content.
			fos = context.openFileOutput(StringResolver.unscramble(""), 2);
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			// Any failure, including opening the file, is logged here and not passed to the
			// caller.
			NFilterLOG.i(StringResolver.unscramble(""),
					StringResolver.unscramble("") + e);
		}
	}

	// XORs the characters from the end, alternating between two keys
	public static String unscramble(String encrypted) {
		int length = encrypted.length();
		char[] uncrypted = new char[length];
		int lastKey = 5 << 3;
		int prevKey = 2 << 3 ^ (3 ^ 5);

		// Same end-anchored alternation as ServiceStrings.unscramble, but with its own pair of
		// keys.
		int i = length - 1;
		while (i >= 0) {
			uncrypted[i] = (char) (encrypted.charAt(i) ^ lastKey);
			i--;

			if (i < 0) {
				break;
			}
			uncrypted[i] = (char) (encrypted.charAt(i) ^ prevKey);
			i--;
		}
		return new String(uncrypted);
	}

	public boolean loadFlag() throws Exception {

		FileInputStream fis;
		// A missing file throws here and the exception propagates to the caller.
		fis = context.openFileInput(StringResolver.unscramble(""));
		byte[] readBytes = new byte[fis.available()];
		while (fis.read(readBytes) > 0) {
		}
		fis.close();
		if (readBytes != null) {
			// parseBoolean gives true only for "true" in any letter case, so any other content
			// reads as false.
			return Boolean.parseBoolean(new String(readBytes));
		} else {
			throw new Exception();
		}
	}

	public StringResolver(Context context) {
		super();
		this.context = context;
	}
}
