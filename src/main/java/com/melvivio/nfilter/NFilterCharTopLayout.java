/*
 * Configures the views of a keypad screen that the host Activity has already inflated. The
 * constructor records display facts, and init() looks up the views by resource name in the given
 * package and applies the colors, sizes, logo and button settings held in the protected fields.
 * One of the orientation methods then sets margins and sizes for the current screen size and
 * orientation. Those methods and the private setters use the views that init() stored, so init()
 * must run first. Button and edit-field sizes are passed as separator-joined dp strings that the
 * setters split and convert to pixels, and resource names and log texts are built at run time by
 * decodeString from a shared delta table.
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
import android.view.ActionMode.Callback;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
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
 *	NFilterKeypad을 화면에 표시하기 위한  class
 */
public class NFilterCharTopLayout {
	
	/**
	 * Host Activity. The constructor casts the passed Context to Activity, so any other kind of
	 * Context fails there with a ClassCastException.
	 */
	Activity activity = null;
	/**
	 * Package whose resources getIdentifier searches for view ids and image names. A wrong value
	 * makes the ids 0, and findViewById then returns null.
	 */
	private String packageName = "";
	
	/**
	 * Views found by init(). They stay null until it runs, and the orientation methods use them
	 * without null checks.
	 */
	protected EditText _editText = null;
	protected ImageButton _ok_btn = null;
	protected ImageButton _cancel_btn = null;
	protected TextView _tv_desc = null;
	protected ImageView _network_btn = null;
	/**
	 * When non-empty, init() shows a title TextView with this text and centers the logo row.
	 */
	protected String title = null;
	
	/**
	 * Root layout. Its background takes bgColor, and on xlarge screens its width can be replaced
	 * by customKeypadWidth.
	 */
	private RelativeLayout keyboardLayout;
	private LinearLayout keypadContainer = null;
	private RelativeLayout tagLayout = null;

	/**
	 * Besides holding the row, a non-null descRow is what init() tests to tell that it has already
	 * run.
	 */
	private LinearLayout descRow = null;
	private LinearLayout buttonRow = null;
	private LinearLayout logoLayout = null;
	private LinearLayout keyLayout = null;
	
	/**
	 * Created only when descSecond is non-empty. Otherwise it stays null, which is what the
	 * orientation methods check before hiding or centering it.
	 */
	protected TextView _tv_desc_second = null;
	protected String descSecond = null;
	protected String descSecondColor = null;
	/**
	 * Text size in pixels. A value of 0 keeps the layout's size.
	 */
	protected int descSecondSize = 0;
	
	/**
	 * When true, the orientation methods skip their built-in margins and sizes and only change
	 * visibility, orientation and backgrounds.
	 */
	protected boolean isCustomDisplay = false;
	/**
	 * Color strings go to Color.parseColor, so they must be in a format it accepts, such as
	 * #RRGGBB. A null or empty value leaves the layout default.
	 */
	protected String descColor = null;
	protected String bgColor = null;
	protected String bgKeyPadColor = null;
	/**
	 * Separator-joined logo settings that init() parses; the field order is described there.
	 */
	protected String customLogoInfo = null;
	/**
	 * Used only when customLogoInfo is null or empty. It swaps the default logo row for a custom
	 * one and stops the xlarge methods from forcing the logo row height to 65.
	 */
	protected boolean isCustomLogoLayout = false;
	/**
	 * Swaps the left and right margins given to the OK and cancel buttons in each orientation
	 * method.
	 */
	protected boolean isOkCancelChange = false;
	/**
	 * With the custom logo layout, shows nfLogo when it is non-null and a named image resource
	 * otherwise.
	 */
	protected boolean isDynamicCustomLogoLayout = false;
	protected Bitmap nfLogo = null;
	/**
	 * descSize is in pixels. editViewSize goes to setTextSize(float), which uses sp.
	 * editViewHeight is in pixels and overrides the computed edit height when it is non-zero and
	 * editTextParam is null.
	 */
	protected int descSize = 0;
	protected int editViewSize = 0;
	protected int editViewHeight = 0;
	/**
	 * 3 equals Gravity.LEFT. init() applies any other value to the edit field.
	 */
	protected int gravity = 3;
	/**
	 * Chooses between a non-focusable field and one that keeps focus and a cursor while the system
	 * keyboard is suppressed.
	 */
	protected boolean focusable = false;
	
	/**
	 * Tag string of the tag layout; StringMisc.fixNull replaces a missing tag. The small-screen
	 * methods compare it with a fixed name to pick a compact variant.
	 */
	private String layoutTag = "";
    /**
     * Bound to the Looper of the constructing thread, so the object must be created on a thread
     * that has a Looper, normally the UI thread.
     */
    Handler handler = new Handler();
	
	/**
	 * Each holds "width<sep>height" in dp. Either part may be empty to keep the current size. When
	 * null or empty, the orientation methods fill in a default.
	 */
	protected String okButtonParam = null;
	protected String cancelButtonParam = null;
	/**
	 * Holds three dp values: width, height and bottom margin. When set, it overrides both the
	 * height passed to setEditTextLayout and editViewHeight.
	 */
	protected String editTextParam = null;
	
	private int spareInt = 0;
	/**
	 * Display height minus the dimension read in the constructor. It is only assigned in this
	 * class.
	 */
	private int contentHeight = 0;
	/**
	 * Compared with DENSITY_DEFAULT (160) to choose between unscaled and scaled sizes.
	 */
	private int densityDpi = 0;
	/**
	 * Resource id of the container that takes bgKeyPadColor and that the half-screen layout makes
	 * visible.
	 */
	protected int keypadParentId = 0;
	
	/**
	 * Pixel width, margins and gravity for the root layout. init() applies them only when the
	 * width is positive and the screen is xlarge.
	 */
	protected int customKeypadWidth = 0;
	protected int customKeypadLeftMargin = 0;
	protected int customKeypadRightMargin = 0;
	protected int customKeypadGravity = Gravity.CENTER_HORIZONTAL;
	/**
	 * True when the screen size class is xlarge.
	 */
	private boolean isXLarge = false;
	
