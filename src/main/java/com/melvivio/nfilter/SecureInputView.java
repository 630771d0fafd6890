/*
 * Drives an on-screen secure keypad panel inside the host Activity, binding its views by resource
 * name and reshaping them for each display mode. Setup is a message chain on uiHandler:
 * requestInit posts 6, handleMessage runs findViews, which binds the views once and posts 7;
 * updateView then applies the public configuration fields and sends 5 to the Activity's own
 * handler, and message 8 later reveals the panel. The public fields must be set before
 * requestInit, because findViews decides from them which optional views to bind. showPanel,
 * showVertical, showHorizontal, expand, collapse, expandWide and resetLayout only adjust margins,
 * sizes and visibility of those bound views, so they need findViews to have run. buttonSize and
 * closeButtonSize are shared between them: filled lazily when empty, then parsed by the two
 * button-margin helpers.
 */
package com.melvivio.nfilter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.SecurityHelper;

import java.lang.reflect.Method;

/**
 * Implements KeypadHost so that handleMessage receives the 6, 7 and 8 codes that requestInit and
 * findViews post through uiHandler.
 */
@SuppressLint("NewApi")
public class SecureInputView implements KeypadHost{

	
	/**
	 * Host Activity cast from the constructor's Context; every view and resource lookup goes
	 * through it.
	 */
	private Activity activity = null;
	/**
	 * When false the field is made non-focusable with TYPE_NULL; when true it keeps focus and a
	 * cursor, but the soft keyboard is hidden on each touch.
	 */
	public boolean inputEnabled;
	/**
	 * Zero keeps the layout's text size; any other value goes to EditText.setTextSize(float),
	 * which reads it as scaled pixels.
	 */
	public 	int inputTextSize;
	/**
	 * TypedValue unit paired with titleTextSize; a size of 0 leaves the title untouched.
	 */
	public 	int titleTextUnit;
	public 	int titleTextSize;
	/**
	 * When true the layout methods skip all margin and size changes; expand and expandWide return
	 * at once.
	 */
	public	boolean disabled;
	/**
	 * Swaps the left and right margins given to the confirm and close buttons in every layout
	 * mode.
	 */
	public 	boolean reversed;
	/**
	 * Input height in pixels used by setInputMargins only when inputSize is null; 0 falls back to
	 * the height each layout method computes.
	 */
	public 	int fixedHeight; 
	/**
	 * Keypad height applied by expand and expandWide only when above 100; anything up to 100 is
	 * raised to 100.
	 */
	public 	int keypadHeight;
	/**
	 * Applied to the input only when it differs from Gravity.LEFT.
	 */
	public 	int inputGravity = Gravity.LEFT;
	/**
	 * Display height minus the status-bar height, computed once in the constructor.
	 */
	private	 int usableHeight;
	/**
	 * DENSITY_DEFAULT (160 dpi) is handled specially: no status-bar deduction, full rather than
	 * halved measured height for default button sizes, and no title scaling in expand.
	 */
	private	 int densityDpi;
	/**
	 * Gravity, width and side margins of the panel are applied only when panelWidth is positive
	 * and the screen is XLARGE.
	 */
	public 	int gravity = Gravity.CENTER_HORIZONTAL;
	/**
	 * Id resolved in findViews; it binds iconLayout and is made visible again by showPanel.
	 */
	public 	int panelId;
	private boolean isXLarge;
	public 	int panelWidth;
	public 	int panelLeftMargin;
	public  int panelRightMargin;
	/**
	 * Used only when iconSpec is empty: shows imageLayout in place of keypadLayout.
	 */
	public  boolean hasCustomIcon;
	public  boolean hasBackgroundImage;
	/**
	 * Color strings are passed to Color.parseColor, which throws on text it cannot parse; null or
	 * empty skips each.
	 */
	public 	String titleColor;
	public 	String panelColor;
	public 	String iconColor;
	public 	String messageColor;
	/**
	 * Width and height parts split apart by the button-margin helpers; filled by showPanel, expand
	 * or setDefaultSizes when null or empty.
	 */
	public 	String buttonSize;
	public 	String closeButtonSize;
	/**
	 * Expected to hold three parts, width, height and bottom margin, which override fixedHeight
	 * and any computed input height.
	 */
	public 	String inputSize;
	/**
	 * Parts: [0] icon image name, [1] keypad top and bottom margin, [2] color for iconBackground,
	 * [3] confirm button image name, [4] close button image name.
	 */
	public 	String iconSpec;
	/**
	 * Resource name for the keypad background; it is cleared again in updateView when iconSpec is
	 * set.
	 */
	public 	String backgroundName;
	/**
	 * Must be non-empty before findViews runs or messageView stays null and all message handling
	 * is skipped.
	 */
	public 	String messageText;
	/**
	 * Like messageText, it decides at bind time whether hintView is bound at all.
	 */
	public 	String hintText;
	/**
	 * Applied in pixels (COMPLEX_UNIT_PX); 0 keeps the layout size.
	 */
	public	int messageTextSize;
	/**
	 * When set it is shown in backgroundImage; otherwise a resource looked up by name is used.
	 */
	public	Bitmap backgroundBitmap;
	/**
	 * Built in the constructor around this instance; requestInit and findViews post the setup
	 * steps on it.
	 */
	public 	Handler uiHandler;
	
