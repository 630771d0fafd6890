/*
 * Wraps another WindowManager and forwards each call to it unchanged, except that addView first
 * ORs FLAG_SECURE into window layout params.
 */
package com.melvivio.nfilter;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/** A WindowManager that marks each window it adds as secure, so its content can't be captured. */
public class SecureWindowManager implements WindowManager {
	private final WindowManager base;

	public SecureWindowManager(WindowManager base) {
		this.base = base;
	}

	@Override
	public void addView(View view, ViewGroup.LayoutParams params) {
		// Plain ViewGroup.LayoutParams carry no window flags, so they pass on as they are; the
		// caller's params object itself is changed, and flags already set are kept.
		if (params instanceof WindowManager.LayoutParams) {
			((WindowManager.LayoutParams) params).flags |= WindowManager.LayoutParams.FLAG_SECURE;
		}
		base.addView(view, params);
	}

	@Override
	public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
		// Only addView sets the flag; params passed here reach the wrapped manager unchanged.
		base.updateViewLayout(view, params);
	}

	@Override
	public void removeView(View view) {
		base.removeView(view);
	}

	@Override
	public void removeViewImmediate(View view) {
		base.removeViewImmediate(view);
	}

	@Override
	public Display getDefaultDisplay() {
		return base.getDefaultDisplay();
	}

	@Override
	public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
		base.requestAppKeyboardShortcuts(receiver, deviceId);
	}

	@Override
	public Region getCurrentImeTouchRegion() {
		return base.getCurrentImeTouchRegion();
	}
}
