package com.melvivio.nfilter;

import android.content.Context;
import android.content.res.Resources;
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

/**
 * Numeric keypad with 12 key slots. Each press stores a scrambled entry in eData and a one-byte
 * value in pData. Listeners get a fresh NFilterTO after every change.
 */
public class NFilterSerialNumUtil extends NFilterNumUtil
{
  private final int digitCount = 10;
  private final int keyCount3 = 12;
  private int buttonHeight3;
  private int buttonWidth;
  private LinearLayout rootLayout;
  private String hashSeparator = NFilterUtils.base64Encode(decodeString(46, 301, encodedTable[12]).getBytes());
  private boolean plainDataEnabled2 = false;
  private ImageButton shuffleButton = null;
  private ImageButton deleteButton2 = null;
  private ImageButton doneButton3 = null;
  private boolean deleting2 = false;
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
  private static int magicSeed = 233;

  public NFilterSerialNumUtil(Context paramContext, NFilterViewTO paramNFilterViewTO)
  {
    super(paramContext, paramNFilterViewTO);
    // Twelve slots, matching the 12-entry layout from finishOrNotify and the loop in
    // setupKeyButtons.
    this.keyButton = new ImageButton[12];
    this.plainDataEnabled2 = paramNFilterViewTO.isPlainData();
  }

  public NFilterSerialNumUtil(Context paramContext, String paramString, NFilterViewTO paramNFilterViewTO)
  {
    super(paramContext, paramString, paramNFilterViewTO);
    this.keyButton = new ImageButton[12];
    this.plainDataEnabled2 = paramNFilterViewTO.isPlainData();
  }

  // Builds the 12-key layout: digits in order, with blank keys (10) at the generated gap positions.
  private int[] finishOrNotify()
  {
    int[] arrayOfInt1 = new int[12];
    // The gaps are read as unsigned and sorted, so the walk below can match them in ascending slot
    // order.
    byte[] arrayOfByte1 = this.nFilterIp.GenKeyGapString(1, 11);
    int[] arrayOfInt2 = new int[arrayOfByte1.length];
    for (int j = 0; j < arrayOfByte1.length; j++)
      arrayOfInt2[j] = (0xFF & arrayOfByte1[j]);
    Arrays.sort(arrayOfInt2);
    int k = 0;
    int m = 0;
    int[] arrayOfInt3 = new int[10];
    arrayOfInt3[0] = 1;
    arrayOfInt3[1] = 2;
    arrayOfInt3[2] = 3;
    arrayOfInt3[3] = 4;
    arrayOfInt3[4] = 5;
    arrayOfInt3[5] = 6;
    arrayOfInt3[6] = 7;
    arrayOfInt3[7] = 8;
    arrayOfInt3[8] = 9;
    // The 12 slots hold only 10 digits, so two gap positions are needed to fill the layout
    // exactly. For example, gaps {7, 2} sort to {2, 7} and give 1,2,10,3,4,5,6,10,7,8,9,0. The
    // last digit is 0 because arrayOfInt3[9] is never assigned.
    for (int n = 0; n < 12; n++)
      if (n == arrayOfInt2[k])
      {
        arrayOfInt1[n] = 10;
        k++;
        // After the last gap, k wraps to the smallest gap. That gap is already behind n, so no
        // further blanks are placed.
        if (k == arrayOfInt2.length)
          k = 0;
      }
      else
      {
        arrayOfInt1[n] = arrayOfInt3[m];
        m++;
      }
    return arrayOfInt1;
  }