	public EditText inputField;
	public ImageView logoImage;
	public TextView titleView;
	public TextView messageView;
	public ImageButton confirmButton;
	public ImageButton closeButton;
	
	private TextView hintView;
	private ImageView statusIcon;
	private ImageView backgroundImage; 
	private ImageView iconImage;
	private LinearLayout containerLayout;
	private LinearLayout outerLayout;
	private LinearLayout rowLayout;
	private LinearLayout keypadLayout;
	private LinearLayout inputRow;
	private LinearLayout iconLayout;
	private LinearLayout iconBackground;
	private LinearLayout imageLayout;
	/**
	 * inputRow's top margin as inflated, captured in findViews; expand doubles it on non-default
	 * densities.
	 */
	private int baseTopMargin;
	/**
	 * Its view tag supplies keypadType, which decides the tighter layouts in collapse and
	 * resetLayout.
	 */
	private RelativeLayout taggedLayout;
	private RelativeLayout panelLayout;
	private String keypadType = "";

	private int statusCode;
	/**
	 * Package passed to every getIdentifier call; ids not found there resolve to 0.
	 */
	private String packageName = "";

	/**
	 * Title size in pixels captured in findViews, before any change, so expand always scales from
	 * the original: 32 px becomes 48.
	 */
	private float defaultTextSize;

	/**
	 * The Context must be an Activity or the cast throws; display metrics and screen size class
	 * are read once here.
	 */
	public SecureInputView(Context context, String appName) {
		
		activity = (Activity) context;
		this.packageName = appName;
	
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		// Example: a 1920 px display with a 72 px status bar gives usableHeight 1848; at 160 dpi
		// nothing is deducted.
		final int statusBarHeight = (densityDpi == DisplayMetrics.DENSITY_DEFAULT) ? 0 : getStatusBarHeight();
        usableHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
		
        isXLarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        this.uiHandler = new KeypadHandler(this);
	}
	
	/**
	 * Looks up a dimension by name through getIdentifier and returns 0 when the resource does not
	 * exist.
	 */
	private int getStatusBarHeight() { 
	      int result = 0;
	      int resourceId = activity.getResources().getIdentifier(SecurityHelper.G(""), CompactedValues.G(""), SecurityHelper.G(""));
	      if (resourceId > 0) {
	          result = activity.getResources().getDimensionPixelSize(resourceId);
	      }
	      return result;
	}
	
