/*
 * Shows a secure on-screen keypad for entering a serial-number-style value into one or more edit
 * fields, and returns what was entered to the caller through setResult. onCreate reads the launch
 * intent's extras into fields, builds an NFilterAttributeTO, picks a KeypadLayoutManager and grid,
 * creates the SerialPresenter controller, and then calls onConfigurationChanged directly. That
 * call builds the SecureKeypadLayout once through initLayout and lays it out for portrait or
 * landscape. Each key press reaches onNFilterClick, which decrypts the current input, builds a
 * masked display string, fills the fields, stores the encrypted forms, and schedules handler
 * messages 100 and 200 that hide the last visible character two seconds later. The confirm button
 * returns the stored values with RESULT_OK; the close button, the back key and a local broadcast
 * return RESULT_CANCELED with an extra of 110.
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
 * Two roles meet here: as a KeyListener it reports every key event as handled and an input type of
 * 0, and as an NFilterOnClickListener it receives each keypad press in onNFilterClick. Nearly all
 * state lives in fields that onCreate fills from intent extras and that initLayout copies onto the
 * layout once.
 */
public class NFilterSerialNum extends Activity implements NFilterOnClickListener, KeyListener {

    // N-Filter 최대 입력 가능 키패드 개수
    private int digitCount = 0;
    /**
     * When non-empty, initLayout splits this into an edit-id prefix and a list of integer lengths,
     * and onNFilterClick spreads the text one character per field; it takes precedence over
     * keyMapping.
     */
    private String splitPattern = "";
    /**
     * Consulted only when splitPattern is empty; it becomes layout.containerPrefix with digitCount
     * fields, and onNFilterClick skips any editInputs entry that is null in this mode.
     */
    private String keyMapping = "";
    /**
     * Filled from the PackageManager in onCreate and used as the package for every getIdentifier
     * lookup; if the lookup throws NameNotFoundException it stays empty.
     */
    private String packageName = "";
    // Activity를 호출 한 intent
    private Intent launchIntent = null;
    /**
     * Created in onCreate; its grid and mode are set there and again on every orientation change,
     * and it is handed to the controller after each change.
     */
    private KeypadLayoutManager keypadState = null;
    /**
     * Null until the first onConfigurationChanged runs initLayout; the mask timers and key-press
     * handling dereference it afterwards.
     */
    private SecureKeypadLayout layout = null;
    // Controller
    public NFilterBaseView controller = null;

    // 사용자 데이터 획득 방법의 결과 여부
    private boolean resultFlag = false;

    /**
     * Read from the launch intent and returned unchanged in the confirm result.
     */
    private String titleLabel = "";

    /**
     * Refreshed from each NFilterTO press and added to the result as a String only when non-null.
     */
    private byte[] fieldNameBytes = null;

    /**
     * Copied to layout.backgroundDrawable in initLayout only when it is non-empty.
     */
    private String secondHintText = null;

    /**
     * Checked at the end of initLayout: when set, the layout becomes compact and not expanded, and
     * eSerialShowSecond is not consulted.
     */
    private boolean eSerialShowFirst = false;
    /**
     * Makes the layout expanded and not compact, but only when eSerialShowFirst is false.
     */
    private boolean eSerialShowSecond = false;

    /**
     * Copied into layout.titleColor in initLayout.
     */
    private String hintText = "";
    private String titleText = "";
    /**
     * Copied into layout.backgroundColor in initLayout when non-null.
     */
    private String eTitle = null;
    private int eTitleFontSize = 0;
    private int eSubTitleFontSize = 0;
    private String eSubTitle = "";
    /**
     * Copied into layout.captionTextColor in initLayout.
     */
    private String eLogoPath = null;
    /**
     * Applied to layout.captionTextSize only when non-zero, so 0 keeps the layout's own size.
     */
    private int eTextSize = 0;

    /**
     * On the Android releases that take the grid branch, chooses between a 3x4 or 3x6 expanded
     * keypad and a 3x8 floating keypad positioned after layout.
     */
    private boolean useDefaultKeypad = true;
    /**
     * Forces a maximum of 13 digits and a two-field display whose fields, lock and focus handling
     * are in onNFilterClick.
     */
    private boolean eSingleField = false;
    /**
     * Copied into layout.imageMode in initLayout.
     */
    private boolean eIsAllowEmpty = false;
    /**
     * Copied into layout.isDisabled in initLayout and logged in onCreate.
     */
    private boolean eIsSkipOnConfig = false;
    /**
     * Together with the keypad layout type, decides between mode 7 and mode 0 on the
     * KeypadLayoutManager.
     */
    private boolean useDefaultLayout = true;
    /**
     * Taken from each NFilterTO; while true, the masked display never reveals the last character.
     */
    private boolean deleting = false;
    /**
     * When true, onCreate starts a TrackingMonitor and the confirm button stops it before
     * returning.
     */
    private boolean partialMaskingOn = false;
    /**
     * When true, onCreate runs runSecurityCheck and initLayout shows a tappable tracker image
     * view.
     */
    private boolean enableTracker = false;

    private String fieldHintText = null;
    private String prefix = null;
    /**
     * Default 1 (all bullets but the last character); replaced by the parsed mask extra.
     * onNFilterClick handles 0, 1, 2, 4 and 5.
     */
    private int mask = 1;
    /**
     * Copied into layout.fontSize in initLayout.
     */
    private int editFocus = 0;
    /**
     * Copied into layout.fixedHeight in initLayout.
     */
    private int minDigits = 0;
    /**
     * Defaults to 3 both here and in the intent read; copied into layout.gravity.
     */
    private int keypadDepth = 3;
    /**
     * Copied into layout.isReversed in initLayout.
     */
    private boolean lockEnabled = false;
    /**
     * Together with dataBitmap, copied into layout.showBitmap and layout.image.
     */
    private boolean hasImage = false;
    private Bitmap dataBitmap = null;
    /**
     * Copied into layout.customKeypad; in single-field mode it also makes the focused field
     * non-clickable after each press.
     */
    private boolean lockFirstField = false;

    /**
     * Applied through applyLocale before the content view is set, and only when localeEnabled is
     * true.
     */
    private String localeCode = null;
    private boolean localeEnabled = false;

    /**
     * When true, selects the width and height KeypadLayoutManager constructor and the
     * orientation-aware title call in onConfigurationChanged.
     */
    private boolean useCustomTheme = false;
    private int layoutWidth = 0;
    private int layoutHeight = 0;

