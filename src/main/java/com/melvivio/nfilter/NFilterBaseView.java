/*
 * Builds the base of a keypad view from a KeypadConfig, copying its options into public fields and
 * choosing whether the keypad is hosted in an Activity or embedded in a content view. The
 * constructor calls setup, which must run first; initialize then checks permissions and loads
 * key-map data through a KeyMapSource, and returns false after reporting an error. The layout
 * helpers read sizes from the config, the layout manager and resolved views. Failures are reported
 * through finishWithError, either as an Activity result or to the registered click listeners.
 * release drops every reference, so the object cannot be used again after it.
 */
package com.melvivio.nfilter;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Implements KeypadHost so that the KeypadHandler created in setup can route messages back into
 * handleMessage.
 */
public class NFilterBaseView implements KeypadHost{
	public Context context = null;
	public Activity activity = null;
	public ImageButton[] keyButtons = null;
	public String packageName = null;
	public Resources resources = null;
    public KeypadConfig settings = null;
    /* option property */
    public boolean keyboardEnabled = false; /* key layout mode */
    public boolean optionFlag = true; /* option layout mode */
    public boolean keyShuffle = true; /* key shuffle mode */
    public boolean autoFocus = true; /* auto focus change mode */
    public boolean vibrate = true; /* vibrator action mode */
    public boolean secureMode = false;
    public int inputLength = 0;
    public int padding = 0;
    /**
     * Copied from the config in setup and shown in the debug log; nothing else in this class reads
     * it.
     */
    public boolean sessionFlag = false;
    public AlertDialog alertDialog= null;
    /**
     * Label map taken as-is from the config; this class stores it but never reads it.
     */
    public HashMap<Integer, String> keyMap = null;
    public String inputType = null;
    public String[] textSamples = new String[2];
    public String[] keyLabels = new String[2];
    
	public ViewGroup parentView = null;
    /**
     * Chooses where views are looked up: the Activity when true, parentView when false. setup sets
     * it together with activity and parentView, so only one of those two is non-null.
     */
    public boolean hostedInActivity = true;
    public final int initialValue = 0;
    
 
   /* NFilter Key events */
   public Vector<NFilterOnClickListener> clickListeners;
   /* exception listener */
   public NFilterExceptionListener exceptionListener;
   /* click listener */
   public NFilterOnClickListener onClickListener;
   
   /**
    * Built in initialize, not in setup, so it stays null until initialize gets past the permission
    * check.
    */
   public KeyMapSource keypadHelper = null;	
   /**
    * Created in setup with this object as its host; release detaches it and sets it to null.
    */
   public KeypadHandler handler = null;
   
