/*
 * Builds and drives a twelve-slot numeric keypad for serial-number entry on top of NFilterNumUtil.
 * getResource finds the root view, then sizes and wires the toolbar and bottom buttons, and lays
 * out ten digits plus blank slots through buildKeyValues and setupKeyButtons. Each key press
 * appends one entry to eData and one encrypted byte to pData at _INDEX_eDATA, rebuilds the click
 * data on nFilterViewTO, and has notifyClickListeners send a fresh NFilterTO to every registered
 * listener. remove and the long-press backspace pop the last entry, while shuffle lays out the
 * keys again and clears all input. getResource must run first, because reset and the key logic use
 * the views it looks up.
 */
package com.melvivio.nfilter;

import android.content.Context;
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
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

/**
 * Reads and writes state inherited from NFilterNumUtil: keyButton, eData, pData, _INDEX_eDATA,
 * _maxlength, listeners, nFilterIp, layoutParams and mHandler.
 */
public class NFilterDynamicSerialNumUtil extends NFilterNumUtil {
    /**
     * Holds the Base64 text of a decoded string. notifyClickListeners places it between the public
     * key and the encrypted click data unless nFilterViewTO.isNoPadding() is set.
     */
    private String encSeparator = NFilterUtils.base64Encode(decodeString(46, 213, 50).getBytes());
    /**
     * Set in getResource from nFilterViewTO.getView(). Every button and toolbar lookup searches
     * inside this view.
     */
    private ViewGroup rootView;  // layout visible/invisible

    private ImageButton shuffleButton = null, backspaceButton = null, doneButton2 = null;
    /**
     * buttonHeight2 is the number-key size, used for both width and height in setKeyButtons.
     * buttonWidth sizes the three bottom buttons.
     */
    private int buttonHeight2, buttonWidth, state = 0;
    /**
     * keyCount2 - numDigits gives the count of blank slots that buildKeyValues expects, here 12 -
     * 10 = 2.
     */
    private final int numDigits = 10;
    private final int keyCount2 = 12;
    /**
     * Set true by remove when the view's masking option is non-zero, and set false by each key
     * press. It reaches listeners through setDeleting, so they can tell a deletion from an
     * addition.
     */
    private boolean masking = false;

    public NFilterDynamicSerialNumUtil(Context context, NFilterViewTO nFilterViewTO) {
        super(context, nFilterViewTO);
        // Replaces the inherited keyButton array with one of twelve slots, so slot i lines up with
        // buttonOrders[i] in setKeyButtons.
        keyButton = new NFilterButton[keyCount2];
    }

    public NFilterDynamicSerialNumUtil(Context context, String defPackage, NFilterViewTO nFilterViewTO) {
        super(context, defPackage, nFilterViewTO);
        // Same twelve-slot setup as the other constructor, with resources looked up in defPackage.
        keyButton = new NFilterButton[keyCount2];
    }

