/*
 * Drives a ten-digit numeric keypad whose digit layout comes from a random permutation.
 * getResource binds the toolbar, delete, shuffle and digit buttons inside the supplied root view,
 * and setKeyButtons draws the digits using the order returned by finishOrNotify. Each digit press
 * stores one pad string in eData and one encrypted byte in pData at _INDEX_eDATA, joins the pad
 * strings into the click data, and calls notifyListeners, which builds one NFilterTO per
 * registered listener. remove, a reshuffle and resetData all shrink or clear the same eData, pData
 * and _INDEX_eDATA state, so the index must stay in step with both arrays.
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

public class NFilterDynamicNumUtil extends NFilterCommonUtil {

  private final int keyCount = 10;
  /**
   * Pad string per entered digit, filled from slot 0 up to _INDEX_eDATA - 1; cleared slots are set
   * to null.
   */
  protected String[] eData = null;
  /**
   * One encrypted byte per entered digit, parallel to eData; cleared slots are set to -1.
   */
  protected byte[] pData = null;
  /**
   * Number of digits entered and the next free slot of eData and pData, kept between 0 and
   * _maxlength by the key handler and remove.
   */
  protected int _INDEX_eDATA = 0;
  /**
   * Overwritten by getMaxLength in both constructors before eData and pData are sized from it.
   */
  protected int _maxlength = 18;
  /**
   * Height applied to the delete, shuffle and digit buttons; chosen in getResource.
   */
  private int keyButtonHeight = 50;
  protected LinearLayout.LayoutParams layoutParams = null;
  /**
   * Ten decoded strings; makeDummyData picks from them at random, so its output length tracks the
   * digit count.
   */
  protected String[] dummy;
  private ViewGroup rootLayout;
  private ImageButton shuffleButton, deleteButton;
  private String encodedKey;
  /**
   * Sent as the deleting flag; remove sets it when masking is on, and every digit press clears it.
   */
  private boolean isMasked;
  private int mode;
  protected int layoutHeight;
  /**
   * When true, notifyListeners also fills plain normal data; only the three-argument constructor
   * reads it from the view TO.
   */
  protected boolean isPlainNormalData;
  /**
   * Delta table read by decodeString; each string is rebuilt from a run of consecutive entries.
   */
  private static final short[] encodedStrings = {53, 80, -55, 98, -1, -5, 84, -70, -9, -6, 7, 10, 68, -82, 13, -14, 4, -6, 3, 15,
      -2, 69, -26, 26, -52, -13, -6, 71, -26, 26, -69, 33, -29, -19, 19, 14, -18, 2, -18, 3, 13, 69, -26, 26, -1,
      -1, -1, -1, -1, -1, -1, -1, 9, 5, 15, -17, 17, -12, -6, 69, -70, 5, -1, 35, -20, -17, 11, -2, -5, 78, -26,
      26, -14, 17, -22, 22, -1, -10, 7, 8, -35, -3, -8, 15, -13, 36, -39, 8, 24, -31, 11, -3, 8, 7, -7, -15, 7,
      15, -12, 6, -20, 26, -15, -2, 17, -17, -2, 13, 8, 7, -15, -2, 17, -7, -15, 7, 15, -12, 6, -20, 26, -19, 13,
      -11, 4, 11, -2, -2, -5, -10, 3, 4, 11, -24, 38, -22, -17, 21, 24, -20, -13, 13, -6, 2, -13, 68, -57, 2, -15,
      44, -29, -4, 2, -1, -12, 76, -1, 9, 0, -26, 26, 3293, 1695, -19460, 15052, -4324, -28, -10700, 21518,
      -21518, 14491, 3936, 8, 7, -7, -15, 7, 15, -15, -2, 17, -21, 5, -1, -48, -37, 19, -10, 3, 6, -8, 6, -20, 89,
      -26, 26, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -15, -2, 17, -15, 9, -19, 4, -10, 36, -35, 9, 2, -2, -5, 13,
      -11, 33, -26, -20, 41, -17, -3, 68, -84, 2, -3, 16, 69, -30, 0, 0, 30, -1, -5, 84, -70, -9, -6, 7, 10, 68,
      -76, 11, -24, 10, -6, 1, 34, -29, 0, -5, 84, -26, 0, 26, 8, -25, 17, -7, 8, -1, -7, 7, -15, 15, 69, -75, 6,
      -20, 13, -11, 4, 11, -2, -2, 69, -75, 6, -20, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 8, 7,
      -15, -2, 17, -7, -15, 7, 15, -12, 6, -20, 26, -5, -1, -7, 7, -15, 15, 8, 7, -15, -2, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 30, -67, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 75, 8, -70, -3,
      -5, 13, -11, 76, -73, -5, -6, 25, -2, 61, -77, 12, -19, 2, 9, -15, 88, -9, -10, 36, -35, 9, 2, -2, -5, 13,
      -11, 33, -26, -20, 41, -17, -3, 68, -70, 5, -11, -7, 14, 69, -30, 0, 0, 30, -1, -5, 84, -70, -9, -6, 7, 10,
      68, -78, 8, -3, -3, -8, 15, -13, 19, -15, -7, 8, 14, -12, 6, -20, 26, -23, 13, 4, -18, 73, -74, 11, 1, 8, 7,
      -7, -15, 7, 15, -12, 6, -20, 26, -15, -2, 17, -5, -11, 1, 9, 8, -35, -3, -8, 15, -13, 36, -39, 8, 77, -82,
      13, -14, -2, 9, -8, 34, -19, -15, -1, 3, 4, 40, -35, -3, -8, 15, -13, -71, 2, -15, 34, -19, -14, 4, -6, 3,
      15, -2, 8, 7, -12, 6, -20, 26, -15, -2, -7, 8, 77, -67, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2,
      -14, 83, -69, -7, 8, 29, -17, -3, 34, -31, -2, -8, 4, -11, 3, -6, 7, 10, 68, -30, 30};
  /**
   * Combined by bitwise OR with constants to form decode seeds and offsets.
   */
  private static int seedOffset = 24;

  // Delta table used by the key button click handler.
  private static final short[] keyEncodedStrings = {59, -98, 20, 46, 19, -6, 71, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 30, -1, -1, -1, -1, -1, -1, -1, -1, 9, 72, -57, 2, -15, 32, -13, -6, 63, -1, -5, -70,
      5, 28, -33, 2, 9, -5, 7, 63, -1, -5, -57, 2, -15, 50, -55, 5, 15, -14, 75, -1, 9, -30,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 3293, 1695, -19460, 15052, -4324, -28, -10700, 21518,
      -21518, 14491, 3936, 1, 43, -41, 3, 6, -8, 40, -35, -3, -8, 15, -13, -10, 36, -35, 9, 2,
      -2, -5, 13, -11, 33, -26, -20, 41, -17, -3, 68, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30,
      -5, 10, -1, -19, 88, -30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, -3, -5, 10, 27, -37, 10, -1,
      -19};

  // Builds lastIndex + 1 characters, starting at 51096 - seed and subtracting table deltas.
  private static String decodeString(int lastIndex, int offset, int seed) {
    // index is advanced before each read, so the first delta used is encodedStrings[520 - offset];
    // with offset 259 that is entry 261, and later characters use 262, 263 and so on.
    int index = 519 - offset;
    int c = 51096 - seed;
    int pos = 0;
    // lastIndex now holds the string length, so it must be non-negative; a lastIndex of 0 yields
    // one character, 51096 - seed, and reads no delta.
    lastIndex++;
    char[] chars = new char[lastIndex];
    while (true) {
      int current = pos;
      pos++;
      chars[current] = (char) c;
      index++;
      if (pos == lastIndex) {
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
      }
      c -= encodedStrings[index];
    }
  }

  // Builds length + 7 characters, starting at 51096 - seed and subtracting table deltas.
  private static String decodeKeyString(int seed, int offset, int length) {
    // Reading starts at keyEncodedStrings[offset + 4]; with length 0 the result has 7 characters
    // and uses the six deltas at offset + 4 through offset + 9.
    length += 7;
    int c = 51096 - seed;
    offset += 4;
    int pos = -1;
    char[] chars = new char[length];
    length--;
    while (true) {
      pos++;
      chars[pos] = (char) c;
      // The loop stops right after writing the last character, so that character needs no further
      // delta.
      if (pos == length) {
        return new String(chars).intern();
      }
      short delta = keyEncodedStrings[offset];
      offset++;
      c -= delta;
    }
  }

  /**
   * Builds the dummy strings and the base64 key, then sizes eData and pData from the view TO's max
   * length; this constructor also copies the plain-normal-data flag after first setting it to
   * false.
   */
  public NFilterDynamicNumUtil(Context context, String defPackage, NFilterViewTO nFilterViewTO) {

    super(context, defPackage, nFilterViewTO);

    // Entries that share an offset read the same deltas, so they differ only by seed, which shifts
    // every character by the same amount.
    dummy = new String[] {
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51048),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51047),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51046),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51045),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51044),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51043),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x19c, 51042),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x188, 51041),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x188, 51040),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x188, seedOffset | 0xC747) };

    mode = 0;
    isMasked = false;
    isPlainNormalData = false;

    // Base64 of a decoded string's bytes; notifyListeners derives the same value again as
    // base64Key.
    encodedKey = NFilterUtils.getInstance().base64Encode(decodeString(
        encodedStrings[53], 259, 51018).getBytes());

    shuffleButton = null;
    deleteButton = null;

    // _maxlength must be set before the arrays are sized; a max length of 0 makes both arrays
    // empty, and every key press then returns at the _maxlength == _INDEX_eDATA check.
    _maxlength = nFilterViewTO.getMaxLength();
    // One button per slot 0 to 9; setKeyButtons looks each one up when it is first needed and
    // keeps it.
    keyButton = new NFilterButton[10];
    eData = new String[_maxlength];
    pData = new byte[_maxlength];
    isPlainNormalData = nFilterViewTO.isPlainNormalData();
  }

  /**
   * Same setup as the other constructor, except that isPlainNormalData is never read from the view
   * TO and stays false.
   */
  public NFilterDynamicNumUtil(Context context, NFilterViewTO nFilterViewTO) {

    super(context, nFilterViewTO);

    dummy = new String[] {
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51048),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51047),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51046),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51045),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51044),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51043),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x19c, 51042),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x188, 51041),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x188, 51040),
        decodeString(encodedStrings[158], encodedStrings[158] | 0x188, seedOffset | 0xC747) };

    mode = 0;
    isMasked = false;
    isPlainNormalData = false;

    encodedKey = NFilterUtils.getInstance().base64Encode(decodeString(
        encodedStrings[53], 259, 51018).getBytes());

    shuffleButton = null;
    deleteButton = null;

    _maxlength = nFilterViewTO.getMaxLength();
    keyButton = new NFilterButton[10];
    eData = new String[_maxlength];
    pData = new byte[_maxlength];
  }

  /**
   * Returns false, touching no view, if init_nsafer fails or the root view is null; otherwise it
   * installs every listener and ends with a fresh shuffle, which also clears any entered digits.
   */
  @Override
  public boolean getResource(DisplaySizeManager displaySizeManager) {

    if (!init_nsafer())
      return false;

    rootLayout = (ViewGroup) nFilterViewTO.getView();

    if (rootLayout == null) {
      NFilterLOG.i(this.getClass().getName() + decodeString(encodedStrings[66],
          -encodedStrings[86], seedOffset | 0xc760), decodeString(-encodedStrings[428],
          seedOffset | 0x102, 50986));
      return false;
    }

    // The root is pulled up by the full display height through a negative top margin; a height of
    // 800 gives topMargin -800.
    if (nFilterViewTO.isUsingRootLinearLayout()) {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();

      NFilterLOG.i(this.getClass().getName() + decodeString(encodedStrings[66],
          -encodedStrings[86], seedOffset | 0xc760), decodeString(-encodedStrings[36],
          -encodedStrings[36] | 0x1c0, 50984)
          + layoutParams.topMargin);
      NFilterLOG.i(this.getClass().getName() + decodeString(encodedStrings[66],
          -encodedStrings[86], seedOffset | 0xc760), decodeString(encodedStrings[31],
          392, 50996)
          + displaySizeManager.getHeight());
      layoutParams.topMargin = (-1 * displaySizeManager.getHeight());

      rootLayout.setLayoutParams(layoutParams);
    }

    // A non-clickable background also gets color 0, which is fully transparent.
    if (!backgroundClickable) {
      rootLayout.setClickable(backgroundClickable);
      rootLayout.setBackgroundColor(0);
    }

    // Only a background that is both clickable and set to close on tap hides the pad and reports
    // CLOSEFOCUS.
    if (backgroundClickable && BackgroundClickClose) {
      rootLayout.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          rootLayout.setVisibility(View.GONE);

          notifyListeners(NFilter.CLOSEFOCUS);
        }

      });
    }

    // A configured height of 0 means the display manager's default button height is used.
    keyButtonHeight = nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? displaySizeManager.getBtnHeight()
        : nFilterViewTO.getNumKeyPadButtonHeight();

    int btnWidth = displaySizeManager.getBtnWidth();
    int btnHeight = nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? funKeyTOPHeight(displaySizeManager, 5, 0)
        : nFilterViewTO.getNumKeyPadButtonHeight();

    // Integer division makes toolbar buttons half the width rounded up: width 75 becomes 75 - 37 =
    // 38. Height loses 10, which the toolbar height adds back below.
    btnWidth -= btnWidth / 2;
    btnHeight -= 10;

    ViewGroup toolbarLayout = (ViewGroup) rootLayout.findViewById(resources.getIdentifier(
        decodeString(encodedStrings[370], encodedStrings[370] | 0x150, 50986),
        decodeString(encodedStrings[252], encodedStrings[252] | 0x1d2, 50991), defPackage));

    if (!viewTopLayoutable) {
      toolbarLayout.setVisibility(View.GONE);
    } else {

      ImageButton button;

      // A custom toolbar keeps its own height, and setButtonSize also leaves its buttons alone.
      if (!nFilterViewTO.isCustomTopToolbar()) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
        layoutParams.height =
            nFilterViewTO.getTopToolbarHeight() == 0 ? btnHeight + 10 : nFilterViewTO
                .getTopToolbarHeight();
        toolbarLayout.setLayoutParams(layoutParams);
      }

      // Previous button: a tap reports PREFOCUS without changing the entered digits.
      button = (ImageButton) rootLayout.findViewById(resources.getIdentifier(
          decodeString(encodedStrings[232], 428, 50986),
          decodeString(encodedStrings[252], encodedStrings[252] | 0x1d2, 50991), defPackage));
      button.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          notifyListeners(NFilter.PREFOCUS);
        }
      });
      // A custom layout string must split into at least two integer parts: the first is the width
      // and the second the height.
      if (nFilterViewTO.getPreButtonLayout() == null) {
        setButtonSize(button, btnWidth, btnHeight);
      } else {
        String[] dimensions = nFilterViewTO.getPreButtonLayout().split(
            decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51052));
        setButtonSize(button, Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]));
      }

      // Next button: a tap reports NEXTFOCUS.
      button = (ImageButton) rootLayout.findViewById(resources.getIdentifier(
          decodeString(encodedStrings[56], 324, 50986),
          decodeString(encodedStrings[252], encodedStrings[252] | 0x1d2, 50991), defPackage));
      button.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          notifyListeners(NFilter.NEXTFOCUS);
        }
      });
      if (nFilterViewTO.getNextButtonLayout() == null) {
        setButtonSize(button, btnWidth, btnHeight);
      } else {
        String[] dimensions = nFilterViewTO.getNextButtonLayout().split(
            decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51052));
        setButtonSize(button, Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]));
      }

      // Done button: a tap reports DONEFOCUS.
      button = (ImageButton) rootLayout.findViewById(resources.getIdentifier(
          decodeString(encodedStrings[56], encodedStrings[6], 50986),
          decodeString(encodedStrings[252], encodedStrings[252] | 0x1d2, 50991), defPackage));
      button.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          notifyListeners(NFilter.DONEFOCUS);
        }
      });
      if (nFilterViewTO.getDoneButtonLayout() == null) {
        setButtonSize(button, btnWidth, btnHeight);
      } else {
        String[] dimensions = nFilterViewTO.getDoneButtonLayout().split(
            decodeString(encodedStrings[158], encodedStrings[158] | 0x1ac, 51052));
        setButtonSize(button, Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]));
      }

    }

    // The delete button is bound whether or not the toolbar is shown.
    deleteButton =
        (ImageButton) rootLayout.findViewById(resources.getIdentifier(
            decodeString(encodedStrings[34], seedOffset | 0x00c5, 50986),
            decodeString(encodedStrings[252], encodedStrings[252] | 0x1d2, 50991), defPackage));

    deleteButton.setContentDescription(decodeString(encodedStrings[52], seedOffset | 0xE6,
        50996));

    layoutParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
    layoutParams.height = keyButtonHeight;
    deleteButton.setLayoutParams(layoutParams);

    deleteButton.setOnClickListener(new View.OnClickListener() {

      public final void onClick(View v) {
        remove();
      }
    });
    // A long press clears any pending message 0 before posting one, so at most one is queued at a
    // time.
    deleteButton.setOnLongClickListener(new View.OnLongClickListener() {

      public final boolean onLongClick(View v) {

        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);

        return true;
      }
    });
    // Releasing or cancelling the touch removes the pending message 0. Returning false lets the
    // click and long-click listeners still receive the event.
    deleteButton.setOnTouchListener(new View.OnTouchListener() {

      public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            mHandler.removeMessages(0);
            break;

          case MotionEvent.ACTION_DOWN:
          default:
            break;
        }
        return false;
      }

    });

    shuffleButton =
        (ImageButton) rootLayout.findViewById(resources.getIdentifier(
            decodeString(-encodedStrings[64], -encodedStrings[64] | 0x188, 50986),
            decodeString(encodedStrings[252], encodedStrings[252] | 0x1d2, 50991), defPackage));

    shuffleButton.setContentDescription(decodeString(encodedStrings[11], 245,
        50982));

    layoutParams = (LinearLayout.LayoutParams) shuffleButton.getLayoutParams();
    layoutParams.height = keyButtonHeight;
    shuffleButton.setLayoutParams(layoutParams);

    // A reshuffle goes through setKeyButtons, which also discards the digits entered so far.
    shuffleButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View v) {
        setKeyButtons(finishOrNotify());
      }
    });

    // First layout; listeners are notified with focus 0 and an empty entry.
    setKeyButtons(finishOrNotify());

    return true;
  }

  /**
   * Binds everything again, including new listeners and a new permutation, so a rotation discards
   * entered digits.
   */
  @Override
  public void configurationChanged(DisplaySizeManager displaySizeManager) {
    getResource(displaySizeManager);
  }

  /**
   * Assumes the button sits in a RelativeLayout; it does nothing for a custom toolbar.
   */
  private void setButtonSize(ImageButton button, int width, int height) {

    if (nFilterViewTO.isCustomTopToolbar()) {
      return;
    }

    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) button.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    button.setLayoutParams(layoutParams);
  }

  /**
   * Drops the last digit, rebuilds the click data from the remaining pad strings, calls
   * nFilterIp.remove, then notifies with focus 0; with no digits entered it returns before
   * changing anything.
   */
  @Override
  protected void remove() {

    if ((_INDEX_eDATA - 1) == -1)
      return;

    eData[_INDEX_eDATA - 1] = null;
    pData[_INDEX_eDATA - 1] = -1;

    if (_INDEX_eDATA > 0) {
      _INDEX_eDATA -= 1;
    }

    // A nonzero masking setting marks the next notification as deleting; the next digit press
    // clears the flag.
    if (nFilterViewTO.getMasking() != 0) {
      isMasked = true;
    }

    // The token is the remaining pad strings joined in entry order, becoming the new click data.
    String token = "";

    for (int i = 0; i < _INDEX_eDATA; i++) {
      if (!eData[i].equals(null)) {
        token += eData[i];
      } else {
        NFilterLOG.i(decodeString(encodedStrings[99], encodedStrings[149] + 1, 50986),
            decodeString(encodedStrings[66], 359, encodedStrings[158]));
      }
    }

    nFilterIp.remove();
    nFilterViewTO.setClickData(token.getBytes());

    // Listeners get data for the remaining digits, or empty fields once none are left.
    notifyListeners(0L);
  }

  /**
   * keyOrder holds the permutation from finishOrNotify. A null keyOrder leaves the buttons and the
   * entry unchanged.
   */
  private void setKeyButtons(int[] keyOrder) {
    // 재배열된 글자 표기.
    if (keyOrder != null) {
      NFilterLOG.i(decodeString(encodedStrings[35], 235, 50997),
          decodeString(-encodedStrings[2], 198, seedOffset | 0xc742));

      // Drawable names are this prefix followed by the digit, plus the custom pad suffix when one
      // is set on the original pad.
      String keyImagePrefix = decodeString(encodedStrings[16], 202, 50986);
      int resId = 0;

      // Slot i uses the button whose id name ends in i + 1, so slots 0 to 9 map to ids 1 to 10.
      for (int i = 0; i < 10; i++) {
        int key;

        // The original pad keeps the fixed order 1 to 9 then 0, and keyOrder only affects tags
        // and logs.
        if (isOriginalKeyPad) {
          if (i == 9) {
            key = 0;
          } else {
            key = i + 1;
          }

          if (nFilterViewTO.getNumPadSrc() != null) {
            resId =
                resources.getIdentifier(keyImagePrefix + key + nFilterViewTO.getNumPadSrc(),
                    decodeString(encodedStrings[10], 448, 50996),
                    defPackage);
          } else {
            resId =
                resources.getIdentifier(
                    keyImagePrefix + key,
                    decodeString(encodedStrings[10], 448, 50996),
                    defPackage);
          }
        } else {
          // On the shuffled pad, slot i shows digit keyOrder[i]; keyOrder[0] = 7 puts the image
          // for 7 on the first button.
          key = keyOrder[i];
          resId =
              resources.getIdentifier(
                  keyImagePrefix + key,
                  decodeString(encodedStrings[10], 448, 50996),
                  defPackage);
        }

        // getIdentifier returns 0 when no drawable exists; that slot is then only logged and gets
        // no listener.
        if (resId > 0) {
          // A button is looked up only once and kept in keyButton across later shuffles.
          if (keyButton[i] == null) {
            int keyButtonId =
                resources
                    .getIdentifier(
                        decodeString(encodedStrings[79], -encodedStrings[166], 50986)
                            + (i + 1),
                        decodeString(encodedStrings[252], encodedStrings[252] | 0x1d2, 50991),
                        defPackage);

            keyButton[i] = (NFilterButton) rootLayout.findViewById(keyButtonId);
          }

          if (keyButton[i] == null) {
            NFilterLOG.i(decodeString(encodedStrings[35], 235, 50997),
                decodeString(encodedStrings[31], encodedStrings[31] | 0x54, 50986));
          }

          layoutParams = (LinearLayout.LayoutParams) keyButton[i].getLayoutParams();

          layoutParams.height = keyButtonHeight;
          keyButton[i].setLayoutParams(layoutParams);

          if (isOriginalKeyPad) {
            // In the original pad the tag is the digit. Otherwise it is the slot index, and
            // keyOrder[slot] is the digit shown.
            keyButton[i].setTag(key);
            NFilterLOG.i(decodeString(encodedStrings[35], 235, 50997),
                decodeString(encodedStrings[366], 307, 50991) + keyOrder[i]);
          } else {
            keyButton[i].setTag(i);
            NFilterLOG.i(decodeString(encodedStrings[35], 235, 50997),
                decodeString(encodedStrings[23], 143, 50991) + i);
          }

          // The content description is the digit shown, not the tag.
          keyButton[i].setContentDescription("" + key);
          // The listener captures this call's keyOrder, so each reshuffle installs new listeners
          // with the new order.
          keyButton[i].setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {

              isMasked = false;

              // When the entry is full, a press is ignored and nothing is sent.
              if (_maxlength == _INDEX_eDATA)
                return;

              // Two random bytes give an unsigned seed and slot, each 0 to 255; slot must fall
              // inside the array that GenRandFromSeed returns.
              byte[] padBytes = nFilterIp.GenPadString(1, 10);

              int seed = padBytes[0] & 0xff;
              int slot = padBytes[1] & 0xff;

              // seed generates the pad values. Position slot is then overwritten with the pressed
              // key's code.
              int[] pattern = nFilterIp.GenRandFromSeed(seed);

              if (isOriginalKeyPad) {

                Integer tag = (Integer) v.getTag();

                int order[] = keyOrder;

                int idx = -1;

                NFilterLOG.i(
                    decodeKeyString(50994, 136, keyEncodedStrings[30]),
                    decodeKeyString(50980, keyEncodedStrings[8], keyEncodedStrings[27]));

                // In the original pad, the code is the digit's position in keyOrder. It stays -1
                // if the digit is absent.
                for (int i = 0; i < order.length; i++) {
                  // With keyOrder {3, 9, ...}, pressing 9 gives idx 1.
                  if (tag.intValue() == order[i]) {
                    idx = i;
                    break;
                  }
                }

                NFilterLOG.i(
                    decodeKeyString(50994, 136, keyEncodedStrings[30]),
                    decodeKeyString(50991, 119, -keyEncodedStrings[103]));

                pattern[slot] = idx;

                NFilterLOG.i(
                    decodeKeyString(50985, 79, keyEncodedStrings[8]),
                    decodeKeyString(50991, 91, 22)
                        + isOriginalKeyPad);
                NFilterLOG.i(
                    decodeKeyString(50985, 79, keyEncodedStrings[8]),
                    decodeKeyString(50980, keyEncodedStrings[8], keyEncodedStrings[27]));
                NFilterLOG.i(
                    decodeKeyString(50985, 79, keyEncodedStrings[8]),
                    decodeKeyString(50978, 24, 38));
              } else {
                // On the shuffled pad, the code written is the slot index held in the tag.
                pattern[slot] = (Integer) v.getTag();
              }

              // Every value is appended in decimal, so {4, 0, 7} gives "407"; values of -1 or
              // above 9 lengthen the string.
              String padString = "";
              for (int i = 0; i < pattern.length; i++) {
                padString += pattern[i];
              }

              // 결과 조합
              if (isOriginalKeyPad) {
                // Both branches encrypt the digit actually shown: the tag on the original pad,
                // keyOrder[tag] on the shuffled one. Only the first byte of the result is kept.
                pData[_INDEX_eDATA] =
                    NFilterUtils.getInstance().encrypt(
                        decodeKeyString(51047, keyEncodedStrings[55], keyEncodedStrings[86]),
                        v.getTag().toString().getBytes())[0];
              } else {
                pData[_INDEX_eDATA] =
                    NFilterUtils.getInstance().encrypt(
                        decodeKeyString(51047, keyEncodedStrings[55], keyEncodedStrings[86]),
                        ("" + keyOrder[((Integer) v.getTag()).intValue()]).getBytes())[0];
              }

              // The pad string is stored in the same slot as the byte, and only then is the index
              // advanced.
              eData[_INDEX_eDATA] = padString;
              _INDEX_eDATA += 1;

              // The token joins every pad string entered so far and becomes the click data that
              // notifyListeners encrypts.
              String token = "";

              for (int cnt = 0; cnt < _INDEX_eDATA; cnt++) {
                if (!eData[cnt].equals(null)) {
                  token += eData[cnt];
                } else {
                  NFilterLOG.i(
                      decodeKeyString(50986, 85, keyEncodedStrings[8]),
                      decodeKeyString(keyEncodedStrings[8], keyEncodedStrings[110],
                          keyEncodedStrings[39]));
                }
              }

              nFilterViewTO.setClickData(token.getBytes());

              notifyListeners(0L);
            }
          });

          // Failures while setting images are logged with the slot index; the click listener is
          // already installed by then.
          try {
            keyButton[i].setImageDrawable(resources.getDrawable(resId));

            if (nFilterViewTO.getNumPadBackground() != null) {
              NFilterLOG
                  .i(decodeString(encodedStrings[14], seedOffset | 0x01A1, 51018),
                      decodeString(-encodedStrings[36], encodedStrings[158],
                          encodedStrings[158] | 0xc72a) + nFilterViewTO.getNumPadBackground());

              // The background is looked up by resource name; an id of 0 (not found) leaves the
              // current background.
              int numPadBackgroundId =
                  resources
                      .getIdentifier(
                          nFilterViewTO.getNumPadBackground(),
                          decodeString(encodedStrings[10], 448,
                              50996), defPackage);

              if (numPadBackgroundId != 0)
                keyButton[i].setBackgroundResource(numPadBackgroundId);
            }
          } catch (Exception e) {
            Log.i(decodeString(encodedStrings[99], encodedStrings[149] + 1, 50986),
                decodeString(-encodedStrings[64], -encodedStrings[64], 50986) + e);
            NFilterLOG.i(decodeString(encodedStrings[35], 235, 50997),
                decodeString(-encodedStrings[64], 516, 50986) + i);
          }
        } else {
          // No drawable for this digit: the name that was tried is logged, and the button is left
          // unconfigured.
          NFilterLOG
              .i(decodeString(encodedStrings[35], 235, 50997),
                  decodeString(-encodedStrings[64], 516, 50986)
                      + keyImagePrefix + key);
        }
      }

      // 엔터티 초기화
      for (int i = 0; i < _INDEX_eDATA; i++) {
        // Every used slot is cleared and the index reset, so a new layout never keeps codes made
        // for the old one.
        eData[i] = null;
        pData[i] = -1;
      }

      _INDEX_eDATA = 0;

      // Focus 0 with no digits sends empty fields, so listeners drop any earlier value.
      notifyListeners(0L);
    }
  }

  /**
   * Replaces the arrays without notifying anyone; new slots default to null and 0 rather than the
   * -1 that remove and setKeyButtons write.
   */
  @Override
  public void resetData() {

    eData = new String[_maxlength];
    pData = new byte[_maxlength];
    _INDEX_eDATA = 0;
  }

  /**
   * Every button, including all ten digit buttons, must already be bound by getResource before
   * this is called.
   */
  @Override
  protected void reset() {
    shuffleButton.setImageDrawable(null);
    shuffleButton.setBackgroundDrawable(null);
    deleteButton.setImageDrawable(null);
    deleteButton.setBackgroundDrawable(null);

    for (int i = 0, k = keyButton.length; i < k; i++) {
      keyButton[i].setImageDrawable(null);
      keyButton[i].setBackgroundDrawable(null);
    }
  }

  /**
   * Each listener gets its own NFilterTO. With digits and focus 0 all data fields are filled; with
   * digits and any other focus only the field name, pad type and focus are set; with no digits the
   * data fields are set empty.
   */
  private void notifyListeners(long focus) {
    NFilterTO nFilterTO;
    NFilterOnClickListener listener;

    for (int i = 0, k = listeners.size(); i < k; i++) {
      listener = listeners.elementAt(i);

      nFilterTO = new NFilterTO();
      nFilterTO.setFieldName(nFilterViewTO.getFieldName());
      nFilterTO.setKeyPadType(NFilter.KEYPADNUM);
      nFilterTO.setFocus(focus);

      if (_INDEX_eDATA > 0) {
        if (focus == 0L) {
          // Only the entered part of pData is copied; with _INDEX_eDATA 3 that is pData[0] to
          // pData[2].
          byte[] digitBytes = new byte[_INDEX_eDATA];

          for (int j = 0; j < _INDEX_eDATA; j++) {
            digitBytes[j] = pData[j];
          }

          // The digit bytes are decrypted with the decoded key, then re-encrypted and
          // base64-encoded with the same key.
          String base64EncodedDecrypt =
              NFilterUtils.getInstance().encryptBase64(
                  decodeString(encodedStrings[52], seedOffset | 0x01C4, 51047),
                  NFilterUtils.getInstance().decrypt(
                      decodeString(encodedStrings[52], seedOffset | 0x01C4, 51047), digitBytes));
          nFilterTO.setPlainData(base64EncodedDecrypt);
          nFilterTO.setPlainLength(_INDEX_eDATA);

          if (isPlainNormalData) {
            nFilterTO.setPlainNormalData(base64EncodedDecrypt);
          }

          nFilterTO.setDeleting(isMasked);

          // The encrypted value is the joined pad strings, not the digit bytes.
          String encData = nFilterIp.encrypt(nFilterViewTO.getClickData());

          String base64Key =
              NFilterUtils.getInstance().base64Encode(
                  decodeString(encodedStrings[53], 259, 51018).getBytes());

          // The sent value is the public key followed by the encrypted data; without no-padding,
          // base64Key is placed between them.
          if (nFilterViewTO.isNoPadding()) {
            nFilterTO.setEncData(nFilterIp.GetPublicKey() + encData);
          } else {
            nFilterTO.setEncData(nFilterIp.GetPublicKey() + base64Key + encData);
          }

          // One dummy string is added per entered digit.
          nFilterTO.setDummyData(makeDummyData(_INDEX_eDATA));
        }
      } else {
        nFilterTO.setPlainData(null);
        nFilterTO.setEncData("");
        nFilterTO.setDummyData("");
        nFilterTO.setPlainLength(0);
      }

      listener.onNFilterClick(nFilterTO);
    }
  }

  // 초기 키 배열 설정
  private int[] finishOrNotify() {
    // Ten codes, each read from one permutation byte as 0 to 255. If GenPermutation returns null,
    // nFilterIp is recreated up to five times, and the replacement is kept. If all five attempts
    // fail, every entry stays 0.
    int[] keyOrder = new int[10];

    // 난수 추출
    byte[] permutation = nFilterIp.GenPermutation(10);

    if (permutation == null) {
      for (int i = 0; i < 5; i++) {
        nFilterIp = new NFilterIP(activity);

        permutation = nFilterIp.GenPermutation(10);

        if (permutation != null) {

          for (int j = 0; j < permutation.length; j++) {
            // & 0xff reads the byte as unsigned, so a byte of -1 becomes 255.
            keyOrder[j] = permutation[j] & 0xff;
          }
          return keyOrder;
        }
      }
    } else {
      for (int i = 0; i < permutation.length; i++) {
        keyOrder[i] = permutation[i] & 0xff;
      }
    }

    return keyOrder;
  }

  /**
   * Picks count entries at random with replacement and joins them; a count of 0 returns an empty
   * string.
   */
  private String makeDummyData(int count) {

    String data = "";

    for (int i = 0; i < count; i++) {
      // Math.random() is below 1.0, so the index runs from 0 to dummy.length - 1.
      int index = (int) (Math.random() * dummy.length);
      if (data.equals("")) {
        data = dummy[index];
      } else {
        data += dummy[index];
      }
    }
    return data;
  }
}
