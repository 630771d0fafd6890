/*
 * Walks a view tree depth-first, detaching drawable callbacks, clearing backgrounds and image
 * drawables, recycling drawing caches and emptying ordinary ViewGroups, so views stop holding
 * bitmaps and callbacks. Each parent's children are processed before that parent is emptied.
 */
package com.melvivio.nfilter.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * 사용중이지 않는 리소스를 해제하기 위한 Recycle Class
 */
public class RecycleUtils {
	/**
	 * Private constructor; the class is used only through its static method.
	 */
	private RecycleUtils() {
		
	}
	
	/**
	 * View 와 하위 View 의 리소스를 재귀적으로 해제하는 Method
	 */
	public static void recursiveRecycle(View root) {
		if (root == null)
			return;
		
		// Clearing the callback drops the drawable's reference back to the view before the
		// background is removed.
		if (root.getBackground() != null)
			root.getBackground().setCallback(null);
		// Resource id 0 removes the background.
		root.setBackgroundResource(0);
		
		// recycle() releases the cached bitmap's pixel memory.
		if (root.getDrawingCache() != null)
			root.getDrawingCache().recycle();
		
		if (root instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup)root;
			// Children are removed only after this loop, so the indices stay valid throughout it.
			int count = viewGroup.getChildCount();
			
			for(int i = 0; i < count; i++) {
				recursiveRecycle(viewGroup.getChildAt(i));
			}
			
			// AdapterView is skipped because its removeAllViews throws
			// UnsupportedOperationException.
			if (!(root instanceof AdapterView))
				viewGroup.removeAllViews();
		}
		
		if (root instanceof ImageView) {
			if (((ImageView)root).getDrawable() != null)
				((ImageView)root).getDrawable().setCallback(null);
			((ImageView)root).setImageDrawable(null);
			
			if (((ImageView)root).getBackground() != null)
				((ImageView)root).getBackground().setCallback(null);
			((ImageView)root).setBackgroundResource(0);
			
		}
		
		if (root instanceof ImageButton) {
			if (((ImageButton)root).getDrawable() != null)
				((ImageButton)root).getDrawable().setCallback(null);
			((ImageButton)root).setImageDrawable(null);
			
			if (((ImageButton)root).getBackground() != null)
				((ImageButton)root).getBackground().setCallback(null);
			((ImageButton)root).setBackgroundResource(0);
		}
	}
}
