/*
 * Lays out the top part of a keypad screen inside a host Activity. init() finds views by resource
 * name in the given package. It then applies the caller's optional colors, text sizes, custom
 * edit-field groups, logo and button images, and a second ID-card field. The orientation methods
 * later move those views with px margins and heights for normal, small and extra-large screens.
 * Callers set the protected fields before init(), which does its lookups once because it returns
 * early when keypadLayout is already set. The orientation methods read the views init() stored, so
 * init() must run first. Button and edit sizes come from parameter strings that are split on a
 * decoded separator and converted from dp to px.
 */
package com.melvivio.nfilter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.melvivio.nfilter.util.StringMisc;

import java.lang.reflect.Method;

/**
 * Each instance is tied to one Activity. Every view reference below stays null until init()
 * assigns it.
 */
public class NFilterSerialNumTopLayout
{
	// Display TOP Window
	Activity activity				= null;
	/**
	 * Passed as the defPackage argument of every getIdentifier call, so all view, drawable and
	 * layout names are resolved in this package.
	 */
	private String resourcePackage        = "";
	/**
	 * Main input field. It is shown only when neither custom edit-view layout name is set;
	 * otherwise it is set to GONE.
	 */
	protected EditText _editText						= null;
	/**
	 * Second field, looked up and shown only when isIDCardNum is true; otherwise it stays null or
	 * is hidden.
	 */
	protected EditText _editText2						= null;
	/**
	 * OK button. It is found by name in init() and then resized by applyOkButtonLayout from
	 * okButtonParam.
	 */
	protected ImageButton _ok_btn						= null;
	protected ImageButton _cancel_btn					= null;
	
	protected TextView _tv_desc					= null;
	
	/**
	 * Top header description text color.
	 */
	protected String descColor			=  null;
	
	/**
	 * Top header description text size. (unit: px )
	 */
	protected int descSize			=  0;
	
	// 2nd Description
	/**
	 * default : null<br>
	 */
	protected TextView _tv_desc_second					= null;
	/**
	 * Second description text. When it is non-null and non-empty, init() finds the second
	 * description view, sets this text, centers it and makes it visible.
	 */
	protected String descSecond							= null;
	/**
	 * Color string given to Color.parseColor, which throws IllegalArgumentException for text it
	 * can't parse; null or empty keeps the view's own color.
	 */
	protected String descSecondColor					= null;
	/**
	 * Text size in px for the second description; 0 keeps the size from the layout.
	 */
	protected int 	 descSecondSize						= 0;
	
	
	/**
	 * default : null<br>
	 */
	protected TextView _tv_descSecond					= null;
	/**
	 * The window title to be displayed.<br>
	 * default : null<br>
	 */
	protected String title						= null;
	
	// Display middle Window
	/**
	 * root layout of the keypad
	 */
	private RelativeLayout rootLayout							= null;
	
	/**
	 * title, description for bottom of the keypad
	 */
	private LinearLayout contentLayout							= null;
	
	// TAG
	private LinearLayout tagLayout								= null;
	
	// Display below Window
	/**
	 * keypad area
	 */
	private LinearLayout keypadLayout							= null;
	
	/**
	 * contain editText , Button 
	 */
	private LinearLayout keypadContainer						= null;
	
	/**
	 * logo area
	 */
	private LinearLayout logoLayout							= null;
	/**
	 * Row that holds the edit fields. Its top margin is changed only through
	 * setEditLayoutTopMargin or by setting its params directly.
	 */
	private LinearLayout editLayout							= null;
	
	/**
	 * Selects the two-field layout. When true, init() shows _editText2 and the ID-card image, and
	 * every orientation method splits margins between the two fields.
	 */
	protected boolean isIDCardNum								= false;
	private ImageView idCardImage								= null;
	
	/**
	 * When true, the orientation methods skip most margin, height and button work and keep the
	 * layout's own sizes, though some still change visibility, orientation or description gravity.
	 */
	protected boolean isCustomDisplay							= false;
	/**
	 * Background color string for the root layout. init() applies it only when it is non-empty,
	 * but xlargeHalfScreenOrientation makes the root transparent whenever it is non-null.
	 */
	protected String bgColor									= null;
	/**
	 * Fields are split on a one-char separator: [0] is the drawable name of the custom logo image,
	 * [1] an integer px used for the logo top and bottom margins, [2] a background color or empty,
	 * [3] the OK button drawable name or empty, and [4] the Cancel button drawable name. With more
	 * than one field, indexes 1 to 4 are read where given; empty or missing ones are left unset.
	 */
	protected String customLogoInfo							= null;
	/**
	 * Used only when customLogoInfo is null or empty. It shows a separate logo layout in place of
	 * logoLayout and stops setLogoLayoutHeight from changing the logo height.
	 */
	protected boolean isCustomLogoLayout					= false;
	protected boolean isOkCancelChange						= false;
	/**
	 * Together with a non-null nfLogo, makes init() place that bitmap into the custom logo image
	 * view.
	 */
	protected boolean isDynamicCustomLogoLayout				= false;
	protected Bitmap nfLogo									= null;
	/**
	 * Filled by init() from one of the two custom edit-view layouts, one entry per child field; it
	 * stays null when neither layout name is set.
	 */
	protected EditText customEditText[]								= null;
	/**
	 * Passed to TextView.setTextSize(float), which reads the value in scaled-pixel units; 0 keeps
	 * the size from the layout.
	 */
	protected int editViewSize									= 0;
	/**
	 * Height in px. When it is non-zero and editTextParam is null, it overrides every height an
	 * orientation method passes to applyEditTextLayout.
	 */
	protected int editViewHeight								= 0;
	/**
	 * Applied to the edit fields only when it differs from Gravity.LEFT, so LEFT means keep
	 * whatever gravity the layout declares.
	 */
	protected int gravity										= Gravity.LEFT;
	/**
	 * Name of a layout resource whose child edit fields are named after it plus a separator and an
	 * index from 0 to count minus 1.
	 */
	protected String customEditViewLayoutName     = "";
	protected int customEditViewLayoutCount        = 0;
	/**
	 * Second layout name. It is used only when customEditViewLayoutName is null or empty, and its
	 * child fields are chosen through serialNumberEditViewLayoutInput.
	 */
	protected String serialNumberEditViewLayoutName     = "";
	protected int serialNumberEditViewLayoutCount        = 0;
	/**
	 * One-based child numbers, read at indexes 0 to serialNumberEditViewLayoutCount minus 1, so
	 * the array must hold at least that many entries.
	 */
	protected int serialNumberEditViewLayoutInput[]        = null;
	/**
	 * False makes the edit fields unfocusable with input type 0. True lets them take focus while
	 * the soft keyboard is hidden through handler posts.
	 */
	protected boolean focusable					   = false;
	
	/**
	 * Tag text of the tag layout, read once in init(). The small-screen methods compare it with a
	 * decoded name to decide whether to apply their margins.
	 */
	private String layoutTag									= "";
	
	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so the keyboard-hiding
	 * runnables run on that thread.
	 */
	Handler handler												= new Handler();
	/**
	 * Button size string: field 0 is the width in dp and field 1 the height in dp, and an empty
	 * field leaves that size unchanged. Several orientation methods fill it in when it is null or
	 * empty.
	 */
	protected String okButtonParam								= null;
	
	protected String cancelButtonParam							= null;
	/**
	 * Edit size string: fields 0, 1 and 2 are width, height and bottom margin, each in dp. When it
	 * is non-null it takes priority over editViewHeight and the passed height.
	 */
	protected String editTextParam								= null;
	/**
	 * Screen density read in the constructor. Several branches compare it with 160 to pick smaller
	 * sizes at that density.
	 */
	protected int densityDpi                                    = 0;
	
