/*
 * An image button that decides what a screen reader announces for it. Each time an accessibility
 * event is initialised, the button picks its content description from its tag, from whether a
 * headset is connected or speaker output is allowed, and from the system language. Tags split into
 * more than two parts index one of several string tables, and the chosen entry becomes the
 * description. When a spoken-feedback service whose package matches is enabled, an accessibility
 * click is also replayed to the stored touch listener as a touch-up. The setters for the
 * blank-button flag, speaker flag and no-headset text must be called before events arrive, because
 * they are only read while an event is being initialised.
 */
package com.melvivio.nfilter;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.HeadSetIntentReceiver;

import java.util.List;

/**
 * Button whose spoken description is recomputed on every accessibility event rather than fixed at
 * inflation, so that a changing tag, headset state or language is always reflected.
 */
@SuppressLint("NewApi")
public class NFilterButton extends ImageButton {
    private static final String talkbackLabelPrefix;
    private static final String separatorKey = SecurityCheck.decode("");
    private static final String talkbackLabelSuffix = StringDecryptorTwo.decode("");
    /**
     * Each table is filled in every constructor with four rows of ten, ten, nine and seven
     * entries, and is indexed [row][column] by the first two numeric parts of the tag. Row 3, for
     * example, only accepts columns 0 to 6.
     */
    private final String[][] encodedTable0;
    private final int requestCodeFirst = 2001;
    private final int requestCodeSecond = 2002;
    private final int requestCodeThird = 3001;
    private final String[][] encodedTable2;
    private final int requestCodeFourth = 1001;
    private final String[][] encodedTable3;
    /**
     * When true, full descriptions are produced even without a headset. Read only in
     * onInitializeAccessibilityEvent, so changes take effect from the next event onward.
     */
    private boolean useTalkbackViaSpeaker = false;
    private final String[][] encodedTable5;
    /**
     * Marks this instance as a blank key. A blank key gets the language-dependent blank
     * description instead of a table lookup whenever it would otherwise be described.
     */
    private boolean serialBlankButton = false;
    /**
     * Spoken instead of the real description when no headset is connected and speaker output is
     * off, or when the button has no tag. It stays null until set, and a null description clears
     * the spoken text.
     */
    private String noHeadsetDescription = null;
    /**
     * Kept here as well as in View, because View does not expose its listener and
     * onInitializeAccessibilityEvent must call it directly.
     */
    private View.OnTouchListener touchListener = null;
    private final String[][] encodedTable1;
    private final String[][] encodedTable8;
    private final String[][] encodedTable7;
    private final String[][] encodedTable6;
    /**
     * Set at the end of every constructor and used for the system-service lookup and the headset
     * receiver. Accessibility callbacks must therefore not run before construction finishes.
     */
    private Context context;

    static {
        talkbackLabelPrefix = SecurityCheck.decode("");
    }

    /**
     * Only lets the superclass add its default text to the event on API 26 and above. On older
     * releases the event is left unpopulated, so the content description chosen in
     * onInitializeAccessibilityEvent is the only thing carried.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onPopulateAccessibilityEvent(final AccessibilityEvent event) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.onPopulateAccessibilityEvent(event);
        }
    }
    /**
     * Records the listener before handing it to View, so accessibility clicks can later be
     * forwarded to exactly the same listener as real touches.
     */
    @Override
    public void setOnTouchListener(final View.OnTouchListener listener) {
        this.touchListener = listener;
        super.setOnTouchListener(listener);
    }
    /**
     * Switches this button to the blank-key description path. It has no effect until the next
     * accessibility event is initialised.
     */
    public void setIsSerialBlankButton(final boolean serialBlankButton) {
        this.serialBlankButton = serialBlankButton;
    }

