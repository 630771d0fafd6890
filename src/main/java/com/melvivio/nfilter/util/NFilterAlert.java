/*
 * Builds two alert dialogs whose title, button labels and message are read from a caller-supplied
 * string map under keys produced by decode. wifiCreate inflates a layout whose resource id comes
 * from the map, sets a toggle from the value stored through NFilterDataBase, and on confirm saves
 * the toggle state. If that state is on, it asks NFilterConnectivityManager for a map and, when
 * one is returned, chains into defaultCreate. The wifiEnabled field is shared between the toggle
 * listener and the positive button.
 */
package com.melvivio.nfilter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ToggleButton;

import java.util.Map;

/**
 * Alert 대화상자 생성 Class
 */
public class NFilterAlert {
	private Context context = null;
	private Activity activity = null;
	private String packageName = null;
	private View view = null;
	/**
	 * Holds the toggle state: loaded from the stored file value, updated by each toggle click, and
	 * read when the positive button saves it.
	 */
	private boolean wifiEnabled = false;
	
	/**
	 * The context must be an Activity because it is cast here; any other Context type throws
	 * ClassCastException at construction.
	 */
	public NFilterAlert(Context context, String packageName) {
		this.context = context;
		this.activity = (Activity)context;
		this.packageName = packageName;
	}
	
	/**
	 * Keys missing from the map give null title, labels or message.
	 */
	public void defaultCreate(Map<String, String> wifiInfo) {
		String title = wifiInfo.get(decode(encodedStrings[1] + 1, 53912, 3));
		String positive = wifiInfo.get(decode(1, 53917, 0));
		// The third argument is seed & 0xf, which with seed 84 is 4.
		String negative = wifiInfo.get(decode(58, 53929, seed & 0xf));
		String message = wifiInfo.get(decode(0, 53919, 5));
		
		new AlertDialog.Builder(context)
				.setIcon(17301659)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int which) {
				
					}
				})
				.setNegativeButton(negative, new DialogInterface.OnClickListener() {
					// Declining finishes the hosting Activity, while the positive button only
					// dismisses the dialog.
					public final void onClick(DialogInterface dialog, int which) {
						activity.finish();			
					}
				})
				.show();
	}
	
	public void wifiCreate(Map<String, String> wifiInfo) {
		// The map value must be an integer string naming a layout resource; Integer.parseInt
		// throws NumberFormatException on null or non-numeric text.
		final int layout = Integer.parseInt(wifiInfo.get(decode(13, 53920, 6)));
		String id = wifiInfo.get(decode(6, 53910, 4));
		String title = wifiInfo.get(decode(encodedStrings[1] + 1, 53912, 3));
		String positive = wifiInfo.get(decode(1, 53917, 0));
		String negative = wifiInfo.get(decode(58, 53929, seed & 0xf));
		String message = wifiInfo.get(decode(0, 53919, 5));
		
		LayoutInflater inflater = activity.getLayoutInflater();
		view = inflater.inflate(layout, null);
		
		// A read failure, such as the settings file not existing yet, is logged and leaves
		// wifiEnabled at its current value, false on a fresh instance.
		try {
			NFilterDataBase dataBase = new NFilterDataBase(context);
			wifiEnabled = dataBase.getFileValue(); 
		} catch (Exception e) {
			NFilterLOG.i(decode(45, 53909, 13), decode(52, 0, 6) + e);
		}
		
		// The toggle is located by resource name within packageName; if no such view is in the
		// inflated layout, findViewById returns null and the next line throws.
		final ToggleButton toggleButton = (ToggleButton) view.findViewById(activity.getResources().getIdentifier(decode(31, 53918, 13), decode(53, 53923, 0), packageName));
		toggleButton.setChecked(wifiEnabled);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				// Copies the new checked state into the shared field so the positive button saves
				// the user's last choice.
				wifiEnabled = ((ToggleButton) view).isChecked();
				((ToggleButton) view).setChecked(wifiEnabled);
			}
		});
	
		new AlertDialog.Builder(context)
			.setIcon(17301659)
			.setTitle(title)
			.setPositiveButton(positive, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					NFilterDataBase dataBase = new NFilterDataBase(context);
					// The choice is saved before the connectivity check, so it persists even when
					// no second dialog follows.
					dataBase.setFileValue(wifiEnabled); 
					
					if (wifiEnabled) {
						NFilterConnectivityManager connectivityManager = new NFilterConnectivityManager();
						Map<String, String> wifiInfo = connectivityManager.wifiConnectivity(context);
						// A null map means Wi-Fi is neither connected nor connecting, so the
						// second dialog appears only on an active or pending Wi-Fi link.
						if (wifiInfo != null)
							defaultCreate(wifiInfo);
					}
				}
			})
			.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {

				}
			})
			.setView(view)
			.show();
	}
	
	// 인코딩된 문자열 복원 Method
	private static String decode(int index, int base, int length) {
		// Builds a string of length + 2 chars: the first is 54028 - base, and each following char
		// adds the next table entry plus 3066, reading from position 62 - index; e.g. length 0
		// yields 2 chars.
		int pos = 62 - index;
		int value = 54028 - base;
		length += 2;
		int count = 0;
		short[] table = encodedStrings;
		char[] chars = new char[length];
		while (true) {
			chars[count++] = (char) value;
			if (count == length) {
				// Interning makes repeated decodes of the same key share one String instance.
				return new String(chars).intern();
			}
			short delta = table[pos];
			pos++;
			value = value + delta + 3066;
		}
	}
	
	/**
	 * decode reads this table as successive deltas, so its entries and every decode argument must
	 * change together.
	 */
	private static final short[] encodedStrings = {
		  8, 16, 26, 81, -3068, -3053, -3077, -3064, -3059, -3071, -6026, 11434, -17565,
		   -9543, 17910, -17910, -6342, -3080, -3069, -3063, -3059, -3077, -3053, -3071, -3070,
		    -3055, -3077, -3060, -3067, -3136, -3065, -3074, -3073, -3064, -3055, -3073, -3053,
		     -3064, -3087, -3045, -3071, -3074, -3066, -3061, -3073, -3077, -3055, -3074, -3073,
		      -3077, -3042, -3076, -3060, -3067, -3109, -3071, -3079, -3070, -3048, -3112, -3071,
		       -3070, -3074, -3052, -3066, -3084, -3060, -3068  };
	private static int seed = 84;
}
