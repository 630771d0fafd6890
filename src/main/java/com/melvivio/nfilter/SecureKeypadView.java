/*
 * Drives a ten-key numeric keypad whose digit order is reshuffled from bytes supplied by
 * keypadHelper, and reports each change of the typed input to registered listeners. canProcess
 * wires the view: it sizes the toolbar and its focus buttons, installs backspace and refresh, then
 * populateKeys assigns shuffled digits and clears input. A key press stores a pattern string in
 * entries and one encrypted byte in encryptedKeys at index inputLength, and onReady removes the
 * last pair. Both rebuild the raw data in settings and call notifyListeners, which builds one
 * NFilterTO per listener. Static helpers read or drive the same state from outside.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;


public class SecureKeypadView extends NFilterBaseView {

	/**
	 * Replaced by config.getMaxLength() in both constructors; it sizes entries and encryptedKeys,
	 * so input stops at that many digits.
	 */
	private int maxLength = 64;
	/**
	 * Overwritten in canProcess before any button is sized, then applied as the height of every
	 * key, backspace and refresh button.
	 */
	private int buttonHeight = 50;
	/**
	 * Scratch reference reused for each button's layout params; it holds whichever button was
	 * sized last.
	 */
	private LinearLayout.LayoutParams keyLayoutParams = null;
	/**
	 * One button per decimal digit; shuffleKeys, setupButtons and the keyButtons array all use
	 * this count.
	 */
	private final int buttonCount = 10;
	/**
	 * Ten filler strings from which randomDummy picks at random.
	 */
	private String dummyChars[] = {StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("") };
	/**
	 * Offset handed to computeSpacing when the settings give no button height.
	 */
	private int defaultOffset = 0;

	/**
	 * entries[i] holds the pattern string for the i-th typed digit; only indices below inputLength
	 * are filled.
	 */
	private String[] entries = null;
	/**
	 * Parallel to entries: one encrypted byte per typed digit, set to -1 when populateKeys or
	 * onReady clears a slot.
	 */
	private byte[] encryptedKeys = null;
	/**
	 * Count of filled slots, from 0 up to maxLength, and also the index where the next key press
	 * writes.
	 */
	private int inputLength = 0;
	/**
	 * Set by onReady when the settings report a nonzero page count, cleared by the next key press,
	 * and passed on to listeners.
	 */
	private boolean deleting = false;
	/**
	 * Only the packageName constructor reads this from config; with the other constructor
	 * listeners never get plain normal data.
	 */
	private boolean plainNormalEnabled = false;
	private String encodedConstant = NFilterUtils.getInstance().base64Encode(StringDecoder.decode("").getBytes());

	/**
	 * Keypad view taken from settings in canProcess; every later child lookup searches inside it.
	 */
	private ViewGroup rootView = null;
	
	private ImageButton refreshButton = null;
	
	private ImageButton backspaceButton = null;

	/**
	 * Sizes both input arrays to the configured maximum; plainNormalEnabled stays false with this
	 * constructor.
	 */
	public SecureKeypadView(Context context, KeypadConfig config) {
		super(context, config);

		maxLength = config.getMaxLength();
		keyButtons = new NFilterButton[buttonCount];
		entries = new String[maxLength];
		encryptedKeys = new byte[maxLength];
	}
	
	public SecureKeypadView(Context context, String packageName, KeypadConfig config) {
		super(context, packageName, config);

		maxLength = config.getMaxLength();
		keyButtons = new NFilterButton[buttonCount];
		entries = new String[maxLength];
		encryptedKeys = new byte[maxLength];
		plainNormalEnabled = config.isPlainNormalDataEnabled();
	}

	/**
	 * Runs the full setup in canProcess and discards its boolean result.
	 */
	@Override
	public void onPrepare(KeypadLayoutManager layoutManager) {
		canProcess(layoutManager);
	}

	/**
	 * Returns false before any wiring if initialize fails or the settings hold no keypad view.
	 * That check comes first because layoutKeypad, setupControls and setupButtons all look up
	 * children of rootView.
	 */
	@Override
	public boolean canProcess(KeypadLayoutManager layoutManager) {
		if (!initialize()) {
			return false;
		}
		rootView = (ViewGroup) settings.getKeypadView();
		if (rootView == null) {
			NFilterLOG.i(StringDecoder.decode(""), StringDecoder.decode(""));
			return false;
		}
		// Shift the keypad up by the layout manager's offset
		if (settings.isStartHidden()) {
			// For a layout height of 300 the top margin becomes -300, a shift by the keypad's full
			// height; the two log calls record the old margin and that height.
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) rootView
					.getLayoutParams();
			NFilterLOG.i(StringDecoder.decode(""),
					StringDecoder.decode("") + marginParams.topMargin);
			NFilterLOG.i(StringDecoder.decode(""),
					StringDecoder.decode("") + layoutManager.getHeight());
			marginParams.topMargin = -layoutManager.getHeight();
			rootView.setLayoutParams(marginParams);
		}
		// With the keyboard disabled, the root view stops taking clicks and gets a transparent
		// background (color 0).
		if (!keyboardEnabled) {
			rootView.setClickable(keyboardEnabled);
			rootView.setBackgroundColor(0);
		}
		// Tapping the root view itself hides the keypad and tells listeners CLOSEFOCUS, but only
		// when both flags are set.
		if (keyboardEnabled && sessionFlag) {
			rootView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					rootView.setVisibility(View.GONE);
					notifyListeners(NFilter.CLOSEFOCUS);
				}
			});
		}
		// A button height of 0 in the settings means unset, and the layout manager's column count
		// is used in its place.
		buttonHeight = settings.getButtonHeight() == 0 ? layoutManager.getColumnCount()
				: settings.getButtonHeight();
		layoutKeypad(layoutManager);
		setupControls();
		// Keys are set up last so setupButtons can rely on rootView and buttonHeight; requestInit
		// true discards any earlier input.
		populateKeys(shuffleKeys(), true);
		return true;
	}

	/**
	 * A null key array leaves buttons and input untouched. Clearing runs only over the first
	 * inputLength slots, the only ones ever filled, so the notifyListeners(0) that follows reports
	 * empty input.
	 */
	private void populateKeys(int[] keyCodes, boolean requestInit) {
		if (keyCodes == null)
			return;
		setupButtons(keyCodes);

		if (requestInit) {
			for (int i = 0; i < inputLength; i++) {
				entries[i] = null;
				encryptedKeys[i] = -1;
			}
			inputLength = 0;
		}
		notifyListeners(0);
	}

	/**
	 * Position i of keyCodes gives the digit shown on the i-th button. The drawable name is a
	 * prefix plus that digit, and the button view name is another prefix plus i + 1, so button ids
	 * run from 1 to 10. Positions without a matching drawable are skipped and keep their previous
	 * image and listener.
	 */
	private void setupButtons(final int[] keyCodes) {
		NFilterLOG.i(StringDecoder.decode(""),
				StringDecoder.decode(""));
		String drawablePrefix = StringDecoder.decode("");

		String drawableName = null;
		for (int i = 0; i < buttonCount; i++) {
			int keyCode = keyCodes[i];

			drawableName = drawablePrefix + keyCode;
			int resourceId = resources.getIdentifier(drawableName,
					StringDecoder.decode(""), packageName);

			if (resourceId > 0) {

				// Button views are looked up once and cached in keyButtons, so later reshuffles
				// reuse them.
				if (keyButtons[i] == null) {
					int buttonId = resources
							.getIdentifier(StringDecoder.decode("")
									+ (i + 1), StringDecoder.decode(""),
									packageName);
					keyButtons[i] = (NFilterButton) rootView
							.findViewById(buttonId);
				}
				if (keyButtons[i] == null) {
					NFilterLOG.i(StringDecoder.decode(""),
							StringDecoder.decode(""));
				}
				keyLayoutParams = (LinearLayout.LayoutParams) keyButtons[i]
						.getLayoutParams();
				keyLayoutParams.height = buttonHeight;

				keyButtons[i].setLayoutParams(keyLayoutParams);
				// The tag is the button position, not the digit, so the click listener records
				// where on the layout the tap landed.
				keyButtons[i].setTag(i);
				
				NFilterLOG.i(StringDecoder.decode(""),
						StringDecoder.decode("") + i);
				keyButtons[i].setContentDescription(String.valueOf(keyCodes[i]));
				
				// Ignores presses once maxLength digits are stored. Otherwise it stores a pattern
				// string and an encrypted byte, advances inputLength and rebuilds the raw data
				// from every stored entry.
				keyButtons[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						deleting = false;
						if (maxLength == inputLength) {
							return;
						}
						
						// Store the button position inside a random pattern instead of the digit itself
						byte[] range = keypadHelper.readRange(1, 10);
						// Masking with 0xff reads each byte as 0 to 255 instead of a negative
						// value.
						int startIndex = 0xff & range[0];
						int slot = 0xff & range[1];
						int[] pattern = keypadHelper.readMod10Array(startIndex);
							// Example: if readMod10Array returned {2,5,8}, slot 1 and tag 6 would
							// give {2,6,8}, which the loop below joins into the entry "268".
							pattern[slot] = (Integer) v.getTag();
						
						String entry = "";
						for (int i = 0; i < pattern.length; i++) {
							entry += (pattern[i] + "");
						}
							// keyCodes[tag] maps the position back to its digit. Only byte 0 of
							// the encrypted form is kept, and notifyListeners later decrypts the
							// collected bytes together.
							encryptedKeys[inputLength] = NFilterUtils
									.getInstance()
									.encrypt(
											((keyCodes[(Integer) v.getTag()]) + "")
													.getBytes())[0];
						entries[inputLength] = entry;
						++inputLength;
						// Raw data is all stored patterns joined in order, so the entries "268"
						// and "13" give "26813".
						String rawData = "";
						for (int i = 0; i < inputLength; i++) {
							if (!entries[i].equals(null))
								rawData += entries[i];
							else
								NFilterLOG.i(
										StringDecoder.decode(""),
										SecondaryStringDecoder.decode(""));
						}
						settings.setRawData(rawData.getBytes());
						notifyListeners(0);
					}
				});

				Drawable drawable;
				// A failure loading the drawable or background is logged for that button, and the
				// loop moves on to the next position.
				try {
					drawable = resources.getDrawable(resourceId);
					keyButtons[i].setImageDrawable(drawable);

					// A description in the settings is treated as a resource name for the key
					// background and is applied only when it resolves to a nonzero id.
					if (settings.getDescription() != null) {
						NFilterLOG.i(StringDecoder.decode(""),
								StringDecoder.decode("")
										+ settings.getDescription());
						resourceId = resources.getIdentifier(settings.getDescription(),
								StringDecoder.decode(""), packageName);
						if (resourceId != 0) {
							keyButtons[i].setBackgroundResource(resourceId);
						}

					}
				} catch (Exception e) {
					NFilterLOG.i(StringDecoder.decode(""),
							StringDecoder.decode("") + i);
				}

			} else {
				NFilterLOG.i(StringDecoder.decode(""),
						StringDecoder.decode("") + drawableName);
			}
		}
	}

	/**
	 * Frees the bitmap behind a BitmapDrawable and detaches the drawable's callback so it no
	 * longer refers to the view.
	 */
	private void recycleDrawable(ImageButton button) {
		Drawable drawable = button.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).getBitmap().recycle();
		}
		drawable.setCallback(null);
	}

	/**
	 * Removes the images and backgrounds from the refresh, backspace and all key buttons. It
	 * expects setupControls and setupButtons to have assigned every one of them first.
	 */
	@Override
	public void close() {

		refreshButton.setImageDrawable(null);
		refreshButton.setBackgroundDrawable(null);
		backspaceButton.setImageDrawable(null);
		backspaceButton.setBackgroundDrawable(null);

		for (int i = 0, count = keyButtons.length; i < count; i++) {
			keyButtons[i].setImageDrawable(null);
			keyButtons[i].setBackgroundDrawable(null);
		}
	}

	/**
	 * Wires backspace and refresh and gives both the shared buttonHeight.
	 */
	private void setupControls() {
		int refreshButtonId;

		backspaceButton = (ImageButton) rootView
				.findViewById(resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName));
		backspaceButton.setContentDescription(StringDecoder.decode(""));
		
		keyLayoutParams = (LinearLayout.LayoutParams) backspaceButton.getLayoutParams();
		keyLayoutParams.height = buttonHeight;
		backspaceButton.setLayoutParams(keyLayoutParams);
		backspaceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A single tap deletes one digit through onReady.
				onReady();
			}
		});

		// Holding the backspace key starts repeated deletion through the handler
		backspaceButton
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Dropping any pending what=0 message before sending a new one keeps at
						// most one such message queued from here.
						handler.removeMessages(0);
						handler.sendEmptyMessage(0);
						// Returning true consumes the long press, so no click, and so no extra
						// onReady, follows on release.
						return true;
					}
				});
		backspaceButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Lifting the finger or a cancelled gesture stops the repeat by dropping the
					// queued message. Returning false lets the click and long-click handling still
					// see the event.
					handler.removeMessages(0);
					break;
				}
				return false;
			}
		});
		refreshButtonId = resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName);
		refreshButton = (ImageButton)rootView.findViewById(refreshButtonId);
		
		refreshButton.setContentDescription(StringDecoder.decode(""));
		keyLayoutParams = (LinearLayout.LayoutParams) refreshButton
				.getLayoutParams();
		keyLayoutParams.height = buttonHeight;

		refreshButton.setLayoutParams(keyLayoutParams);
		// Refresh reshuffles the digits and discards everything typed so far.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				populateKeys(
						shuffleKeys(), true);
			}
		});


	}

	/**
	 * Each seed byte becomes a key code from 0 to 255 after masking, so byte -3 gives 253. When
	 * the first read returns null, up to five new KeyMapSource instances are tried in turn, each
	 * replacing keypadHelper. If all of them fail, the result is ten zeros, which populateKeys
	 * accepts because it is not null.
	 */
	private int[] shuffleKeys() {
		int[] shuffledKeys = new int[buttonCount];

		byte[] seeds = keypadHelper.readFromEngine(buttonCount);

		if (seeds == null) {
			// Retry with a fresh generator a few times
			for (int tryCount = 0; tryCount < 5; tryCount++) {
				keypadHelper = new KeyMapSource(activity);
				seeds = keypadHelper.readFromEngine(buttonCount);
				if (seeds != null) {
					for (int i = 0; i < seeds.length; i++) {
						shuffledKeys[i] = seeds[i] & 0xff;
					}
					return shuffledKeys;
				}
			}
		} else {
			for (int i = 0; i < seeds.length; i++) {
				shuffledKeys[i] = seeds[i] & 0xff;
			}

			return shuffledKeys;
		}
		return shuffledKeys;
	}

	/**
	 * Sizes the toolbar and its previous, next and done buttons. The width is unit minus half of
	 * unit in integer division, so unit 9 gives 9 - 4 = 5, the rounded-up half. The height comes
	 * from the settings or computeSpacing, less 10, and the toolbar gets that height plus the 10
	 * back.
	 */
	private void layoutKeypad(KeypadLayoutManager layoutManager) {
		
		ImageButton focusButton = null;
		
		int unit = layoutManager.getUnit();
		int focusButtonWidth = unit-unit/2;
		
		int focusButtonHeight = settings.getButtonHeight() == 0 ? computeSpacing(
				layoutManager, 5, defaultOffset) : settings.getButtonHeight();

		focusButtonHeight = focusButtonHeight - 10;

		ViewGroup topToolbar = null;
		int topToolbarId = resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName);
		
		topToolbar = (ViewGroup)rootView.findViewById(topToolbarId);		
		
		// Without optionFlag the toolbar is hidden, and none of the three buttons gets a listener
		// or a size.
		if(!optionFlag) {
			topToolbar.setVisibility(View.GONE);
			return;
		}
		
		// A custom toolbar keeps its own height, and resizeButton likewise leaves its buttons
		// alone.
		if(settings.isCustomTopToolbar()==false) {
			LinearLayout.LayoutParams params;
			params = (LinearLayout.LayoutParams) topToolbar.getLayoutParams();
			int height = settings.getTopToolbarHeight() == 0 ? (focusButtonHeight + 10)
					: settings.getTopToolbarHeight();
			params.height = height;
			topToolbar.setLayoutParams(params);
		}
		
		focusButton = (ImageButton)rootView
				.findViewById(resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName));
		focusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends an NFilterTO carrying this focus code; input data is attached only when
				// the code is 0.
				notifyListenersFor(SecureKeypadView.this, NFilter.PREFOCUS);
			}
		});
		
		// A layout string from the settings is split into two integers, width first and height
		// second, which override the computed size.
		if (settings.getPreButtonLayout() == null)
			resizeButton(focusButton, focusButtonWidth, focusButtonHeight);
		else {

			String buttonLayout = settings.getPreButtonLayout();
			String[] dimensions = buttonLayout.split(StringDecoder.decode(""));
			resizeButton(focusButton,
					Integer.parseInt(dimensions[0]),
					Integer.parseInt(dimensions[1]));
		}

		focusButton = (ImageButton)rootView
				.findViewById(resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName));
		focusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notifyListenersFor(SecureKeypadView.this, NFilter.NEXTFOCUS);
			}
		});
		if (settings.getNextButtonLayout() == null) {
			resizeButton(focusButton, focusButtonWidth, focusButtonHeight);
		} else {
			String buttonLayout = settings.getNextButtonLayout();
			String[] dimensions = buttonLayout.split(StringDecoder.decode(""));
			resizeButton(focusButton,
					Integer.parseInt(dimensions[0]),
					Integer.parseInt(dimensions[1]));
		}
		
		focusButton = (ImageButton)rootView
				.findViewById(resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName));
		focusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notifyListenersFor(SecureKeypadView.this, NFilter.DONEFOCUS);
			}
		});
	
		if (settings.getDoneButtonLayout() == null) {
			resizeButton(focusButton, focusButtonWidth, focusButtonHeight);
		} else {
			String buttonLayout = settings.getDoneButtonLayout();
			String[] dimensions = buttonLayout.split(StringDecoder.decode(""));
			resizeButton(focusButton, Integer.parseInt(dimensions[0]),
					Integer.parseInt(dimensions[1]));
		}
	}

	/**
	 * Writes width and height into RelativeLayout params, so these buttons must sit in a
	 * RelativeLayout. A custom toolbar returns early and keeps its sizes.
	 */
	private void resizeButton(ImageButton button, int width, int height) {
		if(settings.isCustomTopToolbar()==true) {
			return;
		}
		
		RelativeLayout.LayoutParams buttonParams = null;
		buttonParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
		buttonParams.width = width;
		buttonParams.height = height;
		button.setLayoutParams(buttonParams);
	}

	
	
	/**
	 * Deletes the last typed digit, and with no input only sends an empty update. With inputLength
	 * 3, slot 2 is cleared to null and -1 and inputLength drops to 2. The raw data is then rebuilt
	 * from entries 0 and 1 before keypadHelper is reset and listeners are told.
	 */
	@Override
	public void onReady() {
		if (inputLength - 1 == -1) {
			notifyListeners(0);
			return;
		}
		entries[inputLength - 1] = null;
		encryptedKeys[inputLength - 1] = -1;
		if (inputLength > 0) {
			--inputLength;
		}
		if (settings.getPageCount() != 0)
			deleting = true;
		String rawData = "";
		for (int i = 0; i < inputLength; i++) {
			if (!entries[i].equals(null))
				rawData += entries[i];
			else
				NFilterLOG.i(StringDecoder.decode(""),
						StringDecoder.decode(""));
		}
		keypadHelper.reset();
		settings.setRawData(rawData.getBytes());
		notifyListeners(0);
	}

	/**
	 * Builds a fresh NFilterTO for every listener, so values such as the dummy text are computed
	 * again for each one. No input gives null plain data and empty strings, and input with focus 0
	 * fills the encrypted fields. Input with any other focus sends only the field name, type and
	 * focus.
	 */
	private void notifyListeners(final long focus) {

		NFilterOnClickListener listener;
		NFilterTO to;
		for (int i = 0, size = clickListeners.size(); i < size; i++) {
			listener = clickListeners.elementAt(i);
			to = new NFilterTO();

			to.setFieldName(settings.getFieldName());
			to.setKeyPadType(NFilter.KEYPADNUM);
			to.setFocus(focus);

			if (inputLength > 0) {
				if (focus == 0L) {

					// Only the first inputLength bytes are copied, so cleared -1 slots past the
					// input never reach decrypt.
					byte[] encByte = new byte[inputLength];
					for (int j = 0; j < inputLength; j++) {
						encByte[j] = encryptedKeys[j];
					}

					// The stored bytes are decrypted together and re-encoded with encryptBase64;
					// the same string fills plainNormalData when that option is enabled.
					String encStr = NFilterUtils.getInstance().encryptBase64(
							NFilterUtils.getInstance().decrypt(encByte));

					to.setPlainData(encStr);
					to.setPlainLength(inputLength);
					
					if (plainNormalEnabled) {
						to.setPlainNormalData(encStr);
					}
					to.setDeleting(deleting);
					
					// The raw pattern string, encoded by keypadHelper, always ends encData.
					String iv = keypadHelper.encodeToString(settings.getRawData());
					encStr = NFilterUtils.getInstance().base64Encode(StringDecoder.decode("").getBytes());
					
					// When the keypad is closed, the middle constant is left out, so encData is
					// the first page followed directly by the encoded raw data.
					if (settings.isClosed() == true) {
						to.setEncData(keypadHelper.firstPageAsString() + iv);
					} else {
						to.setEncData(keypadHelper.firstPageAsString() + encStr + iv);
						NFilterLOG.i(StringDecoder.decode(""), StringDecoder.decode("") + keypadHelper.firstPageAsString());
						NFilterLOG.i(StringDecoder.decode(""), StringDecoder.decode("") + iv);
					}
					
					// Dummy text gets one random pick per typed digit.
					to.setDummyData(randomDummy(inputLength));
				}
			} else {
				to.setPlainData(null);
				to.setEncData("");
				to.setDummyData("");
				to.setPlainLength(0);
			}
			listener.onNFilterClick(to);
		}
	}

	/**
	 * Drops input by swapping in new arrays rather than clearing the old ones; the raw data held
	 * in settings is not reset here.
	 */
	@Override
	public void onStop() {
		entries = new String[maxLength];
		encryptedKeys = new byte[maxLength];
		inputLength = 0;
	}

	// Builds filler text of the given length from randomly picked dummy characters
	private String randomDummy(int length) {
		String result = "";
		String dummyChar = "";
		int randomIndex = 0;

		for (int i = 0; i < length; i++) {
			// Math.random() is below 1, so the index runs from 0 to dummyChars.length - 1.
			randomIndex = (int) (Math.random() * dummyChars.length);
			if (result.equals("")) {
				dummyChar = dummyChars[randomIndex];
				result = dummyChar;
			} else {
				dummyChar = dummyChars[randomIndex];
				result = result + dummyChar;
			}
		}

		return result;
	}
	
	public static int getMaxLength(SecureKeypadView instance) {
	    return instance.maxLength;
	}
	/**
	 * Post-increment returns the current count and then advances it: with inputLength 2 it returns
	 * 2 and leaves 3, so the returned index is the slot the caller fills.
	 */
	public static int nextInputIndex(SecureKeypadView instance) {
	    return instance.inputLength++;
	}
	/**
	 * Returns the live array, not a copy, as getEncryptedKeys does below, so writes through either
	 * one change this view's input.
	 */
	public static String[] getEntries(SecureKeypadView instance) {
	    return instance.entries;
	}
	public static byte[] getEncryptedKeys(SecureKeypadView instance) {
	    return instance.encryptedKeys;
	}
	public static int getInputLength(SecureKeypadView instance) {
	    return instance.inputLength;
	}

	/**
	 * Linear search for the position whose key code equals btnTag, which is unboxed to int for the
	 * comparison; returns the first match or -1.
	 */
	private int indexOfDigit(Integer btnTag, int keyCodes[]) {
		NFilterLOG.i(StringDecoder.decode(""), StringDecoder.decode("") + btnTag);
		int idx = -1;
		for (int i = 0; i < keyCodes.length; i++) {
			if (btnTag == keyCodes[i]) {
				idx = i;
				break;
			}
		}
		NFilterLOG.i(StringDecoder.decode(""), StringDecoder.decode("") + idx);
		return idx;
	}
	
	/**
	 * Returns the value just assigned.
	 */
	public static boolean setDeleting(SecureKeypadView instance, boolean deleting) {
	    return instance.deleting = deleting;
	}
	
	public static ViewGroup getRootView(SecureKeypadView instance) {
	    return instance.rootView;
	}
	/**
	 * Each call draws a new shuffle and may replace keypadHelper on retries.
	 */
	public static int[] getShuffledKeys(SecureKeypadView instance) {
	    return instance.shuffleKeys();
	}
	public static void populateKeysFor(SecureKeypadView instance, int[] keyCodes, boolean requestInit) {
	    instance.populateKeys(keyCodes, requestInit);
	}
	public static void notifyListenersFor(SecureKeypadView instance, long focus) {
	    instance.notifyListeners(focus);
	}
}
