/*
 * Builds and re-lays out a keypad input screen inside an Activity. Every view is looked up by
 * resource name in the given package. The public fields act as configuration: initViews reads them
 * once to bind views, apply colours, sizes and images, and pick how many inputs are shown. After
 * that, the mode methods (showLayout, applyFloatingLayout, expandLayout, applyExpandedLayout,
 * resetLayout, applyDefaultLayout, hideBottomBar) only change orientation, margins and sizes of
 * the cached views, so initViews must run before any of them. buttonSize1 and buttonSize2 are
 * shared strings: the mode methods fill them lazily and setButtonMargins and
 * setSecondButtonMargins parse them.
 */
package com.melvivio.nfilter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.SecurityHelper;

import java.lang.reflect.Method;

/**
 * The public fields are read by initViews and the layout methods. Set them before initViews,
 * because initViews returns at once after its first successful run and will not apply later
 * changes.
 */
public class SecureKeypadLayout {
	/**
	 * Package passed to every getIdentifier lookup, so all layout, id and drawable names resolve
	 * against the host app's resources.
	 */
	private String packageName = "";
	/**
	 * firstInput is always bound by initViews; secondInput is bound only when isDualMode is true.
	 */
	public EditText firstInput, secondInput;
	public ImageButton firstButton, secondButton;
	public TextView titleView; 
	/**
	 * Colour strings here and below are given to Color.parseColor, which throws
	 * IllegalArgumentException for text it cannot parse.
	 */
	public String titleColor = null;
	/**
	 * Zero keeps the title's layout-defined size; any other value is applied using textSizeUnit as
	 * the TypedValue unit.
	 */
	public int titleTextSize = 0;
	public int textSizeUnit = 0;
	public TextView captionView;
	public String captionText = null;
	public String captionTextColor = null;
	/**
	 * Applied in pixels (COMPLEX_UNIT_PX); zero leaves the caption size untouched.
	 */
	public int captionTextSize = 0;
	public TextView subtitleView;
	public String bottomText = null;
	private RelativeLayout rootLayout;
	private LinearLayout postLayout;
	private LinearLayout tagLayout;
	private LinearLayout outerLayout;
	private LinearLayout keypadLayout, innerLayout;
	private LinearLayout bottomLayout;
	private LinearLayout editContainer;
	private ImageView imageView;
	public boolean isDualMode = false;
	private Activity activity = null;
	/**
	 * When true, the layout methods still change orientation and visibility but skip every margin
	 * and size change.
	 */
	public boolean isDisabled = false;
	public String backgroundColor = null;
	/**
	 * A delimited list split in initViews. Field 0 is an image resource name, field 1 an integer
	 * margin, field 2 a colour, and fields 3 and 4 are image names for the two buttons.
	 */
	public String layoutConfig = null;
	public String backgroundDrawable = null;
	/**
	 * Only honoured when layoutConfig is empty. It shows the image keypad, hides bottomLayout, and
	 * makes setBottomHeight do nothing.
	 */
	public boolean imageMode = false;
	public boolean isReversed = false;
	public boolean showBitmap = false;
	public Bitmap image = null;
	public EditText[] editInputs = null;
	/**
	 * Passed to setTextSize without a unit, so Android treats it as sp; zero keeps the layout
	 * size.
	 */
	public int fontSize = 0;
	/**
	 * Used as the edit height in setEditLayoutParams when editSize is null, and overrides the
	 * height each layout method passes.
	 */
	public int fixedHeight = 0;
	/**
	 * Gravity.LEFT is treated as "leave the EditText's own gravity alone".
	 */
	public int gravity = Gravity.LEFT;
	public String containerPrefix = "";
	/**
	 * Number of inputs under containerPrefix, bound with suffixes 0 to editCount-1.
	 */
	public int editCount = 0;
	public String editIdPrefix = "";
	public int prefixEditCount = 0;
	/**
	 * One-based positions read by the editIdPrefix branch; it needs at least prefixEditCount
	 * entries.
	 */
	public int[] editIndexes = null;
	public boolean customKeypad = false;
	private String layoutTag = "";
	/**
	 * Created with no Looper argument, so it binds to the constructing thread's looper; the
	 * keyboard-hiding runnables it posts run on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Button size as delimited dp values (width first, height second), parsed by setButtonMargins.
	 * When null or empty, showLayout, hideBottomBar, applyFloatingLayout or expandLayout derive
	 * it.
	 */
	public String buttonSize1 = null;
	public String buttonSize2 = null;
	/**
	 * Three delimited dp values (width, height, bottom margin). When set, they replace every
	 * height passed to setEditLayoutParams.
	 */
	public String editSize = null;
	public int densityDpi = 0;
	/**
	 * Applied only on xlarge screens and only when positive.
	 */
	public int layoutWidth = 0;
	public int leftMargin = 0;
	public int rightMargin = 0;
	public int contentGravity = Gravity.CENTER_HORIZONTAL;
	private boolean isLargeScreen = false;
	/**
	 * Bottom bar height used by expandLayout and applyExpandedLayout when above 100; otherwise 100
	 * is used.
	 */
	public int maxHeight = 0;
	/**
	 * editContainer's top margin as the layout file defines it, captured in initViews before any
	 * mode method changes it, so expandLayout can double the original value.
	 */
	private int defaultTopMargin = 0;
	/**
	 * In pixels, as returned by getTextSize, which is why expandLayout rescales it with
	 * COMPLEX_UNIT_PX.
	 */
	private float originalTitleTextSize = 0;
	/**
	 * Select the asymmetric margin presets in expandLayout and applyExpandedLayout; isCompact wins
	 * when both are set.
	 */
	public boolean isCompact = false, isExpanded = false;
	