   public NFilterBaseView(Context context, KeypadConfig installSettings) {
        setup(context, "", installSettings);
    }
   public NFilterBaseView(Context context, String packageName, KeypadConfig installSettings) {
       setup(context, packageName, installSettings);
    }
   public void setup(Context context, String packageName, KeypadConfig installSettings) {
	   this.context = context;
        // A config without the progress flag means embedded mode, where views come from the
        // config's content view. Otherwise the context must be an Activity, or the cast throws
        // ClassCastException.
        if (!installSettings.isShowProgress()) {
            this.activity = null;
            hostedInActivity = false;
            this.parentView = (ViewGroup)installSettings.getContentView();
        } else {
            this.activity = (Activity)context;
            hostedInActivity = true;
            this.parentView = null;
        }

        // An empty package name falls back to the context's own package, which is then used for
        // every identifier lookup. A null name throws here.
        this.packageName = (packageName.equals("")) ? context.getPackageName() : packageName;
        this.resources = context.getResources();
        this.settings = installSettings;
/* option property */
        this.clickListeners = new Vector<NFilterOnClickListener>();
        this.keyboardEnabled = installSettings.isKeyboardMode();
        this.optionFlag = installSettings.isOptionEnabled();
        this.keyShuffle = installSettings.isKeyShuffle();
        this.autoFocus = installSettings.isAutoFocus();
        this.vibrate = installSettings.isVibrate();
        this.secureMode = installSettings.isSecureMode();
        this.inputLength = installSettings.getInputLength();
        this.padding =  installSettings.getPadding();
        this.sessionFlag =  installSettings.isSessionFlag();
        
        this.keyMap =  installSettings.getLabelMap();
        this.inputType =  installSettings.getMessage();
        this.textSamples =  installSettings.getTextSamples();
        
        this.keyLabels = installSettings.getKeyLabels();
        
        this.handler = new KeypadHandler(this);
       
        /* if debug mode, print option property */
        if (NFilterLOG.debug == true) {
        	/* Option Setting Information */
        	try {
        		NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + new String(installSettings.getOptionBytes()));
        	} catch (Exception e) {
        		
        	}
        	
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + installSettings.getSettingName());
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + installSettings.getSettingMode());
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + installSettings.getSettingLength());
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + installSettings.getSettingValue());
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + installSettings.getSettingFileName());
            try {
            	NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + new String(installSettings.getPublicKey()));
            } catch (Exception e) {
            	
            }
            
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + installSettings.getSettingOption());
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + optionFlag);
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + keyboardEnabled);
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + keyShuffle);
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + inputLength);
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + this.padding);
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + sessionFlag);
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + installSettings.getSettingState());
            NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + installSettings.getSettingExtra());
        }
    }

    /**
     * Default hook that always answers false here.
     */
    public boolean canProcess(KeypadLayoutManager keypadLayoutManager) {
        return false;
    }

    public void onPause() {
    	
    }
    
    public void onStop() {
    	
    }
    
    /* return true: settings loaded
     * return false: settings could not be loaded
     */
    public boolean initialize() {
    	
    	// checkPermissions has already reported error 985 when it fails, so this only stops the
    	// load.
    	if (!checkPermissions()) {
    		return false;
    	}
    	
        // The helper gets the Activity only in Activity mode; in embedded mode it is passed null.
        if (hostedInActivity) {
        	keypadHelper = new KeyMapSource(this.activity);
        } else {
        	keypadHelper = new KeyMapSource(null);	
        }
        
        String SettingFileName = settings.getSettingFileName();
        boolean debugFlag = settings.isDebugMode();
        
       
        try {
	        // There are three paths. A setting file name loads from that file. Otherwise a
	        // non-empty public key is used as encrypted data. Otherwise the first page is loaded
	        // and refreshed, but the call is still treated as an error and returns false.
	        if(!SettingFileName.equals("")){
				// A failed load is reported as error 990, or as a dialog in debug mode. That
				// dialog's button also ends in error 990.
				if( !keypadHelper.loadAsync(SettingFileName)){
					if( debugFlag == true ){
						alertDialog = this.buildErrorDialog(SecurityImageKeys.decode(""), KeyMapSource.decode(""));
						alertDialog.show();
			      	}else{
			      		finishWithError(990);
			      	}
					return false;
				}
				keypadHelper.refreshPages();
	        }else{
	        	// A null public key array throws NullPointerException here, which the catch below
	        	// reports on the same error path.
	        	if( settings.getPublicKey().length > 0 ){
	        		keypadHelper.setEncryptedData(new String(settings.getPublicKey()));
	        		keypadHelper.refreshPages();
	        	}else{
	        		keypadHelper.loadFirstPage();
	        		keypadHelper.refreshPages();
	        		Log.e(SecurityImageKeys.decode(""), KeyMapSource.decode(""));
	        		if( debugFlag == true ){
						alertDialog = this.buildErrorDialog(SecurityImageKeys.decode(""), KeyMapSource.decode(""));
						alertDialog.show();
			      	}else{
			      		finishWithError(990);
			      	}
			      	return false;
	        	}	
	        }
	        
	        // Custom key data is applied only when the config's result flag is set and its custom
	        // bytes are non-empty. It is applied after the pages are refreshed.
	        if( settings.getResult() ){
	        	if( settings.getCustomJson().length > 0 ) {
					keypadHelper.setKeyFromString( new String(settings.getCustomJson()) );
	        	}	
	        }
        	
        } catch (NullPointerException e){
        	Log.e(SecurityImageKeys.decode(""), KeyMapSource.decode(""));
        	if( debugFlag == true ){
	        	alertDialog = this.buildErrorDialog(SecurityImageKeys.decode(""), KeyMapSource.decode(""));
	        	alertDialog.show();
	      	}else{
	      		finishWithError(990);
	      	}
	      	return false;
        }
        return true;
    }
    
    private AlertDialog buildErrorDialog(String title, String message) {
        // Single-button dialog. Pressing the button dismisses it and clears alertDialog only if
        // that field still holds a showing dialog. After that it reports error 990 either way.
        return new AlertDialog.Builder(this.context).setTitle(title).setMessage(message).setPositiveButton(KeyMapSource.decode(""), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                switch(whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                    	if (NFilterBaseView.this.alertDialog != null && NFilterBaseView.this.alertDialog.isShowing()) {
                    		NFilterBaseView.this.alertDialog.dismiss();
                    		dialog.dismiss();
                    		NFilterBaseView.this.alertDialog = null;
                    	}
                       	finishWithError(990);
                    	return;
                    default:
                    	break;
                }
            }
        }).create();
    }
    /**
     * Uses inputLength as the available width. If it is at least the layout width, it is clamped
     * to the width minus left and padding. Example: inputLength 1200, width 1080, left 20, padding
     * 10 gives 1050, and keyCount 10 gives 105. A zero width falls back to the unit minus the key
     * margin. keyCount must be non-zero when the width is non-zero.
     */
    public int computeSpacing(KeypadLayoutManager keypadLayoutManager, int keyCount, int left)
    {
        int spacing = inputLength;
        if (spacing >= keypadLayoutManager.getWidth()) {
            spacing = keypadLayoutManager.getWidth() - left - padding;
        }
    	
        int newSpacing;
        if (spacing != 0) {
            newSpacing = spacing / keyCount;
        } else {
            newSpacing = keypadLayoutManager.getUnit() - settings.getKeyMargin();
        }
        return newSpacing;
    }
    /**
     * Uses the same clamp as computeSpacing, with top in place of left. The width is divided
     * across the keys only in layout mode 1; any other mode, or a zero width, uses the unit minus
     * the key margin.
     */
    public int computeKeyWidth(KeypadLayoutManager keypadLayoutManager, int keyCount, int top) {
        int spacing = inputLength;
        NFilterLOG.i(KeyMapSource.decode(""), SecurityImageKeys.decode("") + spacing);
        if (spacing >= keypadLayoutManager.getWidth()) {
            spacing = keypadLayoutManager.getWidth() - top - padding;
        }

        int newKeyCount = keyCount;
        // With options on, and in any launch mode other than the one compared here, one extra slot
        // is reserved. Example: width 1000 and keyCount 9 become 10 slots of 100.
        if ((optionFlag == true) && (settings.getLaunchMode().equals(KeyMapSource.decode("")) == false)) {
            newKeyCount = keyCount + 1;
        }

        int newKeyWidth;
        if (spacing != 0) {
            if (keypadLayoutManager.getMode() == 1) {
                newKeyWidth = spacing / newKeyCount;
            } else {
            	newKeyWidth = keypadLayoutManager.getUnit() - settings.getKeyMargin();
            }
        } else {
            newKeyWidth = keypadLayoutManager.getUnit() - settings.getKeyMargin();
        }

        NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + top);
        NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + newKeyCount);
        NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("") + newKeyWidth);
        return newKeyWidth;
    }
    
    /**
     * Identical to release, so the same rule applies: call it once, as settings is null
     * afterwards.
     */
    public void close() {
        release();
    }

    public void onRefresh() {

    }

    public void applyLayout(KeypadLayoutManager keypadLayoutManager) {

    }

    public void onPrepare(KeypadLayoutManager keypadLayoutManager) {

    }
    
    /**
     * Prefers the listener given in the config and falls back to the context. If the context does
     * not implement the listener, the ClassCastException is only logged and nothing is added. Each
     * call appends, so calling it twice registers the listener twice, and finishWithError then
     * notifies it twice.
     */
    public void registerClickListener() {
        try {
            if (settings.getClickListener() == null) {
                onClickListener = (NFilterOnClickListener)context;
            } else {
            	onClickListener = settings.getClickListener();
            }
            
            clickListeners.addElement(onClickListener);
        } catch (ClassCastException e) {
            NFilterLOG.i(KeyMapSource.decode(""), SecurityImageKeys.decode(""));
        }
    }
   
    /**
     * Resolves a layout id from a fixed prefix plus keyName and returns its top plus bottom
     * margin, for example 4 + 6 = 10. The view must exist, be a LinearLayout and carry
     * LinearLayout.LayoutParams, or this throws.
     */
    public int getLayoutMargins(String keyName) {
        String layoutName = SecurityImageKeys.decode("") + keyName;
        LinearLayout linearLayout = null;
        
        if (hostedInActivity) {
        	linearLayout=(LinearLayout)activity.findViewById(resources.getIdentifier(layoutName, KeyMapSource.decode(""), packageName));
        } else {
        	linearLayout=(LinearLayout)parentView.findViewById(resources.getIdentifier(layoutName, SecurityImageKeys.decode(""), packageName));
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        int bottomMargin = layoutParams.bottomMargin;
        return topMargin + bottomMargin;
    }
    /**
     * The view must be an ImageButton, or the casts below throw. Listeners, animation and drawable
     * callbacks are cleared so that the button stops holding references back to its host.
     */
    @SuppressLint("NewApi")
    public void releaseView(View view) throws Exception {
        view.setOnClickListener(null);
        view.setOnTouchListener(null);
        view.setOnLongClickListener(null);
        view.setAnimation(null);
        
        if (view.getDrawingCache() != null) {
            view.destroyDrawingCache();
            view.getDrawingCache().recycle();
        }
        if (((ImageButton)view).getDrawable() != null) {
            ((ImageButton)view).getDrawable().setCallback(null);
        }
        if (((ImageButton)view).getBackground() != null) {
            ((ImageButton)view).getBackground().setCallback(null);
            
            ((ImageButton)view).setBackgroundResource(0);
            // setBackground exists only on newer API levels, so it is guarded by the SDK check.
            if (Build.VERSION.SDK_INT > 16) {
                ((ImageButton)view).setBackground(null);
            }
            
            // Removal from the parent happens only inside the non-null background branch, so a
            // button without a background stays attached.
            if (view.getParent()  instanceof ViewGroup) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        }
    }
    /**
     * The config's listeners and the handler's reference back to this object are cleared before
     * the fields are nulled, because each call needs the object it clears. A second call throws on
     * the null settings.
     */
    public void release() {
        this.context = null;
        this.resources = null;
        this.activity = null;
        this.settings.clearListeners();
        this.settings = null;
        if (this.keypadHelper != null)
            this.keypadHelper.release();
        this.keypadHelper = null;
        this.handler.clearEngineRef();
        this.handler = null;
        this.clickListeners.removeAllElements();
        clickListeners = null;  
        alertDialog = null;
    }

    /**
     * Looks the id up in the Activity or in parentView, depending on the hosting mode chosen in
     * setup.
     */
    public View findView(int id) {
        if (hostedInActivity) {
            return activity.findViewById(id);
        }
        return parentView.findViewById(id);
    }

    /**
     * Fails only when the first permission is not granted and the second is denied, so holding
     * either one passes.
     */
    public boolean checkPermissions() {
        if (context.checkCallingOrSelfPermission(KeyMapSource.decode("")) != PackageManager.PERMISSION_GRANTED &&
        		context.checkCallingOrSelfPermission(SecurityImageKeys.decode("")) == PackageManager.PERMISSION_DENIED) {
        	finishWithError(985);
        	return false;
        } else {
        	return true;
        }
    }

    /**
     * In one launch mode it finishes the Activity with RESULT_CANCELED and the code as an extra,
     * then drops the Activity. In the other it sends an NFilterTO carrying the code to every
     * registered listener and hides the content view. Any other launch mode does nothing.
     */
    public void finishWithError(int errCode) {
        if (settings.getLaunchMode().equals(KeyMapSource.decode(""))) {
            Intent intent = new Intent();
            intent.putExtra(SecurityImageKeys.decode(""), errCode);
            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
            activity = null;
        } else if (settings.getLaunchMode().equals(KeyMapSource.decode(""))) {
            int size = this.clickListeners.size();
            for (int i = 0; i < size; i++) {
            	NFilterTO nFilterTO = new NFilterTO();
                nFilterTO.setErrorCode(errCode);
                this.clickListeners.elementAt(i).onNFilterClick(nFilterTO);
            }

            // Posting to the content view runs the hide on that view's UI thread, after the
            // listeners have been called.
            settings.getContentView().post(new Runnable() {
                @Override
                public void run() {
                    settings.getContentView().setVisibility(View.GONE);
                }
            });
        }
    }
    /**
     * Returns the raw layout-params height of the named RelativeLayout, which may be a negative
     * constant such as MATCH_PARENT. It returns 0 when options are off. The view must sit inside a
     * LinearLayout, or the cast throws.
     */
    public int getLayoutHeight(String name) {
    	RelativeLayout relativeLayout = null;
    	if (hostedInActivity) {
    		relativeLayout = (RelativeLayout)activity.findViewById(resources.getIdentifier(name, SecurityImageKeys.decode(""), packageName));
        } else {
        	relativeLayout = (RelativeLayout)parentView.findViewById(resources.getIdentifier(name, KeyMapSource.decode(""), packageName));
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)relativeLayout.getLayoutParams();
        int height = 0;
        if (optionFlag == true) {
            height = layoutParams.height;
        } else {
            height = 0;
        }
        return height;
    }
    /**
     * Draws values in 0 to length-1 until one differs from numberToExclude. Example: length 10,
     * exclude 3 returns any of 0-2 or 4-9. length must be positive. If length is 1 and the
     * excluded value is 0, no other value exists.
     */
    public int randomIndexExcept(int length, int numberToExclude) {
        Random random = new SecureRandom();
        int randomInt = -1;
        while ((randomInt=random.nextInt(length)) == numberToExclude);
        return randomInt;
    }
    /**
     * Below API 11 it uses the legacy text clipboard. Newer levels read only the first item of the
     * primary clip through readClipItem, and return an empty string when there is no clip.
     */
    @SuppressLint("NewApi")
    public String getClipboardText(Context context) {
    	if(Build.VERSION.SDK_INT < 11) {
            // 3.0 이전
    		ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(SecurityImageKeys.decode(""));
    		String clipText = clipboardManager.getText().toString();
            return clipText;
        } else {
        	// 3.0 이상
        	android.content.ClipboardManager clipboard = (android.content.ClipboardManager)context.getSystemService(KeyMapSource.decode(""));
            context.getContentResolver();
        	ClipData clipData = clipboard.getPrimaryClip();
        	if (clipData != null) {
        		ClipData.Item item = clipData.getItemAt(0);
        		item.getUri();
        		return this.readClipItem(context, item).toString();
        	}
        	
        	return "";
        }
    }
    
    /**
     * @return true if a matching accessibility service is found by the last inspected entry
     */
    public boolean isAccessibilityServiceRunning(){
    	boolean accessibilityFound = false;
    	String pkgName = KeyMapSource.decode("");
        String pkgPrefix =  SecurityImageKeys.decode("");
        
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(KeyMapSource.decode(""));
        List<AccessibilityServiceInfo> services = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);

        for (int i=0; i<services.size(); i++) {
                AccessibilityServiceInfo info = services.get(i);
                NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode("")+info.getResolveInfo().serviceInfo.packageName);
                String servicePackage = info.getResolveInfo().serviceInfo.packageName;
                if(servicePackage.equals(pkgName)){
                	if(info.getResolveInfo().serviceInfo.name.contains(SecurityImageKeys.decode(""))){
                		NFilterLOG.i(KeyMapSource.decode(""), SecurityImageKeys.decode(""));
                    	accessibilityFound = true;
                    }
                }
                else if(servicePackage.startsWith(pkgPrefix)){
                	if(info.getResolveInfo().serviceInfo.packageName.contains(KeyMapSource.decode("")) || info.getResolveInfo().serviceInfo.packageName.contains(SecurityImageKeys.decode(""))){
                		NFilterLOG.i(KeyMapSource.decode(""), SecurityImageKeys.decode(""));
                    	accessibilityFound = true;
                	}
                }
                else{
                	NFilterLOG.i(KeyMapSource.decode(""), SecurityImageKeys.decode("")+servicePackage);
                	accessibilityFound = false;
                }
        }
        
        return accessibilityFound;
	}
    
    /**
     * 
     * ### 메소드명 : encryptText
     * ### 메소드설명 : 사용자 입력 정보에 대한 암호화 수행
     * ### 메소드리턴값  : 마스킹된 문자열의 바이트 값
     */
    public byte[] encryptText(String password)
    {
        // Masks the password with the CryptoHelper singleton under a fixed key and returns the
        // masked string's bytes in the platform default charset.
        return CryptoHelper.getInstance().maskWithKey(SecurityImageKeys.decode(""), password).getBytes();

    }
    /**
     * A null or empty name returns 0, the value getIdentifier also uses for "not found". The enum
     * constant's name is passed as the resource type, so constant names must match resource type
     * names.
     */
    public  int getResourceId(String resName, ResourceType type) {
    	if((resName == null) || (resName.equals(""))) return 0;
        return resources.getIdentifier(resName, type.name(), packageName);
    }
    
    /**
     * Resolves the name as an id resource and searches the host chosen in setup. An unknown name
     * gives id 0.
     */
    public  View findViewByName(String resName) {
    	if (hostedInActivity) {
    		return activity.findViewById(getResourceId(resName, ResourceType.id));
        } else {
        	return parentView.findViewById(getResourceId(resName, ResourceType.id));
        }
    }
    
    /**
     * 
     * ### 메소드명 : digitsToBytes
     * ### 메소드설명 : 문자열에서 숫자만 추출하여 바이트 배열로 변환
     * ### 메소드리턴값  : byte[] 숫자 문자의 바이트 값 (입력이 없으면 빈 배열)
     */
    public byte[] digitsToBytes(String digits) {
    	// Keeps only characters that Character.isDigit accepts and casts each to a byte. Example:
    	// "a1-2" gives {49, 50}. Any exception, such as an unsupported charset name, yields an
    	// empty array instead.
    	try{
	        final byte[] emptyByteArray = "".getBytes(SecurityImageKeys.decode(""));
	        if (digits == null || digits.length() == 0) {
	            return emptyByteArray;
	        }
	
	        List<Byte> array = new ArrayList<Byte>();
	        for (char digit : digits.toCharArray()) {
	            if (Character.isDigit(digit)) {
	                array.add((byte)digit);
	            }
	        }
	        return unboxBytes(array.toArray(new Byte[array.size()]));
    	} catch(Exception e) {
        	return "".getBytes();
        }
    }
    /**
     * 
     * ### 메소드명 : unboxBytes
     * ### 메소드설명 : 바이트 단위 값에 대한 처리
     * ### 메소드 파라메터 : Byte[] bytes 변환할 바이트 배열
     * ### 메소드리턴값  : byte[] result 리턴 바이트 값
     */
    private byte[] unboxBytes(Byte[] bytes) {
        // Copies element by element into a primitive array of the same length. The caller's list
        // holds no nulls, so no unboxing fails.
        byte[] result = new byte[bytes.length];
        int i = 0;
        for (byte b : bytes) {
            result[i++] = b;
        }
        return result;
    }
    
    /**
     * Tries the item's text first, then its URI, then its intent, and returns an empty string when
     * all are absent.
     */
    @SuppressLint("NewApi")
	public CharSequence readClipItem(Context context, ClipData.Item item) {
		CharSequence text = item.getText();
		if (text != null)
			return text;

		Uri uri = item.getUri();
		if (uri != null) {
			FileInputStream stream = null;
			try {
				// Opens the URI's content as a typed stream and decodes it in 8192-char chunks. A
				// FileNotFoundException falls through to returning the URI string, while an
				// IOException returns the exception's text. The stream is closed in finally on
				// every path.
				AssetFileDescriptor asset = context.getContentResolver()
						.openTypedAssetFileDescriptor(uri, KeyMapSource.decode(""), null);
				stream = asset.createInputStream();
				InputStreamReader reader = null ;
				StringBuilder builder = new StringBuilder(128);
				char[] buffer = new char[8192];
				int len;
				reader = new InputStreamReader(stream, SecurityImageKeys.decode(""));
				while ((len = reader.read(buffer)) > 0) {
					builder.append(buffer, 0, len);
				}
				return builder.toString();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				Log.w(KeyMapSource.decode(""), SecurityImageKeys.decode(""), e);
				return e.toString();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}
			return uri.toString();
		}

		Intent intent = item.getIntent();
		if (intent != null) {
			return intent.toUri(Intent.URI_INTENT_SCHEME);
		}

		return "";
	}
    /**
     * Prefers the config's listener and falls back to the context. If the cast fails, it returns
     * whatever the field already held, which is null on the first call.
     */
    public NFilterExceptionListener getExceptionListener() {
        try {
            if (settings.getExceptionListener() == null) {
                exceptionListener = (NFilterExceptionListener)context;
            } else {
            	exceptionListener = settings.getExceptionListener();
            }
        } catch (ClassCastException classCastException) {
        	NFilterLOG.i(SecurityImageKeys.decode(""), KeyMapSource.decode(""));
        }
        
        return exceptionListener;
    }
	/**
	 * Empty hook, called from handleMessage each time the repeating message arrives.
	 */
	public void onReady() {	}

	public void onConfigChanged() { }
    
	@Override
	public void handleMessage(Message msg) {
		int id = msg.what;
		switch (id) {
		    case 0:
	            onReady();
	            handler.sendEmptyMessageDelayed(0, ViewConfiguration.getKeyRepeatDelay());
		        break;
		    default: {
		    }
		}
	}
}
