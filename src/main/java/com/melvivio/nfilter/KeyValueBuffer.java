/*
 * Keeps string pairs in a Hashtable. Callers fill it with put and drain it either one key at a
 * time with removeValue or all at once with takeAll.
 */
package com.melvivio.nfilter;

import java.util.Enumeration;
import java.util.Hashtable;

public class KeyValueBuffer {
	private Hashtable<String, String> entries = new Hashtable<String, String>();

	public KeyValueBuffer() {
	}
	
	
	
	public Enumeration<String> keys() {
		return entries.keys();
	}
	
	/**
	 * Returns a copy of the table and then empties the original, so the caller keeps every pair
	 * that was present.
	 */
	public Hashtable<String, String> takeAll() {
		Hashtable<String, String> taken = (Hashtable<String, String>) entries
				.clone();
		entries.clear();
		return taken;
	}
	
	
	public void put(String key, String value) {
		entries.put(key, value);
	}

	public String removeValue(String key) {
		String value = entries.get(key).toString();
		entries.remove(key);
		if (entries.isEmpty()) {
			entries.clear();
		}
		return value;
	}

	public void clearAll() {
		entries.clear();
	}
	
	public boolean isEmpty() {
		return entries.isEmpty();
	}
}