    /**
     * Passed to the attributes as the numeric-pad-only option.
     */
    private boolean eNumPadOnly = false;
    private String idText = null;
    private String subTitle = null;
    private String buttonText = null;
    private int inputMode = 0;
    private int textColor = 0;
    private float textScale = 0.0F;
    /**
     * Passed to setKeypadLayout only when non-zero.
     */
    private int keyboardLayout = 0;
    private boolean checked = false;
    private String fontPath = "";
    /**
     * A non-zero value selects the themed KeypadLayoutManager constructor; a positive value is
     * also copied into layout.layoutWidth.
     */
    private int theme = 0;
    private int textSize = 0;
    private int inputCount = 0;
    /**
     * The field starts at 1, but onCreate reads the extra with a default of 16; any positive value
     * goes into layout.contentGravity.
     */
    private int maxRows = 1;
    /**
     * When false and the keypad's width plus height exceeds 2080, every grid choice is doubled,
     * for example 4x5 becomes 8x10.
     */
    private boolean fullScreen = true;
    private boolean existingLayout = true;
    /**
     * Cast from a Serializable extra and passed to setKeySequence; it is null when the extra is
     * absent.
     */
    private HashMap<Integer, String> keyLabels = null;
    private String keyListPath = null;
    /**
     * Replaced in onCreate by the intent's string array, which is null when the extra is absent.
     */
    private String[] optionalValues = new String[2];
    private String[] hints = new String[2];
    private boolean uppercase = false;
    private boolean reversed = false;
    /**
     * When false and a controller already exists, onCreate reuses it through onPrepare instead of
     * creating a new SerialPresenter.
     */
    private boolean recreateController = true;
    private String style = null;
    private String titleHint = null;
    private String marginTop = null;
    private boolean enableLayout = false;
    private boolean clickKeypadIcon = false;
    private int progress = 0;
    /**
     * Parsed with Color.parseColor only when non-empty; an unparsable value makes parseColor throw
     * IllegalArgumentException.
     */
    private String buttonTextColor = NFilterAttributeTO.decode("");
    /**
     * Gates both passing the encrypted key bytes to the attributes and capturing and returning
     * encAesKey.
     */
    private boolean isUseEncryptedKey = false;

    /**
     * Found only in the floating-keypad branches and read inside a posted Runnable after the view
     * has been laid out.
     */
    private View keypadView = null;

    /**
     * Refreshed on every key press from NFilterTO and returned on confirm.
     */
    private String aesEncData = null;
    private String encAesKey = null;
    /**
     * Only checked for null on confirm, where a non-null value adds a separately decrypted plain
     * string to the result.
     */
    private String plainNormalData = null;

    /**
     * Count of characters entered so far; it sizes the masked text, gates confirm (0 does nothing)
     * and bounds the enc loop.
     */
    public int plainLength = 0;

    /**
     * Base64 ciphertext from NFilterTO; onNFilterClick decrypts it only to build the display
     * string.
     */
    public String plainData = null;
    public String encData = "";
    public String dummyData = null;

