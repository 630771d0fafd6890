/*
 * Runs a character keypad as an activity that collects input through a keypad controller and
 * returns the results to the caller as the activity result. Startup is a chain of numbered handler
 * messages. Message 2 reads the launch intent extras and queues 1, which sets up the content view
 * and queues 4. Message 4 builds a KeypadConfig, sizes a KeypadLayoutManager grid, creates or
 * reuses the controller and queues 3, which builds the SecureInputView; message 5 binds the
 * buttons and queues 6, which lays the panel out for the current orientation. Each key press
 * arrives in onNFilterClick, which stores the encrypted, dummy and length values and shows a
 * bulleted echo; confirm copies the stored values into the launch intent as RESULT_OK, while back,
 * close and a local close broadcast finish as RESULT_CANCELED with an extra of 110.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterAlert;
import com.melvivio.nfilter.util.NFilterConnectivityManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.SecurityHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements NFilterOnClickListener so onNFilterClick receives each NFilterTO, and KeypadHost for
 * handleMessage. The KeyListener methods consume key events instead of editing the field.
 */
public class NFilterChar extends Activity implements NFilterOnClickListener, KeyListener, KeypadHost {
	private boolean keyboardShuffled;
	private String[] options;
	/**
	 * Replaced in sendResult by a new NFilterKeypad unless secureTyping is false and one already
	 * exists; nulled in onDestroy.
	 */
	public NFilterBaseView controller;
	/**
	 * Rebuilt on every sendResult and read by both orientation layouts and onConfigurationChanged,
	 * so it must be non-null before they run.
	 */
	private KeypadLayoutManager inputSession = null;
	private Bitmap logoBitmap;
	private int themeId;
	private Intent launchIntent;
	private int keyLayout;
	private String hint;
	private boolean replaceDots;
	private HashMap<Integer, String> keyMap;
	private int keyboardType;
	private String[] choices;
	private int mode;
	private String title;
	private int color;
	private boolean autoClose;
	private String plainData;
	private boolean doneEnabled;
	/**
	 * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager.
	 */
	private BroadcastReceiver keypadCloseReceiver;
	private boolean isEncrypted;
	private String language;
	private int iconResId;
	/**
	 * Copied from each NFilterTO; when true the echo shows bullets only.
	 */
	private boolean deleting;
	private String hintText = "";
	private String dataTag;
	private boolean secureTyping;
	private boolean fullscreen;
	private String sharedKey;
	private int layoutId;
	private boolean spaceAllowed;
	private boolean masked;
	private String layoutName;
	private boolean showOnScreen;
	private boolean fitsScreen;
	private boolean hasPreset;
	private String prompt;
	private boolean shuffleKeys;
	private String hashSeed;
	private int minLength;
	private SecureInputView layout;
	private View targetView;
	private String encData;
	private boolean loggingEnabled;
	private boolean hideDigits;
	private byte[] seedBytes;
	private int screenWidth;
	/**
	 * Echo style: 0 shows the decrypted text in full, 2 shows only bullets, and any other value
	 * shows the last character until message 100 masks it. Defaults to 1 unless the intent
	 * supplies a numeric string.
	 */
	private int inputMode;
	private boolean uppercase;
	private int alphaCount;
	private boolean trackingEnabled;
	private String placeholder;
	private String displayText = "";
	private boolean sendDummy;
	private int timeout;
	private String normalKey;
	private byte[] authKey;
	private int flags;
	private byte[] fieldKey;
	private boolean passwordMode;
	private int charLimit;
	private String dummyData;
	private String sourceData;
	private boolean returnPlain;
	private String saltValue;
	private boolean useBackgroundImage;
	private boolean disableCopy;
	private int chunkSize;
	private String subLabel;
	/**
	 * Character count from the last key press; confirm returns data only when it is above zero.
	 */
	private int plainLength;
	private int keypadType;
	private String aesEncData;
	private int textSize;
	private String localeName;
	private int rowCount;
	private String encKeyData;
	private String tagValue;
	private boolean suppressMask;
	private boolean showKeypad;
	private boolean changeLocale;
	private String fontPath;
	private String typefaceName;
	private int maxInput;
	private boolean showEnter;
	private String labelText;
	/**
	 * Created in the constructor and nulled in onDestroy; every startup step and the delayed
	 * masking message 100 are queued on it.
	 */
	public Handler handler;
	private boolean ignoreNfc;
	private String keyData;
	private long timeoutMs;
	private int accentColor;
	private String fontAsset;
	private boolean dialogMode;
	private boolean fullTextMode;
	private String normalText;
	private String tagLabel;
	private String packageName;
	private boolean scrambled;
	/**
	 * When true, sendResult passes authKey to the config, onNFilterClick keeps the encrypted AES
	 * key and confirm returns it.
	 */
	private boolean hasAESKey;
	
	/**
	 * Static accessors like this one let the anonymous listeners and runnables read private state
	 * through the activity instance passed in.
	 */
	public static byte[] getFieldKey(NFilterChar nFilterChar) {
		return nFilterChar.fieldKey;
	}

	public static View getTargetView(NFilterChar nFilterChar) {
		return nFilterChar.targetView;
	}

