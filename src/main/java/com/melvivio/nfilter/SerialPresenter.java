/*
 * Runs an on-screen serial-number keypad of twelve image buttons: ten digit keys and two disabled
 * blank keys at random positions. canProcess sizes the container and top bar, styles the function
 * buttons and calls refreshKeyboard, which has bindKeys assign images, tags and listeners using a
 * layout from buildKeyOrder and a digit mapping from fetchKeyOrder. Each key press in
 * handleKeyPress appends one encrypted byte to encInputValues and one string of mod-10 values to
 * inputValues, stores the joined strings as raw data in settings, and calls notifyListeners, which
 * builds a transfer object for each registered click listener. onReady removes the last entry the
 * same way, while onRefresh and a shuffled refresh clear the buffers. close detaches views and
 * then wipes the buffers through release, after which input methods return early until onRefresh
 * recreates them.
 */
package com.melvivio.nfilter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

@SuppressLint("NewApi")
public class SerialPresenter extends NFilterBaseView {
	
	/**
	 * Twelve button positions: the ten digits plus the two blank positions that buildKeyOrder
	 * chooses.
	 */
	private final int BUTTON_COUNT = 12;
	
	/**
	 * Number of digit keys. It is also the block length read from keypadHelper and the exact size
	 * keyMap must have before its drawables replace the default key images.
	 */
	private final int GENERA_COUNT = 10;
	
	
	/**
	 * Key size in pixels. canProcess sets it from the manager and settings, and bindKeys subtracts
	 * each button's margins from it.
	 */
	private int keyHeight;
	private int keyWidth;
	
	/**
	 * One char per entry, sized to maxLength. onReady writes '\0' at the removed slot, and
	 * onRefresh does not reallocate it.
	 */
	private char[] maskChars = null;
	/**
	 * Per entry, the concatenated mod-10 values built in handleKeyPress. Joining the first
	 * inputLength4Server strings gives the raw data stored in settings.
	 */
	private String[] inputValues = null;
	/**
	 * Per entry, one byte from the internal cipher. Slots that have been removed or cleared hold
	 * -1.
	 */
	private byte[] encInputValues = null;
	/**
	 * Number of entries held and the index of the next free slot. It stays between 0 and
	 * maxLength.
	 */
	private int inputLength4Server = 0;
	
	/**
	 * Capacity of all input buffers. Both constructors take it from the configured buffer size and
	 * cap it at 64.
	 */
	private int maxLength = 64;
	
	/**
	 * Ten candidate strings that randomLabels draws from, with repetition.
	 */
	private String[] layoutLabels = new String[] {
			StringCodec.decode(""), TextCodec.decode(""),
			StringCodec.decode(""), TextCodec.decode(""),
			StringCodec.decode(""), TextCodec.decode(""),
			StringCodec.decode(""), TextCodec.decode(""),
			StringCodec.decode(""), TextCodec.decode("")
	};
	
	/**
	 * Base64 separator that notifyListeners puts between the first-page string and the raw data
	 * when settings are not closed. It is decoded again only for logging.
	 */
	private String encodedSeparator = NFilterUtils.base64Encode(StringCodec.decode("").getBytes());
	
	/**
	 * Flags copied from settings by the constructors. plainNormalEnabled adds the re-encrypted
	 * Base64 value, sendPlainData adds the Base64 per-entry bytes, useTalkbackViaSpeaker is passed
	 * to each key button, and shuffleEnabled decides whether refreshes clear input and whether
	 * onPrepare reshuffles.
	 */
	private boolean plainNormalEnabled = false;
	private boolean sendPlainData = false;
	private boolean useTalkbackViaSpeaker = false;
	private boolean shuffleEnabled = true;
	private String contentDescriptionText = null;
	private String noHeadsetDescription = null;
	
	/**
	 * When true, notifyListeners also RSA-encrypts the AES key with the helper's key string and
	 * adds it to the transfer object.
	 */
	private boolean sendEncAesKey = false;
	
	private LinearLayout keypadLayout;
	private ViewGroup contentLayout;
	private ViewGroup functionLayout;
	private ImageButton resetButton = null;
	private ImageButton deleteButton = null;
	private ImageButton doneButton = null;
	private ImageButton nextButton = null;
	private ImageButton prevButton = null;
	private Button confirmButton = null;
	
	/**
	 * Reported to listeners as the deleting flag. onReady sets it only when the page count is
	 * non-zero, and each key press resets it.
	 */
	private boolean isDelete = false;
	
	/**
	 * Position of the key that is shown pressed between ACTION_DOWN and ACTION_UP on the touch
	 * path.
	 */
	private int selectedIndex = -1;
	/**
	 * Optional background drawable for every key, resolved from inputType on each bindKeys call.
	 * Zero or less means it is not applied.
	 */
	private int backgroundResId = 0;
	// positions of the enabled (non-blank) key buttons
	private int[] buttonIndexes = new int[10];
	

	/**
	 * Overwrites every input string and byte before dropping the arrays, then drops the key
	 * buttons and separator before the base release. Afterwards onReady reports an exception and
	 * handleKeyPress and refreshKeyboard return early until onRefresh recreates the buffers.
	 */
	@Override
	public void release(){
		if(inputValues != null){
			for(int i = 0, l = inputValues.length; i < l; i++){
				inputValues[i] = null;
			}
			inputValues = null;
		}
		if(encInputValues != null){
			for(int i = 0, l = encInputValues.length; i < l; i++){
				encInputValues[i] = 0;
			}
			encInputValues = null;
		}
		
		keyButtons = null;
		encodedSeparator = null;
		
		super.release();
	}
	
	/**
	 * A configuration change calls onReady, so it removes the last entry the same way the delete
	 * button does.
	 */
	@Override public void onConfigChanged() { onReady(); }
	
