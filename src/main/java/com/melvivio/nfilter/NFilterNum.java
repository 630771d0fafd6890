/*
 * Runs a numeric keypad screen that is configured entirely from the launching Intent's extras and
 * hands entered digits back to the caller as an activity result. onCreate reads the extras, builds
 * a KeypadConfig and a KeypadLayoutManager, and passes them to SecureKeypad. It then calls
 * onConfigurationChanged, which builds the keypad view once and applies the portrait or landscape
 * layout. Each key press arrives in onNFilterClick as an NFilterTO, which is turned into a masked
 * display string; handler messages 100 and 200 hide the last shown digit two seconds later. OK
 * returns RESULT_OK with the data, while cancel, back or the registered broadcast return
 * RESULT_CANCELED with int extra 110.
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

public class NFilterNum extends Activity implements NFilterOnClickListener, KeyListener {
    private String customTitle;
    private int keyboardType;
    private int keypadStyle;
    private boolean useAlternate;
    private String[] keyLabels;
    private String aesExtraData;
    private String[] keyValues;
    private int maxLength;
    /**
     * Handles the delayed masking messages: 100 targets the first edit field and 200 the second.
     * onNFilterClick queues them, and every exit path removes them. onDestroy sets this to null,
     * so it is only non-null while the activity is alive.
     */
    public Handler handler;
    private int extraCount;
    private String displayText;
    public String dummyData;
    private boolean isLocked;
    /**
     * Cancels the screen when a broadcast matching the filter in registerResultReceiver arrives.
     * It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver resultReceiver;
    private Intent intent;
    private String aesEncData;
    private String subTitle;
    private int fieldIndex;
    private String hintLabel;
    /**
     * Built lazily by initKeypadView and set back to null in finish and onDestroy, so the next
     * initKeypadView call builds a fresh one.
     */
    private NFilterNumTopLayout keypadView;
    private int securityLevel;
    private boolean autoOrient;
    public String encData;
    private boolean isStandard;
    private boolean forceOn;
    private boolean secureMode;
    private boolean isAnimated;
    private String extraKey;
    private boolean useImageButton;
    private String extraData;
    private String extraInfo;
    private boolean isTwoField;
    private int minLength;
    /**
     * Selects how onNFilterClick masks the display. The default is 1. It is parsed from an extra
     * in onCreate, and the values 0, 1, 2, 4 and 5 have their own branches there.
     */
    private int inputMode;
    private boolean useLocale;
    public String plainData;
    private byte[] fieldName;
    private int spacing;
    /**
     * Set in onCreate: 13 for two-field or mode 5, otherwise the parsed extra, or 64 when that
     * extra is empty. It is used as the slot count when splitting input across custom edit fields.
     */
    private int maxDigits;
    private String labelText;
    private View currentView;
    private boolean plainDataHidden;
    private int fieldCount;
    private boolean autoFocus;
    private String displayLabel;
    private String plainNormalData;
    public NFilterBaseView screenController;
    private int extraFlags;
    private boolean isScrambled;
    private boolean useExtendedState;
    private String customFont;
    private boolean isCancelable;
    /**
     * When non-empty, this overrides keyDescriptor both in initKeypadView and in onNFilterClick.
     * Its first part is a layout name and the remaining parts are integer group sizes.
     */
    private String keyGroupDescriptor;
    private String keyDescriptor;
    private boolean isReady;
    private float textScale;
    private HashMap<Integer, String> extraMap;
    private int styleRes;
    /**
     * Number of entered characters reported by the last NFilterTO. OK does nothing while it is 0,
     * and decodeReversed uses it as its loop bound.
     */
    public int plainLength;
    private boolean keyboardDisabled;
    private String keyboardHint;
    private boolean isCustomKeypad;
    private int colorValue;
    private boolean useLogTagTable;
    private boolean useKeypadOption;
    private String customCaption;
    private int countLimit;
    private int keyboardFlags;
    private String fontAsset;
    private boolean isDeleting;
    private String keypadTag;
    private String packageName;
    private String localeCode;
    private Bitmap logoBitmap;
    private int keyMode;
    private boolean allowMulti;
    /**
     * Created in onCreate and read by both layout methods and by onConfigurationChanged. Those
     * methods therefore need onCreate to have reached the KeypadLayoutManager construction first.
     */
    private KeypadLayoutManager keyboardState = null;

    /**
     * Sets defaults that onCreate mostly overwrites from Intent extras. The handler and the
     * broadcast receiver are created here so that both exist before onCreate registers the
     * receiver.
     */
    public NFilterNum() {
        displayLabel = "";
        displayText = "";
        keypadTag = null;
        keypadStyle = 0;
        fieldIndex = 0;
        labelText = "";
        keyboardHint = null;
        extraCount = 0;
        intent = null;
        packageName = "";
        useAlternate = false;
        isStandard = true;
        isTwoField = false;
        screenController = null;
        plainDataHidden = false;
        keyboardDisabled = false;
        useImageButton = false;
        autoOrient = true;
        isDeleting = false;
        useLogTagTable = false;
        subTitle = null;
        hintLabel = null;
        isLocked = false;
        inputMode = 1;
        maxLength = 0;
        keyMode = 0;
        securityLevel = 3;
        aesExtraData = "";
        keyDescriptor = "";
        keyGroupDescriptor = "";
        maxDigits = 0;
        autoFocus = false;
        isCustomKeypad = false;
        isScrambled = false;
        logoBitmap = null;
        localeCode = null;
        useExtendedState = false;
        keyboardType = 0;
        keyboardFlags = 0;
        useLocale = false;
        secureMode = false;
        customTitle = null;
        customFont = null;
        customCaption = null;
        styleRes = 0;
        colorValue = 0;
        extraInfo = null;
        extraFlags = 0;
        extraData = null;
        isCancelable = false;
        fontAsset = "";
        spacing = 0;
        countLimit = 0;
        minLength = 0;
        fieldCount = 1;
        isAnimated = true;
        isReady = true;
        textScale = 0.0F;
        extraMap = null;
        extraKey = null;
        keyLabels = new String[2];
        keyValues = new String[2];
        allowMulti = false;
        useKeypadOption = false;
        // Replaces the last visible character of an edit field with a bullet after the reveal
        // delay. For example, mode 1 shows "••3" for three digits, and after 2 seconds message 100
        // turns it into "•••".
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        // The empty check keeps substring from being called with an end index of
                        // -1.
                        if (keypadView._editText.getText().length() != 0) {
                            String changedText = keypadView._editText.getText().toString();
                            changedText = changedText.substring(0, changedText.length() - 1);
                            changedText = changedText + Character.toString('\u2022');
                            keypadView._editText.setText(changedText);
                            // Putting the cursor back at the end after setText keeps the next
                            // insertion point after the masked text.
                            keypadView._editText.setSelection(changedText.length());
                        }
                        break;
                    case 200:
                        if (keypadView._editText2.getText().length() != 0) {
                            String changedText = keypadView._editText2.getText().toString();
                            changedText = changedText.substring(0, changedText.length() - 1);
                            changedText = changedText + Character.toString('\u2022');
                            keypadView._editText2.setText(changedText);
                            keypadView._editText2.setSelection(changedText.length());
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver marks the result with int extra 110, the same value the cancel
                // button and back press use, so the caller sees every cancellation the same way.
                intent.putExtra(CryptoEngine.decode(""), 110);
                NFilterNum.this.setResult(Activity.RESULT_CANCELED, intent);
                NFilterNum.this.finish();
            }
        };
        keypadView = null;
        plainData = null;
        encData = "";
        dummyData = null;
        plainLength = 0;
        fieldName = null;
        plainNormalData = null;
        aesEncData = null;
        currentView = null;
    }

    /**
     * Chooses the portrait layout. The xlarge branches run only when the release-version bucket is
     * 3, 4 or 5 and the layout type matches one of two decoded types; any other case goes to small
     * or normal portrait. In the xlarge case, isStandard picks a full-screen grid; otherwise a
     * half-screen grid is used and two views are hidden. The method ends by passing the updated
     * state to screenController.canProcess again.
     */
    private void applyPortraitLayout() {
        int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        // Width plus height is used as a rough size test. For example, 1280+800 = 2080 does not
        // exceed 2080 and keeps the 3-column grid, while 1920+1200 = 3120 doubles it when
        // isAnimated is false.
        int screenSize = keyboardState.getWidth() + keyboardState.getHeight();
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + releaseVersion);
        if (releaseVersion != 3 && releaseVersion != 4 && releaseVersion != 5
                || !keyboardState.getLayoutType().equals(NFilterIP.decode(""))
                && !keyboardState.getLayoutType().equals(SecurityHelper.decodeString(""))) {
            // Within the normal path, one layout type at 160 dpi gets the small portrait layout
            // and everything else gets the normal one.
            if (keyboardState.getLayoutType().equals(NFilterIP.decode("")) && keyboardState.getDensityDpi() == 160) {
                keypadView.smallOrientationPortait(keyboardState.getColumnCount());
            } else {
                keypadView.normalOrientationPortait(keyboardState.getColumnCount());
            }
        } else if (isStandard) {
            keyboardState.setGrid(3, 6);
            if (!isAnimated && screenSize > 2080) {
                keyboardState.setGrid(6, 12);
            }
            keypadView.xlargeFullScreenOrientationPortait(keyboardState.getColumnCount());
        } else {
            keyboardState.setGrid(3, 8);
            if (!isAnimated && screenSize > 2080) {
                keyboardState.setGrid(6, 16);
            }
            currentView = findViewById(getResources().getIdentifier(NFilterIP.decode(""),
                    SecurityHelper.decodeString(""), packageName));
            findViewById(getResources().getIdentifier(NFilterIP.decode(""), SecurityHelper.decodeString(""), packageName))
                    .setVisibility(View.INVISIBLE);
            findViewById(getResources().getIdentifier(NFilterIP.decode(""), SecurityHelper.decodeString(""), packageName))
                    .setVisibility(View.INVISIBLE);
            // Posting defers the measurement until after layout, so getLocationInWindow returns
            // the view's real position. location[1] is its window y coordinate, which positions
            // the half-screen keypad.
            currentView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    currentView.getLocationInWindow(location);
                    keypadView.xlargeHalfScreenOrientation(SecurityCheck.decode(""), keyboardState.getColumnCount(), location[1]);
                }
            });
        }
        // This runs after whichever branch was taken, so for this layout type the small portrait
        // layout is applied last and wins.
        if (keyboardState.getLayoutType().equals(SecurityHelper.decodeString(""))) {
            keypadView.smallOrientationPortait(keyboardState.getColumnCount());
        }
        // The boolean result is ignored here; the call only pushes the grid and mode changes to
        // the controller.
        screenController.canProcess(keyboardState);
    }

    /**
     * Mirrors applyPortraitLayout for landscape. The full-screen xlarge grid starts at 3x4, or
     * 6x12 on large screens without animation, and the half-screen grid uses the same 3x8 or 6x16
     * values as portrait.
     */
    private void applyLandscapeLayout() {
        int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        int screenSize = keyboardState.getWidth() + keyboardState.getHeight();
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + releaseVersion);
        if (releaseVersion != 3 && releaseVersion != 4 && releaseVersion != 5
                || !keyboardState.getLayoutType().equals(NFilterIP.decode(""))
                && !keyboardState.getLayoutType().equals(SecurityHelper.decodeString(""))) {
            // For this layout type, the normal landscape layout is applied first and then refined
            // by the small landscape layout.
            if (keyboardState.getLayoutType().equals(NFilterIP.decode(""))) {
                keypadView.normalOrientationLandscape();
                keypadView.smallOrientationLandscape();
            } else {
                keypadView.normalOrientationLandscape();
            }
        } else if (isStandard) {
            keyboardState.setGrid(3, 4);
            if (!isAnimated && screenSize > 2080) {
                keyboardState.setGrid(6, 12);
            }
            keypadView.xlargeFullScreenOrientationLandscape(keyboardState.getColumnCount());
        } else {
            keyboardState.setGrid(3, 8);
            if (!isAnimated && screenSize > 2080) {
                keyboardState.setGrid(6, 16);
            }
            currentView = findViewById(getResources().getIdentifier(NFilterIP.decode(""),
                    SecurityHelper.decodeString(""), packageName));
            findViewById(getResources().getIdentifier(NFilterIP.decode(""), SecurityHelper.decodeString(""), packageName))
                    .setVisibility(View.INVISIBLE);
            findViewById(getResources().getIdentifier(NFilterIP.decode(""), SecurityHelper.decodeString(""), packageName))
                    .setVisibility(View.INVISIBLE);
            currentView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    currentView.getLocationInWindow(location);
                    keypadView.xlargeHalfScreenOrientation(NFilterIP.decode(""), keyboardState.getColumnCount(), location[1]);
                }
            });
        }
        screenController.canProcess(keyboardState);
    }

    /**
     * Reads a stored flag through StringResolver. If reading throws, the caller's forceDetected
     * decides the value, and a true value is saved back. When the flag is true and
     * wifiConnectivity returns a map, that map is shown in an alert. onCreate calls this only when
     * the image-button extra is set.
     */
    public void checkAndLaunch(boolean forceDetected) {
        StringResolver securityCheck = null;
        boolean detected;
        try {
            securityCheck = new StringResolver(this);
            detected = securityCheck.loadFlag();
            NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + detected);
        } catch (Exception e) {
            NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString(""));
            if (forceDetected) {
                detected = true;
                securityCheck.saveFlag(true);
                NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + detected);
            } else {
                detected = false;
                NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + detected);
            }
        }
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + detected);
        Map reportMap;
        // The assignment inside the condition runs only when detected is true, so no connectivity
        // lookup happens otherwise.
        if (detected && (reportMap = new NFilterConnectivityManager().wifiConnectivity(this)) != null) {
            new NFilterAlert(this, "").defaultCreate(reportMap);
        }
    }

    /**
     * Pending mask messages are dropped first so they cannot act on fields while the layout is
     * being reapplied. initKeypadView builds the view only on its first call and returns early
     * afterwards. The mode is set to 7 only when autoOrient is on and the layout type matches, and
     * to 0 otherwise. Orientation 1 (portrait) and 2 (landscape) select the layout method; any
     * other value only updates mode and title.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + newConfig.orientation);
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
        }
        initKeypadView();
        if (autoOrient && keyboardState.getLayoutType().equals(NFilterIP.decode(""))) {
            keyboardState.setMode(7);
        } else {
            keyboardState.setMode(0);
        }
        if (useExtendedState) {
            keyboardState.setTitleWithOrientation("", newConfig.orientation);
        } else {
            keyboardState.setTitle(SecurityHelper.decodeString(""));
        }
        switch (newConfig.orientation) {
            case 1:
                applyPortraitLayout();
                break;
            case 2:
                applyLandscapeLayout();
                break;
            default:
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Every KeyListener callback reports the event as consumed without acting on it. Input comes
     * only through onNFilterClick.
     */
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Copies the Intent-derived fields into the keypad view's public fields, then calls init().
     * The typeface, description text and listeners are applied after init() to views reached
     * through keypadView. The early return makes repeated calls from onConfigurationChanged cheap
     * and keeps listeners from being attached twice.
     */
    private void initKeypadView() {
        if (keypadView != null) {
            return;
        }
        keypadView = new NFilterNumTopLayout(this, packageName);
        keypadView.title = displayLabel;
        NFilterLOG.i(NFilterIP.decode(""),
                SecurityHelper.decodeString("") + keypadStyle + NFilterIP.decode("") + keyMode
                        + SecurityHelper.decodeString("") + securityLevel);
        keypadView.descSize = keypadStyle;
        keypadView.descSecond = labelText;
        keypadView.descSecondColor = keyboardHint;
        // A zero extra count leaves the view's own default second-description size in place.
        if (extraCount != 0) {
            keypadView.descSecondSize = extraCount;
        }
        keypadView.editViewSize = maxLength;
        keypadView.editViewHeight = keyMode;
        keypadView.gravity = securityLevel;
        keypadView.isOkCancelChange = isCustomKeypad;
        keypadView.isDynamicCustomLogoLayout = isScrambled;
        keypadView.nfLogo = logoBitmap;
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + keyDescriptor);
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + keyGroupDescriptor);
        // Example: parts {"A", "6", "7"} give layout name "A" and group sizes {6, 7}. A
        // non-numeric part makes Integer.parseInt throw NumberFormatException.
        if (keyGroupDescriptor != null && !keyGroupDescriptor.equals("")) {
            // first part names the group, the rest are the group sizes
            String[] groupParts = keyGroupDescriptor.split(NFilterIP.decode(""));
            keypadView.serialNumberEditViewLayoutName = groupParts[0];
            keypadView.serialNumberEditViewLayoutCount = maxDigits;
            int[] groupSizes = new int[groupParts.length - 1];
            for (int i = 0; i < groupSizes.length; i++) {
                groupSizes[i] = Integer.parseInt(groupParts[i + 1]);
            }
            keypadView.serialNumberEditViewLayoutInput = groupSizes;
        } else if (keyDescriptor != null && !keyDescriptor.equals("")) {
            keypadView.customEditViewLayoutName = keyDescriptor;
            keypadView.customEditViewLayoutCount = maxDigits;
        }
        keypadView.isCustomDisplay = keyboardDisabled;
        keypadView.isCustomLogoLayout = isLocked;
        keypadView.isIDCardNum = isTwoField;
        if (subTitle != null) {
            keypadView.bgColor = subTitle;
        }
        if (keypadTag != null) {
            keypadView.descColor = keypadTag;
        }
        if (!hintLabel.equals("")) {
            keypadView.customLogoInfo = hintLabel;
        }
        if (customTitle != null) {
            keypadView.okButtonParam = customTitle;
        }
        if (customFont != null) {
            keypadView.cancelButtonParam = customFont;
        }
        if (customCaption != null) {
            keypadView.editTextParam = customCaption;
        }
        // Only positive values override the view's defaults, so 0 from a missing extra keeps them.
        if (spacing > 0) {
            keypadView.customKeypadWidth = spacing;
        }
        if (countLimit > 0) {
            keypadView.customKeypadLeftMargin = countLimit;
        }
        if (minLength > 0) {
            keypadView.customKeypadRightMargin = minLength;
        }
        // onCreate defaults this extra to 16, while the constructor starts it at 1. The check
        // therefore passes unless the caller sends 0 or a negative value.
        if (fieldCount > 0) {
            keypadView.customKeypadGravity = fieldCount;
        }
        keypadView.focusable = autoFocus;
        keypadView.init();
        if (fontAsset != null && !fontAsset.equals("")) {
            // One decoded name selects Typeface.DEFAULT. Any other name is loaded from the app's
            // assets, and Typeface.createFromAsset throws if that asset is missing.
            if (SecurityHelper.decodeString("").equalsIgnoreCase(fontAsset)) {
                keypadView._tv_desc.setTypeface(Typeface.DEFAULT);
            } else {
                Typeface typeface = Typeface.createFromAsset(getAssets(), fontAsset);
                keypadView._tv_desc.setTypeface(typeface);
            }
        }
        keypadView._tv_desc.setText(displayText);
        // Builds the result on the Intent stored in onCreate and finishes with RESULT_OK. While
        // plainLength is 0 nothing happens, so an empty entry cannot be confirmed. Decrypted
        // normal data is added only when plainNormalData is non-null, and a second put of
        // plainData runs only when plainDataHidden is false.
        keypadView._ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useLogTagTable) {
                    // Turns off the tracking that onCreate turned on for the same flag.
                    new TrackingMonitor(NFilterNum.this).setTracking(false);
                }
                if (NFilterNum.this.plainLength != 0) {
                    intent.putExtra(KeypadDialog.decode(""), NFilterNum.this.plainData);
                    if (plainNormalData != null) {
                        intent.putExtra(CryptoEngine.decode(""),
                                new String(NFilterUtils.getInstance().decrypt(NFilterNum.this.plainData)));
                    }
                    NFilterLOG.i(KeypadDialog.decode(""), CryptoEngine.decode("") + plainDataHidden);
                    if (!plainDataHidden) {
                        intent.putExtra(KeypadDialog.decode(""), NFilterNum.this.plainData);
                    }
                    intent.putExtra(CryptoEngine.decode(""), NFilterNum.this.encData);
                    intent.putExtra(KeypadDialog.decode(""), aesEncData);
                    NFilterLOG.i(CryptoEngine.decode(""), KeypadDialog.decode("") + NFilterNum.this.encData);
                    intent.putExtra(CryptoEngine.decode(""), NFilterNum.this.plainLength);
                    intent.putExtra(KeypadDialog.decode(""), NFilterNum.this.dummyData);
                    if (fieldName != null) {
                        // fieldName bytes become a String with the platform default charset.
                        intent.putExtra(CryptoEngine.decode(""), new String(fieldName));
                    }
                    intent.putExtra(KeypadDialog.decode(""), aesExtraData);
                    NFilterNum.this.setResult(Activity.RESULT_OK, intent);
                    NFilterLOG.i(CryptoEngine.decode(""), KeypadDialog.decode(""));
                    NFilterLOG.i(CryptoEngine.decode(""), KeypadDialog.decode(""));
                    NFilterLOG.i(CryptoEngine.decode(""), KeypadDialog.decode(""));
                    NFilterLOG.i(CryptoEngine.decode(""), KeypadDialog.decode(""));
                    NFilterLOG.i(CryptoEngine.decode(""),
                            KeypadDialog.decode("") + intent.getStringExtra(CryptoEngine.decode("")));
                    NFilterLOG.i(KeypadDialog.decode(""),
                            CryptoEngine.decode("") + intent.getStringExtra(KeypadDialog.decode("")));
                    NFilterLOG.i(CryptoEngine.decode(""),
                            KeypadDialog.decode("") + intent.getIntExtra(CryptoEngine.decode(""), 0));
                    NFilterLOG.i(KeypadDialog.decode(""), CryptoEngine.decode(""));
                    NFilterLOG.i(KeypadDialog.decode(""), CryptoEngine.decode(""));
                    NFilterLOG.i(KeypadDialog.decode(""), CryptoEngine.decode(""));
                    // Pending mask messages are removed before finish so none runs against a view
                    // that is being released.
                    NFilterNum.this.handler.removeMessages(100);
                    NFilterNum.this.handler.removeMessages(200);
                    NFilterNum.this.finish();
                }
            }
        });
        keypadView._cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NFilterNum.this.handler.removeMessages(100);
                NFilterNum.this.handler.removeMessages(200);
                // getIntent() returns the Intent the activity was started with. The cancel result
                // carries int extra 110.
                Intent intent = NFilterNum.this.getIntent();
                intent.putExtra(KeypadConfig.decodeKey(""), 110);
                NFilterNum.this.setResult(Activity.RESULT_CANCELED, intent);
                NFilterNum.this.finish();
            }
        });
        // Shows an image button whose click reports two resource identifiers and three fixed
        // values through NFilterAlert.wifiCreate. The identifiers are looked up once here and
        // captured as finals for the listener.
        if (useImageButton) {
            final int checkTag = getResources().getIdentifier(NFilterIP.decode(""), SecurityHelper.decodeString(""), packageName);
            final int checkStyle = getResources().getIdentifier(NFilterIP.decode(""), SecurityHelper.decodeString(""), packageName);
            ImageView lockButton = (ImageView) findViewById(getResources()
                    .getIdentifier(NFilterIP.decode(""), SecurityHelper.decodeString(""), packageName));
            lockButton.setVisibility(View.VISIBLE);
            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NFilterAlert eventReporter = new NFilterAlert(NFilterNum.this, packageName);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(SecurityHelper.decodeString(""), checkTag + "");
                    params.put(StringDecryptorTwo.decode(""), checkStyle + "");
                    params.put(SecurityHelper.decodeString(""), StringDecryptorTwo.decode(""));
                    params.put(SecurityHelper.decodeString(""), StringDecryptorTwo.decode(""));
                    params.put(SecurityHelper.decodeString(""), StringDecryptorTwo.decode(""));
                    eventReporter.wifiCreate(params);
                }
            });
        }
        // forceOn takes precedence over useAlternate; the two flags set the custom-display and
        // OK/cancel flags in opposite ways.
        if (forceOn) {
            keypadView.isCustomDisplay = true;
            keypadView.isOkCancelChange = false;
        } else if (useAlternate) {
            keypadView.isCustomDisplay = false;
            keypadView.isOkCancelChange = true;
        }
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return true;
    }

    /**
     * setResult must be called before super.onBackPressed(), because the superclass finishes the
     * activity and the result has to be in place by then.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra(SecurityHelper.decodeString(""), 110);
        setResult(Activity.RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    /**
     * This is called in onCreate before any early return, so the matching unregisterReceiver in
     * onDestroy always has a registration to remove. Unregistering a receiver that was never
     * registered would throw IllegalArgumentException.
     */
    private void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter(NFilterIP.decode(""));
        registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * Clears pending mask messages and the NFilter static state, and drops keypadView before the
     * activity finishes.
     */
    @Override
    public void finish() {
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
        }
        NFilter.resetStaticState();
        keypadView = null;
        super.finish();
    }

    /**
     * Splits display text into fields. In the two-field mode, the first 6 characters go to field
     * one and the rest to field two; for example, "1234567" gives {"123456", "7"} and "123" gives
     * {"123", ""}. In any other mode, each of count slots gets one character, and slots past the
     * end get "". For example, "12" with count 4 gives {"1", "2", "", ""}.
     */
    private String[] splitText(String text, String mode, int count) {
        String[] splitedKeyValue;

        int valueLen = text.length();

        if (mode.equals(SecurityHelper.decodeString(""))) {    // for 13 num keypad
            splitedKeyValue = new String[2];
            if (valueLen <= 6) {
                splitedKeyValue[0] = text;
                splitedKeyValue[1] = "";
            } else {
                splitedKeyValue[0] = text.substring(0, 6);
                splitedKeyValue[1] = text.substring(6);
            }

            return splitedKeyValue;
        } else {    // for customize keypad
            splitedKeyValue = new String[count];
            for (int i = 0; i < count; i++) {
                try {
                    splitedKeyValue[i] = text.substring(i, i + 1);
                } catch (StringIndexOutOfBoundsException e) {
                    splitedKeyValue[i] = "";
                }
            }

            return splitedKeyValue;
        }
    }

    public void clearMetaKeyState(View view, Editable content, int states) {
    }

    /**
     * Called for every keypad event. It copies the state from the NFilterTO, builds a masked
     * display string from the decrypted digits according to inputMode and the deleting flag,
     * writes that string into the active edit fields, queues the delayed masking, and finally
     * zeroes the decrypted bytes.
     */
    @Override
    public void onNFilterClick(NFilterTO nFilterTO) {
        plainLength = nFilterTO.getPlainLength();
        plainData = nFilterTO.getPlainData();
        plainNormalData = nFilterTO.getPlainNormalData();
        isDeleting = nFilterTO.isDeleting();
        fieldName = nFilterTO.getFieldName();
        aesEncData = nFilterTO.getAESEncData();

        String putData = "";
        byte[] returnedData = null;

        if (plainData != null) {

            // 입력창 값 보여 줄 시간동안 타이머 정지
            handler.removeMessages(100);
            handler.removeMessages(200);
            // The Base64 plain data is decrypted into a byte array. Its characters feed the reveal
            // branches below, and the array is wiped at the end of the method.
            returnedData = NFilterUtils.getInstance().nSaferDecryptWithBase64(plainData);

            // Mode 2 and deletions never reveal a digit. Mode 0 shows everything. Modes 4 and 5
            // keep the first six digits visible.
            if (inputMode != 2 && !isDeleting) {
                if (inputMode == 0) {
                    putData = new String(returnedData);
                } else if (inputMode == 4) {
                    if (plainLength <= 7) {
                        putData = new String(returnedData);
                    } else {
                        putData = new String(returnedData, 0, 6);
                        for (int i = 0; i < plainLength; i++) {
                            if (i > 5) {
                                putData += (i == plainLength - 1
                                        ? new String(returnedData, plainLength - 1, 1)
                                        : Character.toString('\u2022'));
                            }
                        }
                    }
                } else if (inputMode == 5) {
                    if (plainLength < 7) {
                        putData = new String(returnedData);
                    } else {
                        putData = new String(returnedData, 0, 6) + SecurityHelper.decodeString("");
                        for (int i = 0; i < plainLength; i++) {
                            if (i > 5) {
                                putData += (i == plainLength - 1
                                        ? new String(returnedData, plainLength - 1, 1)
                                        : Character.toString('\u2022'));
                            }
                        }
                    }
                } else if (plainLength == 1) {
                    putData += new String(returnedData);
                } else if (inputMode == 0) {
                    putData += new String(returnedData, plainLength - 1, 1);
                } else if (inputMode == 1) {
                    for (int i = 0; i < plainLength; i++) {
                        putData += (i == plainLength - 1
                                ? new String(returnedData, plainLength - 1, 1)
                                : Character.toString('\u2022'));
                    }
                }
            } else if ((inputMode == 4 && isDeleting) || (inputMode == 5 && isDeleting)) {
                if (plainLength < 7) {
                    putData = new String(returnedData);
                } else {
                    putData = (inputMode == 5)
                            ? new String(returnedData, 0, 6) + NFilterIP.decode("")
                            : new String(returnedData, 0, 6);
                    for (int i = 0; i < plainLength; i++) {
                        if (i > 5) {
                            putData += Character.toString('\u2022');
                        }
                    }
                }
            } else {
                // Mode 2, and deletions in other modes, show only bullets, one per entered
                // character.
                for (int i = 0; i < plainLength; i++) {
                    putData += Character.toString('\u2022');
                }
            }
        } else {
            // Without plain data, only the length is known, so bullets are all that can be shown.
            for (int i = 0; i < plainLength; i++) {
                putData += Character.toString('\u2022');
            }
        }
        encData = nFilterTO.getEncData();
        dummyData = nFilterTO.getDummyData();

        String[] putKeyValue;
        // The group descriptor path writes one character per custom edit field up to maxDigits,
        // and expects customEditText to have at least that many entries. The keyDescriptor path
        // below also skips null fields.
        if (keyGroupDescriptor != null && !keyGroupDescriptor.equals("")) {
            putKeyValue = splitText(putData, "", maxDigits);

            if (putKeyValue != null) {
                for (int i = 0; i < putKeyValue.length; i++) {
                    keypadView.customEditText[i].setText(putKeyValue[i]);
                }
            }
        } else if (keyDescriptor != null && !keyDescriptor.equals("")) {
            putKeyValue = splitText(putData, "", maxDigits);

            if (putKeyValue != null) {
                for (int i = 0; i < putKeyValue.length; i++) {
                    if (keypadView.customEditText[i] != null)
                        keypadView.customEditText[i].setText(putKeyValue[i]);
                }
            }
        } else if (isTwoField) {
            // In two-field mode, the display is split into 6 characters for the first field and
            // the rest for the second. Focus moves to the second field once the first holds 6
            // characters.
            putKeyValue = splitText(putData, NFilterIP.decode(""), 2);

            keypadView._editText.setText(putKeyValue[0]);
            keypadView._editText2.setText(putKeyValue[1]);
            if (putKeyValue[1].equals("")) {
                if (autoFocus) {
                    keypadView._editText.requestFocus();
                    keypadView._editText.setClickable(false);
                }
                if (putKeyValue[0].length() == 6) {
                    keypadView._editText2.requestFocus();
                }
                keypadView._editText.setSelection(putKeyValue[0].length());
            } else {
                if (autoFocus) {
                    keypadView._editText2.requestFocus();
                    keypadView._editText2.setClickable(false);
                }
                if (putKeyValue[1].length() == 0) {
                    keypadView._editText.requestFocus();
                }
                keypadView._editText2.setSelection(putKeyValue[1].length());
            }
            // Message 100 masks the first field whenever something was entered outside mode 0.
            // Message 200 is queued only when more than 7 characters exist, so the second field is
            // masked only then.
            if ((plainLength != 0) && inputMode != 0) {
                handler.sendEmptyMessageDelayed(100, 2000L);
            }
            if (plainLength > 7 && inputMode != 0) {
                handler.sendEmptyMessageDelayed(200, 2000L);
            }
        } else {
            keypadView._editText.setText(putData);
            // In mode 5, the cursor goes to plainLength for short input. Above 7 digits it goes
            // one further to account for the separator inserted after the sixth digit. At exactly
            // 7 digits, the last branch places it at the end of the display string.
            if (inputMode == 5 && plainLength < 7) {
                keypadView._editText.setSelection(plainLength);
            } else if (inputMode == 5 && plainLength > 7) {
                keypadView._editText.setSelection(plainLength + 1);
                handler.sendEmptyMessageDelayed(100, 2000L);
            } else {
                keypadView._editText.setSelection(putData.length());

                if ((putData.length() > 0) && inputMode != 0) {
                    handler.sendEmptyMessageDelayed(100, 2000L);
                }
            }
        }

        // Overwrites the decrypted digits in the byte array once the display strings have been
        // built from them.
        if (returnedData != null)
            for (int i = 0; i < returnedData.length; i++)
                returnedData[i] = 0;
    }

    /**
     * Only the superclass state is saved; no keypad input is put into the Bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces the process-wide default locale and updates the base context's resources. onCreate
     * calls it before setContentView so the inflated layout picks up the new locale.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onResume() {
        // Forces the window's root view to redraw when the activity comes back to the foreground.
        getWindow().getDecorView().invalidate();

        super.onResume();
    }

    // Reverses encodeShifted: shifts each code point back by (5 + index + 129).
    public String decodeReversed(byte[] encdata) {
        String plain = "";
        // The loop is bounded by the plainLength field, not by the array length. It walks
        // backwards and the reverse at the end restores the original order. For example, code
        // point 185 at index 2 gives back 185 - 136 = 49, which is the digit '1'.
        for (int i = plainLength - 1; i >= 0; i--) {
            plain += Character.toChars(new String(encdata).codePointAt(i)
                    - (5 + i + 129))[0];
        }
        StringBuffer back = new StringBuffer(plain);
        plain = new String(back.reverse());
        return plain;
    }

    /**
     * Shifts each of the first length characters up by 134 plus its index. For example, "12"
     * becomes code points 49+134 = 183 and 50+135 = 185.
     */
    public String encodeShifted(int length, byte[] src) {
        String plain = "";
        for (int i = 0; i < length; i++) {
            plain += Character.toChars(new String(src, 0, length)
                    .codePointAt(i) + (5 + i + 129))[0];
        }
        return plain;
    }

    @Override
    public int getInputType() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Releases the views under the window root before the references to them are dropped.
        ViewReleaser.releaseView(getWindow().getDecorView());

        keyboardState = null;
        keypadView = null;
        screenController = null;
        // The handler is cleared after its messages are removed, so no delayed mask runs after
        // destruction. Other methods test for null before touching it.
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
            handler = null;
        }

        unregisterResultReceiver();

        super.onDestroy();
    }

    private void unregisterResultReceiver() {
        unregisterReceiver(resultReceiver);
    }

    /**
     * Each Intent extra is read into a field or a KeypadConfig setting. The layout manager and
     * SecureKeypad are then built, and the method ends by applying the current orientation. It
     * returns early if the layout resource is not found or canProcess rejects the state, leaving
     * the keypad unbuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and off displays that are not marked
        // secure. It is added on SDK versions above 10.
        if (Build.VERSION.SDK_INT > 10) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        registerResultReceiver();

        this.intent = getIntent();

        localeCode = intent.getStringExtra(SecurityHelper.decodeString(""));
        useLocale = intent.getBooleanExtra(NFilterIP.decode(""), false);
        if (useLocale)
            setLocale(localeCode);

        // requestWindowFeature must come before setContentView; otherwise the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode(""));
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            packageName = packageInfo.packageName;

            if (packageName.equals("") && packageName.equals(null)) {
                NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode(""));
            }
        } catch (PackageManager.NameNotFoundException e) {
            NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode("") + e);
        }

        // The layout is found by name in the app's package resources, and 0 means no such resource
        // exists.
        int layoutId = getResources().getIdentifier(
                SecurityHelper.decodeString(""),
                NFilterIP.decode(""), packageName);

        if (layoutId == 0) {
            NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode(""));
            return;
        }

        NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode("") + layoutId);
        setContentView(layoutId);

        NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode(""));

        byte[] checkData = intent.getByteArrayExtra(SecurityHelper.decodeString(""));
        String checkCipher = StringUtils.orEmpty(intent.getStringExtra(NFilterIP.decode("")));

        boolean efferent = intent.getBooleanExtra(SecurityHelper.decodeString(""), true);
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + efferent);
        boolean dummyMode = intent.getBooleanExtra(NFilterIP.decode(""), true);
        NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode("") + dummyMode);

        autoOrient = intent.getBooleanExtra(SecurityHelper.decodeString(""), true);
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + autoOrient);

        boolean extraModeFlag = intent.getBooleanExtra(NFilterIP.decode(""), false);
        plainDataHidden = intent.getBooleanExtra(SecurityHelper.decodeString(""), false);
        useExtendedState = intent.getBooleanExtra(NFilterIP.decode(""), false);
        keyboardType = intent.getIntExtra(SecurityHelper.decodeString(""), 0);
        keyboardFlags = intent.getIntExtra(NFilterIP.decode(""), 0);
        isTwoField = intent.getBooleanExtra(SecurityHelper.decodeString(""), false);
        String integrityText = intent.getStringExtra(NFilterIP.decode(""));
        keyboardDisabled = intent.getBooleanExtra(SecurityHelper.decodeString(""), false);
        isLocked = intent.getBooleanExtra(NFilterIP.decode(""), false);
        NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode("") + isLocked);
        displayLabel = StringUtils.orEmpty(intent.getStringExtra(SecurityHelper.decodeString("")));
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + displayLabel);
        displayText = StringUtils.orEmpty(intent.getStringExtra(NFilterIP.decode("")));
        keypadTag = StringUtils.orEmpty(intent.getStringExtra(SecurityHelper.decodeString("")));
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + keypadTag);
        keypadStyle = intent.getIntExtra(NFilterIP.decode(""), 0);
        fieldIndex = intent.getIntExtra(SecurityHelper.decodeString(""), 0);
        labelText = StringUtils.orEmpty(intent.getStringExtra(NFilterIP.decode("")));
        keyboardHint = StringUtils.orEmpty(intent.getStringExtra(SecurityHelper.decodeString("")));
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + keyboardHint);
        extraCount = intent.getIntExtra(NFilterIP.decode(""), 0);
        useLogTagTable = intent.getBooleanExtra(SecurityHelper.decodeString(""), false);
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + useLogTagTable);
        // Turns tracking on for the lifetime of this screen; the OK listener turns it off again.
        if (useLogTagTable)
            new TrackingMonitor(NFilterNum.this).setTracking(true);
        autoFocus = intent.getBooleanExtra(NFilterIP.decode(""), false);
        forceOn = intent.getBooleanExtra(SecurityHelper.decodeString(""), false);
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + forceOn);
        useAlternate = intent.getBooleanExtra(NFilterIP.decode(""), false);
        NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode("") + useAlternate);

        isStandard = intent.getBooleanExtra(SecurityHelper.decodeString(""), true);
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + isStandard);

        boolean preventTamper = intent.getBooleanExtra(NFilterIP.decode(""), false);
        useImageButton = intent.getBooleanExtra(SecurityHelper.decodeString(""), false);
        // The check runs during creation, before the keypad view exists, using the caller's flag
        // as its fallback.
        if (useImageButton)
            checkAndLaunch(preventTamper);

        String inputModeText = StringUtils.orEmpty(intent.getStringExtra(NFilterIP.decode("")));
        NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode("") + inputModeText);
        // An empty extra keeps the default mode 1, while a non-numeric value makes
        // Integer.parseInt throw.
        if (!inputModeText.equals("")) {
            inputMode = Integer.parseInt(inputModeText);
        }
        maxDigits = 0;
        if (isTwoField) {
            maxDigits = 13;
        } else if (inputMode == 5) {
            maxDigits = 13;
        } else {
            String maxDigitsText = StringUtils.orEmpty(intent.getStringExtra(SecurityHelper.decodeString("")));
            if (!maxDigitsText.equals("")) {
                maxDigits = Integer.parseInt(maxDigitsText);
                NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + maxDigits);
            } else {
                maxDigits = 64;
                NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + maxDigits);
            }
        }
        subTitle = StringUtils.orEmpty(intent.getStringExtra(NFilterIP.decode("")));
        NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode("") + subTitle);

        hintLabel = StringUtils.orEmpty(intent.getStringExtra(SecurityHelper.decodeString("")));
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + hintLabel);
        maxLength = intent.getIntExtra(NFilterIP.decode(""), 0);

        keyMode = intent.getIntExtra(SecurityHelper.decodeString(""), 0);
        securityLevel = intent.getIntExtra(NFilterIP.decode(""), 3);
        isCustomKeypad = intent.getBooleanExtra(SecurityHelper.decodeString(""), false);
        isScrambled = intent.getBooleanExtra(NFilterIP.decode(""), false);

        logoBitmap = (Bitmap) intent.getParcelableExtra(SecurityHelper.decodeString(""));

        secureMode = intent.getBooleanExtra(NFilterIP.decode(""), false);
        NFilterLOG.i(SecurityHelper.decodeString(""), NFilterIP.decode("") + secureMode);

        aesExtraData = StringUtils.orEmpty(intent.getStringExtra(SecurityHelper.decodeString("")));
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + aesExtraData);

        keyDescriptor = StringUtils.orEmpty(intent.getStringExtra(NFilterIP.decode("")));

        keyGroupDescriptor = StringUtils.orEmpty(intent.getStringExtra(SecurityHelper.decodeString("")));

        allowMulti = intent.getBooleanExtra(NFilterIP.decode(""), false);

        customTitle = intent.getStringExtra(SecurityHelper.decodeString(""));

        customFont = intent.getStringExtra(NFilterIP.decode(""));

        customCaption = intent.getStringExtra(SecurityHelper.decodeString(""));

        styleRes = intent.getIntExtra(NFilterIP.decode(""), 0);

        colorValue = intent.getIntExtra(SecurityHelper.decodeString(""), 0);

        extraInfo = intent.getStringExtra(NFilterIP.decode(""));

        extraFlags = intent.getIntExtra(SecurityHelper.decodeString(""), 0);

        extraData = intent.getStringExtra(NFilterIP.decode(""));

        textScale = intent.getFloatExtra(SecurityHelper.decodeString(""), 0.0F);
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + customTitle);
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + customFont);
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + customCaption);
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + extraInfo);
        NFilterLOG.i(NFilterIP.decode(""), SecurityHelper.decodeString("") + extraData);

        isCancelable = intent.getBooleanExtra(NFilterIP.decode(""), false);

        fontAsset = intent.getStringExtra(SecurityHelper.decodeString(""));

        spacing = intent.getIntExtra(NFilterIP.decode(""), 0);

        countLimit = intent.getIntExtra(SecurityHelper.decodeString(""), 0);
        minLength = intent.getIntExtra(NFilterIP.decode(""), 0);
        fieldCount = intent.getIntExtra(SecurityHelper.decodeString(""), 16);
        isAnimated = intent.getBooleanExtra(NFilterIP.decode(""), true);

        isReady = intent.getBooleanExtra(SecurityHelper.decodeString(""), true);

        extraMap = (HashMap<Integer, String>) intent.getSerializableExtra(NFilterIP.decode(""));

        extraKey = intent.getStringExtra(SecurityHelper.decodeString(""));

        keyLabels = intent.getStringArrayExtra(NFilterIP.decode(""));

        keyValues = intent.getStringArrayExtra(SecurityHelper.decodeString(""));

        useKeypadOption = intent.getBooleanExtra(NFilterIP.decode(""), false);

        KeypadConfig keypadConfig = new KeypadConfig();

        try {
            if (checkData.length != 0 && checkData != null) {
                keypadConfig.setCheckData(checkData);
            }
        } catch (Exception e) {
        }

        try {
            if (!checkCipher.equals("") || checkCipher != null) {
                keypadConfig.setCheckCipher(checkCipher);
            }
        } catch (Exception e) {
        }

        if (integrityText != null) {
            keypadConfig.setIntegrity(integrityText.getBytes());
        }

        keypadConfig.setExtraMode(extraModeFlag);

        // Two-field input always allows 13 characters, which matches the maxDigits value set above
        // for that case.
        if (isTwoField) {
            keypadConfig.setMaxLength(13);
        } else {
            keypadConfig.setMaxLength(maxDigits);
        }

        keypadConfig.setTwoField(isTwoField);
        keypadConfig.setKeypadType(SecurityHelper.decodeString(""));
        keypadConfig.setInputMode(inputMode);
        keypadConfig.setSecureMode(secureMode);
        keypadConfig.setTitle(customTitle);
        keypadConfig.setCustomText(customFont);
        keypadConfig.setCustomText(customCaption);
        keypadConfig.setExtraText(extraData);
        keypadConfig.setScale(textScale);
        keypadConfig.setCancelable(isCancelable);
        keypadConfig.setPlainDataHidden(plainDataHidden);
        keypadConfig.setReady(isReady);

        if (styleRes != 0) {
            keypadConfig.setStyleRes(styleRes);
        }

        if (colorValue != 0) {
            keypadConfig.setColorValue(colorValue);
        }

        if (extraInfo != null) {
            keypadConfig.setExtraInfo(extraInfo);
        }

        if (extraFlags != 0) {
            keypadConfig.setExtraFlags(extraFlags);
        }

        keypadConfig.setLabelMap(extraMap);

        keypadConfig.setExtraKey(extraKey);

        keypadConfig.setKeyLabels(keyLabels);

        keypadConfig.setKeyValues(keyValues);

        keypadConfig.setAllowMulti(allowMulti);

        keypadConfig.setKeypadOption(useKeypadOption);

        // The extended-state flag selects the four-argument layout manager. Otherwise a non-zero
        // spacing extra selects the spacing constructor, and the default constructor is used when
        // spacing is 0.
        if (useExtendedState)
            keyboardState = new KeypadLayoutManager(NFilterNum.this, useExtendedState, keyboardType, keyboardFlags);
        else {
            if (spacing != 0) {
                keyboardState = new KeypadLayoutManager(NFilterNum.this, spacing);
            } else {
                keyboardState = new KeypadLayoutManager(NFilterNum.this);
            }
        }

        int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        int screenSize = keyboardState.getWidth() + keyboardState.getHeight();
        // Initial grid before any orientation is applied: 3x4 in every case, doubled to 6x8 on the
        // xlarge path when isAnimated is false and width plus height exceeds 2080. The layout
        // methods reapply their own grids afterwards.
        if (releaseVersion != 3 && releaseVersion != 4 && releaseVersion != 5
                || !keyboardState.getLayoutType().equals(NFilterIP.decode(""))
                && !keyboardState.getLayoutType().equals(SecurityHelper.decodeString(""))) {
            if (autoOrient && keyboardState.getLayoutType().equals(NFilterIP.decode(""))) {
                keyboardState.setMode(7);
                keyboardState.setGrid(3, 4);
            } else {
                keyboardState.setGrid(3, 4);
            }
        } else {
            keyboardState.setGrid(3, 4);
            if (!isAnimated && screenSize > 2080) {
                keyboardState.setGrid(6, 8);
            }
        }

        screenController = new SecureKeypad(NFilterNum.this,
                packageName,
                keypadConfig
        );

        // If the controller rejects the initial state, creation stops before click listeners and
        // the main view are set up.
        if (!screenController.canProcess(keyboardState))
            return;

        screenController.registerClickListener();

        View mainView = findViewById(getResources().getIdentifier(
                SecurityHelper.decodeString(""), NFilterIP.decode(""),
                packageName));

        // The main container is brought to the front, made visible with a transparent background
        // and made non-clickable, and one of its children is hidden.
        mainView.bringToFront();
        mainView.setVisibility(View.VISIBLE);
        mainView.setBackgroundColor(Color.TRANSPARENT);
        mainView.setClickable(false);
        mainView.findViewById(getResources().getIdentifier(SecurityHelper.decodeString(""), NFilterIP.decode(""), packageName)).setVisibility(View.GONE);

        // Calling this directly with the current configuration builds the keypad view for the
        // first time and applies the matching orientation layout.
        onConfigurationChanged(getResources().getConfiguration());
    }
}
