/*
 * Holds the settings for one keypad view as a mutable bean. Caller code fills it through the
 * setters, and the code that builds the keypad reads the same instance back through the getters.
 * Nothing here validates or combines values: each setter stores its argument unchanged, and each
 * getter returns the stored value or reference. Arrays and the View passed in therefore stay
 * shared with the caller. Any field that is never set keeps the default given in its declaration.
 */
package com.melvivio.nfilter.command.view;

import android.view.View;

import com.melvivio.nfilter.NFilter;

public class NFilterViewTO {
	
	/**
	 * Both key fields start as empty, non-null values, so a getter called before any setter does
	 * not return null. The byte-array form and the XML string form are stored separately, and
	 * nothing in this class keeps them in step.
	 */
	private byte[] serverPublicKey = "".getBytes();
	private String serverXMLPublicKey = "";

	
	/**
	 * fieldName has no initializer, so getFieldName returns null until setFieldName is called.
	 * This differs from clickData, which starts non-null.
	 */
	private byte[] fieldName;
	private boolean isBottomDoneButton;
	
	/**
	 * clickData and clickStrData are independent fields: setting one leaves the other as it was.
	 */
	private byte[] clickData = "".getBytes();
	
	private String clickStrData = "";
	
	/**
	 * keypadType has no initializer and starts at 0, as does keyMode below. Both keep that value
	 * until their setters run.
	 */
	private long keypadType;
	private boolean plainNormalData;
	private boolean plainData;
	/**
	 * These ints share one declaration but have different defaults: maxLength and masking start at
	 * 0, padOption at 1, buttonHeight at 10, and maxKeyPadHeight and marginHeight at 0.
	 */
	private int maxLength, padOption = 1, buttonHeight = 10, masking, maxKeyPadHeight = 0, marginHeight = 0;
	private boolean shiftDoubleTap = false;
	/**
	 * tooltip, isBackgroundClickable and isViewTopLayout all default to true, so a caller must set
	 * them false explicitly to turn them off.
	 */
	private boolean tooltip = true;
	private boolean isBackgroundClickable = true;
	private boolean isViewTopLayout = true;
	
	/**
	 * Both flags default to false and change only through their setters.
	 */
	private boolean isOkCancelChange = false;
	private boolean isBackgroundClickClose = false;
	
	private int keyMode;
	private boolean isIDCardNum = false;
	private boolean isASCII = false;
	private boolean shiftNumber = false;
	/**
	 * functionBar starts at the NFilter.FUNCTIONBAR_A constant, so a keypad configured without
	 * setFunctionBar gets that value.
	 */
	private long functionBar = NFilter.FUNCTIONBAR_A;
	/**
	 * Holds a direct reference to the caller's Android View, which stays reachable for as long as
	 * this holder is.
	 */
	private View view;
	/**
	 * locale starts as null, while rootLayoutName and runMode start as empty strings. Readers must
	 * handle null and "" as separate cases.
	 */
	private String locale = null;
	/**
	 * customHeight and customWidth are kept apart from the customDisplaySize flag, so setting a
	 * size does not turn the flag on.
	 */
	private boolean customDisplaySize = false;
	private int customHeight = 0;
	private int customWidth = 0;
	
	private String rootLayoutName = "";
	
	/**
	 * Defaults to 0, so no extra vertical offset is stored unless setAddToolTipYPos is called.
	 */
	private int addToolTipYPos = 0;
	
	/**
	 * The button and layout parameter strings below default to null, meaning nothing has been
	 * supplied. Setters accept null and store it as is.
	 */
	private boolean originalKeyPad = false;
	private String okButtonParam = null;
	private String cancelButtonParam = null;
	private String okCancelLayoutParam = null;
	
	private String numPadBackground = null;
	/**
	 * Defaults to 0, like charKeyPadButtonHeight further down; those two heights are kept
	 * separately from buttonHeight, which defaults to 10.
	 */
	private int numKeyPadButtonHeight = 0;
    private String  numPadSrc = null; 
	
	private boolean noPadding = false;
	
	private boolean usingRootLinearLayout = false;
	
	/**
	 * The toolbar flag and topToolbarHeight are separate, so a height stored while the flag is
	 * false is still returned by getTopToolbarHeight.
	 */
	private boolean customTopToolbar = false;
	private int topToolbarHeight = 0;	
	
	private String preButtonLayout = null;
	private String nextButtonLayout = null;
	private String doneButtonLayout = null;
	private boolean honeycombFullscreen = false;
	private int charKeyPadButtonHeight = 0;
	
