package com.melvivio.nfilter;

import android.content.Context;

import com.melvivio.antivirus.DroidxManager;

/** Starts the device check service while a keypad screen is open and stops it when it is done. */
public class TrackingMonitor {
	private DroidxManager manager = null;

	public TrackingMonitor(Context context) {
		manager = new DroidxManager(context);
	}

	public void setTracking(boolean tracking) {
		if (tracking)
			manager.start();
		else
			manager.stop();
	}
}
