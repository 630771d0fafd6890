/*
 * Builds a dynamic keypad from an NFilterViewTO. The constructor picks a character, number or
 * serial-number helper by keypad type and sizes its buttons through a DisplaySizeManager, based on
 * the screen layout string and the release version from NFilterUtils. It then loads resources,
 * attaches listeners and shows the view. The helper and the size manager are kept so that
 * configurationChanged can re-measure and reset can clear entered data. The keypad type must be
 * one of the three constants, since the calls after the branch need commonUtil set.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.melvivio.nfilter.NFilter;
import com.melvivio.nfilter.NFilterCommonUtil;
import com.melvivio.nfilter.NFilterDynamicCharUtil;
import com.melvivio.nfilter.NFilterDynamicNumUtil;
import com.melvivio.nfilter.NFilterDynamicSerialNumUtil;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterDynamicView {
	private NFilterCommonUtil commonUtil = null;
	private DisplaySizeManager displaySizeManager = null;
	private View view = null;
	/**
	 * getKeyString reads this table to build every log tag, message and layout name used below, so
	 * its entries and the arguments passed to it must not change.
	 */
	private final static byte TAG[] = {106, 106, 35, 45, 4, -39, -7, -12, 11, -17, 24,
        -23, 0, -22, 83, -83, -7, 5, 0, -13, -10, 15, -23, 7, -10, -3, 26, -35,
        -7, -6, 15, -12, -15, 2, 8, -15, -4, -16, -3, 4, -7, -2, -18, -1, 13,
        -23, 7, -10, -3, 39, -41, 3, -17, 3, -2, -3, 64, -71, -2, -15, -4, 3,
        -3, 4, -39, -7, -12, 11, -17, 43, -41, 3, -21, 78, -83, -7, 5, 0, -13,
        -10, 15, -23, 7, -10, -3, 26, -35, -7, -6, 15, -12, -15, -11, 4, 73,
        -79, 2, -24, 5, 11, -7, -9, 3, -21, 78, -79, 2, -24, 5, 11, -7, -16,
        -3, 4, -7, -2, -18, -1, 13, -23, 7, -10, -3, 39, -41, 3, -17, 3, -2,
        -3, 8, 7, -21, 7, -2, 4, -39, -7, -12, 11, -17, 24, -23, 0, -22, 13,
        -17, -5, 6, -10, -3, 74, -34, -4, -4};
	private static int KeyVal = 86;
	
	@SuppressWarnings("deprecation")
	public NFilterDynamicView(Context context, NFilterViewTO nFilterViewTO){
		displaySizeManager = new DisplaySizeManager(context);
		String density = displaySizeManager.getScreenlayoutSize();
		if(nFilterViewTO.getKeypadType() == NFilter.KEYPADCHAR){
			NFilterLOG.i(getKeyString(TAG[49]+1, TAG[148], -TAG[20]), getKeyString(19, TAG[148], TAG[3]-1));
			commonUtil = new NFilterDynamicCharUtil(context, nFilterViewTO);
			
    		// Across all branches, the first buttonSizeConfig argument is 11 for the character
    		// keypad and 3 for the number and serial-number keypads; only the second argument
    		// varies.
    		if(density.equals(getKeyString(TAG[2], TAG[12], TAG[12]|0x70))){
    			
    			displaySizeManager.buttonSizeConfig(11, 4);
    		} else {
				// Only release versions 3 and 4 get their own sizes below; any other value falls
				// to the default.
				int apiVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
				NFilterLOG.i(getKeyString(TAG[49]+1, TAG[26]-1, KeyVal-4), getKeyString(TAG[12], TAG[148], TAG[12])+apiVersion);
				
    			// On the matching layout, version 3 gets 5 and version 4 gets 9. Every other case
    			// also gets 5, so version 3 gives the same result as the default.
    			if(apiVersion == 3 && displaySizeManager.getScreenlayoutSize().equals(getKeyString(30, -TAG[43], TAG[21]))){    		
    				displaySizeManager.buttonSizeConfig(11, 5);
    			} else if(apiVersion == 4 && displaySizeManager.getScreenlayoutSize().equals(getKeyString(30, -TAG[43], TAG[21]))){    		
    				displaySizeManager.buttonSizeConfig(11, 9);
    			} else {
    				displaySizeManager.buttonSizeConfig(11, 5);
    			}
    		}
		} else if(nFilterViewTO.getKeypadType() == NFilter.KEYPADNUM){
			
			NFilterLOG.i(getKeyString(TAG[49]+1, TAG[148], -TAG[20]), getKeyString(TAG[34], TAG[17], TAG[17]|0x30));
			commonUtil = new NFilterDynamicNumUtil(context, nFilterViewTO);
			int apiVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
    		NFilterLOG.i(getKeyString(TAG[49]+1, TAG[26]-1, 141), getKeyString(TAG[12], TAG[148], TAG[12])+apiVersion);
			// For the number keypad, only version 4 on that layout gets 8; all other cases get 4.
			if(apiVersion == 4 && displaySizeManager.getScreenlayoutSize().equals(getKeyString(30, -TAG[43], TAG[21]))){
    			displaySizeManager.buttonSizeConfig(3, 8);
    		} else {
    			
    			displaySizeManager.buttonSizeConfig(3, 4);
    		}
		} else if(nFilterViewTO.getKeypadType() == NFilter.KEYPADSERIALNUM){
			
			NFilterLOG.i(getKeyString(TAG[49]+1, TAG[148], -TAG[20]), getKeyString(TAG[34], TAG[17], TAG[17]|0x30));
			commonUtil = new NFilterDynamicSerialNumUtil(context, nFilterViewTO);
			int apiVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
    		// The serial-number keypad uses the same sizes as the number keypad.
    		if(apiVersion == 4 && displaySizeManager.getScreenlayoutSize().equals(getKeyString(30, -TAG[43], TAG[21]))){    		
    			displaySizeManager.buttonSizeConfig(3, 8);
    		} else {
    			displaySizeManager.buttonSizeConfig(3, 4);
    		}
		}
		
		// getResource receives the manager only after buttonSizeConfig has run, so the buttons are
		// built with the size chosen above; listeners are attached after the resources load.
		commonUtil.getResource(displaySizeManager);
		commonUtil.nFilterAddListener();
		
		nFilterViewTO.getView().setVisibility(View.VISIBLE);
		// Stored so getNFilterDynamicView can return it later.
		view = nFilterViewTO.getView();
	}
	
	public View getNFilterDynamicView(){
		return view;
	}
	
	public void configurationChanged() {
		// Without a helper, the call returns quietly; otherwise the display is re-measured with
		// init before the helper lays out again.
		if(commonUtil != null) {
			NFilterLOG.i(this.getClass().getName() + getKeyString(19, TAG[21], -TAG[152]), getKeyString(19, -TAG[13], 108));
			displaySizeManager.init();
			commonUtil.configurationChanged(displaySizeManager);
		}
	}
	
	public void reset(){
		commonUtil.resetData();
	}
	
	// TAG 값으로부터 문자열 복원
	private static String getKeyString(int start, int seed, int decodeSeed){
        // Builds a string of seed+5 bytes. The first byte is 118-start, and each later byte is the
        // previous one minus the next table entry minus 4. Table reads start at index
        // 145-decodeSeed and move up by one per byte, so that whole range must fit in TAG. Each
        // byte becomes one char through String(byte[], hibyte 0), and the result is interned.
        byte table[] = TAG; 
        int value = 118 - start;
        int pos = 144 - decodeSeed;
        int idx = 0;
        int length = seed + 5;
        byte str[] = new byte[length];
        int last = length - 1;
        while(true){
            pos++;
            str[idx] = (byte)value;
            if(idx == last){
                return new String(str, 0).intern();
            }
            byte b = table[pos];
            idx++;
            value = value - b - 4;
        }
    }
}
