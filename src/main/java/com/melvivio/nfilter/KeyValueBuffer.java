package com.melvivio.nfilter;

import java.util.Enumeration;
import java.util.Hashtable;

public class KeyValueBuffer {
	private Hashtable<String, String> trucks = new Hashtable<String, String>();

	public KeyValueBuffer() {
	}
	
	
	
	public Enumeration<String> keys() {
		return trucks.keys();
	}
	
	public Hashtable<String, String> takeAll() {
		Hashtable<String, String> entries = (Hashtable<String, String>) trucks
				.clone();
		trucks.clear();
		return entries;
	}
	
	
	public void put(String key, String value) {
		trucks.put(key, value);
	}

	public String removeValue(String key) {
		String value = trucks.get(key).toString();
		trucks.remove(key);
		if (trucks.isEmpty()) {
			trucks.clear();
		}
		return value;
	}

	public void clearAll() {
		trucks.clear();
	}
	
	public boolean isEmpty() {
		return trucks.isEmpty();
	}
}