	/**
	 * anyDensity and showPopup default to true, unlike most other flags here, which default to
	 * false.
	 */
	private boolean anyDensity = true;
	private boolean showPopup = true;
	
	private boolean  supportCertKeypad = false;
	
	/**
	 * The width percent and the three margins default to 0, and the gravity array defaults to
	 * null.
	 */
	private int customKeypadWidthPercent = 0;
	private int customKeypadLeftMargin = 0;
	private int customKeypadRightMargin = 0;
	private int customKeypadBottomMargin = 0;
	private int[] customKeypadGravityArr = null;
	
	/**
	 * These accessors read and write the field isBottomDoneButton even though their names end in
	 * "able". A search for the field name alone will not find them.
	 */
	public boolean isBottomDoneButtonable() {
		return isBottomDoneButton;
	}

	public void setBottomDoneButtonable(boolean isBottomDoneButtonable) {
		this.isBottomDoneButton = isBottomDoneButtonable;
	}

	/**
	 * @return the isViewTopLayoutable
	 */
	public boolean isViewTopLayoutable() {
		// Reads isViewTopLayout, which is true unless setViewTopLayoutable(false) has been called.
		return isViewTopLayout;
	}

	/**
	 * @param isViewTopLayoutable the isViewTopLayoutable to set
	 */
	public void setViewTopLayoutable(boolean isViewTopLayoutable) {
		this.isViewTopLayout = isViewTopLayoutable;
	}

	/**
	 * @return the isBackgroundClickable
	 */
	public boolean isBackgroundClickable() {
		return isBackgroundClickable;
	}

	/**
	 * @param isBackgroundClickable the isBackgroundClickable to set
	 */
	public void setBackgroundClickable(boolean isBackgroundClickable) {
		this.isBackgroundClickable = isBackgroundClickable;
	}
	
	/**
	 * Null until setnFilterOnClickListener is called, and the getter returns that null as is.
	 */
	private NFilterOnClickListener nFilterOnClickListener;

	public boolean isASCII() {
		return false;
	}

	public void setASCII(boolean ascii) {
	}

	public boolean isShiftNumber() {
		return shiftNumber;
	}

	public void setShiftNumber(boolean shiftNumber) {
		this.shiftNumber = shiftNumber;
	}

	/**
	 * The getter and setter spell the name "Publick" but work on serverPublicKey. They pass the
	 * array itself, so a caller that changes the returned array changes the held key.
	 */
	public byte[] getServerPublickKey() {
		return serverPublicKey;
	}

	public void setServerPublickKey(byte[] serverPublicKey) {
		this.serverPublicKey = serverPublicKey;
	}
	
	public String getServerXMLPublickKey() {
		return serverXMLPublicKey;
	}

	public void setServerXMLPublickKey(String serverXMLPublicKey) {
		this.serverXMLPublicKey = serverXMLPublicKey;
	}

	public byte[] getFieldName() {
		return fieldName;
	}