	/**
	 *  생성자
	 *	@param act Activity 현재 화면에서 사용되고 있는 Activity
	 *	@param packageName String NFilterKeypad가 있는 패키지 명 
	 */
	public NFilterCharTopLayout(Context act, String packageName) {
		// Throws ClassCastException if the Context is not an Activity.
		activity = (Activity) act;
		this.packageName = packageName;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) act).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// 160 dpi (DENSITY_DEFAULT) skips the dimension lookup below.
		densityDpi = displayMetrics.densityDpi;
		int statusBarHeight = 0 ;
		
		// Only at a non-default density is the named dimension resource read. At 160 dpi the value
		// stays 0, and contentHeight equals the full display height.
		if( densityDpi != DisplayMetrics.DENSITY_DEFAULT ){		
		
		int resourceId = activity.getResources().getIdentifier( decodeString(decodeSeed | 0xf, 54754, decodeSeed >>> 2),decodeString(462, decodeSeed | 0xd581, 40),decodeString(202, decodeSeed | 0xd584, 38));
	 	// getIdentifier returns 0 for an unknown name, in which case the height stays 0.
	 	if( resourceId > 0 ) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
		}		
		}
		int displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		// For example, a 1920 px display and a 72 px dimension give contentHeight 1848.
		contentHeight = displayHeight - statusBarHeight;
		
		int screenLayout = act.getResources().getConfiguration().screenLayout;
		// A masked size value of 4 is SCREENLAYOUT_SIZE_XLARGE.
		isXLarge = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4;
	}
	
	
	/**
	 * UI 초기화 작업 및 Event 등록 
	 */
	@TargetApi(11)
	public void init() {
		
		// descRow is assigned partway through this method, so a later call returns without
		// touching the views again.
		if (descRow != null) {
			
			return;
		}else {
			NFilterLOG.i(decodeString(decodeSeed - 1, 54791, 25), decodeString(670, 54764, 41));
			// Each view is found by looking up its resource name, with a fixed resource type, in
			// packageName and then calling findViewById on the Activity. The keypad layout must
			// already be part of the Activity's content view.
			keyboardLayout = (RelativeLayout)activity.findViewById(
					activity.getResources().getIdentifier(decodeString(683, 54759, 31),
							decodeString(684, 54764, 43), packageName));
			keypadParentId = activity.getResources().getIdentifier(decodeString(745, 54759, 24),
					decodeString(684, 54764, 43), packageName);
			
			// A non-empty bgColor hides the background image view so the plain color shows
			// through.
			if(bgColor != null && bgColor.equals("") == false) {
				((ImageView)activity.findViewById(
				activity.getResources().getIdentifier(decodeString(660, 54759, 35),
						decodeString(684, 54764, 43), packageName))).setVisibility(LinearLayout.GONE);
				keyboardLayout.setBackgroundColor(Color.parseColor(bgColor));
			}
			if(bgKeyPadColor != null && bgKeyPadColor.equals("") == false) {
				((LinearLayout)activity.findViewById(keypadParentId)).setBackgroundColor(Color.parseColor(bgKeyPadColor));
			}
			
			tagLayout = (RelativeLayout)activity.findViewById(
					activity.getResources().getIdentifier(decodeString(91, 54759, 29),
							decodeString(684, 54764, 43), packageName));
			
			// getTag() may be null; fixNull turns it into a string so the later equals calls
			// cannot fail.
			this.layoutTag = StringMisc.fixNull( ((String)tagLayout.getTag()) );
			NFilterLOG.i(decodeString(419, 54791, 20), new StringBuilder(decodeString(decodeSeed | 0x82, 54761, decodeSeed >>> 2)).append(layoutTag).toString());

			keypadContainer = (LinearLayout)activity.findViewById(
					activity.getResources().getIdentifier(decodeString(708, 54759, 20),
							decodeString(684, 54764, 43), packageName));
			descRow = (LinearLayout)activity.findViewById(
					activity.getResources().getIdentifier(decodeString(479, 54759, 27),
							decodeString(684, 54764, 43), packageName));
			buttonRow = (LinearLayout)activity.findViewById(
					activity.getResources().getIdentifier(decodeString(70, 54759, 22),
							decodeString(684, 54764, 43), packageName));
			keyLayout = (LinearLayout)activity.findViewById(
					activity.getResources().getIdentifier(decodeString(441, 54759, 22),
							decodeString(684, 54764, 43), packageName));
			
			// Uses FrameLayout params, so keyboardLayout's parent must be a FrameLayout. The width
			// and margins are in pixels.
			if(0 < customKeypadWidth && true == isXLarge){
				FrameLayout.LayoutParams keyboardLayoutParam = new FrameLayout.LayoutParams(customKeypadWidth, FrameLayout.LayoutParams.MATCH_PARENT);
				keyboardLayoutParam.gravity = customKeypadGravity;
				keyboardLayoutParam.leftMargin = customKeypadLeftMargin;
				keyboardLayoutParam.rightMargin = customKeypadRightMargin;
				keyboardLayout.setLayoutParams(keyboardLayoutParam);
			}
			
			_tv_desc = (TextView)activity.findViewById(
					activity.getResources().getIdentifier(decodeString(213, 54759, 33),
							decodeString(684, 54764, 43), packageName));
			
			if(descColor != null && descColor.equals("") == false) {
				_tv_desc.setTextColor(Color.parseColor(descColor));
			}
			if(descSize != 0) {
				NFilterLOG.i(decodeString(618, 54791, 18), new StringBuilder(decodeString(513, decodeSeed | 0xd581, (decodeSeed | 0xd581) & 0x28)).append(descSize).toString());
				// Applied as raw pixels, not sp.
				_tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
			}
				
			// The second description view is looked up and shown only when text is given. Its
			// color and size are optional on top of that.
			if(descSecond != null && descSecond.equals("") == false) {
				_tv_desc_second = (TextView)activity.findViewById(
						activity.getResources().getIdentifier(decodeString(46, 54759, 26),
								decodeString(684, 54764, 43), packageName));
				_tv_desc_second.setText(descSecond);
				_tv_desc_second.setVisibility(View.VISIBLE);
				if(descSecondColor != null && descSecondColor.equals("") == false) {
					_tv_desc_second.setTextColor(Color.parseColor(descSecondColor));
				}
				if(descSecondSize != 0) {
					_tv_desc_second.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSecondSize);
				}
			}
			
			_editText = (EditText)activity.findViewById(
					activity.getResources().getIdentifier(decodeString(342, 54759, 29),
							decodeString(684, 54764, 43), packageName));
			// Not focusable and with TYPE_NULL input, so tapping the field never opens the system
			// keyboard and input comes from the keypad.
			if(focusable == false) {
				_editText.setFocusable(false); 
				_editText.setInputType(InputType.TYPE_NULL);
			}
			else {
				NFilterLOG.i(decodeString(419, 54791, 20), new StringBuilder(decodeString(458, 54767, 33)).append(focusable).toString());
				
				// In the focusable path, the field keeps a visible cursor and focus. The system
				// keyboard is suppressed both right away, by the posted task, and on every touch,
				// by the listener.
				_editText.setCursorVisible(true);
				_editText.setFocusable(true);
				_editText.requestFocus();
				// Not clickable, so a click does not start the field's own click handling.
				_editText.setClickable(false);

				// 소프트 키보드를 숨김 (서비스 이름은 keyBytes에서 복원함)
				handler.postAtFrontOfQueue(new Runnable() {
					// Posted at the front of the queue so the hide request runs ahead of other
					// pending messages, soon after requestFocus.
					private byte[] keyBytes = new byte[] {(byte) 0x3A, (byte) 0x86, (byte) 0x1D, (byte) 0x4E, (byte) 0xF8, (byte) 0xFB, (byte) 0xF8, (byte) 0xFE, (byte) 0x12, (byte) 0xEF, (byte) 0x05, (byte) 0xEE, (byte) 0x09, (byte) 0xF6, (byte) 0x08};
				public void run() {
					Activity mActivity = activity; 
					byte[] bytes = keyBytes;
					int i = 4;
					int j = 0;
					int value = 105;
					byte[] key = new byte[12];
					// Builds 12 bytes. The first is 105, and each next one is the previous value
					// minus keyBytes[i] minus 3, reading keyBytes from index 4 through 14, so 11
					// reads fill the remaining 11 slots.
					while (true) {
						key[j] = (byte) value;
						if (j++ == 11) {
							break;
						}
						byte b = bytes[i];
						i++;
						value = value + -b - 3;
					}
					// String(byte[], int hibyte) with hibyte 0 maps each byte straight to a char.
					// The resulting name is passed to getSystemService, and the result is cast to
					// InputMethodManager.
					InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(new String(key, 0).intern());
					// HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly. It
					// uses the edit field's window token.
					imm.hideSoftInputFromWindow(_editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				});
				
				_editText.setOnTouchListener(new OnTouchListener() {
					
					public boolean onTouch( final View v, MotionEvent event ) {
						// 터치 시 소프트 키보드를 숨김
						handler.postAtFrontOfQueue(new Runnable() {
							private byte[] keyBytes = new byte[] {(byte) 0x1D, (byte) 0x9F, (byte) 0x18, (byte) 0x3B, (byte) 0x08, (byte) 0x05, (byte) 0x08, (byte) 0x02, (byte) 0xEE, (byte) 0x11, (byte) 0xFB, (byte) 0x12, (byte) 0xF7, (byte) 0x0A, (byte) 0xF8};
							// Keeps the touched view so its window token is used for the hide
							// request.
							private final View view = v;
							public void run() {
								Activity mActivity = activity; 
								int value = 105;
								byte[] bytes = keyBytes;
								int j = 0;
								int i = 3;
								byte[] key = new byte[12];
								// Same scheme as the focus task, except each step adds
								// keyBytes[i]. i is incremented before use from 3, so keyBytes is
								// read from index 4 through 14.
								while (true) {
									i = i + 1;
									key[j] = (byte) value;
									if (j++ == 11) {
										break;
									}
									value = value + bytes[i] - 3;
								}
								InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(new String(key, 0).intern());
								imm.hideSoftInputFromWindow(this.view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
			                
			            });
						// Returning false lets the EditText still handle the touch, for example to
						// place the cursor.
						return false;
					}
				});
				
				try {
					// Loads a class by name and scans its public methods for a given name, keeping
					// the last match. If the class is absent, ClassNotFoundException is swallowed
					// and the default selection behavior stays.
					Class<?> targetClass = Class.forName(decodeString(decodeSeed | 0x185, decodeSeed | 0xd584, 22));
				
					Method[] methods = targetClass.getMethods();
					Method foundMethod = null;
					for (Method method : methods) {
				        if (method.getName().equals(decodeString(196, 54754, shortTable[3] + 1))) {
							NFilterLOG.i(decodeString(161, 54791, 10), decodeString(364, decodeSeed | 0xd582, 38));
				        	foundMethod = method;
				        }
				    }
				    if(foundMethod != null) {
						NFilterLOG.i(decodeString(419, 54791, 20), decodeString(578, 54754, 0));
				    	
						// onCreateActionMode returns false, so the text-selection action mode (the
						// copy and paste menu) is never started on this field.
						_editText.setCustomSelectionActionModeCallback(new Callback() {
							
							public boolean onCreateActionMode(ActionMode mode, Menu menu){
								return false;
							}
							
							public boolean onPrepareActionMode(ActionMode mode, Menu menu){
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
				    	Log.w(decodeString(419, 54791, 20), decodeString(578, 54754, 0));
				    }
				}
				catch ( ClassNotFoundException ex ){
				}
			}
			
			// Only a gravity other than the default LEFT is applied.
			if(gravity != 3) {
				_editText.setGravity(gravity);
			}
			
			if(editViewSize != 0) {
				// This setTextSize(float) overload uses sp units.
				_editText.setTextSize(editViewSize);
			}
			
			_editText.invalidate();
			
			logoLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(decodeSeed >>> 2, 54759, 33), decodeString(684, 54764, 43), packageName));
			
			String[] logoInfo = null;
			
			if(this.customLogoInfo != null && this.customLogoInfo.equals("") == false)
			{
				NFilterLOG.i(decodeString(decodeSeed - 1, 54791, 25), new StringBuilder(decodeString(358, decodeSeed | 0xd582, decodeSeed >>> 2)).append(this.customLogoInfo).toString());

				// The fields are: [0] the logo drawable name, [1] the top and bottom margin of the
				// logo row, [2] the title bar color, and [3] and [4] the OK and cancel image
				// names. With more than one field, indices 1 to 4 are read where given; empty or
				// missing ones are left unset.
				logoInfo = this.customLogoInfo.split(decodeString(651, 54825, 44), -1);
				// For a non-empty string, split returns at least one element, so logoInfo[0]
				// exists. The -1 limit keeps trailing empty fields, so positions stay aligned even
				// when later fields are blank.
				NFilterLOG.i(decodeString(decodeSeed - 1, 54791, 25), new StringBuilder(decodeString(0, 54761, 30)).append(logoInfo[0]).toString());
				ImageView logoImageView = (ImageView)activity.findViewById(activity.getResources().getIdentifier(decodeString(17, 54759, 27), decodeString(684, 54764, 43), packageName));
				logoImageView.setVisibility(View.VISIBLE);
				// Clears the row's default background so only the logo image shows.
				logoLayout.setBackgroundDrawable(null);
				logoImageView.setImageResource(activity.getResources().getIdentifier(logoInfo[0],  decodeString(667, decodeSeed | 0xd581, 37), packageName));
				
				if(logoInfo.length > 1) {
					NFilterLOG.i(decodeString(decodeSeed - 1, 54791, 25), new StringBuilder(decodeString(decodeSeed | 0x208, 54761, 30)).append(logoInfo[1]).toString());
					NFilterLOG.i(decodeString(decodeSeed - 1, 54791, 25), new StringBuilder(decodeString(592, 54761, 30)).append(logoInfo.length > 2 ? logoInfo[2] : "").toString());
					LinearLayout.LayoutParams logoLayoutParam = (LinearLayout.LayoutParams)logoLayout.getLayoutParams();

					try {
						// The same pixel value goes to the top and bottom margins, so "12" gives
						// 12 px each. A non-number is logged, and the unchanged params are set
						// back.
						logoLayoutParam.topMargin = logoLayoutParam.bottomMargin = Integer.parseInt(logoInfo[1]);
					} catch (NumberFormatException e) {
						Log.e(decodeString(76, 54759, 38), decodeString(395, 54761, 13));
					}
					logoLayout.setLayoutParams(logoLayoutParam);
					
					// The title bar is shown and colored only when the third field is present and
					// non-empty.
					if(logoInfo.length > 2 && logoInfo[2].equals("") == false) {
						LinearLayout titleBarLayout = (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(decodeString(314, 54759, 21), decodeString(684, 54764, 43), packageName));
						titleBarLayout.setVisibility(View.VISIBLE);
						titleBarLayout.setBackgroundColor(Color.parseColor(logoInfo[2]));
					}
				}
			}else if(isCustomLogoLayout) {
					// Reached only without customLogoInfo. The custom layout replaces the default
					// logo row, which is hidden below.
					LinearLayout customLogoLayout = (LinearLayout)this.activity.findViewById(this.activity.getResources().getIdentifier(decodeString(282, 54759, 26), decodeString(684, 54764, 43), packageName));
					
					if(isDynamicCustomLogoLayout) {
						if(nfLogo!=null) {
							ImageView logoImageView = (ImageView)this.activity.findViewById(this.activity.getResources().getIdentifier(decodeString(226, 54759, 31), decodeString(684, 54764, 43), packageName));
							try {
								// An exception while setting the image is swallowed, so the view
								// keeps its previous content.
								logoImageView.setImageBitmap(nfLogo);//Bitmap to ImageView
							}catch(Exception ne) {}
						}else {
							
							ImageView logoImageView = (ImageView)this.activity.findViewById(this.activity.getResources().getIdentifier(decodeString(226, 54759, 31), decodeString(684, 54764, 43), packageName));
							try {
								// With no bitmap, a named image resource becomes the background. A
								// lookup failure is swallowed.
								logoImageView.setBackgroundResource(this.activity.getResources().getIdentifier(decodeString(decodeSeed | 0x89, 54759, 38), decodeString(667, decodeSeed | 0xd581, 37), packageName));
							}catch(Exception ne) {}
						}
					}
					
					customLogoLayout.setVisibility(View.VISIBLE);
					logoLayout.setVisibility(View.GONE);
			}
			
			if(title != null && title.equals("") == false) {
				TextView titleTextView = (TextView)activity.findViewById(activity.getResources().getIdentifier(decodeString(725, 54759, 27), decodeString(684, 54764, 43), packageName));
				titleTextView.setVisibility(View.VISIBLE);
				titleTextView.setText(title);
				// With a title, the logo row's content is centered.
				logoLayout.setGravity(Gravity.CENTER);
			}
			
			_ok_btn = (ImageButton)activity.findViewById(
					activity.getResources().getIdentifier(decodeString(291, 54759, 35), decodeString(684, 54764, 43), packageName));
			// Sets the accessibility description of the button.
			_ok_btn.setContentDescription(decodeString(92, 0, 43));
			
			if(logoInfo != null) {
				// Field 4 names the OK image. Its background uses the same name plus a fixed
				// suffix. A failed lookup, such as id 0, throws and is swallowed, leaving the
				// layout's default.
				if(logoInfo.length > 3 && logoInfo[3].equals("") == false) {
					try{
						_ok_btn.setImageResource(activity.getResources().getIdentifier(logoInfo[3],  decodeString(667, decodeSeed | 0xd581, 37), packageName));
					}catch(Exception ne) {}
					try{
						_ok_btn.setBackgroundResource(activity.getResources().getIdentifier(new StringBuilder(String.valueOf(logoInfo[3])).append(decodeString(shortTable[0], shortTable[0] | 0xd5c6, 42)).toString(),  decodeString(667, decodeSeed | 0xd581, 37), packageName)); 
					}catch(Exception ne){}
				}
			}
			
			_cancel_btn = (ImageButton)activity.findViewById(
					activity.getResources().getIdentifier(decodeString(327, 54759, 31), decodeString(684, 54764, 43), packageName));
			_cancel_btn.setContentDescription(decodeString(decodeSeed | 0x83, 2157, 43));
			
			if(logoInfo != null) {
				// Field 5 names the cancel image, handled the same way as the OK button.
				if(logoInfo.length > 4 && logoInfo[4].equals("") == false) {
					try{
						_cancel_btn.setImageResource(activity.getResources().getIdentifier(logoInfo[4],  decodeString(667, decodeSeed | 0xd581, 37), packageName));
					}catch(Exception ne) {}
					try{
						_cancel_btn.setBackgroundResource(activity.getResources().getIdentifier(new StringBuilder(String.valueOf(logoInfo[4])).append(decodeString(shortTable[0], shortTable[0] | 0xd5c6, 42)).toString(),  decodeString(667, decodeSeed | 0xd581, 37), packageName));
					}catch(Exception ne) {}
				}
			}
			
		}
	}
	
	/**
	 * NFilterKeypad이 Normal Screen에서 Portait이면서 full screen인 경우 화면에 표시함 
	 * @param height KeyPad의 높이
	 */
	protected void normalOrientationPortait(int height) {
		// For example, height 300 gives the key layout a 60 px top margin and the edit field a 250
		// px height (unless editTextParam or editViewHeight decides it), a 15 px top margin and 40
		// px side margins.
		descRow.setVisibility(View.VISIBLE);
		
		if(_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.VISIBLE);
			_tv_desc_second.setGravity(Gravity.CENTER);
		}
		
		buttonRow.setOrientation(LinearLayout.VERTICAL);
		if(isCustomDisplay == false) {
			setKeyLayoutTopMargin(height/5);
			setEditTextLayout(_editText, (int) (height / 1.2), 15, 40, 40);
			// The swap flag mirrors the margins: the 80 px margin lands on the outer side of each
			// button.
			if(isOkCancelChange) {
				setOkButtonMargins(5, 80); 
				setCancelButtonMargins(80, 5);
			}else {
				setOkButtonMargins(80, 5); 
				setCancelButtonMargins(5, 80);
			}
			// This runs after the margin setters, so default sizes it fills in are read by those
			// setters only on a later orientation call.
			setDefaultButtonParams(height);
		}
	}
	
	/**
	 * NFilterKeypad이 Normal Screen에서 Landscape이면서 full screen인 경우 화면에 표시함 
	 */
	protected void normalOrientationLandscape() {
		// In landscape, the description row and the second description are hidden to save height.
		descRow.setVisibility(View.GONE);
		
		if(_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.GONE);
		}
		
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setGravity(Gravity.CENTER_VERTICAL);
		
		if(isCustomDisplay == false) {
			LinearLayout.LayoutParams buttonRowParams = (LinearLayout.LayoutParams)buttonRow.getLayoutParams();
			// Fixed pixel margins for landscape, regardless of isOkCancelChange.
			buttonRowParams.topMargin = 15;
			buttonRow.setLayoutParams(buttonRowParams);
			LinearLayout.LayoutParams editViewParam = (LinearLayout.LayoutParams)_editText.getLayoutParams();
			editViewParam.leftMargin = 10;
			editViewParam.rightMargin = 0;
			editViewParam.topMargin = 0;
			_editText.setLayoutParams(editViewParam);
			
			LinearLayout.LayoutParams okParam = (LinearLayout.LayoutParams)_ok_btn.getLayoutParams();
			okParam.leftMargin = 5;
			okParam.rightMargin = 5;
			_ok_btn.setLayoutParams(okParam);
			// The cancel button receives the same LayoutParams object as OK. Both share these
			// margins, and a later change to one also affects the other.
			_cancel_btn.setLayoutParams(okParam);
			
			LinearLayout.LayoutParams keyParams = (LinearLayout.LayoutParams)keyLayout.getLayoutParams();
			keyParams.topMargin = 0;
			keyLayout.setLayoutParams(keyParams);
		}
	}
	
	/**
	 * NFilterKeypad이 Small Screen에서 Portait인 경우 화면에 표시함 
	 * @param height KeyPad의 높이
	 */
	protected void smallOrientationPortait(int height) {
		// On small portrait screens the logo row is hidden.
		logoLayout.setVisibility(View.GONE);
		
		if(_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.GONE);
		}

		if(isCustomDisplay == false) {
			if(isOkCancelChange) {
				setOkButtonMargins(5, 40);
				setCancelButtonMargins(40, 5);
			}else {
				setOkButtonMargins(40, 5);
				setCancelButtonMargins(5, 40);
			}
			
			setDefaultButtonParams(height);
	    	
			// Compact variant, chosen when the tag layout's tag equals a fixed name.
			if(layoutTag.equals(decodeString(534, decodeSeed | 0xd583, 38))) {
				LinearLayout.LayoutParams editParam = (LinearLayout.LayoutParams)_editText.getLayoutParams();
				editParam.topMargin = 5;
				_editText.setLayoutParams(editParam);
				
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)keyLayout.getLayoutParams();
				params.topMargin = 5;
				keyLayout.setLayoutParams(params);
				
				// This replaces the 5 px key-layout margin set just above. For example, height 250
				// gives 50 px and an edit height of 208 px.
				setKeyLayoutTopMargin(height/5);
				setEditTextLayout(_editText, (int) (height / 1.2), 15, 40, 40);
			}
		}
	}
	
	/**
	 * NFilterKeypad이 Small Screen에서 Landscape인 경우 화면에 표시함 
	 */
	protected void smallOrientationLandscape() {
		if(_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.GONE);
		}
		
		if(isCustomDisplay == false) {
			// Only the compact variant tightens the button row's top margin to 2 px.
			if(layoutTag.equals(decodeString(534, decodeSeed | 0xd583, 38))) {
				LinearLayout.LayoutParams buttonRowParams = (LinearLayout.LayoutParams)buttonRow.getLayoutParams();
				buttonRowParams.topMargin = 2;
				buttonRow.setLayoutParams(buttonRowParams);
			}
		}
	}
	
	/**
	 * NFilterKeypad이 Xlarge Screen에서 full screen이면서 landscape인 경우 화면에 표시함
	 * @param height KeyPad의 높이
	 */
	protected void xlargeFullScreenOrientationLandscape(int height) {
        // A custom display keeps its own sizes, so nothing is changed.
        if (isCustomDisplay) {
            return;
        }
		if(isCustomLogoLayout == false) {
    		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)logoLayout.getLayoutParams();
    		// Fixed 65 px logo row height, unless a custom logo layout is used.
    		layoutParams.height = 65;
    		logoLayout.setLayoutParams(layoutParams);
		}
		
		// The top margin is passed as -1 to keep it. For example, height 400 gives a 280 px edit
		// field with 200 px side margins.
		setEditTextLayout(_editText, (int) (height * 0.7), -1, 200, 200);
		
		LinearLayout.LayoutParams editDescParams = (LinearLayout.LayoutParams)_tv_desc.getLayoutParams();
		editDescParams.topMargin = 25;
		editDescParams.bottomMargin = 25;
		_tv_desc.setLayoutParams(editDescParams);
		
		// The 300 px margins sit on the outer side of each button. isOkCancelChange mirrors them.
		if(isOkCancelChange == false) {
			setOkButtonMargins(300, 10); 
			setCancelButtonMargins(10, 300); 
		}else {
			setOkButtonMargins(10, 300); 
			setCancelButtonMargins(300, 10);
		}
	}
    
	/**
	 * NFilterKeypad이 Xlarge Screen에서 full screen이면서 portait인 경우 화면에 표시함
	 * @param height KeyPad의 높이
	 */
	protected void xlargeFullScreenOrientationPortait(int height) {
        if (isCustomDisplay) {
            return;
        }
		if(isCustomLogoLayout == false) {
    		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)logoLayout.getLayoutParams();
    		layoutParams.height = 65;
    		logoLayout.setLayoutParams(layoutParams);
		}
		
		// For example, height 400 gives a 200 px edit field with 100 px side margins. The top
		// margin is kept.
		setEditTextLayout(_editText, (int) (height * 0.5), -1, 100, 100);
		
		LinearLayout.LayoutParams editDescParams = (LinearLayout.LayoutParams)_tv_desc.getLayoutParams();
		editDescParams.topMargin = 50;
		editDescParams.bottomMargin = 50;
		_tv_desc.setLayoutParams(editDescParams);
		
    	// At non-default densities, the description is enlarged and the key layout pushed down,
    	// and default button sizes come from the buttons' measured size.
    	if(densityDpi != DisplayMetrics.DENSITY_DEFAULT) {
    		// Scales the current pixel size by 1.5, so 20 px becomes 30 px.
    		_tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(_tv_desc.getTextSize() * 1.5));
    		int topMargin = ((LinearLayout.LayoutParams)keyLayout.getLayoutParams()).topMargin;
    		
    		// Doubles the current margin, so 30 becomes 60.
    		setKeyLayoutTopMargin(topMargin << 1);
    		
    		// A measure spec of 0 is UNSPECIFIED with size 0, so the measured size is the button's
    		// natural size.
    		_ok_btn.measure(0, 0);
    		_cancel_btn.measure(0, 0);
    		
    		if(okButtonParam == null || okButtonParam.equals("")) {
    			// Builds "width<sep>height/2" from the measured pixels, for example 120 by 80
    			// gives "120<sep>40". The setters then convert these numbers as dp.
    			okButtonParam = new StringBuilder(String.valueOf(_ok_btn.getMeasuredWidth())).append(decodeString(660, 54831, 44)).append((_ok_btn.getMeasuredHeight() / 2)).toString();
    		}
    		
    		if(cancelButtonParam == null || cancelButtonParam.equals("")) {
    			cancelButtonParam = new StringBuilder(String.valueOf(_cancel_btn.getMeasuredWidth())).append(decodeString(660, 54831, 44)).append((_cancel_btn.getMeasuredHeight() / 2)).toString();
    		}
    	}
    	
    	if(isOkCancelChange == false) {
			setOkButtonMargins(100, 10); 
			setCancelButtonMargins(10, 100); 
		}else {
			setOkButtonMargins(10, 100); 
			setCancelButtonMargins(100, 10);
		}
	}
	
	/**
	 * NFilterKeypad이 Xlarge Screen에서 half screen이면서 portait,landscape인 경우 화면에 표시함
	 * @param orientation String screen의 orientation 값
	 * @param height KeyPad의 높이
	 * @param bottom int keypad영역의 시작 위치 값
	 */
	protected void xlargeHalfScreenOrientation(String orientation, int height, final int bottom) {
		if(_tv_desc_second != null) {
			_tv_desc_second.setVisibility(View.GONE);
		}

		ImageView bgImageView = (ImageView)activity.findViewById(activity.getResources().getIdentifier(decodeString(660, 54759, 35),
				decodeString(684, 54764, 43), packageName));
    	bgImageView.setVisibility(View.GONE);
    	// Any non-null bgColor, even an empty one, makes the root transparent in half-screen mode.
    	if(bgColor != null) {
			keyboardLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		
		if(isCustomDisplay == false) {
		      
	    	LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    	LinearLayout.LayoutParams editViewParam = (LinearLayout.LayoutParams)_editText.getLayoutParams();

	    	editViewParam.topMargin = 10;
	    	// The bottom margin is 20 px for one named orientation value and 10 px otherwise.
	    	editViewParam.bottomMargin = orientation.equals(decodeString(447, 54757, 38)) ? 20 : 10;
	    	editViewParam.weight = 1.0f;
	    	_editText.setLayoutParams(editViewParam);

	    	LinearLayout.LayoutParams keyParam = (LinearLayout.LayoutParams)keyLayout.getLayoutParams();
	    	keyParam.topMargin = 10;
	    	keyParam.bottomMargin = orientation.equals(decodeString(447, 54757, 38)) ? 20 : 10;
	    	// The weights 1 and 2 share the remaining space between the edit field and the key
	    	// layout in a 1 to 2 ratio.
	    	keyParam.weight = 2.0f;
	    	keyLayout.setLayoutParams(keyParam);
	    
	    	// Measures with UNSPECIFIED specs to get the edit field's natural height for the
	    	// default button size.
	    	_editText.measure(0, 0);
	    	
	    	if(okButtonParam == null || okButtonParam.equals("")) {
	    		// Leaves the width part empty, so the setters change only the height. That height
	    		// is the measured edit height at 160 dpi and half of it otherwise, for example 90
	    		// becomes 45 at 320 dpi.
	    		okButtonParam = decodeString(660, 54831, 44);
	    		okButtonParam += densityDpi == DisplayMetrics.DENSITY_DEFAULT ? _editText.getMeasuredHeight() : (_editText.getMeasuredHeight() / 2);
	    	}
	    	
	    	if(cancelButtonParam == null || cancelButtonParam.equals("")) {
	    		cancelButtonParam = decodeString(660, 54831, 44);
	    		cancelButtonParam += densityDpi == DisplayMetrics.DENSITY_DEFAULT ? _editText.getMeasuredHeight() : (_editText.getMeasuredHeight() / 2);
	    	}

    		setOkButtonMargins(10, 10); 
    		setCancelButtonMargins(10, 10);
    		
    		// Posted so it runs after a layout pass, when keypadContainer.getHeight() holds a real
    		// value instead of 0.
    		keypadContainer.post(new Runnable() {
    			
    			@Override
    			public void run() {
    				keypadContainer.postInvalidate();
    				keyboardLayout.postInvalidate();
    				
    				int parentHeight = bottom - NFilterUtils.getStatusBarHeight(activity);
    				int ownHeight = keypadContainer.getHeight();
    				
    				RelativeLayout.LayoutParams keypadContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    				// The top margin puts the container's bottom edge at bottom less the status
    				// bar height. For example, bottom 1200, status bar 50 and own height 400 give
    				// a margin of 750.
    				keypadContainerParams.topMargin = parentHeight - ownHeight;
    				keypadContainer.setLayoutParams(keypadContainerParams);
    				keypadContainer.setVisibility(View.VISIBLE);
    				activity.findViewById(keypadParentId).setVisibility(View.VISIBLE);
    			}
    		});
    	}
		
		// These steps run even with isCustomDisplay: a horizontal white button row, a row
		// background image and a hidden logo row.
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setBackgroundColor(Color.WHITE);
		buttonRow.setGravity(Gravity.CENTER_VERTICAL);
		
		descRow.setBackgroundResource(activity.getResources().getIdentifier(decodeString(decodeSeed | 0x282, 54759, 35), decodeString(667, decodeSeed | 0xd581, 37), packageName));
		logoLayout.setVisibility(View.GONE);
	}
 
	private void setOkButtonMargins(int left, int right) {
		// Margins are in pixels. When okButtonParam is set, its width and height are converted
		// from dp to pixels by NFilterUtils.
		LinearLayout.LayoutParams okParam = (LinearLayout.LayoutParams)_ok_btn.getLayoutParams();
		okParam.leftMargin = left;
		okParam.rightMargin = right;
		 
		if(okButtonParam != null) {
			NFilterLOG.i(decodeString(decodeSeed - 1, 54791, 25), new StringBuilder(decodeString(528, 54758, 29)).append(okButtonParam).toString());
			// split keeps a leading empty field, so "<sep>250" leaves the width alone and sets
			// only the height.
			String[] sizeArr = okButtonParam.split(decodeString(660, 54831, 44));
			
			if(sizeArr[0] != null && sizeArr[0].equals("") == false) {
				okParam.width = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(sizeArr[0]), activity.getApplicationContext()); 
			}
			
			if(sizeArr[1] != null && sizeArr[1].equals("") == false) {
				okParam.height = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(sizeArr[1]), activity.getApplicationContext());
			}
		}
		
		_ok_btn.setLayoutParams(okParam);
	}

	private void setCancelButtonMargins(int left, int right) {
		// Mirror of setOkButtonMargins, using cancelButtonParam.
		LinearLayout.LayoutParams cancelParam = (LinearLayout.LayoutParams)_cancel_btn.getLayoutParams();
		cancelParam.leftMargin = left;
		cancelParam.rightMargin = right;
		
		if(cancelButtonParam != null) {
			NFilterLOG.i(decodeString(decodeSeed - 1, 54791, 25), new StringBuilder(decodeString(651, decodeSeed | 0xd582, 25)).append(cancelButtonParam).toString());
			String[] sizeArr = cancelButtonParam.split(decodeString(660, 54831, 44));
			
			if(sizeArr[0] != null && sizeArr[0].equals("") == false) {
				cancelParam.width = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(sizeArr[0]), activity.getApplicationContext());
			}
			
			if(sizeArr[1] != null && sizeArr[1].equals("") == false) {
				cancelParam.height = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(sizeArr[1]), activity.getApplicationContext());
			}
		}
		
		_cancel_btn.setLayoutParams(cancelParam);
	}
    
	private void setEditTextLayout(EditText editText, int height, int topMargin, int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)editText.getLayoutParams();
		// -1 means keep the current value, for the top, left and right margins alike.
		layoutParams.topMargin = topMargin == -1 ? layoutParams.topMargin : topMargin;
		layoutParams.leftMargin = leftMargin == -1 ? layoutParams.leftMargin : leftMargin;
		layoutParams.rightMargin = rightMargin == -1 ? layoutParams.rightMargin : rightMargin;
		
		if(editTextParam != null) {
			NFilterLOG.i(decodeString(decodeSeed - 1, 54791, 25), new StringBuilder(decodeString(264, decodeSeed | 0xd580, 29)).append(editTextParam).toString());
			// Parts are width, height and bottom margin in dp, each converted to pixels.
			String[] sizeArr = editTextParam.split(decodeString(660, 54831, 44));
			
			if(sizeArr[0] != null) {
				layoutParams.width = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(sizeArr[0]), activity.getApplicationContext()); 
			}
			
			if(sizeArr[1] != null) {
				layoutParams.height = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(sizeArr[1]), activity.getApplicationContext());
			}
			
			if(sizeArr[2] != null) {
				layoutParams.bottomMargin = (int)NFilterUtils.convertDpToPixel(Integer.parseInt(sizeArr[2]), activity.getApplicationContext()); 
			}
		}else {
			// Height precedence is a non-zero editViewHeight, then the argument, with -1 keeping
			// the current height. For example, editViewHeight 0 and height 250 give 250.
			layoutParams.height = this.editViewHeight != 0 ? this.editViewHeight : (height == -1 ? layoutParams.height : height);
		}
		editText.setLayoutParams(layoutParams);
	}
	
	private void setKeyLayoutTopMargin(int topMargin) {
		LinearLayout.LayoutParams keyLayoutParam = (LinearLayout.LayoutParams)keyLayout.getLayoutParams();
		// -1 keeps the current top margin.
		keyLayoutParam.topMargin = topMargin == -1 ? keyLayoutParam.topMargin : topMargin;
		keyLayout.setLayoutParams(keyLayoutParam);
	}

	private void setDefaultButtonParams(int height) {
		if(okButtonParam == null || okButtonParam.equals("")) {
    		// Builds "<sep>N" with an empty width, where N is (height / 1.2) pixels converted to
    		// dp. For example, height 300 gives 250 px before conversion. Only fills values that
    		// are still null or empty.
    		okButtonParam = new StringBuilder(decodeString(660, 54831, 44)).append((int)NFilterUtils.convertPixelsToDp((int)(height / 1.2), activity.getApplicationContext())).toString();
    	}
    	
    	if(cancelButtonParam == null || cancelButtonParam.equals("")) {
    		cancelButtonParam = new StringBuilder(decodeString(660, 54831, 44)).append((int)NFilterUtils.convertPixelsToDp((int)(height / 1.2), activity.getApplicationContext())).toString();
    	}
	}

	/**
	 * shortTable에서 난독화된 문자열을 복원함
	 */
	private static String decodeString(int offset, int seed, int lengthKey)
	{
		// Builds a string of 45 - lengthKey chars. The first char code is 54869 - seed, and each
		// next one adds table[j] - 1863, reading the table upward from index 758 - offset.
		// lengthKey 42 gives three chars using two table entries. lengthKey must be below 45 and
		// offset at most 758.
		int i = 0;
		int j = 758 - offset;
		int k = 54869 - seed;
		int m = 45 - lengthKey;
		short[] table = shortTable;
		char[] chars = new char[m];
		m--;
		while (true)
		{
			// The cast keeps the low 16 bits of k.
			chars[i] = (char) k;
			if (i++ == m) {
				// Interned, so repeated calls with the same arguments return the same String
				// instance.
				return new String(chars).intern();
			}
			k = k + table[j] - 1863;
			j++;
		}
	}	
	
	/**
	 * Per-step deltas for decodeString, each stored plus 1863, so 1863 means no change. init()
	 * also reads entries 0 and 3 directly as decodeString arguments.
	 */
	private static final short[] shortTable = {48, -39, -63, 8, 1855, 1856, 1868, 1864, 1877, 1847, 1859, 1866, 1868, 1855,
            1856, 1867, 1868, 1856, 1880, 1844, 1875, 1857, 1883, 1854, 1848, 1866, 1858, 1880, 1848, 1880, 1850, 1872,
            1869, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1876, 1866, 1855, 1871, 1847, 1884, 1852, 1874, 1855, 1856,
            1855, 1856, 1867, 1868, 1856, 1880, 1844, 1884, 1858, 1864, 1846, 1880, 1848, 1880, 1850, 1872, 1869, 1842,
            1876, 1852, 1887, 1853, 1869, 1862, 1858, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1876, 1852, 1887, 1853,
            1869, 1862, 1868, 1858, 1874, 1877, 1846, 1885, 1841, 1864, 1873, 1856, 1855, 1856, 1867, 1868, 1856, 1880,
            1844, 1866, 1868, 1861, 1876, 1852, 1865, 1870, 1821, 1914, 1862, 1863, 1858, 1862, 1833, 1880, 1880, 1846,
            1875, 1786, 1893, 1833, 1866, 1855, 1871, 1825, 1900, 1855, 1872, 1843, 1821, 1907, 1802, 1893, 1863, 1833,
            1855, 1898, 1866, 1871, 1848, 1876, 1816, 1900, 1856, 1880, 1833, 1890, 1864, 1827, 1884, 1887, 1853, 1869,
            1862, 1779, 1936, 1868, 1858, 1874, 1787, 1864, 1866, 1855, 1871, 1825, 1900, 1855, 1872, 1843, 1822, 1906,
            1802, 1893, 1863, 1833, 1849, 1878, 1814, 1913, 1861, 1864, 1858, 1861, 1837, 1881, 1870, 1856, 1861, 1880,
            1852, 1869, 1862, 1818, 1897, 1880, 1852, 1869, 1862, 1830, 1897, 1852, 1864, 1829, 1893, 1874, 1863, 1853,
            1862, 1865, 1871, 1788, 1936, 1873, 1780, 1932, 1882, 1848, 1873, 1864, 1870, 1861, 1862, 1872, 1862, 1869,
            1859, 1822, 1914, 1862, 1863, 1858, 1862, 1833, 1880, 1880, 1846, 1875, 1786, 1893, 1833, 1864, 1877, 1847,
            1847, 1885, 1880, 1842, 1794, 1893, 1863, 1863, 1833, 1876, 1853, 1877, 1860, 1857, 1858, 1809, 1936, 1849,
            1858, 1866, 1861, 1878, 1793, 1886, 1894, 1868, 1874, 1831, 1880, 1882, 1859, 1855, 1856, 1867, 1868, 1856,
            1880, 1844, 1884, 1858, 1864, 1846, 1876, 1852, 1887, 1853, 1869, 1862, 1868, 1867, 1855, 1872, 1872, 1851,
            1881, 1861, 1845, 1864, 1873, 1856, 1794, 1889, 1837, 1862, 1866, 1865, 1844, 1871, 1874, 1855, 1856, 1867,
            1868, 1856, 1880, 1844, 1879, 1859, 1855, 1861, 1876, 1852, 1865, 1870, 1850, 1876, 1852, 1887, 1853, 1869,
            1862, 1855, 1898, 1866, 1871, 1848, 1876, 1816, 1900, 1856, 1880, 1833, 1890, 1864, 1827, 1884, 1887, 1853,
            1869, 1862, 1779, 1936, 1868, 1858, 1874, 1866, 1855, 1871, 1829, 1883, 1880, 1852, 1865, 1868, 1785, 1903,
            1888, 1881, 1780, 1941, 1864, 1868, 1779, 1929, 1866, 1863, 1872, 1785, 1931, 1864, 1864, 1866, 1868, 1854,
            1862, 1809, 1868, 1860, 1861, 1871, 1857, 1862, 1881, 1861, 1864, 1858, 1861, 1830, 1898, 1855, 1833, 1900,
            1855, 1872, 1784, 1893, 1863, 1833, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1869, 1862, 1868, 1874, 1831,
            1880, 1882, 1859, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1867, 1861, 1876, 1852, 1865, 1870, 1855, 1856,
            1867, 1868, 1856, 1880, 1844, 1876, 1866, 1855, 1871, 1847, 1866, 1876, 1868, 1863, 1858, 1861, 1849, 1876,
            1860, 1868, 1854, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1879, 1859, 1855, 1856, 1867, 1868, 1856, 1880,
            1844, 1867, 1881, 1861, 1864, 1858, 1861, 1849, 1876, 1866, 1855, 1871, 1862, 1868, 1874, 1831, 1880, 1882,
            1859, 1827, 1880, 1880, 1846, 1875, 1786, 1893, 1833, 1855, 1856, 1876, 1866, 1855, 1871, -1301, 1852, 1887,
            1853, 1869, 1862, 1779, 1917, 1878, 1876, 1864, 1853, 1869, 1862, 1785, 1889, 1863, 1855, 1856, 1867, 1881,
            1861, 1864, 1858, 1861, 1849, 1876, 1866, 1855, 1871, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1868, 1864,
            1877, 1847, 1876, 1853, 1877, 1860, 1857, 1858, 1849, 1878, 1814, 1913, 1861, 1864, 1858, 1861, 1837, 1881,
            1870, 1856, 1861, 1880, 1852, 1869, 1862, 1818, 1897, 1880, 1852, 1869, 1862, 1830, 1897, 1852, 1864, 1829,
            1893, 1874, 1863, 1853, 1862, 1865, 1871, 1855, 1898, 1866, 1871, 1848, 1876, 1816, 1900, 1856, 1880, 1833,
            1890, 1864, 1827, 1884, 1887, 1853, 1869, 1862, 1779, 1936, 1868, 1858, 1874, 1779, 1936, 1868, 1869, 1848,
            1876, 1851, 1858, 1865, 1865, 1864, 1844, 1882, 1864, 1861, 1843, 1866, 1862, 1880, 1844, 1872, 1860, 1867,
            1861, 1864, 1875, 1855, 1898, 1866, 1871, 1848, 1876, 1816, 1900, 1856, 1880, 1833, 1890, 1864, 1827, 1884,
            1887, 1853, 1869, 1862, -1942, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1865, 1865, 1880, 1852, 1876, 1850,
            1874, 1868, 1823, 1898, 1866, 1871, 1848, 1876, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1873, 1868, 1865,
            1868, 1862, 1845, 1876, 1872, 1838, 1876, 1852, 1887, 1853, 1869, 1862, 1866, 1868, 1855, 1856, 1867, 1868,
            1856, 1880, 1844, 1868, 1864, 1877, 1847, 1859, 1883, 1849, 1861, 1875, 1862, 1853, 1855, 1856, 1867, 1868,
            1856, 1880, 1844, 1876, 1866, 1855, 1871, 1855, 1856, 1867, 1868, 1856, 1880, 1844, 1876, 1866, 1855, 1871,
            1847, 1873, 1867, 1851, 1869, 1861, 1866, 1855, 1871, 1825, 1900, 1855, 1872, 1843, 1820, 1908, 1802, 1893,
            1863, 1833};

	/**
	 * Static and not final. Many call sites derive their decodeString arguments from it with |,
	 * >>> or -, so changing it changes those strings.
	 */
	private static int decodeSeed = 112;

}
