/*
 * Lays out a virtual keypad screen by finding views in the activity's inflated layout through
 * resource identifiers resolved in a configured package, then rewriting their visibility,
 * orientation, margins and sizes. Callers fill the public fields as configuration and then call
 * initViews, which caches the views once and applies the colors, images and input-field setup
 * those fields describe. The mode methods (showKeypad, hideLayout, applyCollapsedLayout,
 * adjustForOrientation, showEditMode, applyExpandedLayout, resetLayout) reuse those cached views,
 * mostly through private helpers that edit LinearLayout.LayoutParams in place. Button size specs
 * the caller leaves empty are filled by the first mode method that computes them and are kept for
 * later calls.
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

import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.lang.reflect.Method;

/**
 * 일반 UI 컨트롤을 직접 조작하는 형태의 가상키패드 레이아웃 지원 클래스
 */
public class SecureKeypadLayout2 {
    /**
     * Set from the constructor's context. Every view lookup, resource lookup and system service
     * call goes through it.
     */
    private Activity activity = null;	// 레이아웃을 포함한 액티비티
    /**
     * Passed as the package argument to getIdentifier for nearly every lookup, so resource names
     * are resolved against this package rather than the activity's own.
     */
    private String packageName = "";		// 리소스를 찾을 패키지명
    /**
     * When non-empty, initViews shows the center text view with this text and centers the panel's
     * contents.
     */
    public String centerText = null;		// 중앙 텍스트
    /**
     * Receives the configured background color and, on extra-large screens, replacement frame
     * layout params. showEditMode makes it transparent when backgroundColor is non-null.
     */
    private RelativeLayout rootLayout = null;	// 최상위 레이아웃
    /**
     * Its view tag is read once into layoutTag. showEditMode makes it visible only after the
     * container has been repositioned.
     */
    private LinearLayout mainLayout = null;
    /**
     * showEditMode replaces its layout params with RelativeLayout params to move it to a computed
     * top margin.
     */
    private LinearLayout containerLayout = null;
    /**
     * Used only when frameWidth is positive on an extra-large screen, together with
     * frameRightMargin and frameGravity.
     */
    public int frameLeftMargin = 0; // 프레임의 왼쪽 마진 값
    /**
     * Assigned only in initViews, so a non-null value is what makes a repeated initViews call
     * return at once. hideLayout sets it to GONE and showKeypad sets it back to VISIBLE.
     */
    private LinearLayout contentLayout = null;		// 레이아웃의 메인 프레임
    /**
     * When true, the mode methods still switch orientation and visibility but skip their margin,
     * height and button-size steps; applyExpandedLayout returns right after setting the label
     * gravity.
     */
    public boolean isHidden = false;		// 레이아웃 숨김 여부

    private LinearLayout headerLayout = null; // 헤더 영역 레이아웃
    /**
     * Set to VERTICAL or HORIZONTAL from isHorizontal by most mode methods; hideLayout and
     * showEditMode force HORIZONTAL.
     */
    private LinearLayout orientationLayout = null; // 종류에 따라 방향이 정해지는 레이아웃
    /**
     * Its top margin at initViews time is saved in savedTopMargin; the mode methods change it
     * through applyInnerTopMargin.
     */
    private LinearLayout innerLayout = null; // 버튼들이 위치하는 레이아웃
    /**
     * Receives backgroundImage or the image-config margins. It is hidden when hasImage applies,
     * and setPanelHeight leaves it alone in that case.
     */
    private LinearLayout panelLayout = null; // 배경 패널 레이아웃

    /**
     * Its text size at lookup is saved in defaultTextSize before any configured size is applied.
     */
    public TextView titleView = null;		// 키패드 제목 뷰
    public String titleTextColor = null;	// 제목 텍스트 색상
    /**
     * A TypedValue unit constant, passed with textSizeValue to setTextSize; neither is used while
     * textSizeValue is 0.
     */
    public int textSizeUnit = 0;			// 텍스트 사이즈 단위
    public int textSizeValue = 0;			// 텍스트 사이즈 값

    /**
     * Applied in pixels (COMPLEX_UNIT_PX); 0 keeps the layout's size.
     */
    public int labelTextSize = 0;
    /**
     * Parsed with Color.parseColor, which throws IllegalArgumentException on a string it cannot
     * read.
     */
    public String labelTextColor = null;

    /**
     * Looked up only when isHorizontal is true, so it stays null otherwise and only the horizontal
     * branches of the mode methods pass it to setIconMargin.
     */
    private ImageView iconView = null;		// 암호 입력칸 아이콘 뷰
    /**
     * Must keep its initViews value: secondInputField and iconView are looked up only when it is
     * true, and the mode methods dereference them whenever it is true.
     */
    public boolean isHorizontal = false;	// 암호 입력칸을 가로로 배치할지 세로로 배치할지에 대한 여부 (가로일 때 true)

    /**
     * The single default input field. It is hidden whenever one of the prefix-based field groups
     * is built instead, but the mode methods still change its layout params.
     */
    public EditText inputField;
    /**
     * A non-empty value is parsed and painted on rootLayout and also zeroes one layout's top
     * margin. Any non-null value, even an empty one, makes showEditMode set the root to
     * transparent.
     */
    public String backgroundColor = null;	// 백그라운드 색상
    /**
     * Split into up to five slots; see the format comment in initViews.
     */
    public String imageConfig = null;		// 이미지 설정 문자열
    /**
     * A drawable resource name looked up in packageName and set as the panel background.
     */
    public String backgroundImage = null;	// 백그라운드 이미지
    /**
     * Consulted only when imageConfig is empty. It also makes setPanelHeight a no-op, because the
     * panel is hidden in that case.
     */
    public boolean hasImage = false;		// 이미지 레이아웃 표시 여부
    /**
     * Swaps the left and right margins passed to the prev and next buttons in every mode that sets
     * asymmetric button margins.
     */
    public boolean isFlipped = false;		// 이전/다음 버튼들의 좌우 마진 반전 여부
    /**
     * Selects the wide margin set in adjustForOrientation and applyExpandedLayout. In
     * applyExpandedLayout it takes precedence over isCompact and isHorizontal.
     */
    public boolean isWide = false;			// 가로방향으로 긴 레이아웃 여부
    /**
     * The bitmap is applied only when this is true, imageBitmap is non-null and the hasImage
     * branch runs.
     */
    public boolean useImageBitmap = false;	// 비트맵 이미지 사용 여부
    public Bitmap imageBitmap = null;		// 이미지 뷰에 표시할 비트맵
    /**
     * Filled by one of the two prefix branches of initViews and left null when the single input
     * field is used.
     */
    public EditText[] editTexts = null;

