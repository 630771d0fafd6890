/*
 * Builds the standard keypad view. applyConfig can narrow the view to a percentage of the real
 * display width, apply custom margins and RelativeLayout rules, and create a DisplaySizeManager
 * for that width. It picks a character, number or serial-number helper by keypad type. Button
 * sizes come from the layout string, the release version, the display width plus height, and the
 * any-density flag. Resources are then loaded, listeners attached and the view shown.
 * configurationChanged later reuses the same manager and helper.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.NFilter;
import com.melvivio.nfilter.NFilterCharUtil;
import com.melvivio.nfilter.NFilterCommonUtil;
import com.melvivio.nfilter.NFilterNumUtil;
import com.melvivio.nfilter.NFilterSerialNumUtil;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

/**
 * @brief Keypad 생성 Class
 */
public class NFilterView {

	private NFilterCommonUtil commonUtil = null;
	private DisplaySizeManager displaySizeManager = null;
	/**
	 * applyConfig reads the custom sizes from this object, and also writes the run mode into it.
	 */
	private NFilterViewTO viewConfig = null;
	private Context context = null;
	/**
	 * getKeyString reads this table to build every log text, run mode and layout name below; its
	 * entries and the call arguments must stay unchanged.
	 */
	private final static byte TAG[] = {36, 29, -18, -64, -18, 8, -4, 48, 3, 5, -3, -10, 13, -42, 19, 2, -15,
        17, -13, 23, -6, 37, 5, 10, -13, 15, -26, 21, -2, 20, -85, 81, 5, -7, -2, 11, 8, -17, 21,
        -9, 8, 1, -28, 33, 5, 4, -17, 10, 13, -18, 8, -4, 58, -10, -9, 19, -9, 0, -35, 19, 2, -15,
        17, -13, 24, -4, -10, 13, 2, -9, 19, -9, 0, 7, 12, -1, -2, -9, 26, -87, 86, -3, 7, -17,
        13, -74, 85, -8, 19, -19, -67, 31, -27, -6, 37, 5, 10, -13, 15, -45, 39, -5, 19, -80, 81,
        5, -7, -2, 11, 8, -17, 21, -9, 8, 1, -28, 33, 5, 4, -17, 10, 13, 9, -6, -75, 77, -4, 22,
        -7, -13, 5, 7, -5, 19, -80, 77, -4, 22, -7, -13, 5, -17, 8, -4, 46, -9, 19, -9, 0, -35, 19,
        2, -15, 17, -13, 24, -11, -2, 20, -10, -9, 19, -9, 0, -6, 37, 5, 10, -13, 15, -26, 21,
        -2, 20, -12, 15, -7, -6, 13, -74, 80, 9, -6, -75, 77, -4, 22, -7, -13, 5, -15, 15, 3, -8,
        8, 1, -76, 32, 2, 2};
	/**
	 * Used only through bit masks in getKeyString arguments.
	 */
	private static int KeyVal = 84;

	/**
	 * @brief Constructor
	 * @param Context
	 * @param NfilterViewTO
	 */
	@SuppressWarnings("deprecation")
	public NFilterView(final Context context, final NFilterViewTO nFilterViewTO){
		this.applyConfig(context, nFilterViewTO);
	}
	
