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

	private int maxLength = 64;
	private int buttonHeight = 50;
	private LinearLayout.LayoutParams keyLayoutParams = null;
	private final int buttonCount = 10;
	private String dummyChars[] = {StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("") };
	private int defaultOffset = 0;

	private String[] entries = null;
	private byte[] encryptedKeys = null;
	private int inputLength = 0;
	private boolean deleting = false;
	private boolean plainNormalEnabled = false;
	private String encodedConstant = NFilterUtils.getInstance().base64Encode(StringDecoder.decode("").getBytes());

	private ViewGroup rootView = null;
	
	private ImageButton refreshButton = null;
	
	private ImageButton backspaceButton = null;

	public SecureKeypadView(Context context, KeypadConfig config) {
		super(context, config);

		maxLength = config.getMaxLength();
		keyButtons = new NFilterButton[buttonCount];
		entries = new String[maxLength];
		encryptedKeys = new byte[maxLength];
	}
	
	public SecureKeypadView(Context context, String depth, KeypadConfig config) {
		super(context, depth, config);

		maxLength = config.getMaxLength();
		keyButtons = new NFilterButton[buttonCount];
		entries = new String[maxLength];
		encryptedKeys = new byte[maxLength];
		plainNormalEnabled = config.isPlainNormalDataEnabled();
	}

	@Override
	public void onPrepare(KeypadLayoutManager lm) {
		canProcess(lm);
	}

	@Override
	public boolean canProcess(KeypadLayoutManager lm) {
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
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) rootView
					.getLayoutParams();
			NFilterLOG.i(StringDecoder.decode(""),
					StringDecoder.decode("") + marginParams.topMargin);
			NFilterLOG.i(StringDecoder.decode(""),
					StringDecoder.decode("") + lm.getHeight());
			marginParams.topMargin = -lm.getHeight();
			rootView.setLayoutParams(marginParams);
		}
		if (!keyboardEnabled) {
			rootView.setClickable(keyboardEnabled);
			if (!keyboardEnabled) {
				rootView.setBackgroundColor(0);
			}
		}
		if (keyboardEnabled && sessionFlag) {
			rootView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					rootView.setVisibility(View.GONE);
					notifyListeners(203009789166367937L);
				}
			});
		}
		buttonHeight = settings.getButtonHeight() == 0 ? lm.getColumnCount()
				: settings.getButtonHeight();
		layoutKeypad(lm);
		setupControls();
		populateKeys(shuffleKeys(), true);
		return true;
	}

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

	private void setupButtons(final int[] keyCodes) {
		NFilterLOG.i(StringDecoder.decode(""),
				StringDecoder.decode(""));
		String prefixStr = StringDecoder.decode("");

		String prefixStr2 = null;
		for (int i = 0; i < buttonCount; i++) {
			int ascii = keyCodes[i];

			prefixStr2 = prefixStr + ascii;
			int item = resources.getIdentifier(prefixStr2,
					StringDecoder.decode(""), packageName);

			if (item > 0) {

				if (keyButtons[i] == null) {
					int buttonNo = resources
							.getIdentifier(StringDecoder.decode("")
									+ (i + 1), StringDecoder.decode(""),
									packageName);
					keyButtons[i] = (NFilterButton) rootView
							.findViewById(buttonNo);
				}
				if (keyButtons[i] == null) {
					NFilterLOG.i(StringDecoder.decode(""),
							StringDecoder.decode(""));
				}
				keyLayoutParams = (LinearLayout.LayoutParams) keyButtons[i]
						.getLayoutParams();
				keyLayoutParams.height = buttonHeight;

				keyButtons[i].setLayoutParams(keyLayoutParams);
				keyButtons[i].setTag(i);
				
				int index = (int) (i);
				NFilterLOG.i(StringDecoder.decode(""),
						StringDecoder.decode("") + index);
				keyButtons[i].setContentDescription(String.valueOf(keyCodes[i]));
				
				keyButtons[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						deleting = false;
						if (maxLength == inputLength) {
							return;
						}
						
						// Store the button position inside a random pattern instead of the digit itself
						byte[] temp = keypadHelper.readRange(1, 10);
						int startIndex = 0xff & temp[0];
						int e = 0xff & temp[1];
						int[] ar = keypadHelper.readMod10Array(startIndex);
							ar[e] = (Integer) v.getTag();
						
						String str = "";
						for (int i = 0; i < ar.length; i++) {
							str += (ar[i] + "");
						}
							encryptedKeys[inputLength] = NFilterUtils
									.getInstance()
									.encrypt(
											((keyCodes[(Integer) v.getTag()]) + "")
													.getBytes())[0];
						entries[inputLength] = str;
						++inputLength;
						String temp2 = "";
						for (int i = 0; i < inputLength; i++) {
							if (!entries[i].equals(null))
								temp2 += entries[i];
							else
								NFilterLOG.i(
										StringDecoder.decode(""),
										SecondaryStringDecoder.decode(""));
						}
						settings.setRawData(temp2.getBytes());
						notifyListeners(0);
					}
				});

				Drawable dr;
				try {
					dr = resources.getDrawable(item);
					keyButtons[i].setImageDrawable(dr);

					if (settings.getDescription() != null) {
						NFilterLOG.i(StringDecoder.decode(""),
								StringDecoder.decode("")
										+ settings.getDescription());
						item = resources.getIdentifier(settings.getDescription(),
								StringDecoder.decode(""), packageName);
						if (item != 0) {
							keyButtons[i].setBackgroundResource(item);
						}

					}
				} catch (Exception e) {
					NFilterLOG.i(StringDecoder.decode(""),
							StringDecoder.decode("") + i);
				}

			} else {
				NFilterLOG.i(StringDecoder.decode(""),
						StringDecoder.decode("") + prefixStr2);
			}
		}
	}

	private void recycleDrawable(ImageButton button) {
		Drawable drawable = button.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).getBitmap().recycle();
		}
		drawable.setCallback(null);
	}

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

	private void setupControls() {
		int id;

		backspaceButton = (ImageButton) rootView
				.findViewById(resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName));
		backspaceButton.setContentDescription(StringDecoder.decode(""));
		
		keyLayoutParams = (LinearLayout.LayoutParams) backspaceButton.getLayoutParams();
		keyLayoutParams.height = buttonHeight;
		backspaceButton.setLayoutParams(keyLayoutParams);
		backspaceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onReady();
			}
		});

		// Holding the backspace key starts repeated deletion through the handler
		backspaceButton
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						handler.removeMessages(0);
						handler.sendEmptyMessage(0);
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
					while (true) {
						if (0 == 0) {
							break;
						}
					}
					handler.removeMessages(0);
					break;
				}
				return false;
			}
		});
		id = resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName);
		refreshButton = (ImageButton)rootView.findViewById(id);
		
		refreshButton.setContentDescription(StringDecoder.decode(""));
		keyLayoutParams = (LinearLayout.LayoutParams) refreshButton
				.getLayoutParams();
		keyLayoutParams.height = buttonHeight;

		refreshButton.setLayoutParams(keyLayoutParams);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				populateKeys(
						shuffleKeys(), true);
			}
		});


	}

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

	private void layoutKeypad(KeypadLayoutManager lm) {
		
		ImageButton addButton = null;
		
		int textSize = lm.getUnit();
		int backsspaceBtnHeight = textSize-textSize/2;
		
		int buttonWidth = settings.getButtonHeight() == 0 ? computeSpacing(
				lm, 5, defaultOffset) : settings.getButtonHeight();

		buttonWidth = buttonWidth - 10;

		ViewGroup ctrlFunBox = null;
		int id2 = resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName);
		
		ctrlFunBox = (ViewGroup)rootView.findViewById(id2);		
		
		if(!optionFlag) {
			ctrlFunBox.setVisibility(View.GONE);
			return;
		}
		
		if(settings.isCustomTopToolbar()==false) {
			LinearLayout.LayoutParams params;
			params = (LinearLayout.LayoutParams) ctrlFunBox.getLayoutParams();
			int height = settings.getTopToolbarHeight() == 0 ? (buttonWidth + 10)
					: settings.getTopToolbarHeight();
			params.height = height;
			ctrlFunBox.setLayoutParams(params);
		}
		
		addButton = (ImageButton)rootView
				.findViewById(resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName));
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notifyListenersFor(SecureKeypadView.this, 7265331176354107495L);
			}
		});
		
		if (settings.getPreButtonLayout() == null)
			resizeButton(addButton, backsspaceBtnHeight, buttonWidth);
		else {

			String temp = settings.getPreButtonLayout();
			String[] backSpaceBtn_Array = temp.split(StringDecoder.decode(""));
			resizeButton(addButton,
					Integer.parseInt(backSpaceBtn_Array[0]),
					Integer.parseInt(backSpaceBtn_Array[1]));
		}

		addButton = (ImageButton)rootView
				.findViewById(resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName));
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notifyListenersFor(SecureKeypadView.this, 660169175562888022L);
			}
		});
		if (settings.getNextButtonLayout() == null) {
			resizeButton(addButton, backsspaceBtnHeight, buttonWidth);
		} else {
			String temp = settings.getNextButtonLayout();
			String[] backSpaceBtn_Array = temp.split(StringDecoder.decode(""));
			resizeButton(addButton,
					Integer.parseInt(backSpaceBtn_Array[0]),
					Integer.parseInt(backSpaceBtn_Array[1]));
		}
		
		addButton = (ImageButton)rootView
				.findViewById(resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), packageName));
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notifyListenersFor(SecureKeypadView.this, -5743565934200411539L);
			}
		});
	
		if (settings.getDoneButtonLayout() == null) {
			resizeButton(addButton, backsspaceBtnHeight, buttonWidth);
		} else {
			String temp = settings.getDoneButtonLayout();
			String[] backSpaceBtn_Array = temp.split(StringDecoder.decode(""));
			resizeButton(addButton, Integer.parseInt(backSpaceBtn_Array[0]),
					Integer.parseInt(backSpaceBtn_Array[1]));
		}
	}

	private void resizeButton(ImageButton button, int height, int width) {
		if(settings.isCustomTopToolbar()==true) {
			return;
		}
		
		RelativeLayout.LayoutParams spacerParams = null;
		spacerParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
		spacerParams.width = height;
		spacerParams.height = width;
		button.setLayoutParams(spacerParams);
	}

	
	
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
		String temp2 = "";
		for (int i = 0; i < inputLength; i++) {
			if (!entries[i].equals(null))
				temp2 += entries[i];
			else
				NFilterLOG.i(StringDecoder.decode(""),
						StringDecoder.decode(""));
		}
		keypadHelper.reset();
		settings.setRawData(temp2.getBytes());
		notifyListeners(0);
	}

	private void notifyListeners(final long focus) {

		NFilterOnClickListener listener;
		NFilterTO to;
		for (int i = 0, size = clickListeners.size(); i < size; i++) {
			listener = clickListeners.elementAt(i);
			to = new NFilterTO();

			to.setFieldName(settings.getFieldName());
			to.setKeyPadType(-2516352365369848050L);
			to.setFocus(focus);

			if (inputLength > 0) {
				if (focus == 0L) {

					byte[] encByte = new byte[inputLength];
					for (int j = 0; j < inputLength; j++) {
						byte temp = encryptedKeys[j];
						encByte[j] = temp;
					}

					String encStr = NFilterUtils.getInstance().encryptBase64(
							NFilterUtils.getInstance().decrypt(encByte));

					to.setPlainData(encStr);
					to.setPlainLength(inputLength);
					
					if (plainNormalEnabled) {
						to.setPlainNormalData(encStr);
					}
					to.setDeleting(deleting);
					
					String iv = keypadHelper.encodeToString(settings.getRawData());
					encStr = NFilterUtils.getInstance().base64Encode(StringDecoder.decode("").getBytes());
					
					if (settings.isClosed() == true) {
						to.setEncData(keypadHelper.firstPageAsString() + iv);
					} else {
						to.setEncData(keypadHelper.firstPageAsString() + encStr + iv);
						NFilterLOG.i(StringDecoder.decode(""), StringDecoder.decode("") + keypadHelper.firstPageAsString());
						NFilterLOG.i(StringDecoder.decode(""), StringDecoder.decode("") + iv);
					}
					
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

	@Override
	public void onStop() {
		entries = new String[maxLength];
		encryptedKeys = new byte[maxLength];
		inputLength = 0;
	}

	// Builds filler text of the given length from randomly picked dummy characters
	private String randomDummy(int length) {
		String ret = "";
		String expStr = "";
		int rand = 0;

		for (int i = 0; i < length; i++) {
			rand = (int) (Math.random() * dummyChars.length);
			if (ret.equals("")) {
				expStr = dummyChars[rand];
				ret = expStr;
			} else {
				expStr = dummyChars[rand];
				ret = ret + expStr;
			}
		}

		return ret;
	}
	
	public static int getMaxLength(SecureKeypadView instance) {
	    return instance.maxLength;
	}
	public static int nextInputIndex(SecureKeypadView instance) {
	    return instance.inputLength++;
	}
	public static String[] getEntries(SecureKeypadView instance) {
	    return instance.entries;
	}
	public static byte[] getEncryptedKeys(SecureKeypadView instance) {
	    return instance.encryptedKeys;
	}
	public static int getInputLength(SecureKeypadView instance) {
	    return instance.inputLength;
	}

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
	
	public static boolean setDeleting(SecureKeypadView instance, boolean in) {
	    return instance.deleting = in;
	}
	
	public static ViewGroup getRootView(SecureKeypadView instance) {
	    return instance.rootView;
	}
	public static int[] getShuffledKeys(SecureKeypadView instance) {
	    return instance.shuffleKeys();
	}
	public static void populateKeysFor(SecureKeypadView instance, int[] arrays, boolean bl) {
	    instance.populateKeys(arrays, bl);
	}
	public static void notifyListenersFor(SecureKeypadView instance, long l) {
	    instance.notifyListeners(l);
	}
}