	/**
	 * Returning true from the KeyListener callbacks marks hardware key events as handled, so they
	 * don't edit the field.
	 */
	public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent event) {
		return true;
	}

	public static boolean isHasAesKey(NFilterChar nFilterChar) {
		return nFilterChar.hasAESKey;
	}

	/**
	 * Cancels with the launch intent and the extra value 110, the same marker the close button and
	 * the close broadcast use.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		intent.putExtra(SecurityHelper.decode(""), 110);
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}

	public boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Builds the keypad session from the fields read in readIntentExtras and runs as message 4. It
	 * creates the layout manager and controller, then queues message 3 only if the controller
	 * accepts the layout.
	 */
	private void sendResult() {
		KeypadConfig keypadConfig = new KeypadConfig();
		// A null seedBytes throws on the length read; the empty catch then skips setSeed, so the
		// config has no seed.
		try {
			if (seedBytes.length != 0 || seedBytes != null)
				keypadConfig.setSeed(seedBytes);
		} catch (Exception e) {
		}
		
		try {
			if (keyData.equals("") == false || keyData != null)
				keypadConfig.setKeyData(keyData);
		} catch (Exception e) {
		}
		
		// The config's plain bytes are never null: a missing source string becomes an empty array.
		if (sourceData != null)
			keypadConfig.setPlainBytes(sourceData.getBytes());
		else
			keypadConfig.setPlainBytes("".getBytes());
		
		keypadConfig.setSendDummy(sendDummy);
		keypadConfig.setReturnPlain(returnPlain);
		keypadConfig.setMaxLength(maxInput);
		keypadConfig.setKeyboardType(keyboardType);
		keypadConfig.setSuppressMask(suppressMask);
		keypadConfig.setMode(mode);
		keypadConfig.setIgnoreNfc(ignoreNfc);
		keypadConfig.setLogTag(ServiceStrings.unscramble(""));
		keypadConfig.setTimeoutMs(timeoutMs);
		
		NFilterLOG.i(SecurityHelper.decode(""), ServiceStrings.unscramble("")+inputMode);
		keypadConfig.setInputMode(inputMode);
		keypadConfig.setPrompt(prompt);
		keypadConfig.setLabel(saltValue);
		keypadConfig.setLabel(placeholder);
		keypadConfig.setFullscreen(fullscreen); 
		keypadConfig.setSpaceAllowed(spaceAllowed);
		keypadConfig.setDisableCopy(disableCopy);
		
		// Zero means unset for flags, icon and timeout, so the config's own values stay in those
		// cases.
		if (flags != 0) 
			keypadConfig.setFlags(flags);
		if (iconResId != 0)
			keypadConfig.setIconResId(iconResId);
		if (timeout != 0)
			keypadConfig.setTimeoutSeconds(timeout);

		keypadConfig.setLabelMap(keyMap);
		keypadConfig.setHint(hint);
		keypadConfig.setChoices(choices);
		keypadConfig.setOptions(options);
		keypadConfig.setDialogMode(dialogMode);
		keypadConfig.setHasAesKey(Boolean.valueOf(hasAESKey));
		// authKey is read only when hasAESKey is true; a null array there throws, and
		// handleMessage's catch for message 4 then ends the chain before the view is built.
		if (hasAESKey && authKey.length > 0)
			keypadConfig.setAuthKey(authKey);

		keypadConfig.setScrambled(scrambled);
		keypadConfig.setKeyboardShuffled(keyboardShuffled);
		keypadConfig.setHideDigits(hideDigits);
		keypadConfig.setLanguage(localeName);
		keypadConfig.setSecureTyping(secureTyping);
		keypadConfig.setSharedKey(sharedKey); 
		keypadConfig.setAutoClose(autoClose);
		keypadConfig.setFullTextMode(fullTextMode);
		keypadConfig.setFontPath(fontPath);
		keypadConfig.setHashSeed(hashSeed); 
		keypadConfig.setTagValue(tagValue);
		
		// A preset uses chunkSize and screenWidth; otherwise a nonzero layoutId selects that
		// layout, and with neither the default constructor is used.
		if (hasPreset) {
			inputSession = new KeypadLayoutManager(this, hasPreset, chunkSize, screenWidth);
		} else if (layoutId != 0) {
			inputSession = new KeypadLayoutManager(this, layoutId);
		} else {
			inputSession = new KeypadLayoutManager(this);
		}

		// keypadSize is width plus height. For example 1080 + 1920 = 3000 exceeds 2080, so on
		// release versions 3 to 6 with fitsScreen false the 11x8 grid doubles to 22x16.
		int releaseVersion =  NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		int keypadSize = inputSession.getWidth() + inputSession.getHeight();
		if ((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5 || releaseVersion == 6) && (inputSession.getLayoutType().equals(SecurityHelper.decode("")) || inputSession.getLayoutType().equals(ServiceStrings.unscramble("")) ) ) {
			inputSession.setGrid(11, 8);
			if (fitsScreen == false && keypadSize>2080) { 
				inputSession.setGrid(22, 16);
			}
		} else if (inputSession.getLayoutType().equals(SecurityHelper.decode(""))) {
			inputSession.setGrid(11, 4);
		} else {
			// With doneEnabled false the config also gets key padding 15 and an 11x4 grid;
			// otherwise the grid is 11x5.
			if (!doneEnabled) { 
				keypadConfig.setKeyPadding(15);
				inputSession.setGrid(11, 4);
			} else {
				inputSession.setGrid(11, 5);
			}

		}

		// An existing controller is reused through onPrepare only when secureTyping is false.
		// Otherwise a fresh NFilterKeypad is built from this activity, the package name and the
		// config.
		if (secureTyping == false && controller!=null) {
			controller.onPrepare(inputSession);
		} else {
			controller = new NFilterKeypad(this, packageName, keypadConfig);
		}

		// If the controller rejects the layout manager, the chain stops here: no click listener is
		// registered and message 3 never builds the view.
		if (controller.canProcess(inputSession) == false)
			return;

		controller.registerClickListener();
		handler.sendEmptyMessage(3);
	}

	public static String getAesEncData(NFilterChar nFilterChar) {
		return nFilterChar.aesEncData;
	}

	public static boolean isTrackingEnabled(NFilterChar nFilterChar) {
		return nFilterChar.trackingEnabled;
	}

	/**
	 * Removes any pending mask message so it can't run against a closing activity, and resets
	 * NFilter's static state before closing.
	 */
	@Override
	public void finish() {
		handler.removeMessages(100);
		NFilter.resetStaticState();
		super.finish();
	}

	/**
	 * Portrait placement. On release versions 3 to 6 with matching layout types, it either expands
	 * the layout by column count or hides two views and opens a panel at the target view's
	 * vertical position. Other cases collapse or stack vertically. Ends by handing the layout
	 * manager to the controller again.
	 */
	private void applyPortraitLayout() {
		int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		NFilterLOG.i(ServiceStrings.unscramble(""), SecurityHelper.decode("") + releaseVersion);
		if ( ( releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5 || releaseVersion == 6 ) && ( inputSession.getLayoutType().equals(ServiceStrings.unscramble("")) || inputSession.getLayoutType().equals(SecurityHelper.decode("")) ) ) {
			if (showOnScreen) { 
				layout.expand(inputSession.getColumnCount());
			} else {
				findViewById(getResources().getIdentifier(ServiceStrings.unscramble(""), SecurityHelper.decode(""), packageName)).setVisibility(View.INVISIBLE);
				targetView = findViewById(getResources().getIdentifier(ServiceStrings.unscramble(""), SecurityHelper.decode(""), packageName));
				targetView.setVisibility(View.INVISIBLE);
				// The location is read in a posted runnable because a view's window position is
				// only valid after the layout pass that follows the visibility change.
				targetView.post(new Runnable() {
					@Override
					public void run() {
						int[] xyLocation = new int[2];
						NFilterChar.getTargetView(NFilterChar.this).getLocationInWindow(xyLocation);
						NFilterChar.getLayout(NFilterChar.this).showPanel(KeyMapSource.decode(""), NFilterChar.getInputSession(NFilterChar.this).getColumnCount(), xyLocation[1]);
					}
				});
			}

		} else if (inputSession.getLayoutType().equals(ServiceStrings.unscramble("")) && inputSession.getDensityDpi() == 160) {
			layout.collapse(inputSession.getColumnCount());
		} else {
			layout.showVertical(inputSession.getColumnCount());
		}

		// Runs after whichever branch above, so this layout type always ends collapsed in
		// portrait.
		if (inputSession.getLayoutType().equals(SecurityHelper.decode("")) ) {
			layout.collapse(inputSession.getColumnCount());
		}

		controller.canProcess(inputSession);
	}

    /**
     * Runs as message 5 once the layout exists. It sets the title font and text, wires confirm and
     * close, optionally shows the report icon, then queues message 6 for the orientation layout.
     */
    private void bindListeners() {
		// A null or empty fontAsset leaves the title typeface untouched. One matching name selects
		// Typeface.DEFAULT, and any other value is loaded from assets, which throws if that file
		// is absent.
		if (fontAsset != null && fontAsset.equals("") == false) {
			if (ServiceStrings.unscramble("").equalsIgnoreCase(fontAsset)) {
				layout.titleView.setTypeface(Typeface.DEFAULT);

			} else {

				Typeface font = Typeface.createFromAsset(getAssets(), fontAsset);
				layout.titleView.setTypeface(font);
			}
		}

		layout.titleView.setText(displayText); 
		
		// confirm: hands the entered data back to the caller
		layout.confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				NFilterLOG.i(KeyMapSource.decode(""), NFilterTO.decodeString(""));
				NFilterLOG.i(KeyMapSource.decode(""), NFilterTO.decodeString("") + NFilterChar.getPlainLength(NFilterChar.this));
				// Tracking is turned off on every confirm tap, even when nothing was entered and
				// the activity stays open.
				if (NFilterChar.isTrackingEnabled(NFilterChar.this)) {
					new TrackingMonitor(NFilterChar.this).setTracking(false);
				}
				// With no characters entered the tap does nothing, so the keypad stays on screen.
				if (NFilterChar.getPlainLength(NFilterChar.this) > 0) {
					// Decrypted plain text is added only when the last key press carried normal
					// data.
					if (NFilterChar.getNormalText(NFilterChar.this) != null) {
						NFilterChar.getLaunchIntent(NFilterChar.this).putExtra(KeyMapSource.decode(""),
								new String(NFilterUtils.getInstance().decrypt(NFilterChar.getPlainData(NFilterChar.this))));
					}
					NFilterLOG.i(NFilterTO.decodeString(""), KeyMapSource.decode("") + NFilterChar.isReturnPlain(NFilterChar.this));
					if (NFilterChar.isReturnPlain(NFilterChar.this)) {
						NFilterLOG.i(NFilterTO.decodeString(""), KeyMapSource.decode(""));
						NFilterChar.getLaunchIntent(NFilterChar.this).putExtra(NFilterTO.decodeString(""), NFilterChar.getPlainData(NFilterChar.this));
					} else {
						NFilterLOG.i(KeyMapSource.decode(""), NFilterTO.decodeString(""));
					}
					if (NFilterChar.isHasAesKey(NFilterChar.this)) {
						NFilterLOG.i(KeyMapSource.decode(""), NFilterTO.decodeString(""));
						NFilterChar.getLaunchIntent(NFilterChar.this).putExtra(KeyMapSource.decode(""), NFilterChar.getEncAesKey(NFilterChar.this));
					}
					NFilterChar.getLaunchIntent(NFilterChar.this).putExtra(NFilterTO.decodeString(""), NFilterChar.getEncData(NFilterChar.this));
					NFilterChar.getLaunchIntent(NFilterChar.this).putExtra(KeyMapSource.decode(""), NFilterChar.getAesEncData(NFilterChar.this));
					NFilterLOG.i(NFilterTO.decodeString(""), KeyMapSource.decode(""));
					NFilterChar.getLaunchIntent(NFilterChar.this).putExtra(NFilterTO.decodeString(""), NFilterChar.getPlainLength(NFilterChar.this));
					NFilterChar.getLaunchIntent(NFilterChar.this).putExtra(KeyMapSource.decode(""), NFilterChar.getDummyValue(NFilterChar.this));
					NFilterChar.getLaunchIntent(NFilterChar.this).putExtra(NFilterTO.decodeString(""), NFilterChar.getTagLabel(NFilterChar.this));
					NFilterChar.getLaunchIntent(NFilterChar.this).putExtra(KeyMapSource.decode(""), NFilter.KEYPADCHAR);
					NFilterLOG.i(NFilterTO.decodeString(""), KeyMapSource.decode("") + NFilterChar.getTagLabel(NFilterChar.this));
					// The field key bytes are returned as a String only when the last NFilterTO
					// supplied them.
					if (NFilterChar.getFieldKey(NFilterChar.this) != null) {
						NFilterChar.getLaunchIntent(NFilterChar.this).putExtra(NFilterTO.decodeString(""), new String(NFilterChar.getFieldKey(NFilterChar.this)));
					}
					// The extras go on the launch intent captured in readIntentExtras, which is
					// the same object getIntent returns to the back and close paths.
					setResult(RESULT_OK, NFilterChar.getLaunchIntent(NFilterChar.this));
					NFilterLOG.i(KeyMapSource.decode(""), NFilterTO.decodeString(""));
					NFilterLOG.i(KeyMapSource.decode(""), NFilterTO.decodeString(""));
					NFilterLOG.i(NFilterTO.decodeString(""), KeyMapSource.decode(""));
					NFilterLOG.i(KeyMapSource.decode(""), NFilterTO.decodeString("")
							+ NFilterChar.getLaunchIntent(NFilterChar.this).getIntExtra(KeyMapSource.decode(""), 0));
					handler.removeMessages(100);
					finish();
				}
			}
		});
		// Cancels with the 110 marker, dropping any pending mask message first.
		layout.closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				handler.removeMessages(100);
				Intent intent = getIntent();
				intent.putExtra(KeypadConfig.decode(""), 110);
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
		
		// When loggingEnabled is set, an image view is revealed. Tapping it sends a map of two
		// resource ids and fixed labels through NFilterAlert.wifiCreate; the ids are resolved once
		// here and captured as finals.
		if (loggingEnabled == true) {
			final int firstId = getResources().getIdentifier(SecurityHelper.decode(""), ServiceStrings.unscramble(""), packageName);
			final int secondId = getResources().getIdentifier(SecurityHelper.decode(""), ServiceStrings.unscramble(""), packageName);
			ImageView lgPopImgView = (ImageView) findViewById(getResources().getIdentifier(SecurityHelper.decode(""), ServiceStrings.unscramble(""), packageName));
			lgPopImgView.setVisibility(View.VISIBLE);
			lgPopImgView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					NFilterAlert eventReporter = new NFilterAlert(NFilterChar.this, NFilterChar.getPackageNameOf(NFilterChar.this));
					Map<String, String> report = new HashMap<String, String>();
					report.put(ServiceStrings.unscramble(""), firstId + "");
					report.put(KeypadConfig.decode(""), secondId + "");
					report.put(ServiceStrings.unscramble(""), KeypadConfig.decode(""));
					report.put(ServiceStrings.unscramble(""), KeypadConfig.decode(""));
					report.put(ServiceStrings.unscramble(""), KeypadConfig.decode(""));
					eventReporter.wifiCreate(report);
				}
			});

		}
        // Queued last so the orientation layout runs after both buttons have listeners.
        handler.sendEmptyMessage(6);
    }

	/**
	 * Landscape counterpart of applyPortraitLayout that also sets the grid itself. It uses 11x5
	 * when shown on screen and 11x11 otherwise, each doubled to 22x16 or 22x22 when fitsScreen is
	 * false and width plus height exceeds 2080.
	 */
	private void applyLandscapeLayout() {
		int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		int keypadSize = inputSession.getWidth() + inputSession.getHeight();
		NFilterLOG.i(SecurityHelper.decode(""), ServiceStrings.unscramble("") + releaseVersion);
        if ( ( releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5 || releaseVersion == 6 ) && ( inputSession.getLayoutType().equals(SecurityHelper.decode("")) || inputSession.getLayoutType().equals(ServiceStrings.unscramble("")) ) ) {
			if (showOnScreen) {
				inputSession.setGrid(11, 5);
				if (fitsScreen == false && keypadSize>2080) 
					inputSession.setGrid(22, 16);
				layout.expandWide(inputSession.getColumnCount());
				
			} else {
				inputSession.setGrid(11, 11);
				if (fitsScreen == false && keypadSize>2080) 
					inputSession.setGrid(22, 22);
				findViewById(getResources().getIdentifier(SecurityHelper.decode(""), ServiceStrings.unscramble(""), packageName)).setVisibility(View.INVISIBLE);
				targetView = findViewById(getResources().getIdentifier(SecurityHelper.decode(""), ServiceStrings.unscramble(""), packageName));
				targetView.setVisibility(View.INVISIBLE);
				targetView.post(new Runnable() {
					@Override
					public void run() {
						int[] xyLocation = new int[2];
						// Uses the on-screen position here, where the portrait path uses the
						// in-window position.
						NFilterChar.getTargetView(NFilterChar.this).getLocationOnScreen(xyLocation);
						NFilterChar.getLayout(NFilterChar.this).showPanel(ViewReleaser.decodeString(""), NFilterChar.getInputSession(NFilterChar.this).getColumnCount(), xyLocation[1]);
					}
				});
			}

		} else if (inputSession.getLayoutType().equals(SecurityHelper.decode(""))) {
			// This layout type gets a horizontal layout followed by resetLayout; every other type
			// only gets showHorizontal.
			layout.showHorizontal();
			layout.resetLayout();
		} else {

			layout.showHorizontal();
		}

		controller.canProcess(inputSession);
	}

	public static String getEncData(NFilterChar nFilterChar) {
		return nFilterChar.encData;
	}

	/**
	 * LocalBroadcastManager delivers only broadcasts sent within this app process to
	 * keypadCloseReceiver. It is paired with unregisterResultReceiver in onDestroy.
	 */
	private void registerResultReceiver() {
		IntentFilter intentFilter = new IntentFilter(ServiceStrings.unscramble(""));

		LocalBroadcastManager.getInstance(getBaseContext())

		.registerReceiver(keypadCloseReceiver, intentFilter);

	}

	public static String getDummyValue(NFilterChar nFilterChar) {
		return nFilterChar.dummyData;
	}



	/**
	 * Reads a stored flag through StringResolver. If reading throws, the flag becomes
	 * enableIfUnset and is saved only when true. A true flag collects a map from
	 * NFilterConnectivityManager.wifiConnectivity and, if it isn't null, reports it through
	 * NFilterAlert.defaultCreate. readIntentExtras calls this with showKeypad as enableIfUnset.
	 */
	public void verifyEnvironment(boolean enableIfUnset) {
		StringResolver flagStore = null;
		boolean debugFlag = false;
		try {
			flagStore = new StringResolver(this);
			debugFlag = flagStore.loadFlag();
			NFilterLOG.i(SecurityHelper.decode(""),ServiceStrings.unscramble("")+debugFlag);
		} catch (Exception e) {
			NFilterLOG.i(SecurityHelper.decode(""),ServiceStrings.unscramble(""));
			if (enableIfUnset) {
				debugFlag = true;
				flagStore.saveFlag(debugFlag);
				NFilterLOG.i(SecurityHelper.decode(""),ServiceStrings.unscramble("")+ debugFlag);

			} else {
				debugFlag = false;
				NFilterLOG.i(SecurityHelper.decode(""),ServiceStrings.unscramble("")+ debugFlag);
			}
		} finally {
			flagStore = null;
		}

		NFilterLOG.i(SecurityHelper.decode(""),ServiceStrings.unscramble("")+debugFlag);
		if (debugFlag) {
			NFilterConnectivityManager deviceInfoCollector = new NFilterConnectivityManager();
			Map<String, String> map = deviceInfoCollector.wifiConnectivity(this);
			if (map != null) {
				NFilterAlert eventReporter = new NFilterAlert(this,"");
				eventReporter.defaultCreate(map);
			}
		}
	}

	public static SecureInputView getLayout(NFilterChar nFilterChar) {
		return nFilterChar.layout;
	}

	/**
	 * Sets defaults that hold until readIntentExtras overwrites them. Some differ from that
	 * method's fallback values: rowCount is 1 here but 16 there, and timeoutMs uses
	 * NFilter.FUNCTIONBAR_TOGGLE here but NFilter.FUNCTIONBAR_A there.
	 */
	public NFilterChar() {
		launchIntent = null;
		packageName = "";
		controller = null;
		showOnScreen = true;
		returnPlain = false;
		isEncrypted = false; 
		loggingEnabled = false;
		trackingEnabled = false;
		deleting = false;
		title = null;
		dataTag = null; 
		typefaceName = null; 
		labelText = ""; 
		subLabel = null;
		accentColor = 0;
		layoutName = null;
		normalKey = null;
		passwordMode = false;
		inputMode = 1; 
		themeId = 0; 
		color = 0; 
		minLength = 0;
		keyLayout = 0;
		keypadType = 3;
		tagLabel = "";
		showKeypad = false;
		replaceDots = false;
		shuffleKeys = false;
		useBackgroundImage = false;
		logoBitmap = null;
		language = null;
		hasPreset = false;
		chunkSize = 0;
		screenWidth = 0;
		changeLocale = false;
		dialogMode = false;
		prompt = null;
		saltValue = null;
		placeholder = null;
		iconResId = 0;
		timeout = 0;
		fullscreen = false;
		uppercase = false;
		fontAsset = "";
		layoutId = 0;
		charLimit = 0;
		alphaCount = 0;
		rowCount = 1;
		fitsScreen = true;
		spaceAllowed = true;
		flags = 0;
		disableCopy = false;
		seedBytes = null;
		keyData = null;
		keyboardType = 0;
		mode = 0;
		sourceData = null;
		doneEnabled = true;
		showEnter = true;
		sendDummy = false;
		suppressMask = false;
		timeoutMs = NFilter.FUNCTIONBAR_TOGGLE;
		ignoreNfc = false;
		maxInput = 64;
		keyMap = null;
		hint = null;
		// Two-slot defaults; readIntentExtras replaces them with whatever the intent holds, which
		// may be null.
		choices = new String[2];
		options = new String[2];
		masked = false;
		scrambled = true;
		keyboardShuffled = false;
		secureTyping = true; 
		sharedKey = null;
		localeName = null;
		autoClose = false;
		fullTextMode = false;
		textSize = 0;
		fontPath = null;
		hashSeed = null;
		handler = null;
		hasAESKey = false;
		authKey = null;
		hideDigits = false;
		tagValue = null;
		// closes the keypad as cancelled when the close broadcast arrives
		keypadCloseReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				if (act != null && act.equals(KeypadConfig.decode(""))) {
					int callerFlag = intent.getFlags();
					NFilterLOG.i(ServiceStrings.unscramble(""), KeypadConfig.decode("") + callerFlag);
					// Below API level O, or when either URI grant flag is present, the flags stay
					// as they are. Otherwise both grant flags are cleared before this received
					// intent becomes the result.
					if (((callerFlag & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0) || ((callerFlag & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
						
					} else {
						intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					}
					// The received broadcast intent, not the launch intent, carries the 110 cancel
					// marker back to the caller.
					intent.putExtra(ServiceStrings.unscramble(""), 110);
					NFilterChar.this.setResult(RESULT_CANCELED, intent);
					NFilterLOG.i(KeypadConfig.decode(""), ServiceStrings.unscramble(""));
					finish();
				}
			}

		};
		layout = null;
		plainData = null;
		dummyData = null;
		encData = "";
		plainLength = 0;
		fieldKey = null;
		normalText = null;
		aesEncData = null;
		encKeyData = null;
		targetView = null;
		
		// Created last so the handler exists before onCreate queues message 2 on it.
		handler = new KeypadHandler(this);
	}
	
	/**
	 * 0 equals InputType.TYPE_NULL, so this listener requests no text input type.
	 */
	public int getInputType() {
		return 0;
	}

	/**
	 * Called with each keypad update. It stores the length and the encrypted, dummy and key values
	 * for confirm, writes a display string to the input field, then arms a 2000 ms message 100
	 * that bullets the last visible character.
	 */
	@Override
	public void onNFilterClick(NFilterTO nFilterTO) {
		plainLength = nFilterTO.getPlainLength();
		plainData = nFilterTO.getPlainData();
		normalText = nFilterTO.getPlainNormalData();
		deleting = nFilterTO.isDeleting();
		fieldKey = nFilterTO.getFieldName();
		String concatString = "";
		byte[] decryptData = null;
		// A non-null plainData brings a new value to decrypt. Any pending mask message is dropped
		// so the newest last character gets its full 2000 ms.
		if (plainData != null) {
			handler.removeMessages(100);
			decryptData = NFilterUtils.getInstance().nSaferDecryptWithBase64(plainData);
			// Mode 2 and deletions show one bullet per character, for example three bullets for
			// length 3.
			if (inputMode == 2 || deleting) {
				for (int n = 0; n < plainLength; n++) {
					concatString += Character.toString((char) 8226);
				}
			} else if (inputMode == 0) {
				concatString = new String(decryptData);
			} else {
				// A single character is shown as is, unless masked is on and it equals the
				// compared string, in which case it shows as a bullet.
				if (plainLength == 1) {
					if (masked == false) {
						concatString += new String(decryptData);
					} else {
						String plainStr = new String(decryptData);
						if (plainStr.contentEquals(SecurityHelper.decode(""))) {
							concatString += Character.toString((char) 8226);
						} else {
							concatString += new String(decryptData);
						}
					}
				} else {
					if (inputMode == 0) {
						
							concatString += new String(decryptData, plainLength - 1, 1);

					} else {
						// every character but the last one is shown as a bullet
						for (int n = 0; n < plainLength; n++) {
							// Example: decrypted "abc" of length 3 with masked off gives "••c".
							// With masked on, a last character equal to the compared string makes
							// the whole echo bullets.
							if (masked == true) {
								String lastChar = new String(decryptData, plainLength - 1, 1);
								if (lastChar.contentEquals(ServiceStrings.unscramble(""))){
									concatString += Character.toString((char) 8226);
								}else{
									concatString += (n == plainLength - 1) ? new String(decryptData, plainLength - 1, 1) : Character.toString((char) 8226);
								}
								
							} else {
								concatString += (n == plainLength - 1) ? new String(decryptData, plainLength - 1, 1) : Character.toString((char) 8226);
							}
						}
					}
				}
			}
		} else {
			// Without plainData the echo is one bullet per reported character.
			for (int n = 0; n < plainLength; n++) {
				
				concatString += Character.toString((char) 8226);
			}
		}

		dummyData = nFilterTO.getDummyData();
		encData = nFilterTO.getEncData();
		aesEncData = nFilterTO.getAESEncData();

		if (hasAESKey)
			encKeyData = nFilterTO.getEncAESKeyData();
		if (replaceDots) {
			concatString = concatString.replace(SecurityHelper.decode(""), ServiceStrings.unscramble(""));
		}

		if (layout != null) {
			// The cursor goes to plainLength, which relies on the echo holding exactly one
			// character per input character.
			layout.inputField.setText(concatString);
			layout.inputField.setSelection(plainLength);
		}

		// Example: typing "c" after "ab" in mode 1 shows "••c", and 2000 ms later message 100
		// turns it into "•••". Mode 0 never queues the mask.
		if (plainLength != 0 && inputMode != 0)
			handler.sendEmptyMessageDelayed(100, 2000);

		// Overwrites the decrypted bytes with zeros so the plain input does not stay in this
		// array.
		if (decryptData != null) {
			for (int n = 0; n < decryptData.length; n++)
				decryptData[n] = 0;
		}
	}

	public static String getNormalText(NFilterChar nFilterChar) {
		return nFilterChar.normalText;
	}

	public static boolean isReturnPlain(NFilterChar nFilterChar) {
		return nFilterChar.returnPlain;
	}

	public static String getPackageNameOf(NFilterChar nFilterChar) {
		return nFilterChar.packageName;
	}

	/**
	 * Builds the SecureInputView once; later calls return early. It copies the fields read from
	 * the intent into view properties, then calls requestInit after all are set. layoutName and
	 * normalKey are dereferenced, so readIntentExtras must have filled them before this runs.
	 */
	private void createLayout() {
		if (layout != null)
			return;

		layout = new SecureInputView(this, packageName);
		
		layout.hintText = hintText;
		NFilterLOG.i(SecurityHelper.decode(""),ServiceStrings.unscramble("") + themeId +  SecurityHelper.decode("") + keyLayout + ServiceStrings.unscramble("") + keypadType);

		// Fields feed view properties whose names differ: themeId feeds titleTextSize and color
		// feeds titleTextUnit. Keep these pairs intact when renaming either side.
		layout.titleTextSize = themeId;
		layout.titleTextUnit = color;
		layout.inputTextSize = minLength; 
		layout.fixedHeight = keyLayout;
		layout.inputGravity = keypadType;

		layout.reversed = shuffleKeys;
		layout.hasBackgroundImage = useBackgroundImage;
		layout.backgroundBitmap = logoBitmap;

		layout.inputEnabled = uppercase;

		layout.messageText = labelText;
		layout.messageColor = subLabel;
		// Zero or null values below are skipped so the view keeps its own default.
		if (accentColor != 0)
			layout.messageTextSize = accentColor;

		layout.disabled = isEncrypted;
		layout.hasCustomIcon = passwordMode;

		if (title != null)
			layout.panelColor = title;

		if (typefaceName != null)
			layout.iconColor = typefaceName;

		if (dataTag != null)
			layout.titleColor = dataTag;

		if (layoutName.equals("") == false)
			layout.iconSpec = layoutName;
		if (normalKey.equals("") == false)
			layout.backgroundName = normalKey;


		if (prompt != null)
			layout.buttonSize = prompt;

		if (saltValue != null)
			layout.closeButtonSize = saltValue;

		if (placeholder != null)
			layout.inputSize = placeholder;

		if (layoutId > 0)
			layout.panelWidth = layoutId;

		if (charLimit > 0)
			layout.panelLeftMargin = charLimit;

		if (alphaCount > 0)
			layout.panelRightMargin = alphaCount;

		if (rowCount > 0)
			layout.gravity = rowCount;

		if (textSize > 0)
			layout.keypadHeight = textSize;

		layout.requestInit();

	}

	@Override
	public void onResume() {
		// Forces the decor view to redraw on every resume.
		getWindow().getDecorView().invalidate();
		super.onResume();
	}


	public boolean onKeyOther(View view, Editable editable, KeyEvent event) {
		return true;
	}

	public static Intent getLaunchIntent(NFilterChar nFilterChar) {
		return nFilterChar.launchIntent;
	}

	/**
	 * Inverse of encodeChars. It walks from position plainLength - 1 down to 0, subtracts 134 + n
	 * from each code point, then reverses the collected characters into forward order. It reads
	 * the plainLength field rather than the array length. Example: code points 199 and 201 give 65
	 * and 66, "AB".
	 */
	public String decodeReversed(byte[] srcBytes) {
		int codePoint;
		String result = "";
		int n = plainLength - 1;
		while (n >= 0) {
			codePoint = new String(srcBytes).codePointAt(n) - (129 + (5 + (n)));
			result += Character.toChars(codePoint)[0];
			n--;
		}

		StringBuffer reversed = new StringBuffer(result);
		return new String(reversed.reverse());
	}

	/**
	 * Shifts each of the first plainLength characters up by 134 plus its position: "A" (65) at 0
	 * becomes 199 and "B" (66) at 1 becomes 201. plainLength counts bytes when building the string
	 * and characters in the loop, so the input needs one byte per character, such as ASCII.
	 */
	public String encodeChars(int plainLength, byte[] srcBytes) {
		int codePoint;
		String result = "";
		for (int n = 0; n < plainLength; n++) {
			codePoint = new String(srcBytes, 0, plainLength).codePointAt(n) + (5 + (n) + 129);
			result += Character.toChars(codePoint)[0];
		}
		return result;
	}

	private void initLayout() {
		createLayout();
	}

	/**
	 * Sets the JVM default locale and updates the base context's resources. setupContent calls
	 * this before setContentView so the inflated layout uses the chosen locale.
	 */
	public void setLocale(String lang) {
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	public static KeypadLayoutManager getInputSession(NFilterChar nFilterChar) {
		return nFilterChar.inputSession;
	}

	/**
	 * Must pair with registerResultReceiver on the same base context.
	 */
	private void unregisterResultReceiver() {
		LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(keypadCloseReceiver);
	}

	/**
	 * Sets up the window and queues the first startup step; the rest of setup runs from handler
	 * messages.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
		if (Build.VERSION.SDK_INT > 10) {
			getWindow().addFlags( 

			WindowManager.LayoutParams.FLAG_SECURE 
					);

		}
		// Message 2 is only queued here. requestWindowFeature still precedes the later
		// setContentView, as Android requires.
		handler.sendEmptyMessage(2);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		registerResultReceiver();
	}

	public static String getTagLabel(NFilterChar nFilterChar) {
		return nFilterChar.tagLabel;
	}

	public static int getPlainLength(NFilterChar nFilterChar) {
		return nFilterChar.plainLength;
	}

	@Override
	public void onDestroy() {
		
		// Releases the view tree and drops references, including handler, so nothing may post to
		// it afterwards. The receiver is unregistered here to match onCreate.
		ViewReleaser.releaseView(getWindow().getDecorView());
		inputSession = null;
		layout = null;
		controller = null;
		handler=null;
		unregisterResultReceiver();
		super.onDestroy();
		

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// A transition of 0, 0 turns off the pause animation.
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Dispatches the startup chain: 2 reads extras, 1 sets up content, 4 builds the session, 3
	 * builds the view, 5 binds listeners and 6 applies the orientation layout. Each step catches
	 * and prints its own exceptions. Because the next message is queued at the end of each step, a
	 * failure stops the chain.
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			try {
				setupContent();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2:
			try {
				readIntentExtras();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 3:
			try {
				initLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 4:
			try {
				sendResult();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			
			try {	
				// Only NullPointerException is caught for message 5; any other exception from
				// bindListeners propagates out of the handler.
				bindListeners();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		
			break;

		case 6:
			try {
				onConfigurationChanged(getResources().getConfiguration());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// falls through to mask the last character
		case 100:
			// replaces the last visible character with a bullet
			try {
				// An empty field ends handleMessage without changes.
				if (layout.inputField.getText().length() == 0)
					return;
				// Example: "ab" becomes "a•" and the cursor moves to index 2.
				String currentText = layout.inputField.getText().toString();
				String withoutLast = currentText.substring(0, currentText.length() - 1);
				String maskedText = withoutLast + Character.toString((char) 8226);

				
				layout.inputField.setText(maskedText);
				layout.inputField.setSelection(maskedText.length());

			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			break;
		}
	}

	/**
	 * Runs as message 1. It applies the locale if requested and resolves packageName, then
	 * inflates the layout resource by name. It makes the root transparent and non-clickable, hides
	 * one child, then queues message 4.
	 */
	private void setupContent() {
		if (changeLocale == true) {
			setLocale(language);
		}
		loadPackageName();

		int resId = getResourceId(SecurityHelper.decode(""), ResourceType.layout);

		// A zero id is only logged; setContentView still runs with it.
		if (resId == 0) {
			NFilterLOG.i(ServiceStrings.unscramble(""), SecurityHelper.decode(""));
		}
		NFilterLOG.i(ServiceStrings.unscramble(""), SecurityHelper.decode("") + resId);
		setContentView(resId); 
		NFilterLOG.i(ServiceStrings.unscramble(""), SecurityHelper.decode("") + resId + ServiceStrings.unscramble(""));
		View root = findViewById(getResources().getIdentifier(SecurityHelper.decode(""), ServiceStrings.unscramble(""), packageName));
		root.setVisibility(View.VISIBLE);
		root.setBackgroundColor(Color.TRANSPARENT);
		root.setClickable(false);
		root.findViewById(getResources().getIdentifier(SecurityHelper.decode(""), ServiceStrings.unscramble(""), packageName)).setVisibility(View.GONE);

		handler.sendEmptyMessage(4);
	}

	/**
	 * Looks up a resource by name under packageName. Resources.getIdentifier returns 0 when
	 * nothing matches, so this depends on loadPackageName having run.
	 */
	private int getResourceId(String resName, ResourceType type) {
		return getResources().getIdentifier(resName, type.name(), packageName);
	}

	private View findViewByName(String itemName) {
		return findViewById(getResourceId(itemName, ResourceType.id));
	}

	public static String getPlainData(NFilterChar nFilterChar) {
		return nFilterChar.plainData;
	}

	/**
	 * Fills packageName from the PackageManager entry for this app. On NameNotFoundException the
	 * error is logged and packageName keeps its previous value.
	 */
	private void loadPackageName() { 
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			packageName = packageInfo.packageName;
			if (packageName.equals("") == false || packageName.equals(null) == false)
				return;
			
			NFilterLOG.i(SecurityHelper.decode(""), ServiceStrings.unscramble(""));

		} catch (PackageManager.NameNotFoundException e) {
			NFilterLOG.i(SecurityHelper.decode(""), ServiceStrings.unscramble("") + e);
		}
		

	} 

	/**
	 * On Lollipop and above, when isDexMode returns false, each system service this activity hands
	 * out passes through SecurityHelper.getWrappedSystemService.
	 */
	@Override
	public Object getSystemService(String name) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !NFilterUtils.getInstance().isDexMode(this)) {
			Object object = super.getSystemService(name);
			object = SecurityHelper.getWrappedSystemService(object, name);
			return object;
		}
		return super.getSystemService(name);
	}

	public static String getEncAesKey(NFilterChar nFilterChar) {
		return nFilterChar.encKeyData;
	}

	/**
	 * Also called directly from message 6 with the current configuration, so inputSession and
	 * layout must already exist. Preset layouts get an orientation-specific title. Orientations
	 * other than landscape and portrait leave the layout unchanged, but message 8 still goes to
	 * the view's UI handler.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		NFilterLOG.i(SecurityHelper.decode(""), ServiceStrings.unscramble(""));
		if (hasPreset) {
			inputSession.setTitleWithOrientation("", newConfig.orientation);
		} else {
			inputSession.setTitle(SecurityHelper.decode(""));
		}
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			applyLandscapeLayout();
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			applyPortraitLayout();
			break;
		
		}
		super.onConfigurationChanged(newConfig);
		NFilterLOG.i(ServiceStrings.unscramble(""), SecurityHelper.decode(""));
		layout.uiHandler.sendEmptyMessage(8);
	}

	/**
	 * Runs as message 2. It copies the keypad options from the launch intent into fields, with
	 * defaults for missing extras, then queues message 1. Numeric options passed as strings are
	 * parsed here, so non-numeric text throws NumberFormatException and handleMessage's catch ends
	 * startup.
	 */
	private void readIntentExtras() {
		launchIntent = getIntent();
		
		language = launchIntent.getStringExtra(ServiceStrings.unscramble("")); 
		changeLocale = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
		seedBytes = launchIntent.getByteArrayExtra(ServiceStrings.unscramble(""));
		keyData = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));
		
		authKey = launchIntent.getByteArrayExtra(ServiceStrings.unscramble(""));
		
		if (launchIntent.getByteArrayExtra(SecurityHelper.decode("")) == null)
			NFilterLOG.i(ServiceStrings.unscramble(""), SecurityHelper.decode("") + launchIntent.getByteArrayExtra(ServiceStrings.unscramble("")));
		if (launchIntent.getStringExtra(SecurityHelper.decode("")) == null)
			NFilterLOG.i(ServiceStrings.unscramble(""), SecurityHelper.decode("") + launchIntent.getStringExtra(ServiceStrings.unscramble("")));
		
		keyboardType = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);
		mode = launchIntent.getIntExtra(ServiceStrings.unscramble(""), 0);
		sourceData = launchIntent.getStringExtra(SecurityHelper.decode(""));
		
		doneEnabled = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), true);
		showEnter = launchIntent.getBooleanExtra(SecurityHelper.decode(""), true);
		sendDummy = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);
		hasPreset = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
		
		chunkSize = launchIntent.getIntExtra(ServiceStrings.unscramble(""), 0);
		
		screenWidth = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);
		isEncrypted = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);
		passwordMode = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
		returnPlain = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);
		hintText = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));
		displayText = StringUtils.orEmpty(launchIntent.getStringExtra(ServiceStrings.unscramble("")));
		trackingEnabled = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
		// Tracking is switched on as soon as its flag is read; confirm switches it off.
		if (trackingEnabled) {
			new TrackingMonitor(this).setTracking(true);
		}
		uppercase = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);
		labelText = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));
		subLabel = StringUtils.orEmpty(launchIntent.getStringExtra(ServiceStrings.unscramble("")));
		accentColor = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);

		// Example: " 12 " is trimmed and parsed to 12, while a missing or blank value falls back
		// to 64.
		String max = StringUtils.orEmpty(launchIntent.getStringExtra(ServiceStrings.unscramble(""))).trim();

		if (max.equals("") == false) {
			maxInput = Integer.parseInt(max);
		} else {
			maxInput = 64;
		}

		showOnScreen = launchIntent.getBooleanExtra(SecurityHelper.decode(""), true);
		
		suppressMask = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);
		showKeypad = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
		loggingEnabled = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);

		// verifyEnvironment runs synchronously inside message 2, before the remaining extras are
		// read.
		if (loggingEnabled) {
			verifyEnvironment(showKeypad);
		}

		String inputTypeStr = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));
		
		NFilterLOG.i(ServiceStrings.unscramble(""), SecurityHelper.decode("") + inputTypeStr);

		// An empty input-type string keeps inputMode at its default of 1.
		if (inputTypeStr.equals("") == false)
			inputMode = Integer.parseInt(inputTypeStr);

		title = StringUtils.orEmpty(launchIntent.getStringExtra(ServiceStrings.unscramble("")));
		NFilterLOG.i(SecurityHelper.decode(""), ServiceStrings.unscramble("") + title);
		typefaceName = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));
		NFilterLOG.i(ServiceStrings.unscramble(""), SecurityHelper.decode("") + typefaceName);

		dataTag = StringUtils.orEmpty(launchIntent.getStringExtra(ServiceStrings.unscramble("")));
		NFilterLOG.i(SecurityHelper.decode(""), ServiceStrings.unscramble("") + dataTag);
		
		layoutName = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));
		NFilterLOG.i(ServiceStrings.unscramble(""), SecurityHelper.decode("") + layoutName);

		normalKey = StringUtils.orEmpty(launchIntent.getStringExtra(ServiceStrings.unscramble("")));

		themeId = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);
		color = launchIntent.getIntExtra(ServiceStrings.unscramble(""), 0);
		minLength = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);
		
		keyLayout = launchIntent.getIntExtra(ServiceStrings.unscramble(""), 0);
		keypadType = launchIntent.getIntExtra(SecurityHelper.decode(""), 3);
		shuffleKeys = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);
		useBackgroundImage = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);

		logoBitmap = launchIntent.getParcelableExtra(ServiceStrings.unscramble(""));
		tagLabel = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));
		NFilterLOG.i(ServiceStrings.unscramble(""), SecurityHelper.decode("") + tagLabel);
		timeoutMs = launchIntent.getLongExtra(ServiceStrings.unscramble(""), NFilter.FUNCTIONBAR_A);
		ignoreNfc = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
		replaceDots = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);

		dialogMode = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false); 

		prompt = launchIntent.getStringExtra(ServiceStrings.unscramble(""));
		saltValue = launchIntent.getStringExtra(SecurityHelper.decode(""));
		placeholder = launchIntent.getStringExtra(ServiceStrings.unscramble(""));

		iconResId = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);
		timeout = launchIntent.getIntExtra(ServiceStrings.unscramble(""), 0);

		NFilterLOG.i(SecurityHelper.decode(""), ServiceStrings.unscramble("") + prompt);
		NFilterLOG.i(SecurityHelper.decode(""), ServiceStrings.unscramble("") + saltValue);
		NFilterLOG.i(SecurityHelper.decode(""), ServiceStrings.unscramble("") + placeholder);

		fullscreen = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
		// fontAsset may be null here; bindListeners checks for null before using it.
		fontAsset = launchIntent.getStringExtra(ServiceStrings.unscramble(""));
		layoutId = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);
		charLimit = launchIntent.getIntExtra(ServiceStrings.unscramble(""), 0);
		alphaCount = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);

		rowCount = launchIntent.getIntExtra(ServiceStrings.unscramble(""), 16);
		
		flags = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);
		fitsScreen = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), true);
		spaceAllowed = launchIntent.getBooleanExtra(SecurityHelper.decode(""), true);
		disableCopy = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);

		// The serialized extra must be a HashMap or absent; any other type throws
		// ClassCastException here.
		keyMap = (HashMap)launchIntent.getSerializableExtra(SecurityHelper.decode(""));
		hint = launchIntent.getStringExtra(ServiceStrings.unscramble(""));
		choices = launchIntent.getStringArrayExtra(SecurityHelper.decode(""));
		options = launchIntent.getStringArrayExtra(ServiceStrings.unscramble(""));
		scrambled = launchIntent.getBooleanExtra(SecurityHelper.decode(""), true);
		keyboardShuffled = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);
		hideDigits = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
		masked = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);
		
		secureTyping = launchIntent.getBooleanExtra(SecurityHelper.decode(""), true);
		
		sharedKey = StringUtils.orEmpty(launchIntent.getStringExtra(ServiceStrings.unscramble("")));
		localeName = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));
		autoClose = launchIntent.getBooleanExtra(ServiceStrings.unscramble(""), false);
		fullTextMode = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
		textSize = launchIntent.getIntExtra(ServiceStrings.unscramble(""), 0);
		
		fontPath = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));
		hashSeed = StringUtils.orEmpty(launchIntent.getStringExtra(ServiceStrings.unscramble("")));
		hasAESKey = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
		tagValue = launchIntent.getStringExtra(ServiceStrings.unscramble(""));

		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Leaves the meta key state unchanged.
	 */
	public void clearMetaKeyState(View view, Editable content, int states) {
		
	}
}