    /**
     * 3 is the value of Gravity.LEFT and works as a "leave unchanged" sentinel, so gravity is
     * applied only when another value is set. It reaches both input fields only in the
     * single-field setup.
     */
    public int textGravity = 3; // 텍스트 정렬 방향 (3 이외의 값일 때만 적용)
    /**
     * Passed to EditText.setTextSize(float), which reads the value in scaled pixels; 0 keeps the
     * layout's size.
     */
    public int textSize = 0; // 텍스트 크기 값

    public TextView labelView = null; // 레이블 출력 텍스트뷰
    public String labelText = null;	// 레이블에 표시될 텍스트

    /**
     * Used only when editIdPrefix is empty. Field ids are built from this prefix, a separator and
     * editIndexes[i] - 1.
     */
    public String idPrefix = "";  // 암호 입력칸 1개 이상일 경우의 id prefix 값
    /**
     * The second field shown next to inputField in the horizontal arrangement. It is looked up
     * only when isHorizontal is true.
     */
    public EditText secondInputField = null;	// 2번째 암호 입력칸(가로용)
    public ImageButton prevButton = null; // 이전 버튼
    public ImageButton nextButton = null; // 다음 버튼
    public TextView caption = null;

    /**
     * Takes priority over idPrefix. Fields are numbered 0 to editTextIdCount - 1 after this prefix
     * and the separator.
     */
    public String editIdPrefix = "";      // private 암호 입력칸의 id prefix
    public int editTextIdCount = 0;     	// private 암호 입력칸의 개수
    /**
     * Array size for the idPrefix branch; editIndexes must then hold at least this many entries.
     */
    public int editTextCount = 0;			// 전체 암호 입력칸 개수
    /**
     * One-based indexes. Each entry minus 1 becomes an id suffix, so {1, 3} looks up suffixes 0
     * and 2.
     */
    public int[] editIndexes = null;		// 각 암호 입력칸들의 index 정보
    /**
     * False makes the fields non-focusable with TYPE_NULL input. True keeps focus and the cursor
     * but hides the soft keyboard and blocks the selection menu.
     */
    public boolean focusableInput = false;	// 입력칸 포커스 허용 여부

    /**
     * Used as a pixel height by applyEditMargins when inputSizeSpec is null, overriding the height
     * passed by the mode method.
     */
    public int fixedHeight = 0;			// 입력칸 고정 높이

    /**
     * The main layout's tag, or an empty string when it has none. resetLayout and
     * applyCollapsedLayout compare it with a fixed tag to pick tag-specific margins.
     */
    private String layoutTag = "";

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * construction has to happen on the UI thread for the posted keyboard-hiding runnables to
     * work.
     */
    private Handler uiHandler = new Handler();

    /**
     * Strings of the form width, separator, height in dp, read by setPrevButtonLayout and
     * setNextButtonLayout. Empty or null values are filled by computeSizeSpecs,
     * adjustForOrientation or showEditMode, whichever runs first.
     */
    public String prevButtonSizeSpec = null;
    public String nextButtonSizeSpec = null;
    /**
     * Width, height and bottom margin in dp separated by a separator. When set, it overrides every
     * height passed to applyEditMargins.
     */
    public String inputSizeSpec = null;

    /**
     * Compared with 160, the medium-density baseline, to choose between full and halved button
     * heights and margin sizes.
     */
    public int densityDpi = 0;
    /**
     * Replaces the root's width only on extra-large screens. It is ignored when 0.
     */
    public int frameWidth = 0;
    public int frameRightMargin = 0;
    public int frameGravity = 1;

    /**
     * Computed once in the constructor from the size bits of the screen layout configuration.
     */
    private boolean isXLargeScreen = false;

    /**
     * A panel height in pixels that is used only when it exceeds 100. Otherwise the panel is set
     * to 100.
     */
    public int heightLimit = 0;
    /**
     * The inner layout's original top margin, captured before any mode method changes it.
     * adjustForOrientation doubles it on non-medium densities.
     */
    private int savedTopMargin = 0;
    /**
     * Title text size in pixels as inflated, read before textSizeValue is applied.
     * adjustForOrientation scales it by 1.5.
     */
    private float defaultTextSize = 0.0f;
    /**
     * Selects the same branch as isWide in adjustForOrientation, but different margins in
     * applyExpandedLayout.
     */
    public boolean isCompact = false;


    /**
     * The context must be an Activity; any other Context makes this cast throw ClassCastException.
     */
    public SecureKeypadLayout2(Context context, String packageName) {
        activity = (Activity)context;

        this.packageName = packageName;

        // Reads the default display's metrics once; only densityDpi is kept, so a density change
        // after construction is not seen.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        densityDpi = metrics.densityDpi;

        // xlarge 크기 스크린 여부
        isXLargeScreen = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }


    /**
     * 가상키패드 레이아웃 내의 각 컨트롤과 관련 레이아웃들을 찾아 설정한다.
     * 이미 초기화된 경우에는 아무것도 하지 않는다.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initViews()
    {
        // Caches every keypad view and applies the configuration fields, so those fields must be
        // set before this call. The field-group branch chosen here decides which input views the
        // mode methods later touch.
        NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode(""));

        // initViews 자체를 다시 호출하는 경우 처리
        if (contentLayout != null) return;

        // Each lookup resolves a resource name in packageName with getIdentifier and casts the
        // result to the expected widget type, so the layout must contain those views with matching
        // types.
        rootLayout = (RelativeLayout)activity.findViewById( activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName) );

        if (backgroundColor != null)
        {
            if (backgroundColor.equals("") == false)
            {
                // A non-empty background color also removes this layout's top margin, so the
                // colored root fills to the top.
                LinearLayout layout = (LinearLayout)activity.findViewById( activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName) );
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)layout.getLayoutParams();
                layoutParams.topMargin = 0;
                layout.setLayoutParams(layoutParams);

                rootLayout.setBackgroundColor( Color.parseColor(backgroundColor) );
            }
        }

        // The root's params are replaced with FrameLayout params, which only fits a root whose
        // parent is a FrameLayout. Example: frameWidth 600 on an extra-large screen gives a
        // 600-pixel-wide, full-height root placed by frameGravity.
        if (frameWidth > 0 && isXLargeScreen)
        {
            FrameLayout.LayoutParams params;
            params = new FrameLayout.LayoutParams(frameWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = frameGravity;
            params.leftMargin = frameLeftMargin;
            params.rightMargin = frameRightMargin;

            rootLayout.setLayoutParams(params);
        }

        mainLayout = (LinearLayout)activity.findViewById(
                activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName));
        // The tag is cast to String, so a non-String tag would throw ClassCastException here.
        layoutTag = StringUtils.orEmpty( (String)mainLayout.getTag() );
        NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode("") + layoutTag);

        containerLayout = (LinearLayout)activity.findViewById(
                activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName));
        contentLayout = (LinearLayout)activity.findViewById(
                activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName));
        headerLayout = (LinearLayout)activity.findViewById(
                activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName));
        orientationLayout = (LinearLayout)activity.findViewById(
                activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName));
        innerLayout = (LinearLayout)activity.findViewById(
                activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName));

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)innerLayout.getLayoutParams();
        // Saved before any mode method overwrites it, so adjustForOrientation can derive its
        // margin from the original layout value.
        savedTopMargin = layoutParams.topMargin;

        titleView = (TextView)activity.findViewById(
                activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName));
        // Captured before the configured text size below is applied, so the 1.5x scaling in
        // adjustForOrientation starts from the inflated size.
        defaultTextSize = titleView.getTextSize();

        if (titleTextColor != null && !titleTextColor.equals(""))
        {
            titleView.setTextColor(Color.parseColor(titleTextColor));
        }

        // 레이아웃에 지정한 텍스트 사이즈 설정이 있는 경우 해당 값으로 수정(textSizeUnit : TypedValue 단위)
        if (textSizeValue != 0)
        {
            NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode("") + textSizeValue);
            titleView.setTextSize(textSizeUnit, textSizeValue);
        }

        if (labelText != null && labelText.equals("") == false)
        {
            // The label view is looked up only when labelText is non-empty, so labelView stays
            // null otherwise and every later use checks for null.
            labelView = (TextView)activity.findViewById(
                    activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName));
            labelView.setText( labelText );
            labelView.setGravity( Gravity.CENTER );                     // 레이블의 정렬 방향
            labelView.setVisibility( View.VISIBLE );

            if ( this.labelTextColor != null && !this.labelTextColor.equals("") )
            {
                labelView.setTextColor( Color.parseColor(this.labelTextColor) );
            }

            if ( this.labelTextSize != 0 )
            {
                labelView.setTextSize( TypedValue.COMPLEX_UNIT_PX, this.labelTextSize );
            }
        }

        // Looked up unconditionally because the mode methods always adjust its layout params, even
        // when it is hidden.
        inputField = (EditText)activity.findViewById(
                activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName));

        NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode("") + this.editIdPrefix );
        NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode("") + this.editTextIdCount );

        LinearLayout editFieldLayout = null;

        try { // 암호 입력칸 레이아웃 설정
            // Any exception during this lookup is swallowed and leaves editFieldLayout null, which
            // sends control to the single-field branch below.
            editFieldLayout = (LinearLayout)activity.findViewById(
                    activity.getResources().getIdentifier(StringDecoder.decode(""), NFilterTO.decode(""), packageName));
        }
        catch (Exception e)
        {

        }

        // Chooses one of three setups in order: editIdPrefix fields numbered from 0, then idPrefix
        // fields chosen by editIndexes, then the single default field. A group also needs
        // editFieldLayout to exist.
        if (editFieldLayout != null && this.editIdPrefix != null && this.editIdPrefix.equals("") == false)
        {
            NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode(""));

            this.inputField.setVisibility(View.GONE);

            editFieldLayout.setVisibility(View.VISIBLE);
            // The inner container's id is the prefix itself, and the individual fields use the
            // prefix plus a separator and a number.
            LinearLayout editFieldInnerLayout =
                    (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(this.editIdPrefix
                                    , StringDecoder.decode(""), packageName)
                    );

            editFieldInnerLayout.setVisibility(View.VISIBLE);

            // prefix 로 지정된 각 ID 값들로부터 EditText 컨트롤들을 참조받는다.
            this.editTexts = new EditText[this.editTextIdCount];

            for (int i = 0; i < this.editTextIdCount; i++) {
                // Example: with editTextIdCount 3 this collects the ids ending in 0, 1 and 2 after
                // the separator.
                this.editTexts[i] = (EditText) activity.findViewById(activity.getResources().getIdentifier(this.editIdPrefix + NFilterTO.decode("") + i
                        , StringDecoder.decode(""), packageName));
            }
        }
        else if (editFieldLayout != null && idPrefix != null && idPrefix.equals("") == false)
        {
            NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + idPrefix);

            // 기본 inputField 는 사용되지 않으므로 Visibility 를 Gone 으로 설정한다.
            this.inputField.setVisibility(View.GONE);

            editFieldLayout.setVisibility(View.VISIBLE);
            // Same inner-container lookup as above, keyed by idPrefix.
            LinearLayout editFieldInnerLayout =
                    (LinearLayout)activity.findViewById(activity.getResources().getIdentifier(this.idPrefix
                                    , NFilterTO.decode(""), packageName)
                    );

            editFieldInnerLayout.setVisibility(View.VISIBLE);

            // prefix 로 지정된 각 ID 값들로부터 EditText 컨트롤들을 참조받는다.
            this.editTexts = new EditText[this.editTextCount];

            for (int i = 0; i < this.editTextCount; i++)
            {
                NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode("") + idPrefix + StringDecoder.decode("") + (editIndexes[i] - 1));

                // Subtracting 1 turns the one-based editIndexes into id suffixes. Each found field
                // is also given one shared background drawable.
                this.editTexts[i] = (EditText)activity.findViewById(activity.getResources().getIdentifier(this.idPrefix + NFilterTO.decode("") + (editIndexes[i] - 1)
                                , StringDecoder.decode(""), packageName)
                );

                this.editTexts[i].setBackgroundResource(activity.getResources().getIdentifier(NFilterTO.decode("")
                        , StringDecoder.decode(""), packageName)
                );
            }
        }
        else
        {
            // 기본 inputField 하나만 사용하도록 설정
            NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode(""));

            // The field group may be missing from the layout, so it is hidden only when it was
            // found.
            if (editFieldLayout != null) editFieldLayout.setVisibility(View.GONE);

            this.inputField.setVisibility(View.VISIBLE);

            // Focus and input type are set only here and in the horizontal branch, so the
            // prefix-based fields keep whatever the layout defines.
            if (focusableInput == false)
            {
                NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + focusableInput);
                inputField.setFocusable(false);
                // 포커스 설정만으로는 직접입력이 막히지 않으므로 입력 타입도 변경해준다.
                this.inputField.setInputType(InputType.TYPE_NULL);
            }
            else
            {
                NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + focusableInput);

                // The field stays focusable so it can show a cursor but is not clickable. The soft
                // keyboard is hidden right away and again after every touch.
                this.inputField.setFocusable(true);
                this.inputField.setClickable(false);

                // postAtFrontOfQueue runs the hide before other pending UI messages, once the
                // window token is likely to exist.
                uiHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager manager = (InputMethodManager) activity.getSystemService(TextDecoder.decode(""));
                        manager.hideSoftInputFromWindow(inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });

                // Returning false lets the EditText still handle the touch normally (focus, cursor
                // placement). The posted hide then closes any keyboard that touch opened.
                this.inputField.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(final View v, MotionEvent event) {
                        uiHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager manager = (InputMethodManager) activity.getSystemService(ValueDecoder.decode(""));
                                manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        });
                        return false;
                    }
                });

                // 리플렉션으로 대상 메소드 존재 여부를 확인한다.
                try {
                    // Looks the class up by name and scans its public methods for one with a given
                    // name. The selection callback is installed only if such a method exists, and
                    // a ClassNotFoundException leaves the field without it.
                    Class editTextClass = Class.forName(NFilterTO.decode(""));
                    Method methods[] = editTextClass.getMethods();

                    Method selectAllMethod = null;
                    // The loop keeps scanning after a match, so the last method with that name
                    // wins. Only its presence matters.
                    for (Method m : methods)
                        if (m.getName().equals(StringDecoder.decode(""))) {
                            NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode(""));
                            selectAllMethod = m;
                        }

                    if (selectAllMethod != null) {
                        NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode(""));

                        // 클립보드 기능(Paste 및 Select Menu 등) 사용을 막기 위한 처리
                        this.inputField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                            @Override
                            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                return false;
                            }

                            @Override
                            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                // Returning false cancels the action mode, so no copy, cut or
                                // paste toolbar appears on a long press.
                                return false;
                            }

                            @Override
                            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                return false;
                            }

                            @Override
                            public void onDestroyActionMode(ActionMode mode) {
                            }
                        });
                    }
                    else
                    {
                        Log.w(NFilterTO.decode(""), StringDecoder.decode(""));
                    }

                } catch (ClassNotFoundException e) {
                }
            }

            // These settings reach inputField only in the single-field setup. The horizontal
            // branch applies the same values to the second field.
            if (this.textGravity != 3) this.inputField.setGravity(this.textGravity);
            if (this.textSize != 0) this.inputField.setTextSize(this.textSize);
        }

        panelLayout = (LinearLayout)activity.findViewById(
                activity.getResources().getIdentifier(NFilterTO.decode(""), StringDecoder.decode(""), packageName));

        String imageConfigs[] = null;

        // API 16 and later use setBackground, and older versions use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (backgroundImage != null && backgroundImage.compareTo("") != 0)
        {
            if (Build.VERSION.SDK_INT >= 16)
                panelLayout.setBackground(activity.getResources().getDrawable(activity.getResources().getIdentifier(backgroundImage, NFilterTO.decode(""), packageName)
                ));
            else
                panelLayout.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(backgroundImage, StringDecoder.decode(""), packageName)
                ));
        }

        if (imageConfig != null && imageConfig.equals("") == false)
        {
            NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + imageConfig);

            // imageconfig : [이미지명]@[패널 상/하단 마진 값]@[배경 색상]@[이전 버튼 이미지명]@[다음 버튼 이미지명]
            imageConfigs = this.imageConfig.split(NFilterTO.decode(""), -1);

            // Slot 0 always exists because split returns at least one element, so the center image
            // is always set when imageConfig is non-empty.
            NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode("") + imageConfigs[0]);

            ImageView centerImageView = (ImageView)activity.findViewById( activity.getResources().getIdentifier(StringDecoder.decode(""),
                    NFilterTO.decode(""), packageName) );
            centerImageView.setVisibility(View.VISIBLE);

            // Clearing the panel background here overrides any backgroundImage set just above,
            // because the center image takes its place.
            panelLayout.setBackgroundDrawable(null);	// 설정되어 있을만한 배경 이미지 먼저 해제함
            centerImageView.setImageResource(activity.getResources().getIdentifier(imageConfigs[0], StringDecoder.decode(""), packageName));

            if (imageConfigs.length > 1)
            {
                NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + imageConfigs[1]);
                NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + (imageConfigs.length > 2 ? imageConfigs[2] : ""));

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)panelLayout.getLayoutParams();
                try
                {
                    // One number sets both the top and bottom margins in pixels. If it is empty or
                    // not numeric, the exception is logged and the margins stay as they were, but
                    // the params are still reassigned.
                    params.topMargin = params.bottomMargin = Integer.parseInt(imageConfigs[1]);
                }
                catch (NumberFormatException e)
                {
                    Log.e (NFilterTO.decode(""), StringDecoder.decode(""));
                }
                panelLayout.setLayoutParams(params);

                // An empty color slot leaves the panel background layout hidden; a non-empty one
                // must be a color string Color.parseColor can read.
                if (imageConfigs.length > 2 && imageConfigs[2].equals("") == false)
                {
                    LinearLayout panelBackgroundLayout = (LinearLayout)activity.findViewById(
                            activity.getResources().getIdentifier(NFilterTO.decode(""), StringDecoder.decode(""), packageName));
                    panelBackgroundLayout.setVisibility(View.VISIBLE);
                    panelBackgroundLayout.setBackgroundColor(Color.parseColor(imageConfigs[2]));
                }
            }
        }
        else if (hasImage)
        {
            LinearLayout imageLayout = (LinearLayout)activity.findViewById( activity.getResources().getIdentifier(NFilterTO.decode(""),
                    StringDecoder.decode(""), packageName) );

            if (useImageBitmap && imageBitmap != null)
            {
                ImageView imageButtonView = (ImageView)activity.findViewById(activity.getResources().getIdentifier(NFilterTO.decode(""),
                        StringDecoder.decode(""), packageName) );
                imageButtonView.setImageBitmap(imageBitmap);
            }

            imageLayout.setVisibility(View.VISIBLE);
            panelLayout.setVisibility(View.GONE);
        }

        if (centerText != null && centerText.equals("") == false)
        {
            TextView centerTextView = (TextView)activity.findViewById(
                    activity.getResources().getIdentifier(
                            NFilterTO.decode(""), StringDecoder.decode(""), packageName) );

            centerTextView.setVisibility(View.VISIBLE);
            centerTextView.setText(centerText);
            panelLayout.setGravity(Gravity.CENTER);
        }

        // Both buttons are looked up in every setup because every mode method sets their margins.
        prevButton = (ImageButton)activity.findViewById(
                activity.getResources().getIdentifier(NFilterTO.decode(""), StringDecoder.decode(""), packageName) );
        prevButton.setContentDescription(NFilterTO.decode(""));

        // Slot 3 names the prev button image. Its background resource uses the same name plus a
        // suffix, and any exception is ignored so the layout's default look remains.
        if (imageConfigs != null && imageConfigs.length > 3)
        {
            if (imageConfigs[3].equals("") == false)
            {
                try
                {
                    prevButton.setImageResource( activity.getResources().getIdentifier(imageConfigs[3], StringDecoder.decode(""), packageName));
                    prevButton.setBackgroundResource( activity.getResources().getIdentifier(imageConfigs[3] + NFilterTO.decode(""), StringDecoder.decode("")
                            , packageName)
                    ); // 버튼 배경이미지 지정
                }
                catch (Exception ex){}
            }
        }

        nextButton = (ImageButton)activity.findViewById(
                activity.getResources().getIdentifier(NFilterTO.decode(""), StringDecoder.decode(""), packageName) );
        nextButton.setContentDescription(NFilterTO.decode(""));

        // Slot 4 does the same for the next button.
        if (imageConfigs != null && imageConfigs.length > 4)
        {
            if (imageConfigs[4].equals("") == false)
            {
                try
                {
                    nextButton.setImageResource( activity.getResources().getIdentifier(imageConfigs[4], StringDecoder.decode(""), packageName) );
                    nextButton.setBackgroundResource( activity.getResources().getIdentifier(imageConfigs[4] + NFilterTO.decode(""), StringDecoder.decode("")
                            , packageName)
                    );
                }
                catch (Exception ex){}
            }
        }

        // 가로 배치인 경우 텍스트 입력칸 하나를 더 사용하게 설정
        if (this.isHorizontal)
        {
            // The second field gets the same gravity, text size and focus handling as the single
            // default field.
            this.secondInputField =
                    (EditText)activity.findViewById(activity.getResources().getIdentifier(NFilterTO.decode(""),
                            StringDecoder.decode(""), packageName));

            if (this.textGravity != 3) this.secondInputField.setGravity( this.textGravity );
            if (this.textSize != 0) this.secondInputField.setTextSize( this.textSize );

            this.secondInputField.setVisibility(View.VISIBLE);

            // Same focus rules as the default field: TYPE_NULL when not focusable, otherwise
            // keyboard hiding on touch and a selection callback that blocks the menu.
            if (focusableInput == false)
            {
                this.secondInputField.setFocusable(false);
                this.secondInputField.setInputType(InputType.TYPE_NULL);
            }
            else
            {
                this.secondInputField.setFocusable(true);
                this.secondInputField.setClickable(false);

                uiHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager manager = (InputMethodManager) activity.getSystemService(NFilterTO.decode(""));
                        manager.hideSoftInputFromWindow(secondInputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });

                this.secondInputField.setOnTouchListener( new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(final View v, MotionEvent event) {
                        uiHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager manager = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
                                manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        });
                        return false;
                    }
                } );

                // 리플렉션으로 대상 메소드 존재 여부를 확인한다.
                try {
                    Class editTextClass = Class.forName(NFilterTO.decode(""));
                    Method methods[] = editTextClass.getMethods();

                    Method selectAllMethod = null;
                    for (Method m : methods)
                        if (m.getName().equals(StringDecoder.decode(""))) {
                            NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode(""));
                            selectAllMethod = m;
                        }

                    if (selectAllMethod != null) {
                        NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode(""));

                        // 클립보드 기능(Paste 및 Select) 사용을 막기 위한 처리
                        this.secondInputField.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                            @Override
                            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                return false;
                            }

                            @Override
                            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                return false;
                            }

                            @Override
                            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                return false;
                            }

                            @Override
                            public void onDestroyActionMode(ActionMode mode) {
                            }
                        });
                    }
                    else
                    {
                        Log.w(NFilterTO.decode(""), StringDecoder.decode(""));
                    }

                } catch (ClassNotFoundException e) {
                }
            }

            // The icon view is looked up and shown only in the horizontal arrangement.
            this.iconView =
                    (ImageView)activity.findViewById( activity.getResources().getIdentifier(NFilterTO.decode(""),
                            StringDecoder.decode(""), packageName));
            this.iconView.setVisibility(View.VISIBLE);
        }
        else
        {
            // These fields are assigned only in the horizontal branch, hence the null checks.
            if (this.secondInputField != null) this.secondInputField.setVisibility(View.GONE);
            if (this.iconView != null) this.iconView.setVisibility(View.GONE);
        }
    }


    // 리소스 식별자로 찾은 dimension 값을 픽셀 단위로 반환한다. 찾지 못하면 0
    private int readDimensionPixelSize()
    {
        // Uses a package name from StringDecoder.decode rather than packageName. getIdentifier
        // returns 0 when the name is not found, which the check below turns into a size of 0.
        int size = 0;
        int identifier = activity.getResources().getIdentifier(NFilterTO.decode(""), StringDecoder.decode(""), NFilterTO.decode(""));

        if (identifier > 0)
        {
            size = activity.getResources().getDimensionPixelSize(identifier);
        }

        return size;
    }


    // 이전/다음 버튼 사이즈 스펙이 없으면 기본값을 계산한다.
    // size는 레이아웃의 높이값을 넘겨받아 사용한다.
    private void computeSizeSpecs(int size)
    {
        // Fills only empty specs, so caller-provided specs always win and the first computed value
        // sticks. Example: size 300 gives (int)(300 / 1.5) = 200 pixels, which is converted to dp,
        // truncated and appended to the prefix string. The callers run this after positioning the
        // buttons, so a spec computed here first takes effect on the next button layout.
        if (prevButtonSizeSpec == null || prevButtonSizeSpec.equals("")) // 이전 버튼 사이즈 스펙 설정
        {
            prevButtonSizeSpec = StringDecoder.decode("")
                    + (int)NFilterUtils.convertPixelsToDp((int)(size / 1.5), activity.getApplicationContext());
        }

        if (nextButtonSizeSpec == null || nextButtonSizeSpec.equals("")) // 다음 버튼 설정
        {
            nextButtonSizeSpec = NFilterTO.decode("")
                    + (int)NFilterUtils.convertPixelsToDp((int)(size / 1.5), activity.getApplicationContext());
        }
    }


    // 레이아웃 초기화 함수
    public void resetLayout()
    {
        // Restores the vertical header and the isHorizontal-based orientation without touching
        // sizes. The header's 2-pixel top margin is applied only for one layout tag and only when
        // not hidden.
        NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode(""));

        if (labelView != null) labelView.setGravity(8);

        headerLayout.setOrientation(LinearLayout.VERTICAL);

        if (!isHorizontal)
            orientationLayout.setOrientation(LinearLayout.VERTICAL);
        else
            orientationLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (!isHidden)
        {
            if (layoutTag.equals(StringDecoder.decode("")))
            {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headerLayout.getLayoutParams();
                layoutParams.topMargin = 2;
                headerLayout.setLayoutParams(layoutParams);
            }
        }
    }


    // 최대화 전환 시 표시될 키패드 설정
    public void showKeypad(int keypadHeight)
    {
        // Full keypad display. Example with keypadHeight 500: the inner top margin becomes 100 and
        // the field height (int)(500 / 1.5) = 333, unless inputSizeSpec or fixedHeight override
        // it.
        NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + keypadHeight);
        contentLayout.setVisibility(View.VISIBLE);

        if (labelView != null) labelView.setVisibility( View.VISIBLE );
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        if (!isHorizontal)
        {
            orientationLayout.setOrientation(LinearLayout.VERTICAL);
        }
        else
        {
            orientationLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        if (!isHidden)
        {
            applyInnerTopMargin(keypadHeight / 5);

            if (!isHorizontal)
            {
                // Vertical: a single field with 40-pixel side margins and a 15-pixel top.
                applyEditMargins(inputField, (int)(keypadHeight / 1.5), 15, 40, 40);
            }
            else
            {
                // Horizontal: the inner margins of 5 and 5 leave a 10-pixel gap between the two
                // fields, with 30 pixels at the outer edges.
                applyEditMargins(inputField, (int)(keypadHeight / 1.5), 15, 30, 5);
                applyEditMargins(secondInputField, (int)(keypadHeight / 1.5), 15, 5, 30);

                setIconMargin(iconView, 10);
            }

            if (isFlipped == false)
            {
                // The 80-pixel margin goes on the outer side of each button; isFlipped moves it to
                // the inner side.
                setPrevButtonLayout(80, 5);
                setNextButtonLayout(5, 80);
            }
            else
            {
                setPrevButtonLayout(5, 80);
                setNextButtonLayout(80, 5);
            }

            computeSizeSpecs(keypadHeight);
        }
    }


    // 숨김 레이아웃 설정 시 보여지는 컨트롤들
    public void hideLayout()
    {
        // Compact state: the content is hidden and the header and orientation layouts become
        // horizontal, vertically centered rows, so the field and buttons sit on one line.
        NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode(""));

        contentLayout.setVisibility(View.GONE);

        if (labelView != null) labelView.setVisibility( View.GONE );
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);

        orientationLayout.setOrientation(LinearLayout.HORIZONTAL);
        orientationLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (!isHidden)
        {
            // Passing -1 keeps the header's left and right margins and changes only its top.
            setHeaderMargins(15, -1, -1);
            applyInnerTopMargin(0);

            if (!isHorizontal)
            {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headerLayout.getLayoutParams();
                layoutParams.topMargin = 15;
                headerLayout.setLayoutParams(layoutParams);

                // The params are edited directly rather than through applyEditMargins, so the
                // field's height and any inputSizeSpec are left as they are in this vertical case.
                LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams)inputField.getLayoutParams();
                inputParams.leftMargin = 10;
                inputParams.rightMargin = 0;
                inputParams.topMargin = 0;
                inputField.setLayoutParams(inputParams);

                LinearLayout.LayoutParams innerParams = (LinearLayout.LayoutParams)innerLayout.getLayoutParams();
                innerParams.topMargin = 0;
                innerLayout.setLayoutParams(innerParams);
            }
            else
            {
                // Height -1 keeps the current height, although inputSizeSpec or fixedHeight are
                // still applied inside applyEditMargins.
                applyEditMargins(inputField, -1, 0, 0, 5);
                applyEditMargins(secondInputField, -1, 0, 5, 0);

                setIconMargin(iconView, 0);
            }

            // Equal 5-pixel margins on both sides, so isFlipped makes no difference here.
            setPrevButtonLayout(5, 5);
            setNextButtonLayout(5, 5);
        }
    }


    // 보통화 전환 시 키패드 초기화
    public void applyCollapsedLayout(int keypadHeight)
    {
        // Normal-size state: the panel is hidden and the buttons get 40-pixel outer margins,
        // swapped by isFlipped. The field and inner margins change only for one layout tag.
        NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + keypadHeight);

        panelLayout.setVisibility(View.GONE);
        if (labelView != null) labelView.setGravity(Gravity.NO_GRAVITY);

        headerLayout.setOrientation(LinearLayout.VERTICAL);

        if (!isHorizontal)
            orientationLayout.setOrientation(LinearLayout.VERTICAL);
        else
            orientationLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (!isHidden)
        {
            if (isFlipped == false)
            {
                setPrevButtonLayout(40, 5);
                setNextButtonLayout(5, 40);
            }
            else
            {
                setPrevButtonLayout(5, 40);
                setNextButtonLayout(40, 5);
            }

            // Runs after the button layout calls above, so a spec first computed here is used the
            // next time the buttons are laid out.
            computeSizeSpecs(keypadHeight);

            if (layoutTag.equals(NFilterTO.decode("")))
            {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)inputField.getLayoutParams();
                // The 5-pixel values set here are overwritten below: the inner top becomes
                // keypadHeight / 5 (e.g. 400 gives 80) and the field top becomes 15.
                layoutParams.topMargin = 5;
                inputField.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams innerParams = (LinearLayout.LayoutParams)innerLayout.getLayoutParams();
                innerParams.topMargin = 5;
                innerLayout.setLayoutParams(innerParams);

                applyInnerTopMargin(keypadHeight / 5);

                if (!isHorizontal)
                {
                    applyEditMargins(inputField, (int)(keypadHeight / 1.5), 15, 40, 40);
                }
                else
                {
                    applyEditMargins(inputField, (int)(keypadHeight / 1.5), 15, 30, 5);
                    applyEditMargins(secondInputField, (int)(keypadHeight / 1.5), 15, 5, 30);

                    setIconMargin(iconView, 10);
                }
            }
        }
    }


    // 가로식 전환 시 입력키패드 크기 설정
    public void adjustForOrientation(int keypadHeight)
    {
        // Resizes for an orientation change. The panel height is heightLimit only above 100 and
        // 100 otherwise (heightLimit 80 gives 100, 150 gives 150). The field height is 70% of
        // keypadHeight, e.g. 400 gives 280.
        NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode("") + keypadHeight);

        if (labelView != null) labelView.setVisibility( View.VISIBLE );

        if (!isHidden)
        {
            if (heightLimit > 100)
            {
                setPanelHeight(heightLimit);
            }
            else
            {
                setPanelHeight(100);
            }

            int editHeight = (int)(keypadHeight * 0.7f);

            headerLayout.setOrientation(LinearLayout.VERTICAL);

            if (!isHorizontal)
                orientationLayout.setOrientation(LinearLayout.VERTICAL);
            else
                orientationLayout.setOrientation(LinearLayout.HORIZONTAL);

            if (!isWide && !isCompact) // wide layout, compact 구분
            {
                if (isHorizontal)
                {
                    applyEditMargins(inputField, editHeight, 0, 100, 10);
                    applyEditMargins(secondInputField, editHeight, 0, 10, 100);

                    setIconMargin(iconView, 0);
                }
                else
                {
                    // Half the keypad height, with -1 keeping the field's top margin.
                    applyEditMargins(inputField, (int)(keypadHeight * 0.5), -1, 100, 100);
                }
            }
            else
            {
                // Wide and compact layouts widen a section found by name: a left margin of 150 at
                // 160 dpi and 300 otherwise, and 20 on the right, with a narrow offset field.
                setViewMargins(StringDecoder.decode(""), (densityDpi == 160)? 150 : 300, 20);
                applyEditMargins(inputField, -1, 0, 30, 290);
            }

            setTitleMargins(50, 50);

            // Above or below the 160 dpi baseline, the title grows to 1.5x its inflated size and
            // the inner top margin doubles its original value.
            if (densityDpi != 160)
            {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(defaultTextSize * 1.5));
                applyInnerTopMargin(savedTopMargin * 2);

                // measure(0, 0) uses UNSPECIFIED specs, so the buttons report their natural size
                // before layout.
                prevButton.measure(0, 0);
                nextButton.measure(0, 0);

                if( prevButtonSizeSpec == null || prevButtonSizeSpec.equals("") ) // 측정된 버튼 크기로 사이즈 스펙 생성
                {
                    int width = prevButton.getMeasuredWidth();
                    int height = prevButton.getMeasuredHeight();

                    // Example: a measured 96 x 96 button gives the spec 96, separator, 48, keeping
                    // the full width and half the height.
                    prevButtonSizeSpec = width
                            + NFilterTO.decode("") + (height / 2);
                }

                if( nextButtonSizeSpec == null || nextButtonSizeSpec.equals("") )
                {
                    int width = nextButton.getMeasuredWidth();
                    int height = nextButton.getMeasuredHeight();

                    nextButtonSizeSpec = width
                            + StringDecoder.decode("") + (height / 2);
                }
            }


            // Here isFlipped moves the 100-pixel margin to the inner side of each button, and the
            // unflipped case puts it on the outer side.
            if (isFlipped)
            {
                setPrevButtonLayout(10, 100);
                setNextButtonLayout(100, 10);
            }
            else
            {
                setPrevButtonLayout(100, 10);
                setNextButtonLayout(10, 100);
            }
        }
    }


    // 텍스트 편집모드 화면 설정
    public void showEditMode(final String layoutType, int statusBarHeight, final int anchorBottom)
    {
        // Edit mode: the field and inner layout share the row with weights 1 and 2, and the
        // container is moved just above anchorBottom. The statusBarHeight argument is only logged;
        // the position uses NFilterUtils.getStatusBarHeight.
        NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + statusBarHeight);

        if (labelView != null) labelView.setGravity(8);

        if (!isHidden)
        {
            LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)inputField.getLayoutParams();
            layoutParams.topMargin = 10;

            // One layoutType value gets a 20-pixel bottom margin, and all others get 10.
            layoutParams.bottomMargin = (layoutType.equals(NFilterTO.decode("")))? 20 : 10;
            layoutParams.weight = 1.0f;
            inputField.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams innerParams = (LinearLayout.LayoutParams)innerLayout.getLayoutParams();
            innerParams.topMargin = 10;
            innerParams.bottomMargin = (layoutType.equals(StringDecoder.decode("")))? 20 : 10;
            innerParams.weight = 2.0f;
            innerLayout.setLayoutParams(innerParams);

            // Measured with unspecified specs so the field height is known before the layout pass.
            inputField.measure(0, 0);

            if( prevButtonSizeSpec == null || prevButtonSizeSpec.equals("") )
            {
                prevButtonSizeSpec = NFilterTO.decode("");
                // Example: a measured height of 80 gives a button height part of 80 at 160 dpi and
                // 40 at other densities, appended to the prefix string.
                prevButtonSizeSpec += (densityDpi == 160)? inputField.getMeasuredHeight() : (inputField.getMeasuredHeight() / 2);
            }

            if( nextButtonSizeSpec == null || nextButtonSizeSpec.equals("") )
            {
                nextButtonSizeSpec = StringDecoder.decode("");
                nextButtonSizeSpec += (densityDpi == 160)? inputField.getMeasuredHeight() : (inputField.getMeasuredHeight() / 2);
            }

            setPrevButtonLayout(10, 10);
            setNextButtonLayout(10, 10);

            // Posting waits until after layout, so getHeight returns the real container height.
            // Example: anchorBottom 900, status bar 50 and height 300 give a top margin of 550.
            containerLayout.post(new Runnable() {
                @Override
                public void run() {
                    containerLayout.postInvalidate();
                    rootLayout.postInvalidate();

                    // The container's params are replaced, not edited, so any earlier rules or
                    // margins on it are dropped, and its parent must be a RelativeLayout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = (anchorBottom - NFilterUtils.getStatusBarHeight(activity) - containerLayout.getHeight());

                    containerLayout.setLayoutParams(params);

                    // The container and main layout become visible only after their new position
                    // is set.
                    containerLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        // These steps run even when isHidden is true: a resource background on the content, the
        // panel hidden, and white horizontal header rows.
        contentLayout.setBackgroundResource( activity.getResources().getIdentifier(NFilterTO.decode(""), StringDecoder.decode(""), packageName) );

        if (backgroundColor != null)
        {
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        panelLayout.setVisibility(View.GONE);

        // 모든 레이아웃을 가로 방향으로 배치한다
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setBackgroundColor(Color.WHITE);

        orientationLayout.setOrientation(LinearLayout.HORIZONTAL);
        orientationLayout.setBackgroundColor(Color.WHITE);
    }


    // 확장 레이아웃 전환 시 입력키패드 크기 설정
    public void applyExpandedLayout(int keypadHeight)
    {
        // Expanded layout. The checks run in the order isWide, isCompact, isHorizontal, then the
        // default. With isWide and isHorizontal both true only the first field is sized and the
        // second keeps its earlier params.
        NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + keypadHeight);

        if (labelView != null) labelView.setGravity(8);

        if (isHidden) return;

        // Same floor as adjustForOrientation: heights of 100 or less become 100.
        if (heightLimit > 100)
            setPanelHeight(heightLimit);
        else
            setPanelHeight(100);

        headerLayout.setOrientation(LinearLayout.VERTICAL);

        if (!isHorizontal)
            orientationLayout.setOrientation(LinearLayout.VERTICAL);
        else
            orientationLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (isWide)
        {
            // Wide and compact use mirrored 40 and 500 side margins.
            applyEditMargins(inputField, (int)(keypadHeight * 0.7), 0, 40, 500);
        }
        else if (isCompact)
        {
            applyEditMargins(inputField, (int)(keypadHeight * 0.7), 0, 500, 40);
        }
        else if (isHorizontal)
        {
            applyEditMargins(inputField, (int)(keypadHeight * 0.7), 0, 200, 10);
            applyEditMargins(secondInputField, (int)(keypadHeight * 0.7), 0, 10, 200);

            setIconMargin(iconView, 0);
        }
        else
        {
            applyEditMargins(inputField, (int)(keypadHeight * 0.7), 0, 200, 200);
        }

        setTitleMargins(25, 25);

        if (isFlipped)
        {
            // The 300-pixel margin sits on the outer side of each button unless isFlipped moves it
            // inward.
            setPrevButtonLayout(10, 300);
            setNextButtonLayout(300, 10);
        }
        else
        {
            setPrevButtonLayout(300, 10);
            setNextButtonLayout(10, 300);
        }
    }


    /**
     * 헤더 레이아웃의 마진 설정 (-1 이면 기존 값 유지)
     * @param top
     * @param left
     * @param right
     */
    private void setHeaderMargins(int top, int left, int right)
    {
        // Bottom margin is never changed here. Passing -1 for a side keeps its current margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)headerLayout.getLayoutParams();
        params.topMargin = (top == -1)? params.topMargin : top;
        params.leftMargin = (left == -1)? params.leftMargin : left;
        params.rightMargin = (right == -1)? params.rightMargin : right;

        headerLayout.setLayoutParams(params);
    }


