/*
 * Sets up and lays out the views of a numeric keypad screen inside the host activity's own layout.
 * init finds every view by a resource name built at run time with decodeString. It then applies
 * the colours, sizes, logo and button images held in the protected fields, and picks one of three
 * inputs: the single edit field, a group of custom fields, or a second field for ID-card numbers.
 * The orientation methods (normal, small, xlarge full screen and half screen) then set margins,
 * heights and visibility through the view references init stored, so init must run first. When the
 * field is focusable, posted tasks hide the soft keyboard and a callback stops the text-selection
 * action mode.
 */
package com.melvivio.nfilter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.lang.reflect.Method;

public class NFilterNumTopLayout {

	/**
	 * Cast from the Context given to the constructor, which therefore must be an Activity or the
	 * cast throws. Every view lookup and getIdentifier call goes through it.
	 */
	Activity activity = null;

	/**
	 * Package handed to every getIdentifier call. If a name is not found in this package,
	 * getIdentifier returns 0 and the lookup that follows finds no view.
	 */
	private String packageName = "";

	/**
	 * Second input field, looked up only when isIDCardNum is set. The ID-card branches of the
	 * layout methods dereference it, so they rely on init having run with that flag on.
	 */
	protected EditText _editText2 = null;
	protected EditText _editText;

	protected ImageButton _ok_btn = null;
	protected ImageButton _cancel_btn = null;
	protected TextView _tv_desc = null;
	/**
	 * Colour string for Color.parseColor; null or empty keeps the layout's colour, and an unknown
	 * colour makes parseColor throw IllegalArgumentException.
	 */
	protected String descColor = null;
	/**
	 * Description text size in pixels (COMPLEX_UNIT_PX); 0 leaves the layout's size.
	 */
	protected int descSize = 0;
	protected TextView _tv_desc_second = null;
	/**
	 * Only when this is non-empty is the second description view looked up, so _tv_desc_second
	 * stays null otherwise and every layout method null-checks it.
	 */
	protected String descSecond = null;
	protected String descSecondColor = null;
	protected int descSecondSize = 0;
	protected TextView _tv_descSecond = null;
	/**
	 * A non-empty title shows the title view and centres logoLayout.
	 */
	protected String title = null;

	/**
	 * Root layout; bgColor and customKeypadWidth change it in init, and
	 * xlargeHalfScreenOrientation makes it transparent.
	 */
	private RelativeLayout mainLayout = null;
	private LinearLayout bodyLayout = null;
	private LinearLayout tagLayout = null;

	/**
	 * Besides holding the edit area, it serves as init's run-once guard: once it is set, later
	 * init calls return at once.
	 */
	private LinearLayout editAreaLayout = null;
	private LinearLayout keypadLayout = null;
	private LinearLayout logoLayout = null;
	private LinearLayout buttonLayout = null;

	/**
	 * Turns on the second field and the ID-card image; each layout method then gives the two
	 * fields mirrored margins instead of one field's.
	 */
	protected boolean isIDCardNum = false;
	private ImageView idCardImageView = null;
	/**
	 * When true, the orientation methods skip all margin and size work and only switch visibility,
	 * orientation and gravity.
	 */
	protected boolean isCustomDisplay = false;
	protected String bgColor = null;
	/**
	 * Fields split by a one-character separator from decodeString: 0 a drawable name for the logo
	 * image, 1 a pixel margin used for logoLayout's top and bottom, 2 a colour for the logo back
	 * layout, 3 and 4 drawable names for the OK and cancel buttons.
	 */
	protected String customLogoInfo = null;
	/**
	 * Used only when customLogoInfo is empty: shows a separate custom logo layout and hides
	 * logoLayout. It also makes setLogoLayoutHeight do nothing.
	 */
	protected boolean isCustomLogoLayout = false;
	/**
	 * Swaps the left and right margins of the OK and cancel buttons in the portrait and xlarge
	 * landscape methods, which moves the two buttons' visual positions.
	 */
	protected boolean isOkCancelChange = false;
	/**
	 * With isCustomLogoLayout, puts nfLogo into a dynamic logo image view; a null bitmap leaves
	 * that view untouched.
	 */
	protected boolean isDynamicCustomLogoLayout = false;
	protected Bitmap nfLogo = null;
	/**
	 * Filled by init's custom or serial-number branch, one slot per configured field count.
	 */
	protected EditText[] customEditText = null;
	/**
	 * Passed to the one-argument setTextSize, which uses scaled-pixel units; 0 keeps the layout's
	 * size.
	 */
	protected int editViewSize = 0;
	/**
	 * Overrides the height layoutEditText would set, but only when editTextParam is null.
	 */
	protected int editViewHeight = 0;
	/**
	 * Gravity.LEFT counts as unset: only another value is applied to the fields.
	 */
	protected int gravity = Gravity.LEFT;

	/**
	 * Resource id name of a layout whose fields are named by this name, the one-character
	 * separator and an index from 0 to customEditViewLayoutCount - 1.
	 */
	protected String customEditViewLayoutName = "";
	protected int customEditViewLayoutCount = 0;

	protected String serialNumberEditViewLayoutName = "";
	protected int serialNumberEditViewLayoutCount = 0;
	/**
	 * One-based field numbers, at least serialNumberEditViewLayoutCount of them. Slot i takes
	 * field input[i] - 1, so {2, 1} puts field 1 in slot 0 and field 0 in slot 1.
	 */
	protected int[] serialNumberEditViewLayoutInput = null;

	/**
	 * False makes the single field non-focusable with input type 0, so no keyboard opens. True
	 * keeps focus but hides the soft keyboard through posted tasks.
	 */
	protected boolean focusable = false;

	private String layoutTag = "";

	/**
	 * The no-argument Handler binds to the Looper of the thread running the constructor, so the
	 * class must be built on a thread that has one, normally the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * Size strings of the form width, separator, height in dp. An empty part keeps that dimension,
	 * and initButtonParams or the xlarge methods fill the string in only when it is null or empty.
	 */
	protected String okButtonParam = null;
	protected String cancelButtonParam = null;
	/**
	 * Width, height and bottom margin in dp, split by the same separator. When set, it takes
	 * priority over editViewHeight and over the height each caller passes.
	 */
	protected String editTextParam = null;

	/**
	 * Compared with 160 in the xlarge methods to pick smaller margins, or to skip scaling, on
	 * medium-density screens.
	 */
	protected int densityDpi = 0;

	/**
	 * Applied only on xlarge screens when above 0. It replaces mainLayout's params with
	 * FrameLayout params, so mainLayout's parent must be a FrameLayout.
	 */
	protected int customKeypadWidth = 0;
	protected int customKeypadLeftMargin = 0;
	protected int customKeypadRightMargin = 0;
	protected int customKeypadGravity = Gravity.CENTER_HORIZONTAL;

	/**
	 * Set only for SCREENLAYOUT_SIZE_XLARGE; the large size class does not count.
	 */
	private boolean isLargeScreen = false;

