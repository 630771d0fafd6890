/*
 * Runs an on-screen character keypad: it sizes the toolbar and function buttons, draws 36 key
 * buttons from one of four label tables, tracks which page is shown, and turns each key press into
 * stored data that it hands to registered listeners. getResource runs first, and
 * configurationChanged repeats the same steps after a display change: layoutToolbar, then
 * finishOrNotify to wire the function buttons, then dispatchAction(actionReset), which picks a
 * label table and calls setupKeys to tag, draw and place every key. Key touches, the extra
 * function key and delete all update inputIndex, encryptedBuffer and pieceBuffer together, and
 * each ends in notifyListeners, which builds one NFilterTO per listener from those buffers.
 * currentState, layoutCode and inputIndex are the state these paths share, and every label and
 * resource name comes from the static decodeString helpers reading the shared short table.
 */
package com.melvivio.nfilter;

import android.content.Context;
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
import com.melvivio.nfilter.util.NFAESEncryptor;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.StringMisc;

import java.util.Arrays;

/**
 * Relies on members of NFilterCommonUtil that this file does not declare: context, activity,
 * resources, defPackage, nFilterViewTO, nFilterIp, keyButton, listeners, mHandler and the layout
 * flags such as viewTopLayoutable and bottomDoneButtonable.
 */
public class NFilterCharUtil extends NFilterCommonUtil {
	/**
	 * Created in finishOrNotify only when isShiftDoubleTap is set. It stays null otherwise, which
	 * is why the shift touch listener checks it before use.
	 */
	private GestureDetector gestureDetector;

	/**
	 * These are opaque tokens compared only with ==. dispatchAction takes page states and actions
	 * through the same parameter, and stateSymbol serves as both, so every value must differ from
	 * the other five.
	 */
	private final long 
		stateLowerCase = -6247240307665525874L
	,   stateUpperCase = -4249568308525616876L
	,   stateSymbol = -7938207085153043026L
	,   toggleShift = 854218771530054135L
	,   actionNextPage = -8357371130264045198L
	,   actionReset = -339311549335331991L;

	private boolean redrawPending = false;
	/**
	 * Starts on stateUpperCase, which dispatchAction pairs with lowerKeyLabels and
	 * layoutLowerCase. The first actionReset in getResource therefore draws that table.
	 */
	private long currentState = this.stateUpperCase;

	/**
	 * Default for layoutMode before a constructor overwrites it with the function-bar value.
	 */
	private final long initialState = NFilter.FUNCTIONBAR_A;
	private final long stateMasked = NFilter.FUNCTIONBAR_TOGGLE;
	/**
	 * The constructors replace this with the function-bar value. finishOrNotify compares it with
	 * NFilter.FUNCTIONBAR_TOGGLE (stateMasked's value) to pick the symbol-button and next-page
	 * behaviour.
	 */
	private long layoutMode = this.initialState;

	/**
	 * These codes select the branch of mapKeyIndex that turns a button position into the number
	 * stored at the end of each key tag. dispatchAction sets layoutCode to one of them together
	 * with the label table, before setupKeys runs.
	 */
	private final int
		layoutLowerCase 	= 1001	
	,   layoutNumberShift 	= 2001	
	,   layoutSymbolShift 	= 2002	
	,   layoutSymbol 		= 3001;
	private final int charCount = 95;
	
	/**
	 * Read only by mapKeyIndex while setupKeys builds tags. It must be set before setupKeys runs,
	 * so dispatchAction assigns it before its final call.
	 */
	private int layoutCode = layoutLowerCase;

	/**
	 * Four rows of 10, 10, 9 and 7 labels give 36 entries, matching keysPerRow in setupKeys and
	 * the 36-slot keyButton array. It is shown in stateUpperCase. setKeyImage also builds image
	 * names from this table in both text states, whatever table is actually shown.
	 */
	private final String[][] lowerKeyLabels = new String[][]{
		new String[] {
			decodeString(obfuscatedTable[18], 114, obfuscatedTable[46]),
			decodeString(obfuscatedTable[231], obfuscatedTable[231] | 0x60, obfuscatedTable[46]),
			decodeString(obfuscatedTable[7], 144, obfuscatedTable[46]),
			decodeString(obfuscatedTable[79], 144, obfuscatedTable[46]),
			decodeString(obfuscatedTable[29], 144, obfuscatedTable[46]),
			decodeString(obfuscatedTable[17], 144, obfuscatedTable[46]),
			decodeString(obfuscatedTable[418], 144, obfuscatedTable[46]),
			decodeString(obfuscatedTable[603], obfuscatedTable[603] | 0x86, obfuscatedTable[46]),
			decodeString(obfuscatedTable[115], 171, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[767], (-obfuscatedTable[767]) | 0x62, obfuscatedTable[46]) },
		new String[] {
			decodeString(obfuscatedTable[363] - 1, 317, obfuscatedTable[46]),
			decodeString(87, 370, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[20], 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[363], 317, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[121], 347, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[525], 389, obfuscatedTable[46]),
			decodeString(85, 347, obfuscatedTable[46]),
			decodeString(73, 311, obfuscatedTable[46]),
			decodeString(obfuscatedTable[122] + 1, 311, obfuscatedTable[46]),
			decodeString(80, 317, obfuscatedTable[46]) },
		new String[] {
			decodeString(-obfuscatedTable[216], 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[250], obfuscatedTable[250] | 0x108, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[362], 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[357], 311, obfuscatedTable[46]),
			decodeString(obfuscatedTable[357] + 1, 311, obfuscatedTable[46]),
			decodeString(72, 311, obfuscatedTable[46]),
			decodeString(74, 311, obfuscatedTable[46]),
			decodeString(75, 311, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[258], 311, obfuscatedTable[46]) },
		new String[] {
			decodeString(90, 389, obfuscatedTable[46]),
			decodeString(88, 370, obfuscatedTable[46]),
			decodeString(obfuscatedTable[337], 310, obfuscatedTable[46]),
			decodeString(86, 370, obfuscatedTable[46]),
			decodeString(obfuscatedTable[523], 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[122], 311, obfuscatedTable[46]),
			decodeString(obfuscatedTable[122] - 1, 311, obfuscatedTable[46]) }
	};

	/**
	 * Same 10/10/9/7 shape. It is shown in stateLowerCase when shiftNumber is false.
	 * lookupLabelBytes indexes it by the row and column stored in a key tag.
	 */
	private final String[][] shiftKeyLabels = new String[][]{
		new String[] {
			decodeString(obfuscatedTable[31], -obfuscatedTable[121], obfuscatedTable[46]),
			decodeString(obfuscatedTable[0], obfuscatedTable[0] | 0x8d, obfuscatedTable[46]),
			decodeString(obfuscatedTable[47], obfuscatedTable[47] | 0x58, obfuscatedTable[46]),
			decodeString(obfuscatedTable[125], 91, obfuscatedTable[46]),
			decodeString(obfuscatedTable[81], 91, obfuscatedTable[46]),
			decodeString(62, 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[347], 106, obfuscatedTable[46]),
			decodeString(obfuscatedTable[94], 109, obfuscatedTable[46]),
			decodeString(obfuscatedTable[142], obfuscatedTable[142] | 0x65, obfuscatedTable[46]),
			decodeString(obfuscatedTable[358], obfuscatedTable[358] | 0x64, obfuscatedTable[46]) },
		new String[] {
			decodeString(-obfuscatedTable[288], 297, obfuscatedTable[46]),
			decodeString(obfuscatedTable[608] + 1, 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[329], tableSeed | 0x1d, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[3], 297, obfuscatedTable[46]),
			decodeString(obfuscatedTable[276] - 1, (obfuscatedTable[276] - 1) | 0x102, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[160], 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[276], 310, obfuscatedTable[46]),
			decodeString(41, 241, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[44], 297, obfuscatedTable[46]),
			decodeString(tableSeed >>> 2, 297, obfuscatedTable[46]) },
		new String[] {
			decodeString(-obfuscatedTable[417], 200, obfuscatedTable[46]),
			decodeString(51, 297, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[207], 216, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[6], tableSeed | 0x1d, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[422], tableSeed | 0x1d, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[725], 241, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[212], 256, obfuscatedTable[46]),
			decodeString(obfuscatedTable[45], 256, obfuscatedTable[46]),
			decodeString(obfuscatedTable[575], 256, obfuscatedTable[46]) },
		new String[] {
			decodeString(58, 310, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[461], 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[323], 216, obfuscatedTable[46]),
			decodeString(obfuscatedTable[608], obfuscatedTable[608] | 0x100, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[143], 200, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[384], 256, obfuscatedTable[46]),
			decodeString(obfuscatedTable[154], 256, obfuscatedTable[46]) }
	};

	/**
	 * Used instead of shiftKeyLabels when shiftNumber is true. Its first row repeats
	 * lowerKeyLabels' first row, and its other rows repeat shiftKeyLabels, so only the top row
	 * changes between the two shifted layouts.
	 */
	private final String[][] numberShiftLabels = new String[][]{
		new String[] {
			decodeString(obfuscatedTable[18], 114, obfuscatedTable[46]),
			decodeString(obfuscatedTable[231], obfuscatedTable[231] | 0x60, obfuscatedTable[46]),
			decodeString(obfuscatedTable[7], 144, obfuscatedTable[46]),
			decodeString(obfuscatedTable[79], 144, obfuscatedTable[46]),
			decodeString(obfuscatedTable[29], 144, obfuscatedTable[46]),
			decodeString(obfuscatedTable[17], 144, obfuscatedTable[46]),
			decodeString(obfuscatedTable[418], 144, obfuscatedTable[46]),
			decodeString(obfuscatedTable[603], obfuscatedTable[603] | 0x86, obfuscatedTable[46]),
			decodeString(obfuscatedTable[115], 171, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[767], (-obfuscatedTable[767]) | 0x62, obfuscatedTable[46]) },
		new String[] {
			decodeString(-obfuscatedTable[288], 297, obfuscatedTable[46]),
			decodeString(obfuscatedTable[608] + 1, 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[329], tableSeed | 0x1d, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[3], 297, obfuscatedTable[46]),
			decodeString(obfuscatedTable[276] - 1, (obfuscatedTable[276] - 1) | 0x102, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[160], 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[276], 310, obfuscatedTable[46]),
			decodeString(41, 241, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[44], 297, obfuscatedTable[46]),
			decodeString(tableSeed >>> 2, 297, obfuscatedTable[46]) },
		new String[] {
			decodeString(-obfuscatedTable[417], 200, obfuscatedTable[46]),
			decodeString(51, 297, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[207], 216, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[6], tableSeed | 0x1d, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[422], tableSeed | 0x1d, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[725], 241, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[212], 256, obfuscatedTable[46]),
			decodeString(obfuscatedTable[45], 256, obfuscatedTable[46]),
			decodeString(obfuscatedTable[575], 256, obfuscatedTable[46]) },
		new String[] {
			decodeString(58, 310, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[461], 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[323], 216, obfuscatedTable[46]),
			decodeString(obfuscatedTable[608], obfuscatedTable[608] | 0x100, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[143], 200, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[384], 256, obfuscatedTable[46]),
			decodeString(obfuscatedTable[154], 256, obfuscatedTable[46]) }
	};