    /**
     * 제목 텍스트의 상/하단 여백 설정
     * @param top
     * @param bottom
     */
    private void setTitleMargins(int top, int bottom)
    {
        // Both margins are always overwritten; there is no -1 sentinel here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = bottom;

        titleView.setLayoutParams(layoutParams);
    }


    /**
     * 입력 칸들의 여백 및 크기 설정 (-1 이면 기존 값 유지)
     * @param target
     * @param height
     * @param top
     * @param left
     * @param right
     */
    private void applyEditMargins(EditText target, int height, int top, int left, int right)
    {
        // Precedence for the height: inputSizeSpec first, then fixedHeight, then the height
        // argument, where -1 keeps the current height. Side and top margins follow the -1 rule
        // whatever the height source.
        LinearLayout.LayoutParams editLayoutParams = (LinearLayout.LayoutParams)target.getLayoutParams();

        editLayoutParams.topMargin = (top == -1)? editLayoutParams.topMargin : top;
        editLayoutParams.leftMargin = (left == -1)? editLayoutParams.leftMargin : left;
        editLayoutParams.rightMargin = (right == -1)? editLayoutParams.rightMargin : right;

        if (inputSizeSpec != null)
        {
            NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + inputSizeSpec);

            // spec 형태가 [넓이][구분자][높이][구분자][하단마진] (dp 단위)
            String sizeMetrics[] = this.inputSizeSpec.split(NFilterTO.decode(""));

            // Split never yields null elements, so each part must be numeric for parseInt and the
            // spec needs all three parts.
            if (sizeMetrics[0] != null)
            {
                editLayoutParams.width = (int) NFilterUtils.convertDpToPixel( Integer.parseInt(sizeMetrics[0]),
                        activity.getApplicationContext() );
            }

            if (sizeMetrics[1] != null)
            {
                editLayoutParams.height = (int) NFilterUtils.convertDpToPixel( Integer.parseInt(sizeMetrics[1]),
                        activity.getApplicationContext() );
            }

            if (sizeMetrics[2] != null)
            {
                editLayoutParams.bottomMargin = (int) NFilterUtils.convertDpToPixel( Integer.parseInt(sizeMetrics[2]),
                        activity.getApplicationContext() );
            }
        }
        else if (this.fixedHeight != 0)
        {
            editLayoutParams.height = fixedHeight;
        }
        else
        {
            editLayoutParams.height = (height == -1)? editLayoutParams.height: height;
        }

