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
	
	
	public void put(String t_br, String key) {
		trucks.put(t_br, key);
	}

	public String removeValue(String t_br) {
		String temp = trucks.get(t_br).toString();
		trucks.remove(t_br);
		if (trucks.isEmpty()) {
			trucks.clear();
		}
		return temp;
	}

	public void clearAll() {
		trucks.clear();
	}
	
	public boolean isEmpty() {
		return trucks.isEmpty();
	}
}
