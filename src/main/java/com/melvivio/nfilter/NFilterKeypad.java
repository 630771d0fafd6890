/*
 * Runs a ten-button numeric keypad whose digit order comes from a keypadHelper engine. Each key
 * press is recorded as its position in that order, hidden at a random slot inside a string of
 * random mod-10 values, and is also stored as one encrypted byte. canProcess sizes and finds the
 * layout, wires the top panel and the delete, refresh and submit buttons, then calls refreshKeypad
 * with a fresh order, which runs bindButtons to attach images, tags and listeners. onKeyPressed
 * and onReady (delete last entry) update the parallel arrays keyValues and encryptedBytes together
 * with filledCount, store the joined records as settings raw data, and call notifyListeners.
 * notifyListeners builds one NFilterTO per listener with AES-encrypted input and derived fields.
 * onStop, release and close discard the buffers and views.
 */
package com.melvivio.nfilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterKeypad extends NFilterBaseView {

    /**
     * Root layout searched for the keypad's buttons and panels when the progress view is not
     * shown; otherwise lookups go through the base class.
     */
    private LinearLayout keypadLayout;
    /**
     * Number of digit buttons; sizes keyButtons and every key-order array read from keypadHelper.
     */
    private final int buttonCount = 10;

    /**
     * Maximum number of entries; init_ caps it at 64 and uses it to size keyValues, encryptedBytes
     * and charBuffer.
     */
    private int keypadLength = 64;

    /**
     * One record string per entered position; slot i holds the record for the (i+1)th entry and is
     * nulled on delete or reset.
     */
    private String[] keyValues = null;
    /**
     * One encrypted byte per entered position, kept in step with keyValues; -1 marks a slot
     * cleared by delete or refresh.
     */
    private byte[] encryptedBytes = null;

    /**
     * Per-position buffer allocated in init_ and cleared at the deleted slot in onReady.
     */
    private char[] charBuffer = null;
    /**
     * Number of entries so far and the index of the next free slot; kept between 0 and
     * keypadLength.
     */
    private int filledCount = 0;

    /**
     * Height in pixels given to every digit and function button; canProcess overwrites it before
     * any button is bound.
     */
    private int buttonHeight = 50;
    private LinearLayout.LayoutParams buttonParams = null;

    /**
     * Ten label strings that randomLabels picks from at random, with repeats allowed.
     */
    private String[] digitLabels = {SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString(""),
            SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString(""),
            SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString(""),
            SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString(""),
            SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString("")};
    /**
     * Cleared on every key press and set after a delete when the settings page count is non-zero;
     * passed to listeners through setDeleting.
     */
    private boolean deleting = false;

    /**
     * Set only by the constructor that takes an encryption key; when true, listeners also receive
     * the Base64 form of the decrypted input.
     */
    private boolean keepPlainNormal = false;

    /**
     * Taken from isScrambled; changes how bindButtons labels buttons and how onKeyPressed turns a
     * tag into a recorded position.
     */
    private boolean randomized = false;

    /**
     * Base64 of a fixed string; notifyListeners places it between the first page and the raw data
     * when the keypad is not closed.
     */
    private String base64Prefix = NFilterUtils.base64Encode(SecureKeypadLayout.decryptString("").getBytes());

    /**
     * When true, listeners also receive the Base64 of the per-entry encrypted bytes as plain data.
     */
    private boolean sendPlainData = false;

    /**
     * Talkback settings handed to buttons whose exact class is NFilterButton.
     */
    private boolean talkbackViaSpeaker = false;
    private String noHeadsetDescription = null;

    /**
     * When true, the AES key used for each notification is also RSA-encrypted and sent to
     * listeners.
     */
    private boolean encryptKeyEnabled = false;

    /**
     * Container whose background colour is set in canProcess when a keypad background colour is
     * configured.
     */
    private ViewGroup backgroundLayout;

    @Override
    public void onPause() {
        // Detaches the click and touch listeners from every digit button, and the listeners from
        // the function buttons, so no key event reaches the keypad while it is paused; then the
        // base class pause runs.
        int count = keyButtons.length;
        for (int i = 0; i < count; i++) {
            keyButtons[i].setOnClickListener(null);
            keyButtons[i].setOnTouchListener(null);
        }
        if (refreshButton != null) refreshButton.setOnClickListener(null);
        if (submitButton != null) submitButton.setOnClickListener(null);
        if (deleteButton != null) {
            deleteButton.setOnTouchListener(null);
            deleteButton.setOnLongClickListener(null);
        }
        if (refreshButton != null) refreshButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public View findViewByName(String key) {
        View ret = null;

        // Turns the name into a resource id in the app package and searches keypadLayout for it;
        // with the progress view shown, the base class lookup is used instead.
        if (!settings.isShowProgress()) {
            ret = this.keypadLayout.findViewById(this.resources.getIdentifier(key, KeypadConfig.decryptString(""), packageName));
        } else {
            ret = super.findViewByName(key);
        }

        return ret;
    }
    /**
     * Configured description for the refresh button; when null, a description chosen by the system
     * language is used.
     */
    private String contentDescription;

    private ImageButton refreshButton = null;
    private ImageButton deleteButton = null;
    private Button submitButton = null;
    /**
     * Index of the button drawn as pressed in fake-press mode; it stays -1 until the first touch.
     */
    private int selectedIndex = -1;
    /**
     * Drawable id resolved from inputType in bindButtons; applied as each button's background only
     * when it is positive.
     */
    private int backgroundResId = 0;

    private int getSelectedIndex(){
        return this.selectedIndex;
    }

    private void setSelectedIndex(int index){
        this.selectedIndex = index;
    }

    private String getTagKey(View v) {
        // Tags are built by makeTag as index, separator, key value, so this returns the trimmed
        // index part; for a tag of "3", separator, "7" it returns "3".
        return v.getTag().toString().trim().split(SecureKeypadLayout.decryptString(""))[0];
    }

    @SuppressLint("NewApi")
    private void bindButtons(int[] shuffledKeys) {
        NFilterLOG.i(SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString(""));
        String imagePrefix = SecureKeypadLayout.decryptString("");
        NFilterLOG.i(KeypadConfig.decryptString(""), SecureKeypadLayout.decryptString("") + this.keyMap);
        NFilterLOG.i(KeypadConfig.decryptString(""), SecureKeypadLayout.decryptString("") + this.inputType);
        backgroundResId = getResourceId(this.inputType, ResourceType.drawable);

        for (int i = 0; i < buttonCount; i++) {
            // in randomized mode the buttons show 1..9,0 in order and the tag carries the mapping
            int realIndex = randomized
                    ? (i == (buttonCount - 1) ? 0 : i + 1)
                    : shuffledKeys[i];
            int resId = 0;

            if (randomized) {
                if (settings.getImageSuffix() != null) {
                    resId = resources.getIdentifier(imagePrefix + realIndex + settings.getImageSuffix(), KeypadConfig.decryptString(""), packageName);
                } else {
                    resId = resources.getIdentifier(imagePrefix + realIndex, SecureKeypadLayout.decryptString(""), packageName);
                }
            } else {
                if (settings.getImageSuffix() != null) {
                    resId = resources.getIdentifier(imagePrefix + realIndex + settings.getImageSuffix(), KeypadConfig.decryptString(""), packageName);
                } else {
                    // A keyMap with exactly ten entries maps each digit to a custom drawable name;
                    // any other keyMap falls back to the prefix-plus-digit image name.
                    if (keyMap != null && keyMap.size() == 10) {
                        resId = getResourceId(keyMap.get(realIndex), ResourceType.drawable);
                    } else {
                        resId = resources.getIdentifier(imagePrefix + realIndex, SecureKeypadLayout.decryptString(""), packageName);
                    }
                }
            }
            // A button whose image cannot be resolved is skipped completely, so it gets no tag,
            // listener or new image in this pass.
            if (resId <= 0) {
                NFilterLOG.i(KeypadConfig.decryptString(""), SecureKeypadLayout.decryptString("") + imagePrefix + realIndex);
                continue;
            }

            // The view is looked up by a stub name ending in i + 1 only the first time; later
            // refreshes reuse the cached button and only rebind it.
            if (this.keyButtons[i] == null) {
                int stubId = this.resources.getIdentifier(KeypadConfig.decryptString("") + (i + 1), SecureKeypadLayout.decryptString(""), packageName);

                if (!settings.isShowProgress()) {
                    this.keyButtons[i] = (ImageButton) this.keypadLayout.findViewById(stubId);
                } else {
                    this.keyButtons[i] = (ImageButton) findView(stubId);
                }
            }

            if (this.keyButtons[i] == null) {
                NFilterLOG.i(KeypadConfig.decryptString(""), SecureKeypadLayout.decryptString(""));
            }

            this.keyButtons[i].setBackground(this.resources.getDrawable(getResourceId(KeypadConfig.decryptString(""), ResourceType.drawable)));

            // Forces every digit button to the shared buttonHeight while keeping its other layout
            // parameters.
            this.buttonParams = (LinearLayout.LayoutParams) this.keyButtons[i].getLayoutParams();
            this.buttonParams.height = this.buttonHeight;

            this.keyButtons[i].setLayoutParams(this.buttonParams);
            this.keyButtons[i].setSoundEffectsEnabled(!settings.isSoundMuted());

            // The tag's first part is what onKeyPressed reads: the shown digit in randomized mode,
            // the button position otherwise; the second part is always the engine value.
            if (randomized) {
                this.keyButtons[i].setTag(makeTag(realIndex, shuffledKeys[i]));
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString("") + shuffledKeys[i]);
            } else {
                this.keyButtons[i].setTag(makeTag(i, shuffledKeys[i]));
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString("") + i);
            }

            // The class is compared exactly, so only plain NFilterButton instances, not
            // subclasses, receive the talkback settings.
            if (this.keyButtons[i].getClass() == NFilterButton.class) {
                ((NFilterButton) this.keyButtons[i]).setUseTalkbackViaSpeaker(talkbackViaSpeaker);
                ((NFilterButton) this.keyButtons[i]).setNoHeadsetDescription(noHeadsetDescription);
            }

            if (settings.isFakeButtonPress()) {
                // In fake-press mode, touching a key highlights another button chosen by
                // randomIndexExcept instead of the touched one; on release that highlight is
                // cleared and the touched key is processed.
                this.keyButtons[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        if (e.getAction() == MotionEvent.ACTION_DOWN) {
                            int tagKey = Integer.valueOf(NFilterKeypad.this.getTagKey(v)).intValue();
                            int newIndex = randomIndexExcept(10, tagKey);

                            setSelectedIndex(newIndex);

                            keyButtons[getSelectedIndex()].setPressed(true);
                        } else if (e.getAction() == MotionEvent.ACTION_UP) {
                            keyButtons[getSelectedIndex()].setPressed(false);
                            NFilterKeypad.this.onKeyPressed(v, shuffledKeys);
                        }
                        // Returning false leaves the touch unconsumed, so the button's normal
                        // touch handling still runs.
                        return false;
                    }
                });

            } else {

                this.keyButtons[i].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        NFilterKeypad.this.onKeyPressed(v, shuffledKeys);
                    }
                });
            }

            try {
                // Image first, then the input-type background, and a fixed background last so that
                // it overrides; a failure here is logged and the loop goes on to the next button.
                this.keyButtons[i].setImageResource(resId);
                if (backgroundResId > 0) {
                    this.keyButtons[i].setBackgroundResource(backgroundResId);
                }

                if (settings.useFixedBackground()) {
                    this.keyButtons[i].setBackgroundResource(getResourceId(SecureKeypadLayout.decryptString(""),
                            ResourceType.drawable));
                }
            } catch (Exception e) {
                Log.i(KeypadConfig.decryptString(""), SecureKeypadLayout.decryptString("") + e);
                NFilterLOG.i(KeypadConfig.decryptString(""), SecureKeypadLayout.decryptString("") + i);
            }
        }
    }

    private String makeTag(int index, int keyValue) {
        // Example: makeTag(4, 7) gives "4", the separator and "7"; getTagKey later reads back the
        // "4".
        return index + KeypadConfig.decryptString("") + keyValue;
    }

    /**
     * [난수키패드]
     * target에 해당하는 index값을 리턴한다.
     */
    private int findIndex(Integer tagValue, int[] keyMap) {
        int idx = -1;
        // Linear search returning the first position whose value equals tagValue, or -1 when it is
        // absent; for keyMap {3, 0, 5, ...} and tag 0 the result is 1.
        for (int i = 0; i < keyMap.length; i++) {
            if (tagValue == keyMap[i]) {
                idx = i;
                break;
            }
        }

        return idx;
    }

    private void onKeyPressed(View v, int[] keyMap) {
        // Handles one digit press: it records the key's position, hidden among random values, plus
        // one encrypted byte, then republishes the whole input.
        deleting = false;
        // A press at full length is ignored, which keeps filledCount within the arrays sized by
        // keypadLength.
        if (this.keypadLength == this.filledCount) {
            return;
        }
        // Of the two random bytes, the first sets how many random mod-10 values to draw and the
        // second sets the slot that receives the real value.
        byte[] randomBytes = this.keypadHelper.readRange(1, 10);
        int mod10Count = randomBytes[0] & 0xFF;
        int insertPos = randomBytes[1] & 0xFF;

        int[] mod10Values = this.keypadHelper.readMod10Array(mod10Count);
        NFilterLOG.i(KeypadConfig.decryptString(""), SecureKeypadLayout.decryptString("") + this.randomized);

        // Both branches store a position in the key order: randomized mode looks up where the
        // shown digit sits in keyMap, and the other mode uses the button position directly.
        if (this.randomized) {
            mod10Values[insertPos] = findIndex(Integer.valueOf(getTagKey(v)), keyMap);
        } else {
            mod10Values[insertPos] = Integer.valueOf(getTagKey(v));
        }

        // Example: random values [5, 8, 1] with insertPos 1 and a recorded position 2 become [5,
        // 2, 1], giving the record "521".
        String inputValue = "";

        for (int i = 0; i < mod10Values.length; i++) {
            inputValue += (mod10Values[i] + "");
        }

        String filler = "";

        // filledCount copies of a fixed string are put in front of the digit before encryption,
        // and only the result byte at index filledCount is kept, so each entry adds exactly one
        // byte.
        for (int j = 0; j < this.filledCount; j++) {
            filler += (KeypadConfig.decryptString(""));
        }

        if (this.randomized) {
            // In randomized mode the shown digit is encrypted; in the other mode it is the engine
            // value at the pressed position, so in both modes the encrypted byte comes from the
            // digit the button displays.
            byte[] encryptBytes = NFilterUtils.getInstance().nSaferEncryptIntenal((filler + getTagKey(v)).getBytes());
            this.encryptedBytes[this.filledCount] = encryptBytes[this.filledCount];
        } else {
            byte[] encryptBytes = NFilterUtils.getInstance().nSaferEncryptIntenal((filler + keyMap[Integer.valueOf(getTagKey(v))]).getBytes());
            this.encryptedBytes[this.filledCount] = encryptBytes[this.filledCount];
        }

        this.keyValues[this.filledCount] = inputValue;
        this.filledCount++;

        // Every stored record is joined in entry order and saved as the settings raw data, which
        // notifyListeners later encodes.
        String result = "";

        for (int i = 0; i < this.filledCount; i++) {
            if (!this.keyValues[i].equals(null)) {
                result += this.keyValues[i];
            } else {
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString(""));
            }
        }
        settings.setRawData(result.getBytes());
        this.notifyListeners(0L);
    }

    private void notifyListeners(long nFilterEvent) {
        // Without registered listeners nothing is built or sent.
        if (clickListeners == null) {
            NFilterLOG.i(SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString(""));
            return;
        }

        NFilterOnClickListener listenerElement = null;

        // Each listener gets its own NFilterTO, and the decryption and AES work below is repeated
        // for each one.
        int count = clickListeners.size();
        for (int i = 0; i < count; i++) {
            listenerElement = clickListeners.elementAt(i);

            NFilterTO result = new NFilterTO();

            result.setFieldName(settings.getFieldName());
            result.setKeyPadType(NFilter.KEYPADNUM);
            result.setFocus(nFilterEvent);

            if (this.filledCount > 0) {
                // Only event 0 (input changed) fills the data fields; focus events with entries
                // carry just the field name, keypad type and focus code.
                if (nFilterEvent == 0L) {

                    // Copies only the filled bytes, so the decrypted plain bytes have one entry
                    // per entered digit.
                    byte[] inputBytes = new byte[filledCount];
                    for (int j = 0; j < filledCount; j++) {
                        inputBytes[j] = encryptedBytes[j];
                    }

                    byte[] plainBytes = NFilterUtils.getInstance().decrypt(inputBytes);
                    String plainNormal = NFilterUtils.getInstance().encryptBase64(plainBytes);

                    //aes암호화
                    String aesEncData = "";

                    try {
                        // The AES key comes from the helper data; its hex ciphertext of the plain
                        // bytes is sent, and the key is RSA-wrapped when enabled and then zeroed.
                        // A failure is printed and the remaining fields are still filled.
                        byte[] aesKey = encryptText(this.keypadHelper.dataAsString());
                        aesEncData = CryptoHelper.getInstance().encryptHex(aesKey, plainBytes);
                        result.setAESEncData(aesEncData);

                        if (encryptKeyEnabled) {
                            result.setEncAESKeyData(RsaCipher.getInstance().encrypt(this.keypadHelper.keyAsString(), aesKey));
                        }

                        for (int j = 0; j < aesKey.length; j++) {
                            aesKey[j] = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Plain data here is the Base64 of the per-entry encrypted bytes, not of the
                    // decrypted digits.
                    if (sendPlainData) {
                        result.setPlainData(
                                NFilterUtils.base64Encode(inputBytes));
                    }

                    result.setPlainLength(this.filledCount);

                    if (keepPlainNormal) {
                        result.setPlainNormalData(plainNormal);
                    }

                    result.setDeleting(deleting);

                    String rawData = this.keypadHelper.encodeToString(
                            settings.getRawData());

                    // Encoded data is the helper's first page followed by the encoded raw data,
                    // with base64Prefix placed between them unless the keypad is closed.
                    if (settings.isClosed()) {
                        result.setEncData(this.keypadHelper.firstPageAsString() + rawData);
                        NFilterLOG.i(SecureKeypadLayout.decryptString(""),
                                KeypadConfig.decryptString("") + this.keypadHelper.firstPageAsString());
                    } else {
                        result.setEncData(this.keypadHelper.firstPageAsString() + base64Prefix + rawData);
                        NFilterLOG.i(SecureKeypadLayout.decryptString(""),
                                KeypadConfig.decryptString("") + this.keypadHelper.firstPageAsString());
                        NFilterLOG.i(SecureKeypadLayout.decryptString(""),
                                KeypadConfig.decryptString("") + new String(NFilterUtils.base64Decode(base64Prefix)));
                        NFilterLOG.i(SecureKeypadLayout.decryptString(""),
                                KeypadConfig.decryptString("") + rawData);
                    }

                    // Dummy data is filledCount characters picked from the SHA-256 of the AES
                    // ciphertext by shuffleString, so its length follows the input length.
                    result.setDummyData(
                            shuffleString(NFilterUtils.getInstance().getSHA256(aesEncData),
                                    filledCount));

                    // The decrypted digits are zeroed once this listener's result has been built.
                    for (int j = 0; j < plainBytes.length; j++) {
                        plainBytes[j] = 0;
                    }
                }
            } else {
                // With no entries, every listener receives empty data fields whatever the event
                // code.
                result.setPlainData(null);
                result.setEncData("");
                result.setDummyData("");
                result.setPlainLength(0);
            }

            listenerElement.onNFilterClick(result);
        }
    }

    /**
     * 해시된 값을 shuffle하는 메소드
     */
    private String shuffleString(String hash, int length) {
        // Takes length characters of hash at the first positions of a permutation of keypadLength;
        // example: permutation [5, 0, 9, ...] with length 3 gives hash[5], hash[0], hash[9].
        char[] chars = new char[length];
        int[] permutation = NFilterUtils.getInstance().permutation(this.keypadLength);
        for (int i = 0; i < length; i++) {
            chars[i] = hash.charAt(permutation[i]);
        }

        return new String(chars);
    }

    @Override
    public void onConfigChanged() {
        // A configuration change runs the same path as the delete button, removing the last entry
        // and notifying listeners again.
        this.onReady();
    }

    @SuppressLint("NewApi")
    private void setupButtons() {
        LinearLayout.LayoutParams btnParams = null;

        if (!settings.isShowProgress()) {
            this.deleteButton = (ImageButton) this.keypadLayout.findViewById(this.resources.getIdentifier(SecureKeypadLayout.decryptString(""),
                    KeypadConfig.decryptString(""), packageName));
        } else {
            this.deleteButton = (ImageButton) findViewByName(SecureKeypadLayout.decryptString(""));
        }
        if (this.deleteButton != null) {
            this.deleteButton.setBackground(this.resources.getDrawable(getResourceId(KeypadConfig.decryptString(""), ResourceType.drawable)));

            // The content description is chosen by comparing the system language with a fixed
            // code; the same pattern is used for the other function buttons.
            if (NFilterUtils.getInstance().getSystemLanguage(context).equals(SecureKeypadLayout.decryptString(""))) {
                this.deleteButton.setContentDescription(KeypadConfig.decryptString(""));
            } else {
                this.deleteButton.setContentDescription(SecureKeypadLayout.decryptString(""));
            }

            this.deleteButton.setSoundEffectsEnabled(!settings.isSoundMuted());

            int imgResId = 0;
            // Element 0 of the delete images is the icon and element 1 is the background; each is
            // applied only when its resource resolves to a positive id.
            if ((imgResId = getResourceId(settings.getDeleteButtonImages()[0], ResourceType.drawable)) > 0) {
                this.deleteButton.setImageResource(imgResId);
            }
            int bgResId = 0;
            if ((bgResId = getResourceId(settings.getDeleteButtonImages()[1], ResourceType.drawable)) > 0) {
                this.deleteButton.setBackgroundResource(bgResId);
            }

            btnParams = (LinearLayout.LayoutParams) this.deleteButton.getLayoutParams();
            btnParams.height = buttonHeight;
            this.deleteButton.setLayoutParams(btnParams);

            // A single click deletes the last entry through onReady.
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NFilterKeypad.this.onReady();
                }
            });

            // A long press restarts handler message 0; returning true consumes the press, so no
            // click delete follows it.
            this.deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NFilterKeypad.this.handler.removeMessages(0);
                    NFilterKeypad.this.handler.sendEmptyMessage(0);
                    return true;
                }
            });


            this.deleteButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // stops the repeated deleting started by a long press
                            NFilterKeypad.this.handler.removeMessages(0);
                            break;
                    }
                    return false;
                }
            });

            if (settings.useFixedBackground()) {
                this.deleteButton.setBackgroundResource(getResourceId(KeypadConfig.decryptString(""), ResourceType.drawable));
            }
        }

        if (!settings.isShowProgress()) {
            this.refreshButton = (ImageButton) this.keypadLayout.findViewById(this.resources.getIdentifier(SecureKeypadLayout.decryptString(""),
                    KeypadConfig.decryptString(""), packageName));
        } else {
            this.refreshButton = (ImageButton) findViewByName(SecureKeypadLayout.decryptString(""));
        }

        if (this.refreshButton != null) {
            this.refreshButton.setBackground(this.resources.getDrawable(getResourceId(KeypadConfig.decryptString(""), ResourceType.drawable)));

            if (contentDescription != null) {
                this.refreshButton.setContentDescription(contentDescription);
            } else {
                if (NFilterUtils.getInstance().getSystemLanguage(context).equals(SecureKeypadLayout.decryptString(""))) {
                    this.refreshButton.setContentDescription(KeypadConfig.decryptString(""));
                } else {
                    this.refreshButton.setContentDescription(SecureKeypadLayout.decryptString(""));
                }
            }
            this.refreshButton.setSoundEffectsEnabled(!settings.isSoundMuted());

            btnParams = (LinearLayout.LayoutParams) this.refreshButton.getLayoutParams();
            btnParams.height = buttonHeight;
            this.refreshButton.setLayoutParams(btnParams);

            int imgResId = 0;
            if ((imgResId = getResourceId(settings.getReplaceButtonDrawables()[0], ResourceType.drawable)) > 0) {
                this.refreshButton.setImageResource(imgResId);
            }
            int bgResId = 0;
            if ((bgResId = getResourceId(settings.getReplaceButtonDrawables()[1], ResourceType.drawable)) > 0) {
                this.refreshButton.setBackgroundResource(bgResId);
            }

            // Refresh draws a new key order, clears all entries and then sends event 1000 after
            // the event-0 notification that refreshKeypad sends.
            this.refreshButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NFilterKeypad.this.refreshKeypad(NFilterKeypad.this.shuffleKeys(), true);
                    NFilterKeypad.this.notifyListeners(1000L);
                }
            });

            if (settings.useFixedBackground()) {
                this.refreshButton.setBackgroundResource(getResourceId(KeypadConfig.decryptString(""), ResourceType.drawable));
            }
        }

        if (!settings.isShowProgress()) {
            this.submitButton = (Button) this.keypadLayout.findViewById(this.resources.getIdentifier(SecureKeypadLayout.decryptString(""),
                    KeypadConfig.decryptString(""), packageName));
        } else {
            this.submitButton = (Button) findViewByName(SecureKeypadLayout.decryptString(""));
        }
        if (this.submitButton != null) {
            this.submitButton.setBackground(this.resources.getDrawable(getResourceId(KeypadConfig.decryptString(""), ResourceType.drawable)));

            if (NFilterUtils.getInstance().getSystemLanguage(context).equals(SecureKeypadLayout.decryptString(""))) {
                this.submitButton.setContentDescription(KeypadConfig.decryptString(""));
            } else {
                this.submitButton.setContentDescription(SecureKeypadLayout.decryptString(""));
            }

            btnParams = (LinearLayout.LayoutParams) this.submitButton.getLayoutParams();
            btnParams.height = buttonHeight;
            this.submitButton.setLayoutParams(btnParams);

            this.submitButton.setSoundEffectsEnabled(!settings.isSoundMuted());

            // The submit button's text comes from element 0 of the replace-button drawables when
            // that element is non-empty.
            if (settings.getReplaceButtonDrawables()[0] != null
                    && !settings.getReplaceButtonDrawables()[0].equals("")) {
                this.submitButton.setText(settings.getReplaceButtonDrawables()[0]);
            }

            int bgResId = 0;
            if ((bgResId = getResourceId(settings.getReplaceButtonDrawables()[1], ResourceType.drawable)) > 0) {
                this.submitButton.setBackgroundResource(bgResId);
            }

            // Submit reshuffles and clears the input the same way as refresh, but sends no extra
            // event.
            this.submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NFilterKeypad.this.refreshKeypad(NFilterKeypad.this.shuffleKeys(), true);
                }
            });

            if (settings.useFixedBackground()) {
                this.submitButton.setBackgroundResource(getResourceId(KeypadConfig.decryptString(""), ResourceType.drawable));
            }
        }
    }

    @Override
    public void onPrepare(KeypadLayoutManager manager) {
        // Layout sizing happens here and again in canProcess, so it must be safe to repeat.
        layoutButtons(manager);
    }

    private void layoutButtons(KeypadLayoutManager manager) {
        // Top buttons default to half the unit width and the row height minus 10; example: unit
        // 1080 and column count 150 give 540 by 140.
        int screenWidth = manager.getUnit();
        int containerHeight = settings.getButtonHeight() == 0
                ? manager.getColumnCount()
                : settings.getButtonHeight();
        int topButtonWidth = screenWidth / 2;
        int topButtonHeight = containerHeight - 10;

        RelativeLayout topPanel = null;

        if (!settings.isShowProgress()) {
            topPanel =
                    (RelativeLayout) keypadLayout.findViewById(this.resources.getIdentifier(KeypadConfig.decryptString(""),
                            SecureKeypadLayout.decryptString(""), packageName));
        } else {
            topPanel =
                    (RelativeLayout) findView(this.resources.getIdentifier(KeypadConfig.decryptString(""),
                            SecureKeypadLayout.decryptString(""), packageName));
        }
        // Without the option flag the top panel is hidden and none of its buttons are wired.
        if (!optionFlag) {
            topPanel.setVisibility(View.GONE);
        } else {
            // For a keypad that is not closeable, the panel height is the configured toolbar
            // height, or twice the status bar height when that is 0.
            if (!settings.isCloseable()) {
                LinearLayout.LayoutParams layoutParams = null;
                layoutParams = (LinearLayout.LayoutParams) topPanel.getLayoutParams();
                if (hostedInActivity) {
                    layoutParams.height = settings.getTopToolbarHeight() == 0
                            ? NFilterUtils.getStatusBarHeight(activity) * 2
                            : settings.getTopToolbarHeight();
                } else {
                    layoutParams.height = settings.getTopToolbarHeight() == 0
                            ? NFilterUtils.getStatusBarHeight(context) * 2
                            : settings.getTopToolbarHeight();
                }

                topPanel.setLayoutParams(layoutParams);
            }

            ImageButton topLeftBtn = null;
            if (!settings.isShowProgress()) {
                topLeftBtn =
                        (ImageButton) keypadLayout.findViewById(this.resources.getIdentifier(KeypadConfig.decryptString(""),
                                SecureKeypadLayout.decryptString(""), packageName));
            } else {
                topLeftBtn =
                        (ImageButton) findView(this.resources.getIdentifier(KeypadConfig.decryptString(""),
                                SecureKeypadLayout.decryptString(""), packageName));
            }

            // The three top buttons send PREFOCUS, NEXTFOCUS and DONEFOCUS to listeners.
            if (topLeftBtn != null) {
                topLeftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        NFilterKeypad.this.notifyListeners(NFilter.PREFOCUS);
                    }
                });

                if (settings.getHint() == null) {
                    setButtonSize(topLeftBtn, topButtonWidth, topButtonHeight);
                } else {
                    // A configured size string is split into width and height; example: "200",
                    // separator, "120" gives 200 by 120.
                    String sizes[] = settings.getHint().split(KeypadConfig.decryptString(""));
                    int buttonW = Integer.parseInt(sizes[0]);
                    int buttonH = Integer.parseInt(sizes[1]);
                    setButtonSize(topLeftBtn, buttonW, buttonH);
                }
            }

            ImageButton topRightBtn = null;
            if (!settings.isShowProgress()) {
                topRightBtn =
                        (ImageButton) keypadLayout.findViewById(this.resources.getIdentifier(SecureKeypadLayout.decryptString(""),
                                KeypadConfig.decryptString(""), packageName));
            } else {
                topRightBtn =
                        (ImageButton) findView(this.resources.getIdentifier(SecureKeypadLayout.decryptString(""),
                                KeypadConfig.decryptString(""), packageName));
            }

            if (topRightBtn != null) {
                try {
                    topRightBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            NFilterKeypad.this.notifyListeners(NFilter.NEXTFOCUS);
                        }
                    });

                    if (settings.getSecretKey() == null) {
                        setButtonSize(topRightBtn, topButtonWidth, topButtonHeight);
                    } else {
                        String sizes[] = settings.getSecretKey().split(SecureKeypadLayout.decryptString(""));
                        int buttonW = Integer.parseInt(sizes[0]);
                        int buttonH = Integer.parseInt(sizes[1]);

                        setButtonSize(topRightBtn, buttonW, buttonH);
                    }
                } catch (NullPointerException ignored) {

                }
            }

            ImageButton centerBtn = null;
            if (!settings.isShowProgress()) {
                centerBtn =
                        (ImageButton) keypadLayout.findViewById(this.resources.getIdentifier(KeypadConfig.decryptString(""),
                                SecureKeypadLayout.decryptString(""), packageName));
            } else {
                centerBtn =
                        (ImageButton) findView(this.resources.getIdentifier(KeypadConfig.decryptString(""),
                                SecureKeypadLayout.decryptString(""), packageName));
            }

            if (centerBtn != null) {
                centerBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        NFilterKeypad.this.notifyListeners(NFilter.DONEFOCUS);
                    }
                });

                if (settings.getFileName() == null) {
                    setButtonSize(centerBtn, topButtonWidth, topButtonHeight);
                } else {
                    String sizes[] = settings.getFileName().split(KeypadConfig.decryptString(""));
                    int buttonW = Integer.parseInt(sizes[0]);
                    int buttonH = Integer.parseInt(sizes[1]);
                    setButtonSize(centerBtn, buttonW, buttonH);
                }
            }
        }
    }

    private void setButtonSize(ImageButton button, int width, int height) {
        // Closeable keypads keep their layout sizes, so every size request is ignored.
        if (settings.isCloseable()) {
            return;
        }

        ViewGroup.LayoutParams params = null;
        params = button.getLayoutParams();
        params.width = width;
        params.height = height;
        button.setLayoutParams(params);
    }

    @Override
    public void onReady() {
        if (settings != null) {
            // With no entries there is nothing to clear, and listeners still receive an
            // empty-input event.
            if (this.filledCount - 1 == -1) {
                this.notifyListeners(0L);
                return;
            }
            this.keyValues[this.filledCount - 1] = null;
            this.charBuffer[this.filledCount - 1] = 0;
            this.encryptedBytes[this.filledCount - 1] = -1;

            if (this.filledCount > 0)
                this.filledCount--;

            // A non-zero page count marks the next notification as a deletion.
            if (settings.getPageCount() != 0) {
                this.deleting = true;
            }
            String result = "";

            for (int i = 0; i < this.filledCount; i++) {
                if (!this.keyValues[i].equals(null)) {
                    result += this.keyValues[i];
                } else {
                    NFilterLOG.i(SecureKeypadLayout.decryptString(""),
                            KeypadConfig.decryptString(""));
                }
            }
            this.keypadHelper.reset();
            settings.setRawData(result.getBytes());
            this.notifyListeners(0L);
        }
    }

    @Override
    public boolean canProcess(KeypadLayoutManager manager) {
        if (!initialize()) {
            return false;
        }
        // A keyMap that is present but does not have exactly ten entries ends the keypad with
        // error 980.
        if (keyMap != null && keyMap.size() != 10) {
            Log.e(SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString("") + keyMap.size());
            finishWithError(980);
            return false;
        }

        int layoutId;
        if (settings.getLaunchMode().equals(SecureKeypadLayout.decryptString(""))) {
            if ((layoutId = this.resources.getIdentifier(KeypadConfig.decryptString(""),
                    SecureKeypadLayout.decryptString(""), packageName)) == 0) {
                NFilterLOG.i(KeypadConfig.decryptString(""), SecureKeypadLayout.decryptString(""));
            }
        } else if ((layoutId = this.resources.getIdentifier(KeypadConfig.decryptString(""),
                SecureKeypadLayout.decryptString(""), packageName)) == 0) {
            NFilterLOG.i(KeypadConfig.decryptString(""), SecureKeypadLayout.decryptString(""));
        }
        NFilterLOG.i(KeypadConfig.decryptString(""), SecureKeypadLayout.decryptString("") + layoutId);

        if (!settings.isShowProgress()) {
            this.keypadLayout = (LinearLayout) settings.getKeypadView();
            if (!optionFlag) {
                // Orientation 1 makes the layout four rows of the button height; otherwise the
                // height is halved first. Example: button height 120 gives 480, or 240 in the
                // other orientation.
                if (manager.orientation == 1) {
                    manager.refresh();
                    int layoutHeight = settings.getButtonHeight() == 0
                            ? manager.getColumnCount() * 4
                            : settings.getButtonHeight() * 4;
                    this.keypadLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
                } else {
                    manager.refresh();
                    int layoutHeight = settings.getButtonHeight() == 0
                            ? manager.getColumnCount() * 4
                            : settings.getButtonHeight() / 2 * 4;
                    this.keypadLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
                }
            }
        } else {
            this.keypadLayout = (LinearLayout) findView(layoutId);
        }

        if (!settings.getLaunchMode().equals(KeypadConfig.decryptString("")) && settings.isStartHidden()) {
            // moves the keypad above the visible window
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.keypadLayout.getLayoutParams();
            marginParams.topMargin = -activity.getWindow().getDecorView().getHeight();
            this.keypadLayout.setLayoutParams(marginParams);
        }
        NFilterLOG.i(SecureKeypadLayout.decryptString(""), KeypadConfig.decryptString("") + settings.isParentViewClickable());

        // When the parent view is clickable the keypad layout is made non-clickable with a
        // transparent background, so touches on its empty area reach the views behind it.
        if (!settings.getLaunchMode().equals(SecureKeypadLayout.decryptString("")) && settings.isParentViewClickable()) {
            this.keypadLayout.setClickable(!settings.isParentViewClickable());
            this.keypadLayout.setBackgroundColor(0);
        } else if (!settings.getLaunchMode().equals(KeypadConfig.decryptString("")) && !settings.isParentViewClickable()) {
            this.keypadLayout.setClickable(!settings.isParentViewClickable());
        }

        // A tap on the keypad background hides the layout and sends CLOSEFOCUS, but only when the
        // parent is not clickable and the option is on.
        if (!settings.isParentViewClickable() && settings.isBackgroundClickClose()) {
            this.keypadLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NFilterKeypad.this.keypadLayout.setVisibility(View.GONE);
                    NFilterKeypad.this.notifyListeners(NFilter.CLOSEFOCUS);
                }
            });
        }

        if (settings.getNumKeyPadBackgroundColor() != 0) {
            int color = settings.getNumKeyPadBackgroundColor();
            this.backgroundLayout = (ViewGroup) findViewByName(SecureKeypadLayout.decryptString(""));
            if (this.backgroundLayout != null) {
                this.backgroundLayout.setBackgroundColor(color);
            }
        }

        // Set before setupButtons and refreshKeypad because both size buttons from it.
        this.buttonHeight = settings.getButtonHeight() == 0 ? manager.getColumnCount() : settings.getButtonHeight();
        layoutButtons(manager);
        setupButtons();
        refreshKeypad(shuffleKeys(), true);
        return true;
    }

    public NFilterKeypad(Context context, KeypadConfig prop) {
        // Allocates all buffers through init_ from the configuration.
        super(context, prop);
        init_(prop);
    }

    public NFilterKeypad(Context context, String encKey, KeypadConfig prop) {
        super(context, encKey, prop);
        // Also keeps the Base64 of the decrypted input for listeners when the configuration
        // enables it.
        init_(prop);
        this.keepPlainNormal = prop.isPlainNormalDataEnabled();
    }

    private void init_(KeypadConfig config) {
        // Example: a maximum length of 100 gives 64 slots in each per-position array.
        this.keypadLength = config.getMaxLength();

        if (this.keypadLength > 64) {
            this.keypadLength = 64;
        }

        this.keyButtons = new ImageButton[buttonCount];
        this.keyValues = new String[this.keypadLength];
        this.encryptedBytes = new byte[this.keypadLength];
        this.charBuffer = new char[this.keypadLength];

        this.sendPlainData = config.isPlainDataEnabled();

        this.randomized = config.isScrambled();

        this.talkbackViaSpeaker = config.isTalkbackViaSpeaker();
        this.noHeadsetDescription = config.getNoHeadsetDescription();

        this.encryptKeyEnabled = config.isEncryptKeyEnabled();
        this.contentDescription = config.getRefreshDescription();
    }

    private int[] shuffleKeys() {
        // Reads ten engine bytes as unsigned values 0 to 255; on null it retries up to five times
        // with a new KeyMapSource, which replaces the shared helper for all later calls. If every
        // attempt fails, the array stays all zeros.
        int[] shuffledIntKeys = new int[this.buttonCount];
        byte[] shuffledByteKeys = this.keypadHelper.readFromEngine(this.buttonCount);

        if (shuffledByteKeys == null) {
            for (int i = 0; i < 5; i++) {
                this.keypadHelper = new KeyMapSource(this.activity);
                shuffledByteKeys = this.keypadHelper.readFromEngine(this.buttonCount);
                if (shuffledByteKeys != null) {
                    for (int j = 0; j < shuffledByteKeys.length; j++) {
                        shuffledIntKeys[j] = shuffledByteKeys[j] & 0xFF;
                    }
                    return shuffledIntKeys;
                }
            }
        } else {
            for (int i = 0; i < shuffledByteKeys.length; i++) {
                shuffledIntKeys[i] = shuffledByteKeys[i] & 0xFF;
            }
        }
        return shuffledIntKeys;
    }

    public int[] shuffleDigits() {
        int[] shuffledIntKeys = new int[this.buttonCount];
        // First tries the transformed read; the retries use readFromEngine with a fresh
        // KeyMapSource, like shuffleKeys.
        byte[] shuffledByteKeys = this.keypadHelper.readTransformed(this.buttonCount);

        if (shuffledByteKeys == null) {
            for (int i = 0; i < 5; i++) {
                this.keypadHelper = new KeyMapSource(this.activity);
                shuffledByteKeys = this.keypadHelper.readFromEngine(this.buttonCount);
                if (shuffledByteKeys != null) {
                    for (int j = 0; j < shuffledByteKeys.length; j++) {
                        shuffledIntKeys[j] = shuffledByteKeys[j] & 0xFF;
                    }
                    return shuffledIntKeys;
                }
            }
        } else {
            for (int i = 0; i < shuffledByteKeys.length; i++) {
                shuffledIntKeys[i] = shuffledByteKeys[i] & 0xFF;
            }
        }
        return shuffledIntKeys;
    }

    private String randomLabels(int count) {
        String resultLabels = "";
        int labelIndex = 0;

        for (int i = 0; i < count; i++) {
            // Each of the count labels is chosen independently and uniformly, so repeats are
            // possible.
            labelIndex = (int) (Math.random() * this.digitLabels.length);
             if (resultLabels.equals("")) {
                resultLabels = this.digitLabels[labelIndex];
            } else {
                resultLabels = resultLabels + this.digitLabels[labelIndex];
            }
        }
        return resultLabels;
    }

    private void refreshKeypad(int[] keyOrder, boolean reset) {
        // After release the arrays are null, so a later refresh does nothing.
        if (keyOrder == null) {
            return;
        }
        if ((this.keyValues == null) || (this.encryptedBytes == null)) {
            return;
        }
        // Buttons are rebound before the entries are cleared, so listeners are notified only once
        // the new order and the empty input are both in place.
        bindButtons(keyOrder);

        if (reset) {
            for (int i = 0; i < this.filledCount; i++) {
                this.keyValues[i] = null;
                this.encryptedBytes[i] = -1;
            }
            this.filledCount = 0;
        }
        this.notifyListeners(0L);
    }

    @Override
    public void release() {
        if (this.keyValues != null) {
            int count = this.keyValues.length;
            for (int i = 0; i < count; i++) {
                this.keyValues[i] = null;
            }
            this.keyValues = null;
        }

        if (this.encryptedBytes != null) {
            int count = this.encryptedBytes.length;
            for (int i = 0; i < count; i++) {
                this.encryptedBytes[i] = 0;
            }
            this.encryptedBytes = null;
        }

        if (this.keyButtons != null) {
            this.keyButtons = null;
        }

        this.base64Prefix = null;

        super.release();
    }

    @Override
    public void onStop() {
        // Entries are discarded by allocating new arrays and setting the count to 0; the helper
        // reset makes its later reads start fresh.
        this.keyValues = new String[this.keypadLength];
        this.encryptedBytes = new byte[this.keypadLength];

        this.filledCount = 0;

        this.keypadHelper.reset();
    }

    @Override
    public void close() {
        // Releases each button view and the layout listeners; the finally block calls release even
        // if that fails partway.
        try {
            int count = this.keyButtons.length;

            for (int i = 0; i < count; i++) {
                releaseView(this.keyButtons[i]);
                this.keyButtons[i] = null;
            }
            this.keyButtons = null;

            this.keypadLayout.setOnClickListener(null);
            this.keypadLayout.setOnTouchListener(null);
            this.keypadLayout.setOnLongClickListener(null);
            this.keypadLayout.setAnimation(null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.release();
        }
    }

    private void recycleDrawable(ImageButton image) {
        // Recycles the bitmap of a bitmap drawable and detaches the drawable's callback from the
        // button.
        Drawable drawable = image.getDrawable();

        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }

        drawable.setCallback(null);
    }
}
