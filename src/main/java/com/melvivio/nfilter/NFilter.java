/*
 * Drives a secure on-screen keypad for Android: setters store layout, text and encryption options
 * in fields, and each launch copies the current values either into Intent extras for a keypad
 * Activity started for a result, or into a KeypadConfig handed to an NFilterViewLoader that shows
 * the keypad inside the current screen. Launches come from explicit calls, View click and focus
 * listeners, or a WebView URL whose query is parsed into the same settings. Setters must therefore
 * run before the launch they should affect. keypadViewRoot and the two loader fields are the
 * shared state that the close, clear, reset and configuration methods act on.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Debug;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.HeadSetIntentReceiver;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.RecycleUtils;
import com.melvivio.nfilter.util.SecurityHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class NFilter {

    public static final String PARAM_ONE;
    public static final String PARAM_TWO;
    public static final String PARAM_THREE;
    public static final String PARAM_FOUR;
    public static final String PARAM_FIVE;
    public static final String PARAM_SIX = NFilterTO.decode("");
    public static final String PARAM_SEVEN;
    public static final String PARAM_EIGHT;
    public static final String PARAM_NINE;
    public static final String PARAM_TEN;
    public static final String PARAM_ELEVEN;
    public static final String PARAM_TWELVE;
    public static final String PARAM_THIRTEEN;
    public static final String PARAM_FOURTEEN;
    public static final String PARAM_FIFTEEN = StringCodec.decode("");
    public static final String PARAM_SIXTEEN;
    public static final String PARAM_SEVENTEEN;
    public static final String COWORKER_CODE;
    public static final String NFILTER_ACTIVITY_RUN_FAILED_INFO;

    public static boolean debugEnabled;
    /**
     * Filled once by the static initializer; the constructor logs it and getVersion returns it, so
     * every instance reports the same value.
     */
    private static String VERSION;

    // Keypad type codes accepted by onNFilter(View, int, int, String, String, int)
    public static final int KEYPAD_TYPE_CHAR = 200;
    public static final int KEYPAD_TYPE_NUM = 100;

    public static final int FIELD_TWO = 2;
    public static final int FIELD_THREE = 3;
    public static final int FIELD_FOUR = 4;
    public static final int FIELD_FIVE = 5;
    public static final int FIELD_SIX = 6;
    public static final int FIELD_SEVEN = 7;
    public static final int FIELD_EIGHT = 8;
    public static final int DEFAULT_LIMIT = 6;
    public static final int LAYOUT_DEFAULT = 1;

    /**
     * The masking field starts at 1, which equals MASKING_DEFAULT; launches send it to the keypad
     * Activity as text, not as an int.
     */
    public static final int MASKING_NON = 0;
    public static final int MASKING_DEFAULT = 1;
    public static final int MASKING_ALL = 2;
    public static final int MASKING_ID = 4;
    public static final int MASKING_ONE_FIELD_ID = 5;
    public static final int CANCELED = 110;

    public static final int PAD_OPTION_1 = 1;
    public static final int PAD_OPTION_2 = 2;

    public static final int VIEW_NOT_FOUND = 950;
    public static final int REPLACE_CLICK = 1000;
    public static final int PUBLIC_KEY_IS_INVALID = 990;
    public static final int INTERNET_PERMISSION_DENIED = 985;
    public static final int NOT_MATCHED_SIZE = 980;

    public static final int KEY_0 = 0;
    public static final int KEY_1 = 1;
    public static final int KEY_2 = 2;
    public static final int KEY_3 = 3;
    public static final int KEY_4 = 4;
    public static final int KEY_5 = 5;
    public static final int KEY_6 = 6;
    public static final int KEY_7 = 7;
    public static final int KEY_8 = 8;
    public static final int KEY_9 = 9;

    public static final int ALPHA_ALL = 0;
    public static final int ALPHA_LOWER = 1;
    public static final int ALPHA_UPPER = 2;

    // keypad types
    public static final long KEYPADCHAR = 6868156910171058480L;
    /**
     * Like KEYPADCHAR, these longs act only as identifiers: onViewNFilter and startKeypadActivity
     * compare the requested type with == against them, so callers must pass these exact constants,
     * and any other long matches no branch.
     */
    public static final long KEYPADNUM = -2516352365369848050L;
    public static final long KEYPADSERIALNUM = -2515736638855147762L;
    public static final long KEYPADPINNUM = -5966904678378991858L;
    public static final long CLOSEFOCUS = 203009789166367937L;
    public static final long NEXTFOCUS = 660169175562888022L;
    public static final long PREFOCUS = 7265331176354107495L;
    public static final long DONEFOCUS = -5743565934200411539L;
    /**
     * FUNCTIONBAR_TOGGLE is the initial value of the functionBar field, which is passed unchanged
     * to both the Activity extras and KeypadConfig.
     */
    public static final long FUNCTIONBAR_TOGGLE = 4634733121445232331L;
    public static final long FUNCTIONBAR_A = 2986451623921606016L;

    /**
     * Created lazily by getInstance; the constructor is also public, so separate NFilter objects
     * can exist beside this shared one and keep their own settings.
     */
    private static NFilter instance;
    /**
     * These static fields are shared by every NFilter object: setDescSecond and setIDCardNum write
     * them, resetStaticState clears them, and every launch sends their current values, so a value
     * set for one screen carries into the next until reset.
     */
    private static String descSecond;
    private static String descSecondExtra;
    private static int descSecondSize;
    private static boolean idCardNum;

    private Context context = null;
    /**
     * Stored as bytes in the platform default charset and turned back into a String when put into
     * the Intent, so the round trip uses the same charset.
     */
    private byte[] fieldName = null;
    /**
     * Used only when xmlUrl is null or empty; a non-empty xmlUrl takes priority in every launch
     * and in encryptData.
     */
    private byte[] publicKey = null;
    private String xmlUrl = null;
    private boolean plainNormalDataEnable = false;
    private boolean plainDataEnable = false;
    /**
     * Root of the in-screen keypad, found in the Activity layout or inflated by onViewNFilter and
     * handleKeypadUrl; it stays null until one of them runs and becomes null again after
     * nFilterClear.
     */
    private View keypadViewRoot = null;
    /**
     * Each in-screen show fills one of these two: keypadView when dynamicView is true,
     * keypadDialog otherwise. configurationChanged, deleteOption, resetData and the close methods
     * pick the matching field.
     */
    private NFilterViewLoader keypadDialog = null;
    private NFilterViewLoader keypadView = null;
    /**
     * Every write path caps this at 64 with Math.min, so larger requests become 64; a negative
     * value passes through unchanged.
     */
    private int maxLength = 64;
    private String desc = "";
    private String descColor = null;
    private int descSize = 0;
    private int descSizeMode = 0;
    /**
     * Charset name used by URLDecoder for WebView query values; setEnc and setCharEnc both write
     * it, and an unsupported name leaves each value undecoded.
     */
    private String encoding = StringCodec.decode("");
    private boolean rightField = false;
    private boolean leftField = false;
    private boolean honeycombFullscreen = true;
    private boolean shiftDoubleTap = false;
    private boolean noPadding = false;
    private boolean wifi = false;
    private boolean wifiEnabled = false;
    private boolean supportsScreenSmallScreens = true;
    private boolean supportsScreenLargeScreens = true;
    private boolean supportsAnyDensity = true;
    private boolean customDisplay = false;
    private boolean customLogoLayout = false;
    public String customEditViewLayout = "";
    /**
     * Written by setCharKeyMode and also by startKeypadActivity whenever its limitbyte argument is
     * positive.
     */
    private int charKeyMode = 0;
    private int masking = 1;
    private boolean localeEnable = false;
    private boolean droidx = false;
    private String customButtonText = null;
    private int buttonHeight = 10;
    private String fontName = "";
    private int padOption = 1;
    /**
     * Starts true, so the first focus gain seen by the listener from setOnNFilter does not open
     * the keypad; both listeners then set it to false.
     */
    private boolean fakeFocus = true;
    private String backgroundColor = null;
    private String backgroundKeyPadColor = null;
    private int editViewSize = 0;
    private int editViewHeight = 0;
    private int gravity = Gravity.LEFT;
    private int maxKeyPadHeight = 0;
    private int marginHeight = 0;
    private boolean dynamicCustomLogo = false;
    private Bitmap nfLogo = null;
    private long functionBar = FUNCTIONBAR_TOGGLE;
    private boolean focusable = false;
    private boolean shiftNumber = false;
    private boolean asciiMode = false;
    private String serialNumberParam = "";
    private boolean parentViewClickable = false;
    private boolean viewTopLayoutable = true;
    private boolean okCancelChange = false;
    private boolean bottomDoneButtonVisible = true;
    private boolean bottomReplaceButtonVisible = true;
    private boolean bottomDeleteVisible = true;
    private boolean bottonDeleteButtonChange = false;
    private boolean backgroundClickClose = false;
    private String locale = null;
    private boolean customDisplaySizeFlag = false;
    private int customDisplayWidth = 0;
    private int customDisplayHeight = 0;
    private String rootLayoutName = "";
    private int addToolTipYPos = 0;
    private boolean originalKeyPad = false;
    private String okButtonParam = null;
    private String cancelButtonParam = null;
    private String editTextParam = null;
    private String numPadBackground = null;
    private int numKeyPadButtonHeight = 0;
    private String numPadSrc = null;
    private boolean usingRootLinearLayout = false;
    private boolean customTopToolbar = false;
    private int topToolbarHeight = 0;
    private String preButtonLayout = null;
    private String nextButtonLayout = null;
    private String doneButtonLayout = null;
    /**
     * Only ever set to true in this class, by the two dynamic-view methods, so after one dynamic
     * call every later in-screen show also inflates a detached view and fills keypadView instead
     * of keypadDialog.
     */
    private boolean dynamicView = false;
    private int charKeyPadButtonHeight = 0;
    /**
     * Pixel width computed by setCustomKeypadWidth from a percentage of the real display width; it
     * goes only into the Activity extras.
     */
    private int keypadWidthPx = 0;
    private int customKeypadWidth = 0;
    private int keypadWidth = 0;
    private int keypadHeight = 0;
    private int keypadThird = 0;
    private int[] keypadPositions = null;
    private int keypadWidthOption = 1;
    private boolean anyDensity = true;
    private boolean showPopup = true;
    private boolean supportCertKeypad = false;
    private String emptyClipDataMessage = null;
    private boolean fakeButtonPress = false;
    /**
     * Fraction used for the number pad height; setNumPadHeight accepts only 0.25 to 0.5, and the
     * default 0.4 lies inside that range.
     */
    private float numPadHeight = 0.4F;
    private int bezelSize = 0;
    private int bezelColor = Color.parseColor(NFilterTO.decode(""));
    private int numKeyPadBackgroundColor = Color.parseColor(StringCodec.decode(""));
    private String emptyButtonRes = null;
    private HashMap<Integer, String> foregroundDrawableNames = null;
    private String backgroundDrawableName = null;
    /**
     * Two slots, normal then pressed, filled by setReplaceButtonDrawableSet; the delete set below
     * follows the same order.
     */
    private String[] replaceButtonDrawables = new String[2];
    private String[] deleteButtonDrawables = new String[2];
    private boolean noSound = false;
    private boolean toolTipVisible = true;
    private boolean useTalkbackViaSpeaker = false;
    private boolean activityForXml = true;
    private boolean useSerialNumBottomSpecialKey = false;
    private boolean useLastSpaceMarking = false;
    private boolean useResetInit = true;
    private String doneButtonDescription = null;
    private boolean keyDisabled = false;
    private View parentView = null;
    private String titleText = NFilterTO.decode("");
    public NFilterOnClickListener onClickListener = null;
    /**
     * Replaced by a new NFilterIP on each encryptData call; encodeDigit reads it, so encodeDigit
     * only works after encryptData has set it up.
     */
    public NFilterIP cipher = null;
    /**
     * new Handler() binds to the Looper of the constructing thread, so NFilter must be built on a
     * thread with a Looper, normally the main thread; the keyboard-hiding runnables posted by the
     * URL handlers run there.
     */
    private Handler handler = new Handler();

    static {
        // Fills the string constants from the two decode helpers and sets the static state to the
        // same defaults that resetStaticState later restores.
        PARAM_FOUR = NFilterTO.decode("");
        PARAM_EIGHT = StringCodec.decode("");
        PARAM_FIVE = NFilterTO.decode("");
        PARAM_THREE = StringCodec.decode("");
        PARAM_THIRTEEN = NFilterTO.decode("");
        PARAM_TEN = StringCodec.decode("");
        PARAM_ONE = NFilterTO.decode("");
        PARAM_SEVEN = StringCodec.decode("");
        PARAM_NINE = NFilterTO.decode("");
        PARAM_ELEVEN = StringCodec.decode("");
        PARAM_TWO = NFilterTO.decode("");
        PARAM_SIXTEEN = StringCodec.decode("");
        PARAM_TWELVE = NFilterTO.decode("");
        PARAM_SEVENTEEN = StringCodec.decode("");
        COWORKER_CODE = NFilterTO.decode("");
        NFILTER_ACTIVITY_RUN_FAILED_INFO = StringCodec.decode("");
        PARAM_FOURTEEN = NFilterTO.decode("");
        instance = null;
        VERSION = StringCodec.decode("");
        debugEnabled = false;
        descSecond = "";
        descSecondExtra = null;
        descSecondSize = 0;
        idCardNum = false;
    }

    public void setSupportsAnyDensity(boolean supportsAnyDensity) {
        this.supportsAnyDensity = supportsAnyDensity;
    }

    public void setCustomKeypadWidthWithPosition(int customKeypadWidth, int keypadWidth, int keypadHeight, int keypadThird,
            int[] keypadPositions) throws IllegalArgumentException {
        // Percent must be 1 to 100, otherwise IllegalArgumentException is thrown and nothing is
        // stored; within range, zero sizes and a null positions array leave the earlier values in
        // place, e.g. (50, 0, 300, 0, null) sets only customKeypadWidth=50 and keypadHeight=300.
        if (customKeypadWidth > 0 && customKeypadWidth < 101) {
            this.customKeypadWidth = customKeypadWidth;
            if (keypadWidth != 0) {
                this.keypadWidth = keypadWidth;
            }
            if (keypadHeight != 0) {
                this.keypadHeight = keypadHeight;
            }
            if (keypadThird != 0) {
                this.keypadThird = keypadThird;
            }
            if (keypadPositions != null) {
                this.keypadPositions = keypadPositions;
            }
            return;
        }
        throw new IllegalArgumentException(StringCodec.decode(""));
    }

    // 일련번호 정보 셋팅
    public void setSerialNumber8EditView(int editViewFieldNumber, int def, int foc) {
        // Joins the field number, default and focus values into one string with separators from
        // the decode helpers; it is sent unparsed as an Activity extra, so the keypad Activity
        // must split it the same way.
        serialNumberParam = NFilterTO.decode("") + ""
                + editViewFieldNumber
                + StringCodec.decode("") + ""
                + def + NFilterTO.decode("")
                + foc;
    }

    public boolean isActivityForXml() {
        return activityForXml;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setBackGroundDrawableName(String backgroundDrawableName) {
        this.backgroundDrawableName = backgroundDrawableName;
    }

    /**
     * The context is kept for resource lookups, dp conversions and launches; launches cast it to
     * Activity, so it must be an Activity for onNFilter and the URL methods to work.
     */
    public NFilter(Context context) {
        this.context = context;

        // Logs the version and the native heap size, free and allocated bytes from
        // android.os.Debug at construction.
        NFilterLOG.i(StringCodec.decode(""), NFilterTO.decode(""));
        NFilterLOG.i(StringCodec.decode(""), NFilterTO.decode("") + VERSION);
        NFilterLOG.i(StringCodec.decode(""), NFilterTO.decode("") + Debug.getNativeHeapSize());
        NFilterLOG.i(StringCodec.decode(""), NFilterTO.decode("") + Debug.getNativeHeapFreeSize());
        NFilterLOG.i(StringCodec.decode(""), NFilterTO.decode("") + Debug.getNativeHeapAllocatedSize());
        // Field initializers have already run, so locale is still null here and this always fills
        // it with the display language of the device configuration.
        if (locale == null || locale.trim().equals(""))
            this.locale = context.getResources().getConfiguration().locale.getDisplayLanguage();
    }

    /**
     * Returns false when a visible keypad was found and handled, true when there was nothing
     * visible to close, so a caller such as a back-key handler can fall back to its own behaviour
     * on true.
     */
    public boolean nFilterClose(int visibility) {
        // 키패드가 보여지는 상태이면
        if (keypadViewRoot != null && keypadViewRoot.getVisibility() == View.VISIBLE) {
            // GONE hides the root and tears down the dialog loader with hide then close;
            // keypadView is only dropped, without hide, and keypadViewRoot itself is kept for
            // reuse.
            if (visibility == View.GONE) {
                keypadViewRoot.setVisibility(View.GONE);
                if (keypadDialog != null) {
                    keypadDialog.hide();
                    keypadDialog.close();
                    keypadDialog = null;
                }
                if (keypadView != null) {
                    keypadView = null;
                }
            } else if (visibility == View.INVISIBLE) {
                // INVISIBLE only hides the root; both loaders stay alive, and a VISIBLE argument
                // changes nothing but still returns false.
                keypadViewRoot.setVisibility(visibility);
            }
            return false;
        }
        return true;
    }

    @Deprecated
    public void setDynamicCustomLogoLayout(boolean dynamicCustomLogo) {
        // Turning on the dynamic logo also forces customLogoLayout on, so both flags travel
        // together in the launch extras.
        setCustomLogoLayout(true);
        this.dynamicCustomLogo = dynamicCustomLogo;
    }

    public void setFieldName(String fieldName) {
        // Uses the platform default charset; a null name throws NullPointerException here.
        this.fieldName = fieldName.getBytes();
    }

    public void setHoneycombFullscreen(boolean honeycombFullscreen) {
        this.honeycombFullscreen = honeycombFullscreen;
    }

    // 부모 액티비티로 돌아갈때 호출
    public void finish() {
        // The same Intent goes to both the global and the local broadcast channel, so a receiver
        // registered on either one gets the finish signal.
        Intent finishIntent = new Intent(StringCodec.decode(""));
        context.sendBroadcast(finishIntent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(finishIntent);
    }

    public void setBottomDoneButtonVisible(boolean visible) {
        this.bottomDoneButtonVisible = visible;
    }

    @Deprecated
    public void nFilterVisibility(int visibility) {
        // For GONE the in-screen keypadView is hidden as well; unlike nFilterClose, neither loader
        // reference is released.
        if (keypadViewRoot != null) {
            if (visibility == View.GONE) {
                if (keypadView != null) keypadView.hide();
            }
            keypadViewRoot.setVisibility(visibility);
        }
    }

    public void setViewTopLayoutable(boolean viewTopLayoutable) {
        this.viewTopLayoutable = viewTopLayoutable;
    }

    // 소프트 키패드 뷰를 리턴하는 메소드
    @Deprecated
    public View onDynamicViewNFilter(long keypadType) {
        // Sets dynamicView first so onViewNFilter inflates a detached layout and stores its loader
        // in keypadView, which the next lines read.
        dynamicView = true;
        onViewNFilter(keypadType);
        // A view inflated with a null parent has no layout params from its XML root, so full width
        // and height are set here before the caller attaches it.
        keypadView.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return keypadView.getView();
    }

    public void setUsingRootLinearLayout(boolean usingRootLinearLayout) {
        this.usingRootLinearLayout = usingRootLinearLayout;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCharKeyPadButtonHeight(int keypadButtonHeightDP) {
        // The dp to pixel conversion runs now, with the current context, so context must be set
        // and the stored pixels do not follow later density changes; the other DP setters work the
        // same way.
        this.charKeyPadButtonHeight = (int) NFilterUtils.convertDpToPixel(keypadButtonHeightDP, context);
    }

    @Deprecated
    public void setMaxKeyPadHeight(int maxKeyPadHeightDP) {
        this.maxKeyPadHeight = (int) NFilterUtils.convertDpToPixel(maxKeyPadHeightDP, context);
    }

    @Deprecated
    public void setLeftField(boolean leftField) {
        this.leftField = leftField;
    }

    @Deprecated
    public void onNFilter(View v, long mType, String name, int len, String desc, String enc, int limit, boolean isEditable, int masking, int requestCode) {
        // len is turned into text because startKeypadActivity parses it back to an int and caps it
        // at 64.
        this.startKeypadActivity(v, mType, name, len + "", desc, enc, limit, isEditable, false, masking, requestCode);
    }

    @Deprecated
    public void setOnClick(View v, long mType, int limitLength, String desc, String enc, int requestCode) {
        // A null field name and limitbyte 0 leave the stored field name and charKeyMode untouched
        // in startKeypadActivity.
        setOnClick(v, mType, null, limitLength, desc, enc, 0, requestCode);
    }

    public void replacePincode() {
        try {
            // Looks the button up by resource name inside keypadViewRoot and clicks it
            // programmatically; a missing root or lookup failure ends in the catch, which only
            // prints the stack trace.
            View replace = keypadViewRoot.findViewById(keypadViewRoot.getResources().getIdentifier(NFilterTO.decode(""), StringCodec.decode(""), context.getPackageName()));
            if (replace == null)
                return;
            replace.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void setOnNFilter(View v, int mType, int limitLength, String desc, String enc, int limitbyte, int requestCode) {
        // Passes null for the field name, so the name stored earlier by setFieldName is reused by
        // each launch.
        setOnNFilter(v, mType, null, limitLength, desc, enc, limitbyte, true, false, requestCode);
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    @Deprecated
    public void setCustomDisplaySize(boolean customDisplaySizeFlag, int customDisplayWidth, int customDisplayHeight) {
        this.customDisplaySizeFlag = customDisplaySizeFlag;
        this.customDisplayWidth = customDisplayWidth;
        this.customDisplayHeight = customDisplayHeight;
    }

    public void setAnyDensity(boolean anyDensity) {
        this.anyDensity = anyDensity;
    }

    public void setEmptyButtonRes(String emptyButtonRes) {
        this.emptyButtonRes = emptyButtonRes;
    }

    public void setCancelButtnParam(int ok, int cancel) {
        // The two values are joined into one string with a separator from the decode helper and
        // sent as text; setOkButtnParam builds okButtonParam the same way.
        this.cancelButtonParam = ok + NFilterTO.decode("") + cancel;
    }

    // Picks a logo scale bucket from the sum and height of the real display size
    private int getDisplayBucket() {
        int result;

        // Uses the real display size including system bars, so the bucket depends on the full
        // panel rather than the app window.
        int[] realDisplaySize = NFilterUtils.getRealDisplaySize(context);
        int width = realDisplaySize[0];
        int height = realDisplaySize[1];

        // Width plus height selects a group and height then splits it, e.g. 480x800 gives 1280 and
        // height 800, bucket 3, while 800x480 gives 1280 and height 480, bucket 4.
        int displaySizeKey = width + height;

        switch (displaySizeKey) {
            case 800:
                if (height == 480) {
                    result = 1;
                } else {
                    result = 2;
                }
                break;
            case 1280:
                if (height == 800) {
                    result = 3;
                } else {
                    result = 4;
                }
                break;
            case 1624:
                if (height == 1024) {
                    result = 5;
                } else {
                    result = 6;
                }
                break;
            case 1792:
                if (height == 1024) {
                    result = 7;
                } else {
                    result = 8;
                }
                break;
            case 2000:
                if (height == 1280) {
                    result = 9;
                } else {
                    result = 10;
                }
                break;
            case 2080:
                if (height == 1280) {
                    result = 11;
                } else {
                    result = 12;
                }
                break;
            case 3000:
                if (height == 1920) {
                    result = 13;
                } else {
                    result = 14;
                }
                break;
            // Any size pair not listed, such as 1440x2560 with sum 4000, lands in bucket 15, for
            // which scaleLogoForDisplay keeps the logo unscaled.
            default:
                result = 15;
        }
        return result;
    }

    // Parses the keypad request from a web page url and shows the keypad view
    private boolean handleKeypadUrl(WebView webView, String url, int requestCode) {
        // Closing first hides a keypad that is still visible before a new configuration replaces
        // the loaders.
        if (keypadViewRoot != null) nFilterClose(View.GONE);
        // Requires the stored context to be an Activity; any other Context throws
        // ClassCastException here.
        LayoutInflater inflater = (LayoutInflater) ((Activity) context).getSystemService(StringCodec.decode(""));
        boolean handled = false;
        // Only the last path segment is examined, so everything up to and including the final
        // slash is ignored.
        String data = url.substring(url.lastIndexOf('/') + 1);

        if (data.startsWith(NFilterTO.decode(""))) {
            // Takes the text after the last question mark; without one, lastIndexOf gives -1 and
            // the whole segment is used as the query.
            String query = data.substring(data.lastIndexOf('?') + 1);
            String[] values = query.split(StringCodec.decode(""));
            String onFocusChange = "";
            String function = "";
            String keyArgs = "";
            String maxLengthArgs = "";
            // Each pair is recognised by its key prefix and the value is taken after the last
            // equals sign; a key that matches none of the prefixes is skipped.
            for (int i = 0; i < values.length; i++) {
                if (values[i].startsWith(NFilterTO.decode(""))) {
                    onFocusChange = values[i].substring(values[i].lastIndexOf('=') + 1);
                } else if (values[i].startsWith(StringCodec.decode(""))) {
                    function = values[i].substring(values[i].lastIndexOf('=') + 1);
                } else if (values[i].startsWith(NFilterTO.decode(""))) {
                    keyArgs = values[i].substring(values[i].lastIndexOf('=') + 1);
                    try {
                        // If the charset name is unsupported, keyArgs keeps its raw, still encoded
                        // form.
                        keyArgs = URLDecoder.decode(keyArgs, encoding);
                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (values[i].startsWith(StringCodec.decode(""))) {
                    maxLengthArgs = values[i].substring(values[i].lastIndexOf('=') + 1);
                } else if (values[i].startsWith(NFilterTO.decode(""))) {
                    String paramValue = values[i].substring(values[i].lastIndexOf('=') + 1);
                    try {
                        URLDecoder.decode(paramValue, encoding);
                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (values[i].startsWith(StringCodec.decode(""))) {
                    String paramValue = values[i].substring(values[i].lastIndexOf('=') + 1);
                    try {
                        URLDecoder.decode(paramValue, encoding);
                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (values[i].startsWith(NFilterTO.decode(""))) {
                    String paramValue = values[i].substring(values[i].lastIndexOf('=') + 1);
                    try {
                        URLDecoder.decode(paramValue, encoding);
                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (values[i].startsWith(StringCodec.decode(""))) {
                    String paramValue = values[i].substring(values[i].lastIndexOf('=') + 1);
                    try {
                        URLDecoder.decode(paramValue, encoding);
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
            // A new KeypadConfig is filled on every call, so nothing from an earlier keypad
            // configuration carries over except through the NFilter fields.
            KeypadConfig kc = new KeypadConfig();
            kc.setFieldName(keyArgs.getBytes());
            kc.setPlainNormalDataEnable(plainNormalDataEnable);
            kc.setPlainDataEnable(plainDataEnable);

            // A non-empty xmlUrl wins over publicKey; only one of the two is put into the config.
            if (xmlUrl != null && !xmlUrl.equals("")) kc.setXmlUrl(xmlUrl);
            else kc.setPublicKey(publicKey);

            kc.setButtonHeight(buttonHeight);
            // maxLengthArgs starts as an empty string, so a URL without the length parameter makes
            // parseInt throw NumberFormatException; a present value is capped at 64.
            kc.setMaxLength(Math.min(Integer.parseInt(maxLengthArgs), 64));

            // Only when the focus value matches is the keyboard hidden, the keypad type set and
            // keypadViewRoot located; otherwise the config keeps no type and the previous
            // keypadViewRoot is reused.
            if (onFocusChange.equals(NFilterTO.decode(""))) {
                // Posting at the front of the queue makes the system soft keyboard hide before
                // other pending messages on the handler thread, ahead of the keypad being shown.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getContext(NFilter.this).getSystemService(KeypadConfig.decode(""));
                        imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });

                if (function.equals(StringCodec.decode(""))) {
                    kc.setKeypadType(KEYPADNUM);
                    kc.setNumPadBackground(numPadBackground);
                    kc.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
                    kc.setNumPadSrc(numPadSrc);
                    kc.setNumPadHeight(numPadHeight);
                    kc.setBezel(bezelSize, bezelColor);

                    // A dynamic view is inflated detached, while the normal path expects the
                    // layout resource to be part of the current Activity content and returns null
                    // from findViewById if it is not.
                    if (dynamicView) {
                        keypadViewRoot = inflater.inflate(context.getResources().getIdentifier(NFilterTO.decode(""), StringCodec.decode(""), context.getPackageName()), null);
                    } else {
                        keypadViewRoot = ((Activity) context).findViewById(context.getResources().getIdentifier(NFilterTO.decode(""), StringCodec.decode(""), context.getPackageName()));
                    }

                } else if (function.equals(NFilterTO.decode(""))) {
                    kc.setKeypadType(KEYPADSERIALNUM);
                    kc.setNumPadBackground(numPadBackground);
                    kc.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
                    kc.setNumPadSrc(numPadSrc);
                    kc.setNumPadHeight(numPadHeight);
                    kc.setBezel(bezelSize, bezelColor);
                    kc.setNumKeyPadBackgroundColor(numKeyPadBackgroundColor);
                    kc.setEmptyButtonRes(emptyButtonRes);

                    if (dynamicView) {
                        keypadViewRoot = inflater.inflate(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()), null);
                    } else {
                        keypadViewRoot = ((Activity) context).findViewById(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()));
                    }
                } else if (function.equals(StringCodec.decode(""))) {
                    kc.setCharKeyMode(charKeyMode);
                    kc.setKeypadType(KEYPADCHAR);
                    kc.setPadOption(padOption);
                    kc.setShiftDoubleTap(shiftDoubleTap);
                    kc.setFunctionBar(functionBar);
                    kc.setShiftNumber(shiftNumber);
                    kc.setSupportCertKeypad(supportCertKeypad);
                    kc.setAsciiMode(asciiMode);
                    kc.setAddToolTipYPos(addToolTipYPos);
                    kc.setCharKeyPadButtonHeight(charKeyPadButtonHeight);
                    kc.setNumKeyPadBackgroundColor(numKeyPadBackgroundColor);

                    if (dynamicView) {
                        keypadViewRoot = inflater.inflate(context.getResources().getIdentifier(NFilterTO.decode(""), StringCodec.decode(""), context.getPackageName()), null);
                    } else {
                        keypadViewRoot = ((Activity) context).findViewById(context.getResources().getIdentifier(NFilterTO.decode(""), StringCodec.decode(""), context.getPackageName()));
                    }
                }
            }

            // The options below apply whatever keypad type was chosen, copying the current field
            // values at this moment.
            kc.setUseTalkbackViaSpeaker(useTalkbackViaSpeaker);
            kc.setNoPadding(noPadding);
            kc.setParentViewClickable(parentViewClickable);
            kc.setViewTopLayoutable(viewTopLayoutable);
            kc.setBottomDoneButtonVisible(bottomDoneButtonVisible);
            kc.setBottomDeleteButtonVisible(bottomDeleteVisible);
            kc.setBottonDeleteButtonChange(bottonDeleteButtonChange);
            kc.setBottomReplaceButtonVisible(bottomReplaceButtonVisible);
            kc.setOkCancelChange(okCancelChange);
            kc.setBackgroundClickClose(backgroundClickClose);
            kc.setLanguage(locale);
            kc.setCustomDisplaySize(customDisplaySizeFlag);
            kc.setCustomDisplayWidth(customDisplayWidth);
            kc.setCustomDisplayHeight(customDisplayHeight);
            kc.setRootLayoutName(rootLayoutName);
            kc.setOriginalKeyPad(originalKeyPad);

            kc.setUsingRootLinearLayout(usingRootLinearLayout);
            kc.setCustomTopToolbar(customTopToolbar);
            kc.setDoneButtonLayout(doneButtonLayout);
            kc.setPreButtonLayout(preButtonLayout);
            kc.setNextButtonLayout(nextButtonLayout);
            kc.setTopToolbarHeight(topToolbarHeight);
            kc.setAnyDensity(anyDensity);
            kc.setShowPopup(showPopup);
            kc.setCustomKeypadWidth(customKeypadWidth);
            kc.setKeypadWidth(keypadWidth);
            kc.setKeypadHeight(keypadHeight);
            kc.setKeypadThird(keypadThird);
            kc.setKeypadPositions(keypadPositions);
            kc.setEmptyClipDataMessage(emptyClipDataMessage);
            kc.setFakeButtonPress(fakeButtonPress);
            // keypadViewRoot may be null here if findViewById did not find the layout or no type
            // branch ran.
            kc.setKeypadView(keypadViewRoot);
            kc.setClickListener(onClickListener);

            // Zero means not set, so the config keeps its own default height and margin unless a
            // setter stored a value.
            if (maxKeyPadHeight != 0) {
                kc.setMaxKeyPadHeight(maxKeyPadHeight);
            }
            if (marginHeight != 0) {
                kc.setMarginHeight(marginHeight);
            }

            kc.setForegroundDrawableNames(foregroundDrawableNames);
            kc.setBackgroundDrawableName(backgroundDrawableName);
            kc.setReplaceButtonDrawables(replaceButtonDrawables);
            kc.setDeleteButtonDrawables(deleteButtonDrawables);
            kc.setNoSound(noSound);
            kc.setToolTipVisible(toolTipVisible);
            kc.setUseResetInit(useResetInit);
            kc.setDoneButtonDescription(doneButtonDescription);

            // Building the loader is the step that uses the config; its view is read later through
            // keypadView.getView() in the dynamic path.
            if (dynamicView)
                keypadView = new NFilterViewLoader(context, kc);
            else
                keypadDialog = new NFilterViewLoader(context, kc);

            // True only means the URL had the keypad prefix; it says nothing about whether a type
            // branch matched.
            handled = true;
        }
        return handled;
    }

    public void setCustomTopToolbar(boolean customTopToolbar) {
        this.customTopToolbar = customTopToolbar;
    }

    public void setFunctionBar(long functionBar) {
        this.functionBar = functionBar;
    }

    public void setBackgroundClickClose(boolean backgroundClickClose) {
        this.backgroundClickClose = backgroundClickClose;
    }

    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    public View getParentView() {
        return parentView;
    }

    // Accepts heights between 0.25 and 0.5 only
    public void setNumPadHeight(float numPadHeight) {
        // Values outside 0.25 to 0.5 are silently ignored, e.g. 0.6 leaves the previous height,
        // 0.4 by default, in place.
        if (!(numPadHeight > 0.5F) && !(numPadHeight < 0.25F)) {
            this.numPadHeight = numPadHeight;
        }
    }

    public void setEnc(String enc) {
        this.encoding = enc;
    }

    public void nFilterClear() {
        if (keypadViewRoot != null) {
            // Everything here runs only when keypadViewRoot exists; without it, even context is
            // left set.
            if (keypadDialog != null) {
                keypadDialog.hide();
                keypadDialog.release();
                keypadDialog = null;
            }
            if (keypadView != null) {
                keypadView.hide();
                keypadView = null;
            }
            if (keypadViewRoot.getDrawingCache() != null) {
                keypadViewRoot.destroyDrawingCache();
            }
            // The root is passed to RecycleUtils.recursiveRecycle and then detached from its
            // parent so the hierarchy no longer holds it.
            RecycleUtils.recursiveRecycle(keypadViewRoot);
            ViewGroup parent = (ViewGroup) keypadViewRoot.getParent();
            if (parent != null) {
                parent.removeView(keypadViewRoot);
            }
            keypadViewRoot = null;
            // After this, every method that uses context, such as the dp setters and launches,
            // throws until setCurrActivity supplies a new one.
            context = null;
        }
    }

    private boolean hasResource(String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so any positive
        // id means present.
        if (context.getResources().getIdentifier(name, NFilterTO.decode(""), context.getPackageName()) > 0) {
            return true;
        }
        return false;
    }

    public void setToolTipVisible(boolean tooltip) {
        this.toolTipVisible = tooltip;
    }

    public void setActivityForXml(boolean activityForXml) {
        this.activityForXml = activityForXml;
    }

    public void setCurrActivity(Context activityContext) {
        // Replaces the stored context, e.g. when the singleton from getInstance moves to another
        // Activity or after nFilterClear nulled it.
        context = activityContext;
    }

    public void setPreButtonLayout(int width, int height) {
        // Width and height are converted to pixels now and joined into one string;
        // setNextButtonLayout and setDoneButtonLayout follow the same format.
        preButtonLayout = (int) NFilterUtils.convertDpToPixel(width, context) + StringCodec.decode("") + (int) NFilterUtils.convertDpToPixel(height, context);
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    // 평문 데이터 반환 여부
    public void setPlainDataEnable(boolean plainDataEnable) {
        this.plainDataEnable = plainDataEnable;
    }

    public void setXmlURL(String xmlUrl) {
        // A null argument is ignored, so a URL once set can be switched off only with an empty
        // string, which makes launches fall back to publicKey.
        if (xmlUrl != null)
            this.xmlUrl = xmlUrl;
    }

    @Deprecated
    public View setOnDynamicViewNFilter(WebView webView, String url, int requestCode) {
        // keypadView is assigned only when the URL matches the keypad prefix; otherwise this
        // returns the view of an earlier dynamic keypad, or throws NullPointerException if there
        // was none.
        dynamicView = true;
        handleKeypadUrl(webView, url, requestCode);
        return keypadView.getView();
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public void setIDCardNum(boolean idCardNum) {
        // Writes a static field, so the flag applies to every NFilter object until
        // resetStaticState.
        NFilter.idCardNum = idCardNum;
    }

    public void setShiftDoubleTap(boolean shiftDoubleTap) {
        this.shiftDoubleTap = shiftDoubleTap;
    }

    public boolean setOnNFilter(WebView webView, String url, int requestCode) {
        // Returns true when the URL was handled or had the keypad prefix, which a WebView URL
        // handler can use to stop normal loading.
        return launchKeypadFromUrl(webView, url, requestCode);
    }

    @Deprecated
    public void onNFilter(View v, long mType, String name, int len, String desc, String enc, int limit, boolean isEditable, int masking) {
        this.startKeypadActivity(v, mType, name, len + "", desc, enc, limit, isEditable, false, -1, masking);
    }

    public void setOkCancelChange(boolean okCancelChange) {
        this.okCancelChange = okCancelChange;
    }

    @Deprecated
    public void setOnClick(View v, long mType, String fieldName, int limitLength, String desc, String enc, int limitbyte, int requestCode) {
        // Replaces any click listener already on the view; each click resets fakeFocus and
        // launches through the static wrapper.
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NFilter.setFakeFocus(NFilter.this, false);
                // Launches with isEditable false and masking 1, overriding the stored masking for
                // this and later launches.
                NFilter.startKeypadActivity(NFilter.this, v, mType, fieldName, limitLength + "", desc, enc, limitbyte, false, false, 1, requestCode);
            }
        });
    }

    @Deprecated
    public void setASCII(boolean ascii) {
        this.asciiMode = ascii;
    }

    @Deprecated
    public void setRootLayoutName(String rootLayoutName) {
        this.rootLayoutName = rootLayoutName;
    }

    public void setBottomReplaceButtonVisible(boolean visible) {
        this.bottomReplaceButtonVisible = visible;
    }

    @Deprecated
    public void setAddToolTipYPos(int addToolTipYPos) {
        this.addToolTipYPos = addToolTipYPos;
    }

    private String encryptData(String mode, byte[] data) {
        // A fresh cipher per call means every result uses its own key exchange and permutation.
        cipher = new NFilterIP(null);
        String xmlUrl = this.xmlUrl;

        if (this.xmlUrl != null && !xmlUrl.equals("")) {
            // When the key exchange with the xmlUrl server fails, the result is an empty string
            // and nothing is encrypted.
            if (!cipher.ECDHProtocol(xmlUrl)) return "";
            cipher.Rensponder();
        } else {
            // The publicKey bytes are turned back into a String with the default charset;
            // publicKey must have been set, since new String of a null array throws.
            cipher.setServerPublicKey(new String(publicKey));
            cipher.Rensponder();
        }

        // keyTable holds ten entries; the loop assumes GenPermutation returns at most ten bytes.
        byte[] keyBytes = cipher.GenPermutation(10);
        int[] keyTable = new int[10];

        for (int i = 0; i < keyBytes.length; i++) {
            // Masking with 0xff turns each signed byte into 0 to 255, e.g. byte -3 becomes 253.
            keyTable[i] = keyBytes[i] & 0xff;
        }
        String encoded = "";

        // Digit mode replaces each digit by its position in the key table before encryption; the
        // other mode encrypts the bytes as given.
        if (mode.equals(NFilterTO.decode(""))) {
            // each digit is replaced by its position in the key table before encryption
            for (int i = 0, len = data.length; i < len; i++) {
                // Each byte is read as a one-character string, so data must hold ASCII digits
                // only; any other character makes parseInt throw NumberFormatException.
                String digit = new String(data, i, 1);
                // E.g. with keyTable {4, 0, 7, ...}, digit 7 sits at index 2, so encodeDigit(2) is
                // appended; a digit absent from the table gives index -1.
                encoded = encoded + encodeDigit(indexOfValue(keyTable, Integer.parseInt(digit)));
            }

            // The text from GetPublicKey is put directly in front of the encrypted text, with no
            // separator between them.
            return cipher.GetPublicKey() + cipher.encrypt(encoded.getBytes());

        } else if (mode.equals(StringCodec.decode(""))) {
            return cipher.GetPublicKey() + cipher.encrypt(data);
        }
        // A mode that matches neither branch gives an empty string, the same result as a failed
        // key exchange.
        return "";
    }

    public void deleteOption() {
        // Only the dialog loader is asked; in dynamic-view mode nothing happens.
        if (keypadDialog != null)
            keypadDialog.deleteOption();
    }

    @Deprecated
    public void setCharEnc(String enc) {
        this.encoding = enc;
    }

    @Deprecated
    public void setBackgroundKeyPadColor(String backgroundKeyPadColor) {
        this.backgroundKeyPadColor = backgroundKeyPadColor;
    }

    public static boolean setFakeFocus(NFilter filter, boolean fakeFocus) {
        // Returns the value it stored so listener code can set and test in one expression.
        filter.fakeFocus = fakeFocus;
        return fakeFocus;
    }

    @Deprecated
    public void onNFilter(View v, long mType, String name, int len, String desc, String enc, int limit, int masking, int requestCode) {
        this.startKeypadActivity(v, mType, name, len + "", desc, enc, limit, true, false, masking, requestCode);
    }

    @Deprecated
    public void setCustomLogoLayout(boolean customLogoLayout) {
        this.customLogoLayout = customLogoLayout;
    }

    public void setLocaleEnable(boolean localeEnable) {
        this.localeEnable = localeEnable;
    }

    public void setBezelSizeWithColor(float bezelSizeDP, String bezelColor) {
        this.bezelSize = (int) NFilterUtils.convertDpToPixel(bezelSizeDP, context);
        // Color.parseColor throws IllegalArgumentException for an unknown colour string, leaving
        // bezelColor unchanged while bezelSize is already updated.
        this.bezelColor = Color.parseColor(bezelColor);
    }

    public String getLocalEncdata(String enc, byte[] data) {
        // A null mode or data returns an empty string before any cipher is created.
        if (enc == null || data == null) return "";
        return encryptData(enc, data);
    }

    public void setCustomKeypadWidth(int percent, int keypadWidth, int keypadHeight, int keypadWidthOption) throws IllegalArgumentException {
        if (percent > 0 && percent < 101) {
            // E.g. a real display width of 1080 and percent 50 gives 1080 * 50 / 100 = 540 pixels.
            this.keypadWidthPx = (int) ((float) NFilterUtils.getRealDisplaySize(context)[0] * percent / 100.0F);
            if (keypadWidth != 0) {
                this.keypadWidth = keypadWidth;
            }
            if (keypadHeight != 0) {
                this.keypadHeight = keypadHeight;
            }
            if (keypadWidthOption != 0) {
                // Zero leaves the earlier option in place; the field starts at 1.
                this.keypadWidthOption = keypadWidthOption;
            }
            return;
        }
        throw new IllegalArgumentException(NFilterTO.decode(""));
    }

    public void setShiftNumber(boolean shiftNumber) {
        this.shiftNumber = shiftNumber;
    }

    @Deprecated
    public void setButtonHeight(int buttonHeightDP) {
        this.buttonHeight = (int) NFilterUtils.convertDpToPixel(buttonHeightDP, context);
    }

    public void setNumKeyPadBackGroundColor(String color) {
        this.numKeyPadBackgroundColor = Color.parseColor(color);
    }

    @Deprecated
    public void setOriginalKeyPad(boolean originalKeyPad) {
        this.originalKeyPad = originalKeyPad;
    }

    public void setUseTalkbackViaSpeaker(boolean useTalkbackViaSpeaker) {
        this.useTalkbackViaSpeaker = useTalkbackViaSpeaker;
    }

    @Deprecated
    public void setDroidx(boolean droidx) {
        this.droidx = droidx;
    }

    public void setDoneButtonDescription(String doneButtonDescription) {
        this.doneButtonDescription = doneButtonDescription;
    }

    @Deprecated
    public void setNfLogo(Bitmap nfLogo) {
        // The bitmap is scaled to a height picked by the display bucket before being stored;
        // bucket 15 keeps it unscaled.
        this.nfLogo = scaleLogoForDisplay(nfLogo);
    }

    @Deprecated
    public void unregisterReceiver() {
        // The registered flag is cleared before unregister so the receiver is not unregistered
        // twice; registerReceiver mirrors this.
        if (HeadSetIntentReceiver.getInstance(context).isRegistered()) {
            HeadSetIntentReceiver.getInstance(context).setRegistered(false);
            HeadSetIntentReceiver.getInstance(context).unregister();
        }
    }

    public void setCustomEditViewLayout(String customEditViewLayout) {
        this.customEditViewLayout = customEditViewLayout;
    }

    @Deprecated
    public void setNumPadBackground(String numPadBackground) {
        this.numPadBackground = numPadBackground;
    }

    @Deprecated
    public void setMarginHeight(int marginHeightDP) {
        this.marginHeight = (int) NFilterUtils.convertDpToPixel(marginHeightDP, context);
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    public void setNextButtonLayout(int width, int height) {
        nextButtonLayout = (int) NFilterUtils.convertDpToPixel(width, context) + StringCodec.decode("") + (int) NFilterUtils.convertDpToPixel(height, context);
    }

    public int isNFilterViewVisibility() {
        // With no keypad root yet, GONE is reported rather than throwing.
        if (keypadViewRoot == null)
            return View.GONE;
        return this.keypadViewRoot.getVisibility();
    }

    public void setNoPadding(boolean noPadding) {
        this.noPadding = noPadding;
    }

    public void setDeleteButtonDrawableSet(String normal, String pressed) {
        // A new two-element array is stored, normal first and pressed second, replacing any
        // earlier set.
        this.deleteButtonDrawables = new String[]{normal, pressed};
    }

    @Deprecated
    public void onNFilter(View v, int type, int len, String desc, String enc, int requestCode) {
        // KEYPADCHAR is the fallback, so any type other than 200 or 100 opens the character
        // keypad, e.g. type 300 gives KEYPADCHAR.
        long mType = KEYPADCHAR;
        if (type == KEYPAD_TYPE_CHAR) {
            mType = KEYPADCHAR;
        } else if (type == KEYPAD_TYPE_NUM) {
            mType = KEYPADNUM;
        }
        NFilterLOG.i(NFilterTO.decode(""), StringCodec.decode("") + mType + NFilterTO.decode("") + type);
        // Continues with the long keypad type through the deprecated chain to startKeypadActivity.
        onNFilter(v, mType, len, desc, enc, requestCode);
    }

    public String getDoneButtonDescription() {
        return doneButtonDescription;
    }

    public void setEditTextParam(int original, int size, int sizeOption) {
        // The three values are joined into one string with separators and sent as a single text
        // extra.
        this.editTextParam = original + StringCodec.decode("") + size + NFilterTO.decode("") + sizeOption;
    }

    public void setNumKeyPadButtonHeight(int keypadButtonHeightDP) {
        this.numKeyPadButtonHeight = (int) NFilterUtils.convertDpToPixel(keypadButtonHeightDP, context);
    }

    // 일련번호 자판 키패드 제어 기능 추가
    public void setUseSerialNumBottomSepcialKey(boolean useSerialNumBottomSepcialKey) {
        this.useSerialNumBottomSpecialKey = useSerialNumBottomSepcialKey;
    }

    public void setEmptyClipDataMessage(String message) {
        emptyClipDataMessage = message;
    }

    @Deprecated
    public void onNFilter(View v, long mType, int len, String desc, String enc, int requestCode) {
        // A null name and limitbyte 0 leave the stored field name and charKeyMode as they are.
        onNFilter(v, mType, null, len, desc, enc, 0, requestCode);
    }

    public void setForegroundDrawableNameSet(HashMap<Integer, String> foregroundDrawableNames) {
        this.foregroundDrawableNames = foregroundDrawableNames;
    }

    public void onViewNFilter(long keypadType) {
        // Same as the two-argument form with false; the returned root is dropped.
        onViewNFilter(keypadType, false);
    }

    public void setCustomOkCancel(String ok, String cancel) {
        // customButtonText is shared with both setCustomLogo methods, so whichever of them runs
        // last decides the value sent.
        customButtonText = StringCodec.decode("") + ok + NFilterTO.decode("") + cancel;
    }

    public boolean isUseResetInit() {
        return useResetInit;
    }

    @Deprecated
    public void setUseVoiceOverInSpeaker(boolean useVoiceOverInSpeaker) {
        this.useTalkbackViaSpeaker = useVoiceOverInSpeaker;
    }

    @Deprecated
    public void onNFilter(View v, long mType, String name, int len, String desc, String enc, int limit, boolean isEditable, boolean showAnimation, int masking) {
        this.startKeypadActivity(v, mType, name, len + "", desc, enc, limit, isEditable, showAnimation, -1, masking);
    }

    public void setCustomLogo(String text, int drawable, String textStyle, String textColor, String textSize) {
        // Packs five logo values into one string with separators, overwriting any text set by
        // setCustomOkCancel.
        customButtonText = text + StringCodec.decode("") + drawable + NFilterTO.decode("") + textStyle + StringCodec.decode("") + textColor + NFilterTO.decode("") + textSize;
    }

    public void setCustomDisplay(boolean customDisplay) {
        this.customDisplay = customDisplay;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void configurationChanged() {
        // Forwards the configuration change to the loader for the current mode; with no loader
        // nothing happens.
        if (dynamicView) {
            if (keypadView != null) {
                keypadView.configurationChanged();
            }
        } else if (keypadDialog != null) {
            keypadDialog.configurationChanged();
        }
    }

    @Deprecated
    public void setDescSecond(String secondDescription, String secondDescColor, int secondDescSize) {
        // Static fields, so these second-description values reach every later launch from any
        // NFilter object.
        descSecond = secondDescription;
        descSecondExtra = secondDescColor;
        descSecondSize = secondDescSize;
    }

    public void setLocale(String locale) {
        // A null or blank locale falls back to the device display language, as in the constructor.
        if (locale == null || locale.trim().equals("")) {
            locale = context.getResources().getConfiguration().locale.getDisplayLanguage();
        }
        this.locale = locale;
    }

    public void setDescSize(int descSize) {
        this.descSize = descSize;
    }

    public void setSupportsScreenLargeScreens(boolean supportsScreenLargeScreens) {
        this.supportsScreenLargeScreens = supportsScreenLargeScreens;
    }

    @Deprecated
    public void setOnNFilter(View v, int mType, int limitLength, String desc, String enc, int requestCode) {
        // Passes the stored charKeyMode as limitbyte; it is written back only when positive.
        setOnNFilter(v, mType, null, limitLength, desc, enc, charKeyMode, true, false, requestCode);
    }

    public void setNoSound(boolean noSound) {
        this.noSound = noSound;
    }

    @Deprecated
    public void setNumPadSrc(String numPadSrc) {
        this.numPadSrc = numPadSrc;
    }

    public void setEditViewSize(int editViewSize) {
        this.editViewSize = editViewSize;
    }

    public void setMaxLength(int length) {
        // E.g. setMaxLength(100) stores 64 while setMaxLength(10) stores 10.
        this.maxLength = Math.min(length, 64);
    }

    public void setBottonDeleteButtonChange(boolean deleteButtonChange) {
        this.bottonDeleteButtonChange = deleteButtonChange;
    }

    public void setPublicKey(String publicKey) throws IllegalArgumentException, NullPointerException,
            StringIndexOutOfBoundsException {
        // Checks run in order: null, then empty, then length, so each failure raises its own
        // exception type and nothing is stored.
        if (publicKey == null) {
            throw new NullPointerException(StringCodec.decode(""));
        }
        if (publicKey.equals("")) {
            throw new IllegalArgumentException(NFilterTO.decode(""));
        }
        // The key text must be exactly 72 characters.
        if (publicKey.length() != 72) {
            throw new StringIndexOutOfBoundsException(StringCodec.decode(""));
        }
        // Stored with the default charset; encryptData and the launches rebuild or send these
        // bytes.
        this.publicKey = publicKey.getBytes();
    }

    public void setReplaceButtonDrawableSet(String normal, String pressed) {
        this.replaceButtonDrawables = new String[]{normal, pressed};
    }

    public static boolean isFakeFocus(NFilter filter) {
        // Static accessor used by the anonymous listeners in setOnNFilter.
        return filter.fakeFocus;
    }

    public void setUseLastSpaceMarking(boolean useLastSpaceMarking) {
        this.useLastSpaceMarking = useLastSpaceMarking;
    }

    public String getLocalEncdata(String pub, String enc, byte[] data) {
        if (enc == null || data == null) return "";
        // Overwrites the stored publicKey, so later launches also use this key; pub must be
        // non-null.
        publicKey = pub.getBytes();
        return encryptData(enc, data);
    }

    // Parses the keypad request from a web page url and starts the keypad activity
    private boolean launchKeypadFromUrl(WebView webView, String url, int requestCode) {
        // Logs the last path segment and then parses it like handleKeypadUrl, but starts a keypad
        // Activity instead of building an in-screen view.
        String data = url.substring(url.lastIndexOf('/') + 1);
        NFilterLOG.i(NFilterTO.decode(""), StringCodec.decode("") + data);

        // Returns false for URLs without the keypad prefix so the caller can handle them normally.
        if (data.startsWith(NFilterTO.decode(""))) {
            String query = data.substring(data.lastIndexOf('?') + 1);
            String[] values = query.split(StringCodec.decode(""));
            String onFocusChange = "";
            String function = "";
            String keyArgs = "";
            String maxLengthArgs = "";
            String descArgs = "";
            String optionArgs = "";
            String encArgs = "";
            for (int i = 0; i < values.length; i++) {
                if (values[i].startsWith(NFilterTO.decode(""))) {
                    onFocusChange = values[i].substring(values[i].lastIndexOf('=') + 1);
                } else if (values[i].startsWith(StringCodec.decode(""))) {
                    function = values[i].substring(values[i].lastIndexOf('=') + 1);
                } else if (values[i].startsWith(NFilterTO.decode(""))) {
                    keyArgs = values[i].substring(values[i].lastIndexOf('=') + 1);
                    try {
                        keyArgs = URLDecoder.decode(keyArgs, encoding);
                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (values[i].startsWith(StringCodec.decode(""))) {
                    maxLengthArgs = values[i].substring(values[i].lastIndexOf('=') + 1);
                } else if (values[i].startsWith(NFilterTO.decode(""))) {
                    descArgs = values[i].substring(values[i].lastIndexOf('=') + 1);
                    try {
                        descArgs = URLDecoder.decode(descArgs, encoding);
                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (values[i].startsWith(StringCodec.decode(""))) {
                    String paramValue = values[i].substring(values[i].lastIndexOf('=') + 1);
                    try {
                        // Overwrites the masking field, so the URL value also applies to later
                        // launches; a non-numeric value throws NumberFormatException.
                        masking = Integer.parseInt(URLDecoder.decode(paramValue, encoding));
                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (values[i].startsWith(NFilterTO.decode(""))) {
                    encArgs = values[i].substring(values[i].lastIndexOf('=') + 1);
                    try {
                        encArgs = URLDecoder.decode(encArgs, encoding);
                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (values[i].startsWith(StringCodec.decode(""))) {
                    optionArgs = values[i].substring(values[i].lastIndexOf('=') + 1);
                    try {
                        optionArgs = URLDecoder.decode(optionArgs, encoding);
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }

            // Hides the system keyboard for the WebView before the keypad Activity comes up,
            // posted at the front of the handler queue.
            if (onFocusChange.equals(NFilterTO.decode(""))) {
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getContext(NFilter.this).getSystemService(SecurityHelper.decode(""));
                        imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            }

            Intent it = null;
            // The function value picks the keypad Activity class and its type-specific extras.
            if (function.equals(StringCodec.decode(""))) {
                it = new Intent(context, NFilterNum.class);
                it.putExtra(NFilterTO.decode(""), originalKeyPad);
            } else if (function.equals(StringCodec.decode(""))) {
                it = new Intent(context, NFilterSerialNum.class);
                it.putExtra(NFilterTO.decode(""), emptyButtonRes);
            } else if (function.equals(StringCodec.decode(""))) {
                it = new Intent(context, NFilterChar.class);
                it.putExtra(NFilterTO.decode(""), shiftNumber);
                it.putExtra(StringCodec.decode(""), asciiMode);
                it.putExtra(NFilterTO.decode(""), supportCertKeypad);
            }
            // When no function matches, nothing is launched, yet true is still returned.
            if (it == null) return true;

            // A non-empty xmlUrl is sent instead of publicKey; the keypad Activity gets only one
            // of them.
            if (this.xmlUrl != null && !xmlUrl.equals("")) {
                it.putExtra(NFilterTO.decode(""), xmlUrl);
            } else {
                it.putExtra(StringCodec.decode(""), publicKey);
            }
            NFilterLOG.i(StringCodec.decode(""), NFilterTO.decode("") + encArgs);
            it.putExtra(StringCodec.decode(""), encArgs);
            NFilterLOG.i(NFilterTO.decode(""), StringCodec.decode("") + descArgs);
            it.putExtra(NFilterTO.decode(""), descArgs);
            it.putExtra(StringCodec.decode(""), descColor);
            it.putExtra(NFilterTO.decode(""), descSize);
            it.putExtra(StringCodec.decode(""), descSizeMode);
            it.putExtra(NFilterTO.decode(""), descSecond);
            it.putExtra(StringCodec.decode(""), descSecondExtra);
            it.putExtra(NFilterTO.decode(""), descSecondSize);
            if (keyArgs != null) {
                it.putExtra(StringCodec.decode(""), new String(keyArgs));
            }
            it.putExtra(NFilterTO.decode(""), focusable);
            NFilterLOG.i(StringCodec.decode(""), NFilterTO.decode("") + focusable);
            it.putExtra(StringCodec.decode(""), function);
            it.putExtra(NFilterTO.decode(""), padOption);
            // The length is passed on as the raw URL text, without the 64 cap that handleKeypadUrl
            // applies.
            it.putExtra(StringCodec.decode(""), maxLengthArgs + "");
            it.putExtra(NFilterTO.decode(""), "");
            it.putExtra(StringCodec.decode(""), leftField);
            it.putExtra(NFilterTO.decode(""), rightField);
            it.putExtra(StringCodec.decode(""), honeycombFullscreen);
            it.putExtra(NFilterTO.decode(""), shiftDoubleTap);
            it.putExtra(StringCodec.decode(""), idCardNum);
            it.putExtra(NFilterTO.decode(""), charKeyMode);
            it.putExtra(StringCodec.decode(""), plainNormalDataEnable);
            it.putExtra(NFilterTO.decode(""), plainDataEnable);
            it.putExtra(StringCodec.decode(""), supportsAnyDensity);
            it.putExtra(NFilterTO.decode(""), supportsScreenLargeScreens);
            it.putExtra(StringCodec.decode(""), supportsScreenSmallScreens);
            it.putExtra(NFilterTO.decode(""), customDisplay);
            it.putExtra(StringCodec.decode(""), wifi);
            it.putExtra(NFilterTO.decode(""), wifiEnabled);
            it.putExtra(StringCodec.decode(""), droidx);
            // masking goes as text, so the keypad Activity must read it as a String.
            it.putExtra(NFilterTO.decode(""), masking + "");
            it.putExtra(StringCodec.decode(""), backgroundColor);
            it.putExtra(NFilterTO.decode(""), backgroundKeyPadColor);
            it.putExtra(StringCodec.decode(""), customButtonText);
            it.putExtra(NFilterTO.decode(""), customLogoLayout);
            it.putExtra(StringCodec.decode(""), functionBar);
            it.putExtra(NFilterTO.decode(""), editViewSize);
            it.putExtra(StringCodec.decode(""), editViewHeight);
            it.putExtra(NFilterTO.decode(""), gravity);
            it.putExtra(StringCodec.decode(""), optionArgs);
            it.putExtra(NFilterTO.decode(""), customEditViewLayout);
            it.putExtra(StringCodec.decode(""), serialNumberParam);
            it.putExtra(NFilterTO.decode(""), okCancelChange);
            it.putExtra(StringCodec.decode(""), dynamicCustomLogo);
            it.putExtra(NFilterTO.decode(""), nfLogo);
            it.putExtra(StringCodec.decode(""), locale);
            it.putExtra(NFilterTO.decode(""), customDisplaySizeFlag);
            it.putExtra(StringCodec.decode(""), customDisplayWidth);
            it.putExtra(NFilterTO.decode(""), customDisplayHeight);
            it.putExtra(StringCodec.decode(""), localeEnable);
            it.putExtra(NFilterTO.decode(""), noSound);
            it.putExtra(StringCodec.decode(""), okButtonParam);
            it.putExtra(NFilterTO.decode(""), cancelButtonParam);
            it.putExtra(StringCodec.decode(""), editTextParam);
            it.putExtra(NFilterTO.decode(""), maxKeyPadHeight);
            it.putExtra(StringCodec.decode(""), marginHeight);
            it.putExtra(NFilterTO.decode(""), numPadBackground);
            it.putExtra(StringCodec.decode(""), numKeyPadButtonHeight);
            it.putExtra(NFilterTO.decode(""), charKeyPadButtonHeight);
            it.putExtra(StringCodec.decode(""), numPadSrc);
            it.putExtra(NFilterTO.decode(""), numPadHeight);
            it.putExtra(StringCodec.decode(""), noPadding);
            it.putExtra(NFilterTO.decode(""), fontName);
            it.putExtra(StringCodec.decode(""), keypadWidthPx);
            it.putExtra(NFilterTO.decode(""), keypadWidth);
            it.putExtra(StringCodec.decode(""), keypadHeight);
            it.putExtra(NFilterTO.decode(""), keypadWidthOption);
            it.putExtra(StringCodec.decode(""), anyDensity);
            it.putExtra(NFilterTO.decode(""), showPopup);
            it.putExtra(StringCodec.decode(""), foregroundDrawableNames);
            it.putExtra(NFilterTO.decode(""), backgroundDrawableName);
            it.putExtra(StringCodec.decode(""), replaceButtonDrawables);
            it.putExtra(NFilterTO.decode(""), deleteButtonDrawables);
            it.putExtra(StringCodec.decode(""), toolTipVisible);
            it.putExtra(NFilterTO.decode(""), useTalkbackViaSpeaker);
            it.putExtra(StringCodec.decode(""), useResetInit);
            it.putExtra(NFilterTO.decode(""), doneButtonDescription);

            // Requires an Activity context so the result comes back to that Activity's
            // onActivityResult with this requestCode.
            Activity activity = (Activity) context;
            activity.startActivityForResult(it, requestCode);
            return true;
        }
        return false;
    }

    @Deprecated
    public void setOnNFilter(final View v, final int mType, final String fieldName, final int limitLength, final String desc, final String enc, final int limitbyte, final boolean isEditable, final boolean showAnimation, final int requestCode) {
        // Replaces existing click and focus listeners on the view; both open the keypad with
        // masking 1 and isEditable true.
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clicking clears fakeFocus before launching, so a focus gain that follows the
                // click also launches.
                NFilter.setFakeFocus(NFilter.this, false);
                NFilter.startKeypadActivity(NFilter.this, view, mType, fieldName, limitLength + "", desc, enc, limitbyte, true, false, 1, requestCode);
            }
        });
        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus gain opens the keypad only while fakeFocus is false; it starts true, so
                // the first focus gain before any click is skipped.
                if (hasFocus && !NFilter.isFakeFocus(NFilter.this)) {
                    NFilter.startKeypadActivity(NFilter.this, view, mType, fieldName, limitLength + "", desc, enc, limitbyte, true, false, 1, requestCode);
                }
                // fakeFocus is cleared on every focus change, gained or lost, so later focus gains
                // launch the keypad.
                NFilter.setFakeFocus(NFilter.this, false);
            }
        });
    }

    /**
     * Each non-null or in-range argument overwrites the matching field first, so it persists for
     * later launches; then the current fields are copied into the extras.
     */
    private void startKeypadActivity(View v, long mType, String fieldName, String limitLength, String desc, String enc, int limitbyte, boolean isEditable, boolean showAnimation, int masking, int requestCode) {
        NFilterLOG.i(StringCodec.decode(""), NFilterTO.decode(""));
        // A null name keeps the field name set earlier.
        if (fieldName != null) {
            this.fieldName = fieldName.getBytes();
        }

        if (limitLength != null) {
            // limitLength must be numeric text when not null; it is capped at 64, e.g. "80" stores
            // 64.
            this.maxLength = Math.min(Integer.parseInt(limitLength), 64);
        }

        if (desc != null) {
            this.desc = desc;
        }

        // Zero or negative limitbyte keeps the stored charKeyMode.
        if (limitbyte > 0) {
            this.charKeyMode = limitbyte;
        }
        // -1 means keep the stored masking, so callers pass -1 to leave it alone.
        if (masking > -1) {
            this.masking = masking;
        }

        Intent it = null;

        // Only the three exact constants are accepted here; KEYPADPINNUM and any other type reach
        // the early return below.
        if (mType == KEYPADCHAR) {
            it = new Intent(context, NFilterChar.class);
            NFilterLOG.i(StringCodec.decode(""), NFilterTO.decode(""));
            it.putExtra(StringCodec.decode(""), NFilterTO.decode(""));
            it.putExtra(StringCodec.decode(""), shiftNumber);
            it.putExtra(NFilterTO.decode(""), asciiMode);
            it.putExtra(StringCodec.decode(""), supportCertKeypad);
        } else if (mType == KEYPADNUM) {
            it = new Intent(context, NFilterNum.class);
            it.putExtra(NFilterTO.decode(""), StringCodec.decode(""));
            it.putExtra(NFilterTO.decode(""), originalKeyPad);
        } else if (mType == KEYPADSERIALNUM) {
            it = new Intent(context, NFilterSerialNum.class);
            it.putExtra(StringCodec.decode(""), NFilterTO.decode(""));
            it.putExtra(StringCodec.decode(""), emptyButtonRes);
        }

        // An unknown type is logged and nothing is launched.
        if (it == null) {
            NFilterLOG.i(NFilterTO.decode(""), StringCodec.decode(""));
            return;
        }

        if (this.xmlUrl != null && !xmlUrl.equals("")) {
            it.putExtra(StringCodec.decode(""), xmlUrl);
        } else {
            it.putExtra(NFilterTO.decode(""), publicKey);
        }

        // enc goes as given, including null, and is not stored in a field.
        it.putExtra(NFilterTO.decode(""), enc);
        it.putExtra(StringCodec.decode(""), this.desc);
        if (this.fieldName != null) {
            it.putExtra(NFilterTO.decode(""), new String(this.fieldName));
        }
        it.putExtra(StringCodec.decode(""), padOption);
        it.putExtra(NFilterTO.decode(""), maxLength + "");
        it.putExtra(StringCodec.decode(""), "");
        it.putExtra(NFilterTO.decode(""), leftField);
        it.putExtra(StringCodec.decode(""), rightField);
        it.putExtra(NFilterTO.decode(""), honeycombFullscreen);
        it.putExtra(StringCodec.decode(""), shiftDoubleTap);
        it.putExtra(NFilterTO.decode(""), idCardNum);
        it.putExtra(StringCodec.decode(""), charKeyMode);
        it.putExtra(NFilterTO.decode(""), plainNormalDataEnable);
        it.putExtra(StringCodec.decode(""), plainDataEnable);
        it.putExtra(NFilterTO.decode(""), supportsAnyDensity);
        it.putExtra(StringCodec.decode(""), supportsScreenLargeScreens);
        it.putExtra(NFilterTO.decode(""), supportsScreenSmallScreens);
        it.putExtra(StringCodec.decode(""), customDisplay);
        it.putExtra(NFilterTO.decode(""), wifi);
        it.putExtra(StringCodec.decode(""), wifiEnabled);
        it.putExtra(NFilterTO.decode(""), droidx);
        it.putExtra(StringCodec.decode(""), focusable);
        NFilterLOG.i(NFilterTO.decode(""), StringCodec.decode("") + focusable);
        // As in the URL path, masking is sent as text.
        it.putExtra(NFilterTO.decode(""), this.masking + "");
        it.putExtra(StringCodec.decode(""), backgroundColor);
        it.putExtra(NFilterTO.decode(""), descColor);
        it.putExtra(StringCodec.decode(""), backgroundKeyPadColor);
        it.putExtra(NFilterTO.decode(""), customButtonText);
        it.putExtra(StringCodec.decode(""), customLogoLayout);
        it.putExtra(NFilterTO.decode(""), functionBar);
        it.putExtra(StringCodec.decode(""), descSize);
        it.putExtra(NFilterTO.decode(""), descSizeMode);
        it.putExtra(StringCodec.decode(""), editViewSize);
        it.putExtra(NFilterTO.decode(""), editViewHeight);
        it.putExtra(StringCodec.decode(""), gravity);
        it.putExtra(NFilterTO.decode(""), descSecond);
        it.putExtra(StringCodec.decode(""), descSecondExtra);
        it.putExtra(NFilterTO.decode(""), descSecondSize);
        it.putExtra(StringCodec.decode(""), customEditViewLayout);
        it.putExtra(NFilterTO.decode(""), serialNumberParam);
        it.putExtra(StringCodec.decode(""), okCancelChange);
        it.putExtra(NFilterTO.decode(""), dynamicCustomLogo);
        it.putExtra(StringCodec.decode(""), nfLogo);
        it.putExtra(NFilterTO.decode(""), locale);
        it.putExtra(StringCodec.decode(""), customDisplaySizeFlag);
        it.putExtra(NFilterTO.decode(""), customDisplayWidth);
        it.putExtra(StringCodec.decode(""), customDisplayHeight);
        it.putExtra(NFilterTO.decode(""), localeEnable);
        it.putExtra(StringCodec.decode(""), noSound);
        it.putExtra(NFilterTO.decode(""), okButtonParam);
        it.putExtra(StringCodec.decode(""), cancelButtonParam);
        it.putExtra(NFilterTO.decode(""), editTextParam);
        it.putExtra(StringCodec.decode(""), maxKeyPadHeight);
        it.putExtra(NFilterTO.decode(""), marginHeight);
        it.putExtra(StringCodec.decode(""), numPadBackground);
        it.putExtra(NFilterTO.decode(""), numKeyPadButtonHeight);
        it.putExtra(StringCodec.decode(""), charKeyPadButtonHeight);
        it.putExtra(NFilterTO.decode(""), numPadSrc);
        it.putExtra(StringCodec.decode(""), numPadHeight);
        it.putExtra(NFilterTO.decode(""), noPadding);
        it.putExtra(StringCodec.decode(""), fontName);
        it.putExtra(NFilterTO.decode(""), keypadWidthPx);
        it.putExtra(StringCodec.decode(""), keypadWidth);
        it.putExtra(NFilterTO.decode(""), keypadHeight);
        it.putExtra(StringCodec.decode(""), keypadWidthOption);
        it.putExtra(NFilterTO.decode(""), anyDensity);
        it.putExtra(StringCodec.decode(""), showPopup);
        it.putExtra(NFilterTO.decode(""), foregroundDrawableNames);
        it.putExtra(StringCodec.decode(""), backgroundDrawableName);
        it.putExtra(NFilterTO.decode(""), replaceButtonDrawables);
        it.putExtra(StringCodec.decode(""), deleteButtonDrawables);
        it.putExtra(NFilterTO.decode(""), toolTipVisible);
        it.putExtra(StringCodec.decode(""), useTalkbackViaSpeaker);
        it.putExtra(NFilterTO.decode(""), useSerialNumBottomSpecialKey);
        it.putExtra(StringCodec.decode(""), useLastSpaceMarking);
        it.putExtra(NFilterTO.decode(""), useResetInit);
        it.putExtra(StringCodec.decode(""), doneButtonDescription);
        NFilterLOG.i(NFilterTO.decode(""), StringCodec.decode(""));

        // Casting here makes a non-Activity context throw ClassCastException after all extras are
        // built.
        Activity activity = (Activity) context;

        NFilterLOG.i(NFilterTO.decode(""), StringCodec.decode(""));

        if (it != null) {
            activity.startActivityForResult(it, requestCode);
        }
    }

    public static void resetStaticState() {
        // Restores the same defaults the static initializer sets; call it when a screen should not
        // inherit the second description or ID card flag.
        idCardNum = false;
        descSecond = "";
        descSecondExtra = null;
        descSecondSize = 0;
    }

    public void setOkButtnParam(int ok, int cancel) {
        this.okButtonParam = ok + NFilterTO.decode("") + cancel;
    }

    public boolean isUseSerialNumBottomSepcialKey() {
        return useSerialNumBottomSpecialKey;
    }

    @Deprecated
    public void setRightField(boolean rightField) {
        this.rightField = rightField;
    }

    @Deprecated
    public void setDescSecond(String secondDescription) {
        descSecond = secondDescription;
    }

    public boolean isBottonDeleteButtonChange() {
        return bottonDeleteButtonChange;
    }

    public void setEditViewHeight(int editViewHeight) {
        // Converts pixels to dp, the reverse direction of the other height setters, so the
        // argument must be given in pixels.
        this.editViewHeight = (int) NFilterUtils.convertPixelsToDp(editViewHeight, context);
    }

    // Hides the digit at a random position of a generated table
    private String encodeDigit(int digit) {
        // Two random bytes are used: the first seeds the table and the second picks the position
        // to overwrite.
        byte[] random = cipher.GenPadString(1, 10);
        // Masking turns the signed bytes into 0 to 255; the position must be smaller than the
        // generated table length.
        int seed = random[0] & 0xff;
        int position = random[1] & 0xff;

        int[] table = cipher.GenRandFromSeed(seed);

        // Only this slot holds the real digit index; the rest of the table comes from the seed.
        table[position] = digit;

        String encoded = "";
        // Entries are joined as decimal text without separators, e.g. table {4, 1, 2} becomes
        // "412".
        for (int i = 0; i < table.length; i++)
            encoded += table[i] + "";

        return encoded;
    }

    public void setMasking(int masking) {
        this.masking = masking;
    }

    public void resetData() {
        // Stops only the dialog loader; a dynamic keypadView is left as is.
        if (keypadDialog != null)
            keypadDialog.stop();
    }

    public static Context getContext(NFilter filter) {
        // Static accessor used by the posted runnables to reach the current context.
        return filter.context;
    }

    public void setPadOption(int padOption) {
        this.padOption = padOption;
    }

    private Bitmap scaleBitmap(Bitmap original, int scalePercent) {
        try {
            float originalWidth = original.getWidth();
            float originalHeight = original.getHeight();
            // The result height equals scalePercent pixels: a 200x100 logo with 30 gives
            // percentage 30/(100/100)=30, so 60x30.
            float percentage = scalePercent / (originalHeight / 100.0F);
            return Bitmap.createScaledBitmap(original, (int) (originalWidth * (percentage / 100.0F)), (int) (originalHeight * (percentage / 100.0F)), true);
        } catch (NullPointerException e) {
            // A null bitmap ends here, producing a blank 60x100 ARGB bitmap instead of a scaled
            // logo.
            return Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        }
    }

    // Checks 1 <= first < second < third <= 8
    private boolean isValidSequence(String sequence) {
        // The first part is skipped, so the string needs at least four parts; fewer make seq[2]
        // throw ArrayIndexOutOfBoundsException.
        String[] parts = sequence.split(StringCodec.decode(""));
        int[] seq = new int[parts.length - 1];

        for (int i = 0; i < seq.length; i++) {
            seq[i] = Integer.parseInt(parts[i + 1]);
        }

        // E.g. 2, 5, 7 passes, while 3, 3, 6 fails because the values must rise strictly within 1
        // to 8.
        if (1 <= seq[0] && seq[0] < seq[1] && seq[1] < seq[2] && seq[2] <= 8) return true;

        return false;
    }

    public void setSupportCertKeypad(boolean supportCertKeypad) {
        this.supportCertKeypad = supportCertKeypad;
    }

    public void setOnClickListener(NFilterOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setCharKeyMode(int charKeyMode) {
        this.charKeyMode = charKeyMode;
    }

    public void setParentViewClickable(boolean parentViewClickable) {
        this.parentViewClickable = parentViewClickable;
    }

    public boolean setOnViewNFilter(WebView webView, String url, int requestCode) {
        return handleKeypadUrl(webView, url, requestCode);
    }

    private int indexOfValue(int[] values, int value) {
        // Returns the first matching index, or -1 when the value is not in the array.
        for (int i = 0; i < values.length; i++)
            if (values[i] == value) return i;
        return -1;
    }

    public static synchronized NFilter getInstance(Context context) {
        // synchronized on the class, so concurrent first calls create one instance; the context of
        // the first caller is kept and later contexts are ignored until setCurrActivity.
        if (instance == null) {
            instance = new NFilter(context);
        }
        return instance;
    }

    public String getVersion() {
        // Same static value for every instance.
        return VERSION;
    }

    @Deprecated
    public void onNFilter(View v, long mType, int len, String desc, String enc, int masking, int requestCode) {
        // A null name and limitbyte 0 keep the stored field name and charKeyMode.
        onNFilter(v, mType, null, len, desc, enc, 0, masking, requestCode);
    }

    public void setTopToolbarHeight(int topToolbarHeightDP) {
        // Converted to pixels now with the current context.
        this.topToolbarHeight = (int) NFilterUtils.convertDpToPixel(topToolbarHeightDP, context);
    }

    public void setBottomDeleteButtonVisible(boolean visible) {
        this.bottomDeleteVisible = visible;
    }

    public void setCustomLogo(String customButtonText) {
        // Overwrites any packed logo or button text set by the other setCustomLogo or
        // setCustomOkCancel.
        this.customButtonText = customButtonText;
    }

    @Deprecated
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isUseLastSpaceMarking() {
        return useLastSpaceMarking;
    }

    @Deprecated
    public void setPlainNormalDataEnable(boolean plainNormalDataEnable) {
        this.plainNormalDataEnable = plainNormalDataEnable;
    }

    public void setDescSize(int descSize, int descSizeMode) {
        this.descSize = descSize;
        // A mode outside 0 to 4 resets to 0 instead of throwing, while descSize is stored either
        // way.
        if (descSizeMode < 0 || descSizeMode > 4) {
            this.descSizeMode = 0;
            return;
        }
        this.descSizeMode = descSizeMode;
    }

    private Bitmap scaleLogoForDisplay(Bitmap nfLogo) {
        Bitmap logo = null;

        // getDisplayBucket returns 1 to 15, so one of the listed cases always runs.
        switch (getDisplayBucket()) {
            case 1:
                logo = scaleBitmap(nfLogo, 30);
                break;
            case 2:
                logo = scaleBitmap(nfLogo, 25);
                break;
            case 3:
                logo = scaleBitmap(nfLogo, 44);
                break;
            case 4:
                logo = scaleBitmap(nfLogo, 36);
                break;
            case 5:
                logo = scaleBitmap(nfLogo, 60);
                break;
            case 6:
                logo = scaleBitmap(nfLogo, 48);
                break;
            case 7:
                logo = scaleBitmap(nfLogo, 60);
                break;
            case 8:
                logo = scaleBitmap(nfLogo, 54);
                break;
            case 9:
                logo = scaleBitmap(nfLogo, 66);
                break;
            case 10:
                logo = scaleBitmap(nfLogo, 55);
                break;
            case 11:
                logo = scaleBitmap(nfLogo, 66);
                break;
            case 12:
                logo = scaleBitmap(nfLogo, 66);
                break;
            case 13:
                logo = scaleBitmap(nfLogo, 98);
                break;
            case 14:
                logo = scaleBitmap(nfLogo, 72);
                break;
            case 15:
                // Bucket 15 covers unlisted display sizes and keeps the given bitmap as it is.
                logo = nfLogo;
                break;
            default:
                break;
        }

        return logo;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public View onViewNFilter(long keypadType, boolean onFocusChange) {
        KeypadConfig kc = new KeypadConfig();
        // The inflater comes from the stored context, which must be set.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(NFilterTO.decode(""));

        // The field values at this moment are copied into a fresh config, so setters must run
        // before this call.
        kc.setFieldName(fieldName);
        // A non-empty xmlUrl takes priority over publicKey.
        if (this.xmlUrl != null && !xmlUrl.equals("")) kc.setXmlUrl(xmlUrl);
        else kc.setPublicKey(publicKey);

        kc.setMaxLength(maxLength);
        kc.setPlainNormalDataEnable(plainNormalDataEnable);
        kc.setPlainDataEnable(plainDataEnable);
        kc.setUseTalkbackViaSpeaker(useTalkbackViaSpeaker);

        // Each type sets its own options and then picks its root view: detached inflation for
        // dynamic views, inflation with an assigned id when not using the Activity XML, or a
        // lookup in the Activity layout.
        if (keypadType == KEYPADCHAR) {
            kc.setPadOption(padOption);
            kc.setShiftDoubleTap(shiftDoubleTap);
            kc.setCharKeyMode(charKeyMode);
            kc.setFunctionBar(functionBar);
            kc.setShiftNumber(shiftNumber);
            kc.setSupportCertKeypad(supportCertKeypad);
            kc.setAddToolTipYPos(addToolTipYPos);
            kc.setCharKeyPadButtonHeight(charKeyPadButtonHeight);

            if (dynamicView) {
                keypadViewRoot = inflater.inflate(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()), null);
            } else if (!activityForXml) {
                keypadViewRoot = inflater.inflate(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()), null);
                // Gives the detached view the id the loader expects, since it was not inflated
                // from the Activity content.
                keypadViewRoot.setId(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()));
            } else {
                // Returns null when the Activity layout does not contain the keypad view.
                keypadViewRoot = ((Activity) context).findViewById(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()));
            }

        } else if (keypadType == KEYPADNUM) {
            kc.setNumPadBackground(numPadBackground);
            kc.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
            kc.setNumPadSrc(numPadSrc);
            kc.setNumPadHeight(numPadHeight);
            kc.setBezel(bezelSize, bezelColor);
            kc.setNumKeyPadBackgroundColor(numKeyPadBackgroundColor);

            if (dynamicView) {
                keypadViewRoot = inflater.inflate(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()), null);
            } else if (!activityForXml) {
                keypadViewRoot = inflater.inflate(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()), null);
                keypadViewRoot.setId(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()));
            } else {
                keypadViewRoot = ((Activity) context).findViewById(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()));
            }

        } else if (keypadType == KEYPADSERIALNUM) {
            kc.setNumPadBackground(numPadBackground);
            kc.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
            kc.setNumPadSrc(numPadSrc);
            kc.setNumPadHeight(numPadHeight);
            kc.setBezel(bezelSize, bezelColor);
            kc.setNumKeyPadBackgroundColor(numKeyPadBackgroundColor);
            kc.setEmptyButtonRes(emptyButtonRes);

            if (dynamicView) {
                keypadViewRoot = inflater.inflate(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()), null);
            } else if (!activityForXml) {
                keypadViewRoot = inflater.inflate(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()), null);
                keypadViewRoot.setId(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()));
            } else {
                keypadViewRoot = ((Activity) context).findViewById(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()));
            }
        } else if (keypadType == KEYPADPINNUM) {
            // The PIN pad also takes the description, second description and title text.
            kc.setNumPadBackground(numPadBackground);
            kc.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
            kc.setNumPadSrc(numPadSrc);
            kc.setNumPadHeight(numPadHeight);
            kc.setBezel(bezelSize, bezelColor);
            kc.setNumKeyPadBackgroundColor(numKeyPadBackgroundColor);
            kc.setDescription(desc);
            kc.setDescSecond(descSecond);
            kc.setTitle(titleText);

            if (!activityForXml) {
                // Without Activity XML the PIN pad is looked up in parentView, so setParentView
                // must be called first or this throws NullPointerException.
                keypadViewRoot = parentView.findViewById(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()));
                kc.setParentView(parentView);
            } else {
                keypadViewRoot = ((Activity) context).findViewById(context.getResources().getIdentifier(StringCodec.decode(""), NFilterTO.decode(""), context.getPackageName()));
            }
        }
        // Any type that matched no branch keeps the previous keypadViewRoot, and the options below
        // are still applied.
        kc.setNoPadding(noPadding);
        kc.setButtonHeight(buttonHeight);
        kc.setParentViewClickable(parentViewClickable);
        kc.setViewTopLayoutable(viewTopLayoutable);
        kc.setBottomDoneButtonVisible(bottomDoneButtonVisible);
        kc.setBottomDeleteButtonVisible(bottomDeleteVisible);
        kc.setBottomReplaceButtonVisible(bottomReplaceButtonVisible);
        kc.setBottonDeleteButtonChange(bottonDeleteButtonChange);
        kc.setOkCancelChange(okCancelChange);
        kc.setBackgroundClickClose(backgroundClickClose);
        kc.setLanguage(locale);
        kc.setCustomDisplaySize(customDisplaySizeFlag);
        kc.setCustomDisplayWidth(customDisplayWidth);
        kc.setCustomDisplayHeight(customDisplayHeight);
        // The type is set on the config after the type branches, so it applies to every type
        // including unmatched ones.
        kc.setKeypadType(keypadType);
        kc.setCustomDisplaySize(customDisplaySizeFlag);
        kc.setCustomDisplayWidth(customDisplayWidth);
        kc.setCustomDisplayHeight(customDisplayHeight);
        kc.setRootLayoutName(rootLayoutName);
        kc.setOriginalKeyPad(originalKeyPad);
        kc.setKeypadView(keypadViewRoot);
        kc.setActivityForXml(activityForXml);
        kc.setUseSerialNumBottomSpecialKey(useSerialNumBottomSpecialKey);
        kc.setCustomTopToolbar(customTopToolbar);
        kc.setDoneButtonLayout(doneButtonLayout);
        kc.setPreButtonLayout(preButtonLayout);
        kc.setNextButtonLayout(nextButtonLayout);
        kc.setTopToolbarHeight(topToolbarHeight);
        kc.setAnyDensity(anyDensity);
        kc.setShowPopup(showPopup);
        kc.setCustomKeypadWidth(customKeypadWidth);
        kc.setKeypadWidth(keypadWidth);
        kc.setKeypadHeight(keypadHeight);
        kc.setKeypadThird(keypadThird);
        kc.setKeypadPositions(keypadPositions);
        kc.setUsingRootLinearLayout(usingRootLinearLayout);
        kc.setEmptyClipDataMessage(emptyClipDataMessage);
        kc.setFakeButtonPress(fakeButtonPress);
        kc.setKeypadView(keypadViewRoot);
        kc.setClickListener(onClickListener);

        // Zero means not set, so the config default stays unless a setter stored a value.
        if (maxKeyPadHeight != 0) {
            kc.setMaxKeyPadHeight(maxKeyPadHeight);
        }
        if (marginHeight != 0) {
            kc.setMarginHeight(marginHeight);
        }

        kc.setForegroundDrawableNames(foregroundDrawableNames);
        kc.setBackgroundDrawableName(backgroundDrawableName);
        kc.setReplaceButtonDrawables(replaceButtonDrawables);
        kc.setDeleteButtonDrawables(deleteButtonDrawables);
        kc.setNoSound(noSound);
        kc.setToolTipVisible(toolTipVisible);
        kc.setUseResetInit(useResetInit);
        kc.setDoneButtonDescription(doneButtonDescription);

        // The loader reads the config now; the new loader replaces the previous one in the
        // matching field.
        if (dynamicView) keypadView = new NFilterViewLoader(context, kc);
        else keypadDialog = new NFilterViewLoader(context, kc);

        // Returned so callers can add a detached view to their layout; it may be null if the
        // lookup failed.
        return keypadViewRoot;
    }

    public void setFakeButtonPress(boolean fakeButtonPress) {
        this.fakeButtonPress = fakeButtonPress;
    }

    public void onNFilter(View v, long mType, int requestCode) {
        // Null and -1 arguments keep every stored value, so all settings come from the setters;
        // isEditable is false.
        this.startKeypadActivity(v, mType, null, null, null, null, -1, false, false, -1, requestCode);
    }

    @Deprecated
    public void registerReceiver() {
        // The registered flag is set before register so a second call does not register again.
        if (!HeadSetIntentReceiver.getInstance(context).isRegistered()) {
            HeadSetIntentReceiver.getInstance(context).setRegistered(true);
            HeadSetIntentReceiver.getInstance(context).register();
        }
    }

    public void setDesc(String desc, String descColor, int descSize) {
        this.desc = desc;
        this.descColor = descColor;
        this.descSize = descSize;
    }

    public static void startKeypadActivity(NFilter filter, View v, long mType, String fieldName, String limitLength, String desc, String enc,
            int limitbyte, boolean isEditable, boolean showAnimation, int masking, int requestCode) {
        // Static bridge used by the anonymous listeners to reach the private instance method.
        filter.startKeypadActivity(v, mType, fieldName, limitLength, desc, enc, limitbyte, isEditable, showAnimation, masking, requestCode);
    }

    public void setDoneButtonLayout(int width, int height) {
        // Width and height are converted to pixels now and joined into one string like the
        // previous and next button layouts.
        doneButtonLayout = (int) NFilterUtils.convertDpToPixel(width, context) + StringCodec.decode("") + (int) NFilterUtils.convertDpToPixel(height, context);
    }

    public void setUseResetInit(boolean useResetInit) {
        this.useResetInit = useResetInit;
    }

    public void setSupportsScreenSmallScreens(boolean supportsScreenSmallScreens) {
        this.supportsScreenSmallScreens = supportsScreenSmallScreens;
    }

    @Deprecated
    public void onNFilter(View v, long mType, String name, int len, String desc, String enc, int limit, int masking) {
        this.startKeypadActivity(v, mType, name, len + "", desc, enc, limit, true, false, -1, masking);
    }
}