	/**
	 * Keypad width in px. init() applies it, with the gravity and margins below, only on
	 * extra-large screens and only when it is positive.
	 */
	protected int customKeypadWidth                				= 0;
	protected int customKeypadLeftMargin								= 0;
	protected int customKeypadRightMargin								= 0;
	protected int customKeypadGravity								= Gravity.CENTER_HORIZONTAL;
	/**
	 * Set in the constructor when the screen-size bits of the configuration equal
	 * SCREENLAYOUT_SIZE_XLARGE.
	 */
	private boolean isXLargeScreen = false;
	
	
	/**
	 * The Context is cast to Activity here and again for its window manager, so a non-Activity
	 * Context throws ClassCastException.
	 */
	public NFilterSerialNumTopLayout(Context act, String resourcePackage)
	{
		this.activity				= (Activity)act;
		this.resourcePackage        = resourcePackage;
		
		// Reads the metrics of the default display to record densityDpi once; later density
		// changes are not picked up.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) act).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		densityDpi = displayMetrics.densityDpi;
		
		// Masking with SCREENLAYOUT_SIZE_MASK isolates the size class from the other layout bits
		// before the comparison.
		if((act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			isXLargeScreen	= true;
		}
	}
	
	/**
	 * NFilter LAyout
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void init()
	{
		// The log tag offset ORs 576 with keySeed. With keySeed at 132 that gives 708, the same
		// value used by the other log calls that take 576|keySeed.
		NFilterLOG.i(decodeString(46, 576|keySeed, 24), decodeString(73, 1053, 3));
		

		// init - Resource 초기화 중복초기화 금지 .
		if(keypadLayout != null) return;

		
		
		// root layout
		rootLayout  = (RelativeLayout)activity.findViewById(activity.getResources().getIdentifier(	decodeString(78, 120, 19), decodeString(73, 1092, 1), resourcePackage));
		
		// With a custom background, the blank spacer's top margin is reset to 0 so the colored
		// root reaches the top. A malformed color string makes Color.parseColor throw and stops
		// init() here.
		if(bgColor != null && !bgColor.equals("") )
		{
			LinearLayout nfblankLayout		= (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(78, 1009, 17), decodeString(73, 1092, 1), resourcePackage));
			LinearLayout.LayoutParams nflayoutParams = (LinearLayout.LayoutParams)nfblankLayout.getLayoutParams();
			nflayoutParams.topMargin = 0;
			nfblankLayout.setLayoutParams(nflayoutParams);
			rootLayout.setBackgroundColor(Color.parseColor(bgColor));
		}
		
		// keypad 영역
		// custom width on xlarge screens
		if ( customKeypadWidth >  0  &&  isXLargeScreen )
		{
			// New FrameLayout params replace the root's params, so any margins or sizes set in XML
			// are dropped in favor of the width, gravity and side margins given here.
			FrameLayout.LayoutParams rLayoutParams = new FrameLayout.LayoutParams(customKeypadWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			rLayoutParams.gravity 	= customKeypadGravity;
			rLayoutParams.leftMargin	= customKeypadLeftMargin;
			rLayoutParams.rightMargin	= customKeypadRightMargin;
			rootLayout.setLayoutParams(rLayoutParams);
		}
		
		// The tag layout has to exist, because getTag() is called on it right away; its tag drives
		// the small-screen branches.
		tagLayout   = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 1074, 21), decodeString(73, 1092, 1), resourcePackage));
		layoutTag	= StringMisc.fixNull( (String) tagLayout.getTag() );
		
		NFilterLOG.i(decodeString(46, 657, 26), new StringBuilder(decodeString(76, 307, 16)).append(layoutTag).toString());
		
		
		// keypad container 영역
		contentLayout   = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 337, 30), decodeString(73, 1092, 1), resourcePackage));
		
		// keypad 영역
		keypadLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 1150, 23), decodeString(73, 1092, 1), resourcePackage));

		// Container for the edit row and the buttons. The orientation methods switch it between
		// horizontal and vertical.
		keypadContainer = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 42|keySeed, 28), decodeString(73, 1092, 1), resourcePackage));
		
		// 가운데 입력창 영역
		editLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 824, 28), decodeString(73, 1092, 1), resourcePackage));
		
		// 설명 영역
		_tv_desc 	= (TextView)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 962, 17), decodeString(73, 1092, 1), resourcePackage));
		// The description color is applied only when given; otherwise the color from the layout
		// stays.
		if(descColor != null && !descColor.equals(""))
		{
			_tv_desc.setTextColor(Color.parseColor(descColor));
		}
		
		// descSize is applied as raw px through COMPLEX_UNIT_PX; 0 keeps the XML size.
		if( descSize != 0 )
		{
			// Only the size is logged here; the tag and message text come from decodeString.
			String tag = decodeString(46, 796, 32);
			int p = keySeed;
			NFilterLOG.i(tag, new StringBuilder(decodeString(68, 537 | p, (537 | p) & 0x2e)).append(descSize).toString());
			_tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
		}
		
		// The second description view is looked up only inside this branch, so _tv_desc_second
		// stays null when no text is given, and the orientation methods check for that null.
		if(descSecond != null && !descSecond.equals("") )
		{
			_tv_desc_second 		= (TextView)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 146, 24), decodeString(73, 1092, 1), resourcePackage));
			_tv_desc_second.setText( descSecond );
			_tv_desc_second.setGravity(Gravity.CENTER);
			_tv_desc_second.setVisibility(View.VISIBLE);
			if(descSecondColor != null && !descSecondColor.equals(""))
			{
				_tv_desc_second.setTextColor(Color.parseColor(descSecondColor));
			}
				
			if( descSecondSize != 0 )
			{
				_tv_desc_second.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSecondSize);
			}
		}
		
		// etxt 입력 영역
		_editText = (EditText)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 1127, 21), decodeString(73, 1092, 1), resourcePackage));

		// Logs the custom layout name and count before the branch that decides which edit layout
		// to use.
		NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(67, 505, 28)).append(customEditViewLayoutName).toString());
		NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(67, 45, 29)).append(customEditViewLayoutCount).toString());
		
		// Custom EditViewLayout
		LinearLayout customEditViewLayout = null;
		// Any exception while finding the container is swallowed and leaves it null, which sends
		// control to the default single-field branch.
		try{
		customEditViewLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 209, 28), decodeString(73, 1092, 1), resourcePackage));
		}catch(Exception e){
			
		}
		// The first custom layout name takes priority over the serial-number name. Both branches
		// need the container view to exist.
		if(customEditViewLayout != null && customEditViewLayoutName !=null && !customEditViewLayoutName.equals("")){
			NFilterLOG.i(decodeString(46, 576|keySeed, 24), decodeString(67, 857, keySeed >>> 2));
			_editText.setVisibility(View.GONE);
			customEditViewLayout.setVisibility(View.VISIBLE);
			
			// The caller's layout name is passed to getIdentifier as given, without decoding.
			LinearLayout customEditViewLinearLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier( customEditViewLayoutName, decodeString(73, 1092, 1), resourcePackage));
			customEditViewLinearLayout.setVisibility(View.VISIBLE);
			
			// The array length equals customEditViewLayoutCount; a count of 0 leaves an empty
			// array and the loop does nothing.
			customEditText = new EditText[customEditViewLayoutCount];
			for(int i = 0; i < customEditViewLayoutCount;i++)
			{
				// Each child view name is the layout name plus a decoded separator plus the index
				// i, counting from 0.
				customEditText[i] = (EditText)activity.findViewById(activity.getResources().getIdentifier( customEditViewLayoutName  + decodeString(63, 626|keySeed, 0)+i, decodeString(73, 1092, 1), resourcePackage));
			}
			
		}
		else if(customEditViewLayout != null && serialNumberEditViewLayoutName !=null && !serialNumberEditViewLayoutName.equals("")){
			// Logs the serial-number layout name before its fields are collected.
			NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(83, 101, 34)).append(serialNumberEditViewLayoutName).toString());
			_editText.setVisibility(View.GONE);
			customEditViewLayout.setVisibility(View.VISIBLE);
			int i = 0;
			
			// Shows the serial-number layout found by the caller's name in place of the single
			// edit field.
			LinearLayout customEditViewLinearLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier( serialNumberEditViewLayoutName, decodeString(73, 1092, 1), resourcePackage));
			customEditViewLinearLayout.setVisibility(View.VISIBLE);
			
			// Child numbers are one-based in serialNumberEditViewLayoutInput, so 1 is subtracted.
			// For example, inputs {1, 3} with count 2 select the children with suffixes 0 and 2.
			customEditText = new EditText[serialNumberEditViewLayoutCount];
			for(i = 0; i < serialNumberEditViewLayoutCount;i++)
			{
				NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(83, 101, 34)).append(serialNumberEditViewLayoutName + decodeString(63, 626|keySeed, 0) +(serialNumberEditViewLayoutInput[i]-1)).toString());
				customEditText[i] = (EditText)activity.findViewById(activity.getResources().getIdentifier( serialNumberEditViewLayoutName  + decodeString(63, 626|keySeed, 0)+(serialNumberEditViewLayoutInput[i]-1), decodeString(73, 1092, 1), resourcePackage));
				// Each selected field receives a drawable background found by a decoded name in
				// the same package.
				customEditText[i].setBackgroundResource(activity.getResources().getIdentifier( decodeString(78, 352, 14), decodeString(68, 1050, 7), resourcePackage));
			}
			
			
		}else{
			// Default branch: no custom layout name is set or the container is missing, so the
			// single _editText is shown.
			NFilterLOG.i(decodeString(46, 576|keySeed, 24), decodeString(67, 631, 35));
			
			// The container may be missing, so it is hidden only when it was found.
			if(customEditViewLayout != null)
			{
				customEditViewLayout.setVisibility(View.GONE);
			}
			_editText.setVisibility(View.VISIBLE);

			// Not focusable: focus is turned off and input type 0 sets no text class, so a tap
			// neither focuses the field nor opens the keyboard.
			if(!focusable)
			{
				NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(70, 16, 16)).append(focusable).toString());
				_editText.setFocusable(false);
				_editText.setInputType(0);
			} else {
				
				// Focusable: focus is turned on but clicks are not, and the runnables below keep
				// the soft keyboard hidden.
				NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(70, 550, 15)).append(focusable).toString());
				_editText.setFocusable(true);
				_editText.setClickable(false);
				
				// postAtFrontOfQueue places this ahead of messages already waiting on the
				// handler's queue, so the keyboard is hidden at the next turn of that thread's
				// loop after init() returns.
				handler.postAtFrontOfQueue(new Runnable() {
					// Key bytes for decodeServiceName, which reads only indexes 4 to 14. The name
					// it builds is passed to getSystemService and the result is cast to
					// InputMethodManager.
					private final byte[] serviceKey = {4, 42, -19, -55, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};

					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager)activity.getSystemService(
								decodeServiceName(serviceKey, true));
						imm.hideSoftInputFromWindow(_editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
				
				
				// Every touch posts another hide request. The listener returns false, so the
				// normal touch handling such as focus and cursor placement still runs.
				_editText.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(final View view,final MotionEvent motionEvent) {
						
						handler.postAtFrontOfQueue(new Runnable() {
							// Bytes 4 to 14 match those of the other subtracting keys; only the
							// first four bytes, which are never read, differ.
							private final byte[] serviceKey = {125, -4, -92, 123, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};

							@Override
							public void run() {
								InputMethodManager imm = (InputMethodManager)activity.getSystemService(
										decodeServiceName(serviceKey, true));
								imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						});
						
						// Returning false leaves the event unconsumed, so EditText still handles
						// it.
						return false;
					}
				});
				
				// Reflection: a class is loaded by a decoded name and its public methods are
				// scanned for a decoded method name. The callback below is installed only when
				// that method is found, and a missing class is ignored.
				try {
					Class targetClass = Class.forName(decodeString(65, 596, 22));
					Method[] methods = targetClass.getMethods();
					Method foundMethod = null;
					// android properties
					for (Method method : methods) {
						// The loop does not stop at the first match, so foundMethod holds the last
						// public method with that name, and each match is logged.
						if (method.getName().equals(decodeString(83, 278, 35))) {
							foundMethod = method;
							NFilterLOG.i( decodeString(46, 243, 34), decodeString(67, 314|keySeed, (314|keySeed) & 7));
						}
					}

					// When the method exists, a selection callback is installed; otherwise only a
					// warning is logged and the default text-selection behavior stays.
					if (foundMethod != null)
					{
						NFilterLOG.i(decodeString(46, 529, 24), decodeString(83, 626|keySeed, 44));
						// onCreateActionMode returns false, which stops the action mode from
						// starting, so no selection toolbar appears for this field.
						_editText.setCustomSelectionActionModeCallback(new ActionMode.Callback(){
							@Override
							public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
								return false;
							}
							
							@Override
							public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
								return false;
							}
							
							@Override
							public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
								return false;
							}
							
							@Override
							public void onDestroyActionMode(ActionMode actionMode) {
								
							}
						});
					}
					else {
						// Same tag and message as the success log above, written at warning level
						// when no method matched.
						Log.w(decodeString(46, 529, 24), decodeString(83, 626|keySeed, 44));
					}
				}
				catch (ClassNotFoundException e) {
					
				}
			}
			
			// set Edit Text Gravity
			if(gravity != Gravity.LEFT)
			{
				// Only a gravity different from LEFT is applied, so LEFT keeps the layout's own
				// gravity.
				_editText.setGravity(gravity);
			} 
			
			if( editViewSize != 0)
			{
				// setTextSize(float) reads the value in scaled-pixel units, unlike the px sizes
				// used for the descriptions.
				_editText.setTextSize(editViewSize);
			} 
		}
		
		// The logo layout is looked up in every case, because the title, custom logo and
		// orientation methods all change it.
		logoLayout  = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 1091, 17), decodeString(73, 1092, 1), resourcePackage));

		// Stays null when no custom logo info is given; the button-image checks below test for
		// null before indexing.
		String logoInfos[] = null;
		if(customLogoInfo != null && !customLogoInfo.equals("") )
		{
			NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(67, 383, 16)).append(customLogoInfo).toString());
			// The decoded separator is read as a regex by split. The limit of -1 keeps trailing
			// empty fields, so a value ending in separators still reports their count in
			// logoInfos.length.
			logoInfos = customLogoInfo.split(decodeString(encodedShorts[3]+1, 1024, 0), -1);
			
			
			// Logs field 0 and the field count. Field 0 always exists, because split returns at
			// least one element for a non-empty string.
			NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(76, 0, 14)).append(logoInfos[0]).toString());
			NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(76, 792|keySeed, 18)).append(logoInfos.length).toString());
			
			// The custom image is made visible and the logo layout's background drawable is
			// cleared, so only the custom image shows.
			ImageView customImage = (ImageView)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 1041|keySeed, 23), decodeString(73, 1092, 1), resourcePackage));
			customImage.setVisibility(View.VISIBLE);
			
			logoLayout.setBackgroundDrawable(null);
			// Field 0 is looked up as a drawable name in the resource package.
			customImage.setImageResource(activity.getResources().getIdentifier( logoInfos[0], decodeString(68, 1050, 7), resourcePackage));
			
			// Margin and background settings need at least two fields. Field 2 is read only when
			// it exists, and the log prints an empty string when it does not.
			if(logoInfos.length > 1)
			{
				NFilterLOG.i(decodeString(46, 848|keySeed, 18), new StringBuilder(decodeString(76, 885, 14)).append(logoInfos[1]).toString());
				NFilterLOG.i(decodeString(46, 848|keySeed, 18), new StringBuilder(decodeString(76, 871, 14)).append(logoInfos.length > 2 ? logoInfos[2] : "").toString());
				LinearLayout.LayoutParams logoParamLayout = (LinearLayout.LayoutParams)logoLayout.getLayoutParams();
				
				try{
					// One parsed px value sets both the top and bottom margins of the logo layout.
					// For example, field 1 equal to 12 gives 12 px above and below.
					logoParamLayout.topMargin = logoParamLayout.bottomMargin = Integer.parseInt(logoInfos[1]);
				}catch(NumberFormatException e)
				{
					// On a non-numeric field 1, the failure is logged and the margins keep their
					// earlier values, but the params are still set again below.
					Log.e(decodeString(78, 48|keySeed, 6), decodeString(76, 477, 31));
				}
				
				logoLayout.setLayoutParams(logoParamLayout);
				
				// An empty field 2 skips the background, so a caller can set button images while
				// leaving the logo background alone.
				if(logoInfos.length > 2 && !logoInfos[2].equals(""))
				{
					LinearLayout customLayout  = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 67, 22), decodeString(73, 1092, 1), resourcePackage));
					customLayout.setVisibility(View.VISIBLE);
					customLayout.setBackgroundColor(Color.parseColor(logoInfos[2]));
				}
			}
		} else if(isCustomLogoLayout){
			
			// Used only when customLogoInfo is null or empty; this swaps the standard logo layout
			// for a separate one.
			LinearLayout customLogoLinearLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 1074|keySeed, 24), decodeString(73, 1092, 1), resourcePackage));
			// The bitmap is set only when dynamic mode is on and a bitmap was given; otherwise the
			// custom layout keeps its own image.
			if(isDynamicCustomLogoLayout && nfLogo!=null)
			{
				ImageView nLogoImage = (ImageView)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 291, 13), decodeString(73, 1092, 1), resourcePackage));
				nLogoImage.setImageBitmap(nfLogo);
			}
			// The custom logo layout is shown and the standard logo layout is set to GONE, so it
			// takes no space.
			customLogoLinearLayout.setVisibility(View.VISIBLE);
			
			logoLayout.setVisibility(View.GONE);
			
		}
		
		
		
		
		
		// A non-empty title shows the title view and centers the logo layout that holds it.
		if(title != null && !title.equals(""))
		{
			TextView _title = (TextView) activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 289|keySeed, 23), decodeString(73, 1092, 1), resourcePackage));
			_title.setVisibility(View.VISIBLE);
			_title.setText(title);
			logoLayout.setGravity(Gravity.CENTER);
		}
		
		
		// The OK button gets an accessibility content description built by decodeString.
		_ok_btn		= (ImageButton)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 266|keySeed, 15), decodeString(73, 1092, 1), resourcePackage));
		_ok_btn.setContentDescription(decodeString(54837, 49|keySeed, (49|keySeed) & 3));
		
		// Needs more than three fields and a non-empty field 3, so a caller can replace the Cancel
		// button image alone by leaving field 3 empty.
		if(logoInfos != null && logoInfos.length > 3 && !logoInfos[3].equals(""))
		{
			try{
		     // The image and the background are tried separately, and each exception is swallowed,
		     // so a failure in one does not stop the other.
		     _ok_btn.setImageResource(activity.getResources().getIdentifier( logoInfos[3], decodeString(68, 1050, 7), resourcePackage));
		    }catch (Exception e) {
		    }
		    try{
		     // The background drawable name is field 3 plus a decoded suffix, so the resource
		     // package needs a second drawable named that way.
		     _ok_btn.setBackgroundResource(activity.getResources().getIdentifier( logoInfos[3]+decodeString(63, 122, 2), decodeString(68, 1050, 7), resourcePackage));
		    }catch (Exception e) {
			}
		}
		
		// The Cancel button is looked up the same way as OK and given its own content description.
		_cancel_btn	= (ImageButton)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 440, 19), decodeString(73, 1092, 1), resourcePackage));
		_cancel_btn.setContentDescription(decodeString(52680, 338, 1));
		
		// Field 4 follows the same rules as field 3: a non-empty name sets the image, and that
		// name plus the suffix sets the background.
		if(logoInfos != null && logoInfos.length > 4 && !logoInfos[4].equals(""))
		{
			try{
			_cancel_btn.setImageResource(activity.getResources().getIdentifier( logoInfos[4], decodeString(68, 1050, 7), resourcePackage));
			}
			catch (Exception e) {
			}
			try{
			_cancel_btn.setBackgroundResource(activity.getResources().getIdentifier( logoInfos[4]+decodeString(63, 122, 2), decodeString(68, 1050, 7), resourcePackage));
			}catch (Exception e) {
			}
		}
		
		// The ID-card branch repeats the single field's gravity, size and focus handling for
		// _editText2 and also shows the ID-card image.
		if(isIDCardNum)
		{
			_editText2  = (EditText)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 574, 24), decodeString(73, 1092, 1), resourcePackage));
			
			// set Edit Text Gravity
			if(gravity != Gravity.LEFT)
			{
				_editText2.setGravity(gravity);
			} 
			
			if( editViewSize != 0)
			{
				_editText2.setTextSize(editViewSize);
			} 
			
			_editText2.setVisibility(View.VISIBLE);
			
			// Same focus rules as _editText: unfocusable with input type 0, or focusable but
			// unclickable with the keyboard hidden.
			if(!focusable)
			{
				_editText2.setFocusable(false);
				_editText2.setInputType(0);
			} else {
				_editText2.setFocusable(true);
				_editText2.setClickable(false);
				
				handler.postAtFrontOfQueue(new Runnable() {
					// This key's bytes from index 4 on are the negatives of those in the other
					// runnables, and subtract is false here. Each step therefore adds what the
					// others subtract, and the built service name is the same.
					private final byte[] serviceKey = {59, -98, 20, 46, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8};

					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager)activity.getSystemService(
								decodeServiceName(serviceKey, false));
						imm.hideSoftInputFromWindow(_editText2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
				
				_editText2.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(final View view, final MotionEvent motionEvent) {
						
						handler.postAtFrontOfQueue(new Runnable() {
							// A touch on the second field posts another hide request and, by
							// returning false, leaves normal touch handling in place.
							private final byte[] serviceKey = {72, 20, -4, 36, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};

							@Override
							public void run() {
								InputMethodManager imm = (InputMethodManager)activity.getSystemService(
										decodeServiceName(serviceKey, true));
								imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						});
						
						return false;
					}
				});
			}
			
			// The image name's length argument is read from encodedShorts index 3 instead of being
			// written as a literal.
			idCardImage = (ImageView)activity.findViewById(activity.getResources().getIdentifier( decodeString(78, 992, encodedShorts[3]+1), decodeString(73, 1092, 1), resourcePackage));
			idCardImage.setVisibility(View.VISIBLE);
		}
		else
		{
			// Outside ID-card mode, the second field and the image are hidden only if a reference
			// was already assigned.
			if(_editText2 != null)
			{
				_editText2.setVisibility(View.GONE);
			}
			
			if(idCardImage != null)
			{
				idCardImage.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Checked only by the extra-large methods: leftField puts a side image at the left, rightField
	 * at the right, and leftField wins when both are set.
	 */
	protected boolean leftField	= false;
	protected boolean rightField	= false;
	
	// 가로 사이즈
	protected void normalOrientationLandscape() 
	{

		// Landscape on a normal screen hides the keypad area and the second description, and lays
		// the container out as a horizontal row.
		keypadLayout.setVisibility(View.GONE);
		if(_tv_desc_second != null)	{	_tv_desc_second.setVisibility(View.GONE);	}
		keypadContainer.setOrientation(LinearLayout.HORIZONTAL);
		keypadContainer.setGravity(Gravity.CENTER_VERTICAL);
		
		
		if(!isCustomDisplay) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)keypadContainer.getLayoutParams();
			// A fixed 15 px top margin separates the horizontal row from the content above it.
			layoutParams.topMargin = 15;
			keypadContainer.setLayoutParams(layoutParams);
			
			setEditLayoutTopMargin(0);
			if(!isIDCardNum)
			{
				// Height -1 keeps the current height. The single field gets a 10 px left margin
				// and no right margin.
				applyEditTextLayout(_editText,-1, 0, 10, 0);
			}
			else
			{
				// In ID-card mode the 10 px is split across the two fields: 5 px on the right of
				// the first and 5 px on the left of the second.
				applyEditTextLayout(_editText,-1, 0, 0, 5);
				applyEditTextLayout(_editText2,-1, 0, 5, 0);
				layoutParams = (LinearLayout.LayoutParams)idCardImage.getLayoutParams();
				layoutParams.topMargin = 0;
				idCardImage.setLayoutParams(layoutParams);
			}
			// Both buttons get 5 px on each side here, whichever way isOkCancelChange is set.
			applyOkButtonLayout(5, 5);
			applyCancelButtonLayout(5, 5);
		}
	}
	
	protected void xlargeFullScreenOrientationLandscape(int height) {
		// The description's gravity is changed even when isCustomDisplay returns early on the next
		// line.
		if(_tv_desc_second != null)	{	_tv_desc_second.setGravity(8);	}
		
		if(isCustomDisplay)	return;
		
		// The logo height is fixed at 65 px before the fields are placed, unless a custom logo
		// layout is in use.
		setLogoLayoutHeight();
		
		// With a left image, the image's left margin takes 500 px and the field sits 40 px from
		// the left and 500 px from the right. rightField mirrors this.
		if(leftField) {
			applyImageLayout(decodeString(78, 1106, 14), 500, 1);
			// The field height is 70 percent of the given height, truncated: for example, 400
			// gives 280, unless editTextParam or editViewHeight takes priority.
			applyEditTextLayout(_editText, (int)(height * 0.7), 0, 40, 500);
		} else if(rightField) {
			applyImageLayout(decodeString(78, 1024, 15), 1, 500);
			applyEditTextLayout(_editText, (int)(height * 0.7), 0, 500, 40);
		} else {
			if(isIDCardNum) {
				// The two ID-card fields split the center: 200 px on the outer sides and 10 px
				// between them.
				applyEditTextLayout(_editText, (int)(height * 0.7), 0, 200, 10);
				applyEditTextLayout(_editText2, (int)(height * 0.7), 0, 10, 200);
				
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)idCardImage.getLayoutParams();
				layoutParams.topMargin = 0;
				idCardImage.setLayoutParams(layoutParams);
			} else {
				applyEditTextLayout(_editText, (int)(height * 0.7), 0, 200, 200);
			}
		}
		
		// set title margin
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)_tv_desc.getLayoutParams();
		// The description gets 25 px above and below on large landscape screens.
		layoutParams.topMargin = 25;
		layoutParams.bottomMargin = 25;
		_tv_desc.setLayoutParams(layoutParams);
		
		// isOkCancelChange mirrors the button margins: normally OK has 300 px on the left, and
		// when swapped Cancel takes that outer margin.
		if(isOkCancelChange)
		{
			applyOkButtonLayout(10, 300);
			applyCancelButtonLayout(300, 10);
		} else {
			applyOkButtonLayout(300, 10);
			applyCancelButtonLayout(10, 300);
		}
	}

	protected void xlargeFullScreenOrientationPortait(int height) {
		
		if(_tv_desc_second != null)	{	_tv_desc_second.setGravity(Gravity.NO_GRAVITY);	}
		
		if(isCustomDisplay)	return;
		
		setLogoLayoutHeight();
		
		if(leftField || rightField) {
			// The side image margin is 150 px at density 160 and 300 px at any other density. In
			// portrait both leftField and rightField use the same image and margins.
			applyImageLayout(decodeString(78, 945, 21), densityDpi == 160 ? 150 : 300, 20);
			applyEditTextLayout(_editText, -1, 0, 30, 290);
		} else {
			if(isIDCardNum) {
				// In portrait the fields use 40 percent of the height: for example, 500 gives 200
				// px.
				applyEditTextLayout(_editText, (int)(height * 0.4), 0, 100, 10);
				applyEditTextLayout(_editText2, (int)(height * 0.4), 0, 10, 100);
				
				LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams)idCardImage.getLayoutParams();
				layoutParams.topMargin = 0;
				idCardImage.setLayoutParams(layoutParams);
			} else {
				applyEditTextLayout(_editText, (int)(height * 0.4), 0, 100, 100);
			}
		}
		
		// set title margin
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)_tv_desc.getLayoutParams();
		// Portrait extra-large gives the description 50 px above and below, twice the landscape
		// margin.
		layoutParams.topMargin = 50;
		layoutParams.bottomMargin = 50;
		_tv_desc.setLayoutParams(layoutParams);
		// At any density other than 160, the description text grows by half, for example 20 px to
		// 30 px, and the edit row's top margin is doubled by the left shift, for example 12 px to
		// 24 px.
		if(densityDpi != 160)
		{
			_tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(_tv_desc.getTextSize() * 1.5));
			
			setEditLayoutTopMargin(((LinearLayout.LayoutParams)editLayout.getLayoutParams()).topMargin << 1);
			// measure(0, 0) uses an UNSPECIFIED spec for both sides, so the buttons report their
			// natural size before they are laid out.
			_ok_btn.measure(0, 0);
			_cancel_btn.measure(0, 0);
			
			if(okButtonParam == null || okButtonParam.equals(""))
			{
				// The default string is the measured width, then the separator, then half the
				// measured height; for example, 120 by 80 gives fields 120 and 40.
				// applyOkButtonLayout parses these fields and converts them as dp.
				okButtonParam = _ok_btn.getMeasuredWidth() + decodeString(6, 1024, 0) + (_ok_btn.getMeasuredHeight() / 2);
			}
			
			if(cancelButtonParam == null || cancelButtonParam.equals(""))
			{
				cancelButtonParam = _cancel_btn.getMeasuredWidth() + decodeString(6, 1024, 0) + (_cancel_btn.getMeasuredHeight() / 2);
			}
		}
		
		// These calls come after the defaults above are filled in, so they apply the measured
		// defaults.
		if(isOkCancelChange)
		{
			applyOkButtonLayout(10, 100);
			applyCancelButtonLayout(100, 10);
		} else {
			applyOkButtonLayout(100, 10);
			applyCancelButtonLayout(10, 100);
		}
	}
	
	/**
	 * mode picks a 20 px bottom margin when it equals the decoded name, and 10 otherwise. bottom is
	 * the window y where the content should end.
	 */
	protected void xlargeHalfScreenOrientation(String mode, int height, final int bottom) {
		if(_tv_desc_second != null)	{	_tv_desc_second.setGravity(8);	}
		
		if(!isCustomDisplay) {
			// set title margin
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)_tv_desc.getLayoutParams();
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 10;
			_tv_desc.setLayoutParams(layoutParams);
			
			layoutParams = (LinearLayout.LayoutParams)_editText.getLayoutParams();
			layoutParams.topMargin = 10;
			// Comparing the mode with a decoded name picks a 20 px or a 10 px bottom margin for
			// both the field and the edit row.
			layoutParams.bottomMargin = mode.equals(decodeString(encodedShorts[0], 535, 6)) ? 20 : 10;
			layoutParams.weight = 1;
			_editText.setLayoutParams(layoutParams);
			
			layoutParams = (LinearLayout.LayoutParams)editLayout.getLayoutParams();
			layoutParams.topMargin = 10;
			layoutParams.bottomMargin = mode.equals(decodeString(encodedShorts[0], 535, 6)) ? 20 : 10;
			// Weight 1 on the field and weight 2 on the edit row split the space in the horizontal
			// row.
			layoutParams.weight = 2f;
			editLayout.setLayoutParams(layoutParams);
			
			// The field is measured before layout so its natural height can set the button height
			// defaults.
			_editText.measure(0, 0);
			
			if(okButtonParam == null || okButtonParam.equals(""))	{
					// The default starts with the separator, so width field 0 is empty and keeps
					// the current width. Field 1 is the measured height at density 160 and half of
					// it otherwise; for example, 90 at 320 dpi gives 45.
					okButtonParam = decodeString(6, 1024, 0);
					okButtonParam += densityDpi == 160 ? _editText.getMeasuredHeight() : (_editText.getMeasuredHeight() / 2);
			}
			
			if(cancelButtonParam == null || cancelButtonParam.equals("")) {
					cancelButtonParam = decodeString(6, 1024, 0);
					cancelButtonParam += densityDpi == 160 ? _editText.getMeasuredHeight() : (_editText.getMeasuredHeight() / 2);
			}
			
			// The half-screen layout gives both buttons 10 px on each side, whatever
			// isOkCancelChange is set to.
			applyOkButtonLayout(10, 10);
			applyCancelButtonLayout(10, 10);
			
			// Posting to the view waits for a layout pass, so contentLayout.getHeight() returns
			// the real height when the margin is computed.
			contentLayout.post(new Runnable() {
				@Override
				public void run() {
					contentLayout.postInvalidate();
					rootLayout.postInvalidate();
					
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// The top margin places the content's bottom at the given y. For example,
					// bottom 1200, status bar 50 and content height 300 give 850.
					layoutParams.topMargin = bottom - NFilterUtils.getStatusBarHeight(activity) - contentLayout.getHeight();
					
					contentLayout.setLayoutParams(layoutParams);
					// The content and the tag layout become visible only after they have been
					// positioned, in the posted runnable.
					contentLayout.setVisibility(View.VISIBLE);
					tagLayout.setVisibility(View.VISIBLE);
				}
			});
		}
		
		// The keypad area gets a drawable background found by a decoded name, whether or not
		// isCustomDisplay is set.
		keypadLayout.setBackgroundResource(activity.getResources().getIdentifier(decodeString(78, 1050|keySeed, 9), decodeString(68, 1050, 7), resourcePackage));
		
		// Any non-null bgColor, even an empty one, is replaced with transparent so the half-screen
		// keypad shows what lies behind it.
		if(bgColor != null)	{	
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// The logo is hidden and the container turned white and horizontal for half-screen mode.
		logoLayout.setVisibility(View.GONE);
		keypadContainer.setOrientation(LinearLayout.HORIZONTAL);
		keypadContainer.setBackgroundColor(Color.WHITE);
	}
	
	protected void smallOrientationLandscape() {
		if(_tv_desc_second != null)	{	_tv_desc_second.setGravity(8);	}
		
		if(!isCustomDisplay) {
		// The tag name's first argument comes from keySeed shifted right by one, and the offset
		// ORs that value with 0x288.
		int p = keySeed >>> 1;
		// The 2 px top margin applies only when the layout tag matches the decoded name.
		if(layoutTag.equals(decodeString(p, p | 0x288, 6)))
		{
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)keypadContainer.getLayoutParams();
			layoutParams.topMargin = 2;
			keypadContainer.setLayoutParams(layoutParams);
		}
		
		}
	}
	
	protected void smallOrientationPortait(int height) {
		// On small portrait screens the logo is always hidden, even when isCustomDisplay is set.
		logoLayout.setVisibility(View.GONE);
		
		if(_tv_desc_second != null)	{	_tv_desc_second.setGravity(Gravity.NO_GRAVITY);	}
		
		if(!isCustomDisplay)
		{
			
		
		// Button margins are applied before initButtonParams fills empty size strings, so those
		// defaults affect only later button layout calls.
		if(isOkCancelChange)
		{
			applyOkButtonLayout(5, 40);
			applyCancelButtonLayout(40, 5);
		} else {
			applyOkButtonLayout(40, 5);
			applyCancelButtonLayout(5, 40);
		}
		
		initButtonParams(height);
		
		int p = keySeed >>> 1;
		// The edit margins below apply only when the layout tag matches the same decoded name as
		// in the landscape method.
		if(layoutTag.equals(decodeString(p, p | 0x288, 6)))
		{
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)_editText.getLayoutParams();
			layoutParams.topMargin = 5;
			_editText.setLayoutParams(layoutParams);
			
			layoutParams = (LinearLayout.LayoutParams)editLayout.getLayoutParams();
			layoutParams.topMargin	= 5;
			editLayout.setLayoutParams(layoutParams);
			// This overwrites the 5 px top margin set two lines above with a fifth of the height,
			// for example 100 px for a height of 500.
			setEditLayoutTopMargin(height / 5);
				
				if(!isIDCardNum) {
					// Height divided by 1.5 and truncated: for example, 300 gives 200 px, with a
					// 15 px top margin and 40 px on each side.
					applyEditTextLayout(_editText, (int)(height / 1.5), 15, 40, 40);
				} else {
					applyEditTextLayout(_editText, (int)(height / 1.5), 15, 30, 5);
					applyEditTextLayout(_editText2, (int)(height / 1.5), 15, 5, 30);
					layoutParams = (LinearLayout.LayoutParams)idCardImage.getLayoutParams();
					layoutParams.topMargin = 10;
					idCardImage.setLayoutParams(layoutParams);
				}
			}
		}
	}
	
	/**
	 * Undoes the normal landscape changes: the keypad area and second description are visible
	 * again, and the container is vertical.
	 */
	protected void normalOrientationPortait(int height) {
		keypadLayout.setVisibility(View.VISIBLE);
		if(_tv_desc_second != null)	{	_tv_desc_second.setVisibility(View.VISIBLE);	}
		keypadContainer.setOrientation(LinearLayout.VERTICAL);
		if(!isCustomDisplay) {
			// The edit row drops by a fifth of the given height before the fields are sized.
			setEditLayoutTopMargin(height / 5);
			if(!isIDCardNum) {
				applyEditTextLayout(_editText, (int)(height / 1.5), 15, 40, 40);
			} else {
				applyEditTextLayout(_editText, (int)(height / 1.5), 15, 30, 5);
				applyEditTextLayout(_editText2, (int)(height / 1.5), 15, 5, 30);
					
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)idCardImage.getLayoutParams();
				layoutParams.topMargin = 10;
				idCardImage.setLayoutParams(layoutParams);
			}
			// Portrait uses an 80 px outer margin, and isOkCancelChange mirrors it between the two
			// buttons.
			if(isOkCancelChange) {
				applyOkButtonLayout(5, 80);
				applyCancelButtonLayout(80, 5);
			} else {
				applyOkButtonLayout(80, 5);
				applyCancelButtonLayout(5, 80);
			}
				
			// Called after the buttons are laid out, so the defaults it fills in take effect only
			// on a later call that applies button layouts.
			initButtonParams(height);
		}
	}
	
	
	/**
	 * -1 is a keep-current value: the existing top margin is written back unchanged.
	 */
	private void setEditLayoutTopMargin(int topMargin) {
		LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams)editLayout.getLayoutParams();
		editLayoutParams.topMargin = topMargin == -1 ? editLayoutParams.topMargin : topMargin;
		editLayout.setLayoutParams(editLayoutParams);
	}
	
	/**
	 * Custom logo layouts keep their own height; otherwise the logo height is fixed at 65 px.
	 */
	private void setLogoLayoutHeight() {
		if( isCustomLogoLayout ) {
			return;
		}
		LinearLayout.LayoutParams logoParamLayout = (LinearLayout.LayoutParams)logoLayout.getLayoutParams();
		logoParamLayout.height = 65;
		logoLayout.setLayoutParams(logoParamLayout);
	}
	

	/**
	 * The margins are px, and height is a px height; -1 keeps the current value of any of them.
	 * Height priority is editTextParam, then editViewHeight, then height.
	 */
	private void applyEditTextLayout(EditText editText	,int height, int topMargin, int leftMargin, int rightMargin) {
		// A margin of -1 keeps that margin's current value.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)editText.getLayoutParams();
		layoutParams.topMargin = topMargin == -1 ? layoutParams.topMargin : topMargin;
		layoutParams.leftMargin = leftMargin == -1 ? layoutParams.leftMargin : leftMargin;
		layoutParams.rightMargin = rightMargin == -1 ? layoutParams.rightMargin : rightMargin;

		if(editTextParam != null)
		{
			NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(69, 367, 15)).append(editTextParam).toString());
			// editTextParam must have at least three fields, because indexes 0 to 2 are read. Each
			// field goes to Integer.parseInt, which throws NumberFormatException for non-numeric
			// text.
			String editTextParams[] = editTextParam.split(decodeString(6, 1024, 0));

			if(editTextParams[0] != null)
			{
				// Field values are in dp and become px through convertDpToPixel with the
				// application context.
				layoutParams.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(editTextParams[0]),activity.getApplicationContext());
			}

			if(editTextParams[1] != null)
			{
				layoutParams.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(editTextParams[1]),activity.getApplicationContext());
			}

			if(editTextParams[2] != null)
			{
				layoutParams.bottomMargin = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(editTextParams[2]),activity.getApplicationContext());
			}
		} else {
			// editViewHeight wins when non-zero, then the given height unless it is -1, and
			// otherwise the current height stays.
			layoutParams.height = editViewHeight != 0 ? editViewHeight : (height == -1 ? layoutParams.height : height);
		}

		editText.setLayoutParams(layoutParams);

	}
	
	/**
	 * Margins are applied as raw px. Width and height come from okButtonParam in dp, and an empty
	 * field leaves that size alone.
	 */
	private void applyOkButtonLayout(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)_ok_btn.getLayoutParams();
		layoutParams.leftMargin = leftMargin;
		layoutParams.rightMargin = rightMargin;
		
		if(okButtonParam != null)
		{

			NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(encodedShorts[0]-1, 552| keySeed, 15)).append(okButtonParam).toString());
			// Field 1 is read unconditionally, so the string must contain the separator. The
			// defaults built by the orientation methods always include it.
			String okButtonParams[] = okButtonParam.split(decodeString(6, 1024, 0));
			
			if(okButtonParams[0] != null && !okButtonParams[0].equals(""))
			{
				layoutParams.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(okButtonParams[0]),activity.getApplicationContext());
			}

			if(okButtonParams[1] != null && !okButtonParams[1].equals(""))
			{
				layoutParams.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(okButtonParams[1]),activity.getApplicationContext());
			}
		} 


		_ok_btn.setLayoutParams(layoutParams);
		
		
	}
	
	/**
	 * Same rules as applyOkButtonLayout, using cancelButtonParam and the Cancel button.
	 */
	private void applyCancelButtonLayout(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)_cancel_btn.getLayoutParams();
		layoutParams.leftMargin = leftMargin;
		layoutParams.rightMargin = rightMargin;

		if(cancelButtonParam != null)
		{

			NFilterLOG.i(decodeString(46, 576|keySeed, 24), new StringBuilder(decodeString(35, 1043, 19)).append(cancelButtonParam).toString());
			String cancelButtonParams[] = cancelButtonParam.split(decodeString(6, 1024, 0));

			if(cancelButtonParams[0] != null && !cancelButtonParams[0].equals("") )
			{
				layoutParams.width  = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(cancelButtonParams[0]),activity.getApplicationContext());
			}

			if(cancelButtonParams[1] != null && !cancelButtonParams[1].equals(""))
			{
				layoutParams.height  =  (int) NFilterUtils.convertDpToPixel(Integer.parseInt(cancelButtonParams[1]),activity.getApplicationContext());
			}
		}


		_cancel_btn.setLayoutParams(layoutParams);
		
	}

	/**
	 * The image is found by name and made visible. The margins are written into its current params
	 * object, and -1 keeps a margin as it is.
	 */
	private void applyImageLayout(String imageName, int leftMargin, int rightMargin) {
		ImageView image = (ImageView)activity.findViewById(activity.getResources().getIdentifier(imageName, decodeString(73, 1092, 1), resourcePackage));
		if (image != null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)image.getLayoutParams();
			layoutParams.leftMargin = leftMargin == -1 ? layoutParams.leftMargin : leftMargin;
			layoutParams.rightMargin = rightMargin == -1 ? layoutParams.rightMargin : rightMargin;
			image.setVisibility(View.VISIBLE);
		}
		else NFilterLOG.i(decodeString(46, 906, 21), imageName + decodeString(0, 764, 6));
	}
	
	/**
	 * Fills each empty size string with the separator followed by two thirds of the given height
	 * converted from px to dp, for example 200 px from a height of 300 before conversion. The
	 * empty width field keeps the current width.
	 */
	private void initButtonParams(int height) {
		if(okButtonParam == null || okButtonParam.equals(""))
		{
			okButtonParam = decodeString(6, 1024, 0);
			okButtonParam += (int) NFilterUtils.convertPixelsToDp((int) (height / 1.5), activity.getApplicationContext());
		}
		
		if(cancelButtonParam == null || cancelButtonParam.equals(""))
		{
			cancelButtonParam = decodeString(6, 1024, 0);
			cancelButtonParam += (int) NFilterUtils.convertPixelsToDp((int) (height / 1.5),  activity.getApplicationContext());
		}
	}

	// rebuilds the 12-byte system service name from the key bytes after index 4
	private static String decodeServiceName(byte[] key, boolean subtract)
	{
		// The name is always 12 bytes long. The value starts at 105, and each following byte adds
		// or subtracts the key byte at index n + 4 and then subtracts 3.
		byte[] name = new byte[12];
		int value = 105;
		for(int n = 0; n < 12; n++)
		{
			name[n] = (byte)value;
			if(n < 11)
			{
				// Only n from 0 to 10 reads the key, so key indexes 4 to 14 are used and every key
				// must hold at least 15 bytes.
				value = subtract ? value - key[n + 4] - 3 : value + key[n + 4] - 3;
			}
		}
		// The String constructor that takes bytes and a high byte uses high byte 0, so each char
		// equals its byte masked to 0 to 255. intern() returns the shared instance.
		return new String(name, 0).intern();
	}

	/**
	 * Shared table for decodeString. Its first entries are also read directly as arguments at a
	 * few call sites, so reordering or changing it changes every decoded resource name and log
	 * text.
	 */
	private static final short[] encodedShorts = {
		80, 50, 56, 11, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847,
		-1875, -1867, -1852, -1846, -1864, -1878, -1858, -1861, -1855, -1858, -1846, -1873, -1863, -1852, -1868,
		-1852, -1853, -1865, -1861, -1874, -1844, -1856, -1863, -1865, -1852, -1853, -1880, -1846, -1873, -1851,
		-1852, -1871, -1847, -1875, -1867, -1852, -1846, -1873, -1863, -1852, -1868, -1844, -1870, -1864, -1848,
		-1866, -1858, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846,
		-1881, -1855, -1861, -1843, -1873, -1849, -1884, -1850, -1866, -1859, -1852, -1853, -1880, -1846, -1873,
		-1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1866, -1859, -1865, -1871, -1828, -1877, -1879,
		-1856, -1852, -1853, -1875, -1867, -1852, -1846, -1865, -1871, -1865, -1839, -1873, -1853, -1861, -1874,
		-1855, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1873,
		-1863, -1852, -1868, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852,
		-1846, -1862, -1862, -1877, -1849, -1873, -1847, -1871, -1865, -1865, -1855, -1871, -1874, -1843, -1882,
		-1838, -1861, -1870, -1853, -1890, -1873, -1849, -1862, -1867, -1818, -1911, -1859, -1860, -1855, -1859,
		-1830, -1877, -1877, -1843, -1872, -1783, -1890, -1830, -1852, -1853, -1875, -1867, -1852, -1846, -1865,
		-1871, -1865, -1839, -1879, -1851, -1858, -1861, -1872, -1852, -1853, -1872, -1854, -1880, -1834, -1879,
		-1857, -1868, -1836, -1880, -1846, -1873, -1851, -1852, -1871, -1801, -1852, -1853, -1870, -1855, -1859,
		-1858, -1877, -1846, -1855, -1863, -1859, -1877, -1852, -1895, -1863, -1868, -1845, -1873, -1824, -1899,
		-1852, -1835, -1887, -1861, -1824, -1881, -1884, -1850, -1866, -1859, -1852, -1853, -1880, -1846, -1873,
		-1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1865, -1861, -1874, -1844, -1852, -1853, -1875,
		-1867, -1852, -1846, -1864, -1878, -1858, -1861, -1855, -1858, -1846, -1866, -1859, -1865, -1871, -1862,
		-1847, -1856, -1878, -1863, -1852, -1868, -1822, -1897, -1852, -1869, -1795, -1922, -1853, -1869, -1853,
		-1873, -1848, -1788, -1890, -1860, -1830, -1852, -1895, -1863, -1868, -1845, -1873, -1824, -1899, -1852,
		-1783, -1939, -1859, -1834, -1887, -1861, -1834, -1879, -1856, -1878, -1781, -1861, -1863, -1852, -1868,
		-1822, -1897, -1852, -1869, -1840, -1818, -1904, -1799, -1890, -1860, -1830, -1863, -1852, -1868, -1822,
		-1897, -1852, -1869, -1840, -1819, -1903, -1799, -1890, -1860, -1830, -1878, -1858, -1861, -1855, -1858,
		-1820, -1891, -1865, -1871, -1830, -1879, -1856, -1878, -1817, -1881, -1884, -1850, -1866, -1859, -1811,
		-1904, -1866, -1853, -1866, -1776, -1890, -1860, -1860, -1830, -1933, -1857, -1790, -1860, -1852, -1853,
		-1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1876, -1856, -1852, -1858,
		-1873, -1849, -1862, -1867, -1847, -1873, -1849, -1884, -1850, -1866, -1859, -1852, -1895, -1863, -1868,
		-1845, -1873, -1829, -1878, -1873, -1851, -1852, -1871, -1847, -1843, -1899, -1852, -1835, -1887, -1861,
		-1824, -1881, -1884, -1850, -1866, -1859, -1776, -1933, -1865, -1855, -1871, -1784, -1861, -1945, -1853,
		-1852, -1863, -1865, -1850, -1846, -1875, -1811, -1910, -1858, -1861, -1855, -1858, -1834, -1878, -1867,
		-1853, -1858, -1877, -1849, -1866, -1859, -1815, -1894, -1877, -1849, -1866, -1859, -1827, -1894, -1849,
		-1861, -1826, -1890, -1871, -1860, -1850, -1859, -1862, -1868, -1785, -1933, -1870, -1777, -1929, -1879,
		-1845, -1870, -1861, -1867, -1858, -1859, -1869, -1859, -1866, -1852, -1895, -1863, -1868, -1845, -1873,
		-1829, -1878, -1873, -1851, -1852, -1871, -1830, -1899, -1852, -1835, -1887, -1861, -1824, -1881, -1884,
		-1850, -1866, -1859, -1856, -1819, -1911, -1859, -1860, -1855, -1859, -1830, -1877, -1877, -1843, -1872,
		-1783, -1890, -1830, -1861, -1874, -1844, -1844, -1882, -1877, -1839, -1791, -1890, -1860, -1860, -1830,
		-1852, -1895, -1863, -1868, -1845, -1873, -1829, -1878, -1873, -1851, -1852, -1871, -1836, -1887, -1861,
		-1824, -1881, -1884, -1850, -1866, -1859, -1776, -1933, -1865, -1855, -1871, -1878, -1858, -1861, -1855,
		-1858, -1820, -1891, -1865, -1871, -1830, -1879, -1856, -1878, -1817, -1881, -1884, -1850, -1866, -1859,
		-1811, -1904, -1866, -1853, -1866, -1776, -1890, -1860, -1860, -1830, -1929, -1867, -1867, -1846, -1791,
		-1860, -1873, -1850, -1874, -1857, -1854, -1855, -1806, -1933, -1846, -1855, -1863, -1858, -1875, -1790,
		-1883, -1891, -1865, -1871, -1828, -1877, -1879, -1856, -1852, -1853, -1880, -1846, -1873, -1851, -1852,
		-1871, -1847, -1875, -1867, -1852, -1846, -1866, -1859, -1865, -1871, -1828, -1877, -1879, -1856, -1839,
		-1813, -1862, -1869, -1848, -1878, -1858, -1842, -1861, -1870, -1853, -1791, -1944, -1858, -1863, -1844,
		-1817, -1834, -1859, -1863, -1862, -1841, -1868, -1871, -1852, -1895, -1863, -1868, -1845, -1873, -1813,
		-1897, -1853, -1877, -1830, -1887, -1861, -1824, -1881, -1884, -1850, -1866, -1859, -1776, -1933, -1865,
		-1855, -1871, -1878, -1858, -1861, -1855, -1858, -1820, -1891, -1865, -1871, -1830, -1879, -1856, -1878,
		-1817, -1881, -1884, -1850, -1866, -1859, -1822, -1879, -1872, -1852, -1791, -1890, -1860, -1860, -1830,
		-1863, -1852, -1868, -1826, -1880, -1877, -1849, -1862, -1865, -1782, -1900, -1885, -1878, -1777, -1938,
		-1861, -1865, -1776, -1926, -1863, -1860, -1869, -1782, -1928, -1861, -1861, -1863, -1865, -1851, -1859,
		-1806, -1865, -1857, -1858, -1868, -1854, -1859, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871,
		-1847, -1875, -1867, -1852, -1846, -1864, -1858, -1873, -1849, -1862, -1867, -1852, -1853, -1880, -1846,
		-1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1873, -1863, -1852, -1868, -1844, -1881,
		-1849, -1871, -1852, -1853, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867,
		-1852, -1846, -1876, -1856, -1878, -1858, -1861, -1855, -1858, -1827, -1895, -1852, -1830, -1897, -1852,
		-1869, -1781, -1890, -1860, -1830, -1859, -1865, -1871, -1828, -1877, -1879, -1856, -1824, -1877, -1877,
		-1843, -1872, -1783, -1890, -1830, -1852, -1853, -1863, -1865, -1852, -1866, -1859, -1865, -1871, -1839,
		-1881, -1845, -1879, -1856, 1304, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875,
		-1867, -1852, -1846, -1881, -1855, -1861, -1843, -1877, -1845, -1877, -1847, -1869, -1866, -1839, -1873,
		-1849, -1884, -1850, -1866, -1859, -1849, -1884, -1850, -1866, -1859, -1776, -1914, -1875, -1873, -1861,
		-1850, -1866, -1859, -1782, -1886, -1860, -1852, -1853, -1864, -1878, -1858, -1861, -1855, -1858, -1846,
		-1873, -1863, -1852, -1868, -1846, -1875, -1811, -1910, -1858, -1861, -1855, -1858, -1834, -1878, -1867,
		-1853, -1858, -1877, -1849, -1866, -1859, -1815, -1894, -1877, -1849, -1866, -1859, -1827, -1894, -1849,
		-1861, -1826, -1890, -1871, -1860, -1850, -1859, -1862, -1868, -1852, -1895, -1863, -1868, -1845, -1873,
		-1813, -1897, -1853, -1877, -1830, -1887, -1861, -1824, -1881, -1884, -1850, -1866, -1859, -1776, -1933,
		-1865, -1855, -1871, -1776, -1933, -1865, -1866, -1845, -1873, -1848, -1855, -1862, -1862, -1852, -1853,
		-1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1864, -1878, -1858, -1861,
		-1855, -1858, -1846, -1866, -1859, -1865, -1871, -1862, -1847, -1856, -1878, 1945, -1820, -1895, -1863,
		-1868, -1845, -1873, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852,
		-1846, -1870, -1865, -1862, -1865, -1859, -1842, -1873, -1869, -1835, -1873, -1849, -1884, -1850, -1866,
		-1859, -1852, -1853, -1880, -1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1865,
		-1861, -1874, -1844, -1856, -1880, -1846, -1858, -1872, -1859, -1850, -1863, -1865, -1852, -1853, -1880,
		-1846, -1873, -1851, -1852, -1871, -1847, -1875, -1867, -1852, -1846, -1873, -1849, -1884, -1850, -1866,
		-1859, -1846, -1873, -1851, -1852, -1871, -1830, -1899, -1852, -1849, -1863, -1873, -1815, -1891, -1865,
		-1871, -1830, -1879, -1856, -1878, -1817, -1881, -1884, -1850, -1866, -1859, -1822, -1879, -1872, -1852,
		-1791, -1890, -1860, -1860, -1830, -1852, -1853, -1875, -1867, -1852, -1846, -1873, -1863, -1852, -1868,
		-1844, -1863, -1873, -1865, -1860, -1855, -1858, -1846, -1873, -1857, -1865, -1851, -1878, -1858, -1861,
		-1855, -1858, -1820, -1891, -1865, -1871, -1830, -1879, -1856, -1878, -1817, -1881, -1884, -1850, -1866,
		-1859, -1811, -1904, -1866, -1853, -1866, -1776, -1890, -1860, -1860, -1830, -1869, -1848, -1878, -1858,
		-1842, -1861, -1870, -1853, -1791, -1930, -1855, -1871, -1867, -1846, -1817, -1834, -1863, -1852, -1868,
		-1822, -1897, -1852, -1869, -1840, -1817, -1905, -1799, -1890, -1860, -1830
	};
	/**
	 * Not final. It is ORed or shifted into many table offsets, so changing it moves every decoded
	 * string that uses it.
	 */
	private static int keySeed = 132;




	/**
	 * Builds j + 1 chars: the first is v + 32. Each next char is the previous one minus
	 * encodedShorts[e] minus 1860, with e running from 1210 - i upward; for example, i = 1024
	 * starts at index 186. With j = 0 the table is not read.
	 */
	private static    String decodeString(int v, int i, int j) {
		short[] k=encodedShorts;
		v=v+32;
		char[] c = new char[j+1];
		int e = 1209-i;
		int n = 0;
		while(true)  {
			c[n] = (char)v;
			if (n==j) break;
			v=v-k[++e]-1860;
			n++;
		}
		// The decoded text is interned, so repeated calls with the same arguments return the same
		// String instance.
		return new String(c).intern();
	}





}