	/**
	 * Shown in stateSymbol. Its first row repeats shiftKeyLabels' first row, and its last row
	 * reuses some of those same entries.
	 */
	private final String[][] symbolLabels = new String[][]{
		new String[] {
			decodeString(obfuscatedTable[31], -obfuscatedTable[121], obfuscatedTable[46]),
			decodeString(obfuscatedTable[0], obfuscatedTable[0] | 0x8d, obfuscatedTable[46]),
			decodeString(obfuscatedTable[47], obfuscatedTable[47] | 0x58, obfuscatedTable[46]),
			decodeString(obfuscatedTable[125], 91, obfuscatedTable[46]),
			decodeString(obfuscatedTable[81], 91, obfuscatedTable[46]),
			decodeString(62, 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[347], 106, obfuscatedTable[46]),
			decodeString(obfuscatedTable[94], 109, obfuscatedTable[46]),
			decodeString(obfuscatedTable[142], obfuscatedTable[142] | 0x65, obfuscatedTable[46]),
			decodeString(obfuscatedTable[358], obfuscatedTable[358] | 0x64, obfuscatedTable[46]) },
		new String[] {
			decodeString(obfuscatedTable[10], 114, obfuscatedTable[46]),
			decodeString(obfuscatedTable[13], 171, obfuscatedTable[46]),
			decodeString(obfuscatedTable[82], 114, obfuscatedTable[46]),
			decodeString(91, 389, obfuscatedTable[46]),
			decodeString(93, 389, obfuscatedTable[46]),
			decodeString(59, 310, obfuscatedTable[46]),
			decodeString(61, 310, obfuscatedTable[46]),
			decodeString(60, 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[21], 171, obfuscatedTable[46]),
			decodeString(obfuscatedTable[768], 171, obfuscatedTable[46]) },
		new String[] {
			decodeString(obfuscatedTable[87], -obfuscatedTable[121], obfuscatedTable[46]),
			decodeString(obfuscatedTable[25], 106, obfuscatedTable[46]),
			decodeString(obfuscatedTable[199], 171, obfuscatedTable[46]),
			decodeString(obfuscatedTable[173], 171, obfuscatedTable[46]),
			decodeString(obfuscatedTable[77], 114, obfuscatedTable[46]),
			decodeString(obfuscatedTable[89], 114, obfuscatedTable[46]),
			decodeString(obfuscatedTable[5], 114, obfuscatedTable[46]),
			decodeString(obfuscatedTable[333], 173, obfuscatedTable[46]),
			decodeString(92, 389, obfuscatedTable[46]) },
		new String[] {
			decodeString(94, 389, obfuscatedTable[46]),
			decodeString(tableSeed & 0x170, 310, obfuscatedTable[46]),
			decodeString(63, 310, obfuscatedTable[46]),
			decodeString(60, 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[47], obfuscatedTable[47] | 0x58, obfuscatedTable[46]),
			decodeString(obfuscatedTable[0], obfuscatedTable[0] | 0x8d, obfuscatedTable[46]),
			decodeString(obfuscatedTable[31], -obfuscatedTable[121], obfuscatedTable[46]) }
	};
	
	/**
	 * Holds 28 entries: lowerKeyLabels' second row (10), shiftKeyLabels' third row (9) and nine
	 * entries also found in symbolLabels.
	 */
	private final String[] allButtonLabels = new String[]{
			decodeString(obfuscatedTable[363] - 1, 317, obfuscatedTable[46]),
			decodeString(87, 370, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[20], 310, obfuscatedTable[46]),
			decodeString(obfuscatedTable[363], 317, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[121], 347, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[525], 389, obfuscatedTable[46]),
			decodeString(85, 347, obfuscatedTable[46]),
			decodeString(73, 311, obfuscatedTable[46]),
			decodeString(obfuscatedTable[122] + 1, 311, obfuscatedTable[46]),
			decodeString(80, 317, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[417], 200, obfuscatedTable[46]),
			decodeString(51, 297, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[207], 216, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[6], tableSeed | 0x1d, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[422], tableSeed | 0x1d, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[725], 241, obfuscatedTable[46]),
			decodeString(-obfuscatedTable[212], 256, obfuscatedTable[46]),
			decodeString(obfuscatedTable[45], 256, obfuscatedTable[46]),
			decodeString(obfuscatedTable[575], 256, obfuscatedTable[46]),
			decodeString(94, 389, obfuscatedTable[46]),
			decodeString(tableSeed & 0x170, 310, obfuscatedTable[46]),
			decodeString(92, 389, obfuscatedTable[46]),
			decodeString(59, 310, obfuscatedTable[46]),
			decodeString(61, 310, obfuscatedTable[46]),
			decodeString(91, 389, obfuscatedTable[46]),
			decodeString(93, 389, obfuscatedTable[46]),
			decodeString(obfuscatedTable[199], 171, obfuscatedTable[46]),
			decodeString(obfuscatedTable[173], 171, obfuscatedTable[46])
	};

	/**
	 * Set in both getResource and layoutToolbar. A non-zero getCharKeyPadButtonHeight overrides
	 * the display-derived height. All three feed the function-button sizes and layoutKeyButton.
	 */
	private int
		keyHeight, 
		keyWidth, 
		keyGap;
	
	/**
	 * maxLength starts at 18 but both constructors replace it with the view option. inputIndex is
	 * the index of the last stored character, so the stored count is inputIndex + 1 and -1 means
	 * empty.
	 */
	private int 
		marginPad
	,   maxLength = 18
	,   inputIndex;
	
	/**
	 * shiftLocked is true after a double tap on shift and stops the automatic unshift after one
	 * key. deleting turns true in remove only when masking is non-zero, is cleared by the next key
	 * press, and is reported through setDeleting.
	 */
	private boolean
		shiftLocked 
	,   plainNormalData 
	, 	deleting;
	
	/**
	 * shiftNumber chooses numberShiftLabels over shiftKeyLabels. plainData decides which byte goes
	 * into each padded piece and which prefix the constructors build. supportCertKeypad disables
	 * five symbol-page keys in setupKeys.
	 */
	private boolean
		shiftNumber
	,   plainData 
	,   supportCertKeypad;
	
	/**
	 * Filled in getResource with 95 values from GenPermutation, each masked into 0..255.
	 * padCharFor looks up a key code's position in it.
	 */
	private int[] randomPermutation;
	
	private NFilterToolTipView toolTipView;
	private ViewGroup rootLayout;
	private String rootTag;

	/**
	 * Both hold Base64 text of decoded strings. The constructors rebuild encodedPrefix according
	 * to plainData. In the padded branch of notifyListeners the result is public key, then
	 * encodedSuffix, then encodedPrefix, then the encrypted click data.
	 */
	private String 
		encodedPrefix = NFilterUtils.base64Encode(decodeString(86, 64, obfuscatedTable[87]).getBytes())
	,   encodedSuffix = NFilterUtils.base64Encode(decodeString(-obfuscatedTable[384], 109, obfuscatedTable[81]).getBytes());
	
	/**
	 * encryptedBuffer keeps one byte per typed character and pieceBuffer one padded string per
	 * character. Both have maxLength slots indexed by inputIndex and are replaced together in
	 * resetData.
	 */
	private byte[] encryptedBuffer;
	private String[] pieceBuffer;
	private String	pendingText;
	private ImageButton shiftButton;

	/**
	 * Guards the one-time capture of defaultRightMargin in layoutKeyButton. It is per instance,
	 * while defaultRightMargin is static and keeps the first value any instance stored.
	 */
	private boolean toolTipInitialized;
	private static int defaultRightMargin = 0;
	/**
	 * Static and replaced with a fresh object for every key in layoutKeyButton, so each button
	 * ends up with its own params instance.
	 */
	private static LinearLayout.LayoutParams sharedLayoutParams = null;

	/**
	 * GestureDetector's constructor takes an OnGestureListener. Every callback here declines the
	 * event, and shift behaviour comes only from doubleTapListener.
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		public final boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		public final void onShowPress(MotionEvent e) {}

		public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		public final void onLongPress(MotionEvent e) {}

		public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		public final boolean onDown(MotionEvent e) {
			return false;
		}
	};

	private GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
		// A confirmed single tap toggles shift without locking it. The key touch handler will then
		// toggle back after one character.
		public final boolean onSingleTapConfirmed(MotionEvent e) {
			NFilterCharUtil.this.dispatchAction(NFilterCharUtil.this.toggleShift);
			NFilterCharUtil.this.shiftLocked = false;
			return false;
		}

		public final boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		// A double tap toggles once and sets the lock, so key presses leave the shifted page in
		// place until shift is tapped again.
		public final boolean onDoubleTap(MotionEvent e) {
			NFilterCharUtil.this.dispatchAction(NFilterCharUtil.this.toggleShift);
			NFilterCharUtil.this.shiftLocked = true;
			return true;
		}
	};

	/**
	 * Clears all state, allocates the 36 key slots and copies the options from nFilterViewTO. The
	 * buffers are sized only after maxLength is read. With maxLength 0 both arrays are empty, and
	 * every key press stops at the maxLength == inputIndex + 1 check, since 0 == -1 + 1.
	 */
	public NFilterCharUtil(Context context, String defPackage, NFilterViewTO nFilterViewTO)
	{
		super(context, defPackage, nFilterViewTO);
		
		this.shiftLocked = false;
		this.encryptedBuffer = null;
		this.pieceBuffer = null;
		this.inputIndex = -1;
		this.pendingText = "";

		this.plainNormalData = false;

		this.deleting = false;
		this.shiftButton = null;
		this.rootTag = "";
		this.shiftNumber = false;
		this.plainData = false;
		this.supportCertKeypad = false;
		this.randomPermutation = null;
		this.toolTipView = null;
		this.rootLayout = null;

		this.toolTipInitialized = false;
		// 36 slots match the 10 + 10 + 9 + 7 keys that setupKeys fills.
		keyButton = new ImageButton[36];
		
		this.maxLength = nFilterViewTO.getMaxLength();
		this.plainNormalData = nFilterViewTO.isPlainNormalData();
        this.layoutMode = nFilterViewTO.getFunctionBar();
 
        this.shiftNumber = nFilterViewTO.isShiftNumber();

        // This has to follow the getMaxLength read above, otherwise the buffers would keep the
        // default size of 18.
        encryptedBuffer = new byte[maxLength];
        pieceBuffer = new String[maxLength];

        plainData = nFilterViewTO.isPlainData();

		// The two prefix encodings differ only in the table position passed to decodeString,
		// chosen by plainData.
		if (plainData) {
			encodedPrefix = NFilterUtils.base64Encode(decodeString(86, 64, obfuscatedTable[87]).getBytes());
		} else {
			encodedPrefix = NFilterUtils.base64Encode(decodeString(86, 81, obfuscatedTable[87]).getBytes());
		}
		
		supportCertKeypad = nFilterViewTO.isSupportCertKeypad();
	}
	
	/**
	 * Mirrors the other constructor apart from defPackage. Keep both in step when adding fields.
	 */
	public NFilterCharUtil(Context context, NFilterViewTO nFilterViewTO)
	{
		super(context, nFilterViewTO);

		this.shiftLocked = false;
		this.encryptedBuffer = null;
		this.pieceBuffer = null;
		this.inputIndex = -1;
		this.pendingText = "";

		this.plainNormalData = false;
		
		this.deleting = false;
		this.shiftButton = null;
		this.rootTag = "";
		this.shiftNumber = false;
		this.plainData = false;
		this.supportCertKeypad = false;
		this.randomPermutation = null;
		this.toolTipView = null;
		this.rootLayout = null;
		
		this.toolTipInitialized = false;
		keyButton = new ImageButton[36];
		
		this.maxLength = nFilterViewTO.getMaxLength();
		this.plainNormalData = nFilterViewTO.isPlainNormalData();
        this.layoutMode = nFilterViewTO.getFunctionBar();

        this.shiftNumber = nFilterViewTO.isShiftNumber();

        encryptedBuffer = new byte[maxLength];
        pieceBuffer = new String[maxLength];

        plainData = nFilterViewTO.isPlainData();

		if (plainData) {
			encodedPrefix = NFilterUtils.base64Encode(decodeString(86, 64, obfuscatedTable[87]).getBytes());
		} else {
			encodedPrefix = NFilterUtils.base64Encode(decodeString(86, 81, obfuscatedTable[87]).getBytes());
		}
		
		supportCertKeypad = nFilterViewTO.isSupportCertKeypad();
	}