	/**
	 * Removes the most recent entry. Example: with three entries, slot 2 is cleared, the count
	 * drops to 2, raw data is rebuilt from inputValues[0] and inputValues[1], the helper is reset,
	 * and listeners get focus 0.
	 */
	@Override
	public void onReady() {
		if(settings == null) return;
		
		int lastIndex = inputLength4Server - 1;
		// With no entries, nothing is removed, but listeners still get the empty-state transfer
		// object.
		if(lastIndex == -1){
			notifyListeners(0L);
			return;
		}
		
		// The buffers are null only after release. The exception listener is told, and the count
		// is left unchanged.
		if(inputValues == null || encInputValues == null){
			NFilterLOG.i(StringCodec.decode(""), TextCodec.decode(""));
			
			NFilterExceptionListener listener = getExceptionListener();
			if(listener != null) {
				listener.onNFilterException();
			}
			return;
		}
		
		// Clears all three parallel slots at the last index, so encrypted byte, mod-10 string and
		// mask stay aligned.
		inputValues[inputLength4Server - 1] = null;
		encInputValues[inputLength4Server - 1] = -1;
		
		maskChars[inputLength4Server - 1] = '\0';
		
		if(inputLength4Server > 0) inputLength4Server--;
		
		// The deleting flag is raised only when the page count is non-zero, so listeners may see
		// false after a removal.
		if(settings.getPageCount() != 0) isDelete = true;
		
		String dummyBuffer = "";
		
		// Rebuilds the raw data from the entries that remain, in the same way handleKeyPress
		// builds it after an addition.
		for (int i = 0; i < inputLength4Server; i++) {
			if(!inputValues[i].equals(null)) {
				dummyBuffer += inputValues[i];
			} else {
				NFilterLOG.i(StringCodec.decode(""), TextCodec.decode(""));
			}
		}
		
		// The helper is reset before the shortened raw data is stored and reported.
		keypadHelper.reset();
		settings.setRawData(dummyBuffer.getBytes());
		notifyListeners(0L);
	}
	
