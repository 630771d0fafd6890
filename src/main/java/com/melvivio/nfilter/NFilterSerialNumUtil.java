/*
 * Runs an on-screen numeric keypad with twelve slots for serial-number entry and reports each
 * change to registered NFilterOnClickListener objects as NFilterTO values. getResource must run
 * first: it checks init_nsafer, finds the views, sizes the delete, shuffle and done buttons, lays
 * out the top toolbar, then passes a layout from finishOrNotify to setupKeyButtons. Key presses,
 * remove and shuffle all change the shared eData, pData and _INDEX_eDATA state and then call
 * notifyClickListeners, which rebuilds the outgoing data from that state. Resource names, log
 * texts and keys come from decodeString over encodedTable, so the table and every argument passed
 * to it must change together.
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
import com.melvivio.nfilter.util.NFAESEncryptor;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

public class NFilterSerialNumUtil extends NFilterNumUtil
{
  private final int digitCount = 10;
  private final int keyCount3 = 12;
  private int buttonHeight3;
  private int buttonWidth;
  private LinearLayout rootLayout;
  /**
   * encodedTable is static, so it is already filled when this instance initializer runs, even
   * though it is declared below. The value is computed once per instance and placed between the
   * public key and the encrypted click data when padding is on.
   */
  private String hashSeparator = NFilterUtils.base64Encode(decodeString(46, 301, encodedTable[12]).getBytes());
  /**
   * Copied from the view settings in both constructors; notifyClickListeners only fills
   * setPlainData when it is true.
   */
  private boolean plainDataEnabled2 = false;
  private ImageButton shuffleButton = null;
  private ImageButton deleteButton2 = null;
  private ImageButton doneButton3 = null;
  /**
   * Set by remove when masking is non-zero and cleared by every accepted key press; it is reported
   * through setDeleting.
   */
  private boolean deleting2 = false;
  /**
   * Delta table read by decodeString, which starts at index 554 - offset. Single entries are also
   * passed directly as decodeString arguments, so changing any entry changes every string built
   * across it.
   */
  private static final short[] encodedTable = { 56, 123, 9, -8, 13, -14, 4, -6, 3, 15, -2, 28, 5, 36, -26, 0, 2, -15, 34, -19,
      -14, 4, -6, 3, 15, -2, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 14, -13, 9, 8, -11, 13, -15, 9, -19, 4,
      -1, -5, 84, -70, -9, -6, 7, 10, 68, -82, 13, -14, 4, -6, 3, 15, -2, 69, -26, 26, -52, -13, -6, 71, -26, 26,
      -69, 33, -29, -19, 19, 14, -18, 2, -18, 3, 13, 69, -26, 26, 8, 7, -15, -7, 8, 14, -20, 14, -13, 9, 8, -11,
      13, -23, 13, 4, -18, -1, -1, -1, -1, -1, -1, -1, -1, 9, 8, 7, -7, -15, 7, 15, -20, 14, -13, 9, 8, -11, 13,
      -19, 13, -11, 4, 11, -2, -2, -1903, 5, 1, -2, -8, 4, -11, 3, -6, 7, 10, 33, -41, 3, 6, -8, 10, -1, -10, 7,
      69, -26, 0, 8, 7, -7, -15, 7, 15, -3, -13, -5, 0, 5, 2, 14, -20, 14, -13, 9, 8, -11, 13, -5, -11, 1, 9, -14,
      17, -22, 22, -1, -10, 7, 8, -35, -3, -8, 15, -13, 36, -39, 8, 24, -31, 11, -3, 14, -15, 32, -13, -6, 71,
      -73, -10, 83, 8, 7, -12, 6, -20, 26, -20, 14, -13, 9, 8, -11, 3293, 1695, -19460, 15052, -4324, -28, -10700,
      21518, -21518, 14491, 3936, -2, -17, 11, -13, 13, -11, -5, -48, -37, 19, -10, 3, 6, -8, 6, -20, 89, -26, 26,
      2940, -2500, 8, -25, 17, -7, 8, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2, -14, 8, 7, -7, -15, 7, 15,
      -12, 6, -20, 26, -20, 14, -13, 9, 8, -11, 13, -17, -2, 13, -6, -8, -3, -4, -5, -5, 7, -6, -7, 9, 19, -19,
      -14, 4, -6, 3, 15, -2, -14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, -67, -5, 7, -13, 7, 2,
      19, -19, -14, 4, -6, 3, 15, -2, -14, 75, 8, -70, -3, -5, 13, -11, 76, -73, -5, -6, 25, -2, 61, -77, 12, -19,
      2, 9, -15, 88, -9, -9, -6, 7, 10, 68, -82, 13, -14, 4, -6, 3, 15, -2, 69, -26, 26, 1, 14, 25, -11, -1, -5,
      84, -70, -9, -6, 7, 10, 68, -78, 8, -3, -3, -8, 15, -13, 19, -15, -7, 8, 14, -12, 6, -20, 26, -23, 13, 4,
      -18, 73, -74, 11, 1, 8, -35, -3, -8, 15, -13, 36, -39, 8, 77, -82, 13, -14, -2, 9, -8, 34, -19, -15, -1, 3,
      4, -9, 3, -4, 2, -1, -12, 21, -12, 6, -20, 55, -51, 1, 0, 5, 1, 78, -29, -1, 30, 3805, 40, -35, -3, -8, 15,
      -13, 8, 7, -7, -15, 7, 15, -20, 14, -13, 9, 8, -11, 13, -21, 5, -1, 8, 7, -7, -15, 7, 15, -20, 14, -13, 9,
      8, -11, 13, -5, -1, -7, 7, -15, 15, -7, 8, 77, -67, -5, 7, -13, 7, 2, 19, -19, -14, 4, -6, 3, 15, -2, -14,
      83, -69, -3, 0, 16, -27, 0, 3, -8, 11, -7, 8, 7, -20, 14, -13, 9, 8, -11, 13, -15, -7, 8, 13, -14, 4, -6, 3,
      15, -2, 69, -26, 26, 8, 7, -7, -15, 7, 15, -12, 6, -20, 26, -20, 14, -13, 9, 8, -11, 13, -5, -11, 1, 9 };
  /**
   * Used only through bitwise combinations that form decodeString arguments.
   */
  private static int magicSeed = 233;

  public NFilterSerialNumUtil(Context context, NFilterViewTO viewTO)
  {
    super(context, viewTO);
    // Twelve buttons, one per slot returned by finishOrNotify; setupKeyButtons indexes slots 0 to
    // 11.
    this.keyButton = new ImageButton[12];
    this.plainDataEnabled2 = viewTO.isPlainData();
  }

  /**
   * Same setup as the other constructor, but also passes defPackage to the superclass;
   * getIdentifier lookups here use this.defPackage.
   */
  public NFilterSerialNumUtil(Context context, String defPackage, NFilterViewTO viewTO)
  {
    super(context, defPackage, viewTO);
    this.keyButton = new ImageButton[12];
    this.plainDataEnabled2 = viewTO.isPlainData();
  }

  // Builds the 12-key layout: digits in order, with blank keys (10) at the generated gap positions.
  private int[] finishOrNotify()
  {
    int[] layout = new int[12];
    // Bytes are masked to 0..255 so that positions are never negative.
    byte[] gapBytes = this.nFilterIp.GenKeyGapString(1, 11);
    int[] gaps = new int[gapBytes.length];
    for (int j = 0; j < gapBytes.length; j++)
      gaps[j] = (0xFF & gapBytes[j]);
    // The loop compares n only with gaps[gapIndex], so the gaps must be ascending to be reached in
    // order. The layout needs two distinct gaps in 0..11: with fewer, more than ten digits are
    // read and digits[digitIndex] goes past index 9.
    Arrays.sort(gaps);
    int gapIndex = 0;
    int digitIndex = 0;
    int[] digits = new int[10];
    digits[0] = 1;
    digits[1] = 2;
    digits[2] = 3;
    digits[3] = 4;
    digits[4] = 5;
    digits[5] = 6;
    digits[6] = 7;
    digits[7] = 8;
    digits[8] = 9;
    // The 12 slots hold only 10 digits, so two gap positions are needed to fill the layout
    // exactly. For example, gaps {7, 2} sort to {2, 7} and give 1,2,10,3,4,5,6,10,7,8,9,0. The
    // last digit is 0 because digits[9] is never assigned.
    for (int n = 0; n < 12; n++)
      if (n == gaps[gapIndex])
      {
        layout[n] = 10;
        gapIndex++;
        // After the last gap, gapIndex wraps to the smallest gap. That gap is already behind n, so
        // no further blanks are placed.
        if (gapIndex == gaps.length)
          gapIndex = 0;
      }
      else
      {
        layout[n] = digits[digitIndex];
        digitIndex++;
      }
    return layout;
  }

  /**
   * Sizes and wires the top toolbar's previous, next and done buttons. It is called from
   * getResource and again from configurationChanged.
   */
  private void layoutControls(DisplaySizeManager displaySizeManager)
  {
    int keyWidth = displaySizeManager.getBtnWidth();
    // A button height of 0 in the view settings means the display default is used; getResource
    // applies the same rule.
    this.buttonHeight3 = this.nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? displaySizeManager.getBtnHeight() : this.nFilterViewTO.getNumKeyPadButtonHeight();
    // Toolbar buttons are half a key wide and four fifths of a key high. With a 100 px key height,
    // toolbarButtonHeight is 80 and the default toolbar height is 90.
    int toolbarButtonWidth = keyWidth / 2;
    int toolbarButtonHeight = this.buttonHeight3 - this.buttonHeight3 / 5;
    RelativeLayout topLayout = (RelativeLayout)this.activity.findViewById(this.resources.getIdentifier(decodeString(encodedTable[457], 86, encodedTable[525]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage));
    // Returning here leaves the toolbar buttons with no listeners and no sizes.
    if (!this.viewTopLayoutable)
    {
      topLayout.setVisibility(View.GONE);
      return;
    }
    // A custom toolbar keeps its own height; setButtonSize skips custom toolbars as well.
    if (!this.nFilterViewTO.isCustomTopToolbar())
    {
      LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams)topLayout.getLayoutParams();
      topParams.height = this.nFilterViewTO.getTopToolbarHeight() == 0 ? toolbarButtonHeight + 10 : this.nFilterViewTO.getTopToolbarHeight();
      topLayout.setLayoutParams(topParams);
    }
    ImageButton preBtn = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(encodedTable[457], 282, -encodedTable[34]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage));
    preBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        NFilterSerialNumUtil.this.notifyClickListeners(NFilter.PREFOCUS);
      }
    });
    // A custom layout string is split into width and height. It must have at least two integer
    // parts, or indexing or parseInt throws.
    if (this.nFilterViewTO.getPreButtonLayout() == null)
    {
      setButtonSize(preBtn, toolbarButtonWidth, toolbarButtonHeight);
    }
    else
    {
      String[] preLayout = this.nFilterViewTO.getPreButtonLayout().split(decodeString(encodedTable[359], 354, encodedTable[15]));
      setButtonSize(preBtn, Integer.parseInt(preLayout[0]), Integer.parseInt(preLayout[1]));
    }
    ImageButton nextBtn = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(encodedTable[457], 528, encodedTable[447]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage));
    nextBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        NFilterSerialNumUtil.this.notifyClickListeners(NFilter.NEXTFOCUS);
      }
    });
    if (this.nFilterViewTO.getNextButtonLayout() == null)
    {
      setButtonSize(nextBtn, toolbarButtonWidth, toolbarButtonHeight);
    }
    else
    {
      String[] nextLayout = this.nFilterViewTO.getNextButtonLayout().split(decodeString(encodedTable[359], 354, encodedTable[15]));
      setButtonSize(nextBtn, Integer.parseInt(nextLayout[0]), Integer.parseInt(nextLayout[1]));
    }
    // This done button sends the same DONEFOCUS as the keypad's own done button in getResource.
    ImageButton doneBtn = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(encodedTable[457], encodedTable[15], encodedTable[447]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage));
    doneBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        NFilterSerialNumUtil.this.notifyClickListeners(NFilter.DONEFOCUS);
      }
    });
    if (this.nFilterViewTO.getDoneButtonLayout() == null)
    {
      setButtonSize(doneBtn, toolbarButtonWidth, toolbarButtonHeight);
      // The early return keeps the custom-layout branch below from resizing the button again.
      return;
    }
    String[] doneLayout = this.nFilterViewTO.getDoneButtonLayout().split(decodeString(encodedTable[359], 354, encodedTable[15]));
    setButtonSize(doneBtn, Integer.parseInt(doneLayout[0]), Integer.parseInt(doneLayout[1]));
  }

  private String permuteString(String source, int count)
  {
    // The result has count chars taken at the first count positions of a fresh permutation
    // of _maxlength. source must be long enough for every index used.
    char[] result = new char[count];
    int[] positions = NFilterUtils.getInstance().permutation(this._maxlength);
    for (int i = 0; i < count; i++)
      result[i] = source.charAt(positions[i]);
    return new String(result);
  }

  /**
   * Has no effect for a custom top toolbar. The button's layout params must be
   * RelativeLayout.LayoutParams, or the cast fails.
   */
  private void setButtonSize(ImageButton button, int width, int height)
  {
    if (this.nFilterViewTO.isCustomTopToolbar())
      return;
    RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams)button.getLayoutParams();
    buttonParams.width = width;
    buttonParams.height = height;
    button.setLayoutParams(buttonParams);
  }

  /**
   * Binds the twelve key buttons to a slot layout and clears all entries. Every call also draws a
   * new value permutation, so a shuffle changes both where keys are and how presses are recorded.
   */
  private void setupKeyButtons(final int[] keyLayout)
  {
    // A null layout leaves buttons and entries untouched.
    if (keyLayout != null)
    {
      byte[] permutation = this.nFilterIp.GenPermutation(10);
      final int[] permInts = new int[10];
      // When every one of the five retries returns null, permInts stays all zeros. Key value 0
      // then matches at index 0, and every other key records -1.
      if (permutation == null)
      {
        // Retry with a fresh NFilterIP until a permutation is produced.
        for (int j = 0; j < 5; j++)
        {
          // The replacement object is kept for later key presses, remove and notifyClickListeners.
          this.nFilterIp = new NFilterIP(this.activity);
          byte[] retryPermutation = this.nFilterIp.GenPermutation(10);
          if (retryPermutation != null)
          {
            for (int k = 0; k < retryPermutation.length; k++)
              permInts[k] = (0xFF & retryPermutation[k]);
            break;
          }
        }
      }
      else
      {
        for (int i = 0; i < permutation.length; i++)
          permInts[i] = (0xFF & permutation[i]);
      }
      NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(encodedTable[328], 243, encodedTable[451]));
      // Each drawable name is this prefix plus the slot value, so values 0 to 9 and the blank
      // value 10 each need their own resource name.
      String keyImagePrefix = decodeString(encodedTable[457], encodedTable[183], encodedTable[359]);
      for (int i = 0; i < 12; i++)
      {
        int drawableId = this.resources.getIdentifier(keyImagePrefix + keyLayout[i], decodeString(encodedTable[55], encodedTable[55] | 0x132, encodedTable[27]), this.defPackage);
        NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(-encodedTable[56], encodedTable[54], encodedTable[54]) + keyImagePrefix + keyLayout[i]);
        // getIdentifier returns 0 when no resource matches, so a slot whose value has no drawable
        // becomes a hidden, disabled key.
        if (drawableId <= 0)
        {
          // Button ids are a decoded prefix plus the 1-based slot number, so slot 0 maps to the id
          // ending in 1.
          int keyButtonId = this.resources.getIdentifier(decodeString(encodedTable[457], 345, encodedTable[359]) + (i + 1), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
          this.keyButton[i] = ((ImageButton)this.activity.findViewById(keyButtonId));
          // INVISIBLE keeps the button's space, so the grid keeps its shape around the gap.
          this.keyButton[i].setVisibility(View.INVISIBLE);
          this.keyButton[i].setEnabled(false);
          String blankImageName = keyImagePrefix + decodeString(63, 262, encodedTable[12]);
          short s = encodedTable[55];
          this.keyButton[i].setImageDrawable(this.resources.getDrawable(this.resources.getIdentifier(blankImageName, decodeString(s, s | 0x132, encodedTable[27]), this.defPackage)));
          NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(encodedTable[457], magicSeed | 0x112, -encodedTable[34]));
        }
        else
        {
          int keyButtonId = this.resources.getIdentifier(decodeString(encodedTable[457], 345, encodedTable[359]) + (i + 1), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
          this.keyButton[i] = ((ImageButton)this.activity.findViewById(keyButtonId));
          this.keyButton[i].setVisibility(View.VISIBLE);
          this.keyButton[i].setEnabled(true);
          NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(-encodedTable[50], 188, encodedTable[525]));
          // The tag is the slot index, not the digit. onClick maps it back through
          // keyLayout.
          this.keyButton[i].setTag(Integer.valueOf(i));
          NFilterLOG.i(decodeString(-encodedTable[329], 257, encodedTable[37]), decodeString(encodedTable[208], 354, encodedTable[2]) + i);
          if (this.keyButton[i] == null)
            NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(encodedTable[457], magicSeed & 0x3be, encodedTable[74]));
          // The listener holds the keyLayout and permInts of this call. A shuffle rebuilds every
          // listener, so older arrays stop being used.
          this.keyButton[i].setOnClickListener(new View.OnClickListener()
          {
            // Delta table read only by decodeLocalString below.
            private static final short[] localTable = { 98, -17, -93, 34, 1, 1, 1, 1, 1, 1, 1, 1, -9, -19, 6, -71,
                30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, -3293, -1695, 19460, -15052, 4324, 28, 10700,
                -21518, 21518, -14491, -3936, -40, 35, 3, 8, -15, 13, 3, 5, -10, -27, 37, -10, 1, 19 };

            public void onClick(View v)
            {
              // Presses are ignored once the entry count reaches _maxlength.
              if (NFilterSerialNumUtil.this._maxlength == NFilterSerialNumUtil.this._INDEX_eDATA)
                return;
              NFilterSerialNumUtil.this.deleting2 = false;
              // The first pad byte seeds GenRandFromSeed, and the second picks the position in
              // that pattern where the key's permutation index is written. That position must be a
              // valid index into pattern, or the write throws.
              byte[] padBytes = NFilterSerialNumUtil.this.nFilterIp.GenPadString(1, 10);
              int seed = 0xFF & padBytes[0];
              int slot = 0xFF & padBytes[1];
              int[] pattern = NFilterSerialNumUtil.this.nFilterIp.GenRandFromSeed(seed);
              Integer pressedKey = Integer.valueOf(keyLayout[((Integer)v.getTag()).intValue()]);
              int keyIndex = -1;
              NFilterLOG.i(decodeLocalString(53, -localTable[39], localTable[41] - 1), decodeLocalString(67, localTable[42], -localTable[12]));
              // Position of the pressed key value within the permutation.
              for (int m = 0; m < permInts.length; m++)
              {
                if (pressedKey.intValue() == permInts[m])
                {
                  keyIndex = m;
                  break;
                }
              }
              // keyIndex stays -1 when the pressed value is not in permInts. The entry then carries -1
              // at position slot.
              pattern[slot] = keyIndex;
              // The entry is the decimal text of each pattern value in order. For example, {3, -1,
              // 5} becomes "3-15".
              String entry = "";
              for (int n = 0; n < pattern.length; n++)
                entry = entry + pattern[n];
              // pData keeps the first byte of the encrypted decimal digit for this entry.
              // notifyClickListeners later collects these bytes.
              NFilterSerialNumUtil.this.pData[NFilterSerialNumUtil.this._INDEX_eDATA] = NFilterUtils.getInstance().encrypt(decodeLocalString(localTable[17], -localTable[4], localTable[41]), String.valueOf(keyLayout[((Integer)v.getTag()).intValue()]).getBytes())[0];
              NFilterSerialNumUtil.this.eData[NFilterSerialNumUtil.this._INDEX_eDATA] = entry;
              // Both arrays are written before the count rises, so _INDEX_eDATA always points at
              // the next free slot.
              NFilterSerialNumUtil.this._INDEX_eDATA++;
              // Click data is rebuilt from all entries on every press and replaces the previous
              // value in the view settings.
              String clickData = "";
              for (int i = 0; i < NFilterSerialNumUtil.this._INDEX_eDATA; i++)
              {
                if (!NFilterSerialNumUtil.this.eData[i].equals(null))
                  clickData = clickData + NFilterSerialNumUtil.this.eData[i];
                else
                  NFilterLOG.i(decodeLocalString(61, localTable[3], localTable[17]), decodeLocalString(51047, 23, localTable[46]));
              }
              NFilterSerialNumUtil.this.nFilterViewTO.setClickData(clickData.getBytes());
              // Focus 0 makes notifyClickListeners build the full encrypted result.
              NFilterSerialNumUtil.this.notifyClickListeners(0L);
            }

            // Decodes a string from the offsets in localTable.
            private static String decodeLocalString(int value, int offset, int length)
            {
              // Produces length + 7 chars. The first char is value + 49,
              // and each later char adds the next localTable entry, starting at index
              // offset + 5.
              length += 7;
              int pos = 0;
              // With the offset++ at the top of the loop, the first delta read is
              // localTable[offset + 5].
              offset += 4;
              value += 49;
              short[] table = localTable;
              char[] chars = new char[length];
              length--;
              while (true)
              {
                offset++;
                chars[pos] = ((char)value);
                if (pos == length)
                  return new String(chars).intern();
                pos++;
                value += table[offset];
              }
            }
          });
        }
        // Keys are made square from buttonHeight3 alone, and their params must be
        // LinearLayout.LayoutParams.
        this.layoutParams = ((LinearLayout.LayoutParams)this.keyButton[i].getLayoutParams());
        this.layoutParams.height = this.buttonHeight3;
        this.layoutParams.width = this.buttonHeight3;
        this.keyButton[i].setLayoutParams(this.layoutParams);
        try
        {
          // Hidden keys have drawableId <= 0, so the blank image set above stays.
          if (drawableId > 0)
            this.keyButton[i].setImageDrawable(this.resources.getDrawable(drawableId));
        }
        catch (Exception e)
        {
          Log.i(decodeString(encodedTable[457], 92, encodedTable[33]), decodeString(encodedTable[457], -encodedTable[452], -encodedTable[34]) + e);
          NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(encodedTable[457], magicSeed | 0x112, -encodedTable[34]) + i);
        }
      }
      // A new layout makes old entries meaningless, so they are cleared. Listeners are then
      // notified with a count of 0, which gives them the empty result.
      for (int i = 0; i < this._INDEX_eDATA; i++)
      {
        this.eData[i] = null;
        this.pData[i] = -1;
      }
      this._INDEX_eDATA = 0;
      notifyClickListeners(0L);
    }
  }

  /**
   * Only the toolbar is laid out again. Key and bottom button sizes stay as getResource set them.
   */
  @Override
  public void configurationChanged(DisplaySizeManager displaySizeManager)
  {
    layoutControls(displaySizeManager);
  }

  @Override
  public boolean getResource(DisplaySizeManager displaySizeManager)
  {
    // Returns false before touching any view when init_nsafer fails.
    if (!init_nsafer())
      return false;
    int rootLayoutId = this.resources.getIdentifier(decodeString(encodedTable[457], 467, encodedTable[181]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
    NFilterLOG.i(decodeString(magicSeed & 0x157, -encodedTable[197], encodedTable[2]), decodeString(-encodedTable[56], 550, encodedTable[359]) + rootLayoutId);
    this.rootLayout = ((LinearLayout)this.activity.findViewById(rootLayoutId));
    // Outside the decoded run mode, and when the root LinearLayout is used, the top margin becomes
    // minus the window's decor height. This shifts the root up by the current window height in
    // pixels.
    if ((!this.nFilterViewTO.getRunMode().equals(decodeString(magicSeed & 0x157, 322, encodedTable[27]))) && (this.nFilterViewTO.isUsingRootLinearLayout()))
    {
      ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)this.rootLayout.getLayoutParams();
      marginParams.topMargin = (-this.activity.getWindow().getDecorView().getHeight());
      this.rootLayout.setLayoutParams(marginParams);
    }
    NFilterLOG.i(decodeString(46, 367, encodedTable[4]), decodeString(66, 419, encodedTable[447]) + this.backgroundClickable);
    // Color 0 is fully transparent, so a clickable background shows nothing.
    if ((!this.nFilterViewTO.getRunMode().equals(decodeString(magicSeed & 0x157, 322, encodedTable[27]))) && (this.backgroundClickable))
    {
      this.rootLayout.setClickable(this.backgroundClickable);
      this.rootLayout.setBackgroundColor(0);
    }
    // Tapping the background closes the keypad only when the background is not clickable and
    // BackgroundClickClose is set. It hides the root and sends CLOSEFOCUS.
    if ((!this.backgroundClickable) && (this.BackgroundClickClose))
      this.rootLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          NFilterSerialNumUtil.this.rootLayout.setVisibility(View.GONE);
          NFilterSerialNumUtil.this.notifyClickListeners(NFilter.CLOSEFOCUS);
        }
      });
    this.buttonHeight3 = this.nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? displaySizeManager.getBtnHeight() : this.nFilterViewTO.getNumKeyPadButtonHeight();
    this.buttonWidth = displaySizeManager.getBtnWidth();
    NFilterLOG.i(decodeString(encodedTable[70], 538, encodedTable[54]), decodeString(63, 113, -encodedTable[34]) + this.buttonHeight3);
    layoutControls(displaySizeManager);
    int deleteButtonId = this.resources.getIdentifier(decodeString(encodedTable[457], -encodedTable[50], encodedTable[77]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
    this.deleteButton2 = ((ImageButton)this.activity.findViewById(deleteButtonId));
    this.deleteButton2.setContentDescription(decodeString(49293, 421, encodedTable[135]));
    this.layoutParams = ((LinearLayout.LayoutParams)this.deleteButton2.getLayoutParams());
    this.layoutParams.width = this.buttonWidth;
    // Bottom buttons are nine tenths of a key high. For a 100 px key that is 90.
    this.layoutParams.height = (this.buttonHeight3 - this.buttonHeight3 / 10);
    this.deleteButton2.setLayoutParams(this.layoutParams);
    this.deleteButton2.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        NFilterSerialNumUtil.this.remove();
      }
    });
    this.deleteButton2.setOnLongClickListener(new View.OnLongClickListener()
    {
      public boolean onLongClick(View v)
      {
        // Pending message 0 is removed first, so at most one is queued per long press.
        NFilterSerialNumUtil.this.mHandler.removeMessages(0);
        NFilterSerialNumUtil.this.mHandler.sendEmptyMessage(0);
        return true;
      }
    });
    this.deleteButton2.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event)
      {
        // ACTION_UP and ACTION_CANCEL cancel pending message 0, which stops the long-press
        // action. The listener returns false so click and long click are still delivered.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          NFilterSerialNumUtil.this.mHandler.removeMessages(0);
          break;
        default:
          break;
        }
        return false;
      }
    });
    int shuffleButtonId = this.resources.getIdentifier(decodeString(encodedTable[457], 441, -encodedTable[34]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
    this.shuffleButton = ((ImageButton)this.activity.findViewById(shuffleButtonId));
    this.shuffleButton.setContentDescription(decodeString(51084, 303, encodedTable[16]));
    this.layoutParams = ((LinearLayout.LayoutParams)this.shuffleButton.getLayoutParams());
    this.layoutParams.width = this.buttonWidth;
    this.layoutParams.height = (this.buttonHeight3 - this.buttonHeight3 / 10);
    this.shuffleButton.setLayoutParams(this.layoutParams);
    this.shuffleButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Reshuffles: a new gap layout and a new permutation, which also clears all entries typed
        // so far.
        NFilterSerialNumUtil.this.setupKeyButtons(NFilterSerialNumUtil.this.finishOrNotify());
      }
    });
    int doneButtonId = this.resources.getIdentifier(decodeString(encodedTable[457], 398, encodedTable[196]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
    this.doneButton3 = ((ImageButton)this.activity.findViewById(doneButtonId));
    this.doneButton3.setContentDescription(decodeString(54837, 93, encodedTable[135]));
    this.layoutParams = ((LinearLayout.LayoutParams)this.doneButton3.getLayoutParams());
    this.layoutParams.width = this.buttonWidth;
    this.layoutParams.height = (this.buttonHeight3 - this.buttonHeight3 / 10);
    this.doneButton3.setLayoutParams(this.layoutParams);
    this.doneButton3.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        NFilterSerialNumUtil.this.notifyClickListeners(NFilter.DONEFOCUS);
      }
    });
    // In the decoded run mode the keypad's own done button is hidden.
    if (this.nFilterViewTO.getRunMode().equals(decodeString(magicSeed & 0x157, 322, encodedTable[27])))
      this.doneButton3.setVisibility(View.GONE);
    // The first layout is bound last, after every view it relies on has been sized.
    setupKeyButtons(finishOrNotify());
    return true;
  }

  @Override
  protected void remove()
  {
    // With no entries there is nothing to delete, and listeners are not notified.
    if (-1 + this._INDEX_eDATA == -1)
      return;
    this.eData[(-1 + this._INDEX_eDATA)] = null;
    this.pData[(-1 + this._INDEX_eDATA)] = -1;
    if (this._INDEX_eDATA > 0)
      this._INDEX_eDATA = (-1 + this._INDEX_eDATA);
    // With masking on, the deletion flag stays set until the next key press.
    if (this.nFilterViewTO.getMasking() != 0)
      this.deleting2 = true;
    // Click data is rebuilt from the remaining entries. For three entries, deleting one leaves the
    // first two concatenated.
    String clickData = "";
    for (int i = 0; i < this._INDEX_eDATA; i++)
      if (!this.eData[i].equals(null))
        clickData = clickData + this.eData[i];
      else
        NFilterLOG.i(decodeString(encodedTable[457], 92, encodedTable[33]), decodeString(51064, 333, encodedTable[130]));
    this.nFilterIp.remove();
    this.nFilterViewTO.setClickData(clickData.getBytes());
    notifyClickListeners(0L);
  }

  /**
   * Clears images and backgrounds of the shuffle, delete and every key button; toolbar and done
   * buttons are untouched. getResource must have run first, or these fields are null.
   */
  @Override
  protected void reset()
  {
    this.shuffleButton.setImageDrawable(null);
    this.shuffleButton.setBackgroundDrawable(null);
    this.deleteButton2.setImageDrawable(null);
    this.deleteButton2.setBackgroundDrawable(null);
    int count = this.keyButton.length;
    for (int j = 0; j < count; j++)
    {
      this.keyButton[j].setImageDrawable(null);
      this.keyButton[j].setBackgroundDrawable(null);
    }
  }

  @Override
  public void resetData()
  {
    // Fresh arrays drop all entries without notifying listeners. Their length follows the current
    // _maxlength.
    this.eData = new String[this._maxlength];
    this.pData = new byte[this._maxlength];
    this._INDEX_eDATA = 0;
  }

  /**
   * Builds a new NFilterTO for each listener, so each gets its own object and the encryption steps
   * repeat per listener. With entries and focus 0, every data field is filled. With entries and
   * any other focus, only name, type and focus are set. With no entries, the data fields are
   * emptied.
   */
  private void notifyClickListeners(long focus)
  {
    int count = this.listeners.size();
    for (int j = 0; j < count; j++)
    {
      NFilterOnClickListener listener = this.listeners.elementAt(j);
      NFilterTO nFilterTO = new NFilterTO();
      nFilterTO.setFieldName(this.nFilterViewTO.getFieldName());
      nFilterTO.setKeyPadType(NFilter.KEYPADSERIALNUM);
      nFilterTO.setFocus(focus);
      if (this._INDEX_eDATA > 0)
      {
        if (focus == 0L)
        {
          // Only the first _INDEX_eDATA bytes are collected; later slots are ignored.
          byte[] digitBytes = new byte[this._INDEX_eDATA];
          for (int k = 0; k < this._INDEX_eDATA; k++)
            digitBytes[k] = this.pData[k];
          // The collected bytes are decrypted and then encrypted to Base64 with the same decoded
          // key, and the result is what this method calls plain data.
          String plainData = NFilterUtils.getInstance().encryptBase64(decodeString(encodedTable[181], 450, encodedTable[2]), NFilterUtils.getInstance().decrypt(decodeString(encodedTable[181], 450, encodedTable[2]), digitBytes));
          try
          {
            // That text is decrypted back to bytes for the client encryption and for AES with a
            // key derived from the server public key.
            byte[] decrypted = NFilterUtils.getInstance().decrypt(plainData);
            nFilterTO.setClientEncData(NFilterUtils.getInstance().nSaferEncrypt(decrypted));
            nFilterTO.setAESEncData(NFAESEncryptor.getInstance().encrypt(AESKeyGenerator(this.nFilterIp.getServerPublicKey()), decrypted));
            // Wipe the decrypted bytes.
            for (int m = 0; m < decrypted.length; m++)
              decrypted[m] = 0;
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          if (this.plainDataEnabled2)
            nFilterTO.setPlainData(plainData);
          nFilterTO.setPlainLength(this._INDEX_eDATA);
          if (this.isPlainNormalData)
            nFilterTO.setPlainNormalData(plainData);
          nFilterTO.setDeleting(this.deleting2);
          String encData = this.nFilterIp.encrypt(this.nFilterViewTO.getClickData());
          // Without padding, the public key and encrypted data are joined directly. Otherwise the
          // hash separator goes between them and the whole text is URL-encoded with a decoded
          // charset name.
          if (this.nFilterViewTO.isNoPadding())
          {
            nFilterTO.setEncData(this.nFilterIp.GetPublicKey() + encData);
          }
          else
          {
            try
            {
              nFilterTO.setEncData(URLEncoder.encode(this.nFilterIp.GetPublicKey() + this.hashSeparator + encData, decodeString(53, 172, encodedTable[6])));
            }
            catch (UnsupportedEncodingException e)
            {
              NFilterLOG.i(decodeString(46, 135, encodedTable[183]), decodeString(encodedTable[15], encodedTable[15] | 0x13b, encodedTable[359]) + this.nFilterIp.GetPublicKey());
              NFilterLOG.i(decodeString(46, 135, encodedTable[183]), decodeString(encodedTable[15], encodedTable[15] | 0x1e7, encodedTable[33]) + new String(NFilterUtils.base64Decode(this.hashSeparator)));
              NFilterLOG.i(decodeString(46, 135, encodedTable[183]), decodeString(encodedTable[15], encodedTable[15] | 0x1e1, encodedTable[37]) + encData);
              e.printStackTrace();
            }
          }
          // Dummy data is the SHA-256 text of the collected bytes, permuted and cut to the entry
          // count. The hash text must be long enough for the permutation's indexes.
          nFilterTO.setDummyData(permuteString(NFilterUtils.getInstance().getSHA256(new String(digitBytes)), this._INDEX_eDATA));
        }
      }
      else
      {
        nFilterTO.setPlainData(null);
        nFilterTO.setEncData("");
        nFilterTO.setDummyData("");
        nFilterTO.setPlainLength(0);
      }
      listener.onNFilterClick(nFilterTO);
    }
  }

  // Decodes a string from the offsets in encodedTable.
  private static String decodeString(int value, int offset, int lastIndex)
  {
    // Returns lastIndex + 1 interned chars. The first char is value + 32, and each later char
    // subtracts the next encodedTable entry, starting at index 554 - offset. For example,
    // decodeString(x, 554, 0) returns the single char x + 32.
    short[] table = encodedTable;
    value += 32;
    int pos = 0;
    lastIndex++;
    // An offset of 554 starts the deltas at index 0, and smaller offsets start further in.
    int tableIndex = 554 - offset;
    char[] chars = new char[lastIndex];
    lastIndex--;
    while (true)
    {
      chars[pos] = ((char)value);
      // pos is compared before it is incremented, so exactly lastIndex + 1 chars are written
      // before returning.
      if (pos++ == lastIndex)
        return new String(chars).intern();
      short delta = table[tableIndex];
      tableIndex++;
      value -= delta;
    }
  }
}
