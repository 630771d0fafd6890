/*
 * Draws a 36-key character keypad in four rows of 10, 10, 9 and 7 image buttons, switches it
 * between layout tables according to a mode value, and records each press. canProcess (or
 * onPrepare) must run first: it takes the root view from settings, sizes and wires the function
 * buttons, then calls changeState, which goes through applyState and fillButtons to assign each
 * key its tag, image, random margins and touch listener. On ACTION_UP a key maps its "row, column"
 * tag to bytes of the current table, stores one encrypted byte per press in keyData at pressCount,
 * and can rebuild a padded raw-data string from entries. dispatchKeys then gives every registered
 * listener an NFilterTO built from that shared state; onReady removes the last press and onStop
 * clears all presses.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterToolTipView;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.SecurityHelper;

import java.util.Arrays;

public class NFilterKeypadView extends NFilterBaseView {

	/**
	 * Tag values compared only with ==. currentMode only ever holds modeA, modeB or modeC, the
	 * layout being shown. touchState, modeD and modeRefresh are only passed to changeState as
	 * requests: flip between A and B, go to A, or redraw the current mode.
	 */
	private final long modeA = -4249568308525616876L, modeB = -6247240307665525874L, modeC = -7938207085153043026L, touchState = 854218771530054135L, modeD = -8357371130264045198L, modeRefresh = -339311549335331991L;

	/**
	 * Copied from applyState's clear argument. When true, fillButtons zeroes the stored key bytes
	 * and resets pressCount after it redraws the keys.
	 */
	private boolean pendingClear = false;

	// UI
	private static LinearLayout.LayoutParams keyLayoutParams = null;

	/**
	 * extraState is compared with lastMode by the modeC and modeD button handlers. The
	 * constructors replace lastMode with the config's function bar value.
	 */
	private final long defaultState = NFilter.FUNCTIONBAR_A, extraState = NFilter.FUNCTIONBAR_TOGGLE;
	/**
	 * The keypad starts on the primary table. applyState can move it to modeB at once when
	 * settings.getMode() is 2.
	 */
	private long currentMode = modeA, lastMode = defaultState;

	/**
	 * Four rows of 10, 10, 9 and 7 entries, matching keysPerRow in fillButtons and indexed by the
	 * row and column stored in each key's tag. This table is used in modeA, and setButtonImage
	 * also uses it to name images in modeA and modeB.
	 */
	private final String layoutPrimary[][];

	/**
	 * modeB table, used when useShifted is false.
	 */
	private final String layoutSecondary[][];

	/**
	 * modeB table, used instead of layoutSecondary when useShifted is true.
	 */
	private final String layoutShifted[][];

	/**
	 * modeC table.
	 */
	private final String layoutTertiary[][];

	/**
	 * Pool of 28 strings from which randomString draws the dummy text sent to listeners.
	 */
	private final String randomChars[];

	/**
	 * keyHeight, keyWidth and spacing come from the KeypadLayoutManager in canProcess and
	 * layoutButtons. spacing is also the unit by which random key gaps widen. maxLength is
	 * replaced by the config value and sizes keyData and entries.
	 */
	private int keyHeight = 0, keyWidth = 0, spacing = 0, maxLength = 64, lastColumn = 0;

	/**
	 * Base64 of config-supplied text. dispatchKeys puts it after encodedPackage when padding is
	 * on.
	 */
	private String encodedUser;
	private String encodedPackage;

	/**
	 * Set true by a double tap on the toggle key and false by a single tap. While it is false in
	 * modeB with double-tap shift enabled, the next key press flips back to modeA, so a single tap
	 * shifts for one character.
	 */
	private boolean touchHeld = false;

	/**
	 * One encrypted byte per press, at indexes 0 to pressCount. The array is sized to maxLength.
	 */
	private byte[] keyData = null;
	/**
	 * One masked, padded string per press at the same index as keyData. They are joined into
	 * settings raw data when padding is on.
	 */
	private String[] entries = null;
	/**
	 * Index of the last stored press; -1 means nothing is typed, so the typed length is always
	 * pressCount + 1.
	 */
	private int pressCount = -1;

	private String pendingText = "";
	/**
	 * showPlain makes dispatchKeys also set plain normal data. deleting tells listeners the last
	 * update came from a deletion; a key press resets it.
	 */
	private boolean showPlain = false, deleting = false;

	/**
	 * Receives the A/B flip events. applyState sets its icon after each state change.
	 */
	private ImageButton toggleButton = null;

	/**
	 * Holds the root view's tag, or an empty string when the tag is null, as read in showToolTip.
	 */
	private String tagText = "";

	/**
	 * Config flag that picks layoutShifted over layoutSecondary in modeB and changes how image
	 * names are built for that mode.
	 */
	private boolean useShifted = false;

	// Tooltip
	private NFilterToolTipView toolTip = null;
	/**
	 * Root view that every findViewById in this class searches. It must be set, by canProcess or
	 * showToolTip, before layoutButtons or setupButtons run.
	 */
	private ViewGroup keypadContainer = null;
	private Bitmap bitmap = null;

	/**
	 * markerSet is per instance, but savedMargin is static. The first key set up by any instance
	 * records its 2dp right margin there, and later instances keep that value.
	 */
	private boolean markerSet = false;
	static private int savedMargin = 0;

	// Gesture Listener
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		// Each callback here returns false or does nothing. A GestureDetector needs this listener,
		// and the double-tap listener below does the real work.
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		public void onLongPress(MotionEvent e) {
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		public boolean onDown(MotionEvent event) {
			return false;
		}
	};

	private GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
		// A double tap flips between modeA and modeB and holds the result, so key presses do not
		// flip it back.
		public boolean onDoubleTap(MotionEvent e) {
			changeState(touchState);
			touchHeld = true;
			return true;
		}

		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A single tap also flips, but with touchHeld false, so the next key press in modeB
			// returns to modeA.
			changeState(touchState);
			touchHeld = false;
			return false;
		}
	};

	/**
	 * Created only in setupButtons when double-tap shift is enabled, and null otherwise. The
	 * toggle touch listener checks for null before using it.
	 */
	private GestureDetector gestureDetector;

	/**
	 * Builds the four tables and the dummy-character pool, encodes the two prefix strings, and
	 * allocates 36 key slots that fillButtons fills from the layout. keyData and entries take
	 * their size from config.getMaxLength(). With a maximum of 0, hasRemaining is false from the
	 * start, because 0 == -1 + 1.
	 */
	public NFilterKeypadView(Context context, KeypadConfig config) {
		super(context, config);
		layoutPrimary = new String[][] {
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text("") }
		};
		layoutSecondary = new String[][] {
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text("") }
		};
		layoutShifted = new String[][] {
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text("") }
		};
		layoutTertiary = new String[][] {
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text("") }
		};
		randomChars = new String[] {
				KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
				NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
				KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
				NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
				KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
				NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("")
		};
		encodedUser = NFilterUtils.getInstance().base64Encode(KeypadConfig.text("").getBytes());
		encodedPackage = NFilterUtils.getInstance().base64Encode(NFilterTO.text("").getBytes());
		keyButtons = new NFilterButton[36];
		maxLength = config.getMaxLength();
		showPlain = config.isPlainNormalDataEnabled();
		lastMode = config.getFunctionBar();
		useShifted = config.isShiftNumber();
		keyData = new byte[maxLength];
		entries = new String[maxLength];
	}

	/**
	 * Same setup as the other constructor, but passes a name to the base view and takes the two
	 * text sources in the opposite order.
	 */
	public NFilterKeypadView(Context context, String name, KeypadConfig config) {
		super(context, name, config);
		layoutPrimary = new String[][] {
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text("") }
		};
		layoutSecondary = new String[][] {
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text("") }
		};
		layoutShifted = new String[][] {
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text("") }
		};
		layoutTertiary = new String[][] {
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("") },
				{ NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
					KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text("") },
				{ KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
					NFilterTO.text(""), KeypadConfig.text("") }
		};
		randomChars = new String[] {
				NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
				KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
				NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
				KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""),
				NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text(""), NFilterTO.text(""),
				KeypadConfig.text(""), NFilterTO.text(""), KeypadConfig.text("")
		};
		encodedUser = NFilterUtils.getInstance().base64Encode(NFilterTO.text("").getBytes());
		encodedPackage = NFilterUtils.getInstance().base64Encode(KeypadConfig.text("").getBytes());
		keyButtons = new NFilterButton[36];
		maxLength = config.getMaxLength();
		showPlain = config.isPlainNormalDataEnabled();
		lastMode = config.getFunctionBar();
		useShifted = config.isShiftNumber();
		keyData = new byte[maxLength];
		entries = new String[maxLength];
	}

	/**
	 * Static bridge so the anonymous key listeners can reach the private lookup.
	 */
	public static int lookupResourceId(NFilterKeypadView view, View key, int index) {
		return view.lookupResourceId(key, index);
	}

	/**
	 * Concatenates length entries picked by Math.random from randomChars. For a length of 3, three
	 * independent picks are joined. Each index is floor(random × 28), so it stays in 0..27.
	 */
	private String randomString(int length) {
		String result = "";
		for (int count = 0; count < length; count++) {
			int charIndex = (int) (Math.random() * randomChars.length);
			if (result.equals(""))
				result = randomChars[charIndex];
			else
				result = result + randomChars[charIndex];
		}

		return result;
	}

	/**
	 * Returns the value it stores, so it can be used inline.
	 */
	public static boolean setDeleting(NFilterKeypadView view, boolean value) {
		view.deleting = value;
		return value;
	}

	/**
	 * Returns the tooltip rectangle as {x, y, width, height} in screen pixels. Example with a
	 * screen 1080 wide and a key 100 wide at left 1000: 1000 + 100 > 1070, so x = 1000 - 50 - 5 =
	 * 945. A key left of 10 pins x at 5; otherwise x is left - width/3. The size is 1.5 times the
	 * key, so a 100×80 key gives 150×120.
	 */
	public int[] getPopupPosition(View anchor) {
		int[] location = new int[2];
		// Fills location with the key's absolute screen x and y. The rectangle is built from
		// those.
		anchor.getLocationOnScreen(location);// for only grabbing location
		Rect bounds = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		keypadContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Screen width in pixels, read from the window manager service, is the right edge that the
		// 10-pixel margin test uses.
		int screenWidth = ((WindowManager)context.getSystemService(NFilterTO.text(""))).getDefaultDisplay().getWidth();
		int x;
		if ((bounds.left + anchor.getWidth()) > (screenWidth - 10))  // add margin
			x = (bounds.left - (anchor.getWidth() / 2)) - 5;
		else if (bounds.left < 10)  // added margin
			x = 5;
		else
			x = (bounds.left - (anchor.getWidth() / 3));

		// The vertical gap for the tooltip arrow defaults to 20 when the setting is 0.
		int arrowSize = settings.getAddToolTipYPos() == 0 ? 20 : settings.getAddToolTipYPos();

		// Places the tooltip two key heights plus the arrow gap above the key. When the keypad
		// starts hidden, it goes below the key instead.
		int y = (bounds.top - (anchor.getHeight() * 2)) - arrowSize;
		if (settings.isStartHidden())
			y = bounds.top + (anchor.getHeight()) + arrowSize;

		int width = anchor.getWidth() + (anchor.getWidth() / 2);
		int height = anchor.getHeight() + (anchor.getHeight() / 2);
		return new int[] { x, y, width, height };
	}

	/**
	 * Shows the tooltip with the pressed key's image and the bounds from getPopupPosition. The
	 * background image id is looked up by name on every call.
	 */
	private void setToolTipPosition(int resourceId, int[] position) {
		toolTip.setVisibility(View.VISIBLE);
		toolTip.setResourceID(resourceId);
		toolTip.setX(position[0]);
		toolTip.setY(position[1]);
		toolTip.setBitmapWidth(position[2]);
		toolTip.setBitmapHeight(position[3]);

		int backgroundId = resources.getIdentifier(KeypadConfig.text(""), NFilterTO.text(""), packageName);
		toolTip.setBgResourceID(backgroundId);
	}

	public static void setToolTipPosition(NFilterKeypadView view, int resourceId, int[] position) {
		view.setToolTipPosition(resourceId, position);
	}

	public static NFilterToolTipView getToolTip(NFilterKeypadView view) {
		return view.toolTip;
	}

	public static byte[] getKeyBytes(NFilterKeypadView view, Object tag) {
		return view.getKeyBytes(tag);
	}

	/**
	 * The tag is split on the separator that fillButtons puts between row and column; for row 2
	 * and column 5 it reads layout[2][5] from the table of the current mode. modeB chooses
	 * layoutShifted or layoutSecondary by useShifted. The String is turned into bytes with the
	 * platform default charset. Any other mode value returns null.
	 */
	private byte[] getKeyBytes(Object data) {
		String[] position = ((String) data).split(NFilterTO.text(""));

		if (currentMode == modeA)
			return layoutPrimary[Integer.parseInt(position[0])][Integer.parseInt(position[1])].getBytes();

		if (currentMode == modeB) {
			if (useShifted)
				return layoutShifted[Integer.parseInt(position[0])][Integer.parseInt(position[1])].getBytes();

			return layoutSecondary[Integer.parseInt(position[0])][Integer.parseInt(position[1])].getBytes();
		}
		else if (currentMode == modeC) {
			return layoutTertiary[Integer.parseInt(position[0])][Integer.parseInt(position[1])].getBytes();
		}
		return null;
	}

	/**
	 * Builds a drawable name from a prefix and the pressed key's text in lower case, and returns
	 * its id, or 0 when there is no such resource. When the chosen prefix equals the NFilterTO
	 * text, the key's index digits replace the key text in the name.
	 */
	private int lookupResourceId(View key, int index) {
		String prefix = "";
		if (currentMode == modeA) {
			if (index > 9)
				prefix =  KeypadConfig.text("");
			else
				prefix =  NFilterTO.text("");
		} else if (currentMode == modeB) {
			if (useShifted == false) {
				if (index > 9)
					prefix =  KeypadConfig.text("");
				else
					prefix =  NFilterTO.text("");
			} else {
				if (index > 9)
					prefix =  KeypadConfig.text("");
				else
					prefix =  NFilterTO.text("");
			}
		} else if (currentMode == modeC) {
			prefix =  KeypadConfig.text("");
		}

		byte[] keyBytes = null;

		if (prefix.equals( NFilterTO.text(""))) {
			keyBytes = (index +  "").getBytes();
		} else {
			keyBytes = getKeyBytes(key.getTag());
		}

		return resources.getIdentifier(prefix + new String(keyBytes).toLowerCase(),  KeypadConfig.text(""), packageName);
	}

	/**
	 * Lays out and rewires the buttons again, then redraws the current mode. keypadContainer must
	 * already be set by canProcess.
	 */
	@Override
	public void onPrepare(KeypadLayoutManager state) {
		layoutButtons(state);

		setupButtons();

		NFilterLOG.i( NFilterTO.text(""), KeypadConfig.text("") + currentMode);
		changeState(modeRefresh);
	}

	/**
	 * Leaves sizes alone when the top toolbar is custom. Otherwise the button must have
	 * RelativeLayout parameters, or the cast throws.
	 */
	private void setButtonSize(ImageButton button, int width, int height) {
		if (settings.isCustomTopToolbar())
			return;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
		params.width = width;
		params.height = height;
		button.setLayoutParams(params);
	}

	/**
	 * Wires the function keys: delete, redraw, shuffle/done, toggle, the modeC and modeD switches
	 * and a single-character key. Each one uses the key height from layoutButtons, so
	 * layoutButtons must run first.
	 */
	private void setupButtons() {
		if (settings.isShiftDoubleTap()) {
			gestureDetector = new GestureDetector(context, gestureListener);
			gestureDetector.setOnDoubleTapListener(doubleTapListener);
		}

		// Delete button
		ImageButton deleteButton = (ImageButton) keypadContainer.findViewById(resources.getIdentifier( NFilterTO.text(""),  KeypadConfig.text(""), packageName));
		// The delete key gets a new size of key width plus one spacing, but keeps the right margin
		// from its layout.
		LinearLayout.LayoutParams oldParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
		LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(keyWidth + spacing, keyHeight);
		deleteParams.rightMargin = oldParams.rightMargin;
		deleteButton.setLayoutParams(deleteParams);
		deleteButton.setContentDescription( NFilterTO.text(""));
		// A tap deletes one character through onReady.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			// override
			public void onClick(View view) {
				onReady();
			}
		});
		deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
			// override
			public boolean onLongClick(View view) {
				// A long press posts message 0 to the base view's handler. Any pending message is
				// removed first, so only one is ever queued. The touch listener below removes it
				// on release.
				handler.removeMessages(0);
				handler.sendEmptyMessage(0);
				return true;
			}
		});
		deleteButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						handler.removeMessages(0);
						break;
				}
				// Returns false so the click and long-click listeners still get the event.
				return false;
			}
		});

		ImageButton button = (ImageButton) keypadContainer.findViewById(resources.getIdentifier(KeypadConfig.text(""),  NFilterTO.text(""), packageName));
		LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
		buttonParams.height = keyHeight;
		button.setLayoutParams(buttonParams);
		button.setContentDescription( KeypadConfig.text(""));
		button.setOnClickListener(new View.OnClickListener() {
			// override
			public void onClick(View view) {
				// Redraws the current layout. Because modeRefresh keeps arrange true, the key gaps
				// are re-randomised.
				changeState(modeRefresh);
			}
		});

		button = (ImageButton) keypadContainer.findViewById(resources.getIdentifier( NFilterTO.text(""),  KeypadConfig.text(""), packageName));
		// This button may be missing from the layout, so it is null-checked. It is shown only when
		// keyShuffle is on, and then sends DONEFOCUS.
		if(button != null) {
			if (keyShuffle) {
				button.setVisibility(View.VISIBLE);
				buttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
				buttonParams.height = keyHeight;
				button.setLayoutParams(buttonParams);
				button.setContentDescription( NFilterTO.text(""));
				button.setOnClickListener(new View.OnClickListener() {
					// override
					public void onClick(View view) {
						dispatchKeys(NFilter.DONEFOCUS);
					}
				});
			} else {
				// 자판섞기가 미사용이면 버튼을 안보여준다.
				button.setVisibility(View.GONE);
			}
		}

		// Toggle button
		toggleButton = (ImageButton) keypadContainer.findViewById(resources.getIdentifier(KeypadConfig.text(""),  NFilterTO.text(""), packageName));
		// Reads the delete key's new parameters, so the toggle gets the same width and right
		// margin.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
		LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(keyWidth + spacing, keyHeight);
		toggleParams.rightMargin = params.rightMargin;
		toggleButton.setLayoutParams(toggleParams);
		toggleButton.setContentDescription( KeypadConfig.text(""));

		// Without double-tap shift, a click flips between A and B unless settings mode is 1 or 2.
		if (settings.isShiftDoubleTap() == false) {
			toggleButton.setOnClickListener(new View.OnClickListener() {
				// override
				public void onClick(View v) {
					if (settings.getMode() != 2 && settings.getMode() != 1)
						changeState(touchState);
				}
			});
		} else {
			// With double-tap shift, every touch goes to the gesture detector. Returning true
			// consumes the touch, so the double-tap listener alone decides what happens.
			toggleButton.setOnTouchListener(new View.OnTouchListener() {
				// override
				public boolean onTouch(View v, MotionEvent event) {
					if (settings.getMode() != 2 && getGestureDetector(NFilterKeypadView.this) != null)
						getGestureDetector(NFilterKeypadView.this).onTouchEvent(event);

					return true;
				}
			});
		}

		button = (ImageButton) keypadContainer.findViewById(resources.getIdentifier( NFilterTO.text(""),  KeypadConfig.text(""), packageName));
		button.setContentDescription( NFilterTO.text(""));
		buttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
		buttonParams.height = keyHeight;
		int layoutType = settings.getPadOption();
		// Hidden when the pad option is 2.
		if(layoutType != 2) {
			button.setLayoutParams(buttonParams);
			button.setOnClickListener(new View.OnClickListener() {
				// override
				public void onClick(View view) {
					hideToolTipFor(NFilterKeypadView.this);
					// When lastMode is extraState, the key toggles: from modeC it asks for modeD
					// (the primary table), from A or B it asks for modeC. It swaps its own icon
					// and sets its spoken description by the system language. Otherwise it can
					// only enter modeC.
					if (getLastMode(NFilterKeypadView.this) == extraState) {
						if (getCurrentMode(NFilterKeypadView.this) == modeC) {
							((ImageButton) view).setImageResource(resources.getIdentifier(SecurityImageKeys.getKey(""),  SecurityHelper.text(""), packageName));
							changeState(modeD);
							if (NFilterUtils.getInstance().getSystemLanguage(context).equals(StringResolver.unscramble("")))
								view.setContentDescription(SecurityLogTags.decodeText(""));
							else
								view.setContentDescription(StringResolver.unscramble(""));
						} else if (getCurrentMode(NFilterKeypadView.this) == modeA || getCurrentMode(NFilterKeypadView.this) == modeB) {
							((ImageButton) view).setImageResource(resources.getIdentifier(SecurityImageKeys.getKey(""),  SecurityHelper.text(""), packageName));
							changeState(modeC);
							if (NFilterUtils.getInstance().getSystemLanguage(context).equals(StringResolver.unscramble("")))
								view.setContentDescription(SecurityLogTags.decodeText(""));
							else
								view.setContentDescription(StringResolver.unscramble(""));
						}
					} else if (getCurrentMode(NFilterKeypadView.this) != modeC)
						changeState(modeC);
				}
			});
		} else {
			button.setVisibility(View.GONE);
		}

		button = (ImageButton) keypadContainer.findViewById(resources.getIdentifier(KeypadConfig.text(""),  NFilterTO.text(""), packageName));
		button.setContentDescription( KeypadConfig.text(""));
		buttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
		buttonParams.height = keyHeight;
		// Shown only when (pad option is not 2, or settings mode is 0) and lastMode is not
		// extraState.
		if ((layoutType != 2 || settings.getMode() == 0)
				&& lastMode != extraState) {
			button.setLayoutParams(buttonParams);
			button.setOnClickListener(new View.OnClickListener() {
				// override
				public void onClick(View view) {
					// Goes to the primary table from modeC. From modeB it does so only when
					// settings mode is not 2, because applyState turns modeD into modeB in mode 2.
					if (getCurrentMode(NFilterKeypadView.this) == modeC) {
						changeState(modeD);
					} else if (settings.getMode() != 2 && getCurrentMode(NFilterKeypadView.this) != modeA) {
						changeState(modeD);
					}
				}
			});
		} else
			button.setVisibility(View.GONE);

		button = (ImageButton) keypadContainer.findViewById(resources.getIdentifier( NFilterTO.text(""),  KeypadConfig.text(""), packageName));
		button.setContentDescription( NFilterTO.text(""));
		buttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
		buttonParams.height = keyHeight;
		if(layoutType != 2) {
			button.setLayoutParams(buttonParams);
			// The tag holds this key's text. Its first byte is recorded like a layout key.
			button.setTag(KeypadConfig.text(""));
			button.setOnClickListener(new View.OnClickListener() {
				// override
				public void onClick(View view) {
					// Checks room before advancing the index, so pressCount never reaches
					// maxLength.
					if (hasRoom(NFilterKeypadView.this) == false) return;

					nextIndex(NFilterKeypadView.this);
					byte[] input = ((String) view.getTag()).getBytes();
					if (settings.isNoPadding() == false) {
						// padded like a key of the layout, so the raw data holds this character too
						byte[] randomBytes = keypadHelper.readRange(1, 10);
						int slot = randomBytes[1] & 255;
						byte[] row = keypadHelper.readBuffer(randomBytes[0] & 255);
						// The slot keeps the raw typed byte. Every other byte is mapped into
						// 33..126 by % 94 + 33; for example 200 % 94 = 12, giving 45.
						row[slot] = input[0];
						StringBuffer masked = new StringBuffer();
						for (int position = 0; position < row.length; position++)
							masked.append((char) (position == slot ? row[position] & 255 : (row[position] & 255) % 94 + 33));
						// Stores this press's masked string, then rebuilds the raw data from all
						// non-null entries 0..pressCount in order.
						getEntries(NFilterKeypadView.this)[getPressCount(NFilterKeypadView.this)] = masked.toString();
						String saved = "";
						for (int entryIndex = 0; entryIndex < getPressCount(NFilterKeypadView.this) + 1; entryIndex++)
							if (getEntries(NFilterKeypadView.this)[entryIndex] != null)
								saved += getEntries(NFilterKeypadView.this)[entryIndex];
						settings.setRawData(saved.getBytes());
					}
					// Only the first byte of the encrypted result is kept for this press.
					getKeyData(NFilterKeypadView.this)[getPressCount(NFilterKeypadView.this)] = NFilterUtils.getInstance().encrypt(input)[0];

					dispatchKeys(0L);
				}
			});
		} else
			button.setVisibility(View.GONE);
	}

	/**
	 * Gives key index its size, 1dp side margins and a touch listener. If its column appears in
	 * gaps, one side grows by spacing for each occurrence: with spacing 12 and two matches, the
	 * margin is 24 plus 1dp. rand is 0, 1 or 2, so rand / 2 == 0 widens the right side two times
	 * in three and the left side one time in three.
	 */
	private void setupKeyButton(final int index, int[] gaps, int column) {
		ImageButton key = keyButtons[index];
		key.invalidate();

		keyLayoutParams = new LinearLayout.LayoutParams(keyWidth, keyHeight, 1f);

		NFilterUtils utils = NFilterUtils.getInstance();
		keyLayoutParams.rightMargin = (int) utils.convertDpToPixel(2f, context);

		if (markerSet == false) {
			if (savedMargin == 0) {
				savedMargin = keyLayoutParams.rightMargin;
			}
			markerSet = true;
			NFilterLOG.i( KeypadConfig.text(""),  NFilterTO.text("") + savedMargin);
		}

		keyLayoutParams.leftMargin = (int) utils.convertDpToPixel(1f, context);
		keyLayoutParams.rightMargin = (int) utils.convertDpToPixel(1f, context);

		int occurrences = countOccurrences(gaps, column);
		if (occurrences != 0) {

			int rand = (int) (Math.random() * 3);

			// randomly widen the gap on the right or on the left side
			if (rand / 2 == 0) {
				keyLayoutParams.rightMargin = (spacing * occurrences) + ((int) utils.convertDpToPixel(1f, context));
			} else {
				keyLayoutParams.leftMargin = (spacing * occurrences) + ((int) utils.convertDpToPixel(1f, context));
			}
		} else {
			keyLayoutParams.rightMargin = (int) utils.convertDpToPixel(1f, context);
		}

		key.setLayoutParams(keyLayoutParams);

		// Clicks do nothing here; input is taken on ACTION_UP in the touch listener.
		key.setOnClickListener(new View.OnClickListener() {
			// override
			public void onClick(View view) {
			}
		});

		key.setOnTouchListener(new View.OnTouchListener() {
			// Kept per key listener, so the 100 ms repeat check applies to each key separately.
			public long lastClickTime = 0;

			// override
			public boolean onTouch(View view, MotionEvent event) {
				int orientation = context.getResources().getConfiguration().orientation;
				int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
				// with talkback on, only the key that has accessibility focus takes the touch
				if (releaseVersion > 5 && isAccessibilityServiceRunning() && Build.VERSION.SDK_INT >= 21
						&& !view.isAccessibilityFocused())
					return true;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Skips the tooltip when the release value is 3 or the screen is landscape
					// (orientation 2).
					if (releaseVersion != 3 && orientation != 2 && settings.isToolTipEnabled()) {
						getToolTip(NFilterKeypadView.this).invalidate();
						int[] position = getPopupPosition(view);
						BitmapFactory.decodeResource(context.getResources(), lookupResourceId(NFilterKeypadView.this, view, index));
						setToolTipPosition(NFilterKeypadView.this, lookupResourceId(NFilterKeypadView.this, view, index), position);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (releaseVersion > 5 && isAccessibilityServiceRunning()) {
						// ignore a second release arriving within 100 ms
						if (SystemClock.elapsedRealtime() - this.lastClickTime < 100L) {
							hideToolTipFor(NFilterKeypadView.this);
							return true;
						}
						this.lastClickTime = SystemClock.elapsedRealtime();
					}
					if (releaseVersion != 3 && orientation != 2 && settings.isToolTipEnabled()) {
						hideToolTipFor(NFilterKeypadView.this);
					}

					// A full buffer takes no input, but a one-shot shift still returns to modeA.
					// Returning false keeps default handling.
					if (hasRoom(NFilterKeypadView.this) == false) {
						if (getCurrentMode(NFilterKeypadView.this) == modeB && isTouchHeld(NFilterKeypadView.this) == false && settings.isShiftDoubleTap()) {
							changeState(touchState);
						}
						return false;
					}
					setDeleting(NFilterKeypadView.this, false);
					// Advances first, so the press lands at the new index; from empty, -1 becomes
					// 0.
					nextIndex(NFilterKeypadView.this);

					// Text of the pressed key from the table of the current mode, found by its row
					// and column tag.
					byte[] input = getKeyBytes(NFilterKeypadView.this, view.getTag());  // 입력 받은 값
					if(settings.isNoPadding() == false) {
						// Same masking as the single-character key: byte 0 picks the buffer row
						// and byte 1 picks the slot that keeps the raw byte.
						byte[] randomBytes = keypadHelper.readRange(1, 10);
						int rowIndex = randomBytes[0] & 255;
						int slot = randomBytes[1] & 255;
						byte[] row = keypadHelper.readBuffer(rowIndex);
						row[slot] = input[0];
						StringBuffer masked = new StringBuffer();
						int position = 0;
						while(position < row.length) {
							int value = position == slot ? row[position] & 255 : (row[position] & 255) % 94 + 33;
							masked.append(((char)value));
							++position;
						}

						getEntries(NFilterKeypadView.this)[getPressCount(NFilterKeypadView.this)] = masked.toString();
					}
					// Keeps one encrypted byte per press, at the same index as the masked entry.
					getKeyData(NFilterKeypadView.this)[getPressCount(NFilterKeypadView.this)] = NFilterUtils.getInstance().encrypt(input)[0];
					if (getToolTip(NFilterKeypadView.this) != null)
						getToolTip(NFilterKeypadView.this).invalidate();
					String saved;
					// Rebuilds the raw data from every stored entry. A null slot is logged and
					// skipped, not joined.
					if(settings.isNoPadding() == false) {
						saved = "";
						int entryIndex = 0;
						while(entryIndex < getPressCount(NFilterKeypadView.this) + 1) {
							if(getEntries(NFilterKeypadView.this)[entryIndex] == null) {
								NFilterLOG.i(SecurityLogTags.tag(""), StringResolver.unscramble(""));
							} else {
								saved = saved + getEntries(NFilterKeypadView.this)[entryIndex];
							}

							++entryIndex;
						}
						settings.setRawData(saved.getBytes());
					}

					// Focus 0 makes dispatchKeys send the updated typed data to every listener.
					dispatchClick(NFilterKeypadView.this, 0L);
					// After the press, a shift that was not held returns to modeA.
					if(getCurrentMode(NFilterKeypadView.this) == modeB && isTouchHeld(NFilterKeypadView.this) == false && settings.isShiftDoubleTap()) {
						changeState(touchState);
					}
				}
				// Returns false so the view's default touch handling still runs.
				return false;
			}
		});
	}

	/**
	 * Static accessors and mutators below let the anonymous listeners reach private state through
	 * an explicit instance.
	 */
	public static long getCurrentMode(NFilterKeypadView view) {
		return view.currentMode;
	}

	public static boolean hasRoom(NFilterKeypadView view) {
		return view.hasRemaining();
	}

	public static int getPressCount(NFilterKeypadView view) {
		return view.pressCount;
	}

	/**
	 * Post-increment: returns the old index and leaves pressCount one higher.
	 */
	public static int nextIndex(NFilterKeypadView view) {
		return view.pressCount++;
	}

	public static byte[] getKeyData(NFilterKeypadView view) {
		return view.keyData;
	}

	public static String[] getEntries(NFilterKeypadView view) {
		return view.entries;
	}

	/**
	 * Full when pressCount + 1 equals maxLength. With a maximum of 4, presses at 0..3 leave
	 * pressCount at 3, and 3 + 1 == 4 blocks the next one.
	 */
	private boolean hasRemaining() {
		if(maxLength == pressCount + 1)
			return false;

		return true;
	}

	/**
	 * Sizes the option bar buttons from the layout unit: width is 2 units and height is the
	 * computed value minus a seventh (70 gives 60). It wires them to PREFOCUS, NEXTFOCUS and
	 * DONEFOCUS, then copies the key sizes from the manager.
	 */
	private void layoutButtons(KeypadLayoutManager state) {
		int unit = state.getUnit();

		int height = computeSpacing(state, 6, lastColumn);
		int buttonWidth = unit * 2;
		int buttonHeight = height - (height / 7);
		ViewGroup optionGroup = (ViewGroup) keypadContainer.findViewById(resources.getIdentifier(KeypadConfig.text(""),  NFilterTO.text(""), packageName));
		if(optionGroup == null) {
			NFilterLOG.i( KeypadConfig.text(""),  NFilterTO.text(""));
		} else {
			NFilterLOG.i( KeypadConfig.text(""),  NFilterTO.text("") + optionGroup.getId());
		}
		// Without the option flag the whole top group is hidden, and its buttons are not wired.
		if(this.optionFlag == false) {
			optionGroup.setVisibility(View.GONE);
		}else {
			if(settings.isCustomTopToolbar() == false) {
				LinearLayout.LayoutParams groupParams = (LinearLayout.LayoutParams)optionGroup.getLayoutParams();
				// A configured toolbar height of 0 means the button height plus 10 pixels.
				if(settings.getTopToolbarHeight() == 0) {
					groupParams.height = buttonHeight + 10;
				}else {
					groupParams.height = settings.getTopToolbarHeight();
				}
				optionGroup.setLayoutParams(groupParams);
			}
			ImageButton topButton = (ImageButton)keypadContainer.findViewById(resources.getIdentifier(KeypadConfig.text(""), NFilterTO.text(""), packageName));
			topButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dispatchKeys(NFilter.PREFOCUS);
				}
			});  // 개별적으로 onClick 재지정
			// A configured size is a "width, height" string split on a separator and parsed with
			// Integer.parseInt. A non-numeric part throws NumberFormatException.
			if(settings.getPreButtonLayout() != null) {
				String [] size = settings.getPreButtonLayout().split(KeypadConfig.text(""));
				setButtonSize(topButton, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
			}else {
				setButtonSize(topButton, buttonWidth, buttonHeight);
			}
			ImageButton middleButton = (ImageButton)keypadContainer.findViewById(resources.getIdentifier( NFilterTO.text(""), KeypadConfig.text(""), packageName));
			middleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dispatchKeys(NFilter.NEXTFOCUS);
				}
			});  // 개별적으로 onClick 재지정
			if(settings.getNextButtonLayout() != null) {
				String [] size = settings.getNextButtonLayout().split(NFilterTO.text(""));
				setButtonSize(middleButton, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
			}else {
				setButtonSize(middleButton, buttonWidth, buttonHeight);
			}
			ImageButton bottomButton = (ImageButton)keypadContainer.findViewById(resources.getIdentifier(KeypadConfig.text(""), NFilterTO.text(""), packageName));
			bottomButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dispatchKeys(NFilter.DONEFOCUS);
				}
			});// 개별적으로 onClick 재지정
			if(settings.getDoneButtonLayout() != null) {
				String [] size = settings.getDoneButtonLayout().split(KeypadConfig.text(""));
				setButtonSize(bottomButton, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
			}else {
				setButtonSize(bottomButton, buttonWidth, buttonHeight);
			}
		}
		// Key height is taken from getColumnCount, key width from the unit and spacing from half a
		// unit.
		keyHeight = state.getColumnCount();
		keyWidth = state.getUnit();
		spacing = state.getHalfUnit();
	}

	public static ViewGroup getKeypadContainerOf(NFilterKeypadView view) {
		return view.keypadContainer;
	}

	/**
	 * Null-safe, because the tooltip exists only when showToolTip ran.
	 */
	private void hideToolTip() {
		if (toolTip != null)
			toolTip.setVisibility(View.GONE);
	}

	/**
	 * Creates the tooltip and adds it to the root view over the whole area. It also sets
	 * keypadContainer, applies the start-hidden offset and the close-on-tap behaviour.
	 */
	private void showToolTip() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		toolTip = new NFilterToolTipView(context);
		toolTip.setLayoutParams(params);

		keypadContainer = (ViewGroup) settings.getKeypadView(); // load the root view

		// Without a root view, nothing is attached and the container stays null.
		if (keypadContainer == null) {
			NFilterLOG.i( NFilterTO.text(""), KeypadConfig.text(""));
			return;
		}

		keypadContainer.addView(toolTip, params);

		if (settings.isStartHidden()) {
			// Pushes the keypad above the screen by a negative top margin equal to the window's
			// decor height.
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) keypadContainer.getLayoutParams();
			margins.topMargin = -activity.getWindow().getDecorView().getHeight();
			keypadContainer.setLayoutParams(margins);
		}

		// When the keyboard flag is off, the container is not clickable and its background is
		// transparent (color 0).
		if (true != keyboardEnabled) {
			keypadContainer.setClickable(keyboardEnabled);
			keypadContainer.setBackgroundColor(0);
		}

		// When both flags are on, tapping the container outside the keys hides it and sends
		// CLOSEFOCUS.
		if (keyboardEnabled && sessionFlag) {
			keypadContainer.setOnClickListener(new View.OnClickListener() {
				// override
				public void onClick(View view) {
					getKeypadContainerOf(NFilterKeypadView.this).setVisibility(View.GONE);
					dispatchKeys(NFilter.CLOSEFOCUS);
				}
			});
		}

		tagText = StringUtils.orEmpty((String) keypadContainer.getTag());
		NFilterLOG.i( NFilterTO.text(""), KeypadConfig.text("") + tagText);
	}

	public static void hideToolTipFor(NFilterKeypadView view) {
		view.hideToolTip();
	}

	public static long getLastMode(NFilterKeypadView view) {
		return view.lastMode;
	}

	/**
	 * Sets key index's image. In modeC the name is prefix + index. Otherwise it is prefix + the
	 * primary table's text at row and column, even in modeB. If no such drawable exists, keys
	 * below 10 in A or B try a second name. In any other case the id becomes 0.
	 */
	private void setButtonImage(String[][] layout, String prefix, int index, int row, int column) {
		if (layout == null) {
			NFilterLOG.i( NFilterTO.text(""), KeypadConfig.text("") + prefix);
			return;
		}

		String name;
		if(currentMode == modeC) {
			name = prefix + index;
		}
		else {
			name = prefix + layoutPrimary[row][column];
		}

		int resourceId = resources.getIdentifier(name,  NFilterTO.text(""), packageName);
		try {
			if (resourceId <= 0) {
				try {
					int fallbackId = 0;
					if ((currentMode == modeA || currentMode == modeB) && index < 10) {
						if(currentMode == modeA || (currentMode == modeB && useShifted))
							name = KeypadConfig.text("");
						else
							name =  NFilterTO.text("");

						// Unshifted modeB keys use the key index in the second name. Otherwise the
						// table text at [row][index] is used.
						if (currentMode == modeB && useShifted == false)
							fallbackId = resources.getIdentifier(name + index,  NFilterTO.text(""),packageName);
						else
							fallbackId = resources.getIdentifier(name + layout[row][index],  KeypadConfig.text(""), packageName);

						if (fallbackId <= 0) {
							NFilterLOG.i( KeypadConfig.text(""),
									 NFilterTO.text("") + name + layout[row][column]);
							Log.e( KeypadConfig.text(""),
									 NFilterTO.text("") + name + layout[row][column]);
						}
					}
					resourceId = fallbackId;
				}
				catch(Exception e) {
					Log.e( KeypadConfig.text(""), NFilterTO.text("") + name + layout[row][column]
							+ KeypadConfig.text("") + e.getMessage());
				}
			}

			// An out-of-memory error while setting the image is caught below, and the key keeps
			// its previous image.
			keyButtons[index].setImageResource(resourceId);
		}
		catch(OutOfMemoryError e) {
			// Asks for a collection and logs native and Java heap figures in megabytes (divided by
			// 1048576).
			System.gc();
			Log.e( NFilterTO.text(""), KeypadConfig.text("") + e.getMessage());
			Log.d( NFilterTO.text(""), KeypadConfig.text("") + Debug.getNativeHeapSize());
			Log.d( NFilterTO.text(""), KeypadConfig.text("") + Debug.getNativeHeapFreeSize());
			Log.d( NFilterTO.text(""), KeypadConfig.text("") + Debug.getNativeHeapAllocatedSize());
			Log.d( NFilterTO.text(""), KeypadConfig.text("") + (Runtime.getRuntime().totalMemory() / 1048576L) +  NFilterTO.text(""));
			Log.d( KeypadConfig.text(""), NFilterTO.text("") + (Runtime.getRuntime().maxMemory() / 1048576L) +  KeypadConfig.text(""));
			Log.d( NFilterTO.text(""), KeypadConfig.text("") + (Runtime.getRuntime().freeMemory() / 1048576L) +  NFilterTO.text(""));
			Log.d( KeypadConfig.text(""), NFilterTO.text("") + (Runtime.getRuntime().freeMemory()));
			Log.d( KeypadConfig.text(""), NFilterTO.text("") + ((Runtime.getRuntime().totalMemory() -
					Runtime.getRuntime().freeMemory()) / 1048576L) +  KeypadConfig.text(""));
		}
		catch(Exception e) {
			Log.e( NFilterTO.text(""), KeypadConfig.text("") + name + layout[row][column]
					+ NFilterTO.text("") + e.getMessage());
		}
	}

	/**
	 * Walks the four rows in order, so key index runs from 0 to 35. Buttons are found once through
	 * ids named by index + 1, then cached in keyButtons. Each row gets a sorted set of random gap
	 * columns; setupKeyButton uses it only when arrange is true, so an A/B flip keeps the current
	 * margins.
	 */
	private void fillButtons(String[][] layout, String prefix, boolean arrange) {
		int keyIndex = 0;
		if(layout == null) {
			NFilterLOG.i( KeypadConfig.text(""), NFilterTO.text("") + currentMode);
			return;
		}

		// Rows hold 10, 10, 9 and 7 keys, and the gap counts are 2, 2, 4 and 2.
		int[] keysPerRow = {10, 10, 9, 7};
		int[] gapCounts = {2, 2, 4, 2};

		for(int row = 0; row < keysPerRow.length; ++row) {
			int[] gaps = sortedRandomInts(gapCounts[row], keysPerRow[row]);
			for(int column = 0; column < keysPerRow[row]; ++column) {
				if(keyButtons[keyIndex] == null) {
					int buttonId = resources.getIdentifier(KeypadConfig.text("")  + (keyIndex + 1),  NFilterTO.text(""), packageName);
					keyButtons[keyIndex] = (NFilterButton) keypadContainer.findViewById(buttonId);
				}
				// The tag is "row<separator>column", which getKeyBytes splits again. The key's
				// text doubles as its spoken description.
				keyButtons[keyIndex].setTag(row + KeypadConfig.text("") + column);
				keyButtons[keyIndex].setContentDescription(new String(getKeyBytes(keyButtons[keyIndex].getTag())));

				setButtonImage(layout, prefix, keyIndex, row, column);
				if(arrange) {
					setupKeyButton(keyIndex, gaps, column);
				}

				++keyIndex;
			}
		}
		// Clears stored presses only when applyState asked for it. It then notifies listeners
		// through the empty (pressCount == -1) path.
		if(pendingClear) {
			int clearIndex = 0;
			while(clearIndex < pressCount) {
				keyData[clearIndex++] = 0;
			}
			pressCount = -1;
			dispatchKeys(0);
		}
	}

	@Override
	public boolean canProcess(KeypadLayoutManager state) {
		if (initialize() == false)
			return false;
		keypadContainer = (ViewGroup) settings.getKeypadView();

		if (settings.isToolTipEnabled()) {
			showToolTip();
		}

		keyHeight = state.getColumnCount();
		keyWidth = state.getUnit();
		spacing = state.getHalfUnit();
		layoutButtons(state);
		setupButtons();
		changeState(modeRefresh);

		return true;
	}

	private void applyState(long state, boolean clear) {
		NFilterLOG.i( NFilterTO.text(""), KeypadConfig.text(""));
		// Settings mode first rewrites the request. In mode 2, modeD becomes a modeB redraw and
		// modeA becomes modeB. In mode 1, a stay in modeA, or a modeD request from modeC, resolves
		// to modeD in modeA. A modeC request is never rewritten.
		if(state != modeC) {
			if (settings.getMode() == 2 && currentMode == modeC && state == modeD) {
				state = modeRefresh;
				currentMode = modeB;
			} else if (settings.getMode() == 2 && state == modeD) {
				state = modeRefresh;
				currentMode = modeB;
			} else if (settings.getMode() == 2 && currentMode == modeA) {
				currentMode = modeB;
			} else if (settings.getMode() == 1 && currentMode == modeC && state == modeD) {
				state = modeD;
				currentMode = modeA;
			} else if (settings.getMode() == 1 && currentMode == modeA) {
				state = modeD;
				currentMode = modeA;
			}
		}

		String prefix = "";
		boolean arrange = true;
		String[][] layout = null;
		int layoutType = settings.getPadOption();

		// With pad option 2 a modeC request only redraws. The layout then stays null, and
		// fillButtons returns at once.
		if (state == modeC) {
			if (layoutType == 2) {
				changeState(modeRefresh);
			} else {
				currentMode = modeC;
				layout = layoutTertiary;
				prefix =  NFilterTO.text("");
			}
		} else if (state == modeD) {
			// modeD always ends on the primary table. The prefix differs depending on whether it
			// came from A/B or from C.
			if((currentMode == modeA) || (currentMode == modeB))
			{
				currentMode = modeA;
				layout = layoutPrimary;
				prefix = KeypadConfig.text("");
			} else {
				if(currentMode == modeC) {
					currentMode = modeA;
					layout = layoutPrimary;
					prefix =  NFilterTO.text("");
				}
			}
		} else if(state == touchState) {
			// A flip swaps A and B and redraws images only, keeping margins and listeners. In
			// modeC it has no layout, so fillButtons returns at once.
			arrange = false;
			if((currentMode == modeA) || (currentMode == modeB)) {
				currentMode = currentMode == modeA ? modeB : modeA;
				layout = currentMode == modeA ? layoutPrimary : (useShifted ? layoutShifted : layoutSecondary);
				prefix = currentMode == modeA ?  KeypadConfig.text("") :  NFilterTO.text("");
			}
		} else if(state == modeRefresh) {
			if((currentMode == modeA) || (currentMode == modeB)) {
				layout = currentMode == modeA ? layoutPrimary : (useShifted ? layoutShifted : layoutSecondary);
				prefix = currentMode == modeA ?  KeypadConfig.text("") :  NFilterTO.text("");
			}
			else if(currentMode == modeC) {
				layout = layoutTertiary;
				prefix = KeypadConfig.text("");
			}
		}

		// The toggle icon follows the resulting mode. For modes other than B, a failure to set it
		// is ignored.
		if(currentMode == modeB) {
			toggleButton.setImageResource(resources.getIdentifier(NFilterTO.text(""),  KeypadConfig.text(""), packageName));
		}
		else {
			try {
				toggleButton.setImageResource(resources.getIdentifier(NFilterTO.text(""),  KeypadConfig.text(""), packageName));
			}
			catch(Exception e) {
			}
		}

		pendingClear = clear;
		NFilterLOG.i( NFilterTO.text(""), KeypadConfig.text("") + pendingClear);

		fillButtons(layout, prefix, arrange);
	}

	public static boolean isTouchHeld(NFilterKeypadView view) {
		return view.touchHeld;
	}

	public static boolean setTouchHeld(NFilterKeypadView view, boolean value) {
		view.touchHeld = value;
		return value;
	}

	/**
	 * Every state change made in this class goes through here, with clear set to false.
	 */
	private void changeState(long state) {
		applyState(state, false);
	}

	public static void changeState(NFilterKeypadView view, long state) {
		view.changeState(state);
	}

	public static GestureDetector getGestureDetector(NFilterKeypadView view) {
		return view.gestureDetector;
	}

	/**
	 * Frees the button's bitmap when it is a BitmapDrawable, then detaches the drawable's
	 * callback.
	 */
	private void recycleButton(ImageButton button) {
		Drawable drawable = button.getDrawable();
		if(drawable instanceof BitmapDrawable) {
			((BitmapDrawable)drawable).getBitmap().recycle();
		}

		drawable.setCallback(null);
	}

	public static void dispatchClick(NFilterKeypadView view, long focus) {
		view.dispatchKeys(focus);
	}

	/**
	 * Builds a fresh NFilterTO for each listener. A non-zero focus only carries the field name,
	 * the type and the focus. Focus 0 carries the typed data, and empty fields when pressCount is
	 * -1.
	 */
	private void dispatchKeys(long focus) {
		NFilterLOG.i( NFilterTO.text(""),  KeypadConfig.text(""));
		int listenerCount = clickListeners.size();
		for(int listenerIndex = 0; listenerIndex < listenerCount; ++listenerIndex) {
			NFilterOnClickListener listener = clickListeners.elementAt(listenerIndex);
			NFilterTO data = new NFilterTO();
			data.setFieldName(settings.getFieldName());
			data.setKeyPadType(NFilter.KEYPADCHAR);
			data.setFocus(focus);
			if(focus == 0) {
				if(pressCount == -1) {
					NFilterLOG.i( NFilterTO.text(""),  KeypadConfig.text(""));
					data.setEncData("");
					data.setPlainLength(0);
					data.setDummyData("");
					data.setPlainData(null);
				} else {
					// Copies the pressCount + 1 stored bytes. They are decrypted, turned into
					// Base64 plain data, and that text is decrypted again for the no-padding
					// payload.
					byte[] stored = new byte[pressCount + 1];
					int i;
					for(i = 0; i < pressCount + 1; ++i) {
						stored[i] = keyData[i];
					}

					byte[] plain = NFilterUtils.getInstance().decrypt(stored);
					String plainData = NFilterUtils.getInstance().encryptBase64(plain);

					byte[] decoded = NFilterUtils.getInstance().decrypt(plainData);
					String encoded;

					// Without padding, the payload is the helper's first page + the encoded bytes.
					// With padding, it is the first page + encodedPackage + encodedUser + the
					// encoded raw data built from entries.
					if(settings.isNoPadding()) {
						encoded = keypadHelper.encodeToString(decoded);
						data.setEncData(keypadHelper.firstPageAsString() + encoded);
						NFilterLOG.i( NFilterTO.text(""), KeypadConfig.text("") + encoded);
					}
					else {
						encoded = keypadHelper.encodeToString(settings.getRawData());
						data.setEncData(keypadHelper.firstPageAsString() + encodedPackage + encodedUser + encoded);
						NFilterLOG.i( NFilterTO.text(""), KeypadConfig.text("") + encoded);
					}

					data.setPlainLength(pressCount + 1);
					// The dummy text has the same length as the input, for example three random
					// characters for three presses.
					data.setDummyData(this.randomString(pressCount + 1));
					data.setPlainData(plainData);
					if(showPlain) {
						data.setPlainNormalData(plainData);
					}

					data.setDeleting(deleting);

					// Zeroes both plain byte arrays once the transfer object is filled.
					for(i = 0; i < plain.length; ++i) {
						plain[i] = 0;
					}

					for(i = 0; i < decoded.length; ++i) {
						decoded[i] = 0;
					}
				}
			}

			listener.onNFilterClick(data);
		}
	}

	/**
	 * Fills a 36-slot order from the helper's engine bytes, each masked to 0..255. On null it
	 * replaces the helper and retries up to five times. If every try fails, the unfilled array is
	 * returned.
	 */
	private int[] createKeyOrder() {
		int[] order = new int[36];
		byte[] seed = keypadHelper.readFromEngine(36);
		if(seed == null) {
			for(int attempt = 0; attempt < 5; ++attempt) {
				keypadHelper = new KeyMapSource(activity);
				byte[] retrySeed = keypadHelper.readFromEngine(36);
				if(retrySeed != null) {
					for(int i = 0; i < retrySeed.length; ++i) {
						order[i] = retrySeed[i] & 255;
					}
					return order;
				}
			}
			return order;
		}

		for(int i = 0; i < seed.length; ++i) {
			order[i] = seed[i] & 255;
		}

		return order;
	}

	/**
	 * Reads random bytes bounded by count - 1 and range - 1, masks each to 0..255, and sorts them.
	 * Repeated values stay, so {3, 3} gives column 3 two spacings.
	 */
	private int[] sortedRandomInts(int count, int range) {
		byte[] random = keypadHelper.readBlock(count - 1, range - 1);
		int[] values = new int[random.length];
		for(int i = 0; i < random.length; ++i) {
			values[i] = random[i] & 255;
		}
		Arrays.sort(values);
		return values;
	}

	/**
	 * Counts exact matches. The result multiplies the spacing added to a key's gap.
	 */
	private int countOccurrences(int[] values, int target) {
		int count = 0;
		for(int i = 0; i < values.length; ++i) {
			if(values[i] == target) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void onReady() {
		try {
			if(pressCount > -1){

				// A non-zero page count marks the next update as a deletion.
				if (settings.getPageCount() != 0) deleting = true;
				keyData[pressCount] = 0;

				pressCount--;

				if (settings.isNoPadding() == false) {
					String saved = "";
					int entryIndex = 0;
					while (entryIndex < pressCount + 1) {

						if (entries[entryIndex] != null)
							saved += entries[entryIndex];
						else
							NFilterLOG.i(NFilterTO.text(""), KeypadConfig.text(""));

						entryIndex++;
					}

					keypadHelper.reset();
					settings.setRawData(saved.getBytes());
				}

				dispatchKeys(0);  //for deletion
			}else
				dispatchKeys(0);

		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		keyData = new byte[maxLength];
		entries = new String[maxLength];
		pressCount = -1;
	}
}
