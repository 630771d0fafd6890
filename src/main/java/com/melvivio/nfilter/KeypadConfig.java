/*
 * Stores keypad options and state as plain fields reached through getters and setters, with no
 * checks, conversions or listeners. The constructor gives most fields their starting values; the
 * fields it skips keep their own initializers or Java defaults. Some setters write a field under a
 * different name, and a few share one field, so the last call wins. setXmlUrl, setCheckCipher and
 * setKeyData all set what getSettingFileName returns. setPublicKey, setCheckData and setSeed all
 * set what getPublicKey returns. Arrays, maps and views are kept by reference.
 */
package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;

import java.util.HashMap;

public class KeypadConfig {

    // State flags
    private boolean cancelled;
    /**
     * Starts false in the constructor and is separate from secureMode, which setSecureMode and
     * isSecureMode use.
     */
    private boolean useSecure;
    /**
     * Starts false and changes only through setInitialized; no other call here sets it as a side
     * effect.
     */
    private boolean initialized;
    /**
     * Starts true, so isEnabled reports true on a fresh config.
     */
    private boolean enabled;
    private boolean cancelable;
    /**
     * Starts true together with shown; setVisible and setShown change the two independently.
     */
    private boolean visible;
    private boolean showProgress;
    private boolean interactive;
    private boolean encrypted;
    private boolean animated;
    private boolean authenticated;
    private boolean persistent;
    /**
     * Separate from debugMode. setDebug and isDebug use this field; setDebugMode and isDebugMode
     * use debugMode, which the constructor never assigns, so it starts false.
     */
    private boolean debug;
    private boolean confirmed;
    private boolean dirty;
    /**
     * Starts false; the class sets it only when setFinished is called, never from running or
     * closed.
     */
    private boolean finished;
    private boolean connected;
    private boolean shown;
    private boolean running;
    private boolean paused;
    private boolean debugMode;
    private boolean closeable;
    private boolean strict;
    private boolean hidden;
    /**
     * Starts false; this class only stores it and never checks it before logging.
     */
    private boolean loggingEnabled;
    private boolean trusted;
    /**
     * Starts true in the constructor, like cancelable.
     */
    private boolean dismissOnTouch;
    private boolean locked;
    private boolean valid;
    private boolean blocked;
    /**
     * Starts true in the constructor.
     */
    private boolean recording;
    private boolean closed;

    // String fields
    private String moduleName;
    private String message;
    private String reason;
    /**
     * Starts as an empty string, not null, unlike title, hint and most other text fields, which
     * start null.
     */
    private String password;
    private String title;
    private String apiKey;
    private String iconPath;
    private String sessionToken;
    private String keyName;
    private String fileName;
    private String serverUrl;
    /**
     * Starts as an empty string, as appId and language do.
     */
    private String userId;
    private String screenName;
    private String checksum;
    private String description;
    private String endpoint;
    private String transactionData;
    private String language;
    private String name;
    private String appId;
    /**
     * Not assigned in the constructor, so it stays null until setExtraText is called.
     */
    private String extraText;
    /**
     * Read and written only through getToken and setToken; it is independent of sessionToken.
     */
    private String token;
    private String label;
    private String hint;
    private String errorMessage;

    // Numeric fields
    private int retryDelay;
    /**
     * Starts at 0; nothing here increments it, and setRetryCount replaces it outright.
     */
    private int retryCount;
    private int pageNumber;
    private int screenHeight;
    /**
     * Starts at 64; setBufferSize accepts any int without a range check.
     */
    private int bufferSize;
    private int maxAttempts;
    private int attempts;
    private int mode;
    private int pageIndex;
    private int status;
    private int level;
    private int version;
    /**
     * Starts at 1, while pageNumber and pageIndex start at 0; the three fields are independent.
     */
    private int pageCount;
    private int screenWidth;
    private int maxLength;
    private int errorCount;
    /**
     * Starts at 10; setTimeoutMs writes the separate long timeoutMs, so the two values never track
     * each other.
     */
    private int timeoutSeconds;
    private int state;
    private int gravity;
    /**
     * Starts at 0 and is only a stored number; setCounter replaces it, and nothing here counts up
     * or down.
     */
    private int counter;

    // Long fields
    private long timestamp;
    /**
     * Not assigned in the constructor, so it is 0 until setStartTime is called.
     */
    private long startTime;

    // Byte array fields
    private byte[] key;
    private byte[] outputBuffer;
    private byte[] rawData;
    /**
     * Its initializer gives it a non-null empty array. setPublicKey, setCheckData and setSeed all
     * replace it, and getPublicKey returns whichever came last.
     */
    private byte[] publicKey = "".getBytes();

    // Float fields
    private float scale;

    // View/listener references
    private View contentView;
    /**
     * Starts null; the config holds a strong reference to any view stored here until it is
     * replaced.
     */
    private View rootView;
    /**
     * Starts null, as clickListener does; clearListeners sets both back to null together.
     */
    private NFilterExceptionListener exceptionListener;
    private NFilterOnClickListener clickListener;

    // Other object fields
    private Boolean result;
    /**
     * Starts as a two-slot array of nulls, as buttonLabels does, so reading either slot before a
     * setter runs gives null.
     */
    private String[] sessionKeys;
    private String[] buttonLabels;

