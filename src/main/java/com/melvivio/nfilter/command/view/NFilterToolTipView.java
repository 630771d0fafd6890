package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Overlay over the keypad that draws the pressed key's tooltip: the background drawable, then
 * the key image, at x, y with the given width and height.
 */
public class NFilterToolTipView extends View {
	private int resourceID = 0;
	private int bgResourceID = 0;
	private int x = 0;
	private int y = 0;
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;

	public NFilterToolTipView(Context context) {
		super(context);
	}

	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}

	public void setBgResourceID(int bgResourceID) {
		this.bgResourceID = bgResourceID;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawResource(canvas, bgResourceID);
		drawResource(canvas, resourceID);
	}

	private void drawResource(Canvas canvas, int resId) {
		if (resId == 0)
			return;
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(x, y, x + bitmapWidth, y + bitmapHeight);
		drawable.draw(canvas);
	}
}
