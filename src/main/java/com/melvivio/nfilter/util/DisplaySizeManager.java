/*
 * Works out the screen size, layout size class, density and keypad button dimensions for an
 * Activity. Each constructor stores the Activity and any custom sizes, then calls setupDisplay,
 * which reads the current orientation, takes the real display size unless a custom size was given,
 * and runs detectScreenLayout to record the layout size class and density. The init overloads and
 * buttonSizeConfig re-run that setup and then calcButtonSize, which turns width, height and the
 * two divisors into button width, button height and key gap. Button values stay 0 until both
 * divisors are non-zero, and the getters return whatever the last calculation left.
 */
package com.melvivio.nfilter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

public class DisplaySizeManager {
	/**
	 * Every resource, configuration and window lookup goes through this Activity; each constructor
	 * casts the given Context, so passing a non-Activity context throws ClassCastException.
	 */
	private Activity activity = null;
	/**
	 * Pixel size that all button arithmetic uses; it comes from the real display,
	 * customKeypadWidth, the custom-size constructor, or the swap in applyOrientation.
	 */
	private int width = 0;
	private int height = 0;
	
	/**
	 * Copy of the Configuration orientation taken by the last setupDisplay call, compared against
	 * ORIENTATION_LANDSCAPE when choosing a height formula.
	 */
	public int orientation;
	
	/**
	 * Base height that getBasicHeight multiplies by density, so 50 becomes 100 pixels at density
	 * 2.0.
	 */
	private int basicHeight = 50;
	private float density = 1;
	private int densityDpi = 0;
	
	/**
	 * Both are 0 until setupDisplay assigns 2 and 1, the values Android's Configuration uses for
	 * landscape and portrait, so they are meaningless before construction finishes.
	 */
	public int ORIENTATION_LANDSCAPE;
	public int ORIENTATION_PORTRAIT;
	

	/**
	 * btnWidth, btnHeight and keyGap stay 0 until calcButtonSize runs with both divisors non-zero.
	 */
	private int  btnWidth = 0;
	private int  btnHeight = 0;  
	private int  keyGap = 0;
	
	/**
	 * When true, setupDisplay keeps width and height exactly as the custom-size constructor or
	 * applyOrientation left them instead of re-reading the display.
	 */
	private boolean customDisplaySize = false;
	/**
	 * calcButtonSize compares this against one fixed string to choose between two height formulas;
	 * init(String) and init(String, int) replace it.
	 */
	private String viewMode = decodeString(encodedData[251], encodedData[251] | 0x26d, encodedData[50]);
	/**
	 * widthDiv splits the width into columns and heightDiv feeds the row-height formulas; 0 means
	 * not configured, and calcButtonSize then does nothing.
	 */
	private int widthDiv = 0;
	private int heightDiv = 0;
	/**
	 * Extra pixels added to the button height only in the portrait branch of the special view
	 * mode.
	 */
	private int buttonSizeHeightGap = 0;

	/**
	 * Set only for the xlarge, large, normal and small layout classes, so for any other class it
	 * keeps its earlier value, initially empty.
	 */
	private String screenlayoutSize = "";
	
	/**
	 * When non-zero, setupDisplay uses it in place of the real display width while still taking
	 * the real height.
	 */
	private int customKeypadWidth = 0;

