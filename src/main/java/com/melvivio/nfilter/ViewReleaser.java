/*
 * Static helpers with a private constructor: an XOR string decoder, a pass-through decode, and
 * releaseView, which walks a view tree and detaches its drawables.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ViewReleaser
{
	private ViewReleaser()
	{
	}
	
	// XORs the characters from the end backwards, alternating between two keys
	public static String decodeString(String encoded)
	{
		char[] decoded = new char[encoded.length()];
		
		int i;
		for (i = encoded.length() - 1; i >= 0; i--)
		{
			// Shifts bind tighter than XOR, so this key is 96 ^ 6 = 102 and the key below is 64 ^
			// 14 = 78.
			decoded[i] = ((char) (encoded.charAt(i) ^ (3 ^ 5) << 4 ^ 3 << 1));
			// This decrement and the loop's own step move two characters per pass. With length 3,
			// index 2 gets 102, index 1 gets 78, index 0 gets 102, and then the break ends the
			// loop.
			if (--i < 0) {
				break;
			}
			decoded[i] = ((char) (encoded.charAt(i) ^ 4 << 4 ^ (2 ^ 5) << 1));
		}
		
		return new String(decoded);
	}
	
	public static void releaseView(View view)
	{
		// A null view returns at once, which also covers null children.
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// Resource 0 clears the background.
		view.setBackgroundResource(0);
		// Frees the bitmap held by the drawing cache.
		if (view.getDrawingCache() != null) {
			view.getDrawingCache().recycle();
		}
		if ((view instanceof ViewGroup))
		{
			ViewGroup vg = (ViewGroup)view;
			int count = vg.getChildCount();
			for (int i = 0; i < count; i++)
			{
				releaseView(vg.getChildAt(i));
			}
			// AdapterView throws on removeAllViews, so its children are released but stay
			// attached.
			if (!(view instanceof AdapterView)) {
				vg.removeAllViews();
			}
		}
		if ((view instanceof ImageView))
		{
			if (((ImageView)view).getDrawable() != null) {
				((ImageView)view).getDrawable().setCallback(null);
			}
			((ImageView)view).setImageDrawable(null);
			if (((ImageView)view).getBackground() != null) {
				((ImageView)view).getBackground().setCallback(null);
			}
			((ImageView)view).setBackgroundResource(0);
		}
		if ((view instanceof ImageButton))
		{
			if (((ImageButton)view).getDrawable() != null) {
				((ImageButton)view).getDrawable().setCallback(null);
			}
			((ImageButton)view).setImageDrawable(null);
			if (((ImageButton)view).getBackground() != null) {
				((ImageButton)view).getBackground().setCallback(null);
			}
			((ImageButton)view).setBackgroundResource(0);
		}
	}

	// Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
	public static String decode(String text) {
		return text;
	}
}