    // Collections
    private HashMap<Integer, String> labelMap;
    /**
     * Starts null, so callers of getIndices must handle null before setIndices is called.
     */
    private int[] indices;

    public long getTimestamp() {
        return timestamp;
    }

    public void setRecording(boolean pKey) {
        recording = pKey;
    }

    public void setLevel(int pKey) {
        level = pKey;
    }

    /**
     * Sets both sizes in one call; for example setScreenSize(1080, 1920) makes getScreenWidth
     * return 1080 and getScreenHeight return 1920.
     */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setLoggingEnabled(boolean pKey) {
        loggingEnabled = pKey;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public View getRootView() {
        return rootView;
    }

    public int getState() {
        return state;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setTrusted(boolean pKey) {
        trusted = pKey;
    }

    /**
     * Stores the caller's array itself, so later writes into that array show through
     * getButtonLabels.
     */
    public void setButtonLabels(String[] pKey) {
        buttonLabels = pKey;
    }

    public boolean isRunning() {
        return running;
    }

    public void setModuleName(String pKey) {
        moduleName = pKey;
    }

    public String getMessage() {
        return message;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setApiKey(String pKey) {
        apiKey = pKey;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Replaces the default two-slot array with the caller's array, whatever its length, null
     * included.
     */
    public void setSessionKeys(String[] pKey) {
        sessionKeys = pKey;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Starts as a boxed false, but it can be null after setResult(null); unboxing it then throws
     * NullPointerException.
     */
    public Boolean getResult() {
        return result;
    }

    public void setAnimated(boolean pKey) {
        animated = pKey;
    }

    public void setEndpoint(String pKey) {
        endpoint = pKey;
    }

    /**
     * Accepts any int, including zero and negatives, with no range check.
     */
    public void setTimeoutSeconds(int pKey) {
        timeoutSeconds = pKey;
    }

    public void setSessionToken(String pKey) {
        sessionToken = pKey;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setPageCount(int pKey) {
        pageCount = pKey;
    }

    public void setClickListener(NFilterOnClickListener pKey) {
        clickListener = pKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /**
     * Only stores the count; nothing here compares attempts with maxAttempts or blocks at a limit.
     */
    public void setAttempts(int pKey) {
        attempts = pKey;
    }

    public void setDismissOnTouch(boolean pKey) {
        dismissOnTouch = pKey;
    }

    public NFilterExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    public void setChecksum(String pKey) {
        checksum = pKey;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getCounter() {
        return counter;
    }

    public String getReason() {
        return reason;
    }

    public void setExceptionListener(NFilterExceptionListener pKey) {
        exceptionListener = pKey;
    }

    public void setMaxAttempts(int pKey) {
        maxAttempts = pKey;
    }

    public void setFileName(String pKey) {
        fileName = pKey;
    }

    public void setOutputBuffer(byte[] pKey) {
        outputBuffer = pKey;
    }

    public int getMode() {
        return mode;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setMode(int pKey) {
        mode = pKey;
    }

    public int getStatus() {
        return status;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setUserId(String pKey) {
        userId = pKey;
    }

    /**
     * Keeps the caller's map itself, so later puts by the caller show through getLabelMap.
     */
    public void setLabelMap(HashMap<Integer, String> pKey) {
        labelMap = pKey;
    }

    public void setCancelled(boolean pKey) {
        cancelled = pKey;
    }

    public void setReason(String pKey) {
        reason = pKey;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public String[] getButtonLabels() {
        return buttonLabels;
    }

    public void setIconPath(String pKey) {
        iconPath = pKey;
    }

    public String getLanguage() {
        return language;
    }

    public String getHint() {
        return hint;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setBlocked(boolean pKey) {
        blocked = pKey;
    }

    public HashMap<Integer, String> getLabelMap() {
        return labelMap;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setGravity(int pKey) {
        gravity = pKey;
    }

    public int getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

    public void setFinished(boolean pKey) {
        finished = pKey;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setTransactionData(String pKey) {
        transactionData = pKey;
    }

    /**
     * Nulls both listener fields at once; views and every other field stay as they were.
     */
    public void clearListeners() {
        clickListener = null;
        exceptionListener = null;
    }

    public void setRetryCount(int pKey) {
        retryCount = pKey;
    }

    public void setEnabled(boolean pKey) {
        enabled = pKey;
    }

    public void setResult(Boolean pKey) {
        result = pKey;
    }

    public boolean isAnimated() {
        return animated;
    }

    public String getAppId() {
        return appId;
    }

    // Decodes from the end, alternating two XOR keys
    public static String unscramble(String value) {
        int length = value.length();
        char[] buf = new char[length];
        // Built from fixed shift and XOR expressions that differ from those in
        // KeyMapSource.unscramble. A non-empty string therefore comes back different from each of
        // the two methods.
        int oddKey = (2 ^ 5) << 3 ^ 3;
        int evenKey = 3 << 3 ^ (2 ^ 5);
        for (int i = length - 1; i >= 0; i--) {
            buf[i] = (char) (value.charAt(i) ^ evenKey);
            // Stepping i a second time lets one pass handle two characters. For length 4, indices
            // 3 and 1 use evenKey and 2 and 0 use oddKey; the break ends odd lengths at index 0.
            if (--i < 0)
                break;

            buf[i] = (char) (value.charAt(i) ^ oddKey);
        }

        // An empty input skips the loop and yields an empty string; a null input throws
        // NullPointerException at value.length().
        return new String(buf);
    }

    public void setRawData(byte[] pKey) {
        rawData = pKey;
    }

    public void setIndices(int[] pKey) {
        indices = pKey;
    }

    public void setUseSecure(boolean pKey) {
        useSecure = pKey;
    }

    public int getGravity() {
        return gravity;
    }

    public void setAuthenticated(boolean pKey) {
        authenticated = pKey;
    }

    /**
     * Returns the stored array itself, or null when setRawData was never called.
     */
    public byte[] getRawData() {
        return rawData;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Returns the stored array itself; the constructor gives it a non-null empty array.
     */
    public byte[] getKey() {
        return key;
    }

    public void setLocked(boolean pKey) {
        locked = pKey;
    }

    /**
     * Returns the array from whichever of setPublicKey, setCheckData or setSeed ran last, or the
     * initial empty array.
     */
    public byte[] getPublicKey() {
        return publicKey;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setKeyName(String pKey) {
        keyName = pKey;
    }

    public String[] getSessionKeys() {
        return sessionKeys;
    }

    public boolean isDismissOnTouch() {
        return dismissOnTouch;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setInitialized(boolean pKey) {
        initialized = pKey;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isTrusted() {
        return trusted;
    }

    /**
     * Sets starting values field by field. Fields declared with initializers later in the class
     * already hold those values before this body runs, and fields it does not name keep Java's
     * false, 0 or null.
     */
    public KeypadConfig() {
        appId = "";
        outputBuffer = "".getBytes();
        language = "";
        bufferSize = 64;
        // In this constructor, pageCount, version, bufferSize and timeoutSeconds are the only int
        // fields given non-zero starting values.
        pageCount = 1;
        version = 1;
        timeoutSeconds = 10;
        counter = 0;
        level = 0;
        cancelled = false;
        enabled = true;
        blocked = false;
        paused = false;
        authenticated = false;
        mode = 0;
        timestamp = 2986451623921606016L;
        userId = "";
        trusted = false;
        // Apart from enabled, the flags this constructor makes true are shown, visible, valid,
        // recording, cancelable, interactive, dismissOnTouch, showProgress and animated; every
        // other flag it sets starts false.
        shown = true;
        visible = true;
        valid = true;
        recording = true;
        cancelable = true;
        finished = false;
        debug = false;
        connected = false;
        token = null;
        useSecure = false;
        retryCount = 0;
        errorCount = 0;
        password = "";
        attempts = 0;
        loggingEnabled = false;
        description = null;
        sessionToken = null;
        hint = null;
        title = null;
        state = 0;
        reason = null;
        closed = false;
        locked = false;
        dirty = false;
        status = 0;
        checksum = null;
        keyName = null;
        endpoint = null;
        maxLength = 0;
        interactive = true;
        dismissOnTouch = true;
        strict = false;
        maxAttempts = 0;
        gravity = 0;
        retryDelay = 0;
        pageNumber = 0;
        indices = null;
        message = null;
        running = false;
        scale = 0.0f;
        screenWidth = 0;
        screenHeight = 0;
        pageIndex = 0;
        name = null;
        labelMap = null;
        serverUrl = null;
        // Each new config gets its own two-slot arrays, so separate configs never share label
        // storage.
        sessionKeys = new String[2];
        buttonLabels = new String[2];
        confirmed = false;
        encrypted = false;
        showProgress = true;
        initialized = false;
        animated = true;
        label = null;
        fileName = null;
        hidden = false;
        errorMessage = null;
        iconPath = null;
        apiKey = null;
        screenName = null;
        moduleName = TextConstants.decode("");
        // Autoboxed to Boolean.FALSE, so getResult is non-null on a fresh config.
        result = false;
        // A non-null empty array, so getKey can be read without a null check until setKey(null) is
        // called.
        key = "".getBytes();
        rootView = null;
        persistent = false;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getExtraText() {
        return extraText;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public void setCloseable(boolean pKey) {
        closeable = pKey;
    }

    public String getTitle() {
        return title;
    }

    public void setValid(boolean pKey) {
        valid = pKey;
    }

    public int[] getIndices() {
        return indices;
    }

    /**
     * Replaces the constructor's fixed starting value with any long; nothing here reads the clock.
     */
    public void setTimestamp(long pKey) {
        timestamp = pKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setErrorCount(int pKey) {
        errorCount = pKey;
    }

    public void setExtraText(String pKey) {
        extraText = pKey;
    }

    public void setStrict(boolean pKey) {
        strict = pKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getTransactionData() {
        return transactionData;
    }

    public void setCounter(int pKey) {
        counter = pKey;
    }

    public void setVersion(int pKey) {
        version = pKey;
    }

    public void setErrorMessage(String pKey) {
        errorMessage = pKey;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setToken(String pKey) {
        token = pKey;
    }

    public void setClosed(boolean pKey) {
        closed = pKey;
    }

    public void setDebug(boolean pKey) {
        debug = pKey;
    }

    public View getContentView() {
        return contentView;
    }

    public byte[] getOutputBuffer() {
        return outputBuffer;
    }

    public void setTitle(String pKey) {
        title = pKey;
    }

    public NFilterOnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Stores the caller's array itself; later changes by the caller show through getKey.
     */
    public void setKey(byte[] pKey) {
        key = pKey;
    }

    public void setPersistent(boolean pKey) {
        persistent = pKey;
    }

    public void setServerUrl(String pKey) {
        serverUrl = pKey;
    }

    public void setStatus(int pKey) {
        status = pKey;
    }

    public void setLanguage(String pKey) {
        language = pKey;
    }

    public void setStartTime(long pKey) {
        startTime = pKey;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getVersion() {
        return version;
    }

    public void setScreenName(String pKey) {
        screenName = pKey;
    }

    public void setBufferSize(int pKey) {
        bufferSize = pKey;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setRetryDelay(int pKey) {
        retryDelay = pKey;
    }

    public void setMessage(String pKey) {
        message = pKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getDescription() {
        return description;
    }

    public void setPageNumber(int pKey) {
        pageNumber = pKey;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public float getScale() {
        return scale;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setInteractive(boolean pKey) {
        interactive = pKey;
    }

    public String getName() {
        return name;
    }

    public boolean isShown() {
        return shown;
    }

    public String getChecksum() {
        return checksum;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setRunning(boolean pKey) {
        running = pKey;
    }

    public void setCancelable(boolean pKey) {
        cancelable = pKey;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setName(String pKey) {
        name = pKey;
    }

    public void setDebugMode(boolean pKey) {
        debugMode = pKey;
    }

    public void setLabel(String pKey) {
        label = pKey;
    }

    public void setPaused(boolean pKey) {
        paused = pKey;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setDirty(boolean pKey) {
        dirty = pKey;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setVisible(boolean pKey) {
        visible = pKey;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setPageIndex(int pKey) {
        pageIndex = pKey;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Stores the reference only; the view is neither attached nor measured here.
     */
    public void setRootView(View pKey) {
        rootView = pKey;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setMaxLength(int pKey) {
        maxLength = pKey;
    }

    public void setShown(boolean pKey) {
        shown = pKey;
    }

    public void setPassword(String pKey) {
        password = pKey;
    }

    public void setShowProgress(boolean pKey) {
        showProgress = pKey;
    }

    public void setAppId(String pKey) {
        appId = pKey;
    }

    public void setHidden(boolean pKey) {
        hidden = pKey;
    }

    public boolean isStrict() {
        return strict;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setHint(String pKey) {
        hint = pKey;
    }

    public String getToken() {
        return token;
    }

    public void setConnected(boolean pKey) {
        connected = pKey;
    }

    public void setState(int pKey) {
        state = pKey;
    }

    /**
     * Stores the reference only; getContentView returns null until this runs, because the
     * constructor never sets contentView.
     */
    public void setContentView(View pKey) {
        contentView = pKey;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setScale(float pKey) {
        scale = pKey;
    }

    public void setConfirmed(boolean pKey) {
        confirmed = pKey;
    }

    public void setDescription(String pKey) {
        description = pKey;
    }

    public void setPublicKey(byte[] pKey) {
        publicKey = pKey;
    }

    public boolean isUseSecure() {
        return useSecure;
    }

    public void setEncrypted(boolean pKey) {
        encrypted = pKey;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public int getAttempts() {
        return attempts;
    }

    // Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
    public static String decode(String text) {
        return text;
    }

    // Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
    public static String decodeKey(String text) {
        return text;
    }

    // Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
    public static String text(String text) {
        return text;
    }

    // Returns a hidden string; its text is not in the files, so the argument comes back unchanged.
    public static String decryptString(String text) {
        return text;
    }

    // Keypad option flags and settings the keypad views read (NFilterBaseView.setup/initialize)
    private boolean keyboardMode = false;
    /**
     * Starts true; setKeypadOption is the setter that changes it, and isOptionEnabled reads it.
     */
    private boolean optionEnabled = true;
    /**
     * Starts true; setKeyboardShuffled writes it and isKeyShuffle reads it.
     */
    private boolean keyShuffle = true;
    private boolean autoFocus = true;
    private boolean vibrate = true;
    /**
     * Starts false; setSecureMode writes it and isSecureMode reads it, independent of useSecure.
     */
    private boolean secureMode = false;
    private boolean sessionFlag = false;
    private int inputLength = 0;
    /**
     * setKeyPadding writes it and getPadding reads it.
     */
    private int padding = 0;
    private int keyMargin = 0;
    /**
     * Two-slot arrays of nulls, like sessionKeys; getTextSamples and getKeyLabels return them by
     * reference.
     */
    private String[] textSamples = new String[2];
    private String[] keyLabels = new String[2];
    /**
     * Both start as non-null empty arrays rather than null.
     */
    private byte[] optionBytes = "".getBytes();
    private byte[] customJson = "".getBytes();
    /**
     * Starts empty, and setXmlUrl, setCheckCipher and setKeyData all overwrite it. For example,
     * setXmlUrl(a) followed by setKeyData(b) makes getSettingFileName return b.
     */
    private String settingFileName = "";
    /**
     * Starts empty and is changed only by setKeypadType(String).
     */
    private String launchMode = "";
    private String settingName;
    private String settingMode;
    private String settingLength;
    private String settingValue;
    private String settingOption;
    private String settingState;
    private String settingExtra;
    private String secretKey;

    public boolean isKeyboardMode() {
        return keyboardMode;
    }

    public boolean isOptionEnabled() {
        return optionEnabled;
    }

    public boolean isKeyShuffle() {
        return keyShuffle;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isSecureMode() {
        return secureMode;
    }

    public boolean isSessionFlag() {
        return sessionFlag;
    }

    public int getInputLength() {
        return inputLength;
    }

    public int getPadding() {
        return padding;
    }

    public int getKeyMargin() {
        return keyMargin;
    }

    public String[] getTextSamples() {
        return textSamples;
    }

    public String[] getKeyLabels() {
        return keyLabels;
    }

    public byte[] getOptionBytes() {
        return optionBytes;
    }

    public byte[] getCustomJson() {
        return customJson;
    }

    public String getSettingFileName() {
        return settingFileName;
    }

    public void setXmlUrl(String xmlUrl) {
        settingFileName = xmlUrl;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    public String getSettingName() {
        return settingName;
    }

    public String getSettingMode() {
        return settingMode;
    }

    public String getSettingLength() {
        return settingLength;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public String getSettingOption() {
        return settingOption;
    }

    public String getSettingState() {
        return settingState;
    }

    public String getSettingExtra() {
        return settingExtra;
    }

    public String getSecretKey() {
        return secretKey;
    }

    // Settings NFilterChar.sendResult, NFilterNum.onCreate and NFilter set for the keypad
    private boolean activityForXml;
    private int addToolTipYPos;
    private boolean allowMulti;
    private boolean anyDensity;
    private boolean asciiMode;
    /**
     * Holds the caller's array itself, with no copy made here.
     */
    private byte[] authKey;
    private boolean autoClose;
    private boolean backgroundClickClose;
    private String backgroundDrawableName;
    private int bezelSize;
    private int bezelColor;
    private boolean bottomDeleteButtonVisible;
    private boolean bottomDoneButtonVisible;
    private boolean bottomReplaceButtonVisible;
    private boolean bottonDeleteButtonChange;
    private int buttonHeight;
    private int charKeyMode;
    private int charKeyPadButtonHeight;
    private String[] choices;
    private int colorValue;
    private int customDisplayHeight;
    private boolean customDisplaySize;
    private int customDisplayWidth;
    private int customKeypadWidth;
    private String customText;
    private boolean customTopToolbar;
    private String[] deleteButtonImages;
    private String descSecond;
    private boolean dialogMode;
    private boolean disableCopy;
    private String doneButtonDescription;
    private String doneButtonLayout;
    private String emptyButtonRes;
    private String emptyClipDataMessage;
    private int extraFlags;
    private String extraInfo;
    private String extraKey;
    private boolean extraMode;
    private boolean fakeButtonPress;
    private byte[] fieldName;
    private int flags;
    private String fontPath;
    private HashMap<Integer, String> foregroundDrawableNames;
    private boolean fullTextMode;
    private boolean fullscreen;
    private long functionBar;
    /**
     * Boxed and never set by the constructor, so it is null until setHasAesKey;
     * isEncryptKeyEnabled treats null as false.
     */
    private Boolean hasAesKey;
    private String hashSeed;
    private boolean hideDigits;
    private int iconResId;
    private boolean ignoreNfc;
    private int inputMode;
    private byte[] integrity;
    private String[] keyValues;
    private int keyboardType;
    private int keypadHeight;
    private int[] keypadPositions;
    private int keypadThird;
    /**
     * setKeypadType(long) writes it and getKeypadType reads it; the String overload writes
     * launchMode instead.
     */
    private long keypadType;
    private View keypadView;
    private int keypadWidth;
    private String logTag;
    private int marginHeight;
    private int maxKeyPadHeight;
    private String nextButtonLayout;
    private boolean noPadding;
    /**
     * setNoSound writes it and isSoundMuted reads it, so true means muted.
     */
    private boolean soundMuted;
    private int numKeyPadBackgroundColor;
    private int numKeyPadButtonHeight;
    private String numPadBackground;
    private float numPadHeight;
    private String numPadSrc;
    private boolean okCancelChange;
    private String[] options;
    private boolean originalKeyPad;
    private int padOption;
    private View parentView;
    private boolean parentViewClickable;
    private byte[] plainBytes;
    /**
     * setPlainDataEnable writes it and isPlainDataEnabled reads it; plainNormalDataEnabled is a
     * separate flag.
     */
    private boolean plainDataEnabled;
    private boolean plainDataHidden;
    private boolean plainNormalDataEnabled;
    private String preButtonLayout;
    private String prompt;
    private boolean ready;
    private String[] replaceButtonDrawables;
    private boolean returnPlain;
    private String rootLayoutName;
    private boolean scrambled;
    private boolean secureTyping;
    private boolean sendDummy;
    private String sharedKey;
    private boolean shiftDoubleTap;
    private boolean shiftNumber;
    private boolean showPopup;
    private boolean spaceAllowed;
    private int styleRes;
    private boolean supportCertKeypad;
    private boolean suppressMask;
    private String tagValue;
    private long timeoutMs;
    /**
     * setToolTipVisible writes it and isToolTipEnabled reads it.
     */
    private boolean toolTipEnabled;
    private int topToolbarHeight;
    private boolean twoField;
    private boolean useResetInit;
    private boolean useSerialNumBottomSpecialKey;
    /**
     * setUseTalkbackViaSpeaker writes it and isTalkbackViaSpeaker reads it.
     */
    private boolean talkbackViaSpeaker;
    private boolean usingRootLinearLayout;
    private boolean viewTopLayoutable;

    public void setActivityForXml(boolean pKey) {
        activityForXml = pKey;
    }

    public void setAddToolTipYPos(int pKey) {
        addToolTipYPos = pKey;
    }

    public void setAllowMulti(boolean pKey) {
        allowMulti = pKey;
    }

    public void setAnyDensity(boolean pKey) {
        anyDensity = pKey;
    }

    public void setAsciiMode(boolean pKey) {
        asciiMode = pKey;
    }

    public void setAuthKey(byte[] pKey) {
        authKey = pKey;
    }

    public void setAutoClose(boolean pKey) {
        autoClose = pKey;
    }

    public void setBackgroundClickClose(boolean pKey) {
        backgroundClickClose = pKey;
    }

    public void setBackgroundDrawableName(String pKey) {
        backgroundDrawableName = pKey;
    }

    /**
     * Stores size and color in one call; for example setBezel(2, color) sets bezelSize to 2 and
     * bezelColor to color.
     */
    public void setBezel(int size, int color) {
        bezelSize = size;
        bezelColor = color;
    }

    public void setBottomDeleteButtonVisible(boolean pKey) {
        bottomDeleteButtonVisible = pKey;
    }

    public void setBottomDoneButtonVisible(boolean pKey) {
        bottomDoneButtonVisible = pKey;
    }

    public void setBottomReplaceButtonVisible(boolean pKey) {
        bottomReplaceButtonVisible = pKey;
    }

    public void setBottonDeleteButtonChange(boolean pKey) {
        bottonDeleteButtonChange = pKey;
    }

    public void setButtonHeight(int pKey) {
        buttonHeight = pKey;
    }

    public void setCharKeyMode(int pKey) {
        charKeyMode = pKey;
    }

    public void setCharKeyPadButtonHeight(int pKey) {
        charKeyPadButtonHeight = pKey;
    }

    /**
     * Writes settingFileName, the same field setXmlUrl and setKeyData write.
     */
    public void setCheckCipher(String pKey) {
        settingFileName = pKey;
    }

    /**
     * Writes publicKey, the same field setPublicKey and setSeed write.
     */
    public void setCheckData(byte[] pKey) {
        publicKey = pKey;
    }

    public void setChoices(String[] pKey) {
        choices = pKey;
    }

    public void setColorValue(int pKey) {
        colorValue = pKey;
    }

    public void setCustomDisplayHeight(int pKey) {
        customDisplayHeight = pKey;
    }

    public void setCustomDisplaySize(boolean pKey) {
        customDisplaySize = pKey;
    }

    public void setCustomDisplayWidth(int pKey) {
        customDisplayWidth = pKey;
    }

    public void setCustomKeypadWidth(int pKey) {
        customKeypadWidth = pKey;
    }

    public void setCustomText(String pKey) {
        customText = pKey;
    }

    public void setCustomTopToolbar(boolean pKey) {
        customTopToolbar = pKey;
    }

    /**
     * Stored in deleteButtonImages and returned as the same array by getDeleteButtonImages.
     */
    public void setDeleteButtonDrawables(String[] pKey) {
        deleteButtonImages = pKey;
    }

    public void setDescSecond(String pKey) {
        descSecond = pKey;
    }

    public void setDialogMode(boolean pKey) {
        dialogMode = pKey;
    }

    public void setDisableCopy(boolean pKey) {
        disableCopy = pKey;
    }

    public void setDoneButtonDescription(String pKey) {
        doneButtonDescription = pKey;
    }

    public void setDoneButtonLayout(String pKey) {
        doneButtonLayout = pKey;
    }

    public void setEmptyButtonRes(String pKey) {
        emptyButtonRes = pKey;
    }

    public void setEmptyClipDataMessage(String pKey) {
        emptyClipDataMessage = pKey;
    }

    public void setExtraFlags(int pKey) {
        extraFlags = pKey;
    }

    public void setExtraInfo(String pKey) {
        extraInfo = pKey;
    }

    public void setExtraKey(String pKey) {
        extraKey = pKey;
    }

    public void setExtraMode(boolean pKey) {
        extraMode = pKey;
    }

    public void setFakeButtonPress(boolean pKey) {
        fakeButtonPress = pKey;
    }

    public void setFieldName(byte[] pKey) {
        fieldName = pKey;
    }

    public void setFlags(int pKey) {
        flags = pKey;
    }

    public void setFontPath(String pKey) {
        fontPath = pKey;
    }

    /**
     * Keeps the caller's map itself, so later puts by the caller show through this config.
     */
    public void setForegroundDrawableNames(HashMap<Integer, String> pKey) {
        foregroundDrawableNames = pKey;
    }

    public void setFullTextMode(boolean pKey) {
        fullTextMode = pKey;
    }

    public void setFullscreen(boolean pKey) {
        fullscreen = pKey;
    }

    public void setFunctionBar(long pKey) {
        functionBar = pKey;
    }

    /**
     * Null is accepted and makes isEncryptKeyEnabled return false, as Boolean.FALSE does.
     */
    public void setHasAesKey(Boolean pKey) {
        hasAesKey = pKey;
    }

    public void setHashSeed(String pKey) {
        hashSeed = pKey;
    }

    public void setHideDigits(boolean pKey) {
        hideDigits = pKey;
    }

    public void setIconResId(int pKey) {
        iconResId = pKey;
    }

    public void setIgnoreNfc(boolean pKey) {
        ignoreNfc = pKey;
    }

    public void setInputMode(int pKey) {
        inputMode = pKey;
    }

    public void setIntegrity(byte[] pKey) {
        integrity = pKey;
    }

    public void setKeyLabels(String[] pKey) {
        keyLabels = pKey;
    }

    /**
     * Writes padding, which getPadding returns; noPadding is a separate flag.
     */
    public void setKeyPadding(int pKey) {
        padding = pKey;
    }

    public void setKeyValues(String[] pKey) {
        keyValues = pKey;
    }

    /**
     * Writes keyShuffle, which isKeyShuffle returns.
     */
    public void setKeyboardShuffled(boolean pKey) {
        keyShuffle = pKey;
    }

    public void setKeyboardType(int pKey) {
        keyboardType = pKey;
    }

    public void setKeypadHeight(int pKey) {
        keypadHeight = pKey;
    }

    /**
     * Writes optionEnabled, which isOptionEnabled returns.
     */
    public void setKeypadOption(boolean pKey) {
        optionEnabled = pKey;
    }

    public void setKeypadPositions(int[] pKey) {
        keypadPositions = pKey;
    }

    public void setKeypadThird(int pKey) {
        keypadThird = pKey;
    }

    /**
     * This overload writes launchMode. For example, setKeypadType("x") makes getLaunchMode return
     * "x" and leaves getKeypadType unchanged.
     */
    public void setKeypadType(String pKey) {
        launchMode = pKey;
    }

    /**
     * The long overload writes keypadType, which getKeypadType returns; launchMode is not touched.
     */
    public void setKeypadType(long pKey) {
        keypadType = pKey;
    }

    /**
     * Stores the view reference for getKeypadView, which is null until this runs.
     */
    public void setKeypadView(View pKey) {
        keypadView = pKey;
    }

    public void setKeypadWidth(int pKey) {
        keypadWidth = pKey;
    }

    public void setLogTag(String pKey) {
        logTag = pKey;
    }

    public void setMarginHeight(int pKey) {
        marginHeight = pKey;
    }

    public void setMaxKeyPadHeight(int pKey) {
        maxKeyPadHeight = pKey;
    }

    public void setNextButtonLayout(String pKey) {
        nextButtonLayout = pKey;
    }

    public void setNoPadding(boolean pKey) {
        noPadding = pKey;
    }

    public void setNoSound(boolean pKey) {
        soundMuted = pKey;
    }

    public void setNumKeyPadBackgroundColor(int pKey) {
        numKeyPadBackgroundColor = pKey;
    }

    public void setNumKeyPadButtonHeight(int pKey) {
        numKeyPadButtonHeight = pKey;
    }

    public void setNumPadBackground(String pKey) {
        numPadBackground = pKey;
    }

    public void setNumPadHeight(float pKey) {
        numPadHeight = pKey;
    }

    public void setNumPadSrc(String pKey) {
        numPadSrc = pKey;
    }

    public void setOkCancelChange(boolean pKey) {
        okCancelChange = pKey;
    }

    public void setOptions(String[] pKey) {
        options = pKey;
    }

    public void setOriginalKeyPad(boolean pKey) {
        originalKeyPad = pKey;
    }

    public void setPadOption(int pKey) {
        padOption = pKey;
    }

    /**
     * Stores the reference for getParentView; whether it can be clicked is held separately in
     * parentViewClickable.
     */
    public void setParentView(View pKey) {
        parentView = pKey;
    }

    public void setParentViewClickable(boolean pKey) {
        parentViewClickable = pKey;
    }

    public void setPlainBytes(byte[] pKey) {
        plainBytes = pKey;
    }

    /**
     * Writes plainDataEnabled, which isPlainDataEnabled returns.
     */
    public void setPlainDataEnable(boolean pKey) {
        plainDataEnabled = pKey;
    }

    public void setPlainDataHidden(boolean pKey) {
        plainDataHidden = pKey;
    }

    public void setPlainNormalDataEnable(boolean pKey) {
        plainNormalDataEnabled = pKey;
    }

    public void setPreButtonLayout(String pKey) {
        preButtonLayout = pKey;
    }

    public void setPrompt(String pKey) {
        prompt = pKey;
    }

    public void setReady(boolean pKey) {
        ready = pKey;
    }

    public void setReplaceButtonDrawables(String[] pKey) {
        replaceButtonDrawables = pKey;
    }

    public void setReturnPlain(boolean pKey) {
        returnPlain = pKey;
    }

    public void setRootLayoutName(String pKey) {
        rootLayoutName = pKey;
    }

    public void setScrambled(boolean pKey) {
        scrambled = pKey;
    }

    public void setSecureMode(boolean pKey) {
        secureMode = pKey;
    }

    public void setSecureTyping(boolean pKey) {
        secureTyping = pKey;
    }

    /**
     * Writes publicKey, the same field setPublicKey and setCheckData write.
     */
    public void setSeed(byte[] pKey) {
        publicKey = pKey;
    }

    /**
     * Writes settingFileName, the same field setXmlUrl and setCheckCipher write.
     */
    public void setKeyData(String pKey) {
        settingFileName = pKey;
    }

    public void setSendDummy(boolean pKey) {
        sendDummy = pKey;
    }

    public void setSharedKey(String pKey) {
        sharedKey = pKey;
    }

    public void setShiftDoubleTap(boolean pKey) {
        shiftDoubleTap = pKey;
    }

    public void setShiftNumber(boolean pKey) {
        shiftNumber = pKey;
    }

    public void setShowPopup(boolean pKey) {
        showPopup = pKey;
    }

    public void setSpaceAllowed(boolean pKey) {
        spaceAllowed = pKey;
    }

    public void setStyleRes(int pKey) {
        styleRes = pKey;
    }

    public void setSupportCertKeypad(boolean pKey) {
        supportCertKeypad = pKey;
    }

    public void setSuppressMask(boolean pKey) {
        suppressMask = pKey;
    }

    public void setTagValue(String pKey) {
        tagValue = pKey;
    }

    /**
     * Independent of timeoutSeconds; setting one leaves the other unchanged.
     */
    public void setTimeoutMs(long pKey) {
        timeoutMs = pKey;
    }

    /**
     * Writes toolTipEnabled, which isToolTipEnabled returns.
     */
    public void setToolTipVisible(boolean pKey) {
        toolTipEnabled = pKey;
    }

    public void setTopToolbarHeight(int pKey) {
        topToolbarHeight = pKey;
    }

    public void setTwoField(boolean pKey) {
        twoField = pKey;
    }

    public void setUseResetInit(boolean pKey) {
        useResetInit = pKey;
    }

    public void setUseSerialNumBottomSpecialKey(boolean pKey) {
        useSerialNumBottomSpecialKey = pKey;
    }

    /**
     * Writes talkbackViaSpeaker, which isTalkbackViaSpeaker returns.
     */
    public void setUseTalkbackViaSpeaker(boolean pKey) {
        talkbackViaSpeaker = pKey;
    }

    public void setUsingRootLinearLayout(boolean pKey) {
        usingRootLinearLayout = pKey;
    }

    public void setViewTopLayoutable(boolean pKey) {
        viewTopLayoutable = pKey;
    }

    // Getters the keypad kinds read (NFilterKeypad, SecureKeypad, NFilterKeypadView, SecureKeypadView, NFilterViewLoader)
    private String imageSuffix;
    /**
     * Read by useFixedBackground; it starts false because the constructor does not assign it.
     */
    private boolean fixedBackground;
    private boolean startHidden;
    private String noHeadsetDescription;
    private String refreshDescription;

    public byte[] getFieldName() {
        return fieldName;
    }

    public long getKeypadType() {
        return keypadType;
    }

    public View getKeypadView() {
        return keypadView;
    }

    public View getParentView() {
        return parentView;
    }

    public boolean isSoundMuted() {
        return soundMuted;
    }

    public boolean isFakeButtonPress() {
        return fakeButtonPress;
    }

    public String[] getDeleteButtonImages() {
        return deleteButtonImages;
    }

    public String[] getReplaceButtonDrawables() {
        return replaceButtonDrawables;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public int getTopToolbarHeight() {
        return topToolbarHeight;
    }

    public int getNumKeyPadBackgroundColor() {
        return numKeyPadBackgroundColor;
    }

    public boolean isParentViewClickable() {
        return parentViewClickable;
    }

    public boolean isBackgroundClickClose() {
        return backgroundClickClose;
    }

    public boolean isTalkbackViaSpeaker() {
        return talkbackViaSpeaker;
    }

    public boolean isPlainDataEnabled() {
        return plainDataEnabled;
    }

    public boolean isPlainNormalDataEnabled() {
        return plainNormalDataEnabled;
    }

    /**
     * Boolean.TRUE.equals avoids unboxing, so a null hasAesKey yields false instead of throwing;
     * only an explicit true yields true.
     */
    public boolean isEncryptKeyEnabled() {
        return Boolean.TRUE.equals(hasAesKey);
    }

    public boolean isScrambled() {
        return scrambled;
    }

    public String getImageSuffix() {
        return imageSuffix;
    }

    /**
     * Returns fixedBackground, which is false on a fresh config.
     */
    public boolean useFixedBackground() {
        return fixedBackground;
    }

    public boolean isStartHidden() {
        return startHidden;
    }

    public String getNoHeadsetDescription() {
        return noHeadsetDescription;
    }

    public String getRefreshDescription() {
        return refreshDescription;
    }

    public long getFunctionBar() {
        return functionBar;
    }

    public boolean isShiftNumber() {
        return shiftNumber;
    }

    public int getAddToolTipYPos() {
        return addToolTipYPos;
    }

    public boolean isShiftDoubleTap() {
        return shiftDoubleTap;
    }

    public int getPadOption() {
        return padOption;
    }

    public boolean isNoPadding() {
        return noPadding;
    }

    public boolean isToolTipEnabled() {
        return toolTipEnabled;
    }

    public boolean isCustomTopToolbar() {
        return customTopToolbar;
    }

    public String getPreButtonLayout() {
        return preButtonLayout;
    }

    public String getNextButtonLayout() {
        return nextButtonLayout;
    }

    public String getDoneButtonLayout() {
        return doneButtonLayout;
    }
}