	public void setFieldName(byte[] fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Returns the stored array itself, so writes to it by the caller are seen by every later
	 * reader.
	 */
	public byte[] getClickData() {
		return clickData;
	}

	public void setClickData(byte[] clickData) {
		this.clickData = clickData;
	}

	public boolean isPlainNormalData() {
		return plainNormalData;
	}

	public void setPlainNormalData(boolean plainNormalData) {
		this.plainNormalData = plainNormalData;
	}

	public boolean isPlainData() {
		return plainData;
	}

	public void setPlainData(boolean plainData) {
		this.plainData = plainData;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public long getKeypadType() {
		return keypadType;
	}

	public void setKeypadType(long keypadType) {
		this.keypadType = keypadType;
	}

	public int getButtonHeight() {
		return buttonHeight;
	}

	public void setButtonHeight(int buttonHeight) {
		this.buttonHeight = buttonHeight;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getPadOption() {
		return padOption;
	}

	public void setPadOption(int padOption) {
		this.padOption = padOption;
	}

	public NFilterOnClickListener getnFilterOnClickListener() {
		return nFilterOnClickListener;
	}

	public void setnFilterOnClickListener(
			NFilterOnClickListener nFilterOnClickListener) {
		this.nFilterOnClickListener = nFilterOnClickListener;
	}

	public boolean isShiftDoubleTap() {
		return shiftDoubleTap;
	}

	public void setShiftDoubleTap(boolean shiftDoubleTap) {
		this.shiftDoubleTap = shiftDoubleTap;
	}

	public boolean isTooltip() {
		return tooltip;
	}

	public void setTooltip(boolean tooltip) {
		this.tooltip = tooltip;
	}

	public boolean isIDCardNum() {
		return isIDCardNum;
	}

	public void setIDCardNum(boolean isIDCardNum) {
		this.isIDCardNum = isIDCardNum;
	}
	
	public String getClickStrData() {
		return clickStrData;
	}

	/**
	 * The parameter is named clickDataStr, but it is stored in clickStrData.
	 */
	public void setClickStrData(String clickDataStr) {
		this.clickStrData = clickDataStr;
	}

	public int getKeyMode() {
		return keyMode;
	}

	public void setKeyMode(int keyMode) {
		this.keyMode = keyMode;
	}

	/**
	 * runMode is declared here among the accessors rather than with the other fields; it starts as
	 * an empty string.
	 */
	private String runMode = "";
	
	public String getRunMode() {
		return runMode;
	}

	public void setRunMode(String runMode) {
		this.runMode = runMode;
	}

	public long getFunctionBar() {
		return functionBar;
	}

	public void setFunctionBar(long functionBar) {
		this.functionBar = functionBar;
	}

	/**
	 * Backed by the field honeycombFullscreen; the setter's parameter name carries an "is" prefix
	 * that the field does not have.
	 */
	public boolean isHoneycombFullscreen() {
		return honeycombFullscreen;
	}

	public void setHoneycombFullscreen(boolean isHoneycombFullscreen) {
		this.honeycombFullscreen = isHoneycombFullscreen;
	}

	public boolean isOkCancelChange() {
		return isOkCancelChange;
	}

	public void setOkCancelChange(boolean isOkCancelChange) {
		this.isOkCancelChange = isOkCancelChange;
	}

	public int getMaxKeyPadHeight() {
		return maxKeyPadHeight;
	}

	public void setMaxKeyPadHeight(int maxKeyPadHeight) {
		this.maxKeyPadHeight = maxKeyPadHeight;
	}

	public int getMarginHeight() {
		return marginHeight;
	}

	public void setMarginHeight(int marginHeight) {
		this.marginHeight = marginHeight;
	}

	public boolean isBackgroundClickClose() {
		return isBackgroundClickClose;
	}

	public void setBackgroundClickClose(boolean isBackgroundClickClose) {
		this.isBackgroundClickClose = isBackgroundClickClose;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * Only reports the flag; customHeight and customWidth are read through their own getters
	 * whatever this returns.
	 */
	public boolean isCustomDisplaySize() {
		return customDisplaySize;
	}

	public void setCustomDisplaySize(boolean customDisplaySize) {
		this.customDisplaySize = customDisplaySize;
	}

	public int getCustomHeight() {
		return customHeight;
	}

	public void setCustomHeight(int customHeight) {
		this.customHeight = customHeight;
	}

	public int getCustomWidth() {
		return customWidth;
	}

	public void setCustomWidth(int customWidth) {
		this.customWidth = customWidth;
	}

	public int getMasking() {
		return masking;
	}

	public void setMasking(int masking) {
		this.masking = masking;
	}

	public String getRootLayoutName() {
		return rootLayoutName;
	}

	public void setRootLayoutName(String rootLayoutName) {
		this.rootLayoutName = rootLayoutName;
	}

	public int getAddToolTipYPos() {
		return addToolTipYPos;
	}

	public void setAddToolTipYPos(int addToolTipYPos) {
		this.addToolTipYPos = addToolTipYPos;
	}

	public boolean isOriginalKeyPad() {
		return originalKeyPad;
	}

	public void setOriginalKeyPad(boolean isOriginalKeyPad) {
		this.originalKeyPad = isOriginalKeyPad;
	}

	public String getOkButtonParam() {
		return okButtonParam;
	}

	public void setOkButtonParam(String okButtonParam) {
		this.okButtonParam = okButtonParam;
	}

	public String getCancelButtonParam() {
		return cancelButtonParam;
	}

	public void setCancelButtonParam(String cancelButtonParam) {
		this.cancelButtonParam = cancelButtonParam;
	}

	public String getOkCancelLayoutParam() {
		return okCancelLayoutParam;
	}

	public void setOkCancelLayoutParam(String okCancelLayoutParam) {
		this.okCancelLayoutParam = okCancelLayoutParam;
	}

	public String getNumPadBackground() {
		return numPadBackground;
	}

	public void setNumPadBackground(String numPadBackground) {
		this.numPadBackground = numPadBackground;
	}

	public int getNumKeyPadButtonHeight() {
		return numKeyPadButtonHeight;
	}

	public void setNumKeyPadButtonHeight(int numKeyPadButtonHeight) {
		this.numKeyPadButtonHeight = numKeyPadButtonHeight;
	}

	/**
	 * numPadSrc is set from a parameter named srcSelectorName and defaults to null.
	 */
	public String getNumPadSrc() { return numPadSrc; }

	public void setNumPadSrc(String srcSelectorName) { 	this.numPadSrc = srcSelectorName; }

	public boolean isNoPadding() {
		return noPadding;
	}

	public void setNoPadding(boolean noPadding) {
		this.noPadding = noPadding;
	}

	public boolean isUsingRootLinearLayout() {
		return usingRootLinearLayout;
	}

	public void setUsingRootLinearLayout(boolean isUsingRootLinearLayout) {
		this.usingRootLinearLayout = isUsingRootLinearLayout;
	}

	public boolean isCustomTopToolbar() {
		return customTopToolbar;
	}

	public void setCustomTopToolbar(boolean isCustomTopToolbar) {
		this.customTopToolbar = isCustomTopToolbar;
	}
	
	public int getTopToolbarHeight() {
		return topToolbarHeight;
	}

	public void setTopToolbarHeight(int topToolbarHeight) {
		this.topToolbarHeight = topToolbarHeight;
	}

	public String getPreButtonLayout() {
		return preButtonLayout;
	}

	public void setPreButtonLayout(String preButtonLayout) {
		this.preButtonLayout = preButtonLayout;
	}

	public String getNextButtonLayout() {
		return nextButtonLayout;
	}

	public void setNextButtonLayout(String nextButtonLayout) {
		this.nextButtonLayout = nextButtonLayout;
	}

	public String getDoneButtonLayout() {
		return doneButtonLayout;
	}

	public void setDoneButtonLayout(String doneButtonLayout) {
		this.doneButtonLayout = doneButtonLayout;
	}

	/**
	 * The setter takes a parameter named isAnyDensity but stores it in the field anyDensity.
	 */
	public void setAnyDensity(boolean isAnyDensity) {
		this.anyDensity = isAnyDensity;
	}
	
	public boolean isAnyDensity(){
		return anyDensity;
	}

	public void setShowPopup(boolean isShowPopup) {
		this.showPopup = isShowPopup;
	}
	
	public boolean isShowPopup(){
		return showPopup;
	}
	
	public int getCharKeyPadButtonHeight() {
		return charKeyPadButtonHeight;
	}

	public void setCharKeyPadButtonHeight(int charKeyPadButtonHeight) {
		this.charKeyPadButtonHeight = charKeyPadButtonHeight;
	}
	
	public void setSupportCertKeypad(boolean isSupportCertKeypad) {
		this.supportCertKeypad = isSupportCertKeypad;
	}
	
	public boolean isSupportCertKeypad(){
		return supportCertKeypad;
	}

	public int getCustomKeypadWidthPercent() {
		return customKeypadWidthPercent;
	}

	public void setCustomKeypadWidthPercent(int customKeypadWidthPercent) {
		this.customKeypadWidthPercent = customKeypadWidthPercent;
	}

	public int getCustomKeypadLeftMargin() {
		return customKeypadLeftMargin;
	}

	public void setCustomKeypadLeftMargin(int customKeypadLeftMargin) {
		this.customKeypadLeftMargin = customKeypadLeftMargin;
	}

	public int getCustomKeypadRightMargin() {
		return customKeypadRightMargin;
	}

	public void setCustomKeypadRightMargin(int customKeypadRightMargin) {
		this.customKeypadRightMargin = customKeypadRightMargin;
	}
	
	public int getCustomKeypadBottomMargin(){
		return customKeypadBottomMargin;
	}
	
	public void setCustomKeypadBottomMargin(int customKeypadBottomMargin){
		this.customKeypadBottomMargin = customKeypadBottomMargin;
	}

	/**
	 * Returns the stored array or null. No length or content check is made here, so readers must
	 * handle both cases.
	 */
	public int[] getCustomKeypadGravityArr() {
		return customKeypadGravityArr;
	}

	/**
	 * Stores the caller's array by reference, so later changes to that array by the caller show up
	 * through the getter.
	 */
	public void setCustomKeypadGravityArr(int[] customKeypadGravityArr) {
		this.customKeypadGravityArr = customKeypadGravityArr;
	}
	
}