	/**
	 * Returns false before touching any view when init_nsafer fails. Otherwise it builds the
	 * permutation, optionally attaches the tooltip overlay, reads key sizes, then runs
	 * layoutToolbar, finishOrNotify and actionReset in that order. finishOrNotify must precede
	 * dispatchAction because dispatchAction sets the image on shiftButton, which finishOrNotify
	 * looks up.
	 */
	@Override
	public boolean getResource(DisplaySizeManager displaySizeManager)
	{
		if(!init_nsafer()) return false;
		
		this.randomPermutation = new int[95];
		// The & 0xff keeps negative bytes from becoming negative ints. For example, byte -1
		// becomes 255.
		byte[] perm = this.nFilterIp.GenPermutation(95);
		for(int i =0; i < perm.length; i++)
		{
			this.randomPermutation[i] = perm[i] & 0xff;
		}

		// The tooltip view fills its parent and is added to a root layout found by resource name.
		// The run-mode comparison picks between the configured or default name and a fixed one.
		if(this.nFilterViewTO.isTooltip()) 
		{
			int rootLayoutId = 0;

			ViewGroup.LayoutParams toolTipParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			this.toolTipView = new NFilterToolTipView(this.context);
			this.toolTipView.setLayoutParams(toolTipParams);
	
			if (!this.nFilterViewTO.getRunMode().equals(decodeString(-obfuscatedTable[216], 216, obfuscatedTable[25]))) {
				// An empty getRootLayoutName falls back to a default id name. Any other value is
				// looked up as given.
				if(this.nFilterViewTO.getRootLayoutName().equals("")) rootLayoutId = this.resources.getIdentifier(decodeString(obfuscatedTable[122], 834, obfuscatedTable[82]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage);
				else rootLayoutId = this.resources.getIdentifier(this.nFilterViewTO.getRootLayoutName(), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage);
				
				if (rootLayoutId == 0) {
					NFilterLOG.i(decodeString(-obfuscatedTable[216], 760, obfuscatedTable[358]), decodeString(obfuscatedTable[122], 689, obfuscatedTable[5]));
				}
			} else {
				rootLayoutId = this.resources.getIdentifier(decodeString(obfuscatedTable[122], 705, obfuscatedTable[5]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage);
				if (rootLayoutId == 0) {
					NFilterLOG.i(decodeString(-obfuscatedTable[216], 760, obfuscatedTable[358]), decodeString(obfuscatedTable[122], 114, obfuscatedTable[7]));
				}
			} 
			// getIdentifier returns 0 when no resource matches. In that case this only logs,
			// rootLayout stays null and the tooltip view is never attached.
			if (rootLayoutId == 0) {
				NFilterLOG.i(decodeString(-obfuscatedTable[216], 760, obfuscatedTable[358]), decodeString(obfuscatedTable[122], 781, -obfuscatedTable[767]) + rootLayoutId);
			} else {
				this.rootLayout = (ViewGroup)this.activity.findViewById(rootLayoutId);
				this.rootLayout.addView(this.toolTipView, toolTipParams);
				
				if (!this.nFilterViewTO.getRunMode().equals(decodeString(-obfuscatedTable[216], 216, obfuscatedTable[25]))) {
					if (this.nFilterViewTO.isUsingRootLinearLayout()) {
						ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams)this.rootLayout.getLayoutParams();
						// A negative top margin equal to the decor view's height shifts the root
						// layout up by the window height, used only with a root LinearLayout.
						rootParams.topMargin = -this.activity.getWindow().getDecorView().getHeight();
						this.rootLayout.setLayoutParams(rootParams);
					}
				}

				// With backgroundClickable set, the root becomes non-clickable, because
				// setClickable receives its negation, and fully transparent.
				if (!this.nFilterViewTO.getRunMode().equals(decodeString(-obfuscatedTable[216], 216, obfuscatedTable[25])) && this.backgroundClickable) {
					this.rootLayout.setClickable(!this.backgroundClickable);
					this.rootLayout.setBackgroundColor(0);
				}
				// When the background is not clickable and BackgroundClickClose is set, tapping
				// the root hides it and sends CLOSEFOCUS.
				if (!this.backgroundClickable && this.BackgroundClickClose) {
					this.rootLayout.setOnClickListener(new View.OnClickListener() {
						public final void onClick(View view) {
							NFilterCharUtil.this.rootLayout.setVisibility(View.GONE);
							NFilterCharUtil.this.notifyListeners(NFilter.CLOSEFOCUS);
						}
					});
				}
				// fixNull guards against a root without a tag.
				this.rootTag = StringMisc.fixNull((String)this.rootLayout.getTag());
				NFilterLOG.i(decodeString(-obfuscatedTable[216], 760, obfuscatedTable[358]), decodeString(-obfuscatedTable[258], 597, -obfuscatedTable[767]) + this.rootTag);
			} 
		} 
		
		this.keyHeight = this.nFilterViewTO.getCharKeyPadButtonHeight() == 0 ? displaySizeManager.getBtnHeight() : this.nFilterViewTO.getCharKeyPadButtonHeight();
		this.keyWidth = displaySizeManager.getBtnWidth();
		this.keyGap = displaySizeManager.getKeyGap();
		
		layoutToolbar(displaySizeManager);

		finishOrNotify();

        dispatchAction(actionReset);
		return true;
	}

	@Override
	public void configurationChanged(DisplaySizeManager displaySizeManager)
	{
		layoutToolbar(displaySizeManager);
		finishOrNotify();

		NFilterLOG.i(decodeString(obfuscatedTable[337], 538, obfuscatedTable[7]), decodeString(obfuscatedTable[323], 158, obfuscatedTable[10]) + currentState);
		dispatchAction(actionReset);
	}
	
	/**
	 * Hides the toolbar unless viewTopLayoutable is set. Otherwise it sizes the toolbar and wires
	 * three toolbar buttons to PREFOCUS, NEXTFOCUS and DONEFOCUS. Example: btnHeight 70 gives
	 * postBtnHeight 70 - 70/7 = 60, so the toolbar gets height 70 when no override is set.
	 */
	private void layoutToolbar(DisplaySizeManager displaySizeManager)
	{
		int btnWidth = displaySizeManager.getBtnWidth();
		int btnHeight = displaySizeManager.getBtnHeight();
		// Toolbar buttons default to twice the key width.
		int btnWidth2x = btnWidth << 1;	
		int postBtnHeight = btnHeight - btnHeight / 7;
		
		RelativeLayout toolbarRel = (RelativeLayout)this.activity.findViewById(this.resources.getIdentifier(decodeString(obfuscatedTable[122], obfuscatedTable[231], obfuscatedTable[358]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage));
		if(!this.viewTopLayoutable)
		{
			toolbarRel.setVisibility(View.GONE);
		}
		else
		{
			if(!this.nFilterViewTO.isCustomTopToolbar())
			{
				LinearLayout.LayoutParams toolbarParam = (LinearLayout.LayoutParams)toolbarRel.getLayoutParams();
				toolbarParam.height = (this.nFilterViewTO.getTopToolbarHeight()==0) ? postBtnHeight + 10 : this.nFilterViewTO.getTopToolbarHeight();
				toolbarRel.setLayoutParams(toolbarParam);
			}
			
			int buttonId = this.resources.getIdentifier(decodeString(obfuscatedTable[122], 427, obfuscatedTable[10]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage);
			ImageButton toolbarBtn = (ImageButton)this.activity.findViewById(buttonId);
			toolbarBtn.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					NFilterCharUtil.this.notifyListeners(NFilter.PREFOCUS);
				}
  			});
			// A layout string holds width and height joined by the same decoded separator used in
			// key tags. Integer.parseInt throws NumberFormatException on non-numeric parts.
			if(this.nFilterViewTO.getPreButtonLayout() ==null) this.setButtonSize(toolbarBtn, btnWidth2x, postBtnHeight);
			else
			{
				String[] preBtnLayout = this.nFilterViewTO.getPreButtonLayout().split(decodeString(obfuscatedTable[77], 114, obfuscatedTable[46]));
				this.setButtonSize(toolbarBtn, Integer.parseInt(preBtnLayout[0]), Integer.parseInt(preBtnLayout[1]));
			}		

			// toolbarBtn is reused for the next and done buttons. Each click listener sends its own
			// token.
			buttonId = this.resources.getIdentifier(decodeString(obfuscatedTable[122], 675, obfuscatedTable[89]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage);
			toolbarBtn = (ImageButton)this.activity.findViewById(buttonId);
			toolbarBtn.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					NFilterCharUtil.this.notifyListeners(NFilter.NEXTFOCUS);
				}
  			});
			if(this.nFilterViewTO.getNextButtonLayout() ==null) this.setButtonSize(toolbarBtn, btnWidth2x, postBtnHeight);
			else
			{
				String[] nextBtnLayout = this.nFilterViewTO.getNextButtonLayout().split(decodeString(obfuscatedTable[77], 114, obfuscatedTable[46]));
				this.setButtonSize(toolbarBtn, Integer.parseInt(nextBtnLayout[0]), Integer.parseInt(nextBtnLayout[1]));
			}	
			
