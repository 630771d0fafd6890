/*
 * Drives a numeric on-screen keypad whose ten digit buttons are laid out in the order returned by
 * nFilterIp.GenPermutation, or in a fixed 1–9,0 order when isOriginalKeyPad is set. getResource
 * binds the keypad, delete, done and toolbar views from layout resources looked up by name, then
 * calls finishOrNotify and setupKeyButtons to draw and wire the keys. Each key press fills the
 * next slot of the shared arrays eData and pData at position _INDEX_eDATA, and remove undoes the
 * last slot. After every change, notifyClickListeners builds one NFilterTO per registered listener
 * from those arrays and from the concatenated index strings kept in nFilterViewTO.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFAESEncryptor;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterNumUtil extends NFilterCommonUtil {

	/**
	 * One button per digit 0–9. This size is used for keyButton and is also passed to
	 * GenPermutation and GenPadString.
	 */
	private final int keyCount = 10;

	/**
	 * eData holds one index string per entered digit, and pData holds one encrypted byte per
	 * entered digit. _INDEX_eDATA counts the entered digits and is also the next slot to write, so
	 * it stays within 0.._maxlength.
	 */
	protected String[] eData = null;
	protected byte[] pData = null;
	protected int _INDEX_eDATA = 0;
	/**
	 * The default of 18 is always replaced by viewTO.getMaxLength() in both constructors, before
	 * the arrays are sized.
	 */
	protected int _maxlength = 18;
	/**
	 * Replaced in getResource by the configured button height, or by the display manager's height
	 * when the configured value is 0.
	 */
	private int buttonHeight = 50;
	protected LinearLayout.LayoutParams layoutParams = null;

	/**
	 * Static shorts read by decodeString, which adds each entry in turn to a running character
	 * value.
	 */
	private static final short[] lookupTable = { 29, -97, 24, 59, -13, 14, -4, 6, -3, -15, 2, -28, -5, -36, 26, 0, 1, 5, -84, 70,
			9, 6, -7, -10, -68, 82, -13, 14, -4, 6, -3, -15, 2, -69, 26, -26, 52, 13, 6, -71, 26, -26, 69, -33, 29, 19,
			-19, -14, 18, -2, 18, -3, -13, -69, 26, -26, 1, 1, 1, 1, 1, 1, 1, 1, -9, 1903, -5, -1, 2, 8, -4, 11, -3, 6,
			-7, -10, -33, 41, -3, -6, 8, -10, 1, 10, -7, -69, 26, 0, 14, -17, 22, -22, 1, 10, -7, -8, 35, 3, 8, -15, 13,
			-36, 39, -8, -24, 31, -11, 3, -8, -7, 7, 15, -7, -15, 12, -6, 20, -26, 15, 2, -17, 17, 2, -13, -8, -7, 15,
			2, -17, 7, 15, -7, -15, 12, -6, 20, -26, 19, -13, 11, -4, -11, 2, 2, -8, -7, 15, 7, -8, -14, 23, -13, -4,
			18, -3293, -1695, 19460, -15052, 4324, 28, 10700, -21518, 21518, -14491, -3936, 2, 17, -11, 13, -13, 11, 5,
			-8, -7, 7, 15, -7, -15, 15, 2, -17, 21, -5, 1, 48, 37, -19, 10, -3, -6, 8, -6, 20, -89, 26, -26, -8, -7, 7,
			15, -7, -15, 12, -6, 20, -26, 15, 2, -17, 15, -9, 19, -4, -2940, 2500, 10, -36, 35, -9, -2, 2, 5, -13, 11,
			-33, 26, 20, -41, 17, 3, -68, 84, -2, 3, -16, -69, 30, 0, 0, -30, -8, 25, -17, 7, -8, 5, -7, 13, -7, -2,
			-19, 19, 14, -4, 6, -3, -15, 2, 14, -8, -7, 15, 2, -17, 7, 15, -7, -15, 12, -6, 20, -26, 5, 1, 7, -7, 15,
			-15, -8, -7, 15, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, 67, 5, -7, 13, -7, -2, -19, 19,
			14, -4, 6, -3, -15, 2, 14, -75, -8, 70, 3, 5, -13, 11, -76, 73, 5, 6, -25, 2, -61, 77, -12, 19, -2, -9, 15,
			-88, 9, 10, -36, 35, -9, -2, 2, 5, -13, 11, -33, 26, 20, -41, 17, 3, -68, 70, -5, 11, 7, -14, -69, 30, 0, 0,
			-30, 1, 5, -84, 70, 9, 6, -7, -10, -68, 78, -8, 3, 3, 8, -15, 13, -19, 15, 7, -8, -14, 12, -6, 20, -26, 23,
			-13, -4, 18, -73, 74, -11, -1, -8, -7, 7, 15, -7, -15, 12, -6, 20, -26, 15, 2, -17, 5, 11, -1, -9, -8, 35,
			3, 8, -15, 13, -36, 39, -8, -77, 82, -13, 14, 2, -9, 8, -34, 19, 15, 1, -3, -4, -40, 35, 3, 8, -15, 13, -8,
			-7, 12, -6, 20, -26, 15, 2, 7, -8, -77, 67, 5, -7, 13, -7, -2, -19, 19, 14, -4, 6, -3, -15, 2, 14, -83, 69,
			3, 0, -16, 27, 0, -3, 8, -11, 7 };

	private static int decodeBase = 29;

	/**
	 * Ten strings built by decodeString each time an instance is created.
	 */
	protected String[] dummy = { 
		decodeString(103,lookupTable[15],-lookupTable[234]), 
		decodeString(103,lookupTable[15],lookupTable[121]), 
		decodeString(103,lookupTable[15],lookupTable[48]), 
		decodeString(103,lookupTable[15],lookupTable[45]),
		decodeString(103,lookupTable[15],lookupTable[116]), 
		decodeString(103,lookupTable[15],lookupTable[181]), 
		decodeString(119,lookupTable[15],lookupTable[90]), 
		decodeString(139,lookupTable[15],lookupTable[150]), 
		decodeString(139,lookupTable[15],lookupTable[2]), 
		decodeString(139,lookupTable[15],lookupTable[241]) };
	/**
	 * Only the second constructor sets this flag. When it is true, notifyClickListeners also
	 * passes the base64 data through setPlainNormalData.
	 */
	protected boolean isPlainNormalData = false;
	protected int layoutHeight;
	
	/**
	 * Set to true by remove when masking is on, and back to false by every key press. It is
	 * reported to listeners through setDeleting.
	 */
	private boolean deleting = false;

	private LinearLayout keyPadLayout;

	/**
	 * Base64 text placed between the public key and the encrypted click data in setEncData, unless
	 * isNoPadding is set.
	 */
	private String encodedPrefix = NFilterUtils.base64Encode(decodeString(235, lookupTable[17], 46).getBytes());

	private boolean plainDataEnabled = false;

	/**
	 * Found in getResource. reset() uses both buttons without a null check, so getResource must
	 * have succeeded first.
	 */
	private ImageButton doneButton = null;

	private ImageButton deleteButton = null;

	/**
	 * Sizes both entry arrays to viewTO.getMaxLength(). If that length is 0, every key press
	 * returns at once, because _maxlength already equals _INDEX_eDATA. isPlainNormalData stays
	 * false on this path.
	 */
	public NFilterNumUtil(Context context, NFilterViewTO viewTO) {
		super(context, viewTO);
		_maxlength = viewTO.getMaxLength();
		keyButton = new ImageButton[keyCount];
		eData = new String[_maxlength];
		pData = new byte[_maxlength];
		plainDataEnabled = viewTO.isPlainData();
	}

	/**
	 * Same as the first constructor, but it also copies isPlainNormalData from viewTO.
	 */
	public NFilterNumUtil(Context context, String pack, NFilterViewTO viewTO) {
		super(context, pack, viewTO);
		_maxlength = viewTO.getMaxLength();
		keyButton = new ImageButton[keyCount];
		eData = new String[_maxlength];
		pData = new byte[_maxlength];
		isPlainNormalData = viewTO.isPlainNormalData();
		plainDataEnabled = viewTO.isPlainData();
	}

	@Override
	public boolean getResource(DisplaySizeManager displaySizeManager) {

		boolean ret = super.init_nsafer();
		if (!ret)
			return false;

		// View ids are resolved by resource name inside defPackage, not through the R class.
		int resId = resources.getIdentifier(decodeString(139,lookupTable[83],lookupTable[372]), decodeString(-lookupTable[328],lookupTable[16],lookupTable[323]), defPackage);

		NFilterLOG.i(decodeString(464,lookupTable[20],65), new StringBuilder(decodeString(lookupTable[67],lookupTable[114],lookupTable[25])).append(resId).toString());

		keyPadLayout = (LinearLayout) activity.findViewById(resId);

		// 실행 모드 조건을 만족하고 루트 레이아웃을 사용하는 경우 패드를 위로 올림
		if(!nFilterViewTO.getRunMode().equals(decodeString(160,lookupTable[110],65))){
			if ( nFilterViewTO.isUsingRootLinearLayout()) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) keyPadLayout
						.getLayoutParams();

				// The negative top margin, equal to the window's decor view height, lifts the pad
				// by that many pixels.
				params.topMargin = -activity.getWindow().getDecorView()
						.getHeight();
				keyPadLayout.setLayoutParams(params);

			}
		}
	
		NFilterLOG.i(decodeString(90,lookupTable[37],46), new StringBuilder(decodeString(62,lookupTable[181],lookupTable[300]-1)).append(backgroundClickable).toString());

		
		// With a clickable background, the pad layout is made non-clickable and transparent, so
		// the layout itself does not consume clicks.
		if ( !nFilterViewTO.getRunMode().equals(decodeString(160, lookupTable[110], 65))) {
			
			if (backgroundClickable) {
				keyPadLayout.setClickable(!backgroundClickable);
				keyPadLayout.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
		
		// BackgroundClickClose를 사용할 때 키패드 레이아웃 리스너를 등록시켜줌.
		if (!backgroundClickable && BackgroundClickClose) {			
			// Tapping the pad's own area hides it and tells listeners CLOSEFOCUS.
			keyPadLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					keyPadLayout.setVisibility(View.GONE);
					notifyClickListeners(NFilter.CLOSEFOCUS);
				}
			});
		}
		
		
		//버튼 높이 세팅
		buttonHeight = nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? displaySizeManager
				.getBtnHeight() : nFilterViewTO.getNumKeyPadButtonHeight();
		
		// control Size setup
		layoutControls(displaySizeManager);

		

		deleteButton = (ImageButton) activity.findViewById(resources.getIdentifier(decodeString(254,lookupTable[45],lookupTable[372]), decodeString(-lookupTable[328],lookupTable[16],lookupTable[323]), defPackage));

		deleteButton.setContentDescription(decodeString(lookupTable[3] + 1,lookupTable[16],lookupTable[16] | 0xc08c));

		// The delete and done buttons get the same height as the digit keys.
		layoutParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
		layoutParams.height = buttonHeight;
		deleteButton.setLayoutParams(layoutParams);
		
		// A single tap removes the last entered digit.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove();
			}

		});

		// Removing message 0 before sending it keeps only one such message queued on mHandler,
		// even after repeated long presses.
		deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessage(0);
				return true;
			}

		});

		// Releasing or cancelling the touch removes any queued message 0. Returning false lets the
		// click and long-click listeners still receive the event.
		deleteButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mHandler.removeMessages(0);
					break;
				default:
					break;
				}
				return false;
			}
		});

		doneButton = (ImageButton) activity.findViewById(resources.getIdentifier(decodeString(119,lookupTable[116],lookupTable[372]), decodeString(-lookupTable[328],lookupTable[16],lookupTable[323]), defPackage));
		doneButton.setContentDescription(decodeString(208,lookupTable[10],51084));
		
		layoutParams = (LinearLayout.LayoutParams) doneButton.getLayoutParams();
		layoutParams.height = buttonHeight;
		doneButton.setLayoutParams(layoutParams);
		
		// Fetches a new key order and redraws the keys. setupKeyButtons also clears every entered
		// digit and notifies listeners.
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] keys = finishOrNotify();
				setupKeyButtons(keys);
			}
		});

		// First drawing of the keys. Any digits entered so far are cleared here too.
		setupKeyButtons(finishOrNotify());
		return true;
	}

	
	/**
	 * Only the toolbar is resized on a configuration change; the digit key heights set earlier
	 * stay as they are.
	 */
	@Override
	public void configurationChanged(DisplaySizeManager displaySizeManager) {
		layoutControls(displaySizeManager);
	}
	
	/**
	 * Toolbar buttons are half a key wide and 10 px shorter than a key. For example, keyWidth 200
	 * and keyHeight 120 give 100×110 buttons and a top bar 120 high when getTopToolbarHeight() is
	 * 0.
	 */
	private void layoutControls(DisplaySizeManager displaySizeManager){
		int keyWidth = displaySizeManager.getBtnWidth();
		int keyHeight = nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? displaySizeManager.getBtnHeight() : nFilterViewTO.getNumKeyPadButtonHeight();
		
		int toolbarButtonWidth = keyWidth / 2;
		int toolbarButtonHeight = keyHeight - 10;

		int resId = 0;

		RelativeLayout topLayout = (RelativeLayout) activity.findViewById(resources.getIdentifier(decodeString(167,lookupTable[114],lookupTable[372]), decodeString(-lookupTable[328],lookupTable[16],lookupTable[323]), defPackage));
		
		//상단바 숨김
		if(!viewTopLayoutable){
			// Returning here means the previous, next and done toolbar buttons get no click
			// listeners.
			topLayout.setVisibility(View.GONE);
			return;
		}
			
		//상단바 높이 세팅
		if (!nFilterViewTO.isCustomTopToolbar()){
			// A custom toolbar keeps its own height; only the default toolbar is resized.
			LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
			topParams.height = nFilterViewTO.getTopToolbarHeight() == 0 ? toolbarButtonHeight + 10 : nFilterViewTO.getTopToolbarHeight();
			topLayout.setLayoutParams(topParams);
		}

		
		resId = resources.getIdentifier(decodeString(103,-lookupTable[234],lookupTable[372]), decodeString(-lookupTable[328],lookupTable[16],lookupTable[323]), defPackage);
		ImageButton preBtn = (ImageButton) activity.findViewById(resId);
		preBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClickListeners(NFilter.PREFOCUS);
			}
		});
		
		// A custom layout string must hold two integers split by the decoded separator. Text that
		// is not a number makes parseInt throw, and a missing part makes the array index throw.
		if (nFilterViewTO.getPreButtonLayout() == null) {
			setButtonSize(preBtn, toolbarButtonWidth, toolbarButtonHeight);
		} else {
			String[] preLayout = nFilterViewTO.getPreButtonLayout().split(decodeString(103,lookupTable[15],lookupTable[114]));
			setButtonSize(preBtn, Integer.parseInt(preLayout[0]),Integer.parseInt(preLayout[1]));
		}
		
		
		resId = resources.getIdentifier(decodeString(decodeBase | 0xa2,lookupTable[121],lookupTable[372]), decodeString(-lookupTable[328],lookupTable[16],lookupTable[323]), defPackage);
		ImageButton nextBtn = (ImageButton) activity.findViewById(resId);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClickListeners(NFilter.NEXTFOCUS);
			}
		});
		
		if (nFilterViewTO.getNextButtonLayout() == null) {
			setButtonSize(nextBtn, toolbarButtonWidth, toolbarButtonHeight);
		} else {
			String[] nextLayout = nFilterViewTO.getNextButtonLayout() .split(decodeString(103,lookupTable[15],lookupTable[114]));
			setButtonSize(nextBtn, Integer.parseInt(nextLayout[0]),Integer.parseInt(nextLayout[1]));
		}

		// This toolbar done button only reports DONEFOCUS. It is a different view from the
		// doneButton field, which reshuffles the keys.
		resId = resources.getIdentifier(decodeString(391,lookupTable[121],lookupTable[372]), decodeString(-lookupTable[328],lookupTable[16],lookupTable[323]), defPackage);
		ImageButton doneBtn = (ImageButton) activity.findViewById(resId);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClickListeners(NFilter.DONEFOCUS);
			}

		});

		if (nFilterViewTO.getDoneButtonLayout() == null) {
			setButtonSize(doneBtn, toolbarButtonWidth, toolbarButtonHeight);
		} else {
			String[] doneLayout = nFilterViewTO.getDoneButtonLayout().split(decodeString(103,lookupTable[15],lookupTable[114]));
			setButtonSize(doneBtn, Integer.parseInt(doneLayout[0]),Integer.parseInt(doneLayout[1]));
		}
	}
	
	/**
	 * Does nothing for a custom toolbar. Otherwise it casts to RelativeLayout params, so the
	 * button must sit inside a RelativeLayout.
	 */
	private void setButtonSize(ImageButton btn, int width, int height) {

		if (nFilterViewTO.isCustomTopToolbar()) {
			return;
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn
					.getLayoutParams();

			layoutParams.width = width;
			layoutParams.height = height;

			btn.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Returns when no digit is entered. Otherwise it clears the last slot and steps the count
	 * back. For example, with three digits the count goes to 2, and the click data becomes
	 * eData[0]+eData[1]. It then calls nFilterIp.remove() and notifies listeners with focus 0.
	 */
	@Override
	protected void remove() {
		if (_INDEX_eDATA - 1 == -1)
			return;
		eData[_INDEX_eDATA - 1] = null;
		pData[_INDEX_eDATA - 1] = (byte) -1;
		if (_INDEX_eDATA > 0)
			_INDEX_eDATA--;
		
		if(nFilterViewTO.getMasking() != 0){
			deleting = true;
		}

		String encData = "";
		for (int i = 0; i < _INDEX_eDATA; i++) {
			if (!eData[i].equals(null)) {
				encData += eData[i];
			} else {
				NFilterLOG.i(decodeString(430,lookupTable[7],lookupTable[372]), decodeString(149,lookupTable[71],51064));
			}
		}
		nFilterIp.remove();
		nFilterViewTO.setClickData(encData.getBytes());
		notifyClickListeners(0L);
	}

	/**
	 * Starts fresh arrays, so pData is zero-filled rather than marked -1. Neither nFilterIp nor
	 * the listeners are told about the reset.
	 */
	@Override
	public void resetData() {
		eData = new String[_maxlength];
		pData = new byte[_maxlength];
		_INDEX_eDATA = 0;
	}

	/**
	 * Does nothing for a null order. For each of the ten slots it picks a drawable by digit, sets
	 * the button height, tag, description and click listener, and finally empties all entered
	 * data.
	 */
	private void setupKeyButtons(int[] keyOrder) {

		if (keyOrder != null) {
			NFilterLOG.i(decodeString(240,lookupTable[5],lookupTable[300]), decodeString(277,55,lookupTable[236]));

			String keyImagePrefix = decodeString(273,-lookupTable[6],lookupTable[372]);
			for (int i = 0; i < keyCount; i++) {
				int key = 0;
				int resId = 0;

				if (isOriginalKeyPad) {
					// With the fixed layout, slots 0..8 show digits 1..9 and slot 9 shows 0.
					key = i == 9 ? 0 : i + 1;
					if(nFilterViewTO.getNumPadSrc() != null ){
						resId = resources.getIdentifier(keyImagePrefix + key + nFilterViewTO.getNumPadSrc(), decodeString(-lookupTable[467],lookupTable[110],-lookupTable[24]), defPackage);
					}else{
						resId = resources.getIdentifier(keyImagePrefix + key, decodeString(-lookupTable[467],lookupTable[110],-lookupTable[24]), defPackage);
					}
				} else {
					// For example, with keyOrder {3,7,0,…} slot 1 shows digit 7.
					key = keyOrder[i];
					resId = resources.getIdentifier(keyImagePrefix + key, decodeString(-lookupTable[467],lookupTable[110],-lookupTable[24]), defPackage);
				}

				// A resId of 0 means no drawable was found with that name. The button is then
				// skipped and gets no new listener.
				if (resId > 0) {

					// Buttons are looked up once by name and cached in keyButton across
					// reshuffles.
					if (keyButton[i] == null) {
						int buttonId = resources.getIdentifier(decodeString(436,lookupTable[69],lookupTable[372])+ (i + 1), decodeString(-lookupTable[328],lookupTable[16],lookupTable[323]), defPackage);
						keyButton[i] = (ImageButton) activity.findViewById(buttonId);
					}

					if (keyButton[i] == null) {
						NFilterLOG.i(decodeString(240,lookupTable[5],lookupTable[300]), decodeString(358,-lookupTable[43],lookupTable[372]));
					}

					layoutParams = (LinearLayout.LayoutParams) keyButton[i].getLayoutParams();
					layoutParams.height = buttonHeight;
					keyButton[i].setLayoutParams(layoutParams);

					// In the fixed layout the tag is the digit itself; in the shuffled layout it
					// is the slot number. onClick reads the tag differently for each case.
					if (isOriginalKeyPad) {
						keyButton[i].setTag(key);

						NFilterLOG.i(decodeString(240,lookupTable[5],lookupTable[300]), new StringBuilder(decodeString(210,lookupTable[241],lookupTable[323])).append(keyOrder[i]).toString());
					} else {
						keyButton[i].setTag(i);

						NFilterLOG.i(decodeString(240,lookupTable[5],lookupTable[300]), new StringBuilder(decodeString(332,lookupTable[14],lookupTable[323])).append(i).toString());
					}

					// The description names the digit the button shows in either layout.
					keyButton[i].setContentDescription(String
							.valueOf(key));

					// Each call installs a new listener that captures this call's keyOrder,
					// replacing the one set by the previous order.
					keyButton[i].setOnClickListener(new View.OnClickListener() {

						// Shorts read by decodeListenerString, which subtracts each entry in turn
						// from a running character value.
						private static final short[] listenerTable = { 24, 65, 88, -33, 19, -6, 71, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0,
								0, 30, -1, -1, -1, -1, -1, -1, -1, -1, 9, 72, -57, 2, -15, 32, -13, -6, 63, -1, -5, -70,
								5, 28, -33, 2, 9, -5, 7, 63, -1, -5, -57, 2, -15, 50, -55, 5, 15, -14, 75, -1, 9, -30,
								0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 3293, 1695, -19460, 15052, -4324, -28, -10700, 21518,
								-21518, 14491, 3936, 1, 43, -41, 3, 6, -8, 40, -35, -3, -8, 15, -13, -10, 36, -35, 9, 2,
								-2, -5, 13, -11, 33, -26, -20, 41, -17, -3, 68, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30,
								-5, 10, -1, -19, 88, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, -3, -5, 10, 27, -37, 10, -1,
								-19 };

						// Used only in bitwise ANDs that form decodeListenerString arguments.
						private static int decodeMask = 247;

						@Override
						public void onClick(View v) {
							
							// Returns without change once _maxlength digits are stored.
							deleting = false;

							if (_maxlength == _INDEX_eDATA) {
								return;
							}

							int[] index = null;

							byte[] padBytes = null;
							// Byte 0 of the pad seeds the index array, and byte 1, masked to
							// 0..255, picks the entry to overwrite. Writing index[seed2] needs
							// that array to be longer than seed2.
							padBytes = nFilterIp.GenPadString(1, keyCount);
							int seed = padBytes[0] & 0xFF;
							int seed2 = padBytes[1]& 0xFF;
							index = nFilterIp.GenRandFromSeed(seed);

							// 원본 키패드의 경우 키 배열에서 눌린 키의 위치를 찾아 사용
							if (isOriginalKeyPad) {
								// Finds the pressed digit's position in keyOrder, and leaves idx
								// at -1 if it is absent. For example, digit 7 with keyOrder
								// {3,7,…} gives idx 1.
								Integer tag = (Integer) v.getTag();
								int[] order = keyOrder;

								int idx = -1;
								int key = tag.intValue();
								
								NFilterLOG.i(decodeListenerString(listenerTable[30], listenerTable[30] | 0xc730, listenerTable[8]), 
										decodeListenerString(listenerTable[27], 50980, 136));
								
								for (int i = 0; i < order.length; i++) {
									if (key == order[i]) {
										idx = i;
										break;
									}
								}
								NFilterLOG.i(decodeListenerString(listenerTable[30], listenerTable[30] | 0xc730, listenerTable[8]), decodeListenerString(-listenerTable[103], -listenerTable[103] | 0xc724, -listenerTable[108]));
								
								index[seed2] = idx;

								NFilterLOG.i(decodeListenerString(listenerTable[8], listenerTable[8] | 0xc729, -listenerTable[29]), new StringBuilder(decodeListenerString(decodeMask & 0x1e, 50991, 45)).append(isOriginalKeyPad).toString());
								NFilterLOG.i(decodeListenerString(listenerTable[8], listenerTable[8] | 0xc729, -listenerTable[29]), decodeListenerString(listenerTable[27], 50980, 136));
								NFilterLOG.i(decodeListenerString(listenerTable[8], listenerTable[8] | 0xc729, -listenerTable[29]), decodeListenerString(decodeMask & 0x2e, 50978, decodeMask & 0x178));
							}
							else{
								// In the shuffled layout the tag already is the slot position.
								index[seed2] = (Integer) v.getTag();
							}
							// Index values are joined without separators, so {4,1,9} becomes
							// "419".
							String strIdx = "";
							for (int i = 0; i < index.length; i++) {
								strIdx += index[i];
							}

							// Both branches encrypt the digit the button shows: the fixed layout's
							// tag is the digit, and keyOrder[tag] gives it in the shuffled layout.
							// Only the first byte of the result is kept.
							if (isOriginalKeyPad) {
								pData[_INDEX_eDATA] = NFilterUtils.getInstance().encrypt(decodeListenerString(listenerTable[86], listenerTable[86] | 0xc764, 121), v.getTag().toString().getBytes())[0];
							} else {
								pData[_INDEX_eDATA] = NFilterUtils.getInstance().encrypt(decodeListenerString(listenerTable[86], listenerTable[86] | 0xc764, 121), new StringBuilder(
										String.valueOf(keyOrder[(Integer) v.getTag()])).toString().getBytes())[0];
							}
							// Stores the index string, then advances the count so the next press
							// fills the following slot.
							eData[_INDEX_eDATA] = strIdx;
							_INDEX_eDATA++;

							String encData = "";
							for (int i = 0; i < _INDEX_eDATA; i++) {
								if (!eData[i].equals(null)) {
									encData += eData[i];
								} else {
									NFilterLOG.i(decodeListenerString(listenerTable[8], listenerTable[8] | 0xc72a, decodeMask & 0x3b), decodeListenerString(listenerTable[39], listenerTable[8], listenerTable[110]));
								}
							}
							// The click data is the concatenation of every stored index string,
							// and notifyClickListeners encrypts it into the payload.
							nFilterViewTO.setClickData(encData.getBytes());
							notifyClickListeners(0L);
						}

						// Decodes an obfuscated string from the listener's table.
						private static String decodeListenerString(int length, int value, int offset) {
							short[] table = listenerTable;
							int current = 51096 - value;
							length += 7;
							int pos = 0;
							int tableIndex = 139 - offset;
							char[] chars = new char[length];
							while (true) {
								int charIndex = pos;
								pos++;
								chars[charIndex] = (char) current;
								tableIndex++;
								if (pos == length) {
									return new String(chars).intern();
								}
								current -= table[tableIndex];
							}
						}
					});

					try {
						// If loading the drawable fails, the error is logged and the button keeps
						// its new tag and listener but not the new image.
						keyButton[i].setImageDrawable(resources
								.getDrawable(resId));
					} catch (Exception e) {
						Log.i(decodeString(430,lookupTable[7],lookupTable[372]),new StringBuilder(decodeString(444,lookupTable[116],lookupTable[372])).append(e).toString());
						NFilterLOG.i(decodeString(240,lookupTable[5],lookupTable[300]), new StringBuilder(decodeString(lookupTable[71],lookupTable[116],lookupTable[372])).append(i).toString());
					}

				} else {
					NFilterLOG.i(decodeString(240,lookupTable[5],lookupTable[300]), new StringBuilder(decodeString(lookupTable[71],lookupTable[116],lookupTable[372])).append(keyImagePrefix).append(key).toString());
				}
			}
			// Marks every used slot -1 and resets the count, so each new key order starts with no
			// entered digits.
			for (int i = 0; i < _INDEX_eDATA; i++) {
				eData[i] = null;
				pData[i] = (byte) -1;
			}
			_INDEX_eDATA = 0;

			// With the count at 0, listeners receive empty data, zero length and no plain data.
			notifyClickListeners(0L);

		}
	}

	/**
	 * Clears the images and backgrounds of done, delete and all ten keys. Every keyButton entry
	 * must already be set, or this throws.
	 */
	@Override
	protected void reset() {
		doneButton.setImageDrawable(null);
		doneButton.setBackgroundResource(0);

		deleteButton.setImageDrawable(null);
		deleteButton.setBackgroundResource(0);

		int length = keyButton.length;
		for (int i = 0; i < length; ++i) {
			keyButton[i].setImageDrawable(null);
			keyButton[i].setBackgroundResource(0);
		}
	}

	/**
	 * Builds one fresh NFilterTO per listener. With digits present and focus 0 it fills every
	 * payload. With digits present and a nonzero focus, only the name, type and focus are set.
	 * With no digits it sends empty values whatever the focus.
	 */
	private void notifyClickListeners(long focus) {
		int sz = listeners.size();
		for (int i = 0; i < sz; i++) {
			NFilterOnClickListener listener = listeners.elementAt(i);
			NFilterTO nTO = new NFilterTO();
			nTO.setFieldName(nFilterViewTO.getFieldName());
			nTO.setKeyPadType(NFilter.KEYPADNUM);
			nTO.setFocus(focus);
			
			if(_INDEX_eDATA > 0){
				if (focus == 0L) {
					// Copies only the filled prefix of pData, one byte per digit.
					byte[] decData = new byte[_INDEX_eDATA];
					for (int k = 0; k < _INDEX_eDATA; k++) {
						decData[k] = pData[k];
					}
					// Decrypts the collected bytes and re-encrypts them to base64 under the same
					// decoded key string.
					String plainData = NFilterUtils.getInstance().encryptBase64(decodeString(lookupTable[36] - 1,lookupTable[20],lookupTable[121]),NFilterUtils.getInstance().decrypt(decodeString(lookupTable[36] - 1,lookupTable[20],lookupTable[121]),decData));
	
					try {
						// The decrypted bytes feed both the client encryption and the AES
						// encryption, whose key is derived from the server public key. They are
						// zeroed afterwards. On an exception the stack trace is printed and those
						// fields stay unset.
						byte[] decrypted = NFilterUtils.getInstance().decrypt(plainData);
						nTO.setClientEncData(NFilterUtils.getInstance().nSaferEncrypt(decrypted));
						nTO.setAESEncData(NFAESEncryptor.getInstance().encrypt(AESKeyGenerator(nFilterIp.getServerPublicKey()),decrypted));
						for (int k = 0; k < decrypted.length; k++) { decrypted[k] = 0; }
					} catch (Exception e) {
						e.printStackTrace();
					}
	
					if(plainDataEnabled)
						nTO.setPlainData(plainData);
					nTO.setPlainLength(_INDEX_eDATA);
					if(isPlainNormalData)
						nTO.setPlainNormalData(plainData);
	
					nTO.setDeleting(deleting);
					// The encrypted data is the public key, then encodedPrefix unless isNoPadding
					// is set, then the encrypted click data.
					String pwdEnc = nFilterIp.encrypt(nFilterViewTO.getClickData());
					if (nFilterViewTO.isNoPadding()) {
						nTO.setEncData(nFilterIp.GetPublicKey() + pwdEnc);
					} else {
						nTO.setEncData(nFilterIp.GetPublicKey() + encodedPrefix + pwdEnc);
						NFilterLOG.i(decodeString(408,lookupTable[90],46), new StringBuilder(decodeString(179,lookupTable[114],lookupTable[15])).append(nFilterIp.GetPublicKey()).toString());
						NFilterLOG.i(decodeString(408,lookupTable[90],46), new StringBuilder(decodeString(lookupTable[105],lookupTable[7],lookupTable[15])).append(new String(NFilterUtils.base64Decode(encodedPrefix))).toString());
						NFilterLOG.i(decodeString(408,lookupTable[90],46), new StringBuilder(decodeString(lookupTable[185],lookupTable[5],lookupTable[15])).append(pwdEnc).toString());
					}
					// Picks _INDEX_eDATA characters from the SHA-256 text of the collected bytes,
					// so four digits yield a four-character dummy string.
					nTO.setDummyData(permuteString(NFilterUtils.getInstance().getSHA256(new String(decData)), _INDEX_eDATA));
				}
			}else{
				nTO.setPlainData(null);
				nTO.setEncData("");
				nTO.setDummyData("");
				nTO.setPlainLength(0);
			}

			listener.onNFilterClick(nTO);
		}
	}

	/**
	 * Returns the key order as ten values 0..255. If GenPermutation gives null, nFilterIp is
	 * replaced by a new NFilterIP up to five times. If every attempt fails, an all-zero array
	 * comes back, so every shuffled key shows digit 0.
	 */
	private int[] finishOrNotify() {

		int[] newIndex = new int[keyCount];
		int maxLength = 0;
		byte[] permutation = null;

		permutation = nFilterIp.GenPermutation(keyCount);

		if (permutation != null) {
			maxLength = permutation.length;
		} else {
			for (int k = 0; k < 5; k++) {
				nFilterIp = new NFilterIP(activity);
				permutation = nFilterIp.GenPermutation(keyCount);
				if (permutation == null)
					continue;

				maxLength = permutation.length;
				for (int j = 0; j < maxLength; j++)
					newIndex[j] = permutation[j] & 0xFF;
				return newIndex;
			}
			return newIndex;
		}

		for (int i = 0; i < maxLength; i++)
			newIndex[i] = permutation[i] & 0xFF;
		return newIndex;
	}

	/**
	 * Takes the first max positions of a permutation of _maxlength and reads s at each of them.
	 * Every position used must fall inside s.
	 */
	private String permuteString(String s, int max) {

		char[] result = new char[max];
		int[] positions = NFilterUtils.getInstance().permutation(_maxlength);

		for (int i = 0; i < max; i++)
			result[i] = s.charAt(positions[i]);

		return new String(result);
	}

	// Decodes an obfuscated string from the lookup table.
	private static String decodeString(int offset, int length, int value){
		value += 32;
		offset += 4;
		length++;
		short[] table = lookupTable;
		int pos = 0;
		char[] chars = new char[length];
		length--;
		while (true) {
			chars[pos] = (char) value;
			if (pos == length) {
				return new String(chars).intern();
			}
			offset++;
			pos++;
			value += table[offset];
		}
	}	
}