	/**
	 * Each step's exception is printed and swallowed; because findViews posts 7 only on its last
	 * line, a failure there also stops updateView.
	 */
	@Override
	public void handleMessage(Message msg) { 

		if (msg.what==6)
		{
			try
			{
				findViews();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.what==7)
		{
			try
			{
				updateView();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.what==8)
		{
			try
			{
				makePanelVisible();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	 /**
	  * Defers binding to uiHandler's queue instead of binding at once.
	  */
	 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void requestInit()
	 {
		 uiHandler.sendEmptyMessage(6);
	 }

	/**
	 * Binds all views once; the outerLayout check makes repeated calls return at once, so
	 * configuration changed afterward cannot bind new optional views.
	 */
	private void findViews() {
		
		if (outerLayout != null)
			return;
		
		panelLayout = (RelativeLayout)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
		panelId = activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName);
		
		if (panelColor != null && !panelColor.equals(""))
			statusIcon = (ImageView)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
		
		if (iconColor != null && !iconColor.equals(""))
			iconLayout = (LinearLayout) activity.findViewById(panelId);
		
		// taggedLayout must be bound before its tag is read into keypadType.
		taggedLayout = (RelativeLayout)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
		keypadType = StringUtils.orEmpty((String) taggedLayout.getTag());
		
		containerLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
		outerLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
		rowLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
		
		inputRow = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
		// Captured right after binding inputRow, before any layout method changes that margin.
		baseTopMargin = ((LinearLayout.LayoutParams)inputRow.getLayoutParams()).topMargin;
		titleView = (TextView) activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
		// Reads the title size before updateView can apply titleTextSize.
		defaultTextSize = titleView.getTextSize();
		
		if (messageText != null && !messageText.equals(""))
			messageView = (TextView) activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName)); 
	
		inputField = (EditText) activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
		keypadLayout =  (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
	
		if (backgroundName !=null && backgroundName.compareTo("") != 0) 
		{
			// View.setBackground exists from API 16; older releases use setBackgroundDrawable.
			if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) >= 16)
				keypadLayout.setBackground(activity.getResources().getDrawable(activity.getResources().getIdentifier(backgroundName, CompactedValues.G(""), packageName)));
			else
				keypadLayout.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(backgroundName, SecurityHelper.G(""), packageName)));
		}

	    if (iconSpec != null && !iconSpec.equals(""))
	    {
	    	 // Limit -1 keeps trailing empty parts, so spec.length counts every slot even when the
	    	 // last ones are blank.
	    	 String[] spec = iconSpec.split(CompactedValues.G(""), -1);
	    	 iconImage = (ImageView)activity.findViewById(activity.getResources().getIdentifier(SecurityHelper.G(""), CompactedValues.G(""), packageName));
			 iconImage.setImageResource(activity.getResources().getIdentifier(spec[0], SecurityHelper.G(""), packageName));
			 
			 // Same test as in updateView, so iconBackground is bound exactly when updateView will
			 // color it.
			 if (spec.length > 2 && !spec[2].equals(""))
				 iconBackground = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
	    }
	    else if (hasCustomIcon)
	    {
	    	imageLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
	    	if (hasBackgroundImage)
	    	{
	    		// Which image view is bound depends on whether a bitmap was supplied, matching the
	    		// two branches in updateView.
	    		if (backgroundBitmap != null)
	    			backgroundImage = (ImageView)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
	    		else
	    			backgroundImage = (ImageView)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
	    	}
	    }
	    if (hintText != null && !hintText.equals(""))
	    	hintView = (TextView)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
	    		
	    confirmButton = (ImageButton)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
	    closeButton = (ImageButton)activity.findViewById(activity.getResources().getIdentifier(CompactedValues.G(""), SecurityHelper.G(""), packageName));
	    
