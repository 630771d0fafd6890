/*
 * Drives an on-screen character keypad that fills 36 key buttons from one of four key tables,
 * spaces them with randomly placed gaps, and turns each key press into one encrypted byte in
 * keyBuffer. getResource wires the views and then draws the first key set through handleKeyAction.
 * handleKeyAction is the state machine that moves between the upper, lower (or number) and symbol
 * sets, and setKeyImages redraws the buttons for the chosen set. Letter keys, the pipe key and the
 * delete key update keyBuffer, inputIndex and, unless padding is off, one padded token per
 * character in paddedValues, and then call sendResult. sendResult hands each registered listener
 * an NFilterTO carrying either a focus code or, for value 0, the encrypted input. Resource names,
 * log text and key labels are rebuilt at run time from delta tables by the decodeString helpers.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterToolTipView;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.util.Arrays;

public class NFilterDynamicCharUtil extends NFilterCommonUtil
{
    /**
     * Created in setupButtons only when shift double-tap is enabled. The shift touch listener
     * checks it for null before passing events to it.
     */
    private GestureDetector gestureDetector;
    /**
     * Ids of the three key-set states. handleKeyAction and the listeners compare against the same
     * long literals, not these fields, so changing one of these values means changing every
     * matching literal as well.
     */
    private final long stateLower;
    private final long stateUpper;
    private final long stateSymbol;
    /**
     * Ids of the shift, toggle and refresh actions passed to handleKeyAction. The callers pass the
     * same literals directly.
     */
    private final long actionShift;
    private final long actionToggle;
    private final long actionRefresh;
    /**
     * Reset to false at the end of every handleKeyAction call and only logged.
     */
    private boolean keyRefreshed;
    /**
     * Starts in the state that selects upperKeys. setKeyImage, getKeyBytes, toolTipResourceId and
     * the listeners read it to decide which table a button shows and types.
     */
    private long currentState;
    private final long defaultFunctionBar;
    private final long noFunctionBar;
    /**
     * Compared with NFilter.FUNCTIONBAR_TOGGLE to decide whether the pad key toggles or only
     * enters symbols, and whether the zero key is shown. The constructor replaces the default with
     * the value from NFilterViewTO.
     */
    private long functionBar;
    /**
     * Each key table has rows of 10, 10, 9 and 7 entries, one per key button in row order. A
     * button's tag "row<separator>col" indexes into whichever table the current state selects.
     */
    private final String[][] upperKeys;
    private final String[][] lowerKeys;
    private final String[][] numberKeys;
    private final String[][] symbolKeys;
    /**
     * Source of the dummy text that randomString builds for sendResult.
     */
    private final String[] randomChars;
    private int btnHeight;
    private int btnWidth;
    private int keyGap;
    /**
     * Number of characters keyBuffer can hold. hasRoom compares it with inputIndex + 1.
     */
    private int maxLength;
    private int pendingCount;
    /**
     * Base64 forms of decoded strings. When padding is on, sendResult places keySuffix and then
     * keyPrefix between the public key and the encrypted click data.
     */
    private String keyPrefix;
    private String keySuffix;
    /**
     * True after a double tap on shift and false after a single tap. The key touch listener shifts
     * back after one character only while this is false.
     */
    private boolean doubleTapped;
    /**
     * Holds one encrypted byte per entered character at positions 0..inputIndex. It is sized to
     * maxLength.
     */
    private byte[] keyBuffer;
    /**
     * Holds one padded token per entered character, in the same positions as keyBuffer. The tokens
     * are joined in order to form the click data.
     */
    private String[] paddedValues;
    /**
     * Index of the last entered character. A value of -1 means nothing has been entered.
     */
    private int inputIndex;
    private String pendingText;
    private boolean plainNormalData;
    /**
     * Set by remove when masking is non-zero and cleared by the next letter key. sendResult passes
     * it on through NFilterTO.
     */
    private boolean deleting;
    /**
     * Looked up in setupButtons. handleKeyAction sets its image, so setupButtons must run before
     * the first key action.
     */
    private ImageButton shiftButton;
    /**
     * Copy of the root view's tag, read in getResource and only logged.
     */
    private String tooltipTag;
    /**
     * When true, the lower state shows and types numberKeys instead of lowerKeys.
     */
    private boolean shiftNumber;
    /**
     * Overlay created in getResource only when tooltips are enabled. The key touch listener shows
     * it on press and hides it on release.
     */
    private NFilterToolTipView toolTipView;
    private ViewGroup rootView;
    private Bitmap bitmap;
    /**
     * Per-instance guard so that baseMargin is logged once per keypad.
     */
    private boolean marginLogged;
    /**
     * Static, so the first instance that lays out keys sets it for the whole process.
     */
    private static int baseMargin;
    /**
     * Static holder that is given a new object for each key before use, so every button ends up
     * with its own LayoutParams.
     */
    private static LinearLayout.LayoutParams keyParams;
    private GestureDetector.OnGestureListener gestureListener;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    // Delta table from which decodeString rebuilds the class's strings
    private static final short[] encodedTable = {56, 78, -104, 51, 2, -15, 38, -19, -19, 11, -13, 17, 29, -29, 4, -15, 29, -22,
            -17, 21, 69, -26, 26, 8, 7, -7, -15, 7, 15, -21, 5, -1, 2, -15, 38, -19, -19, 11, -13, 17, 29, -29, 4, -15,
            47, -43, 0, -3, 12, 2, -19, 15, 1, 17, -22, -17, 21, 69, -26, 26, -1, -1, -1, -1, -1, -1, -1, -1, 9, 69, -1,
            8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -5, -11, 1, 9, -10, 83, -78, -1, -5, 84, -78, -7, 9, 0, 76, -26, 26,
            5, -14, 17, -22, 22, -1, -10, 7, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 3, 15, -2, -2, 8, -25, 12, -1,
            2, 13, -14, -2, 9, -8, 34, -19, -15, -1, 3, 4, 5, -5, 19, -11, 44, -45, 8, -8, -2, -3, -7, 57, -26, 26, -5,
            7, -13, 7, 2, -8, -2, 11, -1, 37, -30, 0, 30, -5, 7, -13, 7, 2, 69, -75, 6, -20, 69, -26, 8, 7, -7, -15, 7,
            15, -12, 6, -20, 26, -5, -1, -7, 7, -15, 15, 3293, 1695, -19460, 15052, -4324, -28, -10700, 21518, -21518,
            14491, 3936, 14, -15, 36, -28, 11, -8, -5, 42, -29, -19, 19, 65, -78, -7, 9, 0, 8, 7, -3, -18, 6, 15, -12,
            6, -20, 26, -7, -15, 7, 15, -20, 11, -1, 3, 13, 13, -11, 4, 11, -2, -2, -26, 20, 6, -20, 57, -30, 0, 30, -5,
            7, -17, 82, -83, 14, -15, 84, -78, -7, 9, 0, 76, -26, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -53,
            13, -14, -2, 9, -8, 34, -19, -15, -1, 3, 4, 49, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -5, 7, -17, -1, 83,
            -78, -7, 9, 0, 76, -26, 0, 26, -5, 7, -13, 7, 2, 8, 7, -12, 6, -20, 26, 8, -35, -3, -8, 15, -13, 47, -37, 7,
            -17, 29, -31, 11, -3, 76, -67, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2, -14, -1, -5, 84, -70, -9,
            -6, 7, 10, 68, -82, 13, -14, 4, -6, 3, 15, -2, 69, -17, -9, 26, -11, 0, -3, 12, 2, -19, 11, -6, 1, 46, -45,
            8, -8, -2, -3, -7, 57, -26, 26, -1, -5, 84, -70, -9, -6, 7, 10, 68, -76, 11, -24, 10, -6, 1, 34, -29, 0, -5,
            84, -26, 0, 26, -1, -7, 7, -15, 15, 69, -75, 6, -20, 13, -11, 4, 11, -2, -2, 69, -75, 6, -20, -5, 7, -13, 7,
            2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 13, -11, 4, 11, -2, -2, 19, -19, -14, 33, -23, 2, -1, -12, 39, -20,
            -17, 11, -2, -5, 78, -30, 0, 30, -1, -1, 15, -3, 0, -5, -5, 7, 71, -68, 3, -19, 19, 8, 7, -7, -15, 7, 15,
            -12, 6, -20, 26, -17, -2, 13, 13, -11, 4, 11, -2, -2, 3, 11, 2, -6, 8, -11, 76, -75, 6, -20, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 15, -3, 0, -5, -5, 7, 71, -68, 3, -19, 19, 8, 7, -15, 11, 8, 7, -13, 12, -23, 56, -45,
            8, -8, -2, -3, -7, 57, -26, 26, 8, 7, -22, 8, 7, -20, 8, 7, -3, -18, 6, 15, -12, 6, -20, 26, -7, -15, 7, 15,
            -20, 11, -1, 3, 7, -22, 5, 0, 11, -13, -12, 13, 0, 37, -45, 8, -8, -2, -3, -7, 57, -26, 26, 2, -20, 2, 14,
            69, -66, -23, 89, -26, 26, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 11, -1, 3, -14, -12, 1, 8, -3, 2,
            -14, 3, 17, -19, 11, -6, 1, 43, -37, 7, -13, 7, 2, 1, 2, -15, 38, -19, -19, 11, -13, 17, 29, -29, 4, -15,
            42, -44, 13, 0, 18, -22, -17, 21, 69, -26, 26, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -19, 13, -11, 4, 11,
            -2, -2, 11, -24, 10, -6, 1, 84, -54, -15, -13, -1, 10, -6, 1, 78, -26, 0, 8, -35, -3, -8, 15, -13, 47, -37,
            7, -17, 29, -31, 11, -3, 76, 0, -82, 13, -14, -2, 9, -8, 34, -19, -15, -1, 3, 4, 8, 7, -7, -15, 7, 15, -12,
            6, -20, 26, -20, 3, 11, 2, -6, 8, -11, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -4, -5, 7, -13, 7, 2, 8, 7,
            -7, -15, 7, 15, -12, 6, -20, 26, -15, 9, -19, 4, 4, 40, -35, -3, -8, 15, -13, 8, -35, -3, -8, 15, -13, 47,
            -37, 7, -17, 29, -31, 11, -3, 76, -82, 13, -11, 4, 11, -2, -2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 83, -30,
            0, 11, -1, 3, -14, 84, -75, 6, -20, -3, 0, 16, -27, 0, 3, -8, 11, -7, 8, 7, -3, -18, 6, 15, -12, 6, -20, 26,
            -3, -5, -10, 83, -46, -39, 9, 0, 75, 0, 0, 0, 0, 3, 15, -2, -2, 69, -66, 1, -17, 8, 7, -7, -15, 7, 15, -3,
            -13, -5, 0, 5, 2, 14, -12, 6, -20, 26, -5, -11, 1, 9, 0, 0, 0, 0, 0, 0, 0, 0, 3, -70, -15, 7, 15, -12, 6,
            -20, 26, -21, 5, -1, 80, -3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 26, 14, -5, 10, -11, -8};
    /**
     * Combined with literals through & and | to form decodeString arguments. Changing it changes
     * every string built that way.
     */
    private static int maskValue = 230;

    /**
     * Builds the key tables and listeners, then copies maxLength, plainNormalData, functionBar and
     * shiftNumber from NFilterViewTO and sizes the buffers. The second constructor repeats this
     * body with a different super call, so any change here must be made in both.
     */
    public NFilterDynamicCharUtil(Context context, String packageName, NFilterViewTO nFilterViewTO) {
        super(context, packageName, nFilterViewTO);
        this.stateLower = -6247240307665525874L;
        this.stateUpper = -4249568308525616876L;
        this.stateSymbol = -7938207085153043026L;
        this.actionShift = 854218771530054135L;
        this.actionToggle = -8357371130264045198L;
        this.actionRefresh = -339311549335331991L;
        this.keyRefreshed = false;
        this.currentState = -4249568308525616876L;
        this.defaultFunctionBar = NFilter.FUNCTIONBAR_A;
        this.noFunctionBar = NFilter.FUNCTIONBAR_TOGGLE;
        this.functionBar = NFilter.FUNCTIONBAR_A;
        // Rows of 10, 10, 9 and 7, matching rowSizes in setKeyImages. In both letter states,
        // setKeyImage names images by this table's entries, even when another table is being
        // typed.
        this.upperKeys = new String[][]{
            {
                decodeString(51047, 122, encodedTable[209]-1), decodeString(51046, 122, encodedTable[209]-1),
                decodeString(51045, 133, encodedTable[209]-1), decodeString(51044, 133, encodedTable[209]-1),
                decodeString(51043, 133, encodedTable[209]-1), decodeString(51042, 133, encodedTable[209]-1),
                decodeString(51041, 133, encodedTable[209]-1), decodeString(51040, 147, encodedTable[209]-1),
                decodeString(51039, 952&maskValue, encodedTable[209]-1), decodeString(51048, 122, encodedTable[209]-1),
            },
            {
                decodeString(50983, 327, encodedTable[209]-1), decodeString(50977, 378, encodedTable[209]-1),
                decodeString(50995, 316, encodedTable[209]-1), decodeString(50982, 327, encodedTable[209]-1),
                decodeString(50980, 357, encodedTable[209]-1), decodeString(50975, 397, encodedTable[209]-1),
                decodeString(50979, 357, encodedTable[209]-1), decodeString(50991, 321, encodedTable[209]-1),
                decodeString(50985, 321, encodedTable[209]-1), decodeString(50984, 327, encodedTable[209]-1),
            },
            {
                decodeString(50999, 316, encodedTable[209]-1), decodeString(50981, 357, encodedTable[209]-1),
                decodeString(50996, 316, encodedTable[209]-1), decodeString(50994, 316, encodedTable[209]-1),
                decodeString(50993, 316, encodedTable[209]-1), decodeString(50992, 321, encodedTable[209]-1),
                decodeString(50990, 321, encodedTable[209]-1), decodeString(50989, 321, encodedTable[209]-1),
                decodeString(50988, 321, encodedTable[209]-1),
            },
            {
                decodeString(50974, 397, encodedTable[209]-1), decodeString(50976, 378, encodedTable[209]-1),
                decodeString(50997, 316, encodedTable[209]-1), decodeString(50978, 378, encodedTable[209]-1),
                decodeString(50998, 316, encodedTable[209]-1), decodeString(50986, 321, encodedTable[209]-1),
                decodeString(50987, 321, encodedTable[209]-1),
            },
        };
        // Row 0 is built from the same decodeString calls as row 0 of symbolKeys. Rows 1 to 3 are
        // shared with numberKeys.
        this.lowerKeys = new String[][]{
            {
                decodeString(51063, 95, encodedTable[209]-1), decodeString(51032, 171, 41),
                decodeString(51061, 383&maskValue, encodedTable[209]-1), decodeString(51060, 383&maskValue, encodedTable[209]-1),
                decodeString(51059, 383&maskValue, encodedTable[209]-1), decodeString(51002, 316, encodedTable[209]-1),
                decodeString(51058, 117, encodedTable[209]-1), decodeString(51054, 117, encodedTable[209]-1),
                decodeString(51056, 117, encodedTable[209]-1), decodeString(51055, 117, encodedTable[209]-1),
            },
            {
                decodeString(51015, 303, 41), decodeString(51009, 316, encodedTable[209]-1),
                decodeString(51027, 214, encodedTable[209]-1), decodeString(51014, 303, 41),
                decodeString(51012, 316, encodedTable[209]-1), decodeString(51007, 316, encodedTable[209]-1),
                decodeString(51011, 316, encodedTable[209]-1), decodeString(51023, 17|maskValue, encodedTable[209]-1),
                decodeString(51017, 303, 41), decodeString(51016, 303, 41),
            },
            {
                decodeString(51031, 991&maskValue, encodedTable[209]-1), decodeString(51013, 303, 41),
                decodeString(51028, 214, encodedTable[209]-1), decodeString(51026, 214, encodedTable[209]-1),
                decodeString(51025, 214, encodedTable[209]-1), decodeString(51024, 17|maskValue, encodedTable[209]-1),
                decodeString(51022, 262, encodedTable[209]-1), decodeString(51021, 262, encodedTable[209]-1),
                decodeString(51020, 262, encodedTable[209]-1),
            },
            {
                decodeString(51006, 316, encodedTable[209]-1), decodeString(51008, 316, encodedTable[209]-1),
                decodeString(51029, 214, encodedTable[209]-1), decodeString(51010, 316, encodedTable[209]-1),
                decodeString(51030, 991&maskValue, encodedTable[209]-1), decodeString(51018, 262, encodedTable[209]-1),
                decodeString(51019, 262, encodedTable[209]-1),
            },
        };
        // Same calls as lowerKeys except row 0, which repeats row 0 of upperKeys. Used in the
        // lower state when shiftNumber is set.
        this.numberKeys = new String[][]{
            {
                decodeString(51047, 122, encodedTable[209]-1), decodeString(51046, 122, encodedTable[209]-1),
                decodeString(51045, 133, encodedTable[209]-1), decodeString(51044, 133, encodedTable[209]-1),
                decodeString(51043, 133, encodedTable[209]-1), decodeString(51042, 133, encodedTable[209]-1),
                decodeString(51041, 133, encodedTable[209]-1), decodeString(51040, 147, encodedTable[209]-1),
                decodeString(51039, 952&maskValue, encodedTable[209]-1), decodeString(51048, 122, encodedTable[209]-1),
            },
            {   decodeString(51015, 303, 41), decodeString(51009, 316, encodedTable[209]-1),
                decodeString(51027, 214, encodedTable[209]-1), decodeString(51014, 303, 41),
                decodeString(51012, 316, encodedTable[209]-1), decodeString(51007, 316, encodedTable[209]-1),
                decodeString(51011, 316, encodedTable[209]-1), decodeString(51023, 17|maskValue, encodedTable[209]-1),
                decodeString(51017, 303, 41), decodeString(51016, 303, 41),
            },
            {
                decodeString(51031, 991&maskValue, encodedTable[209]-1), decodeString(51013, 303, 41),
                decodeString(51028, 214, encodedTable[209]-1), decodeString(51026, 214, encodedTable[209]-1),
                decodeString(51025, 214, encodedTable[209]-1), decodeString(51024, 17|maskValue, encodedTable[209]-1),
                decodeString(51022, 262, encodedTable[209]-1), decodeString(51021, 262, encodedTable[209]-1),
                decodeString(51020, 262, encodedTable[209]-1),
            },
            {
                decodeString(51006, 316, encodedTable[209]-1), decodeString(51008, 316, encodedTable[209]-1),
                decodeString(51029, 214, encodedTable[209]-1), decodeString(51010, 316, encodedTable[209]-1),
                decodeString(51030, 991&maskValue, encodedTable[209]-1), decodeString(51018, 262, encodedTable[209]-1),
                decodeString(51019, 262, encodedTable[209]-1),
            },
        };
        // In the symbol state, setKeyImage names images by button index rather than by these
        // entries. getKeyBytes still types these entries.
        this.symbolKeys = new String[][]{
            {
                decodeString(51063, 95, encodedTable[209]-1), decodeString(51032, 171, 41),
                decodeString(51061, 383&maskValue, encodedTable[209]-1), decodeString(51060, 383&maskValue, encodedTable[209]-1),
                decodeString(51059, 383&maskValue, encodedTable[209]-1), decodeString(51002, 316, encodedTable[209]-1),
                decodeString(51058, 117, encodedTable[209]-1), decodeString(51054, 117, encodedTable[209]-1),
                decodeString(51056, 117, encodedTable[209]-1), decodeString(51055, 117, encodedTable[209]-1),
            },
            {
                decodeString(51051, 122, encodedTable[209]-1), decodeString(51035, 169, 41),
                decodeString(51053, 122, encodedTable[209]-1), decodeString(50973, 397, encodedTable[209]-1),
                decodeString(50971, 420, encodedTable[209]-1), decodeString(51005, 316, encodedTable[209]-1),
                decodeString(51003, 316, encodedTable[209]-1), decodeString(51004, 316, encodedTable[209]-1),
                decodeString(51038, 952&maskValue, encodedTable[209]-1), decodeString(51037, 169, 41),
            },
            {
                decodeString(51062, 95, encodedTable[209]-1), decodeString(51057, 117, encodedTable[209]-1),
                decodeString(51036, 169, 41), decodeString(51034, 169, 41),
                decodeString(51052, 122, encodedTable[209]-1), decodeString(51050, 122, encodedTable[209]-1),
                decodeString(51049, 122, encodedTable[209]-1), decodeString(51033, 171, 41),
                decodeString(50972, 397, encodedTable[209]-1),
            },
            {
                decodeString(50970, 420, encodedTable[209]-1), decodeString(51000, 316, encodedTable[209]-1),
                decodeString(51001, 316, encodedTable[209]-1), decodeString(51060, 383&maskValue, encodedTable[209]-1),
                decodeString(51061, 383&maskValue, encodedTable[209]-1), decodeString(51032, 171, 41),
                decodeString(51063, 95, encodedTable[209]-1),
            },
        };
        // 28 entries built from calls also used in the key tables. randomString picks an index
        // from 0 to 26.
        this.randomChars = new String[]{
            decodeString(50983, 327, encodedTable[209]-1), decodeString(50977, 378, encodedTable[209]-1),
            decodeString(50995, 316, encodedTable[209]-1), decodeString(50982, 327, encodedTable[209]-1),
            decodeString(50980, 357, encodedTable[209]-1), decodeString(50975, 397, encodedTable[209]-1),
            decodeString(50979, 357, encodedTable[209]-1), decodeString(50991, 321, encodedTable[209]-1),
            decodeString(50985, 321, encodedTable[209]-1), decodeString(50984, 327, encodedTable[209]-1),
            decodeString(51031, 991&maskValue, encodedTable[209]-1), decodeString(51013, 303, 41),
            decodeString(51028, 214, encodedTable[209]-1), decodeString(51026, 214, encodedTable[209]-1),
            decodeString(51025, 214, encodedTable[209]-1), decodeString(51024, 17|maskValue, encodedTable[209]-1),
            decodeString(51022, 262, encodedTable[209]-1), decodeString(51021, 262, encodedTable[209]-1),
            decodeString(51020, 262, encodedTable[209]-1), decodeString(50970, 420, encodedTable[209]-1),
            decodeString(51000, 316, encodedTable[209]-1), decodeString(50972, 397, encodedTable[209]-1),
            decodeString(51005, 316, encodedTable[209]-1), decodeString(51003, 316, encodedTable[209]-1),
            decodeString(50973, 397, encodedTable[209]-1), decodeString(50971, 420, encodedTable[209]-1),
            decodeString(51036, 169, 41), decodeString(51034, 169, 41),
        };
        this.btnHeight = 0;
        this.btnWidth = 0;
        this.keyGap = 0;
        // Placeholder only. It is replaced from NFilterViewTO before keyBuffer and paddedValues
        // are sized at the end of the constructor.
        this.maxLength = 18;
        this.pendingCount = 0;
        NFilterUtils.getInstance();
        // The result of getInstance is discarded, and base64Encode is called on the class.
        this.keyPrefix = NFilterUtils.base64Encode(decodeString(50978, encodedTable[213], encodedTable[471]).getBytes());
        NFilterUtils.getInstance();
        this.keySuffix = NFilterUtils.base64Encode(decodeString(51018, 117, encodedTable[204]).getBytes());
        this.doubleTapped = false;
        this.keyBuffer = null;
        this.paddedValues = null;
        this.inputIndex = -1;
        this.pendingText = "";
        this.plainNormalData = false;
        this.deleting = false;
        this.shiftButton = null;
        this.tooltipTag = "";
        this.shiftNumber = false;
        this.toolTipView = null;
        this.rootView = null;
        this.bitmap = null;
        this.marginLogged = false;
        // Every callback is a no-op. GestureDetector needs an OnGestureListener, but only
        // doubleTapListener acts on taps.
        this.gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public final boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public final void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public final boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public final void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };
        // A confirmed single tap and a double tap each shift exactly once. The flag they set tells
        // the key touch listener whether to shift back after the next character.
        this.doubleTapListener = new GestureDetector.OnDoubleTapListener() {
            @Override
            public final boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is a one-shot shift, so doubleTapped is cleared and the next key
                // press reverts the lower state.
                handleKeyAction(854218771530054135L);
                doubleTapped = false;
                return false;
            }

            @Override
            public final boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public final boolean onDoubleTap(MotionEvent e) {
                // A double tap locks the shift, so the key touch listener leaves the state alone
                // after each character.
                handleKeyAction(854218771530054135L);
                doubleTapped = true;
                return true;
            }
        };
        // One slot per key, 10 + 10 + 9 + 7 = 36. The buttons themselves are found lazily in
        // setKeyImages.
        this.keyButton = new NFilterButton[36];
        this.maxLength = nFilterViewTO.getMaxLength();
        this.plainNormalData = nFilterViewTO.isPlainNormalData();
        this.functionBar = nFilterViewTO.getFunctionBar();
        this.shiftNumber = nFilterViewTO.isShiftNumber();
        // Buffers are sized from the final maxLength. With maxLength 0 no key is accepted, because
        // hasRoom compares 0 with inputIndex + 1 = 0.
        this.keyBuffer = new byte[this.maxLength];
        this.paddedValues = new String[this.maxLength];
    }

    /**
     * Same body as the first constructor apart from the super call. Keep both in step.
     */
    public NFilterDynamicCharUtil(Context context, NFilterViewTO nFilterViewTO) {
        super(context, nFilterViewTO);
        this.stateLower = -6247240307665525874L;
        this.stateUpper = -4249568308525616876L;
        this.stateSymbol = -7938207085153043026L;
        this.actionShift = 854218771530054135L;
        this.actionToggle = -8357371130264045198L;
        this.actionRefresh = -339311549335331991L;
        this.keyRefreshed = false;
        this.currentState = -4249568308525616876L;
        this.defaultFunctionBar = NFilter.FUNCTIONBAR_A;
        this.noFunctionBar = NFilter.FUNCTIONBAR_TOGGLE;
        this.functionBar = NFilter.FUNCTIONBAR_A;
        // Same rows as the first constructor's upperKeys. setKeyImages depends on the 10, 10, 9, 7
        // shape.
        this.upperKeys = new String[][]{
            {
                decodeString(51047, 122, encodedTable[209]-1), decodeString(51046, 122, encodedTable[209]-1),
                decodeString(51045, 133, encodedTable[209]-1), decodeString(51044, 133, encodedTable[209]-1),
                decodeString(51043, 133, encodedTable[209]-1), decodeString(51042, 133, encodedTable[209]-1),
                decodeString(51041, 133, encodedTable[209]-1), decodeString(51040, 147, encodedTable[209]-1),
                decodeString(51039, 952&maskValue, encodedTable[209]-1), decodeString(51048, 122, encodedTable[209]-1),
            },
            {
                decodeString(50983, 327, encodedTable[209]-1), decodeString(50977, 378, encodedTable[209]-1),
                decodeString(50995, 316, encodedTable[209]-1), decodeString(50982, 327, encodedTable[209]-1),
                decodeString(50980, 357, encodedTable[209]-1), decodeString(50975, 397, encodedTable[209]-1),
                decodeString(50979, 357, encodedTable[209]-1), decodeString(50991, 321, encodedTable[209]-1),
                decodeString(50985, 321, encodedTable[209]-1), decodeString(50984, 327, encodedTable[209]-1),
            },
            {
                decodeString(50999, 316, encodedTable[209]-1), decodeString(50981, 357, encodedTable[209]-1),
                decodeString(50996, 316, encodedTable[209]-1), decodeString(50994, 316, encodedTable[209]-1),
                decodeString(50993, 316, encodedTable[209]-1), decodeString(50992, 321, encodedTable[209]-1),
                decodeString(50990, 321, encodedTable[209]-1), decodeString(50989, 321, encodedTable[209]-1),
                decodeString(50988, 321, encodedTable[209]-1),
            },
            {
                decodeString(50974, 397, encodedTable[209]-1), decodeString(50976, 378, encodedTable[209]-1),
                decodeString(50997, 316, encodedTable[209]-1), decodeString(50978, 378, encodedTable[209]-1),
                decodeString(50998, 316, encodedTable[209]-1), decodeString(50986, 321, encodedTable[209]-1),
                decodeString(50987, 321, encodedTable[209]-1),
            },
        };
        this.lowerKeys = new String[][]{
            {
                decodeString(51063, 95, encodedTable[209]-1), decodeString(51032, 171, 41),
                decodeString(51061, 383&maskValue, encodedTable[209]-1), decodeString(51060, 383&maskValue, encodedTable[209]-1),
                decodeString(51059, 383&maskValue, encodedTable[209]-1), decodeString(51002, 316, encodedTable[209]-1),
                decodeString(51058, 117, encodedTable[209]-1), decodeString(51054, 117, encodedTable[209]-1),
                decodeString(51056, 117, encodedTable[209]-1), decodeString(51055, 117, encodedTable[209]-1),
            },
            {
                decodeString(51015, 303, 41), decodeString(51009, 316, encodedTable[209]-1),
                decodeString(51027, 214, encodedTable[209]-1), decodeString(51014, 303, 41),
                decodeString(51012, 316, encodedTable[209]-1), decodeString(51007, 316, encodedTable[209]-1),
                decodeString(51011, 316, encodedTable[209]-1), decodeString(51023, 17|maskValue, encodedTable[209]-1),
                decodeString(51017, 303, 41), decodeString(51016, 303, 41),
            },
            {
                decodeString(51031, 991&maskValue, encodedTable[209]-1), decodeString(51013, 303, 41),
                decodeString(51028, 214, encodedTable[209]-1), decodeString(51026, 214, encodedTable[209]-1),
                decodeString(51025, 214, encodedTable[209]-1), decodeString(51024, 17|maskValue, encodedTable[209]-1),
                decodeString(51022, 262, encodedTable[209]-1), decodeString(51021, 262, encodedTable[209]-1),
                decodeString(51020, 262, encodedTable[209]-1),
            },
            {
                decodeString(51006, 316, encodedTable[209]-1), decodeString(51008, 316, encodedTable[209]-1),
                decodeString(51029, 214, encodedTable[209]-1), decodeString(51010, 316, encodedTable[209]-1),
                decodeString(51030, 991&maskValue, encodedTable[209]-1), decodeString(51018, 262, encodedTable[209]-1),
                decodeString(51019, 262, encodedTable[209]-1),
            },
        };
        this.numberKeys = new String[][]{
            {
                decodeString(51047, 122, encodedTable[209]-1), decodeString(51046, 122, encodedTable[209]-1),
                decodeString(51045, 133, encodedTable[209]-1), decodeString(51044, 133, encodedTable[209]-1),
                decodeString(51043, 133, encodedTable[209]-1), decodeString(51042, 133, encodedTable[209]-1),
                decodeString(51041, 133, encodedTable[209]-1), decodeString(51040, 147, encodedTable[209]-1),
                decodeString(51039, 952&maskValue, encodedTable[209]-1), decodeString(51048, 122, encodedTable[209]-1),
            },
            {   decodeString(51015, 303, 41), decodeString(51009, 316, encodedTable[209]-1),
                decodeString(51027, 214, encodedTable[209]-1), decodeString(51014, 303, 41),
                decodeString(51012, 316, encodedTable[209]-1), decodeString(51007, 316, encodedTable[209]-1),
                decodeString(51011, 316, encodedTable[209]-1), decodeString(51023, 17|maskValue, encodedTable[209]-1),
                decodeString(51017, 303, 41), decodeString(51016, 303, 41),
            },
            {
                decodeString(51031, 991&maskValue, encodedTable[209]-1), decodeString(51013, 303, 41),
                decodeString(51028, 214, encodedTable[209]-1), decodeString(51026, 214, encodedTable[209]-1),
                decodeString(51025, 214, encodedTable[209]-1), decodeString(51024, 17|maskValue, encodedTable[209]-1),
                decodeString(51022, 262, encodedTable[209]-1), decodeString(51021, 262, encodedTable[209]-1),
                decodeString(51020, 262, encodedTable[209]-1),
            },
            {
                decodeString(51006, 316, encodedTable[209]-1), decodeString(51008, 316, encodedTable[209]-1),
                decodeString(51029, 214, encodedTable[209]-1), decodeString(51010, 316, encodedTable[209]-1),
                decodeString(51030, 991&maskValue, encodedTable[209]-1), decodeString(51018, 262, encodedTable[209]-1),
                decodeString(51019, 262, encodedTable[209]-1),
            },
        };
        this.symbolKeys = new String[][]{
            {
                decodeString(51063, 95, encodedTable[209]-1), decodeString(51032, 171, 41),
                decodeString(51061, 383&maskValue, encodedTable[209]-1), decodeString(51060, 383&maskValue, encodedTable[209]-1),
                decodeString(51059, 383&maskValue, encodedTable[209]-1), decodeString(51002, 316, encodedTable[209]-1),
                decodeString(51058, 117, encodedTable[209]-1), decodeString(51054, 117, encodedTable[209]-1),
                decodeString(51056, 117, encodedTable[209]-1), decodeString(51055, 117, encodedTable[209]-1),
            },
            {
                decodeString(51051, 122, encodedTable[209]-1), decodeString(51035, 169, 41),
                decodeString(51053, 122, encodedTable[209]-1), decodeString(50973, 397, encodedTable[209]-1),
                decodeString(50971, 420, encodedTable[209]-1), decodeString(51005, 316, encodedTable[209]-1),
                decodeString(51003, 316, encodedTable[209]-1), decodeString(51004, 316, encodedTable[209]-1),
                decodeString(51038, 952&maskValue, encodedTable[209]-1), decodeString(51037, 169, 41),
            },
            {
                decodeString(51062, 95, encodedTable[209]-1), decodeString(51057, 117, encodedTable[209]-1),
                decodeString(51036, 169, 41), decodeString(51034, 169, 41),
                decodeString(51052, 122, encodedTable[209]-1), decodeString(51050, 122, encodedTable[209]-1),
                decodeString(51049, 122, encodedTable[209]-1), decodeString(51033, 171, 41),
                decodeString(50972, 397, encodedTable[209]-1),
            },
            {
                decodeString(50970, 420, encodedTable[209]-1), decodeString(51000, 316, encodedTable[209]-1),
                decodeString(51001, 316, encodedTable[209]-1), decodeString(51060, 383&maskValue, encodedTable[209]-1),
                decodeString(51061, 383&maskValue, encodedTable[209]-1), decodeString(51032, 171, 41),
                decodeString(51063, 95, encodedTable[209]-1),
            },
        };
        this.randomChars = new String[]{
            decodeString(50983, 327, encodedTable[209]-1), decodeString(50977, 378, encodedTable[209]-1),
            decodeString(50995, 316, encodedTable[209]-1), decodeString(50982, 327, encodedTable[209]-1),
            decodeString(50980, 357, encodedTable[209]-1), decodeString(50975, 397, encodedTable[209]-1),
            decodeString(50979, 357, encodedTable[209]-1), decodeString(50991, 321, encodedTable[209]-1),
            decodeString(50985, 321, encodedTable[209]-1), decodeString(50984, 327, encodedTable[209]-1),
            decodeString(51031, 991&maskValue, encodedTable[209]-1), decodeString(51013, 303, 41),
            decodeString(51028, 214, encodedTable[209]-1), decodeString(51026, 214, encodedTable[209]-1),
            decodeString(51025, 214, encodedTable[209]-1), decodeString(51024, 17|maskValue, encodedTable[209]-1),
            decodeString(51022, 262, encodedTable[209]-1), decodeString(51021, 262, encodedTable[209]-1),
            decodeString(51020, 262, encodedTable[209]-1), decodeString(50970, 420, encodedTable[209]-1),
            decodeString(51000, 316, encodedTable[209]-1), decodeString(50972, 397, encodedTable[209]-1),
            decodeString(51005, 316, encodedTable[209]-1), decodeString(51003, 316, encodedTable[209]-1),
            decodeString(50973, 397, encodedTable[209]-1), decodeString(50971, 420, encodedTable[209]-1),
            decodeString(51036, 169, 41), decodeString(51034, 169, 41),
        };
        this.btnHeight = 0;
        this.btnWidth = 0;
        this.keyGap = 0;
        // Placeholder, replaced from NFilterViewTO at the end of this constructor.
        this.maxLength = 18;
        this.pendingCount = 0;
        NFilterUtils.getInstance();
        this.keyPrefix = NFilterUtils.base64Encode(decodeString(50978, encodedTable[213], encodedTable[471]).getBytes());
        NFilterUtils.getInstance();
        this.keySuffix = NFilterUtils.base64Encode(decodeString(51018, 117, encodedTable[204]).getBytes());
        this.doubleTapped = false;
        this.keyBuffer = null;
        this.paddedValues = null;
        this.inputIndex = -1;
        this.pendingText = "";
        this.plainNormalData = false;
        this.deleting = false;
        this.shiftButton = null;
        this.tooltipTag = "";
        this.shiftNumber = false;
        this.toolTipView = null;
        this.rootView = null;
        this.bitmap = null;
        this.marginLogged = false;
        this.gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public final boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public final void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public final boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public final void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };
        // Same one-shot and lock behaviour as the double-tap listener in the first constructor.
        this.doubleTapListener = new GestureDetector.OnDoubleTapListener() {
            @Override
            public final boolean onSingleTapConfirmed(MotionEvent e) {
                handleKeyAction(854218771530054135L);
                doubleTapped = false;
                return false;
            }

            @Override
            public final boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public final boolean onDoubleTap(MotionEvent e) {
                handleKeyAction(854218771530054135L);
                doubleTapped = true;
                return true;
            }
        };
        // The 36 slots must match the row sizes in setKeyImages.
        this.keyButton = new NFilterButton[36];
        this.maxLength = nFilterViewTO.getMaxLength();
        this.plainNormalData = nFilterViewTO.isPlainNormalData();
        this.functionBar = nFilterViewTO.getFunctionBar();
        this.shiftNumber = nFilterViewTO.isShiftNumber();
        // keyBuffer and paddedValues must share the same length, because both are indexed by
        // inputIndex.
        this.keyBuffer = new byte[this.maxLength];
        this.paddedValues = new String[this.maxLength];
    }

    /**
     * Returns false and touches no views when init_nsafer fails. Otherwise it attaches the
     * optional tooltip overlay, reads the sizes, wires the toolbar and function keys, and draws
     * the starting set. The order matters: handleKeyAction needs shiftButton from setupButtons,
     * and setKeyImages needs btnWidth and btnHeight.
     */
    @Override
    public boolean getResource(DisplaySizeManager sizeManager) {
        if (this.init_nsafer()) {
            // rootView is set before the tooltip branch because applyDisplaySize and setupButtons
            // look up every view through it, with or without tooltips.
            this.rootView = (ViewGroup)this.nFilterViewTO.getView();
            if (this.nFilterViewTO.isTooltip()) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.toolTipView = new NFilterToolTipView(this.context);
                this.toolTipView.setLayoutParams(layoutParams);
                // With no root view, the overlay is created but never attached, and setup
                // continues.
                if (this.rootView == null) {
                    NFilterLOG.i(decodeString(50999, 828, 32), decodeString(50986, 397, encodedTable[668]));
                } else {
                    this.rootView.addView(this.toolTipView, layoutParams);
                    if (this.nFilterViewTO.isUsingRootLinearLayout()) {
                        ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams)this.rootView.getLayoutParams();
                        // Moves the root up by the full decor view height through a negative top
                        // margin.
                        rootParams.topMargin = -this.activity.getWindow().getDecorView().getHeight();
                        this.rootView.setLayoutParams(rootParams);
                    }

                    // 0 is a fully transparent colour, so the background neither shows nor takes
                    // clicks.
                    if (!this.backgroundClickable) {
                        this.rootView.setClickable(this.backgroundClickable);
                        this.rootView.setBackgroundColor(0);
                    }

                    // The background closes the keypad only when it is both clickable and set to
                    // close. Listeners are then told with CLOSEFOCUS.
                    if (this.backgroundClickable && this.BackgroundClickClose) {
                        this.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                rootView.setVisibility(View.GONE);
                                sendResult(NFilter.CLOSEFOCUS);
                            }
                        });
                    }

                    // Only read here for the log line below.
                    this.tooltipTag = StringMisc.fixNull((String)this.rootView.getTag());
                    String logMessage = decodeString(50988, 688, -encodedTable[122]) + this.tooltipTag;
                    NFilterLOG.i(decodeString(50999, 828, 32), logMessage);
                }
            }

            this.btnHeight = sizeManager.getBtnHeight();
            this.btnWidth = sizeManager.getBtnWidth();
            this.keyGap = sizeManager.getKeyGap();
            // applyDisplaySize reads the same three sizes again at its end, so the two stay
            // consistent.
            this.applyDisplaySize(sizeManager);
            this.setupButtons();
            // Refresh redraws the keys in currentState, which is the upper set for a new instance.
            // Because refresh relayouts, this also installs the per-key touch listeners.
            this.handleKeyAction(-339311549335331991L);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called after a configuration change. It re-applies sizes, rewires the function keys, and
     * redraws with currentState unchanged, so the user stays on the same key set. The refresh also
     * draws new random gap positions.
     */
    @Override
    public void configurationChanged(DisplaySizeManager sizeManager) {
        this.applyDisplaySize(sizeManager);
        this.setupButtons();
        NFilterLOG.i(decodeString(50997, 629, encodedTable[102]), decodeString(51029, 147, -encodedTable[196]) + this.currentState);
        this.handleKeyAction(-339311549335331991L);
    }

    /**
     * Sizes the top toolbar and its previous, next and done buttons, or hides the toolbar when
     * viewTopLayoutable is false. It then refreshes the cached key sizes that setupButtons reads
     * next.
     */
    private void applyDisplaySize(DisplaySizeManager sizeManager) {
        int w = sizeManager.getBtnWidth();
        int h = funKeyTOPHeight(sizeManager, 6, 0);
        // Default toolbar button width is two key widths. A key width of 100 gives 200.
        int doubleW = w << 1;
        // Trims a seventh of the top height. With h = 70 this gives 70 - 10 = 60, and the toolbar
        // becomes 60 + 10 = 70 tall when no explicit height is set.
        int adjustedH = h - (h / 7);
        ViewGroup topToolbar = (ViewGroup)this.rootView.findViewById(this.resources.getIdentifier(decodeString(50986, encodedTable[139], maskValue&0x38), decodeString(50991, 94, encodedTable[784]), this.defPackage));
        if (topToolbar == null) {
            NFilterLOG.i(decodeString(51061, 889, encodedTable[68]), decodeString(50991, 849, encodedTable[163]));
        } else {
            NFilterLOG.i(decodeString(51061, 889, encodedTable[68]), decodeString(50991, encodedTable[254]-1, -encodedTable[196]) + topToolbar.getId());
        }

        // With the top layout off, the toolbar is hidden if the layout has one, and no toolbar
        // buttons get listeners.
        if (!this.viewTopLayoutable) {
            if (topToolbar != null) {
                topToolbar.setVisibility(View.GONE);
            }
        } else {
            // A custom toolbar keeps the height it was given.
            if (!this.nFilterViewTO.isCustomTopToolbar()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)topToolbar.getLayoutParams();
                params.height = this.nFilterViewTO.getTopToolbarHeight() == 0 ? adjustedH + 10 : this.nFilterViewTO.getTopToolbarHeight();
                topToolbar.setLayoutParams(params);
            }

            ImageButton prevBtn = (ImageButton)this.rootView.findViewById(this.resources.getIdentifier(decodeString(50986, 490, -1*encodedTable[196]), decodeString(50991, 94, encodedTable[784]), this.defPackage));
            // Each toolbar button only reports a focus code to the listeners through sendResult.
            prevBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    sendResult(NFilter.PREFOCUS);
                }
            });
            if (this.nFilterViewTO.getPreButtonLayout() == null) {
                this.setButtonSize(prevBtn, doubleW, adjustedH);
            } else {
                // The layout string holds a width and a height split on the same separator used in
                // key tags. A part that is not an integer makes parseInt throw out of this method.
                String[] parts = this.nFilterViewTO.getPreButtonLayout().split(decodeString(51052, 122, encodedTable[209]-1));
                this.setButtonSize(prevBtn, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            }

            ImageButton nextBtn = (ImageButton)this.rootView.findViewById(this.resources.getIdentifier(decodeString(50986, 765, -encodedTable[835]), decodeString(50991, 94, encodedTable[784]), this.defPackage));
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    sendResult(NFilter.NEXTFOCUS);
                }
            });
            if (this.nFilterViewTO.getNextButtonLayout() == null) {
                this.setButtonSize(nextBtn, doubleW, adjustedH);
            } else {
                String[] parts = this.nFilterViewTO.getNextButtonLayout().split(decodeString(51052, 122, encodedTable[209]-1));
                this.setButtonSize(nextBtn, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            }

            ImageButton doneBtn = (ImageButton)this.rootView.findViewById(this.resources.getIdentifier(decodeString(50986, -1*encodedTable[346], -encodedTable[835]), decodeString(50991, 94, encodedTable[784]), this.defPackage));
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    sendResult(NFilter.DONEFOCUS);
                }
            });
            if (this.nFilterViewTO.getDoneButtonLayout() == null) {
                this.setButtonSize(doneBtn, doubleW, adjustedH);
            } else {
                String[] parts = this.nFilterViewTO.getDoneButtonLayout().split(decodeString(51052, 122, encodedTable[209]-1));
                this.setButtonSize(doneBtn, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            }
        }

        // Updated here so that setupButtons, which runs next in both callers, lays keys out with
        // the new sizes.
        this.btnHeight = sizeManager.getBtnHeight();
        this.btnWidth = sizeManager.getBtnWidth();
        this.keyGap = sizeManager.getKeyGap();
    }

    /**
     * Applies a width and height only for the built-in toolbar, whose buttons sit in a
     * RelativeLayout. A custom toolbar keeps its own button sizes.
     */
    private void setButtonSize(ImageButton button, int width, int height) {
        if (!this.nFilterViewTO.isCustomTopToolbar()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)button.getLayoutParams();
            params.width = width;
            params.height = height;
            button.setLayoutParams(params);
        }
    }

    /**
     * Wires the function keys (delete, refresh, bottom done, shift, pad, zero and pipe) each time
     * sizes are applied. The 36 letter keys are wired later, in setKeyImages.
     */
    private void setupButtons() {
        if (this.nFilterViewTO.isShiftDoubleTap()) {
            // The detector exists only in double-tap mode, which is why the shift touch listener
            // checks it for null.
            this.gestureDetector = new GestureDetector(this.context, this.gestureListener);
            this.gestureDetector.setOnDoubleTapListener(this.doubleTapListener);
        }

        // The delete key is one key plus one gap wide, and it keeps the right margin it already
        // had in the layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.btnWidth + this.keyGap, this.btnHeight);
        ImageButton deleteButton = (ImageButton)this.rootView.findViewById(this.resources.getIdentifier(decodeString(50986, 171, -1*encodedTable[122]), decodeString(50991, 94, encodedTable[784]), this.defPackage));
        layoutParams.rightMargin = ((LinearLayout.LayoutParams)deleteButton.getLayoutParams()).rightMargin;
        deleteButton.setLayoutParams(layoutParams);
        deleteButton.setContentDescription(decodeString(50996, 420, 32));
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // One tap removes one character through remove.
                remove();
            }
        });
        // A long press posts message 0 to mHandler, first dropping any queued copy, so at most one
        // is pending.
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
                return true;
            }
        });
        // Returns false so that click and long-click still fire. Lifting the finger or cancelling
        // drops any pending message 0.
        deleteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeMessages(0);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        ImageButton refreshButton = (ImageButton)this.rootView.findViewById(this.resources.getIdentifier(decodeString(50986, 671, -1*encodedTable[412]), decodeString(50991, 94, encodedTable[784]), this.defPackage));
        LinearLayout.LayoutParams refreshParams = (LinearLayout.LayoutParams)refreshButton.getLayoutParams();
        refreshParams.height = this.btnHeight;
        refreshButton.setLayoutParams(refreshParams);
        refreshButton.setContentDescription(decodeString(50982, 429, -encodedTable[342]));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Refresh keeps the current set but relayouts, so the gaps move to new random
                // columns.
                handleKeyAction(-339311549335331991L);
            }
        });

        ImageButton doneButton = (ImageButton)this.rootView.findViewById(this.resources.getIdentifier(decodeString(50986, 868, encodedTable[244]), decodeString(50991, 94, encodedTable[784]), this.defPackage));
        if (doneButton != null) {
            // When the bottom done key is disabled, it is hidden, provided the layout has one.
            if (this.bottomDoneButtonable) {
                doneButton.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams doneParams = (LinearLayout.LayoutParams)doneButton.getLayoutParams();
                doneParams.height = this.btnHeight;
                doneButton.setLayoutParams(doneParams);
                doneButton.setContentDescription(decodeString(51017, 779, encodedTable[784]));
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        sendResult(NFilter.DONEFOCUS);
                    }
                });
            } else {
                doneButton.setVisibility(View.GONE);
            }
        }

        this.shiftButton = (ImageButton)this.rootView.findViewById(this.resources.getIdentifier(decodeString(50986, 614, encodedTable[22]), decodeString(50991, 94, encodedTable[784]), this.defPackage));
        LinearLayout.LayoutParams deleteParams = (LinearLayout.LayoutParams)deleteButton.getLayoutParams();
        // Shift gets the same width and right margin as the delete key, so the two line up.
        LinearLayout.LayoutParams shiftParams = new LinearLayout.LayoutParams(this.btnWidth + this.keyGap, this.btnHeight);
        shiftParams.rightMargin = deleteParams.rightMargin;
        this.shiftButton.setLayoutParams(shiftParams);
        this.shiftButton.setContentDescription(decodeString(50981, 820, encodedTable[466]));
        // In plain mode a click shifts, except in key mode 1 or 2, where the click does nothing.
        if (!this.nFilterViewTO.isShiftDoubleTap()) {
            this.shiftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (nFilterViewTO.getKeyMode() != 2 && nFilterViewTO.getKeyMode() != 1) {
                        handleKeyAction(854218771530054135L);
                    }
                }
            });
        } else {
            // In double-tap mode every touch is consumed. The touch goes to the detector unless
            // key mode is 2, and the detector's callbacks do the shifting.
            this.shiftButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    if (nFilterViewTO.getKeyMode() != 2 && gestureDetector != null) {
                        gestureDetector.onTouchEvent(event);
                    }
                    return true;
                }
            });
        }

        ImageButton padButton = (ImageButton)this.rootView.findViewById(this.resources.getIdentifier(decodeString(50986, 732, -1*encodedTable[412]), decodeString(50991, 94, encodedTable[784]), this.defPackage));
        padButton.setContentDescription(decodeString(50981, 509, -encodedTable[342]));
        LinearLayout.LayoutParams padParams = (LinearLayout.LayoutParams)padButton.getLayoutParams();
        padParams.height = this.btnHeight;

        // padOption 2 hides the pad and pipe keys. It also hides the zero key unless key mode is
        // 0.
        int padOption = this.nFilterViewTO.getPadOption();
        if (padOption != 2) {
            padButton.setLayoutParams(padParams);
            padButton.setOnClickListener(new View.OnClickListener() {
                // Delta table read only by this listener's own decodeString.
                private static final byte[] keyTable = new byte[]{80, -19, 53, -41, -16, 15, -24, 20, -3, -12, 5, 6, 5, -5, -20, 4, 13, -14, 4, -22, 24, -9, -17, 5, 13, -6, -7, 5, -15, 5, 0, 4, -22, 1, 9, 0, -8, 6, -13, 6, 5, -5, -20, 4, 13, -14, 4, -22, 24, -9, -17, 5, 13, -6, -7, 5, -15, 5, 0};

                @Override
                public final void onClick(View v) {
                    // With FUNCTIONBAR_TOGGLE, this key toggles between symbols and letters and swaps
                    // its own image to match. Otherwise it only enters symbols.
                    if (functionBar == NFilter.FUNCTIONBAR_TOGGLE) {
                        // From symbols, the toggle lands on the upper set, since handleKeyAction
                        // maps toggle to upperKeys from every state.
                        if (currentState == -7938207085153043026L) {
                            ((ImageButton)v).setImageResource(resources.getIdentifier(decodeString(keyTable[15], keyTable[30], keyTable[30]).intern(), decodeString(keyTable[10], keyTable[33], keyTable[33]|0x14).intern(), defPackage));
                            handleKeyAction(-8357371130264045198L);
                            return;
                        }
                        // From either letter set, the key switches its own image and enters
                        // symbols.
                        if (currentState == -4249568308525616876L || currentState == -6247240307665525874L) {
                            ((ImageButton)v).setImageResource(resources.getIdentifier(decodeString(keyTable[30], keyTable[30], -1*keyTable[36]).intern(), decodeString(keyTable[10], keyTable[33], keyTable[33]|0x14).intern(), defPackage));
                            handleKeyAction(-7938207085153043026L);
                            return;
                        }
                    } else if (currentState != -7938207085153043026L) {
                        // Without the toggle bar, a press while already on symbols does nothing.
                        handleKeyAction(-7938207085153043026L);
                    }
                }

                // Rebuilds a string from this listener's delta table
                private static String decodeString(int indexSeed, int valueSeed, int lengthAdjust) {
                    byte[] table = keyTable;
                    // The output length is 29 - lengthAdjust. One byte is written per loop pass
                    // until pos reaches the last index.
                    int last = 29 - lengthAdjust;
                    int pos = -1;
                    // The first delta index is 39 - 7 * indexSeed. For example, indexSeed 5 starts
                    // reading at keyTable[4].
                    int index = 39 - indexSeed * 7;
                    // The first byte is 110 - 10 * valueSeed. Later bytes are derived from it one
                    // delta at a time.
                    int value = 110 - valueSeed * 10;
                    byte[] out = new byte[last];
                    last--;
                    while (true) {
                        pos++;
                        out[pos] = (byte) value;
                        if (pos == last) {
                            // new String(bytes, 0) is the String(byte[], hibyte) constructor. Each
                            // char is the byte's unsigned value, and no charset is involved.
                            return new String(out, 0);
                        }
                        // Each next byte is the previous value minus the table delta minus 2,
                        // truncated to a byte when stored.
                        value = value - table[index] - 2;
                        index++;
                    }
                }
            });
        } else {
            padButton.setVisibility(View.GONE);
        }

        ImageButton zeroBtn = (ImageButton)this.rootView.findViewById(this.resources.getIdentifier(decodeString(50986, 749, -encodedTable[122]), decodeString(50991, 94, encodedTable[784]), this.defPackage));
        // The low bits of descKey also supply the third argument, so both decodeString arguments
        // follow maskValue.
        int descKey = maskValue & 0x3B8;
        zeroBtn.setContentDescription(decodeString(50997, descKey, descKey & 0x78));
        LinearLayout.LayoutParams zeroParams = (LinearLayout.LayoutParams)zeroBtn.getLayoutParams();
        zeroParams.height = this.btnHeight;

        // Hidden when padOption is 2 unless key mode is 0, and always hidden when functionBar
        // equals NFilter.FUNCTIONBAR_TOGGLE.
        if ((padOption != 2 || this.nFilterViewTO.getKeyMode() == 0) && this.functionBar != NFilter.FUNCTIONBAR_TOGGLE) {
            // The zero key is resized only when it stays visible.
            zeroBtn.setLayoutParams(zeroParams);
            zeroBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // From symbols, the zero key toggles to upper. From lower it also toggles to
                    // upper, unless key mode is 2. From upper it does nothing.
                    if (currentState == -7938207085153043026L) {
                        handleKeyAction(-8357371130264045198L);
                    } else if (!(nFilterViewTO.getKeyMode() == 2 || currentState == -4249568308525616876L)) {
                        handleKeyAction(-8357371130264045198L);
                    }
                }
            });
        } else {
            zeroBtn.setVisibility(View.GONE);
        }

        ImageButton pipeBtn = (ImageButton)this.rootView.findViewById(this.resources.getIdentifier(decodeString(50986, maskValue&0x17F, encodedTable[22]), decodeString(50991, 94, encodedTable[784]), this.defPackage));
        pipeBtn.setContentDescription(decodeString(50981, 860, encodedTable[466]));
        LinearLayout.LayoutParams pipeParams = (LinearLayout.LayoutParams)pipeBtn.getLayoutParams();
        pipeParams.height = this.btnHeight;

        if (padOption != 2) {
            pipeBtn.setLayoutParams(pipeParams);
            // The tag is the text this key types. Its first byte is both padded and encrypted on
            // click.
            pipeBtn.setTag(decodeString(51064, 95, encodedTable[209]-1));
            pipeBtn.setOnClickListener(new View.OnClickListener() {
                // keyTable and seed drive the key-building loop in onClick. seed is not assigned
                // anywhere else in the shown class.
                private static final byte[] keyTable = new byte[]{8, 16, 26, 81, -5, -5, -5, -5, -5, -5, -5, -5, 5};
                private static int seed = 2;

                @Override
                public final void onClick(View v) {
                    // This key writes one byte like a normal key and, unless padding is off, also
                    // stores its padded token and updates the click data.
                    if (!hasRoom(NFilterDynamicCharUtil.this)) {
                        return;
                    }
                    // inputIndex advances first, because addPaddedToken and the buffer write below
                    // both use it as the new slot.
                    inputIndex++;
                    if (!nFilterViewTO.isNoPadding()) {
                        addPaddedToken(((String)v.getTag()).getBytes()[0]);
                    }
                    byte[] buffer = keyBuffer;
                    int index = inputIndex;
                    NFilterUtils instance = NFilterUtils.getInstance();
                    // With seed 2, base is 0, so the key is 10 chars long and the deltas are read
                    // from keyTable[4] to keyTable[12].
                    int base = seed - 2;
                    int pos = 0;
                    int length = 10 - 3 * base;
                    int tableIndex = 3 - 4 * base;
                    int value = 49 - 4 * base;
                    byte[] table = keyTable;
                    // Rebuilds the cipher key from the delta table
                    byte[] chars = new byte[length];
                    length--;
                    while (true) {
                        // tableIndex is raised before each read, so the first delta used is
                        // keyTable[4] and not keyTable[3].
                        tableIndex++;
                        chars[pos] = (byte) value;
                        if (pos == length) {
                            // Only the first byte of the encrypted output is kept. sendResult
                            // later decrypts all kept bytes together as one block.
                            buffer[index] = instance.encrypt(new String(chars, 0).intern(), ((String)v.getTag()).getBytes())[0];
                            sendResult(0L);
                            return;
                        }
                        byte delta = table[tableIndex];
                        pos++;
                        // Each next char is the previous value minus the delta minus 4.
                        value = value - delta - 4;
                    }
                }
            });
        } else {
            pipeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void remove() {
        try {
            // With empty input (inputIndex -1) nothing happens and no result is sent.
            if (this.inputIndex >= 0) {
                if (this.nFilterViewTO.getMasking() != 0) {
                    this.deleting = true;
                }
                // The slot in paddedValues is left as it is. The next key press overwrites it, and
                // the joins below stop before it.
                this.keyBuffer[this.inputIndex] = 0;
                this.inputIndex--;
                if (!this.nFilterViewTO.isNoPadding()) {
                    String paddedString = "";
                    // Joins tokens 0..inputIndex after the decrement. With two characters left
                    // (inputIndex 1), tokens 0 and 1 are joined.
                    for(int i = 0; i < this.inputIndex + 1; ++i) {
                        if (this.paddedValues[i] != null) {
                            paddedString = new StringBuilder(paddedString).append(this.paddedValues[i]).toString();
                        } else {
                            String logTag = decodeString(50986, 780, -encodedTable[332]);
                            int offset = encodedTable[46];
                            String logMessage = decodeString(offset, 187|offset, encodedTable[163]);
                            NFilterLOG.i(logTag, logMessage);
                        }
                    }

                    // nFilterIp.remove is called only when padding is on, together with the new
                    // click data.
                    this.nFilterIp.remove();
                    this.nFilterViewTO.setClickData(paddedString.getBytes());
                }
                // Sends focus value 0, so listeners receive the shortened encrypted input, or the
                // empty result when nothing is left.
                this.sendResult(0L);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts input over by allocating fresh arrays of maxLength and setting inputIndex to -1. The
     * click data held in NFilterViewTO is not changed here.
     */
    @Override
    public void resetData() {
        this.keyBuffer = new byte[this.maxLength];
        this.paddedValues = new String[this.maxLength];
        this.inputIndex = -1;
    }

    /**
     * Single entry point for every set change. It first remaps the target by key mode, then picks
     * a table and image prefix by target and currentState, sets the shift key image, and redraws
     * through setKeyImages. Targets are the symbol state id or the toggle, shift and refresh
     * action ids. Combinations that select nothing leave keys null, and setKeyImages then only
     * logs.
     */
    private void handleKeyAction(long targetState) {
        NFilterLOG.i(decodeString(50997, 316, encodedTable[204]), decodeString(51035, 519, encodedTable[12]));
        // Key-mode remaps are skipped when the target is the symbol set. In mode 2, a toggle
        // becomes a refresh of the lower set, and an upper state moves to lower. In mode 1, a
        // toggle from symbols, or any action from upper, becomes a toggle that lands on upper.
        if (targetState != -7938207085153043026L) {
            if (this.nFilterViewTO.getKeyMode() == 2 && currentState == -7938207085153043026L && targetState == -8357371130264045198L) {
                targetState = -339311549335331991L;
                currentState = -6247240307665525874L;
            } else if (this.nFilterViewTO.getKeyMode() == 2 && targetState == -8357371130264045198L) {
                targetState = -339311549335331991L;
                currentState = -6247240307665525874L;
            } else if (this.nFilterViewTO.getKeyMode() == 2 && currentState == -4249568308525616876L) {
                currentState = -6247240307665525874L;
            } else if (this.nFilterViewTO.getKeyMode() == 1 && currentState == -7938207085153043026L && targetState == -8357371130264045198L) {
                targetState = -8357371130264045198L;
                currentState = -4249568308525616876L;
            } else if (this.nFilterViewTO.getKeyMode() == 1 && currentState == -4249568308525616876L) {
                targetState = -8357371130264045198L;
                currentState = -4249568308525616876L;
            }
        }

        String[][] keys = null;
        String imageRes = "";
        boolean relayout = true;
        int padOption = this.nFilterViewTO.getPadOption();
        // A symbol target with padOption 2 falls back to a refresh. This outer call then continues
        // with keys null, so its own setKeyImages call only logs.
        if (targetState == -7938207085153043026L) {
            if (padOption != 2) {
                this.currentState = -7938207085153043026L;
                keys = this.symbolKeys;
                imageRes = decodeString(50986, 564, encodedTable[6]);
            } else {
                this.handleKeyAction(-339311549335331991L);
            }
        } else if (targetState == -8357371130264045198L) {
            // From any of the three states, a toggle selects upperKeys.
            if (currentState != -4249568308525616876L && currentState != -6247240307665525874L) {
                if (currentState == -7938207085153043026L) {
                    this.currentState = -4249568308525616876L;
                    keys = this.upperKeys;
                    imageRes = decodeString(50986, 546, encodedTable[6]);
                }
            } else {
                this.currentState = -4249568308525616876L;
                keys = this.upperKeys;
                imageRes = decodeString(50986, 546, encodedTable[6]);
            }
        } else if (targetState == 854218771530054135L) {
            // Shift only swaps images, tags and descriptions. Margins and touch listeners from an
            // earlier relayout stay in place, so a relayout must have run first, as getResource
            // ensures.
            relayout = false;
            // In the symbol state shift changes nothing, and keys stays null.
            if (currentState == -4249568308525616876L || currentState == -6247240307665525874L) {
                // Flips between the two letter states. In the lower state, numberKeys replaces
                // lowerKeys when shiftNumber is set.
                this.currentState = currentState == -4249568308525616876L ? -6247240307665525874L : -4249568308525616876L;
                keys = this.currentState == -4249568308525616876L ? this.upperKeys : (this.shiftNumber ? this.numberKeys : this.lowerKeys);
                imageRes = this.currentState == -4249568308525616876L ? decodeString(50986, 546, encodedTable[6]) : decodeString(50986, 561, encodedTable[6]);
            }
        } else if (targetState == -339311549335331991L) {
            // Refresh keeps currentState and redraws its table with relayout on.
            if (currentState == -4249568308525616876L || currentState == -6247240307665525874L) {
                keys = currentState == -4249568308525616876L ? this.upperKeys : (this.shiftNumber ? this.numberKeys : this.lowerKeys);
                imageRes = currentState == -4249568308525616876L ? decodeString(50986, 546, encodedTable[6]) : decodeString(50986, 561, encodedTable[6]);
            } else if (currentState == -7938207085153043026L) {
                keys = this.symbolKeys;
                imageRes = decodeString(50986, 564, encodedTable[6]);
            }
        }

        // The lower state gets one shift image and the other states get another. The second lookup
        // is wrapped so that a failure there does not stop the redraw.
        if (currentState == -6247240307665525874L) {
            this.shiftButton.setImageResource(this.resources.getIdentifier(decodeString(50986, 567, encodedTable[11]), decodeString(50996, 95, encodedTable[131]), this.defPackage));
        } else {
            try {
                this.shiftButton.setImageResource(this.resources.getIdentifier(decodeString(50986, 214, -1*encodedTable[467]), decodeString(50996, 95, encodedTable[131]), this.defPackage));
            } catch (Exception ignored) {
            }
        }

        this.keyRefreshed = false;
        NFilterLOG.i(decodeString(50997, 316, encodedTable[204]), decodeString(51001, maskValue + 2, encodedTable[22]) + false);
        this.setKeyImages(keys, imageRes, relayout);
    }

    /**
     * Sets one button's image. In the symbol state the name is prefix + button index, so index 12
     * gives prefix + "12". In the letter states the name is prefix + the upperKeys entry at the
     * same row and column. A missing resource falls back only for the first row.
     */
    private void setKeyImage(String[][] keys, String prefix, int index, int row, int col) {
        if (keys == null) {
            NFilterLOG.i(decodeString(50997, 439, -encodedTable[835]), decodeString(50997, 17|maskValue, encodedTable[22]) + prefix);
            return;
        }

        String resourceName;
        if (currentState == -7938207085153043026L) {
            resourceName = prefix + index;
        } else {
            resourceName = prefix + upperKeys[row][col];
        }

        int resId = resources.getIdentifier(resourceName, decodeString(50996, 95, encodedTable[131]), defPackage);
        // getIdentifier returns 0 when no resource matches. A fallback is tried only in the letter
        // states and only for index < 10, the first row.
        if (resId <= 0) {
            try {
                int fallbackId = 0;
                if ((currentState == -4249568308525616876L || currentState == -6247240307665525874L) && index < 10) {
                    // Upper, or lower with shiftNumber, uses one prefix. Plain lower uses another.
                    if (currentState == -4249568308525616876L || (currentState == -6247240307665525874L && shiftNumber)) {
                        resourceName = decodeString(50986, 542, encodedTable[6]);
                    } else {
                        resourceName = decodeString(50986, 564, encodedTable[6]);
                    }

                    if (currentState == -6247240307665525874L && !shiftNumber) {
                        fallbackId = resources.getIdentifier(resourceName + index, decodeString(50996, 95, encodedTable[131]), defPackage);
                    } else {
                        // Here index < 10 places the key in row 0, so keys[row][index] is the same
                        // entry as keys[row][col].
                        fallbackId = resources.getIdentifier(resourceName + keys[row][index], decodeString(50996, 95, encodedTable[131]), defPackage);
                    }

                    if (fallbackId <= 0) {
                        NFilterLOG.i(decodeString(50997, 439, -encodedTable[835]), decodeString(50986, 357, encodedTable[244]) + resourceName + keys[row][col]);
                        Log.e(decodeString(51018, 327, encodedTable[9]), decodeString(50986, 357, encodedTable[244]) + resourceName + keys[row][col]);
                    }
                }
                // Outside the first-row case fallbackId stays 0, so the button is set with
                // resource id 0.
                resId = fallbackId;
            } catch (Exception e) {
                Log.e(decodeString(51018, 327, encodedTable[9]), decodeString(50986, 357, encodedTable[244]) + resourceName + keys[row][col] + decodeString(50997, 604, -encodedTable[342]) + e.getMessage());
            }
        }

        try {
            keyButton[index].setImageResource(resId);
        } catch (OutOfMemoryError e) {
            System.gc();
            Log.e(decodeString(50986, 780, -encodedTable[332]), decodeString(50995, 169, encodedTable[471]) + e.getMessage());
            Log.d(decodeString(50986, 780, -encodedTable[332]), decodeString(50993, encodedTable[46], encodedTable[102]) + Debug.getNativeHeapSize());
            Log.d(decodeString(50986, 780, -encodedTable[332]), decodeString(50993, 648, encodedTable[668]) + Debug.getNativeHeapFreeSize());
            Log.d(decodeString(50986, 780, -encodedTable[332]), decodeString(50993, -encodedTable[196], encodedTable[126]) + Debug.getNativeHeapAllocatedSize());
            Log.d(decodeString(50986, 780, -encodedTable[332]), decodeString(51012, 133, -encodedTable[835]) + Runtime.getRuntime().totalMemory() / 1048576L + decodeString(51019, 545, encodedTable[784]));
            Log.d(decodeString(50986, 780, -encodedTable[332]), decodeString(51019, 549, encodedTable[12]) + Runtime.getRuntime().maxMemory() / 1048576L + decodeString(51019, 545, encodedTable[784]));
            Log.d(decodeString(50986, 780, -encodedTable[332]), decodeString(51026, 591, -encodedTable[196]) + Runtime.getRuntime().freeMemory() / 1048576L + decodeString(51019, 545, encodedTable[784]));
            Log.d(decodeString(50986, 780, -encodedTable[332]), decodeString(51026, 591, -encodedTable[196]) + Runtime.getRuntime().freeMemory());
            Log.d(decodeString(50986, 780, -encodedTable[332]), decodeString(51031, 378, encodedTable[102]) + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L + decodeString(51019, 545, encodedTable[784]));
        } catch (Exception e) {
            Log.e(decodeString(51018, 327, encodedTable[9]), decodeString(50986, 357, encodedTable[244]) + resourceName + keys[row][col] + decodeString(50997, 604, -encodedTable[342]) + e.getMessage());
        }
    }

    /**
     * Splits the tag "row<separator>col" and returns the bytes of that entry in the current
     * state's table. For example, tag "2<separator>5" in the upper state gives upperKeys[2][5]. An
     * unknown state returns null, which the callers do not check.
     */
    private byte[] getKeyBytes(Object tag) {
        String[] coords = ((String)tag).split(decodeString(51052, 122, encodedTable[209]-1));
        if (currentState == -4249568308525616876L) {
            return upperKeys[Integer.parseInt(coords[0])][Integer.parseInt(coords[1])].getBytes();
        } else if (currentState == -6247240307665525874L) {
            if (shiftNumber) {
                return numberKeys[Integer.parseInt(coords[0])][Integer.parseInt(coords[1])].getBytes();
            } else {
                return lowerKeys[Integer.parseInt(coords[0])][Integer.parseInt(coords[1])].getBytes();
            }
        } else if (currentState == -7938207085153043026L) {
            return symbolKeys[Integer.parseInt(coords[0])][Integer.parseInt(coords[1])].getBytes();
        }
        return null;
    }

    /**
     * Walks all 36 buttons row by row. Each button gets its tag, content description and image.
     * With relayout on, it also gets new margins with random gaps and a touch listener that takes
     * the input. A null table only logs and leaves the buttons unchanged.
     */
    private void setKeyImages(String[][] keys, String prefix, boolean relayout) {
        if (keys == null) {
            NFilterLOG.i(decodeString(50982, maskValue|0x111, -encodedTable[332]), decodeString(50997, 303, -encodedTable[196]) + currentState);
            return;
        }

        int keyIndex = 0;
        // The row sizes add up to 36, the length of keyButton. keyIndex runs 0..35 across all rows.
        // Changing a row size without resizing keyButton or the layout ids breaks the lookup.
        int[] rowSizes = new int[]{10, 10, 9, 7};
        // Gap counts per row, passed to genKeyGaps with each row's size.
        int[] rowGapCounts = new int[]{2, 2, 4, 2};

        for(int row = 0; row < 4; ++row) {
            // Gap positions are drawn for each row on every call, but they are only used when
            // relayout is on.
            int[] positions = this.genKeyGaps(rowGapCounts[row], rowSizes[row]);

            for(int col = 0; col < rowSizes[row]; ++col) {
                // Each button is looked up once, by an id named prefix + (keyIndex + 1), so the
                // layout ids run from 1 to 36.
                if (this.keyButton[keyIndex] == null) {
                    int resId = this.resources.getIdentifier(decodeString(50986, 321, -encodedTable[332]) + (keyIndex+1), decodeString(50991, 94, encodedTable[784]), this.defPackage);
                    this.keyButton[keyIndex] = (NFilterButton)this.rootView.findViewById(resId);
                }

                // The tag stores row and column rather than a character, so getKeyBytes types from
                // whichever table is active when the key is released.
                this.keyButton[keyIndex].setTag(row + decodeString(51052, 122, encodedTable[209]-1) + col);
                // The content description is the text of the entry the key types.
                this.keyButton[keyIndex].setContentDescription(new String(this.getKeyBytes(this.keyButton[keyIndex].getTag())));
                this.setKeyImage(keys, prefix, keyIndex, row, col);
                if (relayout) {
                    final int finalCol = col;
                    final int finalIdx = keyIndex;
                    final NFilterDynamicCharUtil keypad = this;
                    ImageButton btn = this.keyButton[finalIdx];
                    btn.invalidate();
                    // Weight 1 lets the keys in a row share the row's width.
                    keyParams = new LinearLayout.LayoutParams(keypad.btnWidth, keypad.btnHeight, 1.0F);
                    NFilterUtils.getInstance();
                    // This 2 dp value only becomes baseMargin for the log below. Both margins are
                    // reset to 1 dp right after.
                    keyParams.rightMargin = (int)NFilterUtils.convertDpToPixel(2.0F, keypad.context);
                    if (!keypad.marginLogged) {
                        if (baseMargin == 0) {
                            baseMargin = keyParams.rightMargin;
                        }

                        keypad.marginLogged = true;
                        NFilterLOG.i(decodeString(51018, 786, encodedTable[24]), decodeString(50982, 453, encodedTable[11]) + baseMargin);
                    }

                    NFilterUtils.getInstance();
                    keyParams.leftMargin = (int)NFilterUtils.convertDpToPixel(1.0F, keypad.context);
                    NFilterUtils.getInstance();
                    keyParams.rightMargin = (int)NFilterUtils.convertDpToPixel(1.0F, keypad.context);
                    // A column listed twice in positions gets twice the gap width.
                    int gapCount = countOccurrences(positions, finalCol);
                    if (gapCount != 0) {
                        // (int)(random * 3) is 0, 1 or 2, and dividing by 2 gives 0, 0 or 1. So
                        // the gap goes to the right margin with 2/3 chance and to the left with
                        // 1/3. For example, keyGap 8 and gapCount 2 give 16 plus 1 dp.
                        if ((int)(Math.random() * 3.0) / 2 == 0) {
                            int gapWidth = keypad.keyGap * gapCount;
                            NFilterUtils.getInstance();
                            keyParams.rightMargin = gapWidth + (int)NFilterUtils.convertDpToPixel(1.0F, keypad.context);
                        } else {
                            int gapWidth = keypad.keyGap * gapCount;
                            NFilterUtils.getInstance();
                            keyParams.leftMargin = gapWidth + (int)NFilterUtils.convertDpToPixel(1.0F, keypad.context);
                        }
                    } else {
                        NFilterUtils.getInstance();
                        keyParams.rightMargin = (int)NFilterUtils.convertDpToPixel(1.0F, keypad.context);
                    }

                    btn.setLayoutParams(keyParams);
                    // The click listener does nothing. Input is taken in the touch listener on
                    // ACTION_UP.
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                        }
                    });
                    btn.setOnTouchListener(new View.OnTouchListener() {
                        // Delta table read only by this listener's decodeString.
                        private static final short[] shortTable = {58, -122, 29, 78, -1, -1, -1, -1, -1, -1, -1, -1, 9, 3293,
                                1695, -19460, 15052, -4324, -28, -10700, 21518, -21518, 14491, 3936, 40, -35, -3, -8,
                                15, -13};

                        @Override
                        public final boolean onTouch(View view, MotionEvent motionEvent) {
                            int orientation = keypad.context.getResources().getConfiguration().orientation;
                            int currentVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
                            // ACTION_DOWN only shows the tooltip. Input is taken on ACTION_UP,
                            // further down.
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                // Tooltips need a release version other than 3, a non-landscape
                                // orientation (2 is landscape) and tooltips enabled. The same test
                                // guards hiding on ACTION_UP.
                                if (currentVersion != 3 && orientation != 2 && keypad.nFilterViewTO.isTooltip()) {
                                    keypad.toolTipView.invalidate();
                                    int[] bounds = keypad.btnXY(view);
                                    int resId = toolTipResourceId(keypad, view, finalIdx);
                                    BitmapFactory.decodeResource(keypad.context.getResources(), resId);
                                    showToolTip(keypad, resId, bounds);
                                }
                            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                if (currentVersion != 3 && orientation != 2 && keypad.nFilterViewTO.isTooltip()) {
                                    hideToolTip(keypad);
                                }

                                // When input is full the key types nothing, but a one-shot shift
                                // still reverts.
                                if (!hasRoom(keypad)) {
                                    if (keypad.currentState == -6247240307665525874L && !keypad.doubleTapped && keypad.nFilterViewTO.isShiftDoubleTap()) {
                                        keypad.handleKeyAction(854218771530054135L);
                                    }
                                    return false;
                                }

                                // A new character ends the deleting flag that remove may have set.
                                clearDeleting(keypad);
                                keypad.inputIndex++;
                                byte[] activeKeyBytes = keypad.getKeyBytes(view.getTag());
                                if (!keypad.nFilterViewTO.isNoPadding()) {
                                    // padInfo[0] is the token length and padInfo[1] the position
                                    // that carries the key, both read unsigned.
                                    byte[] padInfo = keypad.nFilterIp.GenPadString(1, 10);
                                    int padLength = padInfo[0] & 0xff;
                                    int keyPosition = padInfo[1] & 0xff;
                                    byte[] padBytes = keypad.nFilterIp.GenRandFromSeedChar(padLength);
                                    // The real key byte is kept raw at keyPosition. All other
                                    // bytes are filler.
                                    padBytes[keyPosition] = activeKeyBytes[0];
                                    StringBuffer padded = new StringBuffer();

                                    for (int i = 0; i < padBytes.length; ++i) {
                                        int charCode;
                                        if (i == keyPosition) {
                                            charCode = padBytes[i] & 0xff;
                                        } else {
                                            // Filler bytes are mapped into printable 33..126. A
                                            // byte of -56 reads as 200, and 200 % 94 = 12, plus 33
                                            // gives 45.
                                            charCode = (padBytes[i] & 0xff) % 94;
                                            charCode += 33;
                                        }

                                        padded.append((char)charCode);
                                    }

                                    keypad.paddedValues[keypad.inputIndex] = padded.toString();
                                }

                                byte[] buffer = keypad.keyBuffer;
                                int bufferIndex = keypad.inputIndex;
                                NFilterUtils instance = NFilterUtils.getInstance();
                                int tableOffset = shortTable[4] + 1;
                                int lengthAdjust = tableOffset + 2;
                                // Only the first byte of the encryption output is stored, at the
                                // same index as this character's padded token.
                                buffer[bufferIndex] = instance.encrypt(decodeString(tableOffset, lengthAdjust, lengthAdjust | 0xc765).intern(), activeKeyBytes)[0];
                                if (keypad.toolTipView != null) {
                                    keypad.toolTipView.invalidate();
                                }

                                if (!keypad.nFilterViewTO.isNoPadding()) {
                                    String clickData = "";

                                    // Joins the tokens 0..inputIndex into the click data. A
                                    // missing token is logged and skipped.
                                    for (int i = 0; i < keypad.inputIndex + 1; i++) {
                                        if (keypad.paddedValues[i] != null) {
                                            clickData = new StringBuilder(clickData).append(keypad.paddedValues[i]).toString();
                                        } else {
                                            String logTag = decodeString(20, 5, 50986).intern();
                                            short logKey = shortTable[12];
                                            int logOffset = shortTable[4] + 1;
                                            NFilterLOG.i(logTag, decodeString(logKey, logOffset, logOffset).intern());
                                        }
                                    }

                                    keypad.nFilterViewTO.setClickData(clickData.getBytes());
                                }

                                // Focus value 0 makes sendResult attach the encrypted input.
                                keypad.sendResult(0L);
                                // A one-shot shift from a single tap returns to upper after one
                                // character. A double-tapped shift stays.
                                if (keypad.currentState == -6247240307665525874L && !keypad.doubleTapped && keypad.nFilterViewTO.isShiftDoubleTap()) {
                                    keypad.handleKeyAction(854218771530054135L);
                                }
                            }

                            // Returns false, so the view's own touch handling continues.
                            return false;
                        }

                        // Rebuilds a string from this listener's delta table
                        private static String decodeString(int offset, int lengthAdjust, int key) {
                            // value starts at 51096 - key, the length is 12 - lengthAdjust, and
                            // the deltas are read from shortTable starting at offset + 4.
                            short[] table = shortTable;
                            int value = 51096 - key;
                            int length = 12 - lengthAdjust;
                            offset += 4;
                            int pos = 0;
                            char[] chars = new char[length];
                            length--;
                            while (true) {
                                chars[pos] = (char) value;
                                if (pos == length) {
                                    return new String(chars);
                                }
                                pos++;
                                short delta = table[offset];
                                offset++;
                                value -= delta;
                            }
                        }
                    });
                }

                ++keyIndex;
            }
        }

    }

    /**
     * Gets gap columns for one row from nFilterIp, each byte read unsigned, and sorts them
     * ascending. Duplicate values are kept, and countOccurrences counts each one.
     */
    private int[] genKeyGaps(int numGaps, int size) {
        byte[] keyGapBytes = this.nFilterIp.GenKeyGapString(numGaps - 1, size - 1);
        int[] keyGaps = new int[keyGapBytes.length];

        for(int i = 0; i < keyGapBytes.length; ++i) {
            keyGaps[i] = keyGapBytes[i] & 255;
        }

        Arrays.sort(keyGaps);
        return keyGaps;
    }

    /**
     * Builds a new NFilterTO for each listener and calls onNFilterClick on it. A non-zero value
     * carries only the field name, pad type and focus code. Value 0 carries the encrypted input,
     * or an empty result when nothing has been entered.
     */
    private void sendResult(long value) {
        NFilterLOG.i(decodeString(51018, 704, encodedTable[126]), decodeString(51035, 262, encodedTable[46]));
        int listenerCount = this.listeners.size();

        for(int i = 0; i < listenerCount; ++i) {
            NFilterOnClickListener listener = this.listeners.elementAt(i);
            NFilterTO nFilterTO = new NFilterTO();
            nFilterTO.setFieldName(this.nFilterViewTO.getFieldName());
            nFilterTO.setKeyPadType(NFilter.KEYPADCHAR);
            nFilterTO.setFocus(value);
            if (value == 0L) {
                if (this.inputIndex != -1) {
                    // Copies only the entered bytes, 0..inputIndex, so any unused tail of
                    // keyBuffer is left out.
                    byte[] tempKeyBuffer = new byte[this.inputIndex + 1];

                    for(int j = 0; j < this.inputIndex + 1; ++j) {
                        tempKeyBuffer[j] = this.keyBuffer[j];
                    }

                    NFilterUtils decryptUtils = NFilterUtils.getInstance();
                    short keyOffset = encodedTable[0];
                    // The kept bytes are decrypted as one block, re-encrypted to base64, and that
                    // text is decrypted again into nfilterData.
                    byte[] decrypted = decryptUtils.decrypt(decodeString(51047, keyOffset, keyOffset & 0xe0), tempKeyBuffer);
                    NFilterUtils encryptUtils = NFilterUtils.getInstance();
                    short keyOffset1 = encodedTable[0];
                    String b64data = encryptUtils.encryptBase64(decodeString(51047, keyOffset1, keyOffset1 & 0xe0), decrypted);
                    byte[] nfilterData = NFilterUtils.getInstance().decrypt(b64data);
                    // Without padding, nfilterData is encrypted and prefixed with the public key.
                    // With padding, the click data is encrypted instead, and keySuffix and
                    // keyPrefix sit between the public key and the result.
                    if (this.nFilterViewTO.isNoPadding()) {
                        String resultData = this.nFilterIp.encrypt(nfilterData);
                        nFilterTO.setEncData(this.nFilterIp.GetPublicKey() + resultData);
                        NFilterLOG.i(decodeString(50986, 477, -encodedTable[196]), resultData);
                    } else {
                        String resultData = this.nFilterIp.encrypt(this.nFilterViewTO.getClickData());
                        nFilterTO.setEncData(this.nFilterIp.GetPublicKey() + this.keySuffix + this.keyPrefix + resultData);
                        NFilterLOG.i(decodeString(50984, 531, encodedTable[163]), resultData);
                    }

                    nFilterTO.setPlainLength(this.inputIndex + 1);
                    // Dummy text has the same length as the input. For example, 4 characters give
                    // 4 random entries from randomChars.
                    nFilterTO.setDummyData(this.randomString(this.inputIndex + 1));
                    nFilterTO.setPlainData(b64data);

                    // The same base64 text goes into plainNormalData only when that option is on.
                    if (this.plainNormalData) {
                        nFilterTO.setPlainNormalData(b64data);
                    }

                    nFilterTO.setDeleting(this.deleting);

                    // nfilterData is zeroed once it has been used.
                    for(int m = 0; m < nfilterData.length; ++m) {
                        nfilterData[m] = 0;
                    }
                } else {
                    // With no input, the fields are set to empty values and plainData is set to
                    // null.
                    NFilterLOG.i(decodeString(50982, 122, encodedTable[163]), decodeString(50981, 991&maskValue, -encodedTable[122]));
                    nFilterTO.setEncData("");
                    nFilterTO.setPlainLength(0);
                    nFilterTO.setDummyData("");
                    nFilterTO.setPlainData(null);
                }
            }
            // The whole encryption is repeated for each listener, so each one gets its own
            // NFilterTO.
            listener.onNFilterClick(nFilterTO);
        }

    }

    /**
     * Counts how often a column appears in the gap positions.
     */
    private static int countOccurrences(int[] positions, int column) {
        // For example, positions {1, 4, 4} and column 4 give 2.
        int count = 0;

        for(int i = 0; i < positions.length; ++i) {
            if (positions[i] == column) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Places the tooltip near a key. It returns x, y, width and height, where width and height are
     * 1.5 times the key's. For example, a 120-pixel-tall key gives a 180-pixel-tall tooltip.
     */
    public int[] btnXY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect keyRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        this.rootView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenWidth = ((WindowManager)this.context.getSystemService(decodeString(50977, 921, encodedTable[204]))).getDefaultDisplay().getWidth();
        int keyWidth = view.getWidth();
        int x;
        // Near the right edge, the tooltip shifts left. Key width 100 at left 980 on a 1080 screen
        // exceeds 1070, so x = 980 - 50 - 5 = 925.
        if (keyRect.left + keyWidth > screenWidth - 10) {
            x = keyRect.left - keyWidth / 2 - 5;
        } else if (keyRect.left < 10) {
            x = 5;
        } else {
            x = keyRect.left - keyWidth / 3;
        }

        // A configured Y offset of 0 falls back to 20.
        int toolTipYPos = this.nFilterViewTO.getAddToolTipYPos() == 0 ? 20 : this.nFilterViewTO.getAddToolTipYPos();
        // By default the tooltip sits two key heights plus the offset above the key. With a root
        // LinearLayout it sits below the key instead.
        int tooltipY = keyRect.top - (view.getHeight() << 1) - toolTipYPos;
        if (this.nFilterViewTO.isUsingRootLinearLayout()) {
            tooltipY = keyRect.top + view.getHeight() + toolTipYPos;
        }

        return new int[]{x, tooltipY, keyWidth + keyWidth / 2, view.getHeight() + view.getHeight() / 2};
    }

    /**
     * Concatenates length random entries of randomChars, each picked with an index from 0 to 26. A
     * length of 0 returns an empty string.
     */
    private String randomString(int length) {
        String returnStr = "";

        for(int i = 0; i < length; ++i) {
            int randomIndex = (int)(Math.random() * 27.0D);
            if (returnStr.equals("")) {
                returnStr = this.randomChars[randomIndex];
            } else {
                returnStr = returnStr + this.randomChars[randomIndex];
            }
        }

        return returnStr;
    }

    /**
     * True while another character fits. For example, maxLength 18 and inputIndex 17 means 18
     * characters, so there is no room.
     */
    private static boolean hasRoom(NFilterDynamicCharUtil keypad) {
        return keypad.maxLength != keypad.inputIndex + 1;
    }

    /**
     * Chooses the tooltip image by state and row: index > 9 means rows 2 to 4. If the chosen
     * prefix is the one also used for symbols, the name ends with the button index. Otherwise it
     * ends with the lowercased typed text.
     */
    private static int toolTipResourceId(NFilterDynamicCharUtil util, View view, int index) {
        String prefix = "";
        if (util.currentState == -4249568308525616876L) {
            prefix = index > 9 ? decodeString(50986, 546, encodedTable[6]) : decodeString(50986, 542, encodedTable[6]);
        } else if (util.currentState == -6247240307665525874L) {
            prefix = util.shiftNumber ? (index > 9 ? decodeString(50986, 561, encodedTable[6]) : decodeString(50986, 542, encodedTable[6]))
                    : (index > 9 ? decodeString(50986, 561, encodedTable[6]) : decodeString(50986, 564, encodedTable[6]));
        } else if (util.currentState == -7938207085153043026L) {
            prefix = decodeString(50986, 564, encodedTable[6]);
        }
        byte[] bytes;
        if (prefix.equals(decodeString(50986, 564, encodedTable[6]))) {
            bytes = String.valueOf(index).getBytes();
        } else {
            bytes = util.getKeyBytes(view.getTag());
        }
        return util.resources.getIdentifier(prefix + new String(bytes).toLowerCase(), decodeString(50996, 95, encodedTable[131]), util.defPackage);
    }

    /**
     * Makes the overlay visible with the key image, the bounds from btnXY and a background image.
     */
    private static void showToolTip(NFilterDynamicCharUtil keypad, int resourceId, int[] bounds) {
        keypad.toolTipView.setVisibility(View.VISIBLE);
        keypad.toolTipView.setResourceID(resourceId);
        keypad.toolTipView.setX(bounds[0]);
        keypad.toolTipView.setY(bounds[1]);
        keypad.toolTipView.setBitmapWidth(bounds[2]);
        keypad.toolTipView.setBitmapHeight(bounds[3]);
        int bgResourceId = keypad.resources.getIdentifier(decodeString(50986, 837, encodedTable[12]), decodeString(50996, 95, encodedTable[131]), keypad.defPackage);
        keypad.toolTipView.setBgResourceID(bgResourceId);
    }

    private static void hideToolTip(NFilterDynamicCharUtil keypad) {
        keypad.toolTipView.setVisibility(View.GONE);
    }

    /**
     * Ends the deleting flag before a new character is added.
     */
    private static void clearDeleting(NFilterDynamicCharUtil keypad) {
        keypad.deleting = false;
    }

    /**
     * Pads one key byte the same way the key touch listener does, stores the token at inputIndex,
     * and sets the joined tokens 0..inputIndex as click data. Missing tokens are skipped without
     * logging.
     */
    private void addPaddedToken(byte keyByte) {
        byte[] padInfo = this.nFilterIp.GenPadString(1, 10);
        int keyPosition = padInfo[1] & 0xff;
        byte[] padBytes = this.nFilterIp.GenRandFromSeedChar(padInfo[0] & 0xff);
        padBytes[keyPosition] = keyByte;
        StringBuffer padded = new StringBuffer();
        for (int i = 0; i < padBytes.length; ++i) {
            // The key byte stays raw. Other bytes become (unsigned % 94) + 33, so 200 becomes 45.
            padded.append((char)(i == keyPosition ? padBytes[i] & 0xff : (padBytes[i] & 0xff) % 94 + 33));
        }
        this.paddedValues[this.inputIndex] = padded.toString();
        StringBuilder clickData = new StringBuilder();
        for (int i = 0; i < this.inputIndex + 1; i++) {
            if (this.paddedValues[i] != null) {
                clickData.append(this.paddedValues[i]);
            }
        }
        this.nFilterViewTO.setClickData(clickData.toString().getBytes());
    }

    // Rebuilds a string from encodedTable: starts at 51096 - key and subtracts the deltas read from offset + 4
    private static String decodeString(int key, int offset, int lengthAdjust) {
        // The output length is 42 - lengthAdjust. For example, lengthAdjust 41 gives one char,
        // which is returned before any table entry is read.
        int length = 42 - lengthAdjust;
        int pos = 0;
        offset += 4;
        int value = 51096 - key;
        short[] table = encodedTable;
        char[] chars = new char[length];
        length--;
        while (true) {
            chars[pos] = (char) value;
            if (pos == length) {
                // interned, so repeated calls with the same arguments return the same String
                // instance.
                return new String(chars).intern();
            }

            pos++;
            // Each next char is the previous value minus the next table delta, truncated to a
            // char.
            short delta = table[offset];
            offset++;
            value -= delta;
        }
    }
}