  private void layoutControls(DisplaySizeManager paramDisplaySizeManager)
  {
    int i = paramDisplaySizeManager.getBtnWidth();
    this.buttonHeight3 = this.nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? paramDisplaySizeManager.getBtnHeight() : this.nFilterViewTO.getNumKeyPadButtonHeight();
    // Toolbar buttons are half a key wide and four fifths of a key high. With a 100 px key height,
    // k is 80 and the default toolbar height is 90.
    int j = i / 2;
    int k = this.buttonHeight3 - this.buttonHeight3 / 5;
    RelativeLayout localRelativeLayout = (RelativeLayout)this.activity.findViewById(this.resources.getIdentifier(decodeString(encodedTable[457], 86, encodedTable[525]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage));
    // When the top bar is not shown, it is set to GONE and none of its buttons get listeners or
    // sizes.
    if (!this.viewTopLayoutable)
    {
      localRelativeLayout.setVisibility(8);
      return;
    }
    if (!this.nFilterViewTO.isCustomTopToolbar())
    {
      LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
      localLayoutParams2.height = this.nFilterViewTO.getTopToolbarHeight() == 0 ? k + 10 : this.nFilterViewTO.getTopToolbarHeight();
      localRelativeLayout.setLayoutParams(localLayoutParams2);
    }
    ImageButton localImageButton1 = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(encodedTable[457], 282, -encodedTable[34]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage));
    localImageButton1.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        NFilterSerialNumUtil.this.notifyClickListeners(7265331176354107495L);
      }
    });
    if (this.nFilterViewTO.getPreButtonLayout() == null)
    {
      setButtonSize(localImageButton1, j, k);
    }
    else
    {
      // Custom button layouts are split into width then height and parsed as ints. A non-numeric
      // part, or fewer than two parts, throws here.
      String[] arrayOfString3 = this.nFilterViewTO.getPreButtonLayout().split(decodeString(encodedTable[359], 354, encodedTable[15]));
      setButtonSize(localImageButton1, Integer.parseInt(arrayOfString3[0]), Integer.parseInt(arrayOfString3[1]));
    }
    ImageButton localImageButton2 = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(encodedTable[457], 528, encodedTable[447]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage));
    localImageButton2.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        NFilterSerialNumUtil.this.notifyClickListeners(660169175562888022L);
      }
    });
    if (this.nFilterViewTO.getNextButtonLayout() == null)
    {
      setButtonSize(localImageButton2, j, k);
    }
    else
    {
      String[] arrayOfString2 = this.nFilterViewTO.getNextButtonLayout().split(decodeString(encodedTable[359], 354, encodedTable[15]));
      setButtonSize(localImageButton2, Integer.parseInt(arrayOfString2[0]), Integer.parseInt(arrayOfString2[1]));
    }
    ImageButton localImageButton3 = (ImageButton)this.activity.findViewById(this.resources.getIdentifier(decodeString(encodedTable[457], encodedTable[15], encodedTable[447]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage));
    localImageButton3.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // This is the same event code as the bottom done button, so both report the same action to
        // listeners.
        NFilterSerialNumUtil.this.notifyClickListeners(-5743565934200411539L);
      }
    });
    if (this.nFilterViewTO.getDoneButtonLayout() == null)
    {
      setButtonSize(localImageButton3, j, k);
      return;
    }
    String[] arrayOfString1 = this.nFilterViewTO.getDoneButtonLayout().split(decodeString(encodedTable[359], 354, encodedTable[15]));
    setButtonSize(localImageButton3, Integer.parseInt(arrayOfString1[0]), Integer.parseInt(arrayOfString1[1]));
  }

  private String permuteString(String paramString, int paramInt)
  {
    // The result has paramInt chars taken at the first paramInt positions of a fresh permutation
    // of _maxlength. paramString must be long enough for every index used.
    char[] arrayOfChar = new char[paramInt];
    int[] arrayOfInt = NFilterUtils.getInstance().permutation(this._maxlength);
    for (int i = 0; i < paramInt; i++)
      arrayOfChar[i] = paramString.charAt(arrayOfInt[i]);
    return new String(arrayOfChar);
  }

  private void setButtonSize(ImageButton paramImageButton, int paramInt1, int paramInt2)
  {
    // Toolbar buttons are left at their own size when the toolbar is custom.
    if (this.nFilterViewTO.isCustomTopToolbar())
      return;
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)paramImageButton.getLayoutParams();
    localLayoutParams.width = paramInt1;
    localLayoutParams.height = paramInt2;
    paramImageButton.setLayoutParams(localLayoutParams);
  }

  private void setupKeyButtons(final int[] paramArrayOfInt)
  {
    // A null layout leaves the keys and the entered data untouched.
    if (paramArrayOfInt != null)
    {
      byte[] arrayOfByte1 = this.nFilterIp.GenPermutation(10);
      final int[] permInts = new int[10];
      // Up to five retries, each with a new NFilterIP. If all five return null, permInts stays all
      // zeros.
      if (arrayOfByte1 == null)
      {
        // Retry with a fresh NFilterIP until a permutation is produced.
        for (int j = 0; j < 5; j++)
        {
          this.nFilterIp = new NFilterIP(this.activity);
          byte[] arrayOfByte = this.nFilterIp.GenPermutation(10);
          if (arrayOfByte != null)
          {
            for (int k = 0; k < arrayOfByte.length; k++)
              permInts[k] = (0xFF & arrayOfByte[k]);
            break;
          }
        }
      }
      else
      {
        for (int i = 0; i < arrayOfByte1.length; i++)
          permInts[i] = (0xFF & arrayOfByte1[i]);
      }
      NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(encodedTable[328], 243, encodedTable[451]));
      String str = decodeString(encodedTable[457], encodedTable[183], encodedTable[359]);
      for (int i1 = 0; i1 < 12; i1++)
      {
        int i2 = this.resources.getIdentifier(str + paramArrayOfInt[i1], decodeString(encodedTable[55], encodedTable[55] | 0x132, encodedTable[27]), this.defPackage);
        NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(-encodedTable[56], encodedTable[54], encodedTable[54]) + str + paramArrayOfInt[i1]);
        // The layout value has no drawable, as with the blank value 10. The key is made invisible,
        // which keeps its space, and disabled. It gets no tag or listener.
        if (i2 <= 0)
        {
          int i3 = this.resources.getIdentifier(decodeString(encodedTable[457], 345, encodedTable[359]) + (i1 + 1), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
          this.keyButton[i1] = ((ImageButton)this.activity.findViewById(i3));
          this.keyButton[i1].setVisibility(4);
          this.keyButton[i1].setEnabled(false);
          ImageButton localImageButton = this.keyButton[i1];
          Resources localResources1 = this.resources;
          Resources localResources2 = this.resources;
          String str3 = str + decodeString(63, 262, encodedTable[12]);
          short s = encodedTable[55];
          localImageButton.setImageDrawable(localResources1.getDrawable(localResources2.getIdentifier(str3, decodeString(s, s | 0x132, encodedTable[27]), this.defPackage)));
          NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(encodedTable[457], magicSeed | 0x112, -encodedTable[34]));
        }
        else
        {
          int i5 = this.resources.getIdentifier(decodeString(encodedTable[457], 345, encodedTable[359]) + (i1 + 1), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
          this.keyButton[i1] = ((ImageButton)this.activity.findViewById(i5));
          this.keyButton[i1].setVisibility(0);
          this.keyButton[i1].setEnabled(true);
          NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(-encodedTable[50], 188, encodedTable[525]));
          // The tag is the slot index, not the digit. onClick maps it back through
          // paramArrayOfInt.
          this.keyButton[i1].setTag(Integer.valueOf(i1));
          NFilterLOG.i(decodeString(-encodedTable[329], 257, encodedTable[37]), decodeString(encodedTable[208], 354, encodedTable[2]) + i1);
          if (this.keyButton[i1] == null)
            NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(encodedTable[457], magicSeed & 0x3be, encodedTable[74]));
          this.keyButton[i1].setOnClickListener(new View.OnClickListener()
          {
            private static final short[] localTable = { 98, -17, -93, 34, 1, 1, 1, 1, 1, 1, 1, 1, -9, -19, 6, -71,
                30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -30, -3293, -1695, 19460, -15052, 4324, 28, 10700,
                -21518, 21518, -14491, -3936, -40, 35, 3, 8, -15, 13, 3, 5, -10, -27, 37, -10, 1, 19 };

            public void onClick(View paramAnonymousView)
            {
              // Input stops once the buffer holds _maxlength entries.
              if (NFilterSerialNumUtil.this._maxlength == NFilterSerialNumUtil.this._INDEX_eDATA)
                return;
              // A new key press ends a deletion, so listeners see deleting as false again.
              NFilterSerialNumUtil.this.deleting2 = false;
              // Two random bytes are used. The first seeds a random array, and the second picks
              // which position of that array receives the key's index.
              byte[] arrayOfByte = NFilterSerialNumUtil.this.nFilterIp.GenPadString(1, 10);
              int i = 0xFF & arrayOfByte[0];
              int j = 0xFF & arrayOfByte[1];
              int[] arrayOfInt = NFilterSerialNumUtil.this.nFilterIp.GenRandFromSeed(i);
              Integer localInteger = Integer.valueOf(paramArrayOfInt[((Integer)paramAnonymousView.getTag()).intValue()]);
              int k = -1;
              NFilterLOG.i(decodeLocalString(53, -localTable[39], localTable[41] - 1), decodeLocalString(67, localTable[42], -localTable[12]));
              // Position of the pressed key value within the permutation.
              for (int m = 0; m < permInts.length; m++)
              {
                if (localInteger.intValue() == permInts[m])
                {
                  k = m;
                  break;
                }
              }
              // k stays -1 when the pressed value is not in permInts. The entry then carries -1 at
              // position j.
              arrayOfInt[j] = k;
              String str1 = "";
              for (int n = 0; n < arrayOfInt.length; n++)
                str1 = str1 + arrayOfInt[n];
              // pData keeps only the first byte of the encrypted digit. notifyClickListeners later
              // decrypts these bytes in order.
              NFilterSerialNumUtil.this.pData[NFilterSerialNumUtil.this._INDEX_eDATA] = NFilterUtils.getInstance().encrypt(decodeLocalString(localTable[17], -localTable[4], localTable[41]), String.valueOf(paramArrayOfInt[((Integer)paramAnonymousView.getTag()).intValue()]).getBytes())[0];
              NFilterSerialNumUtil.this.eData[NFilterSerialNumUtil.this._INDEX_eDATA] = str1;
              NFilterSerialNumUtil.this._INDEX_eDATA++;
              // Click data is rebuilt from every stored entry, not appended, so it always matches
              // the current buffer.
              String str2 = "";
              for (int i3 = 0; i3 < NFilterSerialNumUtil.this._INDEX_eDATA; i3++)
              {
                if (!NFilterSerialNumUtil.this.eData[i3].equals(null))
                  str2 = str2 + NFilterSerialNumUtil.this.eData[i3];
                else
                  NFilterLOG.i(decodeLocalString(61, localTable[3], localTable[17]), decodeLocalString(51047, 23, localTable[46]));
              }
              NFilterSerialNumUtil.this.nFilterViewTO.setClickData(str2.getBytes());
              NFilterSerialNumUtil.this.notifyClickListeners(0L);
            }

            // Decodes a string from the offsets in localTable.
            private static String decodeLocalString(int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
            {
              // Produces paramAnonymousInt3 + 7 chars. The first char is paramAnonymousInt1 + 49,
              // and each later char adds the next localTable entry, starting at index
              // paramAnonymousInt2 + 5.
              paramAnonymousInt3 += 7;
              int k = 0;
              paramAnonymousInt2 += 4;
              paramAnonymousInt1 += 49;
              short[] arrayOfShort = localTable;
              char[] arrayOfChar = new char[paramAnonymousInt3];
              paramAnonymousInt3--;
              while (true)
              {
                paramAnonymousInt2++;
                arrayOfChar[k] = ((char)paramAnonymousInt1);
                if (k == paramAnonymousInt3)
                  return new String(arrayOfChar).intern();
                k++;
                paramAnonymousInt1 += arrayOfShort[paramAnonymousInt2];
              }
            }
          });
        }
        this.layoutParams = ((LinearLayout.LayoutParams)this.keyButton[i1].getLayoutParams());
        this.layoutParams.height = this.buttonHeight3;
        // Keys are square, with width and height both equal to the key height.
        this.layoutParams.width = this.buttonHeight3;
        this.keyButton[i1].setLayoutParams(this.layoutParams);
        try
        {
          // Only keys whose drawable resource exists get an image. A drawable failure is logged
          // and the loop continues.
          if (i2 > 0)
            this.keyButton[i1].setImageDrawable(this.resources.getDrawable(i2));
        }
        catch (Exception localException)
        {
          Log.i(decodeString(encodedTable[457], 92, encodedTable[33]), decodeString(encodedTable[457], -encodedTable[452], -encodedTable[34]) + localException);
          NFilterLOG.i(decodeString(-encodedTable[329], 296, encodedTable[37]), decodeString(encodedTable[457], magicSeed | 0x112, -encodedTable[34]) + i1);
        }
      }
      // Every new layout, including a shuffle, discards the entered data. Listeners are notified
      // with focus 0 and an empty buffer.
      for (int i6 = 0; i6 < this._INDEX_eDATA; i6++)
      {
        this.eData[i6] = null;
        this.pData[i6] = -1;
      }
      this._INDEX_eDATA = 0;
      notifyClickListeners(0L);
    }
  }

  @Override
  public void configurationChanged(DisplaySizeManager paramDisplaySizeManager)
  {
    layoutControls(paramDisplaySizeManager);
  }

  @Override
  public boolean getResource(DisplaySizeManager paramDisplaySizeManager)
  {
    // If init_nsafer fails, the keypad reports failure before any view is looked up.
    if (!init_nsafer())
      return false;
    int i = this.resources.getIdentifier(decodeString(encodedTable[457], 467, encodedTable[181]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
    NFilterLOG.i(decodeString(magicSeed & 0x157, -encodedTable[197], encodedTable[2]), decodeString(-encodedTable[56], 550, encodedTable[359]) + i);
    this.rootLayout = ((LinearLayout)this.activity.findViewById(i));
    if ((!this.nFilterViewTO.getRunMode().equals(decodeString(magicSeed & 0x157, 322, encodedTable[27]))) && (this.nFilterViewTO.isUsingRootLinearLayout()))
    {
      ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)this.rootLayout.getLayoutParams();
      // The root layout is given a negative top margin equal to the window's decor height. At this
      // point the margin follows the decor height reported at call time.
      localMarginLayoutParams.topMargin = (-this.activity.getWindow().getDecorView().getHeight());
      this.rootLayout.setLayoutParams(localMarginLayoutParams);
    }
    NFilterLOG.i(decodeString(46, 367, encodedTable[4]), decodeString(66, 419, encodedTable[447]) + this.backgroundClickable);
    if ((!this.nFilterViewTO.getRunMode().equals(decodeString(magicSeed & 0x157, 322, encodedTable[27]))) && (this.backgroundClickable))
    {
      this.rootLayout.setClickable(this.backgroundClickable);
      if (this.backgroundClickable)
        this.rootLayout.setBackgroundColor(0);
    }
    // Tapping the background closes the pad only when the background is not made clickable.
    if ((!this.backgroundClickable) && (this.BackgroundClickClose))
      this.rootLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          NFilterSerialNumUtil.this.rootLayout.setVisibility(8);
          NFilterSerialNumUtil.this.notifyClickListeners(203009789166367937L);
        }
      });
    this.buttonHeight3 = this.nFilterViewTO.getNumKeyPadButtonHeight() == 0 ? paramDisplaySizeManager.getBtnHeight() : this.nFilterViewTO.getNumKeyPadButtonHeight();
    this.buttonWidth = paramDisplaySizeManager.getBtnWidth();
    NFilterLOG.i(decodeString(encodedTable[70], 538, encodedTable[54]), decodeString(63, 113, -encodedTable[34]) + this.buttonHeight3);
    layoutControls(paramDisplaySizeManager);
    int i2 = this.resources.getIdentifier(decodeString(encodedTable[457], -encodedTable[50], encodedTable[77]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
    this.deleteButton2 = ((ImageButton)this.activity.findViewById(i2));
    this.deleteButton2.setContentDescription(decodeString(49293, 421, encodedTable[135]));
    this.layoutParams = ((LinearLayout.LayoutParams)this.deleteButton2.getLayoutParams());
    this.layoutParams.width = this.buttonWidth;
    // The bottom control row is one tenth shorter than the digit keys. With a 100 px key height it
    // is 90 px.
    this.layoutParams.height = (this.buttonHeight3 - this.buttonHeight3 / 10);
    this.deleteButton2.setLayoutParams(this.layoutParams);
    this.deleteButton2.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        NFilterSerialNumUtil.this.remove();
      }
    });
    this.deleteButton2.setOnLongClickListener(new View.OnLongClickListener()
    {
      public boolean onLongClick(View paramAnonymousView)
      {
        // Long press posts message 0 right away. Any pending copy is removed first so only one is
        // queued.
        NFilterSerialNumUtil.this.mHandler.removeMessages(0);
        NFilterSerialNumUtil.this.mHandler.sendEmptyMessage(0);
        return true;
      }
    });
    this.deleteButton2.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
      {
        // ACTION_UP (1) and ACTION_CANCEL cancel pending message 0, which stops the long-press
        // action. The listener returns false so click and long click are still delivered.
        switch (paramAnonymousMotionEvent.getAction())
        {
        case 1:
        case MotionEvent.ACTION_CANCEL:
          NFilterSerialNumUtil.this.mHandler.removeMessages(0);
          break;
        default:
          break;
        }
        return false;
      }
    });
    int i3 = this.resources.getIdentifier(decodeString(encodedTable[457], 441, -encodedTable[34]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
    this.shuffleButton = ((ImageButton)this.activity.findViewById(i3));
    this.shuffleButton.setContentDescription(decodeString(51084, 303, encodedTable[16]));
    this.layoutParams = ((LinearLayout.LayoutParams)this.shuffleButton.getLayoutParams());
    this.layoutParams.width = this.buttonWidth;
    this.layoutParams.height = (this.buttonHeight3 - this.buttonHeight3 / 10);
    this.shuffleButton.setLayoutParams(this.layoutParams);
    this.shuffleButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // Shuffling builds a new layout, and setupKeyButtons then clears the entered data.
        NFilterSerialNumUtil.this.setupKeyButtons(NFilterSerialNumUtil.this.finishOrNotify());
      }
    });
    int i4 = this.resources.getIdentifier(decodeString(encodedTable[457], 398, encodedTable[196]), decodeString(encodedTable[415], 420, encodedTable[135]), this.defPackage);
    this.doneButton3 = ((ImageButton)this.activity.findViewById(i4));
    this.doneButton3.setContentDescription(decodeString(54837, 93, encodedTable[135]));
    this.layoutParams = ((LinearLayout.LayoutParams)this.doneButton3.getLayoutParams());
    this.layoutParams.width = this.buttonWidth;
    this.layoutParams.height = (this.buttonHeight3 - this.buttonHeight3 / 10);
    this.doneButton3.setLayoutParams(this.layoutParams);
    this.doneButton3.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        NFilterSerialNumUtil.this.notifyClickListeners(-5743565934200411539L);
      }
    });
    // In this run mode the bottom done button is GONE. Other run-mode-dependent settings above are
    // skipped in the same mode.
    if (this.nFilterViewTO.getRunMode().equals(decodeString(magicSeed & 0x157, 322, encodedTable[27])))
      this.doneButton3.setVisibility(8);
    // Keys are built last, after the button height they are sized from has been set.
    setupKeyButtons(finishOrNotify());
    return true;
  }

  @Override
  protected void remove()
  {
    // Does nothing when the buffer is empty.
    if (-1 + this._INDEX_eDATA == -1)
      return;
    this.eData[(-1 + this._INDEX_eDATA)] = null;
    this.pData[(-1 + this._INDEX_eDATA)] = -1;
    if (this._INDEX_eDATA > 0)
      this._INDEX_eDATA = (-1 + this._INDEX_eDATA);
    // The deleting flag is set only when masking is on. It stays set until the next key press.
    if (this.nFilterViewTO.getMasking() != 0)
      this.deleting2 = true;
    String str = "";
    for (int i = 0; i < this._INDEX_eDATA; i++)
      if (!this.eData[i].equals(null))
        str = str + this.eData[i];
      else
        NFilterLOG.i(decodeString(encodedTable[457], 92, encodedTable[33]), decodeString(51064, 333, encodedTable[130]));
    // nFilterIp.remove runs after the local buffer shrinks. Click data is then rebuilt from the
    // remaining entries.
    this.nFilterIp.remove();
    this.nFilterViewTO.setClickData(str.getBytes());
    notifyClickListeners(0L);
  }

  @Override
  protected void reset()
  {
    // Every keyButton entry must already be set by setupKeyButtons, or this loop throws.
    this.shuffleButton.setImageDrawable(null);
    this.shuffleButton.setBackgroundDrawable(null);
    this.deleteButton2.setImageDrawable(null);
    this.deleteButton2.setBackgroundDrawable(null);
    int i = this.keyButton.length;
    for (int j = 0; j < i; j++)
    {
      this.keyButton[j].setImageDrawable(null);
      this.keyButton[j].setBackgroundDrawable(null);
    }
  }

  @Override
  public void resetData()
  {
    // Fresh arrays sized to _maxlength. Any earlier entries are dropped, not wiped.
    this.eData = new String[this._maxlength];
    this.pData = new byte[this._maxlength];
    this._INDEX_eDATA = 0;
  }

  private void notifyClickListeners(long paramLong)
  {
    int i = this.listeners.size();
    for (int j = 0; j < i; j++)
    {
      NFilterOnClickListener localNFilterOnClickListener = this.listeners.elementAt(j);
      // Each listener gets its own NFilterTO.
      NFilterTO localNFilterTO = new NFilterTO();
      localNFilterTO.setFieldName(this.nFilterViewTO.getFieldName());
      localNFilterTO.setKeyPadType(-2515736638855147762L);
      localNFilterTO.setFocus(paramLong);
      // Data fields are filled only when entries exist and the focus is 0. With entries and a
      // nonzero focus, only the field name, type and focus are set.
      if (this._INDEX_eDATA > 0)
      {
        if (paramLong == 0L)
        {
          byte[] arrayOfByte1 = new byte[this._INDEX_eDATA];
          for (int k = 0; k < this._INDEX_eDATA; k++)
            arrayOfByte1[k] = this.pData[k];
          String str1 = NFilterUtils.getInstance().encryptBase64(decodeString(encodedTable[181], 450, encodedTable[2]), NFilterUtils.getInstance().decrypt(decodeString(encodedTable[181], 450, encodedTable[2]), arrayOfByte1));
          try
          {
            byte[] arrayOfByte2 = NFilterUtils.getInstance().decrypt(str1);
            localNFilterTO.setClientEncData(NFilterUtils.getInstance().nSaferEncrypt(arrayOfByte2));
            localNFilterTO.setAESEncData(NFAESEncryptor.getInstance().encrypt(AESKeyGenerator(this.nFilterIp.getServerPublicKey()), arrayOfByte2));
            // Wipe the decrypted bytes.
            for (int m = 0; m < arrayOfByte2.length; m++)
              arrayOfByte2[m] = 0;
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
          if (this.plainDataEnabled2)
            localNFilterTO.setPlainData(str1);
          localNFilterTO.setPlainLength(this._INDEX_eDATA);
          if (this.isPlainNormalData)
            localNFilterTO.setPlainNormalData(str1);
          localNFilterTO.setDeleting(this.deleting2);
          String str2 = this.nFilterIp.encrypt(this.nFilterViewTO.getClickData());
          // Without padding, the public key and cipher text are joined directly. Otherwise
          // hashSeparator is placed between them and the whole value is URL-encoded.
          if (this.nFilterViewTO.isNoPadding())
          {
            localNFilterTO.setEncData(this.nFilterIp.GetPublicKey() + str2);
          }
          else
          {
            try
            {
              localNFilterTO.setEncData(URLEncoder.encode(this.nFilterIp.GetPublicKey() + this.hashSeparator + str2, decodeString(53, 172, encodedTable[6])));
            }
            catch (UnsupportedEncodingException localUnsupportedEncodingException)
            {
              NFilterLOG.i(decodeString(46, 135, encodedTable[183]), decodeString(encodedTable[15], encodedTable[15] | 0x13b, encodedTable[359]) + this.nFilterIp.GetPublicKey());
              NFilterLOG.i(decodeString(46, 135, encodedTable[183]), decodeString(encodedTable[15], encodedTable[15] | 0x1e7, encodedTable[33]) + new String(NFilterUtils.base64Decode(this.hashSeparator)));
              NFilterLOG.i(decodeString(46, 135, encodedTable[183]), decodeString(encodedTable[15], encodedTable[15] | 0x1e1, encodedTable[37]) + str2);
              localUnsupportedEncodingException.printStackTrace();
            }
          }
          // The dummy string is as long as the number of entries.
          localNFilterTO.setDummyData(permuteString(NFilterUtils.getInstance().getSHA256(new String(arrayOfByte1)), this._INDEX_eDATA));
        }
      }
      else
      {
        // An empty buffer always sends null plain data, empty encrypted and dummy data, and length
        // 0.
        localNFilterTO.setPlainData(null);
        localNFilterTO.setEncData("");
        localNFilterTO.setDummyData("");
        localNFilterTO.setPlainLength(0);
      }
      localNFilterOnClickListener.onNFilterClick(localNFilterTO);
    }
  }

  // Decodes a string from the offsets in encodedTable.
  private static String decodeString(int paramInt1, int paramInt2, int paramInt3)
  {
    // Returns paramInt3 + 1 interned chars. The first char is paramInt1 + 32, and each later char
    // subtracts the next encodedTable entry, starting at index 554 - paramInt2. For example,
    // decodeString(x, 554, 0) returns the single char x + 32.
    short[] arrayOfShort = encodedTable;
    paramInt1 += 32;
    int i = 0;
    paramInt3++;
    int j = 554 - paramInt2;
    char[] arrayOfChar = new char[paramInt3];
    paramInt3--;
    while (true)
    {
      arrayOfChar[i] = ((char)paramInt1);
      if (i++ == paramInt3)
        return new String(arrayOfChar).intern();
      short s = arrayOfShort[j];
      j++;
      paramInt1 -= s;
    }
  }
}