	/**
	 * Reads density and screen size once here, so a later configuration change does not update
	 * densityDpi or isLargeScreen.
	 */
	public NFilterNumTopLayout(Context act, String packageName) {
		activity = (Activity) act;

		this.packageName = packageName;

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) act).getWindowManager().getDefaultDisplay().getMetrics(dm);

		densityDpi = dm.densityDpi;

		// Masking isolates the size bits of screenLayout from its other flags before the
		// comparison.
		if ((act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			isLargeScreen = true;
		}

	}

	/**
	 * Calls after the first one return at once, so fields changed later never reach the views.
	 * View lookups are cast without null checks, so a view missing from the layout throws as soon
	 * as it is used.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void init() {
		NFilterLOG.i(decodeString(46, 18, 843), decodeString(73, 3, 884));

		if (this.editAreaLayout != null) {
			return;
		}

		mainLayout = (RelativeLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 12, 914), decodeString(73, 1, 885), packageName));

		// A background colour also zeroes the top margin of the wrapping layout so that
		// mainLayout's colour reaches the top.
		if (this.bgColor != null && !this.bgColor.equals("")) {
			LinearLayout wrapping = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 13, 600), decodeString(73, 1, 885), packageName));
			LinearLayout.LayoutParams wrappingParams = (LinearLayout.LayoutParams) wrapping.getLayoutParams();
			wrappingParams.topMargin = 0;
			wrapping.setLayoutParams(wrappingParams);

			mainLayout.setBackgroundColor(Color.parseColor(bgColor));
		}

		// A width of 0 keeps mainLayout's own params; gravity and side margins are taken only
		// together with the width.
		if (this.customKeypadWidth > 0 && isLargeScreen == true) {
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(this.customKeypadWidth, FrameLayout.LayoutParams.MATCH_PARENT);
			flp.gravity = this.customKeypadGravity;
			flp.leftMargin = this.customKeypadLeftMargin;
			flp.rightMargin = this.customKeypadRightMargin;

			mainLayout.setLayoutParams(flp);
		}

		tagLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 14, 233), decodeString(73, 1, 885), packageName));
		// The tag must be a String or the cast throws. layoutTag is later compared with a name
		// from decodeString to turn on extra margins in the two small-screen methods.
		layoutTag = StringMisc.fixNull((String) tagLayout.getTag());
		NFilterLOG.i(decodeString(46, 23, 68), decodeString(76, 16, 297) + layoutTag);

		bodyLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 23, 937), decodeString(73, 1, 885), packageName));
		editAreaLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 16, 140), decodeString(73, 1, 885), packageName));
		keypadLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, encodedTable[0], 552), decodeString(73, 1, 885), packageName));
		buttonLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, encodedTable[0], 161), decodeString(73, 1, 885), packageName));

		_tv_desc = (TextView) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 10, 956), decodeString(73, 1, 885), packageName));
		if (this.descColor != null && !this.descColor.equals("")) {
			_tv_desc.setTextColor(Color.parseColor(descColor));
		}
		if (this.descSize != 0) {
			NFilterLOG.i(decodeString(46, 25, keySeed | 0x260), decodeString(68, 12, 572) + this.descSize);
			// Uses pixels rather than the default scaled unit, unlike the one-argument
			// editViewSize calls.
			_tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
		}

		if (this.descSecond != null && !this.descSecond.equals("")) {
			_tv_desc_second = (TextView) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 17, 773), decodeString(73, 1, 885), packageName));
			_tv_desc_second.setText(this.descSecond);
			_tv_desc_second.setGravity(Gravity.CENTER);
			_tv_desc_second.setVisibility(View.VISIBLE);
			if (this.descSecondColor != null && !this.descSecondColor.equals("")) {
				_tv_desc_second.setTextColor(Color.parseColor(descSecondColor));
			}
			if (this.descSecondSize != 0) {
				_tv_desc_second.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSecondSize);
			}
		}

		_editText = (EditText) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 14, 717), decodeString(73, 1, 885), packageName));
		NFilterLOG.i(decodeString(46, 18, 843), decodeString(keySeed >>> 1, 28, 437) + this.customEditViewLayoutName);
		NFilterLOG.i(decodeString(46, 18, 843), decodeString(keySeed >>> 1, 29, 45) + this.customEditViewLayoutCount);
		LinearLayout customEditViewLayout = null;

		// customEditViewLayout stays null if the lookup throws, and that sends setup to the
		// single-field branch below.
		try {
			customEditViewLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, encodedTable[0], 825), decodeString(73, 1, 885), packageName));
		} catch (Exception e) {
		}

		// A custom layout name takes priority over a serial-number name, and both need the
		// container from the try block. If neither applies, setup falls through to the single
		// field.
		if (customEditViewLayout != null && this.customEditViewLayoutName != null && !this.customEditViewLayoutName.equals("")) {

			NFilterLOG.i(decodeString(46, 18, 843), decodeString(keySeed >>> 1, keySeed >>> 2, (keySeed >>> 2) | 0x290));
			_editText.setVisibility(View.GONE);
			customEditViewLayout.setVisibility(View.VISIBLE);
			LinearLayout etLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(this.customEditViewLayoutName, decodeString(73, 1, 885), packageName));
			etLayout.setVisibility(View.VISIBLE);

			// Count 0 gives an empty array and no lookups. Example: name "pin" and index 2 give
			// "pin" followed by the separator and "2".
			this.customEditText = new EditText[this.customEditViewLayoutCount];
			for (int i = 0; i < this.customEditViewLayoutCount; i++) {
				this.customEditText[i] = (EditText) activity.findViewById(activity.getResources().getIdentifier(this.customEditViewLayoutName + decodeString(63, 0, 650) + i, decodeString(73, 1, 885), packageName));
			}
		} else if (customEditViewLayout != null && this.serialNumberEditViewLayoutName != null && !this.serialNumberEditViewLayoutName.equals("")) {
			NFilterLOG.i(decodeString(46, 18, 843), decodeString(83, 34, 124) + this.serialNumberEditViewLayoutName);
			_editText.setVisibility(View.GONE);
			customEditViewLayout.setVisibility(View.VISIBLE);
			LinearLayout etLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(this.serialNumberEditViewLayoutName, decodeString(73, 1, 885), packageName));
			etLayout.setVisibility(View.VISIBLE);
			// Unlike the custom branch, each slot follows serialNumberEditViewLayoutInput and also
			// gets a background drawable. A shorter input array throws
			// ArrayIndexOutOfBoundsException.
			this.customEditText = new EditText[this.serialNumberEditViewLayoutCount];
			for (int i = 0; i < this.serialNumberEditViewLayoutCount; i++) {
				NFilterLOG.i(decodeString(46, 18, 843), decodeString(83, 34, 124) + this.serialNumberEditViewLayoutName + decodeString(63, 0, 650) + (this.serialNumberEditViewLayoutInput[i] - 1));
				this.customEditText[i] = (EditText) activity.findViewById(activity.getResources().getIdentifier(this.serialNumberEditViewLayoutName + decodeString(63, 0, 650) + (this.serialNumberEditViewLayoutInput[i] - 1), decodeString(73, 1, 885), packageName));
				this.customEditText[i].setBackgroundResource(activity.getResources().getIdentifier(decodeString(78, 14, 329), decodeString(68, 7, 881), packageName));
			}
		} else {
			NFilterLOG.i(decodeString(46, 18, 843), decodeString(keySeed >>> 1, 35, 531));

			if (customEditViewLayout != null) {
				customEditViewLayout.setVisibility(View.GONE);
			}
			_editText.setVisibility(View.VISIBLE);

			// Input type 0 means no input class, so tapping the field opens no soft keyboard.
			if (!this.focusable) {

				NFilterLOG.i(decodeString(46, 18, 843), decodeString(70, 16, 16) + this.focusable);
				_editText.setFocusable(false);
				_editText.setInputType(0);
			} else {
				NFilterLOG.i(decodeString(46, 18, 843), decodeString(70, 15, 458) + this.focusable);

				// Focusable but not clickable: the field can hold a cursor while the posted tasks
				// below keep the soft keyboard closed.
				_editText.setFocusable(true);
				_editText.setClickable(false);

				// postAtFrontOfQueue runs this task ahead of messages already queued on the
				// handler's looper, once init returns, to close any keyboard opened while focus
				// moved.
				handler.postAtFrontOfQueue(new Runnable() {
					// Only indices 4 to 14 are read: keyIndex starts at 3 and is raised before
					// each of the eleven reads.
					private final byte[] serviceNameKey = {120, -120, -61, -97, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};

					@Override
					public void run() {
						// Builds the system service name from the key bytes
						int keyIndex = 3;
						int charValue = 105;
						byte[] serviceName = new byte[12];
						int pos = 0;
						// Each next code is the previous one plus the key byte minus 3. After the
						// twelfth byte is stored, the name goes to getSystemService and the result
						// is cast to InputMethodManager.
						while (true) {
							serviceName[pos] = (byte) charValue;
							if (pos == 11) {
								// The String(byte[], int) constructor sets each char's high byte
								// to the given 0, so each stored byte becomes one char.
								InputMethodManager iimm = (InputMethodManager) activity.getSystemService(new String(serviceName, 0).intern());
								iimm.hideSoftInputFromWindow(_editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								return;
							}
							pos++;
							keyIndex++;
							charValue = charValue + serviceNameKey[keyIndex] - 3;
						}
					}
				});

				// Every touch queues another hide; returning false leaves the touch to the field's
				// normal handling, such as cursor placement.
				_editText.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(final View v, MotionEvent event) {

						handler.postAtFrontOfQueue(new Runnable() {
							// Again only indices 4 to 14 are read. The byte is subtracted here
							// rather than added, and these bytes are the negatives of those in the
							// first task, so both build the same twelve bytes.
							private final byte[] serviceNameKey = {7, -62, -27, -12, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};

							@Override
							public void run() {
								// Builds the system service name from the key bytes
								int charValue = 105;
								int pos = 0;
								int keyIndex = 4;
								byte[] serviceName = new byte[12];
								while (true) {
									serviceName[pos] = (byte) charValue;
									if (pos == 11) {
										InputMethodManager iimm = (InputMethodManager) activity.getSystemService(new String(serviceName, 0).intern());
										iimm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
										return;
									}
									pos++;
									byte key = serviceNameKey[keyIndex];
									keyIndex++;
									charValue = charValue - key - 3;
								}
							}
						});

						return false;
					}
				});
				// Reflection looks up a class and a method name from decodeString. Only when that
				// method exists is the selection callback set; a missing class is swallowed,
				// leaving the field without the callback.
				try {
					Class<?> targetClass = Class.forName(decodeString(65, encodedTable[0] + 1, 480));
					Method[] methods = targetClass.getMethods();
					Method foundMethod = null;
					for (Method method : methods) {
						// The loop does not stop at a match, so it logs every overload with that
						// name and keeps the last.
						if (method.getName().equals(decodeString(83, 35, keySeed << 1))) {
							foundMethod = method;
							NFilterLOG.i(decodeString(46, keySeed >>> 2, 218), decodeString(keySeed >>> 1, keySeed & 0x1f, 378));
						}
					}

					if (foundMethod != null) {
						NFilterLOG.i(decodeString(46, 23, 68), decodeString(83, 44, 650));

						// onCreateActionMode returns false, which cancels the action mode, so no
						// cut, copy or paste bar appears for this field.
						ActionMode.Callback callback = new ActionMode.Callback() {
							@Override
							public boolean onCreateActionMode(ActionMode mode, Menu menu) {
								return false;
							}

							@Override
							public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
								return false;
							}

							@Override
							public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
								return false;
							}

							@Override
							public void onDestroyActionMode(ActionMode mode) {

							}
						};
						_editText.setCustomSelectionActionModeCallback(callback);
					} else {
						Log.w(decodeString(46, 23, 68), decodeString(83, 44, 650));
					}
				} catch (ClassNotFoundException e) {

				}
			}
			if (this.gravity != Gravity.LEFT) {
				_editText.setGravity(this.gravity);
			}

			if (this.editViewSize != 0) {
				_editText.setTextSize(this.editViewSize);
			}
		}

		// logoLayout is looked up in every mode, since the title, the logo settings and the layout
		// methods below all use it.
		logoLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 10, 804), decodeString(73, 1, 885), packageName));

		String[] logoInfo = null;
		if (this.customLogoInfo != null && !this.customLogoInfo.equals("")) {
			NFilterLOG.i(decodeString(46, 18, 843), decodeString(keySeed >>> 1, keySeed >>> 3, (keySeed >>> 3) | 0x164) + this.customLogoInfo);
			// With limit -1 trailing empty fields are kept, so a drawable name followed by two
			// separators gives three fields, the last two empty.
			logoInfo = this.customLogoInfo.split(decodeString(12, 0, 855), -1);

			NFilterLOG.i(decodeString(46, 18, 843), decodeString(76, 14, 0) + logoInfo[0]);

			ImageView imageView = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 16, 179), decodeString(73, 1, 885), packageName));
			imageView.setVisibility(View.VISIBLE);
			// The layout's own background is cleared so that only the chosen image shows.
			logoLayout.setBackgroundDrawable(null);
			imageView.setImageResource(activity.getResources().getIdentifier(logoInfo[0], decodeString(68, 7, 881), packageName));

			// Once more than one field is given, fields 1 to 4 are read where given; empty or
			// missing ones are left unset.
			if (logoInfo.length > 1) {
				NFilterLOG.i(decodeString(46, 18, 843), decodeString(76, 14, 756) + logoInfo[1]);
				NFilterLOG.i(decodeString(46, 18, 843), decodeString(76, 14, 703) + (logoInfo.length > 2 ? logoInfo[2] : ""));
				LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();

				try {
					// An empty or non-numeric margin is logged and leaves the old margins, but the
					// params are still set again.
					int margin = Integer.parseInt(logoInfo[1]);
					logoParams.topMargin = margin;
					logoParams.bottomMargin = margin;
				} catch (NumberFormatException e) {
					Log.e(decodeString(78, 6, 185), decodeString(76, 31, 409));
				}

				logoLayout.setLayoutParams(logoParams);

				if (logoInfo.length > 2 && !logoInfo[2].equals("")) {
					LinearLayout logoBackLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, encodedTable[0] + 1, 90), decodeString(73, 1, 885), packageName));
					logoBackLayout.setVisibility(View.VISIBLE);
					logoBackLayout.setBackgroundColor(Color.parseColor(logoInfo[2]));
				}
			}
		} else if (this.isCustomLogoLayout) {
			// This branch runs only without customLogoInfo, so the OK and cancel images below keep
			// their defaults.
			LinearLayout customLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 17, keySeed | 0x300), decodeString(73, 1, 885), packageName));

			if (this.isDynamicCustomLogoLayout) {
				if (this.nfLogo != null) {
					ImageView dynamicLogoImageView = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 13, 281), decodeString(73, 1, 885), packageName));
					dynamicLogoImageView.setImageBitmap(nfLogo);
				}
			}

			customLayout.setVisibility(View.VISIBLE);

			logoLayout.setVisibility(View.GONE);
		}

		if (title != null && !title.equals("")) {
			TextView titleTextView = (TextView) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 16, 496), decodeString(73, 1, 885), packageName));
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(title);
			logoLayout.setGravity(Gravity.CENTER);
		}

		// The content description comes from decodeString and gives accessibility services a label
		// for the image button.
		_ok_btn = (ImageButton) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 8, 560), decodeString(73, 1, 885), packageName));
		_ok_btn.setContentDescription(decodeString(54837, 1, 219));
		// Field 3 names both the image and a background drawable, the latter being the name plus a
		// suffix from decodeString. Any exception is swallowed, so the image may be set while the
		// background is not.
		if (logoInfo != null && logoInfo.length > 3 && !logoInfo[3].equals("")) {
			try {
				String okImage = logoInfo[3];

				_ok_btn.setImageResource(activity.getResources().getIdentifier(okImage, decodeString(68, 7, 881), packageName));
				_ok_btn.setBackgroundResource(activity.getResources().getIdentifier(okImage + decodeString(63, 2, 163), decodeString(68, 7, 881), packageName));
			} catch (Exception e) {

			}
		}

		_cancel_btn = (ImageButton) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 12, 356), decodeString(73, 1, 885), packageName));
		_cancel_btn.setContentDescription(decodeString(52680, 1, 315));
		if (logoInfo != null && logoInfo.length > 4 && !logoInfo[4].equals("")) {
			try {
				String cancelImage = logoInfo[4];

				_cancel_btn.setImageResource(activity.getResources().getIdentifier(cancelImage, decodeString(68, 7, 881), packageName));
				_cancel_btn.setBackgroundResource(activity.getResources().getIdentifier(cancelImage + decodeString(63, 2, 163), decodeString(68, 7, 881), packageName));
			} catch (Exception e) {

			}
		}

		// This runs after, and apart from, the custom-field branch, so the second field appears
		// even when custom fields replaced the first.
		if (this.isIDCardNum) {
			_editText2 = (EditText) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 17, 314), decodeString(73, 1, 885), packageName));

			if (this.gravity != Gravity.LEFT) {
				_editText2.setGravity(this.gravity);
			}

			if (this.editViewSize != 0) {
				_editText2.setTextSize(this.editViewSize);
			}
			_editText2.setVisibility(View.VISIBLE);

			if (!this.focusable) {
				_editText2.setFocusable(false);
				_editText2.setInputType(0);
			} else {
				_editText2.setFocusable(true);
				_editText2.setClickable(false);
				// serviceNameKey[7] is -2, so keyIndex starts at -1, base is 0, the length is 12,
				// keyIndex becomes 3 and charValue starts at 105. The loop therefore reads indices
				// 4 to 14, the same offsets as the second task above, giving the same name.
				handler.postAtFrontOfQueue(new Runnable() {
					private final byte[] serviceNameKey = {12, -106, 122, -100, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};

					@Override
					public void run() {
						// Builds the system service name from the key bytes
						int keyIndex = serviceNameKey[7] + 1;
						int base = keyIndex + 1;
						int length = 4 * base + 12;
						keyIndex += 4;
						int charValue = 3 * base + 105;
						byte[] serviceName = new byte[length];
						int last = length - 1;
						int pos = -1;
						while (true) {
							pos++;
							serviceName[pos] = (byte) charValue;
							keyIndex++;
							// The check follows the store and the index step, so the loop returns
							// before reading serviceNameKey[15], which lies past the array.
							if (pos == last) {
								InputMethodManager iimm = (InputMethodManager) activity.getSystemService(new String(serviceName, 0).intern());
								iimm.hideSoftInputFromWindow(_editText2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								return;
							}
							charValue = charValue - serviceNameKey[keyIndex] - 3;
						}
					}
				});

				_editText2.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(final View v, MotionEvent event) {

						handler.postAtFrontOfQueue(new Runnable() {
							// Indices 4 to 14 match the second task's array; the post-increment
							// test returns right after storing the twelfth byte.
							private final byte[] serviceNameKey = {24, 65, 88, -33, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};

							@Override
							public void run() {
								// Builds the system service name from the key bytes
								int keyIndex = 4;
								int pos = 0;
								int charValue = 105;
								byte[] serviceName = new byte[12];
								while (true) {
									serviceName[pos] = (byte) charValue;
									if (pos++ == 11) {
										InputMethodManager iimm = (InputMethodManager) activity.getSystemService(new String(serviceName, 0).intern());
										iimm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
										return;
									}
									byte key = serviceNameKey[keyIndex];
									keyIndex++;
									charValue = charValue - key - 3;
								}
							}
						});

						return false;
					}
				});

				// Same reflection check as for the first field: the selection callback is set only
				// when the method exists, and a missing class leaves _editText2 without it.
				try {
					Class<?> targetClass = Class.forName(decodeString(65, encodedTable[0] + 1, 480));
					Method[] methods = targetClass.getMethods();
					Method foundMethod = null;
					for (Method method : methods) {
						if (method.getName().equals(decodeString(83, 35, keySeed << 1))) {
							foundMethod = method;
							NFilterLOG.i(decodeString(46, keySeed >>> 2, 218), decodeString(keySeed >>> 1, keySeed & 0x1f, 378));
						}
					}

					if (foundMethod != null) {
						NFilterLOG.i(decodeString(46, 23, 68), decodeString(83, 44, 650));

						ActionMode.Callback callback = new ActionMode.Callback() {

							@Override
							public boolean onCreateActionMode(ActionMode mode, Menu menu) {
								return false;
							}

							@Override
							public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
								return false;
							}

							@Override
							public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
								return false;
							}

							@Override
							public void onDestroyActionMode(ActionMode mode) {

							}
						};

						_editText2.setCustomSelectionActionModeCallback(callback);
					} else {
						Log.w(decodeString(46, 23, 68), decodeString(83, 44, 650));
					}
				} catch (ClassNotFoundException e) {

				}
			}

			// The image view is shown only for ID-card input; the layout methods later set its top
			// margin.
			idCardImageView = (ImageView) activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 12, 855), decodeString(73, 1, 885), packageName));
			idCardImageView.setVisibility(View.VISIBLE);

		} else {
			// These fields are set only in the branch above, so on the first init both are usually
			// still null here.
			if (_editText2 != null) {
				_editText2.setVisibility(View.GONE);
			}
			if (idCardImageView != null) {
				idCardImageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * editTextArea is in pixels. Example: 300 gives a button top margin of 60 and an edit height
	 * of 200, and initButtonParams turns those 200 px into a dp height for both buttons.
	 */
	protected void normalOrientationPortait(int editTextArea) {
		editAreaLayout.setVisibility(View.VISIBLE);
		if (_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.VISIBLE);
		}
		keypadLayout.setOrientation(LinearLayout.VERTICAL);
		if (!isCustomDisplay) {
			setLayoutTopMargin(editTextArea / 5);

			if (!isIDCardNum)
				layoutEditText(_editText, (int) (editTextArea / 1.5), 15, 40, 40);
			else {
				// With two fields the inner margins shrink to 5 so that the pair sits side by side
				// with the ID-card image.
				layoutEditText(_editText, (int) (editTextArea / 1.5), 15, 30, 5);
				layoutEditText(_editText2, (int) (editTextArea / 1.5), 15, 5, 30);

				LinearLayout.LayoutParams idCardImageViewLayoutParams = (LinearLayout.LayoutParams) idCardImageView.getLayoutParams();
				idCardImageViewLayoutParams.topMargin = 10;
				idCardImageView.setLayoutParams(idCardImageViewLayoutParams);
			}

			if (this.isOkCancelChange) {
				layoutOkButton(5, 80);
				layoutCancelButton(80, 5);
			} else {
				layoutOkButton(80, 5);
				layoutCancelButton(5, 80);
			}

			// initButtonParams fills the strings only when empty, so the first call's area decides
			// the button height for every later call.
			initButtonParams(editTextArea);
		}
	}

	/**
	 * Height -1 keeps each field's current height unless editTextParam or editViewHeight is set.
	 * The top margin of 0 pulls the buttons up against the keypad.
	 */
	protected void normalOrientationLandscape() {
		editAreaLayout.setVisibility(View.GONE);
		if (_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.GONE);
		}
		keypadLayout.setOrientation(LinearLayout.HORIZONTAL);
		keypadLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (!isCustomDisplay) {
			LinearLayout.LayoutParams keypadParams = (LinearLayout.LayoutParams) keypadLayout.getLayoutParams();
			keypadParams.topMargin = 15;

			keypadLayout.setLayoutParams(keypadParams);

			setLayoutTopMargin(0);

			if (!isIDCardNum)
				layoutEditText(_editText, -1, 0, 10, 0);
			else {
				layoutEditText(_editText, -1, 0, 0, 5);
				layoutEditText(_editText2, -1, 0, 5, 0);

				LinearLayout.LayoutParams idCardImageViewLayoutParams = (LinearLayout.LayoutParams) idCardImageView.getLayoutParams();
				idCardImageViewLayoutParams.topMargin = 0;
				idCardImageView.setLayoutParams(idCardImageViewLayoutParams);
			}

			layoutOkButton(5, 5);
			layoutCancelButton(5, 5);
		}
	}

	/**
	 * Hides the logo to save room. The button strings are still filled from editTextArea, but edit
	 * field heights change only when layoutTag matches.
	 */
	protected void smallOrientationPortait(int editTextArea) {
		logoLayout.setVisibility(View.GONE);
		if (_tv_desc_second != null) {
			_tv_desc_second.setGravity(Gravity.NO_GRAVITY);
		}
		if (!isCustomDisplay) {
			if (this.isOkCancelChange) {
				layoutOkButton(5, 40);
				layoutCancelButton(40, 5);
			} else {
				layoutOkButton(40, 5);
				layoutCancelButton(5, 40);
			}

			initButtonParams(editTextArea);
			// Only a layout whose tag equals this name gets the tight 5-pixel margins and the
			// portrait-style field sizes.
			if (this.layoutTag.equals(decodeString(66, keySeed & 0x1f, (keySeed & 0x1f) | 0x258))) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) _editText.getLayoutParams();
				layoutParams.topMargin = 5;
				_editText.setLayoutParams(layoutParams);
				layoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
				layoutParams.topMargin = 5;
				buttonLayout.setLayoutParams(layoutParams);

				setLayoutTopMargin(editTextArea / 5);
				if (!isIDCardNum)
					layoutEditText(_editText, (int) (editTextArea / 1.5), 15, 40, 40);
				else {
					layoutEditText(_editText, (int) (editTextArea / 1.5), 15, 30, 5);
					layoutEditText(_editText2, (int) (editTextArea / 1.5), 15, 5, 30);

					LinearLayout.LayoutParams idCardImageViewLayoutParams = (LinearLayout.LayoutParams) idCardImageView.getLayoutParams();
					idCardImageViewLayoutParams.topMargin = 10;
					idCardImageView.setLayoutParams(idCardImageViewLayoutParams);
				}
			}
		}
	}

	protected void smallOrientationLandscape() {
		if (_tv_desc_second != null) {
			_tv_desc_second.setGravity(8);
		}
		if (!isCustomDisplay) {
			// The same tag check as in portrait; a matching layout moves the keypad nearer to the
			// top.
			if (this.layoutTag.equals(decodeString(66, keySeed & 0x1f, (keySeed & 0x1f) | 0x258))) {
				final LinearLayout.LayoutParams keypadParams = (LinearLayout.LayoutParams) keypadLayout.getLayoutParams();
				keypadParams.topMargin = 2;

				keypadLayout.setLayoutParams(keypadParams);
			}
		}
	}

	/**
	 * height is in pixels. Example: 800 gives fields 560 px high, and leftField or rightField
	 * moves the single field to one side with a 500-pixel margin on the other.
	 */
	protected void xlargeFullScreenOrientationLandscape(int height) {
		if (_tv_desc_second != null) {
			_tv_desc_second.setGravity(8);
		}
		if (isCustomDisplay)
			return;
		setLogoLayoutHeight();
		if (this.leftField)
			layoutEditText(_editText, (int) (height * 0.7), 0, 40, 500);
		else if (this.rightField)
			layoutEditText(_editText, (int) (height * 0.7), 0, 500, 40);
		else {
			if (isIDCardNum) {
				layoutEditText(_editText, (int) (height * 0.7), 0, 200, 10);
				layoutEditText(_editText2, (int) (height * 0.7), 0, 10, 200);

				LinearLayout.LayoutParams idCardImageViewLayoutParams = (LinearLayout.LayoutParams) idCardImageView.getLayoutParams();
				idCardImageViewLayoutParams.topMargin = 0;
				idCardImageView.setLayoutParams(idCardImageViewLayoutParams);
			} else {
				layoutEditText(_editText, (int) (height * 0.7), 0, 200, 200);
			}
		}

		LinearLayout.LayoutParams descTextViewParams = (LinearLayout.LayoutParams) _tv_desc.getLayoutParams();
		descTextViewParams.topMargin = 25;
		descTextViewParams.bottomMargin = 25;
		_tv_desc.setLayoutParams(descTextViewParams);
		if (this.isOkCancelChange) {
			layoutOkButton(10, 300);
			layoutCancelButton(300, 10);
		} else {
			layoutOkButton(300, 10);
			layoutCancelButton(10, 300);
		}
	}

	/**
	 * Choose which side the field sits on in the xlarge methods; when both are set, landscape
	 * takes leftField.
	 */
	protected boolean leftField = false;
	protected boolean rightField = false;

	/**
	 * Fields get 40% of height, so 800 gives 320. leftField or rightField instead shows the custom
	 * container and keeps the field's height.
	 */
	protected void xlargeFullScreenOrientationPortait(int height) {
		if (_tv_desc_second != null) {
			_tv_desc_second.setGravity(Gravity.NO_GRAVITY);
		}
		if (isCustomDisplay)
			return;
		setLogoLayoutHeight();
		if (this.leftField || this.rightField) {
			// The same container init looks up; here it gets the side margins for the left or
			// right field layout.
			String CUSTOMER_SET_AREA_LAYOUT = decodeString(78, encodedTable[0], 825);

			int setAreaLeftMargin = 300;

			// Medium-density screens get half the left margin, 150 instead of 300.
			if (densityDpi == 160)
				setAreaLeftMargin = 150;

			LinearLayout customSetAreaLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(CUSTOMER_SET_AREA_LAYOUT, decodeString(73, 1, 885), packageName));
			if (customSetAreaLayout != null) {
				LinearLayout.LayoutParams setAreaLayoutParams = (LinearLayout.LayoutParams) customSetAreaLayout.getLayoutParams();
				setAreaLayoutParams.leftMargin = setAreaLeftMargin;
				setAreaLayoutParams.rightMargin = 20;
				customSetAreaLayout.setVisibility(View.VISIBLE);
			} else {
				NFilterLOG.i(decodeString(46, encodedTable[0], 794), CUSTOMER_SET_AREA_LAYOUT + decodeString(0, 6, 656));
			}

			layoutEditText(_editText, -1, 0, 30, 290);
		} else if (isIDCardNum) {
			layoutEditText(_editText, (int) (height * 0.4), 0, 100, 10);
			layoutEditText(_editText2, (int) (height * 0.4), 0, 10, 100);

			LinearLayout.LayoutParams idCardImageViewLayoutParams = (LinearLayout.LayoutParams) idCardImageView.getLayoutParams();
			idCardImageViewLayoutParams.topMargin = 0;
			idCardImageView.setLayoutParams(idCardImageViewLayoutParams);
		} else {
			layoutEditText(_editText, (int) (height * 0.4), 0, 100, 100);
		}
		LinearLayout.LayoutParams descTextViewParams = (LinearLayout.LayoutParams) _tv_desc.getLayoutParams();
		descTextViewParams.topMargin = 50;
		descTextViewParams.bottomMargin = 50;
		_tv_desc.setLayoutParams(descTextViewParams);

		// Off medium density the description grows 1.5 times (20 px becomes 30), and the button
		// row's top margin is doubled.
		if (densityDpi != 160) {
			_tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (_tv_desc.getTextSize() * 1.5));

			LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
			setLayoutTopMargin(buttonLayoutParams.topMargin * 2);

			// measure(0, 0) asks for unspecified size, so the buttons report their natural size
			// before any layout pass.
			_ok_btn.measure(0, 0);
			_cancel_btn.measure(0, 0);

			if (okButtonParam == null || okButtonParam.equals("")) {
				// Example: a 120 by 80 button gives "120", the separator, then "40", which
				// layoutOkButton reads as width and height in dp.
				okButtonParam = _ok_btn.getMeasuredWidth() + decodeString(keySeed & 0x1f, 0, 855) + _ok_btn.getMeasuredHeight() / 2;
			}
			if (cancelButtonParam == null || cancelButtonParam.equals("")) {
				cancelButtonParam = _cancel_btn.getMeasuredWidth() + decodeString(keySeed & 0x1f, 0, 855) + _cancel_btn.getMeasuredHeight() / 2;
			}
		}

		if (this.isOkCancelChange) {
			layoutOkButton(10, 100);
			layoutCancelButton(100, 10);
		} else {
			layoutOkButton(100, 10);
			layoutCancelButton(10, 100);
		}
	}

	/**
	 * direction is compared with a name from decodeString: a match gives bottom margins of 20
	 * instead of 10. bottom is the pixel edge that the body must end at.
	 */
	protected void xlargeHalfScreenOrientation(final String direction, int width, final int bottom) {
		if (_tv_desc_second != null) {
			_tv_desc_second.setGravity(8);
		}
		if (!isCustomDisplay) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams bodyTextViewParams = (LinearLayout.LayoutParams) _editText.getLayoutParams();
			bodyTextViewParams.topMargin = 10;
			bodyTextViewParams.bottomMargin = direction.equals(decodeString(80, keySeed & 0x1f, 443)) ? 20 : 10;
			// Weights 1 and 2 split the row's spare width between the edit field and the buttons.
			bodyTextViewParams.weight = 1.0f;
			_editText.setLayoutParams(bodyTextViewParams);
			LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
			buttonLayoutParams.topMargin = 10;
			buttonLayoutParams.bottomMargin = direction.equals(decodeString(80, keySeed & 0x1f, 443)) ? 20 : 10;
			buttonLayoutParams.weight = 2.0f;
			buttonLayout.setLayoutParams(buttonLayoutParams);

			_editText.measure(0, 0);

			if (okButtonParam == null || okButtonParam.equals("")) {
				okButtonParam = decodeString(keySeed & 0x1f, 0, 855);
				// The width part stays empty, so only height is set. Example: a measured field
				// height of 90 gives 90 on medium density and 45 elsewhere.
				okButtonParam += (densityDpi == 160 ? _editText.getMeasuredHeight() : _editText.getMeasuredHeight() / 2);
			}
			if (cancelButtonParam == null || cancelButtonParam.equals("")) {
				cancelButtonParam = decodeString(keySeed & 0x1f, 0, 855);
				cancelButtonParam += (densityDpi == 160 ? _editText.getMeasuredHeight() : _editText.getMeasuredHeight() / 2);
			}

			layoutOkButton(10, 10);
			layoutCancelButton(10, 10);

			// Posting to bodyLayout runs the task after pending layout work, so
			// bodyLayout.getHeight is the measured height rather than 0.
			bodyLayout.post(new Runnable() {
				public void run() {

					bodyLayout.postInvalidate();
					mainLayout.postInvalidate();

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Places the body at the bottom: bottom 1200, status bar 50 and body 400 give
					// a top margin of 750. The new params replace any earlier rules on bodyLayout.
					params.topMargin = (bottom - NFilterUtils.getStatusBarHeight(activity)) - bodyLayout.getHeight();

					bodyLayout.setLayoutParams(params);
					bodyLayout.setVisibility(View.VISIBLE);
					tagLayout.setVisibility(View.VISIBLE);
				}
			});
		}

		editAreaLayout.setBackgroundResource(activity.getResources().getIdentifier(decodeString(78, 9, 946), decodeString(68, 7, 881), packageName));
		// Any non-null bgColor, even an empty one, is replaced by transparency in half-screen
		// mode.
		if (this.bgColor != null) {
			mainLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		logoLayout.setVisibility(View.GONE);

		keypadLayout.setOrientation(LinearLayout.HORIZONTAL);
		keypadLayout.setBackgroundColor(Color.WHITE);
	}

	/**
	 * -1 keeps the button row's current top margin; any other value replaces it.
	 */
	private void setLayoutTopMargin(int margin) {
		LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
		buttonLayoutParams.topMargin = margin == -1 ? buttonLayoutParams.topMargin : margin;
		buttonLayout.setLayoutParams(buttonLayoutParams);
	}

	/**
	 * A custom logo layout keeps its own size; otherwise the logo row is fixed at 65 pixels.
	 */
	private void setLogoLayoutHeight() {
		if (this.isCustomLogoLayout)
			return;
		LinearLayout.LayoutParams logoLayoutParams = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();
		logoLayoutParams.height = 65;
		logoLayout.setLayoutParams(logoLayoutParams);
	}

	/**
	 * -1 for a margin or height keeps the current value. Height comes from editTextParam first,
	 * then editViewHeight, then the height argument.
	 */
	private void layoutEditText(EditText editText, int height, int topMargin, int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams bodyTextViewParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
		bodyTextViewParams.topMargin = topMargin == -1 ? bodyTextViewParams.topMargin : topMargin;
		bodyTextViewParams.leftMargin = leftMargin == -1 ? bodyTextViewParams.leftMargin : leftMargin;
		bodyTextViewParams.rightMargin = rightMargin == -1 ? bodyTextViewParams.rightMargin : rightMargin;

		if (this.editTextParam != null) {

			NFilterLOG.i(decodeString(46, 18, 843), decodeString(69, 15, 344) + this.editTextParam);

			// Example: "200", the separator, "48", the separator, "10" gives a 200 dp width, 48 dp
			// height and 10 dp bottom margin. Fewer than three parts throws
			// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
			String[] editTextParams = this.editTextParam.split(decodeString(keySeed & 0x1f, 0, 855));

			if (editTextParams[0] != null) {
				bodyTextViewParams.width = (int) (NFilterUtils.convertDpToPixel(Integer.parseInt(editTextParams[0]), activity.getApplicationContext()));
			}

			if (editTextParams[1] != null) {
				bodyTextViewParams.height = (int) (NFilterUtils.convertDpToPixel(Integer.parseInt(editTextParams[1]), activity.getApplicationContext()));
			}

			if (editTextParams[2] != null) {
				bodyTextViewParams.bottomMargin = (int) (NFilterUtils.convertDpToPixel(Integer.parseInt(editTextParams[2]), activity.getApplicationContext()));
			}
		} else {
			if (this.editViewHeight != 0) {
				bodyTextViewParams.height = this.editViewHeight;
			} else {
				bodyTextViewParams.height = height == -1 ? bodyTextViewParams.height : height;
			}
		}

		editText.setLayoutParams(bodyTextViewParams);
	}

	/**
	 * Margins are always replaced. okButtonParam must contain the separator, or reading the second
	 * part throws; empty parts are skipped. Example: the separator then "133" keeps the width and
	 * sets a 133 dp height.
	 */
	private void layoutOkButton(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams okButtonParams = (LinearLayout.LayoutParams) _ok_btn.getLayoutParams();
		okButtonParams.leftMargin = leftMargin;
		okButtonParams.rightMargin = rightMargin;

		if (this.okButtonParam != null) {

			NFilterLOG.i(decodeString(46, 18, 843), decodeString(79, 15, 587) + this.okButtonParam);

			String[] buttonParams = this.okButtonParam.split(decodeString(keySeed & 0x1f, 0, 855));

			if (buttonParams[0] != null && !buttonParams[0].equals("")) {
				okButtonParams.width = (int) (NFilterUtils.convertDpToPixel(Integer.parseInt(buttonParams[0]), activity.getApplicationContext()));

			}

			if (buttonParams[1] != null && !buttonParams[1].equals("")) {
				okButtonParams.height = (int) (NFilterUtils.convertDpToPixel(Integer.parseInt(buttonParams[1]), activity.getApplicationContext()));

			}
		}

		_ok_btn.setLayoutParams(okButtonParams);

	}

	/**
	 * Same rules as layoutOkButton, applied to cancelButtonParam and the cancel button.
	 */
	private void layoutCancelButton(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams cancelButtonParams = (LinearLayout.LayoutParams) _cancel_btn.getLayoutParams();
		cancelButtonParams.leftMargin = leftMargin;
		cancelButtonParams.rightMargin = rightMargin;

		if (this.cancelButtonParam != null) {

			NFilterLOG.i(decodeString(46, 18, 843), decodeString(35, 19, 874) + this.cancelButtonParam);

			String[] buttonParams = this.cancelButtonParam.split(decodeString(keySeed & 0x1f, 0, 855));

			if (buttonParams[0] != null && !buttonParams[0].equals("")) {
				cancelButtonParams.width = (int) (NFilterUtils.convertDpToPixel(Integer.parseInt(buttonParams[0]), activity.getApplicationContext()));

			}

			if (buttonParams[1] != null && !buttonParams[1].equals("")) {
				cancelButtonParams.height = (int) (NFilterUtils.convertDpToPixel(Integer.parseInt(buttonParams[1]), activity.getApplicationContext()));

			}
		}

		_cancel_btn.setLayoutParams(cancelButtonParams);
	}

	/**
	 * Delta table read by decodeString starting at index 960 - kid. Entry 0 also serves as a
	 * length argument in several calls, so changing it alters those strings' lengths as well as
	 * their content.
	 */
	private static final short[] encodedTable = { 21, 48, -86, -128, 1852, 1853, 1875, 1867, 1852, 1846, 1865, 1861, 1874, 1844,
			1852, 1853, 1865, 1861, 1874, 1844, 1856, 1863, 1865, 1852, 1853, 1875, 1867, 1852, 1846, 1881, 1855, 1861,
			1843, 1877, 1845, 1877, 1847, 1869, 1866, 1839, 1873, 1849, 1884, 1850, 1866, 1859, 1852, 1853, 1875, 1867,
			1852, 1846, 1873, 1849, 1884, 1850, 1866, 1859, 1852, 1853, 1875, 1867, 1852, 1846, 1864, 1878, 1858, 1861,
			1855, 1858, 1846, 1873, 1863, 1852, 1868, 1855, 1865, 1855, 1871, 1874, 1843, 1882, 1838, 1861, 1870, 1853,
			1890, 1873, 1849, 1862, 1867, 1818, 1911, 1859, 1860, 1855, 1859, 1830, 1877, 1877, 1843, 1872, 1783, 1890,
			1830, 1852, 1853, 1870, 1855, 1859, 1858, 1877, 1846, 1855, 1863, 1859, 1877, 1852, 1895, 1863, 1868, 1845,
			1873, 1824, 1899, 1852, 1835, 1887, 1861, 1824, 1881, 1884, 1850, 1866, 1859, 1852, 1853, 1875, 1867, 1852,
			1846, 1864, 1878, 1858, 1861, 1855, 1858, 1846, 1866, 1859, 1865, 1871, 1862, 1847, 1856, 1878, 1852, 1853,
			1875, 1867, 1852, 1846, 1873, 1863, 1852, 1868, 1852, 1895, 1863, 1868, 1845, 1873, 1824, 1899, 1852, 1783,
			1939, 1859, 1834, 1887, 1861, 1834, 1879, 1856, 1878, 1781, 1861, 1852, 1853, 1875, 1867, 1852, 1846, 1865,
			1861, 1874, 1844, 1856, 1880, 1846, 1858, 1872, 1859, 1850, 1863, 1852, 1868, 1822, 1897, 1852, 1869, 1840,
			1818, 1904, 1799, 1890, 1860, 1830, 1852, 1895, 1863, 1868, 1845, 1873, 1824, 1899, 1852, 1835, 1887, 1861,
			1824, 1881, 1884, 1850, 1866, 1859, 1776, 1933, 1865, 1855, 1871, 1784, 1861, 1852, 1853, 1875, 1867, 1852,
			1846, 1866, 1859, 1865, 1871, 1828, 1877, 1879, 1856, 1863, 1852, 1868, 1822, 1897, 1852, 1869, 1840, 1819,
			1903, 1799, 1890, 1860, 1830, 1878, 1858, 1861, 1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879, 1856, 1878,
			1817, 1881, 1884, 1850, 1866, 1859, 1811, 1904, 1866, 1853, 1866, 1776, 1890, 1860, 1860, 1830, 1933, 1857,
			1790, 1860, 1945, 1853, 1852, 1863, 1865, 1850, 1846, 1875, 1811, 1910, 1858, 1861, 1855, 1858, 1834, 1878,
			1867, 1853, 1858, 1877, 1849, 1866, 1859, 1815, 1894, 1877, 1849, 1866, 1859, 1827, 1894, 1849, 1861, 1826,
			1890, 1871, 1860, 1850, 1859, 1862, 1868, 1785, 1933, 1870, 1777, 1929, 1879, 1845, 1870, 1861, 1867, 1858,
			1859, 1869, 1859, 1866, 1852, 1853, 1872, 1854, 1880, 1834, 1879, 1857, 1868, 1836, 1875, 1862, 1797, 1856,
			1819, 1911, 1859, 1860, 1855, 1859, 1830, 1877, 1877, 1843, 1872, 1783, 1890, 1830, 1861, 1874, 1844, 1844,
			1882, 1877, 1839, 1791, 1890, 1860, 1860, 1830, 1852, 1853, 1875, 1867, 1852, 1846, 1876, 1856, 1852, 1853,
			1875, 1867, 1852, 1846, 1870, 1865, 1862, 1865, 1859, 1842, 1873, 1869, 1835, 1873, 1849, 1884, 1850, 1866,
			1859, 1878, 1858, 1861, 1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879, 1856, 1878, 1817, 1881, 1884, 1850,
			1866, 1859, 1811, 1904, 1866, 1853, 1866, 1776, 1890, 1860, 1860, 1830, 1929, 1867, 1867, 1846, 1791, 1860,
			1852, 1853, 1875, 1867, 1852, 1846, 1873, 1863, 1852, 1868, 1844, 1881, 1849, 1871, 1852, 1853, 1873, 1850,
			1874, 1857, 1854, 1855, 1806, 1933, 1846, 1855, 1863, 1858, 1875, 1790, 1883, 1891, 1865, 1871, 1828, 1877,
			1879, 1856, 1869, 1848, 1878, 1858, 1842, 1861, 1870, 1853, 1791, 1944, 1858, 1863, 1844, 1817, 1834, 1859,
			1863, 1862, 1841, 1868, 1871, 1878, 1858, 1861, 1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879, 1856, 1878,
			1817, 1881, 1884, 1850, 1866, 1859, 1822, 1879, 1872, 1852, 1791, 1890, 1860, 1860, 1830, 1863, 1852, 1868,
			1826, 1880, 1877, 1849, 1862, 1865, 1782, 1900, 1885, 1878, 1777, 1938, 1861, 1865, 1776, 1926, 1863, 1860,
			1869, 1782, 1928, 1861, 1861, 1863, 1865, 1851, 1859, 1806, 1865, 1857, 1858, 1868, 1854, 1859, 1878, 1858,
			1861, 1855, 1858, 1827, 1895, 1852, 1830, 1897, 1852, 1869, 1781, 1890, 1860, 1830, 1852, 1853, 1875, 1867,
			1852, 1846, 1864, 1858, 1873, 1849, 1862, 1867, 1859, 1865, 1871, 1828, 1877, 1879, 1856, 1824, 1877, 1877,
			1843, 1872, 1783, 1890, 1830, 1852, 1853, 1863, 1865, 1852, 1866, 1859, 1865, 1871, 1839, 1881, 1845, 1879,
			1856, -1304, 1852, 1853, 1875, 1867, 1852, 1846, 1866, 1859, 1865, 1871, 1828, 1877, 1879, 1856, 1839, 1813,
			1862, 1849, 1884, 1850, 1866, 1859, 1776, 1914, 1875, 1873, 1861, 1850, 1866, 1859, 1782, 1886, 1860, 1852,
			1853, 1864, 1878, 1858, 1861, 1855, 1858, 1846, 1873, 1863, 1852, 1868, 1846, 1875, 1811, 1910, 1858, 1861,
			1855, 1858, 1834, 1878, 1867, 1853, 1858, 1877, 1849, 1866, 1859, 1815, 1894, 1877, 1849, 1866, 1859, 1827,
			1894, 1849, 1861, 1826, 1890, 1871, 1860, 1850, 1859, 1862, 1868, 1852, 1853, 1875, 1867, 1852, 1846, 1862,
			1862, 1877, 1849, 1873, 1847, 1871, 1865, -1945, 1852, 1895, 1863, 1868, 1845, 1873, 1824, 1899, 1852, 1835,
			1887, 1861, 1824, 1881, 1884, 1850, 1866, 1859, 1776, 1933, 1865, 1855, 1871, 1776, 1933, 1865, 1866, 1845,
			1873, 1848, 1855, 1862, 1862, 1820, 1895, 1863, 1868, 1845, 1873, 1852, 1853, 1875, 1867, 1852, 1846, 1873,
			1863, 1852, 1868, 1844, 1870, 1864, 1848, 1866, 1858, 1863, 1865, 1852, 1853, 1875, 1867, 1852, 1846, 1876,
			1856, 1852, 1858, 1873, 1849, 1862, 1867, 1847, 1873, 1849, 1884, 1850, 1866, 1859, 1852, 1853, 1875, 1867,
			1852, 1846, 1881, 1855, 1861, 1843, 1873, 1849, 1884, 1850, 1866, 1859, 1846, 1873, 1851, 1852, 1871, 1830,
			1899, 1852, 1849, 1863, 1873, 1815, 1891, 1865, 1871, 1830, 1879, 1856, 1878, 1817, 1881, 1884, 1850, 1866,
			1859, 1822, 1879, 1872, 1852, 1791, 1890, 1860, 1860, 1830, 1852, 1853, 1875, 1867, 1852, 1846, 1873, 1863,
			1852, 1868, 1844, 1863, 1873, 1865, 1860, 1855, 1858, 1846, 1873, 1857, 1865, 1851, 1852, 1895, 1863, 1868,
			1845, 1873, 1824, 1899, 1852, 1835, 1887, 1861, 1824, 1881, 1884, 1850, 1866, 1859, 1776, 1933, 1865, 1855,
			1871, 1878, 1858, 1861, 1855, 1858, 1820, 1891, 1865, 1871, 1830, 1879, 1856, 1878, 1817, 1881, 1884, 1850,
			1866, 1859, 1811, 1904, 1866, 1853, 1866, 1776, 1890, 1860, 1860, 1830, 1869, 1848, 1878, 1858, 1842, 1861,
			1870, 1853, 1791, 1930, 1855, 1871, 1867, 1846, 1817, 1834, 1863, 1852, 1868, 1822, 1897, 1852, 1869, 1840,
			1817, 1905, 1799, 1890, 1860, 1830 };

	/**
	 * Not final and not a constant: its bit forms feed several decodeString arguments. With 134,
	 * keySeed & 0x1f is 6, keySeed >>> 1 is 67 and keySeed >>> 2 is 33.
	 */
	private static int keySeed = 134;

	/**
	 * Fills each empty string with an empty width part and a height of editTextArea / 1.5 pixels
	 * converted to dp. Example: an area of 300 gives 200 px before conversion.
	 */
	private void initButtonParams(int editTextArea) {
		if (this.okButtonParam == null || this.okButtonParam.equals("")) {
			okButtonParam = decodeString(keySeed & 0x1f, 0, 855);
			okButtonParam += (int) (NFilterUtils.convertPixelsToDp((int) (editTextArea / 1.5), activity.getApplicationContext()));
		}
		if (this.cancelButtonParam == null || this.cancelButtonParam.equals("")) {
			this.cancelButtonParam = decodeString(keySeed & 0x1f, 0, 855);
			this.cancelButtonParam += (int) (NFilterUtils.convertPixelsToDp((int) (editTextArea / 1.5), activity.getApplicationContext()));
		}
	}

	// Decodes a string of len + 1 characters from encodedTable
	private static String decodeString(final int sid, final int len, final int kid) {
		// The first code is sid + 32, and each next code adds the table entry minus 1860. Example:
		// kid 885 starts at index 75, and len 1 gives two chars after one table read.
		int i = -1;
		int k = 960 - kid;
		int current = sid + 32;
		char buf[] = new char[len + 1];
		while (true) {
			i++;
			buf[i] = (char) current;
			if (i == len) {
				// intern returns the shared instance, so equal results from repeated calls are the
				// same String object.
				return new String(buf).intern();
			}
			short delta = encodedTable[k];
			k++;
			current = current + delta - 1860;
		}
	}
}