	/**
	 * <pre>코드 난독화를 위한 복호화 모듈(String)</pre>
	 */
	public static String decryptString(final String s) {
	    final int correctionFactor = 5 << 4 ^ 5;
	    // The output array has the input's length and is filled back to front; since XOR is its
	    // own inverse, running the result through again gives the input back.
	    final char[] chars = new char[s.length()];
	    final int localFactor1 = (2 ^ 5) << 3 ^ (3 ^ 5);
	    int ptr = chars.length - 1;
	    final int localFactor2 = 1 << 3 ^ 4;
	    // Works from the last character toward the first. The last character is XORed with
	    // localFactor2 and the one before it with localFactor1, alternating, so the pattern is
	    // anchored at the end. For length 3, indexes 2 and 0 use localFactor2 and index 1 uses
	    // localFactor1.
	    while (ptr >= 0) {
	        chars[ptr] = (char) (localFactor2 ^ s.charAt(ptr--));

	        // Stops an odd-length string from reading index -1 in the second half of the pair.
	        if (ptr < 0) {
	            break;
	        }
	        chars[ptr] = (char) (localFactor1 ^ s.charAt(ptr--));
	    }
	    return new String(chars);
	}
	
	public SecureKeypadLayout(Context context, String packageName) {
		// The cast throws ClassCastException unless the context is an Activity; the Activity is
		// kept for every later findViewById and getResources call.
		activity = (Activity)context;
		this.packageName = packageName;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDpi = metrics.densityDpi;
		// True only for SCREENLAYOUT_SIZE_XLARGE after masking; "large" screens give false, so
		// layoutWidth is ignored there.
		isLargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * API 11 is the level that setCustomSelectionActionModeCallback, used below, requires.
	 */
	@TargetApi(11)
	public void initViews() {
		NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode(""));
		// Makes initViews idempotent: once outerLayout is bound, repeat calls change nothing.
		if (outerLayout != null) return;
		rootLayout = (RelativeLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		
		// With a custom background colour, a child layout's top margin is zeroed and the colour is
		// painted on the root layout.
		if (backgroundColor != null && !backgroundColor.equals("")) {
			LinearLayout layout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
			LayoutParams params = (LayoutParams) layout.getLayoutParams();
			params.topMargin = 0;
			layout.setLayoutParams(params);
			rootLayout.setBackgroundColor(Color.parseColor(backgroundColor));
		}
		
		if (layoutWidth > 0 && isLargeScreen) {
			// Replaces rootLayout's params with FrameLayout params, so the root's parent must be a
			// FrameLayout; the content is narrowed to layoutWidth and placed by contentGravity and
			// the side margins.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = contentGravity;
			layoutParams.leftMargin = leftMargin;
			layoutParams.rightMargin = rightMargin;
			rootLayout.setLayoutParams(layoutParams);
		}
		tagLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		// orEmpty turns a missing tag into a non-null string, so the later layoutTag.equals checks
		// cannot throw.
		layoutTag = StringUtils.orEmpty((String) tagLayout.getTag());
		NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("") + layoutTag);
		postLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		outerLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		keypadLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		innerLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		editContainer = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		LayoutParams containerParams = (LayoutParams) editContainer.getLayoutParams();
		// Recorded before any layout method runs so expandLayout can work from the layout-file
		// value.
		defaultTopMargin = containerParams.topMargin;
		titleView = (TextView) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		originalTitleTextSize = titleView.getTextSize();
		
		if (titleColor != null && !titleColor.equals("")) {
			titleView.setTextColor(Color.parseColor(titleColor));
		}
		if (titleTextSize != 0) {
			NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+titleTextSize);
			// The default textSizeUnit of 0 equals TypedValue.COMPLEX_UNIT_PX, so an unset unit
			// means pixels.
			titleView.setTextSize(textSizeUnit, titleTextSize);
		}
		if (captionText != null && !captionText.equals("")) {
			captionView = (TextView) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
			captionView.setText(captionText);
			captionView.setGravity(Gravity.CENTER);
			captionView.setVisibility(View.VISIBLE);
			if (captionTextColor != null && !captionTextColor.equals("")) {
				captionView.setTextColor(Color.parseColor(captionTextColor));
			}
			if (captionTextSize != 0) {
				captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, captionTextSize);
			}
		}
		firstInput = (EditText) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		
		NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+containerPrefix);
		NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+editCount);
        
		//Look for container layout
        LinearLayout layout = null;
        // A failed lookup leaves layout null, which sends control to the single-input branch
        // below.
        try {
        	layout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
        } catch (Exception e) {}	
        
		// Three ways to choose inputs: a container prefix with editCount numbered inputs, an id
		// prefix with explicit one-based indexes, or the single firstInput. The first two hide
		// firstInput and show the container.
		if (layout!=null  && containerPrefix!=null  && !containerPrefix.equals("") ) {
			NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode(""));

            firstInput.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            LinearLayout lower_layout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(containerPrefix, KeypadConfig.decode(""), packageName));
            lower_layout.setVisibility(View.VISIBLE);
            //Look for target inputs
        	editInputs = new EditText[editCount];
            for (int i = 0; i < editCount; i++) {
                // Each id is containerPrefix plus a fixed separator plus i; with editCount 3,
                // suffixes 0, 1 and 2 are looked up.
                editInputs[i] = (EditText) activity.findViewById(activity.getResources().getIdentifier((containerPrefix + KeypadConfig.decode("")) + i, KeypadConfig.decode(""), packageName));
            }
			} else if ((layout!=null) && (editIdPrefix!=null) && !editIdPrefix.equals("") ) {
	        NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+editIdPrefix);
	   
	        firstInput.setVisibility(View.GONE);
	        layout.setVisibility(View.VISIBLE);
	        LinearLayout lower_layout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(editIdPrefix, KeypadConfig.decode(""), packageName));
	        lower_layout.setVisibility(View.VISIBLE);
	        //Look for target inputs
	    	editInputs = new EditText[prefixEditCount];
	    	int count = 0;
	        for (int i = 0; i < prefixEditCount; i++) {
	        	NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+editIdPrefix+KeypadConfig.decode("")+(editIndexes[i]-1));
	            // editIndexes are one-based, so {1, 3} looks up suffixes 0 and 2; count and i
	            // advance together, so both index the same slot.
	            editInputs[count] = (EditText) activity.findViewById(activity.getResources().getIdentifier((editIdPrefix + KeypadConfig.decode("")) + (editIndexes[i]-1), KeypadConfig.decode(""), packageName));
	            // Each bound input gets a drawable background resolved by name.
	            editInputs[i].setBackgroundResource(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
	            count++;
	        }
		} else {
			NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode(""));
			if (layout!=null) {
				layout.setVisibility(View.GONE);
			}
            firstInput.setVisibility(View.VISIBLE);
			// Without a custom keypad the input neither takes focus nor accepts typed input
			// (TYPE_NULL), so the system keyboard cannot open for it.
			if (!customKeypad) {
				NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+customKeypad);
				firstInput.setFocusable(false);
				firstInput.setInputType(InputType.TYPE_NULL);
			} else {
				NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+customKeypad);
				// With a custom keypad the input can take focus so a cursor shows, while the soft
				// keyboard is hidden below.
				firstInput.setFocusable(true);
				firstInput.setClickable(false);
				// postAtFrontOfQueue runs the hide before other pending messages on the handler's
				// looper, closing any keyboard that opened during setup.
				handler.postAtFrontOfQueue(new Runnable() { 

					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(SecurityHelper.decodeString(""));
						inputManager.hideSoftInputFromWindow(firstInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}

				});
				// Every touch schedules another keyboard hide. Returning false lets the EditText
				// still process the touch, so cursor placement keeps working.
				firstInput.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(final View v, MotionEvent event) {
						handler.postAtFrontOfQueue(new Runnable() {

							@Override
							public void run() {
								InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(StringResolver.unscramble(""));
								inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						});	
						return false;
					}
				});			
				try {
	                 // Loads a class by name through reflection and looks for a public method with
	                 // a given name; when several match, the last one found is kept.
	                 final Class<?> cls=Class.forName(KeypadConfig.decode(""));
	                 Method[] methods = cls.getMethods();
	                 Method method = null;
	                 for(Method item:methods){
	                     if (item.getName().equals(KeypadConfig.decode(""))){
	                   	  NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode(""));
	                         method=item;
	                     }
	                 }
	      		 if(!(method==null)){
	      			 NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode(""));
						// The callback's onCreateActionMode returns false, which stops the
						// text-selection action mode (the copy/paste menu) from starting on this
						// input.
						firstInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {			
					 @Override
					 public boolean onCreateActionMode(ActionMode mode, Menu menu) {
						        return false;
						    }
					 @Override
					  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					       return false;
					    }
					 @Override
					 public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					        return false;
					     }
					 @Override
					 public void onDestroyActionMode(ActionMode mode) 
			 	 		{
					   }
					});	
		      		 }else{
		       	  Log.w(KeypadConfig.decode(""), KeypadConfig.decode(""));
				
		                 }
	          	 } catch (ClassNotFoundException e) {}
			}
		
			// Gravity and font size apply to firstInput only in the single-input branch; the
			// prefix branches leave the bound inputs as the layout defines them.
			if (this.gravity != Gravity.LEFT) {
				firstInput.setGravity(gravity);
			}
			if (fontSize!=0) {
				firstInput.setTextSize(fontSize);
			}
		}
		
		
		bottomLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		if (backgroundDrawable != null && backgroundDrawable.compareTo("")!=0) {
			// setBackground exists from API 16; older versions use the deprecated
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				bottomLayout.setBackground(activity.getResources().getDrawable(activity.getResources().getIdentifier(backgroundDrawable, KeypadConfig.decode(""), packageName)));
			}
			else {
				bottomLayout.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(backgroundDrawable, KeypadConfig.decode(""), packageName)));
			}
		}
		
		String[] parts = null;
		
		if(layoutConfig!=null &&!layoutConfig.equals("")) {
			NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+layoutConfig);
			// A limit of -1 keeps trailing empty fields. A config with five fields whose last two
			// are empty still yields five parts, and the empty ones are skipped by the equals
			// checks below.
			parts = layoutConfig.split(KeypadConfig.decode(""), -1);
			NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+parts[0]);
			NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+parts.length);
			ImageView backgroundImage = (ImageView)activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
			backgroundImage.setVisibility(View.VISIBLE);
			// Clears any backgroundDrawable set above so only the image given in field 0 shows
			// behind the keypad.
			bottomLayout.setBackgroundDrawable(null);
			backgroundImage.setImageResource(activity.getResources().getIdentifier(parts[0], KeypadConfig.decode(""), packageName));
			if (parts.length>1) {
				NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+parts[1]);
				NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+(parts.length>2 ? parts[2] : ""));
				LayoutParams layoutParams = (LayoutParams) bottomLayout.getLayoutParams();
				try {
					// One parsed value sets both top and bottom margin. On non-numeric text both
					// keep their values, an error is logged, and the params are still reapplied.
					layoutParams.topMargin = layoutParams.bottomMargin = Integer.parseInt(parts[1]);
				} catch (NumberFormatException e) {
					Log.e(KeypadConfig.decode(""), KeypadConfig.decode(""));
				}
				bottomLayout.setLayoutParams(layoutParams);
				
				if (parts.length>2 && !parts[2].equals("")) {
					LinearLayout bottomBackgroundLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
					bottomBackgroundLayout.setVisibility(View.VISIBLE);
					bottomBackgroundLayout.setBackgroundColor(Color.parseColor(parts[2]));
				}
				
				
			}
		} else {
			// imageMode is only checked when layoutConfig is empty; with a layoutConfig the image
			// keypad stays hidden.
			if(imageMode) {
				LinearLayout imageKeypad = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
				// The bitmap is shown only when showBitmap is set and image is non-null; otherwise
				// the layout's own image stays.
				if(showBitmap&&(image!=null)) {
					ImageView keypadImage = (ImageView) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));					
					keypadImage.setImageBitmap(image);
				}
				imageKeypad.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
			}
		}
		if (bottomText != null && !bottomText.equals("")) {
			TextView warningText = (TextView) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName)); 
			warningText.setVisibility(View.VISIBLE);
			warningText.setText(bottomText);
			bottomLayout.setGravity(Gravity.CENTER);
		}
		firstButton = (ImageButton) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		firstButton.setContentDescription(KeypadConfig.decode(""));
		
		// Field 3 names the first button's image, and the same name with a fixed suffix names its
		// background. Each call has its own try, so a failure in one does not skip the other.
		if ( (parts!=null) && (parts.length>3) ) {
			if (!parts[3].equals("")) {
				try {
					firstButton.setImageResource(activity.getResources().getIdentifier(parts[3], KeypadConfig.decode(""), packageName));
				}
				catch (Exception e) {}
				try {
					firstButton.setBackgroundResource(activity.getResources().getIdentifier(parts[3]+KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
				}
				catch (Exception e) {}
			}
		}
		secondButton = (ImageButton) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		secondButton.setContentDescription(KeypadConfig.decode(""));
		// Same handling as the first button, using field 4.
		if ( (parts!=null) && (parts.length>4) ) {
			if (!parts[4].equals("")) {
				try {
					secondButton.setImageResource(activity.getResources().getIdentifier(parts[4], KeypadConfig.decode(""), packageName));
				}
				catch (Exception e) {}
				try {
					secondButton.setBackgroundResource(activity.getResources().getIdentifier(parts[4] + KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
				}
				catch (Exception e) {}
			}
		}
		if (isDualMode) {
			// In dual mode the second input gets the same gravity, font size and keyboard handling
			// as firstInput, and the image between the two inputs is shown.
			secondInput = (EditText) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
			if (this.gravity != Gravity.LEFT) {
				secondInput.setGravity(gravity);
			}
			if (fontSize!=0) {
				secondInput.setTextSize(fontSize);
			}
			
			secondInput.setVisibility(View.VISIBLE);
			
			if (!customKeypad) {
				secondInput.setFocusable(false);
				secondInput.setInputType(InputType.TYPE_NULL);
			} else {
				secondInput.setFocusable(true);
				secondInput.setClickable(false);

				handler.postAtFrontOfQueue(new Runnable() { 

					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(TextDecoder.decode(""));
						inputManager.hideSoftInputFromWindow(secondInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}

				});	
				
				secondInput.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(final View v, MotionEvent event) {
						handler.postAtFrontOfQueue(new Runnable() {

							@Override
							public void run() {
								InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(decryptString(""));
								inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						});	
				
						return false;
					}
				});
			}	
			
			imageView = (ImageView) activity.findViewById(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
			imageView.setVisibility(View.VISIBLE);
		} else {
			if (secondInput!=null) {
				secondInput.setVisibility(View.GONE);
			}
			if (imageView != null) {
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * minSize is the pixel base for every size here. With minSize 300, the container top margin
	 * becomes 60 and each edit field 200 high ((int)(300 / 1.5)) with a 15 top margin.
	 */
	public void showLayout(int minSize) {
		NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("") + minSize);
		outerLayout.setVisibility(View.VISIBLE);
		if (captionView!=null) {
			captionView.setVisibility(View.VISIBLE);
		}
		keypadLayout.setOrientation(LinearLayout.VERTICAL);
		
		if (!isDualMode) {
			innerLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		// setButtonMargins runs before setDefaultSpecs, so on a first call with no buttonSize1 the
		// buttons keep their layout size; the derived sizes apply on the next call that sets
		// button margins.
		if (!this.isDisabled) {
			setContainerTopMargin(minSize / 5);
			
			if (!isDualMode) {
				setEditLayoutParams(firstInput, (int) (minSize / 1.5), 15, 40, 40);
			} else {
				setEditLayoutParams(firstInput, (int) (minSize / 1.5), 15, 30, 5);
				setEditLayoutParams(secondInput, (int) (minSize / 1.5), 15, 5, 30);
				setImageTopMargin(imageView, 10);
			}
			// isReversed swaps the large and small margins between the two buttons, moving them
			// toward the opposite sides.
			if (isReversed) {
				setButtonMargins(5, 80);
				setSecondButtonMargins(80, 5);
			} else {
				setButtonMargins(80, 5);
				setSecondButtonMargins(5, 80);
			}
			setDefaultSpecs(minSize);
		}
	}
	
	/**
	 * Lays the keypad out in one row and places the post layout so that its bottom edge sits at anchorBottom.
	 */
	public void applyFloatingLayout(String layoutType, int size, final int anchorBottom) {
		NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("") + size);
		if (captionView!=null) {
			captionView.setGravity(View.GONE);
		}
		if (!this.isDisabled) {
			LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 10;
			titleView.setLayoutParams(layoutParams);
			LayoutParams inputParams = (LayoutParams) firstInput.getLayoutParams();
			inputParams.topMargin = 10;
			// One layout type gets a bottom margin of 20; every other type gets 10.
			inputParams.bottomMargin = layoutType.equals(KeypadConfig.decode("")) ? 20 : 10;
			inputParams.weight = 1.0f;
			firstInput.setLayoutParams(inputParams);
			LayoutParams containerParams = (LayoutParams) editContainer.getLayoutParams();
			containerParams.topMargin = 10;
			containerParams.bottomMargin = layoutType.equals(KeypadConfig.decode("")) ? 20 : 10;
			containerParams.weight = 2.0f;
			editContainer.setLayoutParams(containerParams);
			// measure(0, 0) uses UNSPECIFIED specs, giving the input's natural height before any
			// layout pass.
			firstInput.measure(0, 0);
			if (buttonSize1 == null || buttonSize1.equals("")) {
				buttonSize1 = KeypadConfig.decode("");
				// Appends the measured height in full at mdpi and halved elsewhere; a measured 96
				// on a non-mdpi screen adds 48 after the prefix.
				buttonSize1 = buttonSize1 + (densityDpi == DisplayMetrics.DENSITY_MEDIUM ? firstInput.getMeasuredHeight() : firstInput.getMeasuredHeight() / 2);
			}
			if (buttonSize2 == null || buttonSize2.equals("")) {
				buttonSize2 = KeypadConfig.decode("");
				buttonSize2 = buttonSize2 + (densityDpi == DisplayMetrics.DENSITY_MEDIUM ? firstInput.getMeasuredHeight() : firstInput.getMeasuredHeight() / 2);
			}
			setButtonMargins(10, 10);
			setSecondButtonMargins(10, 10);
			// Posting delays the placement until after layout, when postLayout.getHeight is known.
			postLayout.post(new Runnable() {

				@Override
				public void run() {
					postLayout.postInvalidate();
					rootLayout.postInvalidate();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Puts the post layout's bottom on anchorBottom, given in screen coordinates,
					// after removing the status bar. With anchorBottom 1200, a 72 status bar and a
					// 300-high layout, topMargin is 828.
					params.topMargin = anchorBottom - NFilterUtils.getStatusBarHeight(activity) - postLayout.getHeight();
					postLayout.setLayoutParams(params);
					postLayout.setVisibility(View.VISIBLE);
					tagLayout.setVisibility(View.VISIBLE);
				}
			});
		}
		// These background and orientation changes run even when isDisabled is true.
		outerLayout.setBackgroundResource(activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), packageName));
		// Any custom root colour is cleared so the floating strip shows over transparency.
		if(this.backgroundColor !=null) {
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		bottomLayout.setVisibility(View.GONE);
		keypadLayout.setOrientation(LinearLayout.HORIZONTAL);
		keypadLayout.setBackgroundColor(Color.WHITE);		
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		innerLayout.setBackgroundColor(Color.WHITE);
	}
	
	public void expandLayout(int minSize) {
		NFilterLOG.i(KeypadConfig.decode(""),KeypadConfig.decode("")+ minSize);
		if (captionView!=null) {
			captionView.setGravity(Gravity.NO_GRAVITY);
		}
		if (this.isDisabled) return;
		// Clamps the bottom bar to at least 100: maxHeight 80 gives 100, and 250 gives 250.
		if(maxHeight>100) {
			setBottomHeight(maxHeight);
		} else {
			setBottomHeight(100);
		}
		// With minSize 200, editHeight is 140; tablets then use 70 and phones (int)(200 * 0.5) =
		// 100.
		int editHeight = (int) (minSize * 0.7f);
		keypadLayout.setOrientation(LinearLayout.VERTICAL);
		
		if (!isDualMode) {
			innerLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		if (!this.isCompact&&!this.isExpanded) {
			if (isDualMode) {
				setEditLayoutParams(firstInput, editHeight, 0, 100, 10);
				setEditLayoutParams(secondInput, editHeight, 0, 10, 100);
				setImageTopMargin(imageView, 0);
			} else {
				if(NFilterUtils.isTablet(activity.getApplicationContext())) {
					// MATCH_PARENT equals -1, which setEditLayoutParams reads as "keep the current
					// top margin".
					setEditLayoutParams(firstInput, editHeight/2, LayoutParams.MATCH_PARENT, 100, 100);
				} else {
					setEditLayoutParams(firstInput, (int)(minSize*0.5), LayoutParams.MATCH_PARENT, 100, 100);
				} 
			}
		} else {
			// The image's left margin is 150 at mdpi and 300 elsewhere. The edit height of
			// MATCH_PARENT (-1) keeps the current height unless editSize or fixedHeight is set.
			setImageMargins(KeypadConfig.decode(""), densityDpi==DisplayMetrics.DENSITY_MEDIUM?150:300, 20);
			setEditLayoutParams(firstInput, LayoutParams.MATCH_PARENT, 0, 30, 290);
		}
		setTitleMargins(50, 50);
		// Off mdpi, the title grows to 1.5 times its original pixel size and the container margin
		// to twice its layout-file value; both are computed from the stored originals, so repeat
		// calls do not compound.
		if (densityDpi!=DisplayMetrics.DENSITY_MEDIUM) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (originalTitleTextSize * 1.5));
			setContainerTopMargin(defaultTopMargin * 2);
			firstButton.measure(0, 0);
			secondButton.measure(0, 0);
			
			if (buttonSize1 == null || buttonSize1.equals("")) {
				// Built from the measured width, a fixed separator, and half the measured height,
				// and only when no size is already set.
				buttonSize1 = (firstButton.getMeasuredWidth()) + KeypadConfig.decode("") + (firstButton.getMeasuredHeight() / 2);
			}
			if (buttonSize2 == null || buttonSize2.equals("")) {
				buttonSize2 = (secondButton.getMeasuredWidth()) + KeypadConfig.decode("") + (secondButton.getMeasuredHeight() / 2);
			}
		} 
		if (isReversed) {
			setButtonMargins(10, 100);
			setSecondButtonMargins(100, 10);
		} else {
			setButtonMargins(100, 10);
			setSecondButtonMargins(10, 100);
		}
		
	}
	
	public void applyExpandedLayout(int minSize) {
		NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("") + minSize);
		if (captionView != null) {
			captionView.setGravity(View.GONE);
		}
		
		if (this.isDisabled) return;
		if(maxHeight>100) {
			setBottomHeight(maxHeight);
		} else {
			setBottomHeight(100);
		}
		keypadLayout.setOrientation(LinearLayout.VERTICAL);
		if (!isDualMode) {
			innerLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		// Compact pushes the image left (500/1) and the edit field left (40/500); expanded mirrors
		// both; otherwise the field is centred with 200 on each side.
		if(this.isCompact) {

			setImageMargins(KeypadConfig.decode(""), 500, 1);
			
			setEditLayoutParams(firstInput, (int) (minSize * 0.7), 0, 40, 500);
		} else if (this.isExpanded) {
			setImageMargins(KeypadConfig.decode(""), 1, 500);
			setEditLayoutParams(firstInput, (int) (minSize * 0.7), 0, 500, 40);
		} else {
			if (isDualMode) {
				setEditLayoutParams(firstInput, (int) (minSize * 0.7), 0, 200, 10);
				setEditLayoutParams(secondInput, (int) (minSize * 0.7), 0, 10, 200);
				setImageTopMargin(imageView, 0);
			} else {
				setEditLayoutParams(firstInput, (int) (minSize * 0.7), 0, 200, 200);
			}
		}
		setTitleMargins(25, 25);
		if (isReversed) {
			setButtonMargins(10, 300);
			setSecondButtonMargins(300, 10);
		} else {
			setButtonMargins(300, 10);
			setSecondButtonMargins(10, 300);
		}
		
	}
	/**
	 * Collapses to a hidden horizontal strip: outerLayout and the caption are hidden and both
	 * keypad layouts turn horizontal with vertical centring.
	 */
	public void resetLayout() {
		NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode(""));
		outerLayout.setVisibility(View.GONE);
		if (captionView!=null) captionView.setVisibility(View.GONE);
		keypadLayout.setOrientation(LinearLayout.HORIZONTAL);
		keypadLayout.setGravity(Gravity.CENTER_VERTICAL);
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		innerLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (!this.isDisabled) {
			setKeypadTopMargin(15);
			setContainerTopMargin(0);
			if (!isDualMode) {
				LayoutParams layoutParams = (LayoutParams) keypadLayout.getLayoutParams();
				layoutParams.topMargin = 15;
				keypadLayout.setLayoutParams(layoutParams);
				LayoutParams inputParams = (LayoutParams) firstInput.getLayoutParams();
				inputParams.leftMargin = 10;
				inputParams.rightMargin = 0;
				inputParams.topMargin = 0;
				firstInput.setLayoutParams(inputParams);
				LayoutParams containerParams = (LayoutParams) editContainer.getLayoutParams();
				containerParams.topMargin = 0;
				editContainer.setLayoutParams(containerParams);
			} else {
				// A MATCH_PARENT height is the -1 sentinel, so the two dual inputs keep their
				// current heights and only their margins change.
				setEditLayoutParams(firstInput, LayoutParams.MATCH_PARENT, 0, 0, 5);
				setEditLayoutParams(secondInput, LayoutParams.MATCH_PARENT, 0, 5, 0);
				setImageTopMargin(imageView, 0);
			}
			setButtonMargins(5, 5);
			setSecondButtonMargins(5, 5);
		}
	}

	public void applyDefaultLayout() {
		NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode(""));
		if (captionView!=null) {
			captionView.setGravity(View.GONE);
		}
		keypadLayout.setOrientation(LinearLayout.VERTICAL);
		if (!isDualMode) {
			innerLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		// The 2-pixel keypad margin is applied only when the layout's tag matches a fixed value
		// and the keypad is enabled.
		if (!this.isDisabled && layoutTag.equals(KeypadConfig.decode("")) ) {
			LayoutParams layoutParams = (LayoutParams) keypadLayout.getLayoutParams();
			layoutParams.topMargin = 2;
			keypadLayout.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Hides the bottom bar and applies 40/5 button margins, swapped when isReversed.
	 */
	public void hideBottomBar(int minSize) {
		NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+minSize);
		bottomLayout.setVisibility(View.GONE);
		if (captionView!=null) {
			captionView.setGravity(Gravity.NO_GRAVITY);
		}
		keypadLayout.setOrientation(LinearLayout.VERTICAL);
		
		if (!isDualMode) {
			innerLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		if (!this.isDisabled) {
			if (!isReversed) {
				setButtonMargins(40, 5);
				setSecondButtonMargins(5, 40);
			} else {
				setButtonMargins(5, 40);
				setSecondButtonMargins(40, 5);
			}
			setDefaultSpecs(minSize);
			
			// Layouts whose tag matches a fixed value also get the same edit and container sizing
			// that showLayout uses.
			if (layoutTag.equals(KeypadConfig.decode(""))) {
				LayoutParams layoutParams = (LayoutParams) firstInput.getLayoutParams();
				layoutParams.topMargin = 5;
				firstInput.setLayoutParams(layoutParams);
				LayoutParams containerParams = (LayoutParams) editContainer.getLayoutParams();
				containerParams.topMargin = 5;
				editContainer.setLayoutParams(containerParams);
				setContainerTopMargin(minSize / 5);
				if (!isDualMode) {
					setEditLayoutParams(firstInput, (int) (minSize / 1.5), 15, 40, 40);
				} else {
					setEditLayoutParams(firstInput, (int) (minSize / 1.5), 15, 30, 5);
					setEditLayoutParams(secondInput, (int) (minSize / 1.5), 15, 5, 30);
					setImageTopMargin(imageView, 10);
				}
			}
		}
	}
	
	/**
	 * Converts (int)(minSize / 1.5) pixels to dp and appends it to a fixed prefix. Existing values
	 * are kept, so a size set by the app or derived by an earlier call wins.
	 */
	private void setDefaultSpecs(int minSize) {
		if (buttonSize1 == null || buttonSize1.equals("")) {
			buttonSize1 = KeypadConfig.decode("") + (int) NFilterUtils.convertPixelsToDp((int) (minSize / 1.5), activity.getApplicationContext());
		}
		if (buttonSize2 == null || buttonSize2.equals("")) {
			buttonSize2 = KeypadConfig.decode("") + (int) NFilterUtils.convertPixelsToDp((int) (minSize / 1.5), activity.getApplicationContext());
		}
	}
	private void setTitleMargins(int topMargin, int bottomMargin) {
		LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
		layoutParams.topMargin = topMargin;
		layoutParams.bottomMargin = bottomMargin;
		titleView.setLayoutParams(layoutParams); 
	}
	
	/**
	 * -1 means "keep the current value" for height and each margin; because MATCH_PARENT is also
	 * -1, passing it keeps the value too. Priority is editSize, then fixedHeight, then the height
	 * argument.
	 */
	private void setEditLayoutParams(EditText editView, int height, int top, int left, int right) {
		LayoutParams layoutParams = (LayoutParams) editView.getLayoutParams();
		layoutParams.topMargin = (top == -1 ? layoutParams.topMargin : top);	
		layoutParams.leftMargin = (left == -1 ? layoutParams.leftMargin : left);	
		layoutParams.rightMargin = (right == -1 ? layoutParams.rightMargin : right);		

	
		if (editSize!=null ) {
			NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+editSize);
			// editSize must have three numeric fields; fewer fields throw
			// ArrayIndexOutOfBoundsException and non-numeric text throws NumberFormatException.
			String[] size = editSize.split(KeypadConfig.decode(""));
			if (size[0]!=null) {
				layoutParams.width = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(size[0]), activity.getApplicationContext());
			}
			if (size[1]!=null) {
				layoutParams.height =(int) NFilterUtils.convertDpToPixel(Integer.parseInt(size[1]), activity.getApplicationContext());
			}
			if (size[2]!=null) {
				layoutParams.bottomMargin = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(size[2]), activity.getApplicationContext());
			}
		} else {
			if (fixedHeight!=0) {
				layoutParams.height = fixedHeight;
			} else {
				layoutParams.height = (height == -1 ? layoutParams.height : height);	
			}
		}
		editView.setLayoutParams(layoutParams);
	}
	/**
	 * Margins are always set. Width and height change only for non-empty fields of buttonSize1,
	 * which must split into at least two fields; an empty field keeps the layout's current
	 * dimension.
	 */
	private void setButtonMargins(int left, int right) {
		LayoutParams layoutParams = (LayoutParams) firstButton.getLayoutParams();
		layoutParams.leftMargin = left;
		layoutParams.rightMargin = right;
		if (buttonSize1 != null) {
			NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+buttonSize1);
			String[] size = buttonSize1.split(KeypadConfig.decode(""));
			if (size[0]!=null) {
				if (!size[0].equals("")) {
					layoutParams.width =(int) NFilterUtils.convertDpToPixel(Integer.parseInt(size[0]), activity.getApplicationContext());
				}
			}
			if (size[1]!=null) {
				if (!size[1].equals("")) {
					layoutParams.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(size[1]), activity.getApplicationContext());
				}
			}
		}
		firstButton.setLayoutParams(layoutParams);
		
	}
	/**
	 * Same rules as setButtonMargins, applied to secondButton with buttonSize2.
	 */
	private void setSecondButtonMargins(int left, int right) {
		LayoutParams layoutParams = (LayoutParams) secondButton.getLayoutParams();
		layoutParams.leftMargin = left;
		layoutParams.rightMargin = right;
		if (buttonSize2 != null) {
			NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+buttonSize2);
			String[] size = buttonSize2.split(KeypadConfig.decode(""));
			if (size[0]!=null) {
				if (!size[0].equals("")) {
					layoutParams.width =(int) NFilterUtils.convertDpToPixel(Integer.parseInt(size[0]), activity.getApplicationContext());
				}
			}
			if (size[1]!=null) {
				if (!size[1].equals("")) {
					layoutParams.height =(int) NFilterUtils.convertDpToPixel(Integer.parseInt(size[1]), activity.getApplicationContext());
				}
			}
		}
		secondButton.setLayoutParams(layoutParams);

	}
	private void setKeypadTopMargin(int topMargin) {
		LayoutParams layoutParams = (LayoutParams) keypadLayout.getLayoutParams();
		layoutParams.topMargin = (topMargin == -1 ? layoutParams.topMargin : topMargin);	
		keypadLayout.setLayoutParams(layoutParams);
	}
	/**
	 * -1 keeps the current top margin; any other value replaces it, so 0 clears it.
	 */
	private void setContainerTopMargin(int topMargin) {
		LayoutParams layoutParams = (LayoutParams) editContainer.getLayoutParams();
		layoutParams.topMargin = (topMargin == -1 ? layoutParams.topMargin : topMargin);	
		editContainer.setLayoutParams(layoutParams);		
	}
	private void setImageTopMargin(ImageView imageView, int topMargin) {
		LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
		layoutParams.topMargin = (topMargin == -1 ? layoutParams.topMargin : topMargin);	
		imageView.setLayoutParams(layoutParams);
	}
	/**
	 * Looks the image up by name on each call. When it is missing, the lookup is logged and
	 * nothing else changes; when it is found, -1 keeps a margin and the image is made visible.
	 */
	private void setImageMargins(String imageName, int left, int right) {
		ImageView backgroundImage = (ImageView)activity.findViewById(activity.getResources().getIdentifier(imageName, KeypadConfig.decode(""), packageName));
		if(backgroundImage!=null) {
			LayoutParams layoutParams = (LayoutParams) backgroundImage.getLayoutParams();
			layoutParams.leftMargin = (left == -1 ? layoutParams.leftMargin : left);	
			layoutParams.rightMargin = (right == -1 ? layoutParams.rightMargin : right);	
			backgroundImage.setVisibility(View.VISIBLE);
		} else {
			NFilterLOG.i(KeypadConfig.decode(""), KeypadConfig.decode("")+imageName);
		}
	}
	/**
	 * In imageMode the bottom bar is hidden by initViews, so its height is left alone.
	 */
	private void setBottomHeight(int height) {
		if (!imageMode) {
			LayoutParams layoutParams = (LayoutParams) bottomLayout.getLayoutParams();
			layoutParams.height = height;
			bottomLayout.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * getIdentifier returns 0 when the resource is absent, so the result is 0 in that case and
	 * otherwise the dimension in whole pixels.
	 */
	private int getResourceDimension() {
		int res_id = activity.getResources().getIdentifier(KeypadConfig.decode(""), KeypadConfig.decode(""), KeypadConfig.decode(""));  
		int result = 0;
		if(res_id>0){
			result = activity.getResources().getDimensionPixelSize(res_id);
		}
		return result;
	}
}