        target.setLayoutParams(editLayoutParams);
    }


    /**
     * 버튼들이 위치한 중앙 레이아웃의 상단 여백 설정
     * @param top
     */
    private void applyInnerTopMargin(int top)
    {
        // -1 keeps the current top margin; every other value, including 0, replaces it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) innerLayout.getLayoutParams();
        layoutParams.topMargin = (top == -1)? layoutParams.topMargin: top;

        innerLayout.setLayoutParams(layoutParams);
    }


    /**
     * 패널 레이아웃의 높이 설정 (이미지 레이아웃 사용 시 제외)
     * @param height
     */
    private void setPanelHeight(int height)
    {
        // With hasImage the panel was hidden in initViews, so its height is left alone.
        if (!hasImage)
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)panelLayout.getLayoutParams();
            layoutParams.height = height;
            panelLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * 이전 버튼의 여백 및 크기 설정
     * @param leftMargin
     * @param rightMargin
     */
    private void setPrevButtonLayout(int leftMargin, int rightMargin)
    {
        // Margins are always applied. The size spec gives the width and height in dp, and an empty
        // part keeps that dimension, so a spec with an empty width changes only the height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)prevButton.getLayoutParams();
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;

        if (prevButtonSizeSpec != null)
        {
            NFilterLOG.i(NFilterTO.decode(""), StringDecoder.decode("") + prevButtonSizeSpec);

            // size spec 형식은 [넓이][구분자][높이] (dp 단위)
            String sizeMetrics[] = prevButtonSizeSpec.split(NFilterTO.decode(""));

            // Split drops trailing empty parts, so the spec must contain a non-empty height part
            // after the separator for index 1 to exist.
            if (sizeMetrics[0] != null && sizeMetrics[0].equals("") == false)
            {
                params.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(sizeMetrics[0]), activity.getApplicationContext());
            }
            if (sizeMetrics[1] != null && sizeMetrics[1].equals("") == false)
            {
                params.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(sizeMetrics[1]), activity.getApplicationContext());
            }
        }

        prevButton.setLayoutParams( params );
    }
    /**
     * 다음 버튼의 여백 및 크기 설정
     * @param leftMargin
     * @param rightMargin
     */
    private void setNextButtonLayout(int leftMargin, int rightMargin)
    {
        // Same as setPrevButtonLayout but reads nextButtonSizeSpec, so the two buttons can be
        // sized independently.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)nextButton.getLayoutParams();
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;

        if (nextButtonSizeSpec != null)
        {
            NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode("") + nextButtonSizeSpec);

            String sizeMetrics[] = nextButtonSizeSpec.split(StringDecoder.decode(""));

            if (sizeMetrics[0] != null && sizeMetrics[0].equals("") == false)
            {
                params.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(sizeMetrics[0]), activity.getApplicationContext());
            }
            if (sizeMetrics[1] != null && sizeMetrics[1].equals("") == false)
            {
                params.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(sizeMetrics[1]), activity.getApplicationContext());
            }
        }

        nextButton.setLayoutParams( params );
    }


    /**
     * 아이콘 뷰의 상단 마진 수정
     * @param top
     */
    private void setIconMargin(ImageView iconImageView, int top)
    {
        // Callers pass iconView only in horizontal branches, because it is null otherwise.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconImageView.getLayoutParams();
        params.topMargin = (top == -1)? params.topMargin : top;

        iconImageView.setLayoutParams(params);
    }


    /**
     * 특정 id값으로 요청받는 레이아웃의 마진 설정
     * @param id
     * @param leftMargin
     * @param rightMargin
     */
    private void setViewMargins(String id, int leftMargin, int rightMargin)
    {
        // Finds a LinearLayout by resource name in packageName. When found, it edits that view's
        // existing params in place and makes it visible; when not found, it only logs the id.
        LinearLayout section = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(id, NFilterTO.decode(""), packageName));
        if ( section != null )
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)section.getLayoutParams();
            params.leftMargin = (leftMargin == -1)? params.leftMargin : leftMargin;
            params.rightMargin = (rightMargin == -1)? params.rightMargin : rightMargin;

            section.setVisibility( View.VISIBLE );
        }
        else
        {
            NFilterLOG.i(StringDecoder.decode(""), NFilterTO.decode("") + id);
        }

    }
}