    // 입력 후 일정 시간이 지나면 마지막 글자를 마스킹 문자로 바꾼다
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 100 targets firstInput and 200 targets secondInput. Both replace the final
            // visible character with a bullet and move the cursor to the end.
            switch (msg.what) {
                case 100: {
                    // For example, "1234" becomes "123•"; an empty field is left untouched.
                    String text = layout.firstInput.getText().toString();
                    if (text.length() != 0) {
                        String masked = new StringBuffer().append(text.substring(0, text.length() - 1))
                                .append(Character.toString('\u2022')).toString();
                        layout.firstInput.setText(masked);
                        layout.firstInput.setSelection(masked.length());
                    }
                    break;
                }
                case 200: {
                    String text = layout.secondInput.getText().toString();
                    if (text.length() != 0) {
                        String masked = new StringBuffer().append(text.substring(0, text.length() - 1))
                                .append(Character.toString('\u2022')).toString();
                        layout.secondInput.setText(masked);
                        layout.secondInput.setSelection(masked.length());
                    }
                    break;
                }
                default:
                    break;
            }
            // Unknown message codes fall through to the base Handler.
            super.handleMessage(msg);
        }
    };

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy. A matching
     * action cancels the activity from elsewhere in the same process.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The null check comes first because a broadcast may carry no action.
            if (action != null && action.equals(StringResolver.unscramble(""))) {
                int intentFlags = intent.getFlags();
                NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(StringResolver.unscramble("")).append(intentFlags).toString());
                // Intent.removeFlags exists only from API 26, which is why the SDK check is part
                // of the condition.
                if ((intentFlags & Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0 && (intentFlags & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == 0
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // 110 is the same code the close button and back key use for a cancel.
                intent.putExtra(SecurityHelper.decode(""), 110);
                // The outer-class qualifier is needed because this runs inside the anonymous
                // receiver.
                NFilterSerialNum.this.setResult(RESULT_CANCELED, intent);
                NFilterLOG.i(StringResolver.unscramble(""), SecurityHelper.decode(""));
                // Goes through this class's finish override, which also clears pending mask
                // messages and resets NFilter's static state.
                finish();
            }
        }
    };

    /**
     * Activity 초기화
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // FLAG_SECURE below keeps the window out of screenshots and non-secure displays.
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The receiver is registered before any early return, so onDestroy's unregister always has
        // a matching registration.
        registerResultReceiver();
        launchIntent = getIntent();

        // Both the locale change and the title-bar removal must happen before setContentView;
        // requestWindowFeature throws once content has been set.
        localeCode = launchIntent.getStringExtra(NFilterAttributeTO.decode(""));
        localeEnabled = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);

        if (localeEnabled)
            applyLocale(localeCode);

        //dismiss app title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        NFilterLOG.i(NFilterAttributeTO.decode(""), SecurityHelper.decode(""));
        try {
            // The package name found here is the package in which every layout, id and drawable
            // resource of this screen is looked up.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            packageName = packageInfo.packageName;

            if (packageName.equals("") && packageName.equals(null)) {
                NFilterLOG.i(NFilterAttributeTO.decode(""), SecurityHelper.decode(""));
            }
        } catch (PackageManager.NameNotFoundException e) {
            NFilterLOG.i(NFilterAttributeTO.decode(""), new StringBuffer().append(SecurityHelper.decode("")).append(e).toString());
        }

        // A resource id of 0 means the layout was not found; onCreate then returns before any
        // content view, controller or layout exists.
        int resId = getResources().getIdentifier(NFilterAttributeTO.decode(""), SecurityHelper.decode(""), packageName);
        if (resId == 0) {
            NFilterLOG.i(NFilterAttributeTO.decode(""), SecurityHelper.decode(""));
            return;
        }

        NFilterLOG.i(NFilterAttributeTO.decode(""), new StringBuffer().append(SecurityHelper.decode("")).append(resId).toString());

        // Must precede every findViewById call below.
        setContentView(resId);

        // N-Filter 설정값 읽어오기
        NFilterLOG.i(NFilterAttributeTO.decode(""), SecurityHelper.decode(""));
        byte[] eKeyData = launchIntent.getByteArrayExtra(NFilterAttributeTO.decode(""));
        String eKeyText = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));

        byte[] eEncData = launchIntent.getByteArrayExtra(NFilterAttributeTO.decode(""));
        String eEncText = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));

        boolean eserialEnableSecurity = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), true);
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(eserialEnableSecurity).toString());
        boolean eEnableOption = launchIntent.getBooleanExtra(SecurityHelper.decode(""), true);
        NFilterLOG.i(NFilterAttributeTO.decode(""), new StringBuffer().append(SecurityHelper.decode("")).append(eEnableOption).toString());
        useDefaultLayout = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), true);
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(useDefaultLayout).toString());

        // Passed through to the attributes' setFlag.
        boolean eFlag = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
        resultFlag = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), false);
        useCustomTheme = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
        layoutWidth = launchIntent.getIntExtra(NFilterAttributeTO.decode(""), 0);
        layoutHeight = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);
        eSingleField = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), false);
        // When present, it is passed to the attributes as bytes in the platform default charset.
        String eJoinDelimiter = launchIntent.getStringExtra(SecurityHelper.decode(""));
        eIsAllowEmpty = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), false);
        eIsSkipOnConfig = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);

        NFilterLOG.i(NFilterAttributeTO.decode(""), new StringBuffer().append(SecurityHelper.decode("")).append(eIsSkipOnConfig).toString());

        hintText = StringUtils.orEmpty(launchIntent.getStringExtra(NFilterAttributeTO.decode("")));
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(hintText).toString());

        titleText = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));

        eTitle = StringUtils.orEmpty(launchIntent.getStringExtra(NFilterAttributeTO.decode("")));
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(eTitle).toString());

        eTitleFontSize = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);
        eSubTitleFontSize = launchIntent.getIntExtra(NFilterAttributeTO.decode(""), 0);
        eSubTitle = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));

        eLogoPath = StringUtils.orEmpty(launchIntent.getStringExtra(NFilterAttributeTO.decode("")));
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(eLogoPath).toString());

        eTextSize = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);
        partialMaskingOn = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), false);
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(partialMaskingOn).toString());

        // Tracking starts here and is stopped only in the confirm handler.
        if (partialMaskingOn) {
            new TrackingMonitor(this).setTracking(true);
        }

        lockFirstField = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);

        // Single-field mode fixes 13 digits. Otherwise the extra is parsed, and a non-numeric
        // value makes Integer.parseInt throw NumberFormatException; an empty extra falls back to
        // 64.
        digitCount = 0;
        if (eSingleField) {
            digitCount = 13;
        } else {
            String sDigitCount = StringUtils.orEmpty(launchIntent.getStringExtra(NFilterAttributeTO.decode("")));
            if (!sDigitCount.equals("")) {
                digitCount = Integer.parseInt(sDigitCount);
                NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(digitCount).toString());
            } else {
                digitCount = 64;
                NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(digitCount).toString());
            }
        }

        eSerialShowFirst = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
        NFilterLOG.i(NFilterAttributeTO.decode(""), new StringBuffer().append(SecurityHelper.decode("")).append(eSerialShowFirst).toString());

        eSerialShowSecond = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), false);
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(eSerialShowSecond).toString());

        useDefaultKeypad = launchIntent.getBooleanExtra(SecurityHelper.decode(""), true);
        NFilterLOG.i(NFilterAttributeTO.decode(""), new StringBuffer().append(SecurityHelper.decode("")).append(useDefaultKeypad).toString());

        // Passed to runSecurityCheck as isAlreadyProcessed; it decides what happens when the
        // stored flag cannot be read.
        boolean trackerDefault = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), false);
        enableTracker = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
        if (enableTracker) {
            runSecurityCheck(trackerDefault);
        }

        String eMaskType = StringUtils.orEmpty(launchIntent.getStringExtra(NFilterAttributeTO.decode("")));
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(eMaskType).toString());
        // An empty extra keeps the default mask of 1; a non-numeric value throws from parseInt.
        if (!eMaskType.equals("")) {
            mask = Integer.parseInt(eMaskType);
        }

        fieldHintText = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));
        NFilterLOG.i(NFilterAttributeTO.decode(""), new StringBuffer().append(SecurityHelper.decode("")).append(fieldHintText).toString());

        prefix = StringUtils.orEmpty(launchIntent.getStringExtra(NFilterAttributeTO.decode("")));
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(prefix).toString());

        secondHintText = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));

        editFocus = launchIntent.getIntExtra(NFilterAttributeTO.decode(""), 0);

        minDigits = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);

        keypadDepth = launchIntent.getIntExtra(NFilterAttributeTO.decode(""), 3);

        lockEnabled = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);

        hasImage = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), false);

        // Null when the extra is absent; initLayout then hands a null image to the layout.
        dataBitmap = (Bitmap) launchIntent.getParcelableExtra(SecurityHelper.decode(""));

        titleLabel = StringUtils.orEmpty(launchIntent.getStringExtra(NFilterAttributeTO.decode("")));
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(titleLabel).toString());

        keyMapping = StringUtils.orEmpty(launchIntent.getStringExtra(SecurityHelper.decode("")));

        splitPattern = StringUtils.orEmpty(launchIntent.getStringExtra(NFilterAttributeTO.decode("")));

        eNumPadOnly = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);

        idText = launchIntent.getStringExtra(NFilterAttributeTO.decode(""));

        subTitle = launchIntent.getStringExtra(SecurityHelper.decode(""));

        buttonText = launchIntent.getStringExtra(NFilterAttributeTO.decode(""));

        inputMode = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);

        textColor = launchIntent.getIntExtra(NFilterAttributeTO.decode(""), 0);

        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(idText).toString());
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(subTitle).toString());
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(buttonText).toString());

        keyboardLayout = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);

        checked = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), false);
        fontPath = launchIntent.getStringExtra(SecurityHelper.decode(""));

        theme = launchIntent.getIntExtra(NFilterAttributeTO.decode(""), 0);

        textSize = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);

        inputCount = launchIntent.getIntExtra(NFilterAttributeTO.decode(""), 0);

        maxRows = launchIntent.getIntExtra(SecurityHelper.decode(""), 16);

        fullScreen = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), true);
        existingLayout = launchIntent.getBooleanExtra(SecurityHelper.decode(""), true);

        // The cast is unchecked; a map with other key or value types fails only when its entries
        // are used.
        keyLabels = (HashMap<Integer, String>) launchIntent.getSerializableExtra(NFilterAttributeTO.decode(""));
        keyListPath = launchIntent.getStringExtra(SecurityHelper.decode(""));
        optionalValues = launchIntent.getStringArrayExtra(NFilterAttributeTO.decode(""));
        hints = launchIntent.getStringArrayExtra(SecurityHelper.decode(""));
        textScale = launchIntent.getFloatExtra(NFilterAttributeTO.decode(""), 0.0f);

        uppercase = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
        reversed = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), false);

        recreateController = launchIntent.getBooleanExtra(SecurityHelper.decode(""), true);
        style = launchIntent.getStringExtra(NFilterAttributeTO.decode(""));
        titleHint = launchIntent.getStringExtra(SecurityHelper.decode(""));

        marginTop = StringUtils.orEmpty(launchIntent.getStringExtra(NFilterAttributeTO.decode("")));

        enableLayout = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);
        clickKeypadIcon = launchIntent.getBooleanExtra(NFilterAttributeTO.decode(""), false);

        progress = launchIntent.getIntExtra(SecurityHelper.decode(""), 0);
        buttonTextColor = StringUtils.orEmpty(launchIntent.getStringExtra(NFilterAttributeTO.decode("")));

        isUseEncryptedKey = launchIntent.getBooleanExtra(SecurityHelper.decode(""), false);

        // Each key setter is wrapped in its own try, so a failing setter only leaves that
        // attribute unset. Both text keys go through setKeyText, with eKeyText applied after
        // eEncText.
        NFilterAttributeTO attributes = new NFilterAttributeTO();
        try {
            if (!eEncText.equals("")) {
                attributes.setKeyText(eEncText);
            }
        } catch (Exception e) {
        }
        try {
            // The length is read before the null test, so a null array throws here; the
            // surrounding catch absorbs it and setKeyData is skipped.
            if (eKeyData.length != 0 && eKeyData != null) {
                attributes.setKeyData(eKeyData);
            }
        } catch (Exception e) {
        }
        try {
            if (!eKeyText.equals("")) {
                attributes.setKeyText(eKeyText);
            }
        } catch (Exception e) {
        }
        // The encrypted key bytes are used only when the option is on and the array is non-null
        // and non-empty.
        if (isUseEncryptedKey && eEncData != null && eEncData.length != 0) {
            attributes.setEncKeyData(eEncData);
        }
        if (eJoinDelimiter != null) {
            attributes.setJoinDelimiter(eJoinDelimiter.getBytes());
        }
        attributes.setFlag(eFlag);
        // This repeats the 13-digit rule from above so the attributes match digitCount.
        if (eSingleField) {
            attributes.setMaxDigits(13);
        } else {
            attributes.setMaxDigits(digitCount);
        }
        attributes.setSingleField(eSingleField);
        attributes.setKeypadType(NFilterAttributeTO.decode(""));
        attributes.setMaskType(mask);
        attributes.setNumPadOnly(eNumPadOnly);
        attributes.setIdText(idText);
        attributes.setLabelText(subTitle);
        attributes.setLabelText(buttonText);
        attributes.setChecked(checked);
        attributes.setResultFlag(resultFlag);
        attributes.setExistingLayout(existingLayout);
        // inputMode, textColor and keyboardLayout are passed on only when non-zero, so 0 keeps the
        // attribute's default.
        if (inputMode != 0) {
            attributes.setInputMode(inputMode);
        }
        if (textColor != 0) {
            attributes.setTextColor(textColor);
        }
        if (keyboardLayout != 0) {
            attributes.setKeypadLayout(keyboardLayout);
        }
        attributes.setTextScale(textScale);
        attributes.setKeySequence(keyLabels);
        attributes.setKeyListPath(keyListPath);
        attributes.setKeyLabels(optionalValues);
        attributes.setHints(hints);
        attributes.setUppercase(uppercase);
        attributes.setMarginTop(marginTop);
        attributes.setReversed(reversed);
        attributes.setRecreateController(recreateController);
        attributes.setStyle(style);
        attributes.setTitleHint(titleHint);
        attributes.setShowLayout(enableLayout);
        attributes.setAutoShowLayout(clickKeypadIcon);
        if (!buttonTextColor.equals(""))
            attributes.setButtonTextColor(Color.parseColor(buttonTextColor));
        attributes.setUseEncryptedKey(Boolean.valueOf(isUseEncryptedKey));

        // Precedence is custom theme with explicit size, then a non-zero theme id, then the
        // default manager.
        if (useCustomTheme) {
            keypadState = new KeypadLayoutManager(this, useCustomTheme, layoutWidth, layoutHeight);
        } else if (theme != 0) {
            keypadState = new KeypadLayoutManager(this, theme);
        } else {
            keypadState = new KeypadLayoutManager(this);
        }

        // The width plus height computed below is the size that triggers doubled grids when above
        // 2080, for example 1080 + 1920 = 3000.
        int androidVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        int size = keypadState.getWidth() + keypadState.getHeight();

        // Because && binds tighter than ||, the 4x4 branch runs when the release is not 3 to 6, or
        // when the layout type matches neither compared string; only releases 3 to 6 with a
        // matching type get 4x5.
        if (androidVersion != 3 && androidVersion != 4 && androidVersion != 5 && androidVersion != 6
                || !keypadState.getLayoutType().equals(SecurityHelper.decode("")) && !keypadState.getLayoutType().equals(NFilterAttributeTO.decode(""))) {
            if (useDefaultLayout && keypadState.getLayoutType().equals(SecurityHelper.decode(""))) {
                // Mode 7 is chosen only when the default layout is requested and the type matches
                // the first compared string.
                keypadState.setMode(7);
                keypadState.setGrid(4, 4);
            } else {
                keypadState.setGrid(4, 4);
            }
        } else {
            keypadState.setGrid(4, 5);
            if (!fullScreen && size > 2080) {
                keypadState.setGrid(8, 10);
            }
        }

        // On a freshly created activity the controller field is still null, so a new
        // SerialPresenter is built; onPrepare runs only when a controller is already set and
        // recreation is disabled.
        if (!recreateController && controller != null) {
            controller.onPrepare(keypadState);
        } else {
            controller = new SerialPresenter(this, packageName, attributes);
        }

        // If the controller refuses this keypad state, onCreate stops before click listeners are
        // registered and before the first layout pass.
        if (!controller.canProcess(keypadState)) {
            return;
        }
        controller.registerClickListener();

        // The main container is shown with a transparent, non-clickable background, and one child
        // inside it is hidden.
        View eMainView = findViewById(getResources().getIdentifier(NFilterAttributeTO.decode(""), SecurityHelper.decode(""), packageName));
        eMainView.setVisibility(View.VISIBLE);
        eMainView.setBackgroundColor(Color.TRANSPARENT);
        eMainView.setClickable(false);
        eMainView.findViewById(getResources().getIdentifier(NFilterAttributeTO.decode(""), SecurityHelper.decode(""), packageName))
                .setVisibility(View.GONE);

        // Calling the configuration handler directly builds the layout and applies the
        // orientation-specific grid before the first frame.
        onConfigurationChanged(getResources().getConfiguration());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition animation when the screen leaves.
        overridePendingTransition(0, 0);
    }

    /**
     * Returning true reports the key as consumed, so the edited text is not changed by this
     * listener.
     */
    public boolean onKeyUp(View v, Editable text, int keyCode, KeyEvent event) {
        return true;
    }

    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        return true;
    }

    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return true;
    }

    @Override
    public int getInputType() {
        // 0 is InputType.TYPE_NULL, meaning no text input type is offered.
        return 0;
    }

    public void clearMetaKeyState(View view, Editable text, int states) {
    }

    /**
     * For each index i, it takes the code point at i of the first length bytes read as a String
     * and adds 134 plus i. For example, 65 at index 0 becomes 199 and 65 at index 1 becomes 200.
     */
    public String dec(int length, byte[] src) {
        int steps = 5;
        String result = "";
        for (int i = 0; i < length; i++) {
            int codePoint = new String(src, 0, length).codePointAt(i);
            char ch = Character.toChars(codePoint + (steps + i + 129))[0];
            result = result + ch;
        }

        return result;
    }

    /**
     * Walks the first plainLength code points of src from last to first, subtracting 134 plus i
     * from each, then reverses the string so the original order returns. For example, 199 at index
     * 0 becomes 65; src needs at least plainLength code points or codePointAt throws.
     */
    public String enc(byte[] src) {
        int n = plainLength;
        int steps = 5;
        String result = "";
        for (int i = n - 1; i >= 0; i--) {
            int codePoint = new String(src).codePointAt(i);
            char ch = Character.toChars(codePoint - (129 + (steps + i)))[0];
            result = result + ch;
        }
        StringBuffer stringBuffer = new StringBuffer(result);

        return new String(stringBuffer.reverse());
    }

    @Override
    public void onNFilterClick(NFilterTO nFilterTO) {
        // The press state is captured first, because the masking rules below and the confirm
        // handler both read these fields.
        plainLength = nFilterTO.getPlainLength();
        plainData = nFilterTO.getPlainData();
        plainNormalData = nFilterTO.getPlainNormalData();
        deleting = nFilterTO.isDeleting();
        fieldNameBytes = nFilterTO.getFieldName();

        // 화면에 표시할 문자열 (마스킹 유형에 따라 일부만 노출)
        String text = "";
        byte[] plainBytes = null;
        if (plainData != null) {
            // Pending mask timers are cancelled so an older message cannot replace a character in
            // the text about to be rendered.
            handler.removeMessages(100);
            handler.removeMessages(200);
            // The decrypted bytes exist only for building the display string and are zeroed at the
            // end of this method.
            plainBytes = NFilterUtils.getInstance().nSaferDecryptWithBase64(plainData);
            // Masks 0, 4, 5 and 1 build partly visible text while not deleting; mask 2, or any
            // deletion outside masks 4 and 5, shows only bullets.
            if (mask != 2 && !deleting) {
                if (mask == 0) {
                    text = new String(plainBytes);
                } else if (mask == 4) {
                    if (plainLength <= 7) {
                        text = new String(plainBytes);
                    } else {
                        text = new String(plainBytes, 0, 6);
                        for (int i = 0; i < plainLength; i++) {
                            if (i > 5) {
                                text = text + (i == plainLength - 1 ? new String(plainBytes, plainLength - 1, 1)
                                        : Character.toString('\u2022'));
                            }
                        }
                    }
                } else if (mask == 5) {
                    // Mask 5 shows up to six characters in full. From seven on it shows the first
                    // six, an inserted string, then bullets and the last character, so the output
                    // is one segment longer than under mask 4.
                    if (plainLength < 7) {
                        text = new String(plainBytes);
                    } else {
                        text = new String(plainBytes, 0, 6) + NFilterAttributeTO.decode("");
                        for (int i = 0; i < plainLength; i++) {
                            if (i > 5) {
                                text = text + (i == plainLength - 1 ? new String(plainBytes, plainLength - 1, 1)
                                        : Character.toString('\u2022'));
                            }
                        }
                    }
                } else if (plainLength == 1) {
                    text = text + new String(plainBytes);
                } else if (mask == 0) {
                    text = text + new String(plainBytes, plainLength - 1, 1);
                } else if (mask == 1) {
                    // 마지막 글자만 노출
                    for (int i = 0; i < plainLength; i++) {
                        text = text + (i == plainLength - 1 ? new String(plainBytes, plainLength - 1, 1)
                                : Character.toString('\u2022'));
                    }
                }
            } else if (mask == 4 && deleting || mask == 5 && deleting) {
                if (plainLength < 7) {
                    text = new String(plainBytes);
                } else {
                    text = mask == 5 ? new String(plainBytes, 0, 6) + SecurityHelper.decode("") : new String(plainBytes, 0, 6);
                    for (int i = 0; i < plainLength; i++) {
                        if (i > 5) {
                            text = text + Character.toString('\u2022');
                        }
                    }
                }
            } else {
                for (int i = 0; i < plainLength; i++) {
                    text = text + Character.toString('\u2022');
                }
            }
        } else {
            // Without plainData, only the length is known, so every position becomes a bullet.
            for (int i = 0; i < plainLength; i++) {
                text = text + Character.toString('\u2022');
            }
        }

        if (isUseEncryptedKey) {
            encAesKey = nFilterTO.getEncAESKeyData();
        }
        // These encrypted forms are overwritten on every press, so confirm always returns the
        // state after the latest key.
        aesEncData = nFilterTO.getAESEncData();
        encData = nFilterTO.getEncData();
        dummyData = nFilterTO.getDummyData();

        if (splitPattern != null && !splitPattern.equals("")) {
            // splitText returns digitCount parts here, one per field, so layout.editInputs must
            // hold at least that many entries.
            String[] parts = splitText(text, "", digitCount);
            if (parts != null) {
                for (int i = 0; i < parts.length; i++) {
                    layout.editInputs[i].setText(parts[i]);
                }
            }
        } else if (keyMapping != null && !keyMapping.equals("")) {
            String[] parts = splitText(text, "", digitCount);
            if (parts != null) {
                for (int i = 0; i < parts.length; i++) {
                    if (layout.editInputs[i] != null) {
                        layout.editInputs[i].setText(parts[i]);
                    }
                }
            }
        } else if (eSingleField) {
            // splitText yields two parts here: the first goes to firstInput and the rest to
            // secondInput.
            String[] parts = splitText(text, SecurityHelper.decode(""), 2);
            layout.firstInput.setText(parts[0]);
            layout.secondInput.setText(parts[1]);
            // While the second part is empty, the cursor stays in the first field; a full
            // six-character first part moves focus on to the second field.
            if (parts[1].equals("")) {
                if (lockFirstField) {
                    layout.firstInput.requestFocus();
                    layout.firstInput.setClickable(false);
                }
                if (parts[0].length() == 6) {
                    layout.secondInput.requestFocus();
                }
                layout.firstInput.setSelection(parts[0].length());
            } else {
                if (lockFirstField) {
                    layout.secondInput.requestFocus();
                    layout.secondInput.setClickable(false);
                }
                if (parts[1].length() == 0) {
                    layout.firstInput.requestFocus();
                }
                layout.secondInput.setSelection(parts[1].length());
            }
            // Timer 100 masks the first field whenever anything has been entered; timer 200 is
            // added once more than seven characters exist, for example both at eight.
            if (plainLength != 0) {
                handler.sendEmptyMessageDelayed(100, 2000L);
            }
            if (plainLength > 7) {
                handler.sendEmptyMessageDelayed(200, 2000L);
            }
        } else if (layout != null) {
            layout.firstInput.setText(text);
            // Under mask 5, beyond seven characters the cursor is placed at plainLength plus one,
            // to account for the string inserted after the sixth character.
            if (mask == 5 && plainLength < 7) {
                layout.firstInput.setSelection(plainLength);
            } else if (mask == 5 && plainLength > 7) {
                layout.firstInput.setSelection(plainLength + 1);
                handler.sendEmptyMessageDelayed(100, 2000L);
            } else {
                layout.firstInput.setSelection(text.length());
                // Mask 0 shows everything plainly, so no masking timer is scheduled for it.
                if (text.length() > 0 && mask != 0) {
                    handler.sendEmptyMessageDelayed(100, 2000L);
                }
            }
        }

        // 복호화된 입력값을 메모리에서 지운다
        if (plainBytes != null) {
            for (int i = 0; i < plainBytes.length; i++) {
                plainBytes[i] = 0;
            }
        }
    }

    /**
     * Layout 구성을 위한 mapping 처리
     */
    private void initLayout() {
        // The layout is built once; later configuration changes reuse it, so intent values reach
        // the layout only on the first call.
        if (layout != null) {
            return;
        }

        // The assignments below copy activity fields onto layout fields whose names differ; they
        // must all precede initViews, which reads them.
        layout = new SecureKeypadLayout(this, packageName);
        layout.titleColor = hintText;

        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(eTitleFontSize)
                .append(SecurityHelper.decode("")).append(minDigits).append(NFilterAttributeTO.decode(""))
                .append(keypadDepth).toString());
        layout.titleTextSize = eTitleFontSize;
        layout.textSizeUnit = eSubTitleFontSize;
        layout.captionText = eSubTitle;
        layout.captionTextColor = eLogoPath;
        if (eTextSize != 0) {
            layout.captionTextSize = eTextSize;
        }
        layout.fontSize = editFocus;
        layout.fixedHeight = minDigits;
        layout.gravity = keypadDepth;
        layout.isReversed = lockEnabled;
        layout.showBitmap = hasImage;
        layout.image = dataBitmap;

        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(keyMapping).toString());
        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(splitPattern).toString());

        //split
        if (splitPattern != null && !splitPattern.equals("")) {
            // The first token becomes the edit-id prefix and every later token is parsed as a
            // field length. For example, tokens p, 4, 4 give prefix p and lengths {4, 4}; a
            // non-numeric token throws NumberFormatException.
            String[] eParsedArray = splitPattern.split(SecurityHelper.decode(""));
            layout.editIdPrefix = eParsedArray[0];
            layout.prefixEditCount = digitCount;
            int[] lengths = new int[eParsedArray.length - 1];
            for (int i = 0; i < lengths.length; i++)
                lengths[i] = Integer.parseInt(eParsedArray[i + 1]);
            layout.editIndexes = lengths;
        } else {
            if (keyMapping != null && !keyMapping.equals("")) {
                layout.containerPrefix = keyMapping;
                layout.editCount = digitCount;
            }
        }

        layout.imageMode = eIsAllowEmpty;
        layout.isDisabled = eIsSkipOnConfig;
        layout.isDualMode = eSingleField;

        if (fieldHintText != null)
            layout.bottomText = fieldHintText;

        if (eTitle != null)
            layout.backgroundColor = eTitle;

        // prefix and secondHintText are never null here, because onCreate stored them through
        // StringUtils.orEmpty, so only emptiness is tested.
        if (!prefix.equals(""))
            layout.layoutConfig = prefix;

        if (!secondHintText.equals(""))
            layout.backgroundDrawable = secondHintText;
        if (idText != null) {
            layout.buttonSize1 = idText;
        }
        if (subTitle != null) {
            layout.buttonSize2 = subTitle;
        }
        if (buttonText != null) {
            layout.editSize = buttonText;
        }

        // The numeric overrides below apply only when positive, so 0 keeps the layout's defaults.
        if (theme > 0) {
            layout.layoutWidth = theme;
        }

        if (textSize > 0) {
            layout.leftMargin = textSize;
        }

        if (inputCount > 0) {
            layout.rightMargin = inputCount;
        }

        if (maxRows > 0) {
            layout.contentGravity = maxRows;
        }

        if (progress > 0) {
            layout.maxHeight = progress;
        }

        layout.customKeypad = lockFirstField;

        // Creates the views that titleView and the two buttons refer to below, so it must run
        // before they are used.
        layout.initViews();

        if (fontPath != null && !fontPath.equals("")) {
            // A font name that matches the decoded name case-insensitively selects
            // Typeface.DEFAULT; any other path is loaded from assets, and a missing asset makes
            // createFromAsset throw.
            if (NFilterAttributeTO.decode("").equalsIgnoreCase(fontPath)) {
                layout.titleView.setTypeface(Typeface.DEFAULT);
            } else {
                Typeface retFont = Typeface.createFromAsset(getAssets(), fontPath);
                layout.titleView.setTypeface(retFont);
            }
        }
        layout.titleView.setText(titleText);

        // 확인 버튼
        layout.firstButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NFilterLOG.i(StringResolver.unscramble(""), ScreenCaptureChecker.decode(""));
                NFilterLOG.i(StringResolver.unscramble(""), new StringBuffer().append(ScreenCaptureChecker.decode("")).append(plainLength).toString());

                if (partialMaskingOn) {
                    new TrackingMonitor(NFilterSerialNum.this).setTracking(false);
                }

                // With nothing entered, the tap does nothing and the screen stays open.
                if (plainLength != 0) {
                    launchIntent.putExtra(StringResolver.unscramble(""), plainData);
                    if (plainNormalData != null) {
                        // plainNormalData only decides whether this extra is added; the plain
                        // string itself comes from decrypting plainData.
                        launchIntent.putExtra(ScreenCaptureChecker.decode(""), new String(NFilterUtils.getInstance().decrypt(plainData)));
                    }
                    NFilterLOG.i(StringResolver.unscramble(""), new StringBuffer().append(ScreenCaptureChecker.decode("")).append(resultFlag).toString());
                    // resultFlag chooses which of two extra keys receives a second copy of
                    // plainData.
                    if (resultFlag) {
                        NFilterLOG.i(StringResolver.unscramble(""), ScreenCaptureChecker.decode(""));
                        launchIntent.putExtra(StringResolver.unscramble(""), plainData);
                    } else {
                        NFilterLOG.i(ScreenCaptureChecker.decode(""), StringResolver.unscramble(""));
                        launchIntent.putExtra(ScreenCaptureChecker.decode(""), plainData);
                    }
                    if (isUseEncryptedKey) {
                        NFilterLOG.i(StringResolver.unscramble(""), ScreenCaptureChecker.decode(""));
                        launchIntent.putExtra(StringResolver.unscramble(""), encAesKey);
                    }
                    launchIntent.putExtra(ScreenCaptureChecker.decode(""), aesEncData);
                    launchIntent.putExtra(StringResolver.unscramble(""), encData);
                    NFilterLOG.i(ScreenCaptureChecker.decode(""), StringResolver.unscramble(""));
                    launchIntent.putExtra(ScreenCaptureChecker.decode(""), plainLength);
                    launchIntent.putExtra(StringResolver.unscramble(""), dummyData);

                    if (fieldNameBytes != null) {
                        launchIntent.putExtra(ScreenCaptureChecker.decode(""), new String(fieldNameBytes));
                    }
                    launchIntent.putExtra(StringResolver.unscramble(""), titleLabel);
                    // Tags the result with the serial-number keypad type, so a caller handling
                    // several keypads can tell them apart.
                    launchIntent.putExtra(ScreenCaptureChecker.decode(""), NFilter.KEYPADSERIALNUM);

                    // The launch intent itself carries the results, so any extras the caller sent
                    // are returned alongside them.
                    setResult(RESULT_OK, launchIntent);

                    NFilterLOG.i(StringResolver.unscramble(""), ScreenCaptureChecker.decode(""));
                    NFilterLOG.i(StringResolver.unscramble(""), new StringBuffer().append(ScreenCaptureChecker.decode("")).append(launchIntent.getStringExtra(StringResolver.unscramble(""))).toString());
                    NFilterLOG.i(ScreenCaptureChecker.decode(""), new StringBuffer().append(StringResolver.unscramble("")).append(launchIntent.getStringExtra(ScreenCaptureChecker.decode(""))).toString());
                    NFilterLOG.i(StringResolver.unscramble(""), new StringBuffer().append(ScreenCaptureChecker.decode("")).append(launchIntent.getIntExtra(StringResolver.unscramble(""), 0)).toString());
                    // Pending mask messages are removed before finishing so none run against a
                    // closing layout.
                    handler.removeMessages(100);
                    handler.removeMessages(200);
                    finish();
                }
            }
        });

        // 닫기 버튼
        layout.secondButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling returns the caller's own intent with code 110, matching the receiver
                // and the back key.
                handler.removeMessages(100);
                handler.removeMessages(200);
                Intent intent = getIntent();
                intent.putExtra(NFilterKeys.decode(""), 110);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        // The tracker image becomes visible, and a tap sends the two resolved resource ids, as
        // strings, to NFilterAlert.wifiCreate.
        if (enableTracker) {
            final int firstResId = getResources().getIdentifier(SecurityHelper.decode(""), NFilterAttributeTO.decode(""), packageName);
            final int secondResId = getResources().getIdentifier(SecurityHelper.decode(""), NFilterAttributeTO.decode(""), packageName);
            ImageView trackerView = (ImageView) findViewById(getResources()
                    .getIdentifier(SecurityHelper.decode(""), NFilterAttributeTO.decode(""), packageName));
            trackerView.setVisibility(View.VISIBLE);
            trackerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NFilterAlert eventReporter = new NFilterAlert(NFilterSerialNum.this, packageName);
                    Map<String, String> info = new HashMap<>();
                    info.put(SecurityHelper.decode(""), firstResId + "");
                    info.put(ViewReleaser.decode(""), secondResId + "");
                    info.put(SecurityHelper.decode(""), ViewReleaser.decode(""));
                    info.put(SecurityHelper.decode(""), ViewReleaser.decode(""));
                    info.put(SecurityHelper.decode(""), ViewReleaser.decode(""));
                    eventReporter.wifiCreate(info);
                }
            });
        }

        // Returning here keeps eSerialShowSecond from overriding the compact setting.
        if (eSerialShowFirst) {
            layout.isCompact = true;
            layout.isExpanded = false;
            return;
        }
        if (eSerialShowSecond) {
            layout.isCompact = false;
            layout.isExpanded = true;
        }
    }

    /**
     * Reads a stored consent-like flag through StringResolver. If reading throws,
     * isAlreadyProcessed decides the value and a true result is saved back; when the flag is true,
     * connectivity data is collected and reported.
     */
    public void runSecurityCheck(boolean isAlreadyProcessed) {
        StringResolver flagStore = null;
        boolean isAllowDeviceInfoCollect;
        try {
            flagStore = new StringResolver(this);

            isAllowDeviceInfoCollect = flagStore.loadFlag();
            NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(isAllowDeviceInfoCollect).toString());

        } catch (Exception ex) {
            NFilterLOG.i(SecurityHelper.decode(""), NFilterAttributeTO.decode(""));
            // The fallback is used only when loadFlag or the StringResolver constructor throws.
            if (isAlreadyProcessed) {
                isAllowDeviceInfoCollect = true;
                flagStore.saveFlag(true);
                NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(isAllowDeviceInfoCollect).toString());
            } else {
                isAllowDeviceInfoCollect = false;
                NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(isAllowDeviceInfoCollect).toString());
            }
        }

        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(isAllowDeviceInfoCollect).toString());

        if (isAllowDeviceInfoCollect) {
            NFilterConnectivityManager collector = new NFilterConnectivityManager();
            Map devInfo = collector.wifiConnectivity(this);
            // A null connectivity map means nothing is reported.
            if (devInfo != null) {
                NFilterAlert eventReporter = new NFilterAlert(this, "");
                eventReporter.defaultCreate(devInfo);
            }
        }
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter(SecurityHelper.decode(""));
        // The base context's LocalBroadcastManager is used for both registering and unregistering,
        // so the two calls reach the same instance.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(resultReceiver, filter);
    }

    private void unregisterResultReceiver() {
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(resultReceiver);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, which then finishes the activity through this class's
        // finish override.
        Intent intent = getIntent();
        intent.putExtra(NFilterAttributeTO.decode(""), 110);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Views are released and references dropped so the decor tree and layout can be collected
        // after destruction.
        ViewReleaser.releaseView(getWindow().getDecorView());
        keypadState = null;
        layout = null;
        controller = null;

        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
            // handler is nulled here, which is why finish and onConfigurationChanged check it for
            // null first.
            handler = null;
        }

        // Matches the registration made at the start of onCreate.
        unregisterResultReceiver();

        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every exit path reaches this method, including confirm, close, the broadcast and the
        // back key through super.onBackPressed.
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
        }
        // NFilter's static state is reset before the activity closes.
        NFilter.resetStaticState();
        super.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 화면 방향 변경 대응 이벤트 핸들러
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Pending mask timers are cleared before the layout is rebuilt for the new orientation.
        NFilterLOG.i(NFilterAttributeTO.decode(""), new StringBuffer().append(SecurityHelper.decode("")).append(newConfig.orientation).toString());
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
        }

        // On the first call this builds the layout; on later calls it returns at once.
        initLayout();

        // Mode 7 needs the default layout and a matching layout type; every other case resets the
        // mode to 0.
        if (useDefaultLayout && keypadState.getLayoutType().equals(NFilterAttributeTO.decode(""))) {
            keypadState.setMode(7);
        } else {
            keypadState.setMode(0);
        }

        if (useCustomTheme) {
            keypadState.setTitleWithOrientation("", newConfig.orientation);
        } else {
            keypadState.setTitle(SecurityHelper.decode(""));
        }

        // Only portrait and landscape are handled; any other orientation value leaves the layout
        // as it was.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                updateLayoutForVersion();
                break;
            case Configuration.ORIENTATION_LANDSCAPE: // 가로 방향 변경
                updateLayoutAlt();
                break;
            default:
                break;
        }
        // The base call comes after the custom layout, so both the call from onCreate and
        // system-delivered changes follow the same path.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Uses the same release and layout-type test as onCreate. Outside releases 3 to 6, the bottom
     * bar is hidden or shown; inside them, either an expanded 3x4 grid or a floating 3x8 grid is
     * used, each doubled on large non-fullscreen screens.
     */
    private void updateLayoutForVersion() {
        int androidVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);

        int size = keypadState.getWidth() + keypadState.getHeight();

        NFilterLOG.i(NFilterAttributeTO.decode(""), new StringBuffer().append(SecurityHelper.decode("")).append(androidVersion).toString());

        if (androidVersion != 3 && androidVersion != 4 && androidVersion != 5 && androidVersion != 6
                || !keypadState.getLayoutType().equals(NFilterAttributeTO.decode("")) && !keypadState.getLayoutType().equals(SecurityHelper.decode(""))) {
            // A density of 160 dpi, the baseline mdpi density, with a matching type hides the
            // bottom bar instead of showing the layout.
            if (keypadState.getLayoutType().equals(NFilterAttributeTO.decode("")) && keypadState.getDensityDpi() == 160) {
                layout.hideBottomBar(keypadState.getColumnCount());
            } else {
                layout.showLayout(keypadState.getColumnCount());
            }
        } else if (useDefaultKeypad) {
            keypadState.setGrid(3, 4);
            if (!fullScreen && size > 2080) {
                keypadState.setGrid(6, 12);
            }
            layout.expandLayout(keypadState.getColumnCount());
        } else {
            keypadState.setGrid(3, 8);
            if (!fullScreen && size > 2080) {
                keypadState.setGrid(6, 16);
            }
            // Two views are hidden, and the floating layout is placed only after the view has a
            // position in the window.
            keypadView = findViewById(getResources()
                    .getIdentifier(NFilterAttributeTO.decode(""), SecurityHelper.decode(""), packageName));
            findViewById(getResources()
                    .getIdentifier(NFilterAttributeTO.decode(""), SecurityHelper.decode(""), packageName)).setVisibility(View.INVISIBLE);
            findViewById(getResources()
                    .getIdentifier(NFilterAttributeTO.decode(""), SecurityHelper.decode(""), packageName)).setVisibility(View.INVISIBLE);
            // 키패드 뷰의 실제 위치가 정해진 뒤 레이아웃을 배치한다
            keypadView.post(new Runnable() {
                @Override
                public void run() {
                    // outLocation[1] is the keypad view's top y-coordinate in the window, used as
                    // the floating layout's vertical anchor.
                    int[] outLocation = new int[2];
                    keypadView.getLocationInWindow(outLocation);
                    layout.applyFloatingLayout(StringResolver.unscramble(""), keypadState.getColumnCount(), outLocation[1]);
                }
            });
        }
        // This check runs after either branch, so a matching type hides the bottom bar even after
        // the expanded layout has been applied.
        if (keypadState.getLayoutType().equals(SecurityHelper.decode(""))) {
            layout.hideBottomBar(keypadState.getColumnCount());
        }
        // The controller is given the updated grid; its return value is ignored here.
        controller.canProcess(keypadState);
    }

    /**
     * The landscape counterpart of updateLayoutForVersion. Outside releases 3 to 6 it resets the
     * layout, also applying the default layout for a matching type; inside them it uses a 3x6
     * expanded or 3x8 floating grid.
     */
    private void updateLayoutAlt() {
        int androidVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);

        int size = keypadState.getWidth() + keypadState.getHeight();

        NFilterLOG.i(SecurityHelper.decode(""), new StringBuffer().append(NFilterAttributeTO.decode("")).append(androidVersion).toString());

        if (androidVersion != 3 && androidVersion != 4 && androidVersion != 5 && androidVersion != 6
                || !keypadState.getLayoutType().equals(SecurityHelper.decode("")) && !keypadState.getLayoutType().equals(NFilterAttributeTO.decode(""))) {
            if (keypadState.getLayoutType().equals(SecurityHelper.decode(""))) {
                layout.resetLayout();
                layout.applyDefaultLayout();
            } else {
                layout.resetLayout();
            }
        } else if (useDefaultKeypad) {
            keypadState.setGrid(3, 6);
            if (!fullScreen && size > 2080) {
                keypadState.setGrid(6, 12);
            }
            layout.applyExpandedLayout(keypadState.getColumnCount());
        } else {
            keypadState.setGrid(3, 8);
            if (!fullScreen && size > 2080) {
                keypadState.setGrid(6, 16);
            }
            keypadView = findViewById(getResources()
                    .getIdentifier(SecurityHelper.decode(""), NFilterAttributeTO.decode(""), packageName));
            findViewById(getResources()
                    .getIdentifier(SecurityHelper.decode(""), NFilterAttributeTO.decode(""), packageName)).setVisibility(View.INVISIBLE);
            findViewById(getResources()
                    .getIdentifier(SecurityHelper.decode(""), NFilterAttributeTO.decode(""), packageName)).setVisibility(View.INVISIBLE);
            // 키패드 뷰의 실제 위치가 정해진 뒤 레이아웃을 배치한다
            keypadView.post(new Runnable() {
                @Override
                public void run() {
                    int[] outLocation = new int[2];
                    keypadView.getLocationInWindow(outLocation);
                    // Unlike the portrait branch, the layout key here comes from
                    // SecureKeypadLayout.decryptString.
                    layout.applyFloatingLayout(SecureKeypadLayout.decryptString(""), keypadState.getColumnCount(), outLocation[1]);
                }
            });
        }

        // The controller is given the landscape grid; its return value is ignored here.
        controller.canProcess(keypadState);

    }

    /**
     * Two modes: when mode equals the decoded value, the text is cut after six characters into two
     * parts; otherwise it is cut into count one-character parts.
     */
    private String[] splitText(String text, String mode, int count) {
        int length = text.length();
        if (mode.equals(NFilterAttributeTO.decode(""))) {
            // 앞 6자리와 나머지로 나눈다
            String[] parts = new String[2];
            // For example, "1234" gives {"1234", ""} and "12345678" gives {"123456", "78"}.
            if (length <= 6) {
                parts[0] = text;
                parts[1] = "";
                return parts;
            }
            parts[0] = text.substring(0, 6);
            parts[1] = text.substring(6);
            return parts;
        }
        // 한 글자씩 나누고, 입력이 없는 칸은 빈 문자열로 채운다
        String[] parts = new String[count];
        // Positions past the end make substring throw, and those slots become empty strings. For
        // example, "ab" with count 4 gives {"a", "b", "", ""}; characters beyond count are
        // dropped.
        for (int i = 0; i < count; i++) {
            try {
                parts[i] = text.substring(i, i + 1);
            } catch (StringIndexOutOfBoundsException e) {
                parts[i] = "";
            }
        }
        return parts;
    }

    /**
     * Sets the JVM default locale and pushes a Configuration holding only that locale into the
     * base context's resources. A null code makes the Locale constructor throw
     * NullPointerException.
     */
    public void applyLocale(String locale) {
        Locale myLocale = new Locale(locale);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