	public DisplaySizeManager(Context context) {
		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[222], 833, encodedData[499]));
		activity = (Activity)context;
		setupDisplay();
	}	

	public DisplaySizeManager(Context context, int customKeypadWidth) {
		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(-encodedData[76], 704, encodedData[499]));
		activity = (Activity)context;
		this.customKeypadWidth = customKeypadWidth;
		setupDisplay();
	}	

	/**
	 * Height comes before width in the parameters; both values are overwritten by the real display
	 * size when isCustomDisplaySize is false.
	 */
	public DisplaySizeManager(Context context, boolean isCustomDisplaySize, int customHeight ,int customWidth ) {
		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(99, 1146, encodedData[499]));
		activity = (Activity)context;
		this.customDisplaySize = isCustomDisplaySize;
		width = customWidth;
		height = customHeight;
		
		setupDisplay();
	}	
	
	/**
	 * Called by every constructor and every init overload, so orientation, size, layout class and
	 * density are refreshed each time; calcButtonSize must run afterwards to bring button sizes in
	 * line.
	 */
	private void setupDisplay(){
		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[6], 777, -encodedData[468]));
		
		this.ORIENTATION_LANDSCAPE = 2;
		this.ORIENTATION_PORTRAIT = 1; 
		
		// Read fresh each call, so it follows the configuration at the time of the call rather
		// than at construction.
		this.orientation =  activity.getResources().getConfiguration().orientation;
		NFilterLOG.i(decodeString(encodedData[228], seed << 1, -encodedData[468]), decodeString(encodedData[100], encodedData[100] | 0x110, encodedData[82]) + (orientation == ORIENTATION_LANDSCAPE ? decodeString(-encodedData[51], 571, encodedData[223]) : decodeString(encodedData[21], 1066, -encodedData[1196])));
												
		if( customDisplaySize == false ){
			int[] dsize = NFilterUtils.getRealDisplaySize(activity);
			// With customKeypadWidth 0 and a real display of 1080 by 2340, width becomes 1080 and
			// height 2340; with customKeypadWidth 720, width becomes 720 and height stays 2340.
			width 	= customKeypadWidth != 0 ? customKeypadWidth :  dsize[0];
			height   = dsize[1];
		}
		
		// Also refreshes density and densityDpi, which getBasicHeight and getDensityDpi report.
		detectScreenLayout();
	}
	
	/**
	 * Re-reads the display and recomputes buttons using the divisors and view mode already stored;
	 * it has no effect on button sizes until buttonSizeConfig has supplied non-zero divisors.
	 */
	public void init() {
		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[97], encodedData[97] | 0x1b9, encodedData[55]));
		this.setupDisplay();
		this.calcButtonSize();
	}

	/**
	 * Swaps width and height so the longer side becomes height for 1 and width for 2; any other
	 * value leaves both unchanged.
	 */
	private void applyOrientation(int orientation){
		NFilterLOG.i(decodeString(encodedData[251], encodedData[251] | 0x304, -encodedData[468]), decodeString(encodedData[25], seed | 0x22a, encodedData[109]) + height + decodeString(encodedData[46], encodedData[10], encodedData[0]) + width);
		
		int tmpHeight = height;
		int tmpWidth  = width;
		
		switch(orientation){
		case 1:
			// Height is assigned before the next line's test, so that test compares the new height
			// with the old width. For height 800 and width 1280, height becomes 1280, the test
			// 1280 > 1280 fails, and width becomes the old height 800.
			height = (height > width) ? tmpHeight : tmpWidth ;  
			width  = (height > width) ? tmpWidth : tmpHeight ;
			NFilterLOG.i(decodeString(encodedData[432], seed | 6, -encodedData[468]), decodeString(encodedData[25], seed | 0x22a, encodedData[109]) + height + decodeString(encodedData[46], encodedData[10], encodedData[0]) + width);
			break;
		case 2:
			// This case compares only the saved values. For height 1280 and width 800, height
			// becomes 800 and width 1280; equal sides stay equal.
			height = (height > width) ? tmpWidth : tmpHeight ;  
			width  = (tmpHeight > tmpWidth) ? tmpHeight : tmpWidth ;	
			NFilterLOG.i(decodeString(-encodedData[714], 794, -encodedData[468]), decodeString(encodedData[25], seed | 0x22a, encodedData[109]) + height + decodeString(encodedData[46], encodedData[10], encodedData[0]) + width);
			break;
		default:
			break;
		}
		
		NFilterLOG.i(decodeString(encodedData[251], encodedData[251] | 0x304, -encodedData[468]), decodeString(encodedData[25], seed | 0x22a, encodedData[109]) + height + decodeString(encodedData[46], encodedData[10], encodedData[0]) + width);
	}
	
	/**
	 * A null viewMode makes the equals call in calcButtonSize throw NullPointerException once
	 * divisors are set.
	 */
	public void init(String viewMode) {
		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[575], 350, encodedData[55]));
		NFilterLOG.i(decodeString(encodedData[251], 100, encodedData[55]), decodeString(62, 1003, encodedData[0]));
		
		this.viewMode = viewMode;	
		this.setupDisplay();
		this.calcButtonSize();
	}
	
	/**
	 * The swap happens before setupDisplay, which then re-reads the real display size unless
	 * customDisplaySize is true, so the swapped width and height remain only in the custom-size
	 * case.
	 */
	public void init(String viewMode, int orientation) {
		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[575], 350, encodedData[55]));
		NFilterLOG.i(decodeString(encodedData[251], 100, encodedData[55]), decodeString(encodedData[82], encodedData[25], encodedData[0]));
		this.viewMode = viewMode;	
		
		switch(orientation){
		case 1 :
			applyOrientation(ORIENTATION_PORTRAIT);
			break;
		case 2:
			applyOrientation(ORIENTATION_LANDSCAPE);
		default :
			break;
		}
		
		this.setupDisplay();
		this.calcButtonSize();
	}
	
	/**
	 * The switch only logs the layout class with the current width and height; the if chain after
	 * it repeats the same mask test to set screenlayoutSize, and the method ends by reading
	 * density.
	 */
	private void detectScreenLayout(){
   		switch(activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK){
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
		   		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[73], 297, encodedData[61]) +width +decodeString(encodedData[46], 103, encodedData[10]) +height) ;
				break;
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
		   		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[9], 923, encodedData[61]) +width +decodeString(encodedData[46], 103, encodedData[10]) +height) ;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		   		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[1070], 524, encodedData[61]) +width +decodeString(encodedData[17], 900, encodedData[107]) +height) ;
			
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
		   		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[9], 183, encodedData[61]) +width +decodeString(encodedData[46], 103, encodedData[10]) +height) ;
			
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
		   		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[1070], 151, encodedData[61]) +width +decodeString(encodedData[46], 103, encodedData[10]) +height) ;
			
				break;
			default:
		   		NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[228], 869, encodedData[260]) +width +decodeString(encodedData[46], 103, encodedData[10]) +height) ;
			
				break;
    	}

		// The Configuration is fetched again for each comparison, and the first matching size
		// class wins.
		if( (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ){
			NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[499], 579, encodedData[483]) +width +decodeString(encodedData[46], 103, encodedData[10]) +height) ;
			screenlayoutSize = decodeString(encodedData[97], encodedData[97] | 0x37b, (encodedData[97] | 0x37b) & 0xb8);
		}else if( (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ){
			NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[222], seed | 0x428, encodedData[483]) +width +decodeString(encodedData[46], 103, encodedData[10]) +height) ;
			screenlayoutSize = decodeString(encodedData[83], 376, encodedData[223]);
		}else if( (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL ){
			NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[499], 114, encodedData[483]) +width +decodeString(encodedData[17], 900, encodedData[107]) +height) ;
			screenlayoutSize = decodeString(encodedData[97], 450, encodedData[490] - 1);
		}else if( (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ){
			NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[222], 380, encodedData[483]) +width +decodeString(encodedData[46], 103, encodedData[10]) +height) ;
			screenlayoutSize = decodeString(encodedData[83], 372, encodedData[61]);
		}else{
			NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[89], seed | 0x2c, encodedData[483]) +width +decodeString(encodedData[46], 103, encodedData[10]) +height) ;
		}
	   		
		// getMetrics fills dm with the default display's metrics; only densityDpi and density are
		// kept, and the high, medium and low comparisons just pick which log message is written.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		densityDpi = dm.densityDpi;
		density =  dm.density;
		if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
			NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(-encodedData[3], seed | 0x40e, encodedData[499]) + densityDpi + decodeString(encodedData[10], encodedData[10] | 0x3ca, encodedData[107]) + density);
		} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(-encodedData[565], 1096, encodedData[499]) + densityDpi + decodeString(encodedData[10], encodedData[10] | 0x3ca, encodedData[107]) + density);
		} else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
			NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[130], 657, encodedData[499]) + densityDpi + decodeString(encodedData[10], encodedData[10] | 0x3ca, encodedData[107]) + density);
		} else {
			NFilterLOG.i(decodeString(encodedData[46], 626, -encodedData[468]), decodeString(encodedData[654], 455, encodedData[499]) + densityDpi + decodeString(encodedData[10], encodedData[10] | 0x3ca, encodedData[107]) + density);
		}
	}
	
	/**
	 * Stores the divisors and recomputes at once using the current width and height; call
	 * setupDisplay or an init overload first if the display may have changed.
	 */
	public void buttonSizeConfig(int width_div, int height_div)
	{
		this.widthDiv = width_div;
		this.heightDiv = height_div;
		this.calcButtonSize();
	}
	
	/**
	 * Stored only; it takes effect at the next calcButtonSize and only in the special view mode's
	 * portrait formula.
	 */
	public void setButtonSizeHeightGap(int buttonSizeHeightGap)
	{
		this.buttonSizeHeightGap = buttonSizeHeightGap;
	}
	
	
	private void calcButtonSize(){
		
		// widthDiv, heightDiv 가 설정되지 않았으면 계산하지 않는다.
		if(widthDiv == 0 ) return; 
		// Returning early leaves btnWidth, btnHeight and keyGap at their previous values rather
		// than resetting them.
		if( heightDiv == 0 )  return;

		btnWidth = calcColumnWidth();
		
		// In this view mode the height ignores the release-version and tablet checks used by the
		// other branch.
		if( viewMode.equals(decodeString(encodedData[21], 332, encodedData[1186] - 1)) ){
			// Landscape uses floating-point division and then truncates, so height 720 with
			// heightDiv 4 gives 720 / 5.5 = 130.9, which becomes 130. Portrait uses integer
			// division, so height 1920 with heightDiv 4 gives 1920 / 2 / 4 = 240, plus
			// buttonSizeHeightGap.
			btnHeight = (int)((this.orientation == ORIENTATION_LANDSCAPE) ? height/(heightDiv+1.5) : height/2/heightDiv + buttonSizeHeightGap);
		}else{
			// Both branches pick the same formula by orientation; the release-version result only
			// decides whether the extra Log line is written.
			if( NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3 )
			{
				Log.i(decodeString(encodedData[44], encodedData[44] | 0x3e0, encodedData[469]), decodeString(encodedData[575], 682, encodedData[50])+heightDiv); 
				btnHeight = (this.orientation == ORIENTATION_LANDSCAPE ) ? calcLandscapeButtonHeight() : calcPortraitButtonHeight();
			}else{
				btnHeight = (orientation == ORIENTATION_LANDSCAPE )? calcLandscapeButtonHeight(): calcPortraitButtonHeight();
			}
		}

		NFilterLOG.i(decodeString(encodedData[228], 556, encodedData[1186]), decodeString(encodedData[46], 884, encodedData[1186])+btnHeight);			
		// Half a column width, so a 98-pixel column gives a 49-pixel key gap.
		keyGap = btnWidth/2;
	}
	
	// widthDiv 로 나누어 떨어지지 않는 나머지 픽셀을 빼고 열 너비를 구한다.
	private int calcColumnWidth(){
		// The remainder is width modulo widthDiv, so the result equals width / widthDiv in integer
		// division. For width 1080 and widthDiv 11, 98 times 11 is 1078, the remainder is 2, and
		// each column is 98 pixels.
		int errorWidthPixels = width - ( width / widthDiv ) * widthDiv	;
		int realDisplayWidth = width - errorWidthPixels;
		int colum_width = realDisplayWidth / widthDiv;

		NFilterLOG.i(decodeString(encodedData[89], 637, -encodedData[67]), decodeString(encodedData[21], 616, encodedData[0])+width);
		NFilterLOG.i(decodeString(encodedData[89], 637, -encodedData[67]), decodeString(encodedData[46], 339, -encodedData[476])+realDisplayWidth);
		NFilterLOG.i(decodeString(encodedData[89], 637, -encodedData[67]), decodeString(encodedData[107], 954, encodedData[28])+errorWidthPixels);
		NFilterLOG.i(decodeString(encodedData[89], 637, -encodedData[67]), decodeString(encodedData[284], seed | 0x12a, encodedData[43])+colum_width);
		return colum_width;
	}
	
	//키패드 높이를 결정한다.
	private int calcLandscapeButtonHeight(){
		NFilterLOG.i(decodeString(encodedData[100], 432, encodedData[499]), decodeString(encodedData[21], 916, 55) + width + decodeString(encodedData[10], encodedData[10] | 0x1af, encodedData[100]) + decodeString(encodedData[254], encodedData[254] | 0x53, encodedData[10]) + height);
		NFilterLOG.i(decodeString(encodedData[100], 432, encodedData[499]), decodeString(encodedData[25], 272, encodedData[95]) + heightDiv + decodeString(encodedData[10], encodedData[10] | 0x1af, encodedData[100]) + decodeString(encodedData[254], encodedData[254] | 0x53, encodedData[10]) + height);
		NFilterLOG.i(decodeString(encodedData[100], 432, encodedData[499]), decodeString(encodedData[17], encodedData[17] | 0x3d2, encodedData[55]) + NFilterUtils.isTablet(activity));

		// Returns a pixel height per row for landscape; heightDiv is non-zero because
		// calcButtonSize checks it before calling.
		int keyButtonHeight = 0;

		if (NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3)
		{
			// Half the height shared among heightDiv rows, so height 1600 with heightDiv 4 gives
			// 200.
			keyButtonHeight = height / 2 / heightDiv;
		}
		else
		{
			// Tablets use the half-height rule; other devices subtract the status bar and divide
			// among heightDiv plus one rows, so height 1080, a 63-pixel status bar and heightDiv 4
			// give 1017 / 5 = 203.
			if (NFilterUtils.isTablet(activity)) keyButtonHeight = height / 2 / heightDiv;
			else keyButtonHeight = (height - getStatusBarHeight()) / (heightDiv + 1);
		}
		
		NFilterLOG.i(decodeString(encodedData[100], 432, encodedData[499]), decodeString(encodedData[566], 1073, -encodedData[81]) + keyButtonHeight);
		return keyButtonHeight;
	}
	
	private int calcPortraitButtonHeight(){
		NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		// Integer division at each step, so height 2340 with heightDiv 4 gives 1170 / 4 = 292.
		int keyButtonHeight =  height/2/heightDiv;

		NFilterLOG.i(decodeString(encodedData[100], 432, encodedData[499]), decodeString(encodedData[575], 1124, -encodedData[81]) + keyButtonHeight);
		return keyButtonHeight;
	}
	
	/**
	 * Looks up a framework dimension by name, type and package; getIdentifier returns 0 when
	 * nothing matches, and the method then reports a height of 0.
	 */
	private int getStatusBarHeight(){      

		int result = 0;      

		int resourceId = activity.getResources().getIdentifier( decodeString(encodedData[107], 971, -encodedData[468]), decodeString(encodedData[83], 520, encodedData[260]), decodeString(encodedData[44], 910, encodedData[1186] - 1) );  
	
		if (resourceId > 0) {        
			result = activity.getResources().getDimensionPixelSize(resourceId);      
		}      
		return result;    
	}
	
	public int getKeyGap(){
		return keyGap;
	}

	public int getBtnHeight() {
		return btnHeight;
	}

	public int getBtnWidth() {
		return btnWidth;
	}

	/**
	 * Converts basicHeight to pixels by truncating, so density 2.75 gives 137.5, which becomes
	 * 137.
	 */
	public int getBasicHeight() {
		return (int)(basicHeight*density);
	}

	/**
	 * Returns the size class found by the last detectScreenLayout call, or an empty string if no
	 * class has matched yet.
	 */
	public String getScreenlayoutSize() {
		return screenlayoutSize;
	}

	/**
	 * Reflects any customKeypadWidth, custom size or orientation swap, not necessarily the full
	 * display width.
	 */
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public int getDensityDpi() {
		return densityDpi;
	}
	
	
    //***************************************************************************************************
    //문자열 인코딩을 위해서 intern()으로 스트링 풀에 할당된 문자열을 가져오기 위함.
    //***************************************************************************************************
    private static int seed = 208;
	/**
	 * decodeString reads this table as a run of signed byte steps, and many of its entries also
	 * serve as length, offset or start arguments in the calls above, so editing, inserting or
	 * removing any byte can change many decoded strings at once. The static seed is mixed into
	 * several offset arguments in the same way.
	 */
	private static final byte[] encodedData = {87, -77, -45, -25, -14, -5, 16, -12, -72, 30, 0, 0, 0, 0, -30, -15, -3, 9, -78,
            89, -10, 6, -85, 67, -2, 11, 0, -76, 77, -8, -68, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 80, 5, -19, 10, -3,
            -6, -67, 86, -7, -6, -5, -68, 73, 5, -5, 11, -76, -8, 51, 33, -2, -9, 5, -7, -71, 86, -13, -4, 18, -42, 34,
            -11, 1, -57, -12, 73, 5, 6, -84, 79, 3, -9, -4, 9, 6, -19, 19, -11, 6, -1, -78, 9, 40, 29, 4, -2, 1, 12,
            -84, 26, -26, 5, -5, 11, 15, -15, 72, -3, 4, -2, 1, 12, -84, 26, 0, -12, 18, -8, -43, 51, -16, 15, -13, 0,
            9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -17, 1, 3, -5, -12, 11, -44, 87, -14, -5, 16, -12,
            -72, 26, 0, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -7, -12, -11, 17, -11,
            -2, -37, 87, -14, -5, 16, -12, -72, 26, 0, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17,
            -21, 26, -19, -11, 17, -11, -2, -37, 87, -14, -5, 16, -12, -72, 26, 0, 4, -22, 15, -80, 35, 44, -1, -8, 3,
            -2, 14, -3, -17, 19, -11, 6, -1, -64, 33, 3, -9, -4, 9, 6, -19, 19, -11, 6, -1, 17, -15, -1, 3, 2, -2, -17,
            8, 11, -12, 18, -8, -43, 68, 1, 1, -5, 20, -9, 8, -84, 87, -14, -5, 16, -12, -72, 26, 0, 29, 4, -2, 1, 12,
            -21, 5, 5, 13, -86, 26, -26, 3, -9, -4, 9, 6, -19, 19, -11, 6, -1, -78, 26, -26, -16, 15, -13, 0, 9, -2,
            -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -10, -7, -10, 1, 1, 3, 5, -9, -1, -36, 87, -14, -5, 16, -12,
            -72, 26, 0, 2, 17, -11, 13, -13, 11, 5, -13, -4, 11, -21, 18, -5, 16, -12, -72, 26, -26, 5, -5, 11, -76, -8,
            51, 33, -2, -9, 5, -7, -71, 86, -13, -4, 18, -42, 34, -11, 1, -69, 9, -6, -12, 11, 0, -11, 17, -11, -2, -12,
            18, -8, -43, 51, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -12, -6, -12, 11,
            0, -44, 87, -14, -5, 16, -12, -72, 26, 0, -16, 15, -13, 0, 9, -43, 44, -1, -8, 3, -2, -30, 37, -5, 11, -12,
            37, 10, -3, -4, -11, 24, -44, 20, 13, -13, 6, -2, 13, 5, -5, 11, -76, 1, 1, 3, -5, -12, 11, 33, 9, 5, -10,
            11, 5, -89, 73, 10, -83, 78, -9, 4, 11, -12, -3, 13, -82, 40, 1, -2, 1, -28, -12, 45, -8, -1, 5, 12, -8,
            -45, 47, 3, -50, 44, 3, 8, -41, -14, 0, 36, 33, 9, 5, -10, 11, 5, -89, 73, 10, -83, -11, 13, -12, -1, -2,
            17, -29, 18, -5, 16, -12, -72, 26, -26, 5, 4, -8, 9, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12,
            -10, 17, -21, 26, -17, 1, 3, -5, -12, 11, -44, 87, -14, -5, 16, -12, -72, 26, 0, 19, -1, 0, -5, -1, -27, 22,
            17, -21, -34, 44, -1, -8, 3, -2, 21, 13, -10, -17, 16, -2, 15, -11, -12, 18, -8, -43, 51, -16, 15, -13, 0,
            9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -7, -12, -11, 17, -11, -2, -37, 87, -14, -5, 16, -12,
            -72, 26, 0, -14, -5, 16, -12, -72, 26, -26, -13, -4, 18, -16, 15, -13, 0, 9, -43, 44, -1, -8, 3, -2, -2, 15,
            -36, 21, 13, -12, -1, -2, 17, -43, 37, 6, -50, 50, -6, -23, 18, -5, 16, -12, 1, 9, 5, -10, 11, 5, 6, -19, 3,
            8, -41, 0, 0, -14, 36, 33, 9, 5, -10, 11, 5, -89, 73, 10, -83, -17, 13, 1, -10, 6, -1, -78, 19, -19, 72, -3,
            4, -2, 1, 12, -21, 5, 5, 13, -86, 30, 0, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20, 13, -13, 6, -2,
            13, -74, -8, 35, 44, -1, 6, -15, 19, -4, -84, 67, 12, -1, 6, -15, 19, -4, -72, -12, 73, 5, 6, -84, 67, 18,
            -2, 1, -5, -2, -34, 26, 20, -9, -15, 3, -13, 18, -5, 16, -84, 9, -3, 4, -2, 1, 12, -84, 30, 0, 0, 0, 0, -30,
            4, -22, 15, -16, 15, -13, 0, 9, -43, 44, -1, -8, 3, -2, -30, 37, -5, 11, -76, 1, 4, -22, 15, -80, 35, 44,
            -1, -8, 3, -2, 14, -3, -17, 19, -11, 6, -1, -64, 33, 3, -9, -4, 9, 6, -19, 19, -11, 6, -1, 17, -19, -11, 13,
            -10, 15, -16, -2, 15, -11, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20, 13, -13, 6, -2, 13, -74, -8,
            35, 44, -1, 6, -15, 19, -4, -84, 67, 12, -1, 6, -15, 19, -4, -84, 9, 1, 1, -5, 20, -9, 8, -84, 87, -14, -5,
            16, -12, -72, 26, 0, 18, -6, -38, 29, 4, -2, 1, 12, -84, 26, 0, -12, -11, 17, -11, -2, -15, 72, -3, 4, -2,
            1, 12, -84, 26, 0, 13, -10, 14, -3, -6, -5, 18, -5, 16, -12, -72, 26, -26, -16, 15, -13, 0, 9, -2, -11, 24,
            -10, 6, -1, 11, -12, -10, 17, -21, 26, -12, -6, -12, 11, 0, -44, 87, -14, -5, 16, -12, -72, 26, 0, -12, 17,
            -11, 2, 5, -9, -1, -5, 24, -14, -5, 16, -12, -72, 26, -26, -15, 1, -19, 19, 1, -2, -20, 3, -1, 17, -19, 9,
            -3, 4, -2, 1, 12, 10, -31, 13, 1, 10, -7, 15, -84, 26, -26, -40, 35, 3, 8, -15, 13, -15, -3, 9, -78, 89,
            -10, 6, -85, 67, -2, 11, 0, -76, 77, -8, -68, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 80, 5, -19, 10, -3, -6,
            -67, 86, -7, -6, -5, -68, 73, 5, -5, 11, -76, -8, 51, 33, -2, -9, 5, -7, -71, 86, -13, -4, 18, -42, 34, -11,
            1, -69, 9, 31, 3, 2, -2, -17, 8, 11, -7, 3, -36, 21, 13, -10, -17, 16, -2, 15, -11, -35, 50, -6, -38, 29, 4,
            -2, 1, 12, -84, 26, -26, 1, 9, 5, -10, 11, 5, 6, -18, -8, -1, 5, 12, -8, -31, 0, 0, -14, 36, 33, 9, 5, -10,
            11, 5, -89, 73, 10, -83, -7, 3, -32, 31, 3, 2, -2, -17, 8, 11, -50, 50, -6, -38, 29, 4, -2, 1, 12, -84, 26,
            -26, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -24, 20, 13, -13, 6, -2, 13, -74, -8, 35, 44, -1, 6, -15,
            19, -4, -84, 67, 12, -1, 6, -15, 19, -4, -72, -12, 66, 13, 0, -3, -7, -4, 13, -78, 73, 10, -48, 50, -2, 1,
            -5, -2, -41, 37, 10, -3, -4, -11, 24, -38, 22, 17, -21, -57, -12, 73, 5, 6, -84, 67, 18, -2, 1, -5, -2, -37,
            29, 4, -2, 1, 12, -72, -12, 73, 5, 6, -84, 67, 18, -2, 1, -5, -2, -22, 18, -5, 16, -12, -72, 9, 1, 9, 5,
            -10, 11, 5, 6, -23, 1, -2, 1, -26, 0, 0, -14, 36, 33, 9, 5, -10, 11, 5, -89, 73, 10, -83, -12, 18, -8, -43,
            51, -16, 15, -13, 0, 9, -2, -11, 24, -10, 6, -1, 11, -12, -10, 17, -21, 26, -19, -11, 17, -11, -2, -37, 87,
            -14, -5, 16, -12, -72, 26, 0};
    
	// length + 2 바이트를 만든다: 첫 바이트는 value + 32, 이후 바이트는 encodedData[offset + 4] 부터의 차이값을 차례로 더한 값
    private static String decodeString(int length, int offset, int value) {
    	// Sizes and offsets are shifted here so callers pass smaller numbers: an output of length
    	// + 2 bytes whose steps start at encodedData[offset + 4].
    	value += 32;
    	byte[] data = encodedData;
    	length += 2;
    	offset += 4;
    	int index = 0;
    	byte[] out = new byte[length];
    	// After the decrement, length is the last valid index, so the loop writes exactly length +
    	// 2 bytes; a length of -2 or less gives an empty or negative array and fails on the first
    	// write.
    	length--;
    	
    	while (true) {
    		// The cast keeps only the low 8 bits, so the running value may move outside the byte
    		// range without failing, and each step wraps around modulo 256.
    		out[index] = (byte) value;
    		// The String(byte[], int) constructor with high byte 0 maps each byte to a character
    		// from 0 to 255. intern() returns the pooled instance, so equal results are the same
    		// object.
    		if (index++ == length) return new String(out, 0).intern();
    		// Steps are read only between writes, so a call reads length + 1 table entries
    		// starting at offset + 4, and these must lie inside encodedData or the call throws
    		// ArrayIndexOutOfBoundsException.
    		byte delta = data[offset];
    		offset++;
    		value += delta;
    	}
    }    
}