		// Chains to updateView only after every binding above succeeded.
		uiHandler.sendEmptyMessage(7);
	}
	
    /**
     * Applies the configuration to the bound views with the panel kept hidden, then notifies the
     * Activity through message 5.
     */
    @SuppressLint("NewApi")
	private void updateView()
	{
		NFilterLOG.i(CompactedValues.G(""), SecurityHelper.G(""));

		// INVISIBLE keeps the panel's layout space while hidden; message 8 restores it.
		panelLayout.setVisibility(View.INVISIBLE);
		
		// statusIcon exists only if panelColor was non-empty at bind time, so parseColor has a
		// value here.
		if (statusIcon != null)
		{
			statusIcon.setVisibility(View.GONE);
			panelLayout.setBackgroundColor(Color.parseColor(panelColor));
		}
		if (iconLayout != null)
			iconLayout.setBackgroundColor(Color.parseColor(iconColor));
		
		// Read again because the tag may have changed since findViews.
		keypadType = StringUtils.orEmpty((String) taggedLayout.getTag());
		NFilterLOG.i(CompactedValues.G(""), SecurityHelper.G("")+keypadType);
		
		if (panelWidth > 0 && isXLarge)
		{
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(panelWidth, FrameLayout.LayoutParams.MATCH_PARENT);
			params.gravity = gravity;
			params.leftMargin = panelLeftMargin;
			params.rightMargin = panelRightMargin;
			panelLayout.setLayoutParams(params);
		}
			
		if (titleColor != null && !titleColor.equals(""))
			titleView.setTextColor(Color.parseColor(titleColor));
		if (titleTextSize != 0)
		{
		    NFilterLOG.i(CompactedValues.G(""), SecurityHelper.G("")+titleTextSize+CompactedValues.G("")+titleTextUnit);
			titleView.setTextSize(titleTextUnit, titleTextSize);
		}

		if (messageView != null)
		{
			messageView.setText(this.messageText);
			messageView.setVisibility(View.VISIBLE);
			if (messageColor != null && !messageColor.equals(""))
				messageView.setTextColor(Color.parseColor(messageColor));
			if (messageTextSize != 0)
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
		}
		
		// TYPE_NULL stops any input method from attaching to the field.
		if (inputEnabled == false)
		{
			inputField.setFocusable(false);
			inputField.setInputType(InputType.TYPE_NULL);
		}
		else
		{
			NFilterLOG.i(SecurityHelper.G(""), CompactedValues.G("")+inputEnabled);
			inputField.setCursorVisible(true);
			inputField.setFocusable(true);
			inputField.requestFocus();
			inputField.setClickable(false);
	
			// Front of queue so the keyboard is hidden before other pending messages run.
			uiHandler.postAtFrontOfQueue(new Runnable() {
				
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager)activity.getSystemService(TextDecoder.G(""));
					imm.hideSoftInputFromWindow(inputField.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			
			// Returns false so the EditText still handles the touch normally after the hide is
			// scheduled.
			inputField.setOnTouchListener(new View.OnTouchListener() {	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
		        	uiHandler.postAtFrontOfQueue(new Runnable() {
						
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager)activity.getSystemService(ValueDecoder.G(""));
							imm.hideSoftInputFromWindow(v.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});
		        	return false;
				}
	    	});
				
			// Looks up a class by name and scans its public methods for a given name, keeping the
			// last match; only when found is a callback installed whose onCreateActionMode returns
			// false, which blocks the text selection menu.
			try {
				Class<?> targetClass = Class.forName(SecurityHelper.G(""));
				Method[] methods = targetClass.getMethods();
				Method targetMethod = null;

				for (Method method : methods){
				    if (method.getName().equals(CompactedValues.G(""))){
				    	NFilterLOG.i(SecurityHelper.G(""), CompactedValues.G(""));
				        targetMethod = method;
				    }
				}
	
				if (targetMethod != null){
					NFilterLOG.i(SecurityHelper.G(""), CompactedValues.G(""));
					inputField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
					    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					         return false;
					    }
					    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					        return false;
					    }
					    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					         return false;
					    }
					    public void onDestroyActionMode(ActionMode mode) {
					    }
					});
				}
				else {
					Log.w(SecurityHelper.G(""), CompactedValues.G(""));
				}
			} 
			catch (ClassNotFoundException e) {}
		
		}
		
		if (inputGravity != Gravity.LEFT)
			inputField.setGravity(inputGravity);
		
		if (inputTextSize != 0)
			inputField.setTextSize(inputTextSize);
		
		inputField.invalidate();

		String[] spec = null;
		if (iconSpec != null && !iconSpec.equals(""))
		{
			NFilterLOG.i(SecurityHelper.G(""), CompactedValues.G("")+iconSpec);
			spec = iconSpec.split(SecurityHelper.G(""), -1);
			NFilterLOG.i(CompactedValues.G(""), SecurityHelper.G("")+spec[0]);
			
			iconImage.setVisibility(View.VISIBLE);
			// Removes the background applied from backgroundName so only the icon shows.
			keypadLayout.setBackgroundResource(0);
			iconImage.setImageResource(activity.getResources().getIdentifier(spec[0], CompactedValues.G(""), packageName));
			
			// Example: a part [1] of "12" sets both top and bottom keypad margins to 12 px;
			// non-numeric text is logged and leaves the margins unchanged.
			if (spec.length > 1){
				NFilterLOG.i(SecurityHelper.G(""), CompactedValues.G("")+spec[1]);
				NFilterLOG.i(SecurityHelper.G(""), CompactedValues.G("")+(spec.length > 2 ? spec[2] : ""));
			
				LinearLayout.LayoutParams keypadParams = (LinearLayout.LayoutParams)keypadLayout.getLayoutParams();
				try {
					keypadParams.topMargin = keypadParams.bottomMargin = Integer.parseInt(spec[1]);
				} catch (NumberFormatException e) {
					Log.e(SecurityHelper.G(""), CompactedValues.G(""));
				}
				keypadLayout.setLayoutParams(keypadParams);
				
				if (spec.length > 2 && !spec[2].equals(""))
				{
					iconBackground.setVisibility(View.VISIBLE);
					iconBackground.setBackgroundColor(Color.parseColor(spec[2]));
				}
			}
		}
		else if (hasCustomIcon)
		{
			// Image failures are swallowed, leaving the image unset while setup goes on.
			if (hasBackgroundImage)
			{
				if (backgroundBitmap != null)
				{
					try{
						backgroundImage.setImageBitmap(backgroundBitmap);
					}catch(Exception e)
					{}
				}
				else
				{
					try{
						backgroundImage.setBackgroundResource(activity.getResources().getIdentifier(SecurityHelper.G(""), CompactedValues.G(""), packageName));
					}catch(Exception e)
					{}
				}
			}
			// The custom image replaces the keypad area entirely.
			imageLayout.setVisibility(View.VISIBLE);
			keypadLayout.setVisibility(View.GONE);
		}
		
		// hintView is non-null here only because findViews used the same test.
		if (hintText != null && !hintText.equals(""))
		{
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(hintText);
			keypadLayout.setGravity(Gravity.CENTER);
		}
		
		confirmButton.setContentDescription(SecurityHelper.G(""));
		
		// Part [3] names the confirm image; its background is the same name plus a suffix, and
		// each lookup is tried on its own so one failure keeps the other.
		if (spec !=null && spec.length > 3 && !spec[3].equals(""))
		{
			try
			{
				confirmButton.setImageResource(activity.getResources().getIdentifier(spec[3],CompactedValues.G(""), packageName));
			}
			catch(Exception e)
			{
			}
			try
			{
				confirmButton.setBackgroundResource(activity.getResources().getIdentifier(spec[3]+SecurityHelper.G(""), CompactedValues.G(""), packageName));
			}
			catch(Exception e)
			{
			}
		}
		
		closeButton.setContentDescription(SecurityHelper.G(""));
		
		// Part [4] works the same way for the close button.
		if (spec != null && spec.length > 4 && !spec[4].equals(""))
		{
			try
			{
				closeButton.setImageResource(activity.getResources().getIdentifier(spec[4],CompactedValues.G(""), packageName));
			}
			catch(Exception e)
			{
			}
			try
			{
				closeButton.setBackgroundResource(activity.getResources().getIdentifier(spec[4]+SecurityHelper.G(""), CompactedValues.G(""), packageName));
			}
			catch(Exception e1)
			{
			}
		}
		
		// The Activity must be an NFilterChar; otherwise the cast fails and the error is only
		// printed.
		try
		{
			((NFilterChar)activity).handler.sendEmptyMessage(5);
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Handles message 8, undoing the INVISIBLE set by updateView.
	 */
	private void makePanelVisible()
	{
		panelLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * size becomes the container's target top margin; statusBarHeight is only logged, the offset
	 * comes from NFilterUtils instead. type chooses a 20 or 10 bottom margin.
	 */
	public void showPanel(final String type, int statusBarHeight, final int size)
	{
		final int topMargin = size;
		NFilterLOG.i(SecurityHelper.G(""), CompactedValues.G("")+statusBarHeight);
		if (messageView != null)
			messageView.setVisibility(View.GONE);
		
		ImageView spacer = (ImageView)activity.findViewById(activity.getResources().getIdentifier(SecurityHelper.G(""), CompactedValues.G(""), packageName));
		spacer.setVisibility(View.GONE);
		
		if (panelColor != null)
		   panelLayout.setBackgroundColor(Color.TRANSPARENT);
		
		if (!disabled)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams)inputField.getLayoutParams();
			inputParams.topMargin = 10;
			inputParams.bottomMargin = type.equals(SecurityHelper.G("")) ?  20 : 10;
			inputParams.weight = 1.0f;
			inputField.setLayoutParams(inputParams);
			
			LinearLayout.LayoutParams inputRowParams = (LinearLayout.LayoutParams)inputRow.getLayoutParams();
			inputRowParams.topMargin = 10;
			inputRowParams.bottomMargin = type.equals(CompactedValues.G("")) ?  20 : 10;
			inputRowParams.weight = 2.0f;
			inputRow.setLayoutParams(inputRowParams);
			
			// measure(0, 0) is an unspecified spec, giving the field's natural height before any
			// layout pass.
			inputField.measure(0, 0);
			
			// Example: a measured height of 96 at 320 dpi appends 48 to the prefix; at 160 dpi the
			// full 96 is appended.
			if (buttonSize == null || buttonSize.equals("")) {
				buttonSize = SecurityHelper.G("");
				buttonSize += (densityDpi == DisplayMetrics.DENSITY_DEFAULT) ? inputField.getMeasuredHeight() :  inputField.getMeasuredHeight() / 2;
			}
			if (closeButtonSize == null || closeButtonSize.equals(""))
			{
				closeButtonSize = CompactedValues.G("");
				closeButtonSize += (densityDpi == DisplayMetrics.DENSITY_DEFAULT) ? inputField.getMeasuredHeight() :  inputField.getMeasuredHeight() / 2;
			}
			
			// Called after the sizes above are filled so the helpers can parse them.
			setConfirmButtonMargins(10, 10);
			setCloseButtonMargins(10, 10);
			
			// Posted so containerLayout.getHeight reflects a finished layout; example: size 800,
			// status bar 60, container 200 gives a top margin of 540.
			containerLayout.post(new Runnable() 
			{
				@Override
				public void run() {
					containerLayout.postInvalidate();
					panelLayout.postInvalidate();
			
					final RelativeLayout.LayoutParams  params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = topMargin - NFilterUtils.getStatusBarHeight(activity) - containerLayout.getHeight();
					containerLayout.setLayoutParams(params);
					containerLayout.setVisibility(View.VISIBLE);
					activity.findViewById(panelId).setVisibility(View.VISIBLE);
				}
			});
		}
		
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setBackgroundColor(0xFFFFFFFF);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
			
		outerLayout.setBackgroundResource(activity.getResources().getIdentifier(SecurityHelper.G(""), CompactedValues.G(""), packageName));	
		// The keypad area is hidden in this mode and the row turns horizontal on a white
		// background.
		keypadLayout.setVisibility(View.GONE);
	}

	/**
	 * size drives the input row: size 120 gives a 24 px row top margin and a 100 px input height.
	 */
	public void showVertical(final int size)
	{
		NFilterLOG.i(CompactedValues.G(""), SecurityHelper.G("")+size);
		outerLayout.setVisibility(View.VISIBLE);

		if (messageView != null)
		{
			messageView.setVisibility(View.VISIBLE);
			messageView.setGravity(Gravity.CENTER);
		}
		
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		
		if (!disabled)
		{
			setInputRowTopMargin(size/5);
			setInputMargins(inputField, (int)(size/1.2), 15, 40,40);

			if (reversed)
			{
				setConfirmButtonMargins(5, 80);
				setCloseButtonMargins(80, 5);
			}
			else
			{
				setConfirmButtonMargins(80, 5);
				setCloseButtonMargins(5, 80);
			}
			// Runs after the margin calls, so sizes filled here take effect on the next layout
			// change.
			setDefaultSizes(size);
		}
	}
	
	/**
	 * Hides outerLayout and the message and lays the input flat beside the buttons.
	 */
	public void showHorizontal()
	{
		NFilterLOG.i(CompactedValues.G(""), SecurityHelper.G(""));
		outerLayout.setVisibility(View.GONE);

		if (messageView != null)
			messageView.setVisibility(View.GONE);
		
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		if (!disabled)
		{
			LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams)rowLayout.getLayoutParams();
			rowParams.topMargin = 15;
			rowLayout.setLayoutParams(rowParams);
			
			LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams)inputField.getLayoutParams();
			inputParams.leftMargin = 10;
			inputParams.rightMargin = 0;
			inputParams.topMargin = 0;
			inputField.setLayoutParams(inputParams);
			
			LinearLayout.LayoutParams inputRowParams = (LinearLayout.LayoutParams)inputRow.getLayoutParams();
			inputRowParams.topMargin = 0;
			inputRow.setLayoutParams(inputRowParams);
		}
	}
	
	/**
	 * Keypad height becomes at least 100 px and the input 70% of height: 200 gives 140.
	 */
	public void expand(final int height)
	{
		NFilterLOG.i(CompactedValues.G(""), SecurityHelper.G("")+height);
		if (disabled)
			return;
		
		LinearLayout.LayoutParams keypadParams = null;
		
		if (!hasCustomIcon)
		{
			keypadParams = (LinearLayout.LayoutParams)keypadLayout.getLayoutParams();
			if(this.keypadHeight > 100)
				keypadParams.height = this.keypadHeight;
			else
				keypadParams.height = 100;
				
			keypadLayout.setLayoutParams(keypadParams);
		}
			
		setInputMargins(inputField, (int)(height*0.7), -1, 100, 100);

		LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)titleView.getLayoutParams();
		titleParams.topMargin = 50;
		titleParams.bottomMargin = 50;
		titleView.setLayoutParams(titleParams);
	
		if (densityDpi != DisplayMetrics.DENSITY_DEFAULT)
		{
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (defaultTextSize * 1.5));
			setInputRowTopMargin( baseTopMargin*2);
	
			confirmButton.measure(0, 0);
			closeButton.measure(0, 0);
	
			// Default size from measured buttons: a 120 by 96 button yields width 120 and
			// half-height 48 joined by a separator.
			if (buttonSize == null || buttonSize.equals("")) 
				buttonSize = confirmButton.getMeasuredWidth() + CompactedValues.G("") + confirmButton.getMeasuredHeight() / 2;
			if (closeButtonSize == null || closeButtonSize.equals(""))
				closeButtonSize = closeButton.getMeasuredWidth() + SecurityHelper.G("") + closeButton.getMeasuredHeight() / 2;
		}
	
		if (reversed)
		{
			setConfirmButtonMargins(10, 100);
			setCloseButtonMargins(100, 10);
		}
		else
		{
			setConfirmButtonMargins(100, 10);
			setCloseButtonMargins(10, 100);
		}
	}

	/**
	 * Hides keypad and message; when keypadType matches, the input is then sized like
	 * showVertical.
	 */
	public void collapse(final int size)
	{
		NFilterLOG.i(CompactedValues.G(""), SecurityHelper.G("")+size);
		keypadLayout.setVisibility(View.GONE);
		if (messageView != null)
			messageView.setVisibility(View.GONE);
		
		if (!disabled)
		{
			if (reversed)
			{
				setConfirmButtonMargins(5, 40);
				setCloseButtonMargins(40, 5);
			}
			else
			{
				setConfirmButtonMargins(40, 5);
				setCloseButtonMargins(5, 40);
			}
			setDefaultSizes(size);
			
			if (this.keypadType.equals(CompactedValues.G(""))) {
				LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams)inputField.getLayoutParams();
				inputParams.topMargin = 5;
				inputField.setLayoutParams(inputParams);
				
				LinearLayout.LayoutParams inputRowParams = (LinearLayout.LayoutParams)inputRow.getLayoutParams();
				inputRowParams.topMargin = 5;
				inputRow.setLayoutParams(inputRowParams);
				setInputRowTopMargin(size/5);
				setInputMargins(inputField, (int)(size/1.2),15,40,40);
				
			}
		}
	}
	
	/**
	 * Same keypad sizing as expand but with wider side margins and no density-based title scaling.
	 */
	public void expandWide(final int height)
	{
		NFilterLOG.i(CompactedValues.G(""), SecurityHelper.G("")+height);
		if (disabled)
			return;
		
		LinearLayout.LayoutParams keypadParams;
		
		if (!hasCustomIcon)
		{
			keypadParams = (LinearLayout.LayoutParams)keypadLayout.getLayoutParams();
			if(this.keypadHeight > 100)
				keypadParams.height = this.keypadHeight;
			else
				keypadParams.height = 100;
				
			keypadLayout.setLayoutParams(keypadParams);
		}
			
		setInputMargins(inputField, (int)(height*0.7), -1, 200, 200);

		LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)titleView.getLayoutParams();
		titleParams.topMargin = 25;
		titleParams.bottomMargin = 25;
		titleView.setLayoutParams(titleParams);
		
		if ( !reversed ) {
			setConfirmButtonMargins(300, 10);
			setCloseButtonMargins(10, 300);
		} else {
			setConfirmButtonMargins(10, 300);
			setCloseButtonMargins(300, 10);
		}
	}

	/**
	 * -1 keeps the current top margin.
	 */
	private void setInputRowTopMargin(final int size)
	{
		LinearLayout.LayoutParams inputRowParams = (LinearLayout.LayoutParams)inputRow.getLayoutParams();
		inputRowParams.topMargin = (size == -1) ? inputRowParams.topMargin : size;
		inputRow.setLayoutParams(inputRowParams);
	}
	
	public void resetLayout()
	{
		NFilterLOG.i(SecurityHelper.G(""), CompactedValues.G(""));
		if (messageView != null)
			messageView.setVisibility(View.GONE);
		
		if (!disabled && keypadType.equals(SecurityHelper.G("")))
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rowLayout.getLayoutParams();
			params.topMargin = 2;
			rowLayout.setLayoutParams(params);
		}	
	}
	
	/**
	 * -1 for any margin keeps its current value. Height priority: inputSize parts first, then
	 * fixedHeight, then the height argument, where -1 keeps the current height.
	 */
	private void setInputMargins(final EditText input, final int height, final int topMargin, final int leftMargin, final int rightMargin)
	{
		LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams)input.getLayoutParams();
		inputParams.topMargin = (topMargin == -1) ? inputParams.topMargin : topMargin;
		inputParams.leftMargin = (leftMargin == -1) ? inputParams.leftMargin : leftMargin;
		inputParams.rightMargin = (rightMargin == -1) ? inputParams.rightMargin : rightMargin;
		
		if( this.inputSize != null){
		
			NFilterLOG.i(SecurityHelper.G(""), CompactedValues.G("")+this.inputSize);
			String[] size = this.inputSize.split(SecurityHelper.G(""));
			
			if (size[0] != null) //width
			{
				inputParams.width = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(size[0]),activity.getApplicationContext());
			}
			if (size[1] != null) // height
			{
				inputParams.height = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(size[1]),activity.getApplicationContext());
			}
			if (size[2] != null) // bottommargin 
			{
				inputParams.bottomMargin = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(size[2]),activity.getApplicationContext());
			}
				
		}
		else if (fixedHeight != 0)
			inputParams.height = fixedHeight;
		else
			inputParams.height = (height == -1) ? inputParams.height : height;

		input.setLayoutParams(inputParams);
	}

	/**
	 * Margins are raw pixels; non-empty buttonSize parts replace width and height after conversion
	 * by NFilterUtils.
	 */
	private void setConfirmButtonMargins(final int leftMargin, final int rightMargin)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)confirmButton.getLayoutParams();
		params.leftMargin = leftMargin;
		params.rightMargin = rightMargin;
		
		NFilterLOG.i(SecurityHelper.G(""), CompactedValues.G("")+params.leftMargin+SecurityHelper.G("")+params.rightMargin);
		
		if (buttonSize != null)
		{
			NFilterLOG.i(CompactedValues.G(""), SecurityHelper.G("")+buttonSize);
			String[] size = this.buttonSize.split(CompactedValues.G(""));
			if (size[0] != null && !size[0].equals("")) //width
			{
				params.width = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(size[0]),activity.getApplicationContext());
			}
			if (size[1] != null && !size[1].equals("")) //height
			{
				params.height = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(size[1]),activity.getApplicationContext());
			}
		}
		confirmButton.setLayoutParams(params);
	}

	/**
	 * Same as setConfirmButtonMargins but reads closeButtonSize and sets the close button.
	 */
	private void setCloseButtonMargins(int leftMargin, int rightMargin)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)closeButton.getLayoutParams();
		params.leftMargin = leftMargin;
		params.rightMargin = rightMargin;
		
		NFilterLOG.i(CompactedValues.G(""), SecurityHelper.G("")+params.leftMargin+CompactedValues.G("")+params.rightMargin);
		
		if (closeButtonSize != null)
		{
			NFilterLOG.i(SecurityHelper.G(""), CompactedValues.G("")+closeButtonSize);
			String[] size = this.closeButtonSize.split(SecurityHelper.G(""));
			if (size[0] != null && !size[0].equals("")) //width
			{
				params.width = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(size[0]),activity.getApplicationContext());
			}
			if (size[1] != null && !size[1].equals("")) //height
			{
				params.height = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(size[1]),activity.getApplicationContext());
			}
		}
		closeButton.setLayoutParams(params);
	}

	/**
	 * Fills only empty sizes from height/1.2 in pixels converted by NFilterUtils: height 120 gives
	 * 100 px before conversion, appended to a fixed prefix.
	 */
	private void setDefaultSizes(final int height)
	{
		if (buttonSize == null || buttonSize.equals("")) 
			buttonSize = CompactedValues.G("") + (int)NFilterUtils.convertPixelsToDp((int)(height/1.2),activity.getApplicationContext());
		if (closeButtonSize == null || closeButtonSize.equals(""))
			closeButtonSize = SecurityHelper.G("") + (int)NFilterUtils.convertPixelsToDp((int)(height/1.2),activity.getApplicationContext());
	}

	
}
