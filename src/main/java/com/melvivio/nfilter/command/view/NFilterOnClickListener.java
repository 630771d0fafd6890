package com.melvivio.nfilter.command.view;

/** The app's callback: each key press or confirmation hands it the keypad's NFilterTO. */
public interface NFilterOnClickListener {
	void onNFilterClick(NFilterTO nFilterTO);
}
