package com.melvivio.nfilter.command.view;

/** The app's callback for a keypad that fails to start. */
public interface NFilterExceptionListener {
	void onNFilterException();
}