			buttonId = this.resources.getIdentifier(decodeString(obfuscatedTable[122], obfuscatedTable[523], obfuscatedTable[89]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage);
			toolbarBtn = (ImageButton)this.activity.findViewById(buttonId);
			toolbarBtn.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					NFilterCharUtil.this.notifyListeners(NFilter.DONEFOCUS);
				}
  			});
			if(this.nFilterViewTO.getDoneButtonLayout() ==null) this.setButtonSize(toolbarBtn, btnWidth2x, postBtnHeight);
			else
			{
				String[] doneBtnLayout = this.nFilterViewTO.getDoneButtonLayout().split(decodeString(obfuscatedTable[77], 114, obfuscatedTable[46]));
				this.setButtonSize(toolbarBtn, Integer.parseInt(doneBtnLayout[0]), Integer.parseInt(doneBtnLayout[1]));
			}
		}
		// Repeats getResource's assignments so that configurationChanged also picks up new sizes.
		this.keyHeight = this.nFilterViewTO.getCharKeyPadButtonHeight() == 0 ? displaySizeManager.getBtnHeight() : this.nFilterViewTO.getCharKeyPadButtonHeight();
		this.keyWidth = displaySizeManager.getBtnWidth();
		this.keyGap = displaySizeManager.getKeyGap();
	}

	/**
	 * Does nothing for a custom toolbar. Otherwise the button must sit in a RelativeLayout, since
	 * its params are cast to RelativeLayout.LayoutParams.
	 */
	private void setButtonSize(ImageButton imgBtn, int width, int height)
	{
		if(this.nFilterViewTO.isCustomTopToolbar())
		{
			return;
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imgBtn.getLayoutParams();
		params.width = width;
		params.height = height;
		imgBtn.setLayoutParams(params);
	}

	/**
	 * Wires every function button: delete, redraw, bottom done, shift, symbol toggle, next page
	 * and the extra fixed key. It also creates the gesture detector when double-tap shift is on,
	 * and it must run before any dispatchAction because that method uses shiftButton.
	 */
	private void finishOrNotify()
	{
		if (this.nFilterViewTO.isShiftDoubleTap()) {
			this.gestureDetector = new GestureDetector(this.context, this.gestureListener);
			this.gestureDetector.setOnDoubleTapListener(this.doubleTapListener);
		} 

		ImageButton imgBtn = null;

		// Delete gets key width plus gap and keeps its existing right margin.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(this.keyWidth + this.keyGap, this.keyHeight);
		ImageButton deleteBtn = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(obfuscatedTable[122], 173, -obfuscatedTable[767]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage));
		layoutParam.rightMargin = ((LinearLayout.LayoutParams)deleteBtn.getLayoutParams()).rightMargin;
		deleteBtn.setLayoutParams(layoutParam);
		deleteBtn.setContentDescription(decodeString(49293, 80, obfuscatedTable[31]));
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
			  NFilterCharUtil.this.remove();
			}
	  	});
		// Clears any queued message 0 before posting a new one, so a long press never leaves two
		// queued.
		deleteBtn.setOnLongClickListener(new View.OnLongClickListener() {
			public final boolean onLongClick(View view) {
				NFilterCharUtil.this.mHandler.removeMessages(0);
				NFilterCharUtil.this.mHandler.sendEmptyMessage(0);
				return true;
			}
		});
		
		deleteBtn.setOnTouchListener(new View.OnTouchListener() {
			public final boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					default:
						return false;
					// ACTION_UP and ACTION_CANCEL remove pending message 0. Returning false lets
					// the click and long-click listeners still run.
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						NFilterCharUtil.this.mHandler.removeMessages(0);
						break;
				} 
				return false;
			}
		});

		// The handler only re-dispatches actionReset, redrawing the current page with fresh gaps.
		layoutParam = (LinearLayout.LayoutParams)(imgBtn = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(obfuscatedTable[122], 580, obfuscatedTable[18]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage))).getLayoutParams();
		layoutParam.height = this.keyHeight;
		imgBtn.setLayoutParams(layoutParam);
		imgBtn.setContentDescription(decodeString(51084, 347, obfuscatedTable[87]));
		imgBtn.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
					  NFilterCharUtil.this.dispatchAction(NFilterCharUtil.this.actionReset);
					}
		});

		// The bottom done button may be absent from the layout, hence the null check.
		if ((imgBtn = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(obfuscatedTable[122], 813, obfuscatedTable[29]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage))) != null) {
			if(this.bottomDoneButtonable) {
				imgBtn.setVisibility(View.VISIBLE);

				layoutParam = (LinearLayout.LayoutParams)imgBtn.getLayoutParams();
				layoutParam.height = this.keyHeight;
				imgBtn.setLayoutParams(layoutParam);
				imgBtn.setContentDescription(decodeString(54837, 704, obfuscatedTable[31]));
				imgBtn.setOnClickListener(new View.OnClickListener() {
					public final void onClick(View view) {
						  NFilterCharUtil.this.notifyListeners(NFilter.DONEFOCUS);
						}
				});
			} else {
				imgBtn.setVisibility(View.GONE);
			}
		}

		this.shiftButton = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(obfuscatedTable[122], 523, obfuscatedTable[5]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage));

		layoutParam = (LinearLayout.LayoutParams)deleteBtn.getLayoutParams();
		LinearLayout.LayoutParams shiftParams = new LinearLayout.LayoutParams(this.keyWidth + this.keyGap, this.keyHeight);
		shiftParams.rightMargin = layoutParam.rightMargin;
		this.shiftButton.setLayoutParams(shiftParams);
		this.shiftButton.setContentDescription(decodeString(51, 496, obfuscatedTable[125]));
		// Without double-tap mode, a click toggles shift unless keyMode is 1 or 2. In double-tap
		// mode every touch goes to the gesture detector, except in keyMode 2, and returning true
		// consumes the touch so no click listener is involved.
		if (!this.nFilterViewTO.isShiftDoubleTap()) {
			this.shiftButton.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					if (NFilterCharUtil.this.nFilterViewTO.getKeyMode() == 2 || NFilterCharUtil.this.nFilterViewTO.getKeyMode() == 1) return;
				  	NFilterCharUtil.this.dispatchAction(NFilterCharUtil.this.toggleShift);
				}
			  });

		} else {
			this.shiftButton.setOnTouchListener(new View.OnTouchListener() {
				public final boolean onTouch(View view, MotionEvent event) {
					if (NFilterCharUtil.this.nFilterViewTO.getKeyMode() != 2 && NFilterCharUtil.this.gestureDetector != null) {
						NFilterCharUtil.this.gestureDetector.onTouchEvent(event);
					}
					return true;
				}
			});
		} 

		(imgBtn = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(obfuscatedTable[122], 642, obfuscatedTable[18]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage))).setContentDescription(decodeString(53913, 310, obfuscatedTable[31]));
		layoutParam = (LinearLayout.LayoutParams)imgBtn.getLayoutParams();
		layoutParam.height = this.keyHeight;
		// padOption 2 hides both the symbol button and the extra fixed key. It also combines with
		// keyMode to hide the next-page button.
		int padOption = this.nFilterViewTO.getPadOption();
		if (padOption != 2) {
			imgBtn.setLayoutParams(layoutParam);
			imgBtn.setOnClickListener(new View.OnClickListener() {
				private static final byte[] encodedBytes = {123, -92, 66, 87, 16, -15, 24, -20, 3, 12, -5, -6, -5, 5, 20, -4, -13, 14, -4, 22, -24, 9, 17, -5, -13, 6, 7, -5, 15, -5, 0, -4, 22, -1, -9, 0, 8, -6, 13, -6, -5, 5, 20, -4, -13, 14, -4, 22, -24, 9, 17, -5, -13, 6, 7, -5, 15, -5, 0};

				public final void onClick(View view) {
					// In toggle mode this button flips between the symbol page and the text pages
					// and swaps its own image each time. Otherwise it only enters the symbol page
					// and does nothing when already there.
					if (NFilterCharUtil.this.layoutMode == NFilter.FUNCTIONBAR_TOGGLE) {
						if (NFilterCharUtil.this.currentState == (NFilterCharUtil.this.stateSymbol)) {
							((ImageButton)view).setImageResource(NFilterCharUtil.this.resources.getIdentifier(decodeString(-encodedBytes[15], -encodedBytes[33], encodedBytes[30]).intern(), decodeString(encodedBytes[13], encodedBytes[30], encodedBytes[30] | 0x15).intern(), NFilterCharUtil.this.defPackage));
							NFilterCharUtil.this.dispatchAction(NFilterCharUtil.this.actionNextPage);
							return;
						} 
						if(NFilterCharUtil.this.currentState == (NFilterCharUtil.this.stateUpperCase) 
						|| NFilterCharUtil.this.currentState == (NFilterCharUtil.this.stateLowerCase))
						{
							((ImageButton)view).setImageResource(NFilterCharUtil.this.resources.getIdentifier(decodeString(encodedBytes[30], -encodedBytes[33], encodedBytes[36]).intern(), decodeString(encodedBytes[13], encodedBytes[30], encodedBytes[30] | 0x15).intern(), NFilterCharUtil.this.defPackage));
							NFilterCharUtil.this.dispatchAction(NFilterCharUtil.this.stateSymbol);
							return;
						}
					} else {
						if(NFilterCharUtil.this.currentState == (NFilterCharUtil.this.stateSymbol))
						{
							return;
						}
						NFilterCharUtil.this.dispatchAction(NFilterCharUtil.this.stateSymbol);
					}
				}

				// Rebuilds a string from the delta-encoded byte table.
				private static String decodeString(int index, int value, int length) {
					// Output length is 29 - length chars. The first char is value * 10 + 100, and
					// each later char adds the next table byte minus 2, starting after position 38
					// - index * 7.
					int pos = 0;
					int current = value * 10;
					current += 100;
					byte[] table = encodedBytes;
					int size = 29 - length;
					int tableIndex = 38 - index * 7;
					// The String(byte[], int) constructor with high byte 0 maps each byte to a
					// char in 0..255.
					byte[] buffer = new byte[size];
					while (true) {
						tableIndex++;
						buffer[pos++] = (byte) current;
						if (pos == size) {
							return new String(buffer, 0);
						}
						current = current + table[tableIndex] - 2;
					}
				}
			  });
		} else {
			imgBtn.setVisibility(View.GONE);
		}

		(imgBtn = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(obfuscatedTable[122], 659, -obfuscatedTable[767]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage))).setContentDescription(decodeString(48288, 446, obfuscatedTable[31]));
		layoutParam = (LinearLayout.LayoutParams)imgBtn.getLayoutParams();
		layoutParam.height = this.keyHeight;

		// The next-page button is hidden when padOption is 2 with a non-zero keyMode, or in toggle
		// mode, where the symbol button handles returning.
		if(
			(padOption == 2 && this.nFilterViewTO.getKeyMode() != 0)
		|| (this.layoutMode == NFilter.FUNCTIONBAR_TOGGLE)
		) imgBtn.setVisibility(View.GONE);
		else
		{
			imgBtn.setLayoutParams(layoutParam);
			imgBtn.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
			  // From the symbol page it returns to the text page. In keyMode 2 or stateUpperCase
			  // it does nothing. From stateLowerCase actionNextPage resets to stateUpperCase with
			  // lowerKeyLabels.
			  if (NFilterCharUtil.this.currentState == (NFilterCharUtil.this.stateSymbol)) {
					NFilterCharUtil.this.dispatchAction(NFilterCharUtil.this.actionNextPage);
					return;
				}
				if(NFilterCharUtil.this.nFilterViewTO.getKeyMode() == 2
				|| NFilterCharUtil.this.currentState == (NFilterCharUtil.this.stateUpperCase)) 
				{
					return;
				}
			  NFilterCharUtil.this.dispatchAction(NFilterCharUtil.this.actionNextPage);
			}
		  });
		}

	(imgBtn = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(obfuscatedTable[122], 91, obfuscatedTable[5]), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage))).setContentDescription(decodeString(44245, 613, obfuscatedTable[31]));
	layoutParam = (LinearLayout.LayoutParams)imgBtn.getLayoutParams();
	layoutParam.height = this.keyHeight;
	
	if (padOption != 2) {
		imgBtn.setLayoutParams(layoutParam);

		// padCharFor later parses the last separator-delimited part of this tag as an int, so the
		// tag must end in digits.
		imgBtn.setTag(decodeString(obfuscatedTable[46], obfuscatedTable[46] | 0x6a, obfuscatedTable[47]));
		imgBtn.setOnClickListener(new View.OnClickListener() {
			private static final short[] encodedShorts = {31, 75, 5, -107, 1, 1, 1, 1, 1, 1, 1, 1, -9, -3293, -1695, 19460, -15052, 4324, 28, 10700, -21518, 21518, -14491, -3936, -3, -15, 2, 2, -69, 75, -6, 20, 29, -15, 2, 2, -69, 66, -1, 17, -40, 35, 3, 8, -15, 13, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -3, 26, -26};
			private static int seedValue = 59;

			public final void onClick(View view) 
			{
				// Refuses input when full. Example: maxLength 18 and inputIndex 17 give 18 == 18,
				// so nothing is stored.
				if (NFilterCharUtil.this.maxLength != NFilterCharUtil.this.inputIndex + 1) {
					NFilterCharUtil.this.inputIndex++;

					// The label always comes from this listener's own table, not from the current
					// page.
					byte[] labelBytes = decodeString(seedValue & 0xe5, encodedShorts[46], encodedShorts[46]).getBytes();

					if (!NFilterCharUtil.this.nFilterViewTO.isNoPadding()) {
						NFilterLOG.i(decodeString(22, 83, encodedShorts[43]), 
									 decodeString(22, 83, encodedShorts[43]));
		
						char padChar = NFilterCharUtil.padCharFor(view.getTag(), NFilterCharUtil.this.randomPermutation);

						// Two bytes from GenPadString: padLength sets the length of the random piece,
						// and keyPosition is where the real character goes.
						byte[] padInfo = NFilterCharUtil.this.nFilterIp.GenPadString(1, 10);
						int padLength = padInfo[0] & 0xFF;
						int keyPosition = padInfo[1] & 0xFF;
		
						// GenPadString must return keyPosition below padLength, otherwise the
						// store into source throws ArrayIndexOutOfBoundsException.
						byte[] source = NFilterCharUtil.this.nFilterIp.GenRandFromSeedChar(padLength);
						source[keyPosition] = (byte) (NFilterCharUtil.this.plainData ? labelBytes[0] : padChar); 
		
						StringBuffer padded = new StringBuffer();
						for(int i=0; i<source.length; i++)
						{
							int charCode;
							// The byte at keyPosition is kept unchanged, while the random bytes
							// around it are mapped to printable codes.
							if( i == keyPosition ) charCode = source[i] & 0xFF;
							else
							{
								// Maps every other byte to 33..126. Example: byte 200 gives 200 %
								// 94 = 12, then 12 + 33 = 45.
								charCode = (source[i] & 0xFF) % 94 + 33;
							}
							padded.append((char)charCode);
						}
						NFilterCharUtil.this.pieceBuffer[NFilterCharUtil.this.inputIndex] = padded.toString();
						
						NFilterLOG.i(decodeString(seedValue>>>2, seedValue&0xf7, encodedShorts[43]), 
									 decodeString(encodedShorts[46], encodedShorts[42], seedValue&0x54));
		
						String encString = "";
						// Rebuilds the click data from every stored piece each time rather than
						// appending.
						for (int i = 0; i < NFilterCharUtil.this.inputIndex + 1; i++) {
							if (!NFilterCharUtil.this.pieceBuffer[i].equals(null)) {
								encString = encString + NFilterCharUtil.this.pieceBuffer[i];
								continue;
							} 
							int length = -encodedShorts[30];
							NFilterLOG.i(decodeString(length, length | 0x48, -encodedShorts[30]), 
										 decodeString(seedValue&0xe5, 51064, seedValue&0xf));
						} 	

						NFilterCharUtil.this.nFilterViewTO.setClickData(encString.getBytes());
					} 

					// Only the first byte of the encrypt result is kept for this character.
					NFilterCharUtil.this.encryptedBuffer[NFilterCharUtil.this.inputIndex] = NFilterUtils.getInstance().encrypt(decodeString(seedValue&0xee, encodedShorts[39], -encodedShorts[12]), labelBytes)[0];

					// State 0 is the only value for which notifyListeners fills in the input data.
					NFilterCharUtil.this.notifyListeners(0L);
				} 
			}

			// Rebuilds a string from the delta-encoded short table.
			private static String decodeString(int index, int value, int length) {
				// Produces length + 1 chars. The first is value + 32, and each later char adds the
				// next table entry, starting from position 45 - index + 1.
				length++;
				int tableIndex = 45 - index;
				int pos = 0;
				value += 32;
				short[] table = encodedShorts;
				char[] buffer = new char[length];
				while(true)
				{
					buffer[pos++] = (char) value;
					if( pos == length ) {
						return new String(buffer).intern();
					}
					tableIndex++;
					value += table[tableIndex];
				}
			}
		  });
		} else {
			imgBtn.setVisibility(View.GONE);
		} 
	}

	@Override
	protected void remove() {
		try
		{
			if(inputIndex < 0) return;
			
			// deleting stays true until the next key press clears it.
			if(this.nFilterViewTO.getMasking() != 0) deleting = true;

			this.encryptedBuffer[this.inputIndex] = 0;
			this.inputIndex--;
			
			if(!this.nFilterViewTO.isNoPadding()) {
				String encString = "";
				// Runs after the decrement. Example: inputIndex 2 becomes 1, so pieces 0 and 1 are
				// joined.
				for(int i = 0; i < this.inputIndex + 1; i++) {
					if(pieceBuffer[i] != null)
					{
						encString = encString + this.pieceBuffer[i];
					}
					else
					{
						NFilterLOG.i(decodeString(obfuscatedTable[122], 720, obfuscatedTable[347]), decodeString(51064, tableSeed - 5, obfuscatedTable[82]));
					}
				}
				
				this.nFilterIp.remove();
				this.nFilterViewTO.setClickData(encString.getBytes());
			}
			
			this.notifyListeners(0L);
		}
		catch(Exception e)
		{
		}
	}
	
	@Override
	public void resetData()
	{
		this.encryptedBuffer = new byte[this.maxLength];
		this.pieceBuffer = new String[this.maxLength];
		this.inputIndex = -1;
	}

	/**
	 * First rewrites the action and state according to keyMode, then picks the label table, image
	 * prefix and layoutCode, updates the shift image and redraws through setupKeys. A stateSymbol
	 * action skips the keyMode rewrite.
	 */
	private void dispatchAction(long action)
	{
		if(action != this.stateSymbol)
		{
			// keyMode 2 keeps the keypad on stateLowerCase: next page becomes a reset there, and
			// stateUpperCase is moved to it. keyMode 1 forces stateUpperCase. Example: keyMode 1
			// with stateUpperCase turns an incoming toggleShift into actionNextPage, so
			// lowerKeyLabels is redrawn with relayout true.
			if(this.nFilterViewTO.getKeyMode() ==2 && this.currentState == (this.stateSymbol) && action == (this.actionNextPage))
			{
				action = this.actionReset;
				this.currentState = this.stateLowerCase;
			}
			else if(this.nFilterViewTO.getKeyMode() ==2 && action == this.actionNextPage)
			{
				action = this.actionReset;
				this.currentState = this.stateLowerCase;
			}
			else if(this.nFilterViewTO.getKeyMode() ==2 && this.currentState == (this.stateUpperCase))
			{
				this.currentState = this.stateLowerCase;
			}
			else if(this.nFilterViewTO.getKeyMode() ==1 && this.currentState == this.stateSymbol && action == (this.actionNextPage))
			{
				action = this.actionNextPage;
				this.currentState = this.stateUpperCase;
			}
			else if(this.nFilterViewTO.getKeyMode() ==1 && this.currentState == this.stateUpperCase)
			{
				action = this.actionNextPage;
				this.currentState = this.stateUpperCase;
			}		
		}	
		
		String imagePrefix = "";
		
		String[][] labels = null;
		boolean relayout = true;

		int padOption = this.nFilterViewTO.getPadOption();
		// Example: stateSymbol with padOption 0 sets labels to symbolLabels, layoutCode to 3001
		// and the symbol image prefix.
		if (action == (this.stateSymbol)) {
			if (padOption != 2) {
				this.currentState = (this.stateSymbol);
				labels = symbolLabels;
				imagePrefix = decodeString(obfuscatedTable[122], 469, obfuscatedTable[47]);
				this.layoutCode = layoutSymbol;
			}
			else
			{
				// padOption 2 forbids the symbol page and redraws the current page instead.
				// labels stays null, so the setupKeys call below only logs and returns.
				dispatchAction(this.actionReset);
			}
		} 
		else if (action == (this.actionNextPage)) {	
			// Both branches land on stateUpperCase with lowerKeyLabels, so next page from any
			// known state shows that table.
			if((this.currentState == (this.stateUpperCase))
			||(this.currentState == (this.stateLowerCase)))
			{
				this.currentState = (this.stateUpperCase);
				labels = lowerKeyLabels;
				imagePrefix = decodeString(obfuscatedTable[122], tableSeed | 0x101, obfuscatedTable[47]);
				this.layoutCode = layoutLowerCase;
			}
			else if(this.currentState == (this.stateSymbol))
			{
				this.currentState = (this.stateUpperCase);
				labels = lowerKeyLabels;
				imagePrefix = decodeString(obfuscatedTable[122], tableSeed | 0x101, obfuscatedTable[47]);
				this.layoutCode = layoutLowerCase;
			}
		} 
		else if (action == this.toggleShift) {
			// relayout false keeps the current margins and touch listeners and only re-tags and
			// redraws the keys. On the symbol page the condition fails, labels stay null and
			// nothing is redrawn.
			relayout = false;
			if ((this.currentState == (this.stateUpperCase))
			  ||(this.currentState == (this.stateLowerCase))) {
				// Flips between the two text states. Example: stateLowerCase with shiftNumber true
				// becomes stateUpperCase, so labels becomes lowerKeyLabels and layoutCode becomes
				// 1001.
				this.currentState = (this.currentState == (this.stateUpperCase)) ? this.stateLowerCase : this.stateUpperCase;
				labels = (this.currentState == (this.stateUpperCase)) ? lowerKeyLabels : (this.shiftNumber ? numberShiftLabels : shiftKeyLabels);
				this.layoutCode = (this.currentState == this.stateUpperCase) ? layoutLowerCase : (this.shiftNumber ? layoutSymbolShift : layoutNumberShift);
				imagePrefix = this.currentState == (this.stateUpperCase) ? decodeString(obfuscatedTable[122], tableSeed | 0x101, obfuscatedTable[47]) : decodeString(obfuscatedTable[122], tableSeed | 0x110, obfuscatedTable[47]);
			}
		} 
		else if (action == (this.actionReset)) {
			// Redraws the current page with relayout true, which also picks new random key gaps.
			if ((this.currentState == (this.stateUpperCase))
			  ||(this.currentState == (this.stateLowerCase))) {
				labels = this.currentState == (this.stateUpperCase) ? lowerKeyLabels : (this.shiftNumber ? numberShiftLabels : shiftKeyLabels);
				this.layoutCode = this.currentState == (this.stateUpperCase) ? layoutLowerCase : (this.shiftNumber ? layoutSymbolShift : layoutNumberShift);
				
				imagePrefix = (this.currentState == (this.stateUpperCase)) ? decodeString(obfuscatedTable[122], tableSeed | 0x101, obfuscatedTable[47]) : decodeString(obfuscatedTable[122], tableSeed | 0x110, obfuscatedTable[47]);
				
			} else if(this.currentState == (this.stateSymbol))	{		
				labels = symbolLabels;
				imagePrefix = decodeString(obfuscatedTable[122], 469, obfuscatedTable[47]);
				this.layoutCode = layoutSymbol;
			}
		}

		// stateLowerCase gets one shift image and every other state another. Only the second
		// lookup is wrapped in a try.
		if(this.currentState == (this.stateLowerCase)) {
			this.shiftButton.setImageResource(this.resources.getIdentifier(decodeString(obfuscatedTable[122], 472, obfuscatedTable[603]), decodeString(-obfuscatedTable[362], -obfuscatedTable[121], obfuscatedTable[25]), this.defPackage));
		} else {
			try
			{
				this.shiftButton.setImageResource(this.resources.getIdentifier(decodeString(obfuscatedTable[122], obfuscatedTable[122] | 0x91, obfuscatedTable[231]), decodeString(-obfuscatedTable[362], -obfuscatedTable[121], obfuscatedTable[25]), this.defPackage));
			} catch (Exception e) {
			}
		}
		this.redrawPending = false;

		// Unknown tokens, or shift on the symbol page, leave labels null. setupKeys then only
		// logs.
		setupKeys(labels, imagePrefix, relayout);
	}

	/**
	 * Off the symbol page the image name comes from lowerKeyLabels even when a shifted table is
	 * shown. On the symbol page it comes from the key index. When no resource matches, only the
	 * first ten keys of a text page get a fallback name.
	 */
	private void setKeyImage(String[][] labels, String prefix, int keyIdx, int row, int col) {
		if(labels == null) {
			NFilterLOG.i(decodeString(obfuscatedTable[337], 389, obfuscatedTable[89]), decodeString(obfuscatedTable[337], 241, obfuscatedTable[5]) + prefix);
			return;
		}

		String imageName = "";
		if( this.currentState == (this.stateSymbol) )
		{
			imageName = prefix + keyIdx;
		}
		else
		{
			imageName = prefix + this.lowerKeyLabels[row][col];
		}

		int imgId = this.resources.getIdentifier(imageName, decodeString(-obfuscatedTable[362], -obfuscatedTable[121], obfuscatedTable[25]), this.defPackage);
		
		// getIdentifier returns 0 for a missing name.
		if (imgId <= 0) {
			try {
				int fallbackId = 0;
				if ((this.currentState == (this.stateUpperCase) || this.currentState == (this.stateLowerCase)) && keyIdx < 10) {
					if(this.currentState == (this.stateUpperCase) 
					|| (this.shiftNumber && this.currentState == (this.stateLowerCase)))
					{
						imageName = decodeString(obfuscatedTable[122], 447, obfuscatedTable[47]);
					} else {
						imageName = decodeString(obfuscatedTable[122], 469, obfuscatedTable[47]);
					}
					if (this.currentState == (this.stateLowerCase) && !this.shiftNumber) {
						fallbackId = this.resources.getIdentifier(imageName + keyIdx, decodeString(-obfuscatedTable[362], -obfuscatedTable[121], obfuscatedTable[25]), this.defPackage);
					}
					else
					{
						// keyIdx < 10 means row 0, so keyIdx equals col here.
						fallbackId = this.resources.getIdentifier(imageName + labels[row][keyIdx], decodeString(-obfuscatedTable[362], -obfuscatedTable[121], obfuscatedTable[25]), this.defPackage);
					}

					if (fallbackId <= 0) {
						NFilterLOG.i(decodeString(obfuscatedTable[337], 389, obfuscatedTable[89]), decodeString(obfuscatedTable[122], 349, obfuscatedTable[29]) + imageName + labels[row][col]);
						Log.e(decodeString(-obfuscatedTable[384], 317, obfuscatedTable[173]), decodeString(obfuscatedTable[122], 349, obfuscatedTable[29]) + imageName + labels[row][col]);
					}
				} 
				// Outside the text states, or for keyIdx 10 and up, fallbackId is still 0, so the
				// button gets resource 0.
				imgId = fallbackId;
			} catch (Exception e) {
				Log.e(decodeString(-obfuscatedTable[384], 317, obfuscatedTable[173]), decodeString(obfuscatedTable[122], 349, obfuscatedTable[29]) + imageName + labels[row][col] + decodeString(obfuscatedTable[337], 513, obfuscatedTable[94]) + e.getMessage());
			} 
		}

		try {
			this.keyButton[keyIdx].setImageResource(imgId);
		} catch (OutOfMemoryError e) {
			System.gc();
			Log.e(decodeString(obfuscatedTable[122], 720, obfuscatedTable[347]), decodeString(-obfuscatedTable[20], 171, obfuscatedTable[87]) + e.getMessage());
			Log.d(decodeString(obfuscatedTable[122], 720, obfuscatedTable[347]), decodeString(obfuscatedTable[357] + 1, obfuscatedTable[52], obfuscatedTable[7]) + Debug.getNativeHeapSize());
			Log.d(decodeString(obfuscatedTable[122], 720, obfuscatedTable[347]), decodeString(obfuscatedTable[357] + 1, 557, obfuscatedTable[418]) + Debug.getNativeHeapFreeSize());
			Log.d(decodeString(obfuscatedTable[122], 720, obfuscatedTable[347]), decodeString(obfuscatedTable[357] + 1, obfuscatedTable[768], obfuscatedTable[199]) + Debug.getNativeHeapAllocatedSize());
			Log.d(decodeString(obfuscatedTable[122], 720, obfuscatedTable[347]), decodeString(obfuscatedTable[276] - 1, 144, obfuscatedTable[89]) + Runtime.getRuntime().totalMemory() / 1048576L + decodeString(obfuscatedTable[154], tableSeed | 0x100, obfuscatedTable[31]));
			Log.d(decodeString(obfuscatedTable[122], 720, obfuscatedTable[347]), decodeString(obfuscatedTable[154], tableSeed | 0x104, obfuscatedTable[77]) + Runtime.getRuntime().maxMemory() / 1048576L + decodeString(obfuscatedTable[154], tableSeed | 0x100, obfuscatedTable[31]));
			Log.d(decodeString(obfuscatedTable[122], 720, obfuscatedTable[347]), decodeString(-obfuscatedTable[6], 500, obfuscatedTable[10]) + Runtime.getRuntime().freeMemory() / 1048576L + decodeString(obfuscatedTable[154], tableSeed | 0x100, obfuscatedTable[31]));
			Log.d(decodeString(obfuscatedTable[122], 720, obfuscatedTable[347]), decodeString(-obfuscatedTable[6], 500, obfuscatedTable[10]) + Runtime.getRuntime().freeMemory());
			Log.d(decodeString(obfuscatedTable[122], 720, obfuscatedTable[347]), decodeString(-obfuscatedTable[417], 370, obfuscatedTable[7]) + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L + decodeString(obfuscatedTable[154], tableSeed | 0x100, obfuscatedTable[31]));
		} catch (Exception e) {
			Log.e(decodeString(-obfuscatedTable[384], 317, obfuscatedTable[173]), decodeString(obfuscatedTable[122], 349, obfuscatedTable[29]) + imageName + labels[row][col] + decodeString(obfuscatedTable[337], 513, obfuscatedTable[94]) + e.getMessage());
		} 
	}

	/**
	 * Gives every key fresh weighted params with 1 dp margins and adds an extra gap when col
	 * appears in gapArray. It installs the touch listener that stores input, so key positions
	 * shift each time this runs.
	 */
	private void layoutKeyButton(final int keyIndex, int[] gapArray, int col) {
		ImageButton button = this.keyButton[keyIndex];	
		button.invalidate();

		sharedLayoutParams = new LinearLayout.LayoutParams(this.keyWidth, this.keyHeight, 1.0F);

		if(!this.toolTipInitialized)
		{
			if(defaultRightMargin == 0) defaultRightMargin = sharedLayoutParams.rightMargin;
			this.toolTipInitialized = true;
			NFilterLOG.i(decodeString(-obfuscatedTable[384], tableSeed | 0x214, -obfuscatedTable[143]), decodeString(obfuscatedTable[363], 403, obfuscatedTable[603]) + defaultRightMargin);
		}
		
		sharedLayoutParams.leftMargin = (int)NFilterUtils.convertDpToPixel(1.0F, this.context);
		sharedLayoutParams.rightMargin = (int)NFilterUtils.convertDpToPixel(1.0F, this.context);

		// gapArray can repeat a column, and each repeat adds one keyGap. Example: keyGap 8, col
		// listed twice and 1 dp = 3 px give a margin of 19.
		int gap = countOccurrences(gapArray, col);
		if(gap != 0)
		{
			// (int)(Math.random()*3) is 0, 1 or 2, and dividing by 2 gives 0, 0 or 1. The gap
			// therefore goes on the right about two times in three and on the left otherwise.
			if( (int)(Math.random()*3.0) / 2 == 0 ) sharedLayoutParams.rightMargin = this.keyGap * gap + (int)NFilterUtils.convertDpToPixel(1.0F, this.context);
			else sharedLayoutParams.leftMargin = this.keyGap * gap + (int)NFilterUtils.convertDpToPixel(1.0F, this.context);
		}
		else
		{
			sharedLayoutParams.rightMargin = (int)NFilterUtils.convertDpToPixel(1.0F, this.context);
		}
	
		button.setLayoutParams(sharedLayoutParams);
		
		// An empty click listener makes the button clickable. Because onTouch returns false, the
		// view's own touch handling must accept ACTION_DOWN for ACTION_UP to arrive.
		button.setOnClickListener(new View.OnClickListener() {
		  public final void onClick(View view) {
		  }
		});
			
		button.setOnTouchListener(new View.OnTouchListener() {
			private static final short[] encodedShorts = {75, -18, -74, -100, 1, 1, 1, 1, 1, 1, 1, 1, -9, -13, 11, -4, -11, 2, 2, -19, 19, 14, -4, 6, -3, -15, 2, 14, -3293, -1695, 19460, -15052, 4324, 28, 10700, -21518, 21518, -14491, -3936, -40, 35, 3, 8, -15, 13};
			private static int seedValue = 207;

			// ACTION_DOWN shows the tooltip. ACTION_UP hides it and stores one character unless
			// the buffer is full.
			public final boolean onTouch(View view, MotionEvent event) 
			{
				int orientation = NFilterCharUtil.this.context.getResources().getConfiguration().orientation;
				int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Tooltips are skipped when the release version code is 3 or the orientation
					// is 2, which is landscape.
					if(releaseVersion != 3 && orientation != 2 && NFilterCharUtil.this.nFilterViewTO.isTooltip())
					{	
						NFilterCharUtil.this.toolTipView.invalidate();

						int[] bounds = NFilterCharUtil.this.btnXY(view);
						NFilterCharUtil.this.showToolTip(NFilterCharUtil.this.tooltipResourceId(view, keyIndex), bounds);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if(releaseVersion != 3 && orientation != 2 && NFilterCharUtil.this.nFilterViewTO.isTooltip())
					{	
						NFilterCharUtil.this.hideToolTip();
					}
		  		  
					// At the limit, the only effect is the automatic unshift. Example: maxLength 4
					// with inputIndex 3.
					if (NFilterCharUtil.this.maxLength == NFilterCharUtil.this.inputIndex+1) {	
						if ((NFilterCharUtil.this.currentState == (NFilterCharUtil.this.stateLowerCase))
						&& !NFilterCharUtil.this.shiftLocked
						&& NFilterCharUtil.this.nFilterViewTO.isShiftDoubleTap()) {
							NFilterCharUtil.this.dispatchAction(NFilterCharUtil.this.toggleShift);
						} 
						return false;
					}

					NFilterCharUtil.this.deleting = false;
					NFilterCharUtil.this.inputIndex++;
	
					// The row and column in the tag index the table for the current state, so a
					// shifted page yields shifted labels.
					byte[] labelBytes = NFilterCharUtil.this.lookupLabelBytes(view.getTag());
	
					if (!NFilterCharUtil.this.nFilterViewTO.isNoPadding()) {
						NFilterLOG.i(decodeString(-encodedShorts[12], 50982, -encodedShorts[12]).intern(), decodeString(-encodedShorts[12], 50982, -encodedShorts[12]).intern());
	
						char padChar = NFilterCharUtil.padCharFor(view.getTag(), NFilterCharUtil.this.randomPermutation);
	
						byte[] padInfo = NFilterCharUtil.this.nFilterIp.GenPadString(1, 10);
						int padLength = padInfo[0] & 0xFF;
						int keyPosition = padInfo[1] & 0xFF;
	
						byte[] source = NFilterCharUtil.this.nFilterIp.GenRandFromSeedChar(padLength);
						// With plainData the first label byte is embedded. Otherwise the char from
						// the key code's permutation position is embedded.
						source[keyPosition] = (byte) (NFilterCharUtil.this.plainData ? labelBytes[0] : padChar);

						StringBuffer padded = new StringBuffer();
						for(int i=0; i<source.length; i++)
						{
							int charCode;
							if( i == keyPosition ) charCode = source[i] & 0xFF;
							else
							{
								charCode = (source[i] & 0xFF) % 94 + 33;
							}
							padded.append((char)charCode);
						}
						NFilterCharUtil.this.pieceBuffer[NFilterCharUtil.this.inputIndex] = padded.toString();
					}
	
					// Stored even with padding disabled, since notifyListeners builds its data
					// from encryptedBuffer.
					NFilterCharUtil.this.encryptedBuffer[NFilterCharUtil.this.inputIndex] = NFilterUtils.getInstance().encrypt(decodeString(encodedShorts[41], encodedShorts[41] | 0xc764, encodedShorts[4] - 1).intern(), labelBytes)[0];
					
					if (NFilterCharUtil.this.toolTipView != null) {
						NFilterCharUtil.this.toolTipView.invalidate();
					}

					if (!NFilterCharUtil.this.nFilterViewTO.isNoPadding()) {
						String encString = "";
						for (int i = 0; i < NFilterCharUtil.this.inputIndex + 1; i++) {
							if (!NFilterCharUtil.this.pieceBuffer[i].equals(null)) {
								encString = encString + NFilterCharUtil.this.pieceBuffer[i];
							} else {
								int length = encodedShorts[4] - 1;
								String strTmp = decodeString(length, length | 0xc72a, encodedShorts[40]).intern();
								int msgLength = seedValue & 0x15;
								int msgValue = msgLength - 5;
								NFilterLOG.i(strTmp, decodeString(msgLength, msgValue, msgValue | 0x18).intern());
							} 
						} 	
						NFilterCharUtil.this.nFilterViewTO.setClickData(encString.getBytes());
					} 

					NFilterCharUtil.this.notifyListeners(0L);
	
					// A one-shot shift returns to the unshifted page after one character, unless a
					// double tap locked it.
					if ((NFilterCharUtil.this.currentState == (NFilterCharUtil.this.stateLowerCase))
					 && !NFilterCharUtil.this.shiftLocked
					 && NFilterCharUtil.this.nFilterViewTO.isShiftDoubleTap())
					{
						NFilterCharUtil.this.dispatchAction(NFilterCharUtil.this.toggleShift);
					}
				} 
	
				return false;
			}

			// Rebuilds a string from the delta-encoded short table.
			private static String decodeString(int length, int value, int index) {
				// Produces length + 7 chars. The first is 51096 - value, and each later char adds
				// the next entry starting at position index + 4.
				short[] arr = encodedShorts;	
				index += 4;	
				int current = 51096 - value;	
				length += 7;	
				int i = 0;
				char[] buffer = new char[length];
				length--;
				while(true)
				{
					buffer[i] = (char) current;
					if( i == length ) {
						return new String(buffer);
					}
					i++;
					short delta = arr[index];
					index++;
					current += delta;
				}
			}
		});
	}

	/**
	 * Splits a key tag of the form row, separator, column, separator, code and returns the label
	 * bytes for that cell from the table of the current state. For any other state it returns
	 * null.
	 */
	private byte[] lookupLabelBytes(Object tag) {
		byte[] buffer = null;
		String[] info = ((String)tag).split(decodeString(obfuscatedTable[77], 114, obfuscatedTable[46]));

		if(this.currentState == (this.stateUpperCase))
		{
			buffer = this.lowerKeyLabels[Integer.parseInt(info[0])][Integer.parseInt(info[1])].getBytes();
		}
		else if(this.currentState == (this.stateLowerCase))
		{
			if(this.shiftNumber) buffer = this.numberShiftLabels[Integer.parseInt(info[0])][Integer.parseInt(info[1])].getBytes();
			else buffer = this.shiftKeyLabels[Integer.parseInt(info[0])][Integer.parseInt(info[1])].getBytes();
		}
		else if(this.currentState == (this.stateSymbol))
		{
			buffer = this.symbolLabels[Integer.parseInt(info[0])][Integer.parseInt(info[1])].getBytes();
		} 

		return buffer;
	}

	// Maps the key index stored in the tag to its position in the permutation; -1 gives '' + 32.
	private static char padCharFor(Object tag, int[] permutation) {
		// Only the last part, the mapKeyIndex code, is used. Example: code 5 becomes 4, and if
		// randomPermutation[17] is 4 the result is (char) 50. With no match position stays -1,
		// giving (char) 32.
		String[] info = ((String)tag).split(decodeString(obfuscatedTable[77], 114, obfuscatedTable[46]));
		int keyValue = Integer.parseInt(info[info.length - 1]);
		keyValue--;
		int position = -1;
		for (int i = 0; i < permutation.length; i++) {
			if (permutation[i] == keyValue) {
				position = i;
				break;
			}
		}
		return (char)(position + 33);
	}

	/**
	 * Builds the popup image name from a state prefix plus the lowercased label, or plus the key
	 * index on the symbol page. Keys 0..9 take a different prefix from the rest in both text
	 * states.
	 */
	private int tooltipResourceId(View view, int keyIndex) {
		String state = "";
		if (this.currentState == this.stateUpperCase) {
			state = keyIndex > 9 ? decodeString(obfuscatedTable[122], tableSeed | 0x101, obfuscatedTable[47]) : decodeString(obfuscatedTable[122], 447, obfuscatedTable[47]);
		} else if (this.currentState == this.stateLowerCase) {
			state = this.shiftNumber
					? (keyIndex > 9 ? decodeString(obfuscatedTable[122], tableSeed | 0x110, obfuscatedTable[47]) : decodeString(obfuscatedTable[122], 447, obfuscatedTable[47]))
					: (keyIndex > 9 ? decodeString(obfuscatedTable[122], tableSeed | 0x110, obfuscatedTable[47]) : decodeString(obfuscatedTable[122], 469, obfuscatedTable[47]));
		} else if (this.currentState == this.stateSymbol) {
			state = decodeString(obfuscatedTable[122], 469, obfuscatedTable[47]);
		}
		byte[] labelBytes;
		if (state.equals(decodeString(obfuscatedTable[122], 469, obfuscatedTable[47]))) {
			labelBytes = String.valueOf(keyIndex).getBytes();
		} else {
			labelBytes = this.lookupLabelBytes(view.getTag());
		}
		return this.resources.getIdentifier(state + new String(labelBytes).toLowerCase(), decodeString(-obfuscatedTable[362], -obfuscatedTable[121], obfuscatedTable[25]), this.defPackage);
	}

	/**
	 * Shows the popup over the pressed key, using popResId as the background and toolResId as the
	 * key image.
	 */
	private void showToolTip(int toolResId, int[] bounds) {
		int popResId = this.resources.getIdentifier(decodeString(obfuscatedTable[122], 769, obfuscatedTable[77]), decodeString(-obfuscatedTable[362], -obfuscatedTable[121], obfuscatedTable[25]), this.defPackage);
		this.toolTipView.setVisibility(View.VISIBLE);
		this.toolTipView.setResourceID(toolResId);
		this.toolTipView.setBgResourceID(popResId);
		// bounds comes from btnXY: x, y, width, height.
		this.toolTipView.setX(bounds[0]);
		this.toolTipView.setY(bounds[1]);
		this.toolTipView.setBitmapWidth(bounds[2]);
		this.toolTipView.setBitmapHeight(bounds[3]);
	}

	private void hideToolTip() {
		this.toolTipView.setVisibility(View.GONE);
		this.toolTipView.invalidate();
	}

	// Translates a button position into the key code for the current layout.
	private int mapKeyIndex(int position) {
		// Example: layout 1001, position 0 gives 1. Layout 2001, position 12 gives 39, while
		// position 3 falls through to 66. Layout 2002, position 3 gives 4. Layout 3001, position
		// 33 becomes 35 - 33 = 2 and then 65.
		switch (this.layoutCode) {
			default:
				return 0;
			case 1001:
				return position + 1;
			case 2001:
				if (position >= 10) return position + 27;
				break;
			case 2002:
				return (position < 10) ? (position + 1) : (position + 27);
			case 3001:
				break;
		} 
		
		position = (position > 31) ? (35 - position) : position;
		return position + 63;
	}

	/**
	 * Redraws all 36 keys from labels. relayout also rebuilds margins and touch listeners. A
	 * null labels table only logs.
	 */
	private void setupKeys(String[][] labels, String labelPrefix, boolean relayout) {
		if(labels == null) {
			NFilterLOG.i(decodeString(obfuscatedTable[363], 440, obfuscatedTable[347]), decodeString(obfuscatedTable[337], 297, obfuscatedTable[10]) + this.currentState);
			return;
		}
		
		// Row sizes sum to 36. Each row asks for a number of gap positions within twice its key
		// count, so row 2 gets 4 positions drawn from a range of 18.
		int[] keysPerRow = new int[]{10, 10, 9, 7};
		int[] gapsPerRow = new int[]{2, 2, 4, 2};

		int keyIndex = 0;
	
		for (int i = 0; i < 4; i++) 
		{
			int[] gapPositions = keyGapPositions(gapsPerRow[i], keysPerRow[i] * 2);
			for (int j = 0; j < keysPerRow[i]; j++) {
				// Buttons are looked up once by a name ending in keyIndex + 1 and then reused.
				// recycle nulls them, so a later draw looks them up again.
				if(this.keyButton[keyIndex] == null)
				{
					int buttonId = this.resources.getIdentifier(new StringBuilder(decodeString(obfuscatedTable[122], 311, obfuscatedTable[347])).append(keyIndex + 1).toString(), decodeString(73, obfuscatedTable[250], obfuscatedTable[31]), this.defPackage);
					this.keyButton[keyIndex] = (ImageButton)this.activity.findViewById(buttonId);
				}
				
				// This tag is what lookupLabelBytes, padCharFor and the touch listener parse back.
				StringBuffer tag = new StringBuffer();
				tag.append(i);
				tag.append(decodeString(obfuscatedTable[77], 114, obfuscatedTable[46]));
				tag.append(j);
				tag.append(decodeString(obfuscatedTable[77], 114, obfuscatedTable[46]));
				tag.append(mapKeyIndex(keyIndex));
				this.keyButton[keyIndex].setTag(tag.toString());

				// The description comes from the table of the current state, which dispatchAction
				// keeps in step with labels.
				this.keyButton[keyIndex].setContentDescription(new String(lookupLabelBytes(this.keyButton[keyIndex].getTag())));
				setKeyImage(labels, labelPrefix, keyIndex, i, j);
				
				if (relayout) {
					layoutKeyButton(keyIndex, gapPositions, j);
				}

				// With cert support on the symbol page, five keys are shown disabled with no
				// image: (1,7), (2,0), (2,1), (2,8) and (3,3).
				if(this.currentState == this.stateSymbol && this.supportCertKeypad)
				{
					if(i ==1 && j ==7)
					{
						this.keyButton[keyIndex].setVisibility(View.VISIBLE);
						this.keyButton[keyIndex].setEnabled(false);
						this.keyButton[keyIndex].setImageResource(0x0);
					}

					if(i ==2 && (j ==0 || j ==1 || j ==8))
					{
						this.keyButton[keyIndex].setVisibility(View.VISIBLE);
						this.keyButton[keyIndex].setEnabled(false);
						this.keyButton[keyIndex].setImageResource(0x0);
					}

					if(i ==3 && j ==3)
					{
						this.keyButton[keyIndex].setVisibility(View.VISIBLE);
						this.keyButton[keyIndex].setEnabled(false);
						this.keyButton[keyIndex].setImageResource(0x0);
					}	
				}
				else
				{
					this.keyButton[keyIndex].setVisibility(View.VISIBLE);
					this.keyButton[keyIndex].setEnabled(true);	 	
				}
				
				keyIndex++;
			} 
		} 
	}

	private int[] keyGapPositions(int gapCount, int range) {
		// Masks each byte into 0..255 and sorts ascending. countOccurrences later counts how often
		// a column appears.
		byte[] gapBytes = NFilterCharUtil.this.nFilterIp.GenKeyGapString(gapCount, range);
		int[] gaps = new int[gapBytes.length];
		for (int i = 0; i < gapBytes.length; i++) {
			gaps[i] = gapBytes[i] & 0xFF;
		} 
		Arrays.sort(gaps);
		return gaps;
	}

	/**
	 * Builds a fresh NFilterTO for each listener. Only state 0 adds input data, so focus tokens
	 * such as DONEFOCUS carry just the field name, keypad type and focus.
	 */
	private void notifyListeners(long state) {
		NFilterLOG.i(decodeString(-obfuscatedTable[384], 614, obfuscatedTable[199]), decodeString(obfuscatedTable[13], 256, 41));

		for (int i = 0, listenerCount = this.listeners.size(); i < listenerCount; i++) {
			NFilterOnClickListener listener = this.listeners.elementAt(i);
			NFilterTO nft = new NFilterTO();

			nft.setFieldName(this.nFilterViewTO.getFieldName());
			nft.setKeyPadType(NFilter.KEYPADCHAR);
			nft.setFocus(state);

			if (state == 0L) {
				if (this.inputIndex != -1) {
					// Copies only the stored bytes, inputIndex + 1 of them.
					byte[] encrypted = new byte[this.inputIndex + 1];
					for (int j = 0; j < this.inputIndex + 1; j++) {
						encrypted[j] = this.encryptedBuffer[j];
					}
					
					String encDataBase64 = ""
						,	ceEncDatabase64="";
					
					byte[] encData = null;
					
					// The bytes are decrypted, re-encrypted to Base64 with the same decoded key,
					// and that Base64 is decrypted again to give encData for the later steps.
					byte[] ceEncDataClient = NFilterUtils.getInstance().
											decrypt(decodeString(obfuscatedTable[18], obfuscatedTable[18] | 0x26, obfuscatedTable[358]), encrypted);

					ceEncDatabase64 = NFilterUtils.getInstance().
										encryptBase64(decodeString(obfuscatedTable[18], obfuscatedTable[18] | 0x26, obfuscatedTable[358]), ceEncDataClient);
					
					encData = NFilterUtils.getInstance().decrypt(ceEncDatabase64);
					
			        nft.setClientEncData(NFilterUtils.getInstance().nSaferEncrypt(encData));

			        // With padding off, encData itself is encrypted. With padding on, the joined
			        // padded pieces held as click data are encrypted instead.
			        if (this.nFilterViewTO.isNoPadding()) {
			        	encDataBase64 = this.nFilterIp.encrypt(encData);
			        	nft.setEncData(new StringBuilder(String.valueOf(this.nFilterIp.GetPublicKey())).append(encDataBase64).toString());
			        } else {
			            NFilterLOG.i(decodeString(obfuscatedTable[363], 133, obfuscatedTable[82]), decodeString(obfuscatedTable[47], 797, -obfuscatedTable[767]));

				        encDataBase64 = this.nFilterIp.encrypt(this.nFilterViewTO.getClickData());
						nft.setEncData(new StringBuilder(String.valueOf(this.nFilterIp.GetPublicKey())).append(this.encodedSuffix).append(this.encodedPrefix).append(encDataBase64).toString());
					}
			        
			        try {
						// If AES encryption throws, the stack trace is printed and the AES field
						// stays unset.
						nft.setAESEncData(NFAESEncryptor.getInstance().encrypt(AESKeyGenerator(this.nFilterIp.getServerPublicKey()), encData));
					} catch (Exception e) {
						e.printStackTrace();
					}
			        
					nft.setPlainLength(this.inputIndex + 1);
					// Hashes the stored bytes and lets permuteString pick one char per stored
					// character.
					String inputHash = NFilterUtils.getInstance().getSHA256(new String(encrypted));
					nft.setDummyData(this.permuteString(inputHash, this.inputIndex+1));

					if (this.plainData) {
						nft.setPlainData(ceEncDatabase64);
					}
					if (this.plainNormalData) {
						nft.setPlainNormalData(ceEncDatabase64);
					}
					nft.setDeleting(this.deleting);

					// encData is zeroed after this listener's object is filled. It is rebuilt for
					// the next listener.
					for(int k = 0; k < encData.length; k++)
					{
						encData[k] = 0;	
					}
				}
				else
				{
					// With nothing stored, listeners get empty data and a length of 0.
					NFilterLOG.i(decodeString(obfuscatedTable[363], 133, obfuscatedTable[82]), decodeString(obfuscatedTable[250], 200, -obfuscatedTable[767]));
					nft.setEncData("");
					nft.setPlainLength(0);
					nft.setDummyData("");
					nft.setPlainData(null);
				}
			}

			listener.onNFilterClick(nft);
		} 
	}

	private static int countOccurrences(int[] values, int target) {
		int count = 0;
		for (int j = 0; j < values.length; j++) {
			if (values[j] == target) count++;
		} 
		return count;
	}

	/**
	 * Returns x, y, width and height for the tooltip, with width and height at 1.5 times the
	 * key's. Example: key left 300, width 90, height 100, top 1500, screen 1080 and no y offset
	 * give x 270 and y 1500 - 200 - 20 = 1280.
	 */
	public int[] btnXY(View anchor) {
		int x = 0;
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
		if (this.rootLayout != null) this.rootLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int screenWidth = ((WindowManager)this.context.getSystemService(decodeString(87, 845, obfuscatedTable[81]))).getDefaultDisplay().getWidth();
		// Near the right edge the box shifts left by half a key plus 5. Near the left edge it is
		// pinned at 5.
		if (anchorRect.left + anchor.getWidth() > screenWidth - 10) {
			x = anchorRect.left - anchor.getWidth() / 2 - 5;
		} else if (anchorRect.left < 10) {
			x = 5;
		} else {
			x = anchorRect.left - anchor.getWidth() / 3;
		} 
		int yOffset = (this.nFilterViewTO.getAddToolTipYPos() == 0) ? 20 : this.nFilterViewTO.getAddToolTipYPos();
		int aboveY = anchorRect.top - anchor.getHeight() * 2 - yOffset;
		int[] bounds = new int[4];
		bounds[0] = x;
		// With a root LinearLayout the box goes below the key instead of above it.
		bounds[1] = this.nFilterViewTO.isUsingRootLinearLayout() ? (anchorRect.top + anchor.getHeight() + yOffset) : aboveY;
		bounds[2] = anchor.getWidth() + anchor.getWidth() / 2;
		bounds[3] = anchor.getHeight() + anchor.getHeight() / 2;
		return bounds;
	}

	/**
	 * Takes the first length entries of a fresh permutation of maxLength and reads those positions
	 * from source. length never exceeds maxLength because inputIndex stays below it.
	 */
	private String permuteString(String source, int length) {
		char[] chars = new char[length];
		int[] order = NFilterUtils.getInstance().permutation(this.maxLength);
		for (int i = 0; i < length; i++) {
			chars[i] = source.charAt(order[i]);
		} 
		return new String(chars);
	}

	/**
	 * Drops each button's drawing cache and image and clears its slot, so the next setupKeys must
	 * look the buttons up again.
	 */
	public void recycle() {
		for (int i = 0, length = this.keyButton.length; i < length; i++) {
			
			this.keyButton[i].destroyDrawingCache();
			this.keyButton[i].setImageBitmap(null);
			this.keyButton[i] = null;
		} 
	}
	    
	private static final short obfuscatedTable[] =  {32,-9,120,-50,-2,15,-38,19,19,-11,13,-17,-29,29,-4,15,-29,22,17,-21,-69,26,-26,-8,-7,7,15,-7,-15,21,-5,1,-2,15,-38,19,19,-11,13,-17,-29,29,-4,15,-47,43,0,3,-12,-2,19,-15,-1,-17,22,17,-21,-69,26,-26,1,1,1,1,1,1,1,1,-9,-69,1,-8,-7,7,15,-7,-15,12,-6,20,-26,5,11,-1,-9,1903,-69,2,-5,14,-17,22,-22,1,10,-7,-8,-7,7,15,-7,-15,12,-6,20,-26,20,-3,-15,2,2,12,13,-4,-8,25,-12,1,-2,1,5,-84,78,-8,-7,4,5,-7,17,-19,2,2,17,-11,13,-13,11,5,-13,14,2,-9,8,-34,19,15,1,-3,-4,-5,5,-19,11,-44,45,-8,8,2,3,7,-57,26,-26,5,-7,13,-7,-2,8,2,-11,1,-37,30,0,-30,-69,26,-8,-7,7,15,-7,-15,12,-6,20,-26,5,1,7,-7,15,-15,-3293,-1695,19460,-15052,4324,28,10700,-21518,21518,-14491,-3936,-14,15,-36,28,-11,8,5,-42,29,19,-19,-65,78,7,-9,0,2,17,-11,13,-13,11,5,-8,-7,3,18,-6,-15,12,-6,20,-26,7,15,-7,-15,20,-11,1,-3,5,-7,17,-82,83,-14,15,-84,78,7,-9,0,-76,26,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,53,-13,14,2,-9,8,-34,19,15,1,-3,-4,-49,0,0,0,0,0,0,0,0,0,0,0,0,0,5,-7,17,1,-83,78,7,-9,0,-76,26,0,-26,-4257,-8,-7,12,-6,20,-26,-8,35,3,8,-15,13,-47,37,-7,17,-29,31,-11,3,-76,67,5,-7,13,-7,-2,-19,19,14,-4,6,-3,-15,2,14,-2940,2500,1,5,-84,70,9,6,-7,-10,-68,82,-13,14,-4,6,-3,-15,2,-69,17,9,-26,11,0,3,-12,-2,19,-11,6,-1,-46,45,-8,8,2,3,7,-57,26,-26,5,-7,13,-7,-2,-19,19,14,-4,6,-3,-15,2,14,-13,11,-4,-11,2,2,-19,19,14,-33,23,-2,1,12,-39,20,17,-11,2,5,-78,30,0,-30,-8,-7,7,15,-7,-15,12,-6,20,-26,17,2,-13,-13,11,-4,-11,2,2,6552,-8,-7,15,-11,-8,-7,13,-12,23,-56,45,-8,8,2,3,7,-57,26,-26,-8,-7,22,-8,-7,20,-8,-7,3,18,-6,-15,12,-6,20,-26,7,15,-7,-15,20,-11,1,-3,-7,22,-5,0,-11,13,21,1,-3,14,12,-13,0,-37,45,-8,8,2,3,7,-57,26,-26,-2,20,-2,-14,-69,66,23,-89,26,-26,-8,-7,7,15,-7,-15,12,-6,20,-26,20,-11,1,-3,14,12,-1,-8,3,-2,14,-3,-17,19,-11,6,-1,-43,37,-7,13,-7,-2,-1,-2,15,-38,19,19,-11,13,-17,-29,29,-4,15,-42,44,-13,0,-18,22,17,-21,-69,26,-26,-8,-7,7,15,-7,-15,12,-6,20,-26,19,-13,11,-4,-11,2,2,-11,24,-10,6,-1,-84,54,15,13,1,-10,6,-1,-78,26,0,3900,-8,35,3,8,-15,13,-47,37,-7,17,-29,31,-11,3,-76,0,82,-13,14,2,-9,8,-34,19,15,1,-3,-4,-8,-7,7,15,-7,-15,12,-6,20,-26,20,-3,-11,-2,6,-8,11,-8,-7,7,15,-7,-15,12,-6,20,-26,4,5,-7,13,-7,-2,-8,-7,7,15,-7,-15,12,-6,20,-26,15,-9,19,-4,1,5,-84,78,-8,-7,4,5,-7,17,-19,23,-13,-4,18,-3805,-8,-7,4,5,-7,17,-19,2,2,17,-11,13,-13,11,5,-40,35,3,8,-15,13,-8,35,3,8,-15,13,-47,37,-7,17,-29,31,-11,3,-76,82,-13,11,-4,-11,2,2,-19,19,14,-4,6,-3,-15,2,14,-83,30,0,3,0,-16,27,0,-3,8,-11,7,-8,-7,3,18,-6,-15,12,-6,20,-26,3,5,1,5,-84,82,-13,14,-4,6,-3,-15,2,-28,-5,-36,26,0,0,0,0,0,0,0,0,0,0,0,0,0,0,-3,26,-26,-8,-7,7,15,-7,-15,3,13,5,0,-5,-2,-14,12,-6,20,-26,5,11,-1,-9,-8,-7,4,5,-7,17,-19,23,-13,-4,18,-14,5,-10,11,8};
	/**
	 * Combined with bit operations in several decodeString arguments.
	 */
	private static int tableSeed = 194;

	// Rebuilds a string from the delta-encoded table: first char, table position, length - 1.
	private static String decodeString(int value, int index, int length) {
		// Produces length + 1 chars. The first is value + 32, and each later char adds the next
		// table entry, starting at position index + 5.
		int pos = 0;
		value += 32;
		length++;
		short[] arr = obfuscatedTable;
		index += 4;
		
		char[] buffer = new char[length];
		while(true)
		{
			buffer[pos++] = (char) value;
			index++;
			if( pos == length ) {
				return new String( buffer ).intern();
			}
			value += arr[index];
		}
	}
}