	/**
	 * @brief Apply Configuration 
	 * @param Context
	 * @param NFilterViewTO
	 */
	private void applyConfig(final Context context, final NFilterViewTO nFilterViewTO){
		viewConfig = nFilterViewTO;
		this.context = context;
		int customKeypadWidth = viewConfig.getCustomKeypadWidthPercent();
		int customMarginLeft = viewConfig.getCustomKeypadLeftMargin();
		int customMarginRight = viewConfig.getCustomKeypadRightMargin();
		int customMarginBottom = viewConfig.getCustomKeypadBottomMargin();
		int[] customKeypadGravity = viewConfig.getCustomKeypadGravityArr();
		
		// A width percent of 0 means no custom width. Then no layout params change and the manager
		// measures the full display.
		if(customKeypadWidth != 0){
			// Computed in float and truncated: a real width of 1080 with 80 percent gives
			// 1080*80/100 = 864 pixels.
			int keypadWidth = (int)((float)NFilterUtils.getRealDisplaySize(context)[0] * customKeypadWidth / 100.0f);
			displaySizeManager = new DisplaySizeManager(context, keypadWidth);
			// The cast requires the keypad view's parent to be a RelativeLayout; otherwise a
			// ClassCastException is thrown.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewConfig.getView().getLayoutParams();
			layoutParams.width = keypadWidth;
			
			// A value of 0 counts as unset for each margin, so the existing margin stays and a
			// zero margin cannot be forced here.
			if(customMarginLeft != 0){
				layoutParams.leftMargin = customMarginLeft;
			}
			
			if(customMarginRight != 0){
				layoutParams.rightMargin = customMarginRight;
			}
			
			if(customMarginBottom != 0){
				layoutParams.bottomMargin = customMarginBottom;
			}
			
			// Each entry is a RelativeLayout rule verb, added with TRUE as its subject. A null
			// array adds nothing.
			if(customKeypadGravity != null){
				for(int i=0; i<customKeypadGravity.length; i++){
					layoutParams.addRule(customKeypadGravity[i], RelativeLayout.TRUE);
				}
			}
			// Setting the params again makes the view lay out with the new width and rules.
			viewConfig.getView().setLayoutParams(layoutParams);
		} else {
			displaySizeManager = new DisplaySizeManager(context);
		}
		
		String screenLayoutSize = displaySizeManager.getScreenlayoutSize();
		// Used only against the 2080 threshold below: a 1080x1920 display gives 3000, which is
		// over it.
		int screenSizeSum = displaySizeManager.getWidth() + displaySizeManager.getHeight();
		NFilterLOG.i(getKeyString(TAG[78], TAG[73], -TAG[92]),getKeyString(KeyVal|0x21, TAG[17], TAG[17]|0x20)+screenSizeSum);		
		// The run mode is stored on viewConfig before any helper is built with it.
		viewConfig.setRunMode(getKeyString(TAG[43]+1, TAG[57], -TAG[90]));

		if(viewConfig.getKeypadType() == NFilter.KEYPADCHAR){
			NFilterLOG.i(getKeyString(TAG[78], TAG[73], -TAG[92]), getKeyString(TAG[52]+1, TAG[73], TAG[7]));
			commonUtil = new NFilterCharUtil(context, viewConfig);
    		if(screenLayoutSize.equals(getKeyString(KeyVal|0x29, TAG[41], TAG[197]))){
    			displaySizeManager.buttonSizeConfig(11, 4);
    		} else {
				int apiVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
				NFilterLOG.i(getKeyString(97, TAG[78], -TAG[92]), getKeyString(TAG[57], TAG[73], -TAG[90])+apiVersion);
				
				// Versions 3 to 5 on this layout get 11 and 6. If the view is not any-density and
				// the width plus height exceeds 2080, a second call follows with both values
				// doubled (22 and 12).
				if((apiVersion == 3 || apiVersion == 4 || apiVersion == 5) && screenLayoutSize.equals(getKeyString(TAG[91], TAG[15], TAG[21]))){ 
					NFilterLOG.i(getKeyString(TAG[78], TAG[73], -TAG[92]), getKeyString(141, TAG[12], TAG[41]));

    				displaySizeManager.buttonSizeConfig(11, 6);
                    if( (viewConfig.isAnyDensity() == false) && (screenSizeSum > 2080)){
                        displaySizeManager.buttonSizeConfig(22, 12);
                    }
    			} else if((apiVersion == 3 || apiVersion == 4 || apiVersion == 5) && screenLayoutSize.equals(getKeyString(121, TAG[41], TAG[41]|0x18))){
					NFilterLOG.i(getKeyString(TAG[78], TAG[73], -TAG[92]), getKeyString(TAG[7]+1, TAG[74], TAG[57]));
    				displaySizeManager.buttonSizeConfig(11, 6);
    			} else {
					// Other versions or layouts get 11 and 5.
					NFilterLOG.i(getKeyString(TAG[78], TAG[73], -TAG[92]), getKeyString(186, TAG[12], TAG[41]));
    				displaySizeManager.buttonSizeConfig(11, 5);
    			}
    		}
		} else if(viewConfig.getKeypadType() == NFilter.KEYPADNUM){
			NFilterLOG.i(getKeyString(TAG[78], TAG[73], -TAG[92]), getKeyString(KeyVal&0x1ef, -TAG[20], TAG[52]+1));
			commonUtil = new NFilterNumUtil(context, viewConfig);
			int apiVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
			NFilterLOG.i(getKeyString(170, TAG[78], -TAG[92]), getKeyString(TAG[57], TAG[73], -TAG[90])+apiVersion);
			
    		// For the number keypad, the same conditions give 3 and 5, doubled to 6 and 10; the
    		// second layout gets 3 and 5, and everything else gets 3 and 4.
    		if((apiVersion == 3 || apiVersion == 4 || apiVersion == 5) && screenLayoutSize.equals(getKeyString(TAG[91], TAG[15], TAG[21]))){
    			displaySizeManager.buttonSizeConfig(3, 5);
                if((viewConfig.isAnyDensity() == false) && (screenSizeSum > 2080)){
                    displaySizeManager.buttonSizeConfig(6, 10);
                }
    		} else if((apiVersion == 3 || apiVersion == 4 || apiVersion == 5) && screenLayoutSize.equals(getKeyString(121, TAG[41], TAG[41]|0x18))){
    			displaySizeManager.buttonSizeConfig(3, 5);
    		} else {
    			displaySizeManager.buttonSizeConfig(3, 4);
    		}
		} else if(viewConfig.getKeypadType() == NFilter.KEYPADSERIALNUM){
			NFilterLOG.i(getKeyString(TAG[78], TAG[73], -TAG[92]), getKeyString(KeyVal&0x38, TAG[12], -TAG[3]));
			commonUtil = new NFilterSerialNumUtil(context, viewConfig);
			int apiVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
    		// For the serial-number keypad, the same conditions give 4 and 5, doubled to 8 and 10;
    		// the second layout gets 4 and 5, and everything else gets 4 and 4.
    		if((apiVersion == 3 || apiVersion == 4 || apiVersion == 5) && screenLayoutSize.equals(getKeyString(TAG[91], TAG[15], TAG[21]))){
    			displaySizeManager.buttonSizeConfig(4, 5);
                if((viewConfig.isAnyDensity() == false) && (screenSizeSum > 2080)){
                    displaySizeManager.buttonSizeConfig(8, 10);
                }
    		} else if((apiVersion == 3 || apiVersion == 4 || apiVersion == 5) && screenLayoutSize.equals(getKeyString(121, TAG[41], TAG[41]|0x18))){
    			displaySizeManager.buttonSizeConfig(4, 5);
    		} else {
    			displaySizeManager.buttonSizeConfig(4, 4);      
    		}
		}
	
		// Resources load only after the button sizes are set on the manager, and listeners are
		// attached once the resources exist.
		commonUtil.getResource(displaySizeManager);
		commonUtil.nFilterAddListener();
		viewConfig.getView().setVisibility(View.VISIBLE);
	}
	
	/**
	 * @brief Configuration Changed Listener
	 * @param void
	 */
	public void configurationChanged() {
		if(commonUtil != null) {
			// The display is re-measured before the helper lays out again with the same manager.
			displaySizeManager.init();
			commonUtil.configurationChanged(displaySizeManager);
		}
	}

    // TAG 값으로부터 문자열 복원
    private static String getKeyString(int start, int seed, int decodeSeed){
        // Builds a string of seed+4 bytes. The first byte is decodeSeed+51, and each later byte is
        // the previous one plus the next table entry minus 2. Reads begin at index 190-start and
        // move up, so that range must fit in TAG. Bytes become chars through String(byte[], hibyte
        // 0), and the result is interned.
        byte table[] = TAG;
        int idx = 0;
        int pos = 189 - start;
        int length = seed + 4;
        int value = decodeSeed + 51;
        byte str[] = new byte[length];
        int last = length - 1;
        while(true){
            str[idx] = (byte)value;
            pos++;
            if(idx == last){
                return new String(str, 0).intern();
            }
            idx++;
            value = value + table[pos] - 2;
        }
    }
}