	/**
	 * Sends a fresh transfer object to each click listener. Focus 0 means the input changed and
	 * carries the full encrypted payload. Navigation codes and 1000 carry only field name, type
	 * and focus. With no entries, every focus value gets an empty payload.
	 */
	private void notifyListeners(long focus) {
		// With no listener list, only a log line is written.
		if (clickListeners == null) {
			NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
			return;
		}
		
		int allListenerCount = clickListeners.size();
		
		// Code 1000 comes from the reset button after a reshuffle. When shuffling is off, that
		// notification is dropped for all listeners.
		if (!shuffleEnabled && focus == 1000L) {
			NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
			return;
		}
		
		for (int i = 0; i < allListenerCount; i++) {
			NFilterOnClickListener listener = clickListeners.elementAt(i);
			
			NFilterTO nFilterTO = new NFilterTO();
			nFilterTO.setFieldName(settings.getKey());
			nFilterTO.setKeyPadType(NFilter.KEYPADSERIALNUM);
			nFilterTO.setFocus(focus);
			
			if (inputLength4Server > 0) {
				if (focus == 0L) {
					// Copies the first inputLength4Server encrypted bytes, one per entry, into a
					// new array.
					byte[] inputBytes = new byte[inputLength4Server];
					for (int j = 0, cnt = 0; j < inputLength4Server; j++) {
						inputBytes[j] = encInputValues[cnt++];
					}
					// Decrypts the per-entry bytes into plainBytes. These are then re-encrypted as
					// Base64 for the plain-normal field and AES-encrypted as hex.
					byte[] plainBytes = NFilterUtils.getInstance().decrypt(inputBytes);
					String plainNormal = NFilterUtils.getInstance().encryptBase64(plainBytes);
					
					String aesEncData = "";
					try {
						// The AES key is derived from the helper's data string. It may be
						// RSA-wrapped, and it is zeroed after use. Any exception is only printed,
						// so aesEncData can stay empty and the AES fields can stay unset.
						byte[] aesKey = encryptText(keypadHelper.dataAsString());
						aesEncData = CryptoHelper.getInstance().encryptHex(aesKey, plainBytes);
						nFilterTO.setAESEncData(aesEncData);
						
						if(sendEncAesKey) {
							nFilterTO.setEncAESKeyData(RsaCipher.getInstance().encrypt(keypadHelper.keyAsString(), aesKey));
						}
						
						for (int j = 0; j < aesKey.length; j++) aesKey[j] = 0;
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The plain data field holds Base64 of the stored encrypted bytes, not of the
					// decrypted ones.
					if (sendPlainData) nFilterTO.setPlainData(NFilterUtils.base64Encode(inputBytes));
					nFilterTO.setPlainLength(inputLength4Server);
					if (plainNormalEnabled) nFilterTO.setPlainNormalData(plainNormal);
					nFilterTO.setDeleting(isDelete);
					
					// The encrypted data is the first-page string followed by the encoded raw
					// data. encodedSeparator goes between them only when settings are not closed.
					String rawData = keypadHelper.encodeToString(settings.getRawData());
					if (settings.isClosed()) {
						nFilterTO.setEncData(keypadHelper.firstPageAsString() + rawData);
						NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + keypadHelper.firstPageAsString());
					} else {
						nFilterTO.setEncData(keypadHelper.firstPageAsString() + encodedSeparator + rawData);
						NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + keypadHelper.firstPageAsString());
						NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + new String(NFilterUtils.base64Decode(encodedSeparator)));
						NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + rawData);
					}
					
					// The dummy data is the SHA-256 string of aesEncData, permuted and cut to one
					// character per entry. Example: three entries give three characters.
					nFilterTO.setDummyData(permuteString(NFilterUtils.getInstance().getSHA256(aesEncData), inputLength4Server));
					
					// Wipes the decrypted bytes once every field that needs them has been set.
					for (int j = 0, cnt = 0; j < plainBytes.length; j++) plainBytes[cnt++] = 0;
				}
			} else {
				// Empty state: no plain data, empty encrypted and dummy strings, and length 0.
				nFilterTO.setPlainData(null);
				nFilterTO.setEncData("");
				nFilterTO.setDummyData("");
				nFilterTO.setPlainLength(0);
			}
			listener.onNFilterClick(nFilterTO);
		}
	}
	
	
	/**
	 * Returns false if base initialization fails; otherwise it sets up the whole keypad and
	 * returns true. keypadLayout must be found before the top-bar, lookup and styling steps, and
	 * keyHeight and keyWidth must be set before styleButtons and refreshKeyboard use them.
	 */
	@Override
	public boolean canProcess(KeypadLayoutManager manager) {
		if (!initialize()) return false;
		
		int keypadResourceId = 0;
		// The layout resource name depends on whether the user id equals a fixed string. A missing
		// resource leaves the id at 0 and is only logged.
		if (settings.getUserId().equals(StringCodec.decode(""))) {
			if((keypadResourceId = resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName)) == 0){
				NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
			}
		} else {
			if((keypadResourceId = resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName)) == 0){
				NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
			}
		}

		// Without the progress setting, the configured content view is the container and may be
		// resized. With it, the container is found in the activity.
		if (!settings.isShowProgress()) {
			keypadLayout = (LinearLayout) settings.getContentView();
			
			if (!optionFlag) {
				// The height is 4 times the column count unless status is set, in which case it is
				// 5 times status. Example: column count 120 gives 480, and status 100 gives 500.
				// Both orientation branches compute the same value.
				int dynamicHeight = 4 * manager.getColumnCount();
				
				if (manager.orientation == Configuration.ORIENTATION_PORTRAIT) {
					dynamicHeight = settings.getStatus() == 0 ? dynamicHeight : 5 * settings.getStatus() ;
					LinearLayout.LayoutParams params =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dynamicHeight);

					keypadLayout.setLayoutParams(params);
				} else {
					dynamicHeight = settings.getStatus() == 0 ? dynamicHeight : 5 * settings.getStatus();
					LinearLayout.LayoutParams params =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dynamicHeight);

					keypadLayout.setLayoutParams(params);
				}
			}
		} else {
			keypadLayout = (LinearLayout) activity.findViewById(keypadResourceId);
		}
		
		// In debug mode, when the user id differs, the container's top margin becomes minus the
		// window's decor height, which moves it up by one full window.
		if(!settings.getUserId().equals(TextCodec.decode("")) && settings.isDebugMode()){
			View parent  = keypadLayout;
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
			layoutParams.topMargin = -activity.getWindow().getDecorView().getHeight();
			parent.setLayoutParams(layoutParams);
		}
		
		NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + keyboardEnabled);
		
		// When the keyboard is enabled, the container is made non-clickable and transparent. When
		// it is disabled, it is made clickable.
		if (!settings.getUserId().equals(StringCodec.decode("")) && keyboardEnabled) {
			keypadLayout.setClickable(!keyboardEnabled);
			keypadLayout.setBackgroundColor(Color.TRANSPARENT);
		} else {
			if (!settings.getUserId().equals(TextCodec.decode("")) && !keyboardEnabled) {
				keypadLayout.setClickable(!keyboardEnabled);
			}
		}
		
		// Tapping the container hides it and sends the close focus code to listeners.
		if (!keyboardEnabled && sessionFlag) {
			keypadLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getKeypadLayout(SerialPresenter.this).setVisibility(View.GONE);
					notifyListeners(NFilter.CLOSEFOCUS);
				}
				
			});
		}
		
		// The value from getScreenWidth serves as padding on all four sides and the value from
		// getScreenHeight as background color. Both must be non-zero.
		if (settings.getScreenWidth() != 0 && settings.getScreenHeight() != 0) {
			int padding = settings.getScreenWidth();
			contentLayout = (ViewGroup) findViewByName(StringCodec.decode(""));
			if (contentLayout != null) {
				contentLayout.setBackgroundColor(settings.getScreenHeight());
				contentLayout.setPadding(padding, padding, padding, padding);
			}
		}
		
		// A non-zero state value is used as the function bar's background color.
		if (settings.getState() != 0) {
			int functionBarColor = settings.getState();
			functionLayout = (ViewGroup) findViewByName(TextCodec.decode(""));
			if (functionLayout != null) {
				functionLayout.setBackgroundColor(functionBarColor);
			}
		}
		
		// On tablets whose user id matches, the default key height is the column count divided by
		// 1.5. Example: 120 gives 80. A non-zero status overrides either default.
		if (NFilterUtils.isTablet(context) && settings.getUserId().equals(StringCodec.decode(""))) {
			keyHeight = settings.getStatus() == 0 ? (int) (manager.getColumnCount() / 1.5) : settings.getStatus();
		} else {
			keyHeight = settings.getStatus() == 0 ? manager.getColumnCount() : settings.getStatus();
		}
		
		keyWidth = manager.getUnit();
		
		NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + keyHeight);
		
		layoutTopBar(manager);
		styleButtons();
		
		// Builds a fresh random layout and binds the keys. When shuffling is enabled, this also
		// clears any input.
		refreshKeyboard(buildKeyOrder());
		return true;		
	}
	
	/**
	 * Lays out the top bar again. The keys are reshuffled, which also clears input, only when
	 * shuffling is enabled.
	 */
	@Override
	public void onPrepare(KeypadLayoutManager manager){
		NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + manager);
		layoutTopBar(manager);
		if (shuffleEnabled) {
			refreshKeyboard(buildKeyOrder());
		}
	}

	/**
	 * Detaches the key and function-button listeners so taps do nothing while paused. Each
	 * keyButtons entry must already have been bound by bindKeys, because close sets the array to
	 * null.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onPause() {
		for(int i = 0; i < keyButtons.length; i++){
			keyButtons[i].setOnClickListener(null);
			keyButtons[i].setOnTouchListener(null);
		}
		if(resetButton != null) resetButton.setOnClickListener(null);
		if(confirmButton != null) confirmButton.setOnClickListener(null);
		if(deleteButton != null) {
			deleteButton.setOnTouchListener(null);
			deleteButton.setOnLongClickListener(null);
		}
		if(resetButton != null) resetButton.setOnClickListener(null);
		
		super.onPause();
	}

	/**
	 * Without the progress setting, the name is resolved as a resource id and searched only inside
	 * keypadLayout. Otherwise the base lookup is used.
	 */
	@Override
	public View findViewByName(String name) {
		if (!settings.isShowProgress()) {
			return keypadLayout.findViewById(resources.getIdentifier(name, StringCodec.decode(""), packageName));
		}
		return super.findViewByName(name);
	}
	
	/**
	 * Static accessor that lets the container's click listener reach the layout from its anonymous
	 * class.
	 */
	public static LinearLayout getKeypadLayout(SerialPresenter object) {
		return object.keypadLayout;
	}
	
	/**
	 * The tag is the button position, a separator, then the digit. readButtonValue takes back only
	 * the position. Example: position 4 holding digit 7 gives a tag that starts with 4.
	 */
	private String buildTag(int index, int value) {
		return index + TextCodec.decode("") + value;
	}
	
	/**
	 * Does nothing when settings are closeable. Otherwise the height excludes vertical margins.
	 * Example: height 100 with margins 5 and 5 gives 90.
	 */
	private void setViewSize(View view, int width, int height) {
		if (settings.isCloseable()) return;
		
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height - (layoutParams.topMargin + layoutParams.bottomMargin);
		view.setLayoutParams(layoutParams);
	}
	
	/**
	 * Detaches the image drawable's callback so the drawable no longer refers to the button. A
	 * drawable must be set.
	 */
	private void releaseView(ImageButton button) {
		Drawable drawable = button.getDrawable();
		drawable.setCallback(null);
	}
	
	/**
	 * Binds all twelve positions. A position whose digit has an image becomes an enabled key that
	 * gets a tag and a listener and is recorded in buttonIndexes. Any other position becomes a
	 * disabled blank. Every key is then sized and drawn.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(16)
	private void bindKeys(int[] order, int[] keyOrder){
		NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
		String prefix = TextCodec.decode("");
		
		backgroundResId = getResourceId(inputType, ResourceType.drawable);
		
		NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + settings.getLabelMap());
		NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + settings.getMessage());
		
		// cnt counts enabled keys. buttonIndexes has ten slots, so at most ten positions can
		// resolve an image.
		for (int i = 0, cnt = 0; i < BUTTON_COUNT; i++) {
			int resourceId = 0;
			
			// Custom drawables from keyMap are used only when it holds exactly ten entries.
			// Otherwise the image resource is named by the prefix plus the digit.
			if (keyMap != null && keyMap.size() == GENERA_COUNT) {
				resourceId = getResourceId(keyMap.get(order[i]), ResourceType.drawable);
			} else {
				resourceId = resources.getIdentifier(prefix + order[i], StringCodec.decode(""), packageName);
			}
			NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + prefix + order[i]);
			
			// No image for this digit: the button is disabled and given either the configured
			// description drawable or the default blank background.
			if(resourceId <= 0){
				// blank key: no image for this position
				int blankResId = resources.getIdentifier(TextCodec.decode("") + (i + 1), StringCodec.decode(""), packageName);
				if (!settings.isShowProgress()) {
					keyButtons[i] = (ImageButton) keypadLayout.findViewById(blankResId);
				} else {
					keyButtons[i] = (ImageButton) activity.findViewById(blankResId);
				}
				keyButtons[i].setVisibility(View.VISIBLE);
				
				keyButtons[i].setEnabled(false);
				if(settings.getDescription() != null){
					Drawable blankDrawable = resources.getDrawable(getResourceId(settings.getDescription(), ResourceType.drawable));
					keyButtons[i].setImageDrawable(blankDrawable);
					if(Build.VERSION.SDK_INT<16){
						keyButtons[i].setBackgroundDrawable(null);
					}else{
						keyButtons[i].setBackground(null);
					}
				} else {
					keyButtons[i].setImageDrawable(null);
					if(Build.VERSION.SDK_INT<16){
						keyButtons[i].setBackgroundDrawable(resources.getDrawable(getResourceId(TextCodec.decode(""), ResourceType.drawable)));
					}else{
						keyButtons[i].setBackground(resources.getDrawable(getResourceId(StringCodec.decode(""), ResourceType.drawable)));
					}
				}
				
				// The exact class is compared, so subclasses of the custom button are not
				// configured here.
				if (keyButtons[i].getClass() == NFilterButton.class) {
					((NFilterButton) keyButtons[i]).setIsSerialBlankButton(true);
					((NFilterButton) keyButtons[i]).setNoHeadsetDescription(noHeadsetDescription);
				}
				
				NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
			} else {
				buttonIndexes[cnt] = i;
				
				int keyResId = resources.getIdentifier(TextCodec.decode("") + (i + 1), StringCodec.decode(""), packageName);
				if (!settings.isShowProgress()) {
					keyButtons[i] = (ImageButton) keypadLayout.findViewById(keyResId);
				} else {
					keyButtons[i] = (ImageButton) activity.findViewById(keyResId);
				}
				keyButtons[i].setVisibility(View.VISIBLE);
				
				keyButtons[i].setEnabled(true);
				NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + keyResId);
				
				// The tag stores the position, not the digit. handleKeyPress maps the position
				// back to a digit through order.
				keyButtons[i].setTag(buildTag(i, order[i]));
				NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + i);
				NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + i);
				
				if(Build.VERSION.SDK_INT<16){
					keyButtons[i].setBackgroundDrawable(resources.getDrawable(getResourceId(TextCodec.decode(""), ResourceType.drawable)));
				}else{
					keyButtons[i].setBackground(resources.getDrawable(getResourceId(StringCodec.decode(""), ResourceType.drawable)));
				}
				
				if (keyButtons[i].getClass() == NFilterButton.class) {
					((NFilterButton) keyButtons[i]).setUseTalkbackViaSpeaker(useTalkbackViaSpeaker);
					((NFilterButton) keyButtons[i]).setIsSerialBlankButton(false);
					((NFilterButton) keyButtons[i]).setNoHeadsetDescription(noHeadsetDescription);
				}
				
				cnt++;
				if (keyButtons[i] == null) {
					NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
				}
				
				// Touch mode highlights a different key. The touched position's rank among enabled
				// keys is passed as the excluded index, and the index randomIndexExcept returns is
				// mapped back to a position through buttonIndexes.
				if (settings.isRunning()) {
					keyButtons[i].setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_DOWN){
								// press a randomly chosen key instead of the touched one
								selectedIndex = buttonIndexes[randomIndexExcept(GENERA_COUNT, indexOfButtonValue(Integer.valueOf(readButtonValue(v))))];
								keyButtons[selectedIndex].setPressed(true);
							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								// On release, the highlight is cleared and the touched key v, not
								// the highlighted one, is recorded. Returning false lets the event
								// continue to the button's own handling.
								keyButtons[selectedIndex].setPressed(false);
								handleKeyPress(v, order, keyOrder);
							}
							return false;
						}
					});
				} else {
					keyButtons[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							handleKeyPress(v, order, keyOrder);
						}
					});
				}
			}
			
			// All twelve buttons, blank or not, get the key size minus their margins. Sound
			// effects are off when settings are confirmed.
			LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) keyButtons[i].getLayoutParams();
			imgParams.height = keyHeight - (imgParams.topMargin + imgParams.bottomMargin);
			imgParams.width = keyWidth - (imgParams.leftMargin + imgParams.rightMargin);
			keyButtons[i].setSoundEffectsEnabled(!settings.isConfirmed());
			keyButtons[i].setLayoutParams(imgParams);
			
			// A drawable error on one key is logged with its index and does not stop the remaining
			// keys.
			try{
				if (resourceId > 0) {
					keyButtons[i].setImageDrawable(resources.getDrawable(resourceId));
				}
				
				if(backgroundResId > 0){
					keyButtons[i].setBackgroundResource(backgroundResId);
				}
				
				// In dirty mode, blank keys become transparent and enabled keys use one fixed
				// background, replacing what was set above.
				if(settings.isDirty()){
					if(resourceId <= 0){
						keyButtons[i].setBackgroundColor(Color.TRANSPARENT);
					}else{
						keyButtons[i].setBackgroundResource(getResourceId(TextCodec.decode(""), ResourceType.drawable));
					}
				}
				
			}catch(Exception e){
				NFilterLOG.i(StringCodec.decode(""), TextCodec.decode("") + i);
			}
		}
	}

	/**
	 * Records one pressed key. It is ignored when the buffer is full or has been released.
	 */
	private void handleKeyPress(View v, int[] order, int[] keyOrder){
		isDelete = false;
		
		if (maxLength == inputLength4Server) {
			return;
		}
		
		if (encInputValues == null || inputValues == null) {
			return;
		}
		
		// Two values from the helper choose which mod-10 array to read and which of its slots
		// receives the pressed key's index in keyOrder. Example: position 3 holds digit 4, and 4
		// sits at index 7 of keyOrder, so that slot gets 7, or -1 if the digit is absent.
		byte[] rangeBytes = keypadHelper.readRange(1, GENERA_COUNT);
		
		int alternativeStep = rangeBytes[0] & 0xFF;
		int realOrder = rangeBytes[1] & 0xFF;
		int[] mod10Values = keypadHelper.readMod10Array(alternativeStep);
		mod10Values[realOrder] = indexOfValue(order[Integer.valueOf(readButtonValue(v))], keyOrder);
		
		String inputValue = "";
		for (int i = 0; i < mod10Values.length; i++) {
			inputValue += mod10Values[i] + "";
		}
		
		// The filler repeats one decoded string once per existing entry and then has the digit
		// appended. Only the cipher output byte at the index equal to the current entry count is
		// kept.
		String filler = "";
		for (int i = 0; i < inputLength4Server; i++) {
			filler += StringCodec.decode("");
		}
		
		encInputValues[inputLength4Server] = NFilterUtils.getInstance().nSaferEncryptIntenal((filler + order[Integer.valueOf(readButtonValue(v))]).getBytes())[inputLength4Server];
		inputValues[inputLength4Server] = inputValue;
		// The count rises after the slot is written. The maxLength check above keeps the index in
		// range.
		inputLength4Server++;
		
		String dummyBuffer = "";
		
		for (int i = 0; i < inputLength4Server; i++) {
			if(!inputValues[i].equals(null)) {
				dummyBuffer += inputValues[i];
			} else {
				NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
			}
		}
		
		NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
		NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
		NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
		NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
		NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + dummyBuffer);
		
		// The raw data is the concatenation of every entry's mod-10 string, in entry order.
		settings.setRawData(dummyBuffer.getBytes());
		
		notifyListeners(0L);
	}

	/**
	 * Allocates fresh buffers of maxLength, sets the count to zero and resets the helper.
	 * maskChars is kept as it is.
	 */
	@Override
	public void onRefresh(){
		inputValues = new String[this.maxLength];
		encInputValues = new byte[this.maxLength];
		
		inputLength4Server = 0;
		keypadHelper.reset();
	}
	
	/**
	 * Detaches each key's drawable and the container's listeners and animation. release runs in
	 * finally, so buffers are wiped even if a step throws.
	 */
	@Override
	public void close(){
		try {
			for (int i = 0, l = keyButtons.length; i < l; i++) {
				releaseView(keyButtons[i]);
				keyButtons[i] = null;
			}
			keyButtons = null;
			
			if (keypadLayout != null) {
				keypadLayout.setOnClickListener(null);
				keypadLayout.setOnTouchListener(null);
				keypadLayout.setOnLongClickListener(null);
				keypadLayout.setAnimation(null);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			release();
		}
	}
	
	/**
	 * Caps the buffer size at 64 and sizes all three input arrays to it. Example: 100 becomes 64,
	 * and 8 stays 8. Feature flags are copied from settings.
	 */
	public SerialPresenter(Context context, KeypadConfig settings) {
		super(context, settings);
		
		this.maxLength = settings.getBufferSize();
		this.maxLength = this.maxLength > 64 ? 64 : this.maxLength;
		
		keyButtons = new ImageButton[BUTTON_COUNT];
		inputValues = new String[maxLength];
		encInputValues = new byte[maxLength];
		maskChars = new char[maxLength];
		
		plainNormalEnabled = settings.isPersistent();
		sendPlainData = settings.isStrict();
		useTalkbackViaSpeaker = settings.isEncrypted();
		shuffleEnabled = settings.isAnimated();
		contentDescriptionText = settings.getChecksum();
		noHeadsetDescription = settings.getIconPath();
		sendEncAesKey = settings.getResult();
	}
	
	/**
	 * Same setup as the other constructor, with the data string passed to the base class.
	 */
	public SerialPresenter(Context context, String dataString, KeypadConfig settings) {
		super(context, dataString, settings);
		
		this.maxLength = settings.getBufferSize();
		this.maxLength = this.maxLength > 64 ? 64 : this.maxLength;
		
		keyButtons = new ImageButton[BUTTON_COUNT];
		inputValues = new String[maxLength];
		encInputValues = new byte[maxLength];
		maskChars = new char[maxLength];
		
		plainNormalEnabled = settings.isPersistent();
		sendPlainData = settings.isStrict();
		useTalkbackViaSpeaker = settings.isEncrypted();
		shuffleEnabled = settings.isAnimated();
		contentDescriptionText = settings.getChecksum();
		noHeadsetDescription = settings.getIconPath();
		sendEncAesKey = settings.getResult();
	}
	
	/**
	 * Picks characters of buffer at the first len indices of a permutation of maxLength. Example:
	 * len 3 gives the characters at permutation[0], [1] and [2]. buffer must be longer than every
	 * index used.
	 */
	private String permuteString(String buffer, int len) {
		char[] result = new char[len];
		
		int[] permutation = NFilterUtils.getInstance().permutation(maxLength);
		for (int i = 0; i < len; i++) {
			result[i] = buffer.charAt(permutation[i]);
		}
		
		return new String(result);
	}
	
	/**
	 * Linear search returning the first index holding value, or -1 when it is absent.
	 */
	private int indexOfValue(Integer value, int[] array) {
		int index = -1;
		NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
		for (int i = 0; i < array.length; i++) {
			if (value.intValue() == array[i]) {
				index = i;
				break;
			}
		}
		NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
		return index;
	}
	
	/**
	 * Returns the rank of a button position among the enabled keys, or -1 when it is not found.
	 * Ranks are what the touch path passes as the excluded index.
	 */
	private int indexOfButtonValue(Integer value) {
		int index = -1;
		NFilterLOG.i(TextCodec.decode(""), StringCodec.decode(""));
		for (int i = 0; i < buttonIndexes.length; i++) {
			if (value.intValue() == buttonIndexes[i]) {
				index = i;
				break;
			}
		}
		NFilterLOG.i(TextCodec.decode(""), StringCodec.decode("") + index);
		return index;
	}
	
	/**
	 * Trims the tag, splits it on the separator and returns the first part, the position written
	 * by buildTag.
	 */
	private String readButtonValue(View v) {
		return v.getTag().toString().trim().split(TextCodec.decode(""))[0];
	}
	
	/**
	 * Produces a twelve-slot layout with two blank slots, value 10, and the digits 1 to 9 then 0
	 * filling the rest in order. It relies on two distinct, ascending blank positions so that
	 * exactly ten digits are placed.
	 */
	private int[] buildKeyOrder() {
		int[] keyOrder = new int[BUTTON_COUNT];
		
		int[] blankPositions = sortedRandomIndices(2, BUTTON_COUNT);
		int[] digits = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};
		// positions listed in blankPositions become blank keys (10), the rest take the digits in order
		for (int i = 0, j = 0, digitIndex = 0; i < BUTTON_COUNT; i++) {
			if (i == blankPositions[j]) {
				keyOrder[i] = 10 ;
				j++;
				if (j == blankPositions.length) j = 0;
			} else {
				keyOrder[i] = digits[digitIndex];
				digitIndex++;
			}
		}
		return keyOrder;
	}
	
	/**
	 * Reads ten bytes as unsigned values from 0 to 255: refreshed values when shuffling, otherwise
	 * engine values. If they are null, up to five new helpers are tried, and each replaces
	 * keypadHelper for later calls. If every attempt fails, ten zeros are returned.
	 */
	private int[] fetchKeyOrder() {
		byte[] randomBytes = null;
		if (shuffleEnabled) {
			randomBytes = keypadHelper.refreshAndRead(GENERA_COUNT);
		} else {
			randomBytes = keypadHelper.readFromEngine(GENERA_COUNT);
		}
		int[] randomValues = new int[GENERA_COUNT];
		
		if(randomBytes == null){
			for(int i = 0; i < 5; i++){
				keypadHelper = new KeyMapSource(activity);
				randomBytes = keypadHelper.refreshAndRead(GENERA_COUNT);
				
				if(randomBytes == null) continue;
				
				for(int j = 0; j < randomBytes.length; j++){
					randomValues[j] = randomBytes[j] & 0xFF;
				}
				
				break;
			}
		} else {
			for(int j = 0; j < randomBytes.length; j++){
				randomValues[j] = randomBytes[j] & 0xFF;
			}
		}
		return randomValues;
	}
	
	/**
	 * Reads a block bounded by count-1 and total-1, for example 1 and 11 for the keypad. The
	 * values become unsigned ints and are sorted ascending so buildKeyOrder can walk them in one
	 * pass.
	 */
	private int[] sortedRandomIndices(int count, int total) {
		byte[] randomBytes = null;
		int[] indices = null;
		randomBytes = keypadHelper.readBlock(count - 1, total - 1);
		indices = new int[randomBytes.length];
		for (int i = 0, cnt = 0; i < randomBytes.length; i++) {
			indices[cnt++] = randomBytes[i] & 0xFF;
		}
		Arrays.sort(indices);
		return indices;
	}
	
	/**
	 * Like fetchKeyOrder, but it always tries the engine first and only refreshes on retries. If
	 * all five retries fail, it returns ten zeros.
	 */
	public int[] loadRandomDigits() {
		int[] digits = new int[10];
		
		byte[] randomBytes = keypadHelper.readFromEngine(GENERA_COUNT);
		if(randomBytes == null){
			for(int attempt = 0; attempt < 5; attempt++){
				keypadHelper = new KeyMapSource(activity);
				randomBytes = keypadHelper.refreshAndRead(GENERA_COUNT);
				
				if(randomBytes == null) continue;
				
				for(int i = 0; i < randomBytes.length; i++) digits[i] = randomBytes[i] & 0xFF;
				break;
			}
		} else {
			for(int i = 0; i < randomBytes.length; i++) digits[i] = randomBytes[i] & 0xFF ;
		}
		
		return digits;
	}
	
	/**
	 * Concatenates count entries of layoutLabels chosen with Math.random, so repeats are possible.
	 * A count of 0 gives an empty string.
	 */
	private String randomLabels(int count) {
		String labels = "";
		for (int i = 0; i < count; i++) {
			int labelIndex = (int) (Math.random() * layoutLabels.length);
			if (labels.equals("")) {
				labels = layoutLabels[labelIndex];
			} else {
				labels = labels + layoutLabels[labelIndex];
			}
		}
		return labels;
	}

	/**
	 * Binds keys with the given layout and a freshly fetched digit mapping. It does nothing for a
	 * null layout or released buffers. When shuffling, all entries are cleared and listeners get
	 * the empty state; otherwise entries are kept.
	 */
	private void refreshKeyboard(int[] order) {
		if(order == null) return;
		if(inputValues == null || encInputValues == null) return;
		
		bindKeys(order, fetchKeyOrder());
		
		if (shuffleEnabled) {
			for (int i = 0; i < inputLength4Server; i++) {
				inputValues[i] = null;
				encInputValues[i] = -1;
			}
			inputLength4Server = 0;
			
			notifyListeners(0L);
		}
	}
	
	/**
	 * Sizes and wires the top bar. The button height is the column count, or status when set,
	 * reduced by a fifth; the width is half the manager unit. Example: 120 and 90 give 96 high and
	 * 45 wide.
	 */
	private void layoutTopBar(KeypadLayoutManager manager) {
		int keyWidth = manager.getUnit();
		int width = 0;
		
		if (settings.getStatus() == 0) {
			width = manager.getColumnCount();
		} else {
			width = settings.getStatus();
		}
		
		int halfWidth = keyWidth / 2;
		width = width - width / 5;
		
		RelativeLayout titleLayout = null;
		if (!settings.isShowProgress()) {
			titleLayout = (RelativeLayout) keypadLayout.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
		} else {
			titleLayout = (RelativeLayout) activity.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
		}
		
		// When optionFlag is false, the title bar is hidden and the prev, next and done buttons
		// are not wired here.
		if (!optionFlag) {
			titleLayout.setVisibility(View.GONE);
			return;
		}
		
		if(!settings.isCloseable()){
			RelativeLayout title = titleLayout;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
			// The title height is the page index when it is set, otherwise twice the status bar
			// height. The status bar height is measured from the activity when the keypad is
			// hosted in one.
			if(hostedInActivity){
				layoutParams.height = settings.getPageIndex() == 0 ? 
						NFilterUtils.getStatusBarHeight(activity) * 2 : settings.getPageIndex();
			} else {
				layoutParams.height = settings.getPageIndex() == 0 ? 
						NFilterUtils.getStatusBarHeight(context) * 2 : settings.getPageIndex();
			}
			title.setLayoutParams(layoutParams);
		}
		
		if(!settings.isShowProgress()){
			int buttonResId = resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName);
			prevButton = (ImageButton) keypadLayout.findViewById(buttonResId);
		} else {
			prevButton = (ImageButton) activity.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
		}
		
		if (prevButton != null) {
			prevButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyListeners(NFilter.PREFOCUS);
				}
			});
			
			if(settings.getHint() == null){
				setViewSize(prevButton, halfWidth, width);
			} else {
				// An explicit size is read as width, separator, height. A value that is not
				// numeric throws NumberFormatException, and fewer than two parts throws an index
				// error.
				String[] sizes = settings.getHint().split(TextCodec.decode(""));
				setViewSize(prevButton, Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
			}
		}
		
		if (!settings.isShowProgress()) {
			int buttonResId = resources.getIdentifier(StringCodec.decode(""), TextCodec.decode(""), packageName);
			nextButton = (ImageButton) keypadLayout.findViewById(buttonResId);
		} else {
			nextButton = (ImageButton) activity.findViewById(resources.getIdentifier(StringCodec.decode(""), TextCodec.decode(""), packageName));
		}
		
		if (nextButton != null) {
			nextButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					notifyListeners(NFilter.NEXTFOCUS);
				}
			});
			
			if (settings.getSecretKey() == null) {
				setViewSize(nextButton, halfWidth, width);
			} else {
				String[] sizes = settings.getSecretKey().split(StringCodec.decode(""));
				setViewSize(nextButton, Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
			}
		}
		
		if (!settings.isShowProgress()) {
			int buttonResId = resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName);
			doneButton = (ImageButton) keypadLayout.findViewById(buttonResId);
		} else {
			doneButton = (ImageButton) activity.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
		}
		
		if (doneButton != null) {
			doneButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					notifyListeners(NFilter.DONEFOCUS);
				}
			});
			
			if(settings.getFileName() == null){
				setViewSize(doneButton, halfWidth, width);
			} else {
				String[] sizes = settings.getFileName().split(TextCodec.decode(""));
				setViewSize(doneButton, Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
			}
			
		}
	}
	
	/**
	 * Styles the delete, reset, confirm and done buttons, and next and prev when initialized. It
	 * must run after canProcess has set keyWidth and keyHeight and after layoutTopBar, whose done,
	 * next and prev assignments it may replace.
	 */
	private void styleButtons() {
		int realWidth = keyWidth;
		int realHeight = keyHeight;
		
		if (!settings.isShowProgress()) {
			deleteButton = (ImageButton) keypadLayout.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
		} else {
			deleteButton = (ImageButton) findViewByName(TextCodec.decode(""));
		}
		
		if (deleteButton != null) {
			deleteButton.setBackground(resources.getDrawable(getResourceId(StringCodec.decode(""), ResourceType.drawable)));

			if (NFilterUtils.getInstance().getSystemLanguage(context).equals(TextCodec.decode(""))) {
				deleteButton.setContentDescription(StringCodec.decode(""));
			} else {
				deleteButton.setContentDescription(TextCodec.decode(""));
			}
			
			deleteButton.setSoundEffectsEnabled(!settings.isConfirmed());

			int imageResId = 0;
			// Button labels hold the delete image at index 0 and its background at index 1. Each
			// is applied only when it resolves to a resource.
			if ((imageResId = getResourceId(settings.getButtonLabels()[0], ResourceType.drawable)) > 0) {
				deleteButton.setImageResource(imageResId);
			}
			int bgResId = 0;
			if ((bgResId = getResourceId(settings.getButtonLabels()[1], ResourceType.drawable)) > 0) {
				deleteButton.setBackgroundResource(bgResId);
			}
			setViewSize(deleteButton, realWidth, realHeight);
			
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A single tap removes the last entry through onReady.
					onReady();
				}
			});
			
			deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// A long press removes any queued message 0 before sending one, so only one is
					// pending.
					handler.removeMessages(0); 
					handler.sendEmptyMessage(0);
					return true;
				}
			});
			
			deleteButton.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					switch (motionEvent.getAction()) {
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							// stop the repeated delete started by the long click
							handler.removeMessages(0);
							return false;
					}
					return false;
				}
			});
			
			// The delete button is shown only when autoFocus is set.
			if(!autoFocus) deleteButton.setVisibility(View.GONE);
			
			if (settings.isDirty()) {
				deleteButton.setBackgroundResource(getResourceId(StringCodec.decode(""), ResourceType.drawable));
			}
		}
		
		if (!settings.isShowProgress()) {
			resetButton = (ImageButton) keypadLayout.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
		} else {
			resetButton = (ImageButton) findViewByName(TextCodec.decode(""));
		}
		
		if (resetButton != null) {
			resetButton.setBackground(resources.getDrawable(getResourceId(StringCodec.decode(""), ResourceType.drawable)));
			if (NFilterUtils.getInstance().getSystemLanguage(context).equals(TextCodec.decode(""))) {
				resetButton.setContentDescription(StringCodec.decode(""));
			} else {
				resetButton.setContentDescription(TextCodec.decode(""));
			}
			
			resetButton.setSoundEffectsEnabled(!settings.isConfirmed());
			
			int imageResId = 0;
			// Session keys supply the reset button's image at index 0 and background at index 1.
			// The confirm button reuses index 0 as its text.
			if ((imageResId = getResourceId(settings.getSessionKeys()[0], ResourceType.drawable)) > 0) {
				resetButton.setImageResource(imageResId);
			}
			int bgResId = 0;
			if ((bgResId = getResourceId(settings.getSessionKeys()[1], ResourceType.drawable)) > 0) {
				resetButton.setBackgroundResource(bgResId);
			}
			setViewSize(resetButton, keyWidth, keyHeight);
			
			resetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reshuffles the keys and then sends code 1000. When shuffling is disabled,
					// the keys are rebound but the input is kept and the 1000 notification is
					// dropped.
					refreshKeyboard(buildKeyOrder());
					notifyListeners(1000L);
				}
			});
			
			// The reset and confirm buttons are hidden when vibrate is false.
			if (!vibrate) {
				resetButton.setVisibility(View.GONE);
			}
			
			if(settings.isDirty()){
				resetButton.setBackgroundResource(getResourceId(StringCodec.decode(""), ResourceType.drawable));
			}
		}
		
		if (!settings.isShowProgress()) {
			confirmButton = (Button) keypadLayout.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
		} else {
			confirmButton = (Button) findViewByName(TextCodec.decode(""));
		}
		
		if(confirmButton != null){
			confirmButton.setBackground(resources.getDrawable(getResourceId(StringCodec.decode(""), ResourceType.drawable)));
			
			if (NFilterUtils.getInstance().getSystemLanguage(context).equals(TextCodec.decode(""))) {
				confirmButton.setContentDescription(StringCodec.decode(""));
			} else {
				confirmButton.setContentDescription(TextCodec.decode(""));
			}
			
			confirmButton.setSoundEffectsEnabled(!settings.isConfirmed());
			if(settings.getSessionKeys()[0] != null && !settings.getSessionKeys()[0].equals("")){
				confirmButton.setText(settings.getSessionKeys()[0]);
			}
			
			int bgResId = 0;
			if ((bgResId = getResourceId(settings.getSessionKeys()[1], ResourceType.drawable)) > 0) {
				confirmButton.setBackgroundResource(bgResId);
			}
			setViewSize(confirmButton, keyWidth, keyHeight);
			
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reshuffles like reset but sends no 1000 code. With shuffling enabled,
					// refreshKeyboard still reports the cleared input with focus 0.
					refreshKeyboard(buildKeyOrder());
				}
			});
			
			if(!vibrate) confirmButton.setVisibility(View.GONE);
			
			if(settings.isDirty()){
				confirmButton.setBackgroundResource(getResourceId(StringCodec.decode(""), ResourceType.drawable));
			}
		}
		
		// Looks up the done button again, replacing any listener and size layoutTopBar gave it
		// with the key size and the same done focus code.
		if (!settings.isShowProgress()) {
			doneButton = (ImageButton) keypadLayout.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
		} else {
			doneButton = (ImageButton) activity.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
		}
		
		if (doneButton != null) {
			doneButton.setBackground(resources.getDrawable(getResourceId(TextCodec.decode(""), ResourceType.drawable)));
			
			// The configured description is used only when the system language matches. Otherwise
			// a fixed text is used.
			if(contentDescriptionText != null){
				if (NFilterUtils.getInstance().getSystemLanguage(context).equals(StringCodec.decode(""))) {
					doneButton.setContentDescription(contentDescriptionText);
				} else {
					doneButton.setContentDescription(TextCodec.decode(""));
				}
			} else {
				if (NFilterUtils.getInstance().getSystemLanguage(context).equals(StringCodec.decode(""))) {
					doneButton.setContentDescription(TextCodec.decode(""));
				} else {
					doneButton.setContentDescription(StringCodec.decode(""));
				}
			}
			
			doneButton.setSoundEffectsEnabled(!settings.isConfirmed());
			setViewSize(doneButton, keyWidth, keyHeight);
			
			doneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyListeners(NFilter.DONEFOCUS);
				}
			});
			
			// Hidden when the user id matches the fixed string or keyShuffle is false.
			if (settings.getUserId().equals(TextCodec.decode("")) || !keyShuffle) {
				doneButton.setVisibility(View.GONE);
			}
			
			if (settings.isDirty()) {
				doneButton.setBackgroundResource(getResourceId(StringCodec.decode(""), ResourceType.drawable));
			}
		}
		
		// Next and prev are restyled only when settings are initialized. For the matching user id
		// they are hidden instead of wired.
		if(settings.isInitialized()){
			if (!settings.isShowProgress()) {
				nextButton = (ImageButton) keypadLayout.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
			} else {
				nextButton = (ImageButton) activity.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
			}
			
			if (nextButton != null) {
				nextButton.setBackground(resources.getDrawable(getResourceId(TextCodec.decode(""), ResourceType.drawable)));
				
				if(!settings.getUserId().equals(StringCodec.decode(""))) {
					if (NFilterUtils.getInstance().getSystemLanguage(context).equals(TextCodec.decode(""))) {
						nextButton.setContentDescription(StringCodec.decode(""));
					} else {
						nextButton.setContentDescription(TextCodec.decode(""));
					}
					
					nextButton.setSoundEffectsEnabled(!settings.isConfirmed());
					setViewSize(nextButton, keyWidth, keyHeight);
					
					nextButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							notifyListeners(NFilter.NEXTFOCUS);
						}
					});
				} else {
					nextButton.setVisibility(View.GONE);
				}
				
				if(settings.isDirty()){
					nextButton.setBackgroundResource(getResourceId(StringCodec.decode(""), ResourceType.drawable));
				}
			}
			
			if(!settings.isShowProgress()){
				int buttonResId = resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName);
				prevButton = (ImageButton) keypadLayout.findViewById(buttonResId);
			} else {
				prevButton = (ImageButton) activity.findViewById(resources.getIdentifier(TextCodec.decode(""), StringCodec.decode(""), packageName));
			}
			
			if (prevButton != null) {
				prevButton.setBackground(resources.getDrawable(getResourceId(TextCodec.decode(""), ResourceType.drawable)));
				
				if(!settings.getUserId().equals(StringCodec.decode(""))) {
					if (NFilterUtils.getInstance().getSystemLanguage(context).equals(TextCodec.decode(""))) {
						prevButton.setContentDescription(StringCodec.decode(""));
					} else {
						prevButton.setContentDescription(TextCodec.decode(""));
					}
					
					prevButton.setSoundEffectsEnabled(!settings.isConfirmed());
					setViewSize(prevButton, keyWidth, keyHeight);
					
					prevButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							notifyListeners(NFilter.PREFOCUS);
						}
					});
				} else {
					prevButton.setVisibility(View.GONE);
				}
				
				if(settings.isDirty()){
					prevButton.setBackgroundResource(getResourceId(StringCodec.decode(""), ResourceType.drawable));
				}
			}
		}
	}
}