    @Override
    public boolean getResource(DisplaySizeManager displaySizeManager) {
        if(!init_nsafer())
            return false;

        rootView = (ViewGroup) nFilterViewTO.getView();
        if(rootView == null) {
            // With no view it only logs here. It does not return, and the lookups below still go
            // through rootView.
            NFilterLOG.i(decodeString(46, 186, -decodeTable[165]), decodeString(decodeTable[342], 369, decodeTable[52]));
        } else {
            if (!backgroundClickable){
                // A non-clickable root with colour 0x00000000 (ARGB with zero alpha) gives a fully
                // transparent background.
                rootView.setClickable(backgroundClickable);
                rootView.setBackgroundColor(0x00000000);
            }
            // Only a clickable background with close-on-click enabled hides the keypad on a tap
            // and reports CLOSEFOCUS.
            if (backgroundClickable && BackgroundClickClose) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        rootView.setVisibility(View.GONE);
                        notifyClickListeners(NFilter.CLOSEFOCUS);
                    }
                });
            }
        }

        // A non-zero key height set on the view wins over the display manager's default.
        buttonHeight2 = nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? displaySizeManager.getBtnHeight() : nFilterViewTO.getNumKeyPadButtonHeight();
        buttonWidth = displaySizeManager.getBtnWidth();

        // tool bar
        {
            DisplaySizeManager manager = displaySizeManager;
            NFilterDynamicSerialNumUtil self = this;

            int keyWidth = manager.getBtnWidth();
            int toolbarButtonHeight = self.nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? manager.getBtnHeight() : self.nFilterViewTO.getNumKeyPadButtonHeight();
            // Toolbar buttons get half the key width and lose a fifth of their height by integer
            // division. For example, width 150 and height 100 give 75 by 80.
            int toolbarButtonWidth = keyWidth / 2;
            toolbarButtonHeight -= toolbarButtonHeight / 5;

            ImageButton backButton;
            ImageButton nextButton;
            ImageButton doneButton;
            String[] dimensions;

            RelativeLayout toolLayout = (RelativeLayout) self.rootView.findViewById(self.resources.getIdentifier(decodeString(-decodeTable[386], 452, -decodeTable[133]), decodeString(decodeTable[424], decodeTable[187] + 1, 54), self.defPackage));

            // When the top layout is disabled, the toolbar is hidden and none of its three buttons
            // is looked up, sized or wired.
            if(!self.viewTopLayoutable) {
                toolLayout.setVisibility(View.GONE);
            } else {
                if(!self.nFilterViewTO.isCustomTopToolbar()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolLayout.getLayoutParams();
                    // A zero configured height falls back to the button height plus 10, so a
                    // button height of 80 gives a toolbar of 90.
                    layoutParams.height = (self.nFilterViewTO.getTopToolbarHeight() == 0 ? (toolbarButtonHeight + 10) : self.nFilterViewTO.getTopToolbarHeight());
                    toolLayout.setLayoutParams(layoutParams);
                }

                // Back Button
                backButton = (ImageButton) self.rootView.findViewById(self.resources.getIdentifier(decodeString(-decodeTable[386], decodeMask | 0x72, decodeTable[0]), decodeString(decodeTable[424], decodeTable[187] + 1, 54), self.defPackage));
                backButton.setOnClickListener(new View.OnClickListener() {

                    // Each anonymous listener copies self into a field in its instance initializer
                    // and forwards clicks through it.
                    private NFilterDynamicSerialNumUtil outer;

                    {
                        outer = self;
                    }

                    public final void onClick(View v) {
                        // The back button only reports PREFOCUS. Moving focus is left to the
                        // listeners.
                        outer.notifyClickListeners(NFilter.PREFOCUS);
                    }
                });

                if(self.nFilterViewTO.getPreButtonLayout() == null)
                    self.setButtonSize(backButton, toolbarButtonWidth, toolbarButtonHeight);
                else {
                    // The custom layout string is split into width then height. A non-numeric part
                    // throws NumberFormatException, and fewer than two parts throws
                    // ArrayIndexOutOfBoundsException.
                    dimensions = self.nFilterViewTO.getPreButtonLayout().split(decodeString(decodeTable[350], decodeMask - 2, 55));
                    self.setButtonSize(backButton, Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]));
                }

                // Next Button
                nextButton = (ImageButton) self.rootView.findViewById(self.resources.getIdentifier(decodeString(-decodeTable[386], decodeTable[104], decodeTable[209]), decodeString(decodeTable[424], decodeTable[187] + 1, 54), self.defPackage));
                nextButton.setOnClickListener(new View.OnClickListener() {

                    private NFilterDynamicSerialNumUtil outer;

                    {
                        outer = self;
                    }

                    public final void onClick(View v) {
                        // Reports NEXTFOCUS. Like the back button, it changes no local state.
                        outer.notifyClickListeners(NFilter.NEXTFOCUS);
                    }
                });

                if(self.nFilterViewTO.getNextButtonLayout() == null)
                    self.setButtonSize(nextButton, toolbarButtonWidth, toolbarButtonHeight);
                else {
                    dimensions = self.nFilterViewTO.getNextButtonLayout().split(decodeString(decodeTable[350], decodeMask - 2, 55));
                    self.setButtonSize(nextButton, Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]));
                }

                // Done Button
                doneButton = (ImageButton) self.rootView.findViewById(self.resources.getIdentifier(decodeString(-decodeTable[386], 547, decodeTable[209]), decodeString(decodeTable[424], decodeTable[187] + 1, 54), self.defPackage));
                doneButton.setOnClickListener(new View.OnClickListener() {

                    private NFilterDynamicSerialNumUtil outer;

                    {
                        outer = self;
                    }

                    public final void onClick(View v) {
                        // Reports DONEFOCUS. This is the same signal as the bottom done button.
                        outer.notifyClickListeners(NFilter.DONEFOCUS);
                    }
                });

                if(self.nFilterViewTO.getDoneButtonLayout() == null)
                    self.setButtonSize(doneButton, toolbarButtonWidth, toolbarButtonHeight);
                else {
                    dimensions = self.nFilterViewTO.getDoneButtonLayout().split(decodeString(decodeTable[350], decodeMask - 2, 55));
                    self.setButtonSize(doneButton, Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]));
                }
            }
        }

        // bottom buttons
        {
            NFilterDynamicSerialNumUtil self = this;
            int keyWidth = self.buttonWidth;
            int keyHeight = self.buttonHeight2;

            // Backspace Button
            self.backspaceButton = (ImageButton) self.rootView.findViewById(self.resources.getIdentifier(decodeString(-decodeTable[386], 468, decodeTable[132]), decodeString(decodeTable[424], decodeTable[187] + 1, 54), self.defPackage));
            self.backspaceButton.setContentDescription(decodeString(decodeTable[33], 218, 46));
            // Reuses the inherited layoutParams field for each bottom button. The cast assumes
            // each button sits in a LinearLayout.
            self.layoutParams = (LinearLayout.LayoutParams) self.backspaceButton.getLayoutParams();
            self.layoutParams.width = keyWidth;
            // Bottom buttons lose a tenth of the key height: a height of 100 gives 90.
            self.layoutParams.height = (keyHeight - (keyHeight / 10));
            self.backspaceButton.setLayoutParams(self.layoutParams);
            self.backspaceButton.setOnClickListener(new View.OnClickListener() {

                private NFilterDynamicSerialNumUtil outer;

                {
                    outer = self;
                }

                public final void onClick(View v) {
                    // A single tap removes one entry through remove and notifies listeners.
                    outer.remove();
                }
            });
            // holding the button keeps deleting through the handler until release
            self.backspaceButton.setOnLongClickListener(new View.OnLongClickListener() {

                private NFilterDynamicSerialNumUtil outer;

                {
                    outer = self;
                }

                public final boolean onLongClick(View v) {
                    // Clears any pending message 0 before sending one, so repeated long presses
                    // never queue more than one repeat message.
                    outer.mHandler.removeMessages(0);
                    outer.mHandler.sendEmptyMessage(0);
                    return true;
                }
            });
            self.backspaceButton.setOnTouchListener(new View.OnTouchListener() {

                private NFilterDynamicSerialNumUtil outer;

                {
                    outer = self;
                }

                // Up or cancel stops the repeat. Returning false leaves the event unconsumed, so
                // the click and long-click listeners still receive it.
                public final boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            outer.mHandler.removeMessages(0);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // Rearranges the key layout
            self.shuffleButton = (ImageButton) self.rootView.findViewById(self.resources.getIdentifier(decodeString(-decodeTable[386], -decodeTable[28], decodeTable[0]), decodeString(decodeTable[424], decodeTable[187] + 1, 54), self.defPackage));
            self.shuffleButton.setContentDescription(decodeString(-decodeTable[34], 227, 45));
            self.layoutParams = (LinearLayout.LayoutParams) self.shuffleButton.getLayoutParams();
            self.layoutParams.width = keyWidth;
            self.layoutParams.height = (keyHeight - (keyHeight / 10));
            self.shuffleButton.setLayoutParams(self.layoutParams);
            self.shuffleButton.setOnClickListener(new View.OnClickListener() {

                private NFilterDynamicSerialNumUtil outer;

                {
                        outer = self;
                }

                public final void onClick(View v) {
                    // Shuffling builds new slot values and a new permutation. Through
                    // setupKeyButtons it also discards everything typed so far.
                    outer.setupKeyButtons(outer.buildKeyValues());
                }
            });

            // DONE button
            self.doneButton2 = (ImageButton) self.rootView.findViewById(self.resources.getIdentifier(decodeString(-decodeTable[386], 91, decodeTable[196]), decodeString(decodeTable[424], decodeTable[187] + 1, 54), self.defPackage));
            self.doneButton2.setContentDescription(decodeString(79, 271, 47));
            self.layoutParams = (LinearLayout.LayoutParams) self.doneButton2.getLayoutParams();
            self.layoutParams.width = keyWidth;
            self.layoutParams.height = (keyHeight - (keyHeight / 10));
            self.doneButton2.setLayoutParams(self.layoutParams);
            self.doneButton2.setOnClickListener(new View.OnClickListener() {

                private NFilterDynamicSerialNumUtil outer;

                {
                        outer = self;
                }

                public final void onClick(View v) {
                    outer.notifyClickListeners(NFilter.DONEFOCUS);
                }
            });

            // In the run mode that matches this decoded value, the bottom done button is hidden
            // and only the toolbar done remains.
            if(self.nFilterViewTO.getRunMode().equals(decodeString(65, 167, -decodeTable[178])))
                self.doneButton2.setVisibility(View.GONE);
        }

        // Lays out the first key arrangement. It also resets the entry count and sends an empty
        // update to listeners.
        setupKeyButtons(buildKeyValues());
        return true;
    }

    @Override
    public void configurationChanged(DisplaySizeManager displaySizeManager) {
        // Reruns the whole setup: views are looked up and resized, listeners are rewired, and
        // typed input is cleared.
        getResource(displaySizeManager);
    }

    private void setButtonSize(ImageButton button, int width, int height) {
        // Does nothing when the host supplies its own toolbar, so its sizes are left untouched.
        // Otherwise the cast assumes a RelativeLayout parent.
        if(nFilterViewTO.isCustomTopToolbar())
            return;

        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        button.setLayoutParams(layoutParams);
    }

    @Override
    protected void remove() {
        // Returns early with nothing typed. Otherwise the last slot is cleared: with 3 entries,
        // index 2 is nulled and set to -1, and the count drops to 2.
        if (_INDEX_eDATA - 1 == -1) return;
        eData[_INDEX_eDATA - 1] = null;
        pData[_INDEX_eDATA - 1] = -1;
        if (_INDEX_eDATA > 0) _INDEX_eDATA--;
        if (nFilterViewTO.getMasking() != 0)
            masking = true;

        // Rebuilds the click data from the remaining entries in order, the same way a key press
        // does, so the stored bytes always match eData.
        String clickData = "";
        for (int i = 0; i < _INDEX_eDATA; i++) {
            if(!eData[i].equals(null))
                clickData += eData[i];
            else
                NFilterLOG.i(decodeString(-decodeTable[386], 446, 49), decodeString(51064, 156, 44));
        }
        // nFilterIp.remove() runs after the local pop, and then listeners get a focus-0 update
        // with the shorter data.
        nFilterIp.remove();
        nFilterViewTO.setClickData(clickData.getBytes());
        notifyClickListeners(0L);
    }

    @Override
    public void resetData() {
        // Allocates fresh arrays of _maxlength and zeroes the count. Unlike remove, pData slots
        // start at 0 rather than -1.
        eData = new String[_maxlength];
        pData = new byte[_maxlength];
        _INDEX_eDATA = 0;
    }

    @Override
    protected void reset() {
        // Drops the images and backgrounds of shuffle, backspace and all twelve keys, leaving
        // doneButton2 as it is. It needs getResource and setKeyButtons to have filled these
        // fields.
        shuffleButton.setImageDrawable(null);
        shuffleButton.setBackgroundDrawable(null);
        backspaceButton.setImageDrawable(null);
        backspaceButton.setBackgroundDrawable(null);
        for (int i = 0, length = keyButton.length; i < length; i++) {
            keyButton[i].setImageDrawable(null);
            keyButton[i].setBackgroundDrawable(null);
        }
    }

    private void setupKeyButtons(int[] keyValue) {
        // A null layout returns before any button or input state is touched.
        if (keyValue == null) return;
        // Each new layout gets a fresh permutation from generatePermutation, so how digits map to
        // stored values changes on every shuffle.
        setKeyButtons(keyValue, generatePermutation());
        for (int i = 0; i < _INDEX_eDATA; i++) {
            this.eData[i] = null;
            this.pData[i] = -1;
        }

        _INDEX_eDATA = 0;
        // Sent after the count is zeroed, so listeners receive null plain data and empty encrypted
        // and dummy data.
        notifyClickListeners(0L);
    }

    /**
     * Builds the 12 key slots: 10 digits in fixed order 1..9,0, plus the slots picked by
     * finishOrNotify, which get 10 (the blank key). For positions {3, 7} the result is
     * {1,2,3,10,4,5,6,10,7,8,9,0}. The picks must be exactly keyCount2 - numDigits = 2 distinct
     * values in 0..11. With fewer matches, digits is read past its 10 entries and throws.
     */
    private int[] buildKeyValues() {
        int[] values = new int[keyCount2];
        int[] gaps = finishOrNotify();
        int digitIndex = 0, gapIndex = 0;
        int[] digits = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };

        for (int i = 0; i < keyCount2; i++) {
            // This single pass only works because gaps is sorted ascending. Each pick is
            // matched once, in order, and after the last one gapIndex wraps back to a smaller
            // value that no later i can equal.
            if (i == gaps[gapIndex]) {
                // The value 10 is appended to the drawable prefix in setKeyButtons. If that
                // drawable is missing, the slot is hidden and disabled.
                values[i] = 10;
                gapIndex++;
                if (gapIndex == gaps.length) gapIndex = 0;
            } else {
                values[i] = digits[digitIndex];
                digitIndex++;
            }
        }
        return values;
    }

    private int[] finishOrNotify() {
        // The & 0xff in the loop reads each byte as unsigned, so byte -56 becomes 200 rather than
        // a negative index.
        byte[] gapBytes = nFilterIp.GenKeyGapString(1, numDigits + 1);
        int[] gaps = new int[gapBytes.length];
        for (int i = 0; i < gapBytes.length; i++)
            gaps[i] = gapBytes[i] & 0xff;
        // Sorting ascending is what the single pass in buildKeyValues needs to match every pick.
        Arrays.sort(gaps);
        return gaps;
    }

    private int[] generatePermutation() {
        int numEnc = 10;
        // The table is sized for ten entries, and each byte is read as unsigned.
        byte[] permutation = nFilterIp.GenPermutation(numEnc);
        int[] table = new int[numEnc];

        // On a null result it retries up to five times, each time with a new NFilterIP. The field
        // is replaced, so later calls use the last instance created.
        if (permutation == null) {
            for (int i = 0; i < 5; i++) {
                nFilterIp = new NFilterIP(activity);
                permutation = nFilterIp.GenPermutation(numEnc);
                if (permutation != null) {
                    for (int j = 0; j < permutation.length; j++) {
                        table[j] = permutation[j] & 0xff;
                    }
                    break;
                }
            }
        } else {
            // Copies the first permutation directly when it is not null. For example, byte -1
            // becomes 255.
            for (int i = 0; i < permutation.length; i++)
                table[i] = permutation[i] & 0xff;
        }
        return table;
    }

    private void setKeyButtons(int[] buttonOrders, int[] encIndex) {
        // decodeMask | 0x64 is 137 | 100 = 237, and 237 & 0x3b is 41, which is the secValue for
        // the log tag.
        int tagOffset = decodeMask | 0x64;
        NFilterLOG.i(decodeString(-decodeTable[320], tagOffset, tagOffset & 0x3b), decodeString(decodeTable[202], 298, decodeTable[104]));
        int midOffset = decodeMask | 0x172;
        String drawablePrefix = decodeString(-decodeTable[386], midOffset, midOffset & 0x2f);
        // For slot i, the drawable is looked up by prefix plus buttonOrders[i], and the button by
        // id suffix i + 1, so slot 0 uses button 1.
        for (int i = 0; i < keyCount2; i++) {
            int drawableId = resources.getIdentifier(drawablePrefix + buttonOrders[i], decodeString(decodeTable[33], 115, -decodeTable[178]), defPackage);
            NFilterLOG.i(decodeString(-decodeTable[320], tagOffset, tagOffset & 0x3b), decodeString(-decodeTable[34], 519, 45) + drawablePrefix + buttonOrders[i]);
            // A missing drawable hides and disables the slot and shows the blank image. It gets no
            // click listener or tag.
            if (drawableId <= 0) {
                int buttonId = resources.getIdentifier(decodeString(-decodeTable[386], 144, 43) + (i + 1), decodeString(decodeTable[424], decodeTable[187] + 1, 54), defPackage);
                this.keyButton[i] = (NFilterButton) rootView.findViewById(buttonId);
                this.keyButton[i].setVisibility(View.INVISIBLE);
                this.keyButton[i].setEnabled(false);
                this.keyButton[i].setImageDrawable(resources.getDrawable(resources.getIdentifier(drawablePrefix + decodeString(63, 279, 50), decodeString(decodeTable[33], 115, -decodeTable[178]), defPackage)));
                NFilterLOG.i(decodeString(-decodeTable[320], tagOffset, tagOffset & 0x3b), decodeString(-decodeTable[386], -decodeTable[469], decodeTable[0]));
            } else {
                int buttonId = resources.getIdentifier(decodeString(-decodeTable[386], 144, 43) + (i + 1), decodeString(decodeTable[424], decodeTable[187] + 1, 54), defPackage);
                this.keyButton[i] = (NFilterButton) rootView.findViewById(buttonId);
                this.keyButton[i].setVisibility(View.VISIBLE);
                this.keyButton[i].setEnabled(true);
                // The visible slot is described by its digit. Tag i is how the click listener
                // finds the digit in buttonOrders.
                this.keyButton[i].setContentDescription(String.valueOf(buttonOrders[i]));
                NFilterLOG.i(decodeString(-decodeTable[320], tagOffset, tagOffset & 0x3b), decodeString(-decodeTable[28], 353, -decodeTable[133]));
                this.keyButton[i].setTag(i);
                NFilterLOG.i(decodeString(-decodeTable[320], 284, decodeTable[450] + 1), decodeString(decodeTable[147], decodeMask - 2, 46) + i);
                if (this.keyButton[i] == null) NFilterLOG.i(decodeString(-decodeTable[320], tagOffset, tagOffset & 0x3b), decodeString(-decodeTable[386], 391, decodeTable[122]));
                // The listener captures this call's buttonOrders and encIndex. A shuffle installs
                // new listeners with the new arrays.
                this.keyButton[i].setOnClickListener(new View.OnClickListener() {

                    private static final short[] clickDecodeTable = {76, -20, -67, -84, -1, -1, -1, -1, -1, -1, -1, -1, 9, 19, -6, 71,
                            -30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 3293, 1695, -19460, 15052, -4324, -28, -10700, 21518,
                            -21518, 14491, 3936, 40, -35, -3, -8, 15, -13, -3, -5, 10, 27, -37, 10, -1, -19};

                    private static int clickSeed = 199;

                    public final void onClick(View v) {
                        // Once _maxlength entries are stored, further presses are ignored.
                        if(_maxlength == _INDEX_eDATA)
                            return;

                        masking = false;

                        // The two pad bytes are read as unsigned: the first seeds GenRandFromSeed
                        // and the second chooses which array slot carries the key.
                        byte[] padBytes = nFilterIp.GenPadString(1, 10);
                        int seed = ((int) padBytes[0] & 0xff);
                        int slot = ((int) padBytes[1] & 0xff);

                        int[] randomArray = nFilterIp.GenRandFromSeed(seed);

                        int value = buttonOrders[((Integer) v.getTag()).intValue()];
                        int encValue = -1;
                        NFilterLOG.i(decodeClickString(clickDecodeTable[17], 53, clickSeed & 0xa), decodeClickString(32, -clickDecodeTable[2], clickDecodeTable[12]));
                        // encValue is the position of the pressed digit in the permutation. For
                        // example, if encIndex starts {3, 7, ...} and 7 is pressed, encValue is 1.
                        // It stays -1 when the value is absent.
                        for (int j = 0; j < encIndex.length; j++) {
                            if (value == encIndex[j]) {
                                encValue = j;
                                break;
                            }
                        }
                        // Only the entry at slot carries the key. All other entries of
                        // randomArray come from the seed, and the concatenated string is what gets
                        // stored per keystroke.
                        randomArray[slot] = encValue;
                        String entry = "";
                        for (int i = 0; i < randomArray.length; i++)
                            entry += randomArray[i];
                        // Encrypts the digit's decimal text and keeps only the first result byte
                        // in pData. notifyClickListeners later decrypts these bytes as a group.
                        byte[] result = NFilterUtils.getInstance().encrypt(decodeClickString(clickDecodeTable[39] + 1, clickDecodeTable[17], -clickDecodeTable[41]), String.valueOf(buttonOrders[((Integer) v.getTag()).intValue()]).getBytes());
                        pData[_INDEX_eDATA] = result[0];
                        eData[_INDEX_eDATA] = entry;
                        // The count rises only after both arrays are written at the old index.
                        _INDEX_eDATA++;

                        String clickData = "";
                        // Concatenates all entries in order, so the click data grows by one
                        // encoded entry per press.
                        for (int i = 0; i < _INDEX_eDATA; i++) {
                            if(!eData[i].equals(null))
                                clickData += eData[i];
                            else
                                NFilterLOG.i(decodeClickString(-clickDecodeTable[14], 61, clickDecodeTable[17]), decodeClickString(17, 51047, -clickDecodeTable[46]));
                        }

                        nFilterViewTO.setClickData(clickData.getBytes());
                        // Focus 0 marks a data update, which is the only case where
                        // notifyClickListeners builds plain and encrypted data.
                        notifyClickListeners(0L);
                    }

                    // decodes an obfuscated string from this listener's table
                    private static String decodeClickString(int start, int value, int secValue) {
                        int size = secValue + 7;
                        int count = 0;
                        short[] table = clickDecodeTable;
                        value = value + 49;
                        int index = 44 - start;
                        char[] charArray = new char[size];
                        while(true) {
                            index++;
                            charArray[count++] = (char) value;
                            if(count == size)
                                return new String(charArray).intern();
                            value = value - table[index];
                        }
                    }
                });

            }
            // Runs for hidden slots too. Width and height both take buttonHeight2, so every key is
            // square.
            layoutParams = (LinearLayout.LayoutParams) this.keyButton[i].getLayoutParams();
            layoutParams.height = buttonHeight2;
            layoutParams.width = buttonHeight2;
            this.keyButton[i].setLayoutParams(layoutParams);

            // A failing drawable or background lookup is logged, and the loop goes on to the next
            // slot.
            try {
                if (drawableId > 0)
                    this.keyButton[i].setImageDrawable(resources.getDrawable(drawableId));
                if (nFilterViewTO.getNumPadBackground() != null) {
                    NFilterLOG.i(decodeString(46, 122, 42), decodeString(-decodeTable[386], 529, -decodeTable[179]) + nFilterViewTO.getNumPadBackground());
                    int keyBack = resources.getIdentifier(nFilterViewTO.getNumPadBackground(), decodeString(decodeTable[33], 115, -decodeTable[178]), defPackage);
                    // The background is applied only when the named drawable resolves to a
                    // non-zero identifier.
                    if (keyBack != 0) this.keyButton[i].setBackgroundResource(keyBack);
                }
            } catch (Exception e) {
                Log.i(decodeString(-decodeTable[386], 446, 49), decodeString(-decodeTable[386], 487, decodeTable[0]) + e);
                NFilterLOG.i(decodeString(-decodeTable[320], tagOffset, tagOffset & 0x3b), decodeString(-decodeTable[386], -decodeTable[469], decodeTable[0]) + i);
            }
        }
    }

    /**
     * Every listener gets its own NFilterTO carrying the field name, the serial-number keypad type
     * and the focus code.
     */
    private void notifyClickListeners(final long focus) {
        for (int i = 0, size = listeners.size(); i < size; i++) {
            NFilterOnClickListener listener = listeners.elementAt(i);
            NFilterTO to = new NFilterTO();
            to.setFieldName(nFilterViewTO.getFieldName());
            to.setKeyPadType(NFilter.KEYPADSERIALNUM);

            to.setFocus(focus);

            if (_INDEX_eDATA > 0) {
                // With entries present and a non-zero focus (back, next, done), only the field
                // name, type and focus are filled.
                if(focus == 0L) {
                    // Copies just the used pData bytes. Decrypting them and re-encrypting as
                    // Base64 gives the plain-data value.
                    byte[] digitBytes = new byte[_INDEX_eDATA];
                    for (int j = 0; j < _INDEX_eDATA; j++) {
                        digitBytes[j] = pData[j];
                    }
                    String plainData = NFilterUtils.getInstance().encryptBase64(decodeString(decodeTable[120], decodeTable[348], 46), NFilterUtils.getInstance().decrypt(decodeString(decodeTable[120], decodeTable[348], 46), digitBytes));
                    to.setPlainData(plainData);
                    to.setPlainLength(_INDEX_eDATA);
                    if (isPlainNormalData)
                        to.setPlainNormalData(plainData);
                    to.setDeleting(masking);
                    // Encrypts the concatenated click data through nFilterIp and prefixes the
                    // public key, with or without the separator depending on noPadding.
                    String encData = nFilterIp.encrypt(nFilterViewTO.getClickData());
                    if(nFilterViewTO.isNoPadding())
                        to.setEncData(nFilterIp.GetPublicKey() + encData);
                    else {
                        to.setEncData(nFilterIp.GetPublicKey() + encSeparator + encData);
                        short logKey = decodeTable[104];
                        int keyOffset = logKey | 0xae;
                        NFilterLOG.i(decodeString(46, 424, decodeTable[52]), decodeString(logKey, keyOffset, keyOffset >>> 2) + nFilterIp.GetPublicKey());
                        NFilterLOG.i(decodeString(46, 424, decodeTable[52]), decodeString(logKey, logKey | 0x29, 49) + new String(NFilterUtils.getInstance().base64Decode(encSeparator)));
                        int dataOffset = logKey | 0x2f;
                        NFilterLOG.i(decodeString(46, 424, decodeTable[52]), decodeString(logKey, dataOffset, dataOffset & 0xf9) + encData);
                    }
                    // The dummy string has one random piece per typed entry.
                    to.setDummyData(makeDummyData(_INDEX_eDATA));
                }
            } else {
                // With no entries, the cleared fields are sent whatever the focus is.
                to.setPlainData(null);
                to.setEncData("");
                to.setDummyData("");
                to.setPlainLength(0);
            }
            listener.onNFilterClick(to);
        }
    }

    /**
     * Concatenates length random picks from the inherited dummy array, so 3 gives three pieces and
     * 0 gives "".
     */
    private String makeDummyData(int length) {
        String data = "";
        for (int i = 0; i < length; i++) {
            int index = (int)(Math.random() * dummy.length);
            if (data.equals("")) {
                data = dummy[index];
            } else {
                data += dummy[index];
            }
        }
        return data;
    }

    // decodes an obfuscated string from decodeTable
    private static String decodeString(int start, int length, int secValue) {
        short[] table = decodeTable;
        char[] charArray = new char[56 - secValue];
        int count = 0;
        length = length + 4;
        start = start + 58 - 26;
        while(true) {
            charArray[count++] = (char) start;
            if(count == charArray.length)
                return new String(charArray).intern();
            start = start - table[length];
            length = length + 1;
        }
    }

    /**
     * Every decodeString call and several call arguments index this one table, so changing an
     * entry alters several strings at once.
     */
    private static final short[] decodeTable = {35, -102, -36, -4, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 14, -13, 9, 8,
            -11, 13, -15, 9, -19, 4, -1, -5, 84, -70, -9, -6, 7, 10, 68, -82, 13, -14, 4, -6, 3, 15, -2, 69, -26, 26,
            -52, -13, -6, 71, -26, 26, -69, 33, -29, -19, 19, 14, -18, 2, -18, 3, 13, 69, -26, 26, -1, -1, -1, -1, -1,
            -1, -1, -1, 9, 8, 7, -7, -15, 7, 15, -20, 14, -13, 9, 8, -11, 13, -19, 13, -11, 4, 11, -2, -2, 5, 8, 7, -7,
            -15, 7, 15, -3, -13, -5, 0, 5, 2, 14, -20, 14, -13, 9, 8, -11, 13, -5, -11, 1, 9, -14, 17, -22, 22, -1, -10,
            7, 8, -35, -3, -8, 15, -13, 36, -39, 8, 24, -31, 11, -3, 14, -15, 32, -13, -6, 71, -73, -10, 83, 8, 7, -12,
            6, -20, 26, -20, 14, -13, 9, 8, -11, 3293, 1695, -19460, 15052, -4324, -28, -10700, 21518, -21518, 14491,
            3936, -2, -17, 11, -13, 13, -11, -5, -48, -37, 19, -10, 3, 6, -8, 6, -20, 89, -26, 26, 8, -35, -3, -8, 15,
            -13, 31, -18, -13, 9, 8, -11, 30, -39, 8, 77, -71, 2, -15, 34, -19, -14, 4, -6, 3, 15, -2, 8, -25, 17, -7,
            8, -1, -7, 7, -15, 15, 69, -75, 6, -20, 13, -11, 4, 11, -2, -2, 69, -75, 6, -20, -5, 7, -13, 7, 2, 19, -19,
            -14, 4, -6, 3, 15, -2, -14, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 14, -13, 9, 8, -11, 13, -17, -2, 13,
            4, 75, -66, -19, 1, 0, 5, 1, -6, -8, -3, -4, -5, -5, 7, -6, -7, 9, 19, -19, -14, 4, -6, 3, 15, -2, -14, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, -67, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2,
            -14, 75, 8, -70, -3, -5, 13, -11, 76, -73, -5, -6, 25, -2, 61, -77, 12, -19, 2, 9, -15, 88, -9, -9, -6, 7,
            10, 68, -82, 13, -14, 4, -6, 3, 15, -2, 69, -26, 26, 11, -24, 10, -6, 1, 34, -29, 0, -5, 84, -73, -10, 83,
            -78, -1, -5, 84, -70, -9, -6, 7, 10, -1, -5, 84, -70, -9, -6, 7, 10, 68, -78, 8, -3, -3, -8, 15, -13, 19,
            -15, -7, 8, 14, -12, 6, -20, 26, -23, 13, 4, -18, 73, -74, 11, 1, 8, -35, -3, -8, 15, -13, 36, -39, 8, 77,
            -82, 13, -14, -2, 9, -8, 34, -19, -15, -1, 3, 4, 40, -35, -3, -8, 15, -13, 8, 7, -7, -15, 7, 15, -20, 14,
            -13, 9, 8, -11, 13, -21, 5, -1, 8, 7, -7, -15, 7, 15, -20, 14, -13, 9, 8, -11, 13, -5, -1, -7, 7, -15, 15,
            -7, 8, 77, -67, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 83, -69, 8, 7, -20, 14, -13, 9, 8,
            -11, 13, -15, -7, 8, 13, -14, 4, -6, 3, 15, -2, 69, -26, 26, -7, 8, 29, -17, -3, 34, -31, -2, -8, 4, -11, 3,
            -6, 7, 10, 68, -30, 30, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 14, -13, 9, 8, -11, 13, -5, -11, 1, 9};

    /**
     * Static and not final. It is ORed or offset into several decode arguments, so changing it
     * shifts every one of them.
     */
    private static int decodeMask = 137;
}
