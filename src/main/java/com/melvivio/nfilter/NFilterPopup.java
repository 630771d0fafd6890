/*
 * Subclasses PopupWindow without adding behaviour; each constructor forwards its arguments to the
 * matching superclass constructor.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class NFilterPopup extends PopupWindow {
	public NFilterPopup() {
		super();
	}

	public NFilterPopup(View contentView) {
		super(contentView);
	}

	public NFilterPopup(int width, int height) {
		super(width, height);
	}

	public NFilterPopup(View contentView, int width, int height) {
		// Passes focusable as false, so a popup built this way does not take focus.
		super(contentView, width, height, false);
	}

	public NFilterPopup(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public NFilterPopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NFilterPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NFilterPopup(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
}
