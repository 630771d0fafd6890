/*
 * Collects the serial-number keypad's settings in two ways: some setters forward to KeypadConfig
 * setters under that class's own names, and the rest keep values in fields of this class. The
 * overridden getters hand those fields back to KeypadConfig's callers: the key text as the setting
 * file name, the encrypted key data as the custom JSON, and the keypad type as both launch mode
 * and user id. Field defaults apply until the screen calls a setter.
 */
package com.melvivio.nfilter;

import java.util.HashMap;

/** The serial-number screen's settings for its SerialPresenter, under the names NFilterSerialNum sets them by. */
public class NFilterAttributeTO extends KeypadConfig {
    /**
     * Starts empty rather than null, so getSettingFileName returns "" until setKeyText is called.
     */
    private String keyText = "";
    /**
     * Defaults to an empty array, which getCustomJson returns before setEncKeyData is called.
     */
    private byte[] encKeyData = "".getBytes();
    /**
     * One value answers both getLaunchMode and getUserId; it starts empty.
     */
    private String keypadType = "";
    private byte[] joinDelimiter = null;
    /**
     * Of the boolean fields only existingLayout and recreateController start true; the ints start
     * at 0 and the remaining strings at null.
     */
    private boolean flag = false;
    private boolean singleField = false;
    private int maskType = 0;
    private boolean numPadOnly = false;
    private String idText = null;
    private String labelText = null;
    private boolean checked = false;
    private boolean resultFlag = false;
    private boolean existingLayout = true;
    private int inputMode = 0;
    private int textColor = 0;
    private int keypadLayout = 0;
    private String keyListPath = null;
    private boolean uppercase = false;
    private String marginTop = null;
    private boolean reversed = false;
    private boolean recreateController = true;
    private String style = null;
    private String titleHint = null;
    private boolean showLayout = false;
    private boolean autoShowLayout = false;
    private int buttonTextColor = 0;

    // Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
    public static String decode(String text) {
        return text;
    }

    public void setKeyData(byte[] keyData) {
        // Kept only by KeypadConfig as its public key; this class holds no copy of its own.
        setPublicKey(keyData);
    }

    public void setKeyText(String keyText) {
        this.keyText = keyText;
    }

    @Override
    public String getSettingFileName() {
        return keyText;
    }

    public void setEncKeyData(byte[] encKeyData) {
        this.encKeyData = encKeyData;
    }

    @Override
    public byte[] getCustomJson() {
        return encKeyData;
    }

    public void setKeypadType(String keypadType) {
        this.keypadType = keypadType;
    }

    @Override
    public String getLaunchMode() {
        return keypadType;
    }

    @Override
    public String getUserId() {
        // Same field as getLaunchMode, so one setKeypadType call changes both at once.
        return keypadType;
    }

    public void setMaxDigits(int maxDigits) {
        // The digit limit is passed on as KeypadConfig's buffer size.
        setBufferSize(maxDigits);
    }

    public void setKeySequence(HashMap<Integer, String> keySequence) {
        // The key sequence map goes to KeypadConfig as its label map.
        setLabelMap(keySequence);
    }

    public void setKeyLabels(String[] keyLabels) {
        // Key labels become the session keys and, below, hints become the button labels.
        setSessionKeys(keyLabels);
    }

    public void setHints(String[] hints) {
        setButtonLabels(hints);
    }

    public void setTextScale(float textScale) {
        setScale(textScale);
    }

    public void setUseEncryptedKey(Boolean useEncryptedKey) {
        // Whether to use the encrypted key is stored as KeypadConfig's result.
        setResult(useEncryptedKey);
    }

    public void setJoinDelimiter(byte[] joinDelimiter) {
        this.joinDelimiter = joinDelimiter;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setSingleField(boolean singleField) {
        this.singleField = singleField;
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
    }

    public void setNumPadOnly(boolean numPadOnly) {
        this.numPadOnly = numPadOnly;
    }

    public void setIdText(String idText) {
        this.idText = idText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public void setExistingLayout(boolean existingLayout) {
        this.existingLayout = existingLayout;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setKeypadLayout(int keypadLayout) {
        this.keypadLayout = keypadLayout;
    }

    public void setKeyListPath(String keyListPath) {
        this.keyListPath = keyListPath;
    }

    public void setUppercase(boolean uppercase) {
        this.uppercase = uppercase;
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setRecreateController(boolean recreateController) {
        this.recreateController = recreateController;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitleHint(String titleHint) {
        this.titleHint = titleHint;
    }

    public void setShowLayout(boolean showLayout) {
        this.showLayout = showLayout;
    }

    public void setAutoShowLayout(boolean autoShowLayout) {
        this.autoShowLayout = autoShowLayout;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }
}