    /**
     * Three-argument constructor, used when a style is applied. It builds all tables with the same
     * shape as the other constructors, alternating the two decode calls cell by cell and starting
     * each of the first three rows with SecurityCheck.
     */
    public NFilterButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The row lengths matter: the tag's second part is used as a column, so a tag reading row
        // 2, column 9 would throw ArrayIndexOutOfBoundsException, since row 2 only holds indexes 0
        // to 8.
        encodedTable0 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable2 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable3 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable8 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable7 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable6 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable5 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable1 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        // Stored after the tables are built. Nothing in the constructor reads it earlier.
        this.context = context;
    }
    /**
     * Picks description bytes for the non-matching-language path. Tag part 2 can force a fixed
     * string. Otherwise tag part 3 selects one of four tables, and parts 0 and 1 are parsed as row
     * and column. For a tag whose parts are "1", "4", x and y, with y selecting a table, the
     * result is that table's [1][4] entry. Parts 0 and 1 must parse as integers or
     * NumberFormatException is thrown. The tag needs at least four parts, and null is returned
     * when part 3 matches no branch.
     */
    private byte[] selectDecodedBytesA(final String[] delimitedId) {
        if (delimitedId[2].equals(SecurityCheck.decode(""))) {
            return StringDecryptorTwo.decode("").getBytes();
        } else if (delimitedId[3].equals(SecurityCheck.decode(""))) {
            // String.getBytes uses the platform default charset, and the caller rebuilds the text
            // with new String(byte[]) in the same charset, so the round trip returns the table
            // entry unchanged.
            return encodedTable0[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else if (delimitedId[3].equals(StringDecryptorTwo.decode(""))) {
            return encodedTable5[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else if (delimitedId[3].equals(SecurityCheck.decode(""))) {
            return encodedTable3[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else if (delimitedId[3].equals(StringDecryptorTwo.decode(""))) {
            return encodedTable1[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else {
            // The caller passes this straight to new String(byte[]), which throws
            // NullPointerException on null. Part 3 must therefore always match one of the branches
            // above.
            return null;
        }
    }
    /**
     * Returns the language code of the current configuration's locale, for example "en", and is
     * read fresh on each call, so a language change applies to the next event.
     */
    private String getSystemLanguage() {
        return getResources().getConfiguration().locale.getLanguage();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }
    /**
     * Same lookup as selectDecodedBytesA, but for the matching-language path, and with its own
     * fixed string and table set. Its result also feeds matchesPattern in the caller. The same
     * rules on integer parts, four-part tags and a null result apply.
     */
    private byte[] selectDecodedBytesB(final String[] delimitedId) {
        if (delimitedId[2].equals(StringDecryptorTwo.decode(""))) {
            return SecurityCheck.decode("").getBytes();
        } else if (delimitedId[3].equals(StringDecryptorTwo.decode(""))) {
            return encodedTable0[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else if (delimitedId[3].equals(SecurityCheck.decode(""))) {
            return encodedTable7[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else if (delimitedId[3].equals(StringDecryptorTwo.decode(""))) {
            return encodedTable3[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else if (delimitedId[3].equals(SecurityCheck.decode(""))) {
            return encodedTable6[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else {
            return null;
        }
    }

    /**
     * One-argument constructor for creation in code. It builds the same table shapes, but each of
     * the first three rows starts with StringDecryptorTwo instead of SecurityCheck, so its cell
     * contents are laid out in the opposite alternation.
     */
    public NFilterButton(Context context) {
        super(context);
        // Every final table must be assigned here, as in the other constructors, or the class will
        // not compile. A new table field therefore needs an initialiser in all three constructors.
        encodedTable0 = new String[][] {
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") } };
        encodedTable2 = new String[][] {
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") } };
        encodedTable3 = new String[][] {
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") } };
        encodedTable8 = new String[][] {
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") } };
        encodedTable7 = new String[][] {
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") } };
        encodedTable6 = new String[][] {
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") } };
        encodedTable5 = new String[][] {
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") } };
        encodedTable1 = new String[][] {
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode("") } };
        // Assigned last, after every table has been built, as in the other constructors.
        this.context = context;
    }

    // Checks whether an enabled spoken-feedback accessibility service matches the expected package
    public boolean isAccessibilityServiceEnabled() {
        // Casts the looked-up service to AccessibilityManager. If the decoded name does not
        // resolve to that service, the cast fails or a null result throws before the loop runs.
        List<AccessibilityServiceInfo> enabledServices = ((AccessibilityManager) context
                .getSystemService(StringDecryptorTwo.decode("")))
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
        // Returns on the first enabled spoken-feedback service whose package name contains the
        // decoded substring. An empty list yields false.
        for (int index = 0; index < enabledServices.size(); index++) {
            if (enabledServices.get(index).getResolveInfo().serviceInfo.packageName
                    .contains(SecurityCheck.decode(""))) {
                return true;
            }
        }
        return false;
    }

    private byte[] selectDecodedBytesC(final String[] delimitedId) {
        if (delimitedId[2].equals(StringDecryptorTwo.decode(""))) {
            return SecurityCheck.decode("").getBytes();
        } else if (delimitedId[3].equals(StringDecryptorTwo.decode(""))) {
            return encodedTable0[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else if (delimitedId[3].equals(SecurityCheck.decode(""))) {
            return encodedTable2[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else if (delimitedId[3].equals(StringDecryptorTwo.decode(""))) {
            return encodedTable3[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else if (delimitedId[3].equals(SecurityCheck.decode(""))) {
            return encodedTable8[Integer.parseInt(delimitedId[0])][Integer.parseInt(delimitedId[1])].getBytes();
        } else {
            return null;
        }
    }

    /**
     * Lets the full description be spoken without a headset. It is read on the next accessibility
     * event.
     */
    public void setUseTalkbackViaSpeaker(final boolean useTalkbackViaSpeaker) {
        this.useTalkbackViaSpeaker = useTalkbackViaSpeaker;
    }

    /**
     * Text to speak while the real description is withheld. Passing null clears the spoken
     * description in that state.
     */
    public void setNoHeadsetDescription(final String noHeadsetDescription) {
        this.noHeadsetDescription = noHeadsetDescription;
    }

    /**
     * On API 16 and above, a hover-enter from touch exploration moves accessibility focus onto
     * this button, so the screen reader announces it as the finger enters. The event is still
     * passed to the superclass and its result returned.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
        return super.onHoverEvent(event);
    }

    // Description used for the blank button, depending on the system language
    private void setBlankButtonDescription() {
        // The blank key has one description for the matching language and another for every other
        // language. Only the first comparison decides which one is used.
        if (getSystemLanguage().equals(StringDecryptorTwo.decode(""))) {
            setContentDescription(SecurityCheck.decode(""));
            return;
        }
        setContentDescription(StringDecryptorTwo.decode(""));
    }

    /**
     * Two-argument constructor used for XML inflation. It fills the tables in the same order and
     * alternation as the three-argument constructor.
     */
    public NFilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The shape of each table, four rows of ten, ten, nine and seven, must match the row and
        // column values the tags carry.
        encodedTable0 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable2 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable3 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable8 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable7 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable6 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable5 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        encodedTable1 = new String[][] {
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") },
                { SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode("") },
                { StringDecryptorTwo.decode(""), SecurityCheck.decode(""), StringDecryptorTwo.decode(""),
                        SecurityCheck.decode(""), StringDecryptorTwo.decode(""), SecurityCheck.decode(""),
                        StringDecryptorTwo.decode("") } };
        // Assigned last, after the tables, as in the other constructors.
        this.context = context;
    }

    /**
     * Whole-string regex match via String.matches, so partial matches return false. A null
     * argument throws NullPointerException. In this class it decides whether the decoded prefix is
     * put in front of a description.
     */
    public boolean matchesPattern(String text) {
        return text.matches(SecurityCheck.decode(""));
    }

    /**
     * Runs before the event is dispatched. It first optionally forwards a click, then sets the
     * content description, and finally calls super, so the event the superclass fills carries the
     * description chosen here.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        // Queried on every event rather than cached, so enabling or disabling the service takes
        // effect immediately.
        boolean accessibilityEnabled = isAccessibilityServiceEnabled();
        // All four conditions are required. The replay happens only on API 26 and above, with a
        // matching spoken-feedback service enabled, a listener registered, and a click event.
        // Other event types and older releases skip it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && accessibilityEnabled && touchListener != null
                && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            // Forward the accessibility click to the touch listener as a touch-up
            MotionEvent upEvent = MotionEvent.obtain(event.getEventTime(), event.getEventTime(),
                    MotionEvent.ACTION_UP, 0.0F, 0.0F, 0);
            // The synthetic event has equal down and event times taken from the accessibility
            // event, coordinates (0, 0) and no meta state. The listener therefore sees a
            // zero-length touch-up at the view's origin rather than a real finger position.
            touchListener.onTouch(this, upEvent);
        }
        // Grouping is (no headset and no speaker output) or no tag. An untagged button takes this
        // branch even with a headset connected, and a tagged button takes it only when both audio
        // routes are ruled out.
        if (!HeadSetIntentReceiver.getInstance(context).isHeadSetConnected() && !useTalkbackViaSpeaker
                || getTag() == null) {
            // An untagged blank key still gets the blank description. A tagged blank key in this
            // branch gets the no-headset text instead, since getTag() is not null.
            if (getTag() == null && serialBlankButton) {
                setBlankButtonDescription();
            } else {
                // May be null when setNoHeadsetDescription was never called, which leaves the
                // button with no spoken description.
                setContentDescription(noHeadsetDescription);
            }
        } else if (serialBlankButton) {
            // A blank key with a tag, reached with a headset or speaker output, is always
            // described as blank, without looking at its tag.
            setBlankButtonDescription();
        } else {
            // The tag is turned into text and split on a decoded regex separator. The parts act as
            // row, column, override flag and table selector, in that order.
            String[] delimitedId = getTag().toString().split(StringDecryptorTwo.decode(""));
            // Tags with more than two parts go through the table lookup, which reads parts 0 to 3,
            // so they need at least four parts. Shorter tags must have at least two parts, because
            // part 1 is spoken as is.
            if (delimitedId.length > 2) {
                // The language is compared against one decoded code. The matching language uses
                // selectDecodedBytesB, and every other language uses selectDecodedBytesA.
                if (getSystemLanguage().equals(SecurityCheck.decode(""))) {
                    // The bytes come from the B tables and are rebuilt with the default charset. A
                    // null return from the lookup throws here.
                    String description = new String(selectDecodedBytesB(delimitedId));
                    // The prefix can only be added when part 3 equals one of two decoded
                    // selectors. For any other selector the decoded entry is spoken unchanged.
                    if (!delimitedId[3].equals(StringDecryptorTwo.decode(""))
                            && !delimitedId[3].equals(SecurityCheck.decode(""))) {
                        setContentDescription(description);
                    } else if (matchesPattern(description)) {
                        // For those two selectors, a description that fully matches the pattern
                        // gets a decoded prefix in front. One that does not match is spoken bare.
                        setContentDescription(StringDecryptorTwo.decode("") + description);
                    } else {
                        setContentDescription(description);
                    }
                } else {
                    // Every non-matching language takes the A tables, with no pattern check and no
                    // prefix.
                    setContentDescription(new String(selectDecodedBytesA(delimitedId)));
                }
            } else {
                // For a two-part tag the second part is spoken literally. For a tag reading "x"
                // and "7", for example, the description becomes "7".
                setContentDescription(delimitedId[1]);
            }
        }
        // Called after the description is set, so the event's text reflects this pass rather than
        // the previous one.
        super.onInitializeAccessibilityEvent(event);
    }
}
