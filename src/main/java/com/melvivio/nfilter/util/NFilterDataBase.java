/*
 * Persists one boolean as text in an app-private file whose name is produced by decode;
 * setFileValue writes it and getFileValue reads it back. NFilterAlert reads it to set its toggle
 * and writes it when the user confirms. Both methods use the same decode call, so they address the
 * same file.
 */
package com.melvivio.nfilter.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 설정 값 정보 파일 입출력 Class
 */
public class NFilterDataBase {
	private Context context = null;
	
	/**
	 * NFilterDataBase 생성자 Method
	 * @param context Application Context {@link Context}
	 */
	public NFilterDataBase(Context context) {
		this.context = context;
	}
	
	/**
	 * file 조회하여 값 반환 Method
	 * @return T/F boolean
	 */
	public boolean getFileValue() {
		try {	
			// Must match the name used in setFileValue, or reads and writes would go to different
			// files.
			FileInputStream in = context.openFileInput(decode(9, seed & 0x1c, 2).intern());
			byte[] data = new byte[in.available()];
			
			while (in.read(data) > 0);
			
			in.close();
			
			// parseBoolean returns true only for "true" in any case, so empty or other content
			// reads as false.
			return Boolean.parseBoolean(new String(data));
		} catch (Throwable t) {
			// Any failure, including a missing file, reaches the caller unchecked; NFilterAlert
			// catches and logs it.
			throw rethrow(t);
		}
	}
	
	/**
	 * file 설정값 저장 Method
	 * @param enable boolean
	 */
	public void setFileValue(boolean enable) {
		FileOutputStream out = null;
		// Writes "true" or "false" as default-charset bytes, the form parseBoolean reads back.
		byte[] data = new StringBuilder("").append(enable).toString().getBytes();
		
		try {
			// MODE_PRIVATE replaces any previous content of the file.
			out = context.openFileOutput(decode(9, seed & 0x1c, 2).intern(), Context.MODE_PRIVATE);
			out.write(data);
			out.close();
		} catch (Exception e) {
			// Write failures are only logged, so the caller cannot tell the value was not saved.
			NFilterLOG.i(decode(0, 0, 21).intern(), new StringBuilder(decode(4, 25561, 0).intern()).append(e).toString());
		}
	}
	
	// 인코딩된 문자열 복원 Method
	private static String decode(int index, int base, int length) {
		// Builds length + 9 chars starting at 2 * base + 78, each following char adding table[pos]
		// + 1653 from position 22 - 2 * index; e.g. the file-name call passes seed 0xf0 & 0x1c =
		// 16 and index 9, so reading starts at position 4 and the name has 11 chars.
		int pos = 22 - 2 * index;
		short[] table = encodedStrings;
		int count = 0;
		int value = 2 * base;
		value += 78;
		length += 9;
		char[] chars = new char[length];
		while (true) {
			chars[count++] = (char) value;
			if (count == length) {
				return new String(chars);
			}
			value = value + table[pos] + 1653;
			pos++;
		}
	}
	
	// 검사 예외를 선언 없이 그대로 다시 던짐
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T)t; }
	private static final short[] encodedStrings = {
		  59, -98, 20, 46, -1693, -1618, -1650, -1645, -1668, -1640, -1694, -1616, -1661,
		   -1644, -1744, 12806, -16497, -4929, 16497, -1653, -1653, -1653, -1661, -1618,
		    -1650, -1645, -1668, -1640, -1699, -1624, -1634, -1672, -1684, -1622, -1635,
		     -1667, -1722, -1570, -1667, -1638, -1699, -1618, -1650, -1660, -1668, -1642,
		      -1642, -1644, -1669, -1714, -1652  };
	private static int seed = 0xf0;
}
