/*
 * Computes a keypad's pixel geometry (row height, per-cell width, half row height) from the
 * display size, orientation, screen-size class and density of an Activity or Context. Every
 * constructor ends in initOrientation, which reads the current orientation, loads the real display
 * size unless explicit sizes were given, and then records density and layout type in
 * detectScreenLayout. setGrid supplies rows and columns and triggers recalculate, which writes
 * unit, columnCount and halfUnit. Until setGrid is called with non-zero values, those three stay
 * 0. setTitle, setTitleWithOrientation and refresh rerun the whole chain so that a rotation since
 * construction is reflected.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class KeypadLayoutManager
{
    /**
     * orientation holds the Configuration orientation read in initOrientation. recalculate
     * compares it with landscape to choose between the two cell-width formulas.
     */
    public int orientation;
    /**
     * landscape and initialState are reassigned to the fixed Configuration landscape and portrait
     * constants on every initOrientation call, so external writes do not persist past the next
     * refresh.
     */
    public int landscape;
    public int initialState;

    private int mode = 0;

    /**
     * baseSize is scaled by density in getScaledSize. For example, density 2.0 gives 100 px.
     */
    private int baseSize = 50;
    /**
     * density stays 1.0 until detectScreenLayout copies it from the DisplayMetrics.
     */
    private float density = 1.0f;
    private int densityDpi = 0;
    /**
     * unit is the row height from computeRowUnit. halfUnit is unit / 2 with integer truncation, so
     * a unit of 161 gives 80.
     */
    private int unit = 0;
    private int halfUnit = 0;
    /**
     * columnCount holds a per-cell width in pixels, produced by computeCellWidth or
     * computeDefaultCellWidth.
     */
    private int columnCount = 0;
    /**
     * layoutType is only assigned for the xlarge, normal, small and large size classes. For any
     * other size class it keeps its previous value.
     */
    private String layoutType = "";

    /**
     * height receives index 0 of the real display size, and width receives index 1, in
     * loadDisplaySize.
     */
    private int height = 0;
    private int width = 0;
    /**
     * widthOverride is used in place of the measured height when it is non-zero; 0 means no
     * override.
     */
    private int widthOverride = 0;
    private Context context = null;
    private Activity activity = null;
    /**
     * When explicitSize is true, initOrientation skips loadDisplaySize, so sizes passed to a
     * constructor or swapped by applyOrientationSwap survive later refreshes.
     */
    private boolean explicitSize = false;

    /**
     * rows and cols are 0 until setGrid. recalculate returns early while either is 0, which also
     * keeps computeRowUnit and the width formulas from dividing by zero.
     */
    private int rows = 0;
    private int cols = 0;
    /**
     * marginDp is subtracted from each cell width in computeCellWidth after conversion to pixels.
     */
    private int marginDp = 10;
    private String title = ViewReleaser.decodeString("");

    /**
     * Looks up a dimension resource by name through getIdentifier and returns its pixel size. It
     * returns 0 when the identifier is not found, because getIdentifier yields 0 in that case.
     * Activity resources are preferred when an Activity is present.
     */
    private int getSystemDimension()
    {
        int result = 0;
        if (activity != null)
        {
            // The id > 0 check guards getDimensionPixelSize, which would throw for a missing
            // resource id.
            int id = activity.getResources().getIdentifier(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString(""));

            if (id > 0)
            {
                result = activity.getResources().getDimensionPixelSize(id);
            }
        }
        else
        {
            int id = context.getResources().getIdentifier(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString(""));

            if (id > 0)
            {
                result = context.getResources().getDimensionPixelSize(id);
            }
        }

        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + result);
        return result;
    }

    /**
     * Masks Configuration.screenLayout down to its size class. The switch only logs; the following
     * if-chain is what sets layoutType. It then copies densityDpi and density from a
     * DisplayMetrics, where the density branches also only log.
     */
    private void detectScreenLayout()
    {
        int screenSize = 0;

        if (activity != null)
        {
            screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

            switch (screenSize)
            {
                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                    NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height + SecureKeypadLayout.decryptString("") + width);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height + SecureKeypadLayout.decryptString("") + width);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height + SecureKeypadLayout.decryptString("") + width);
                    break;
                default:
                    NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
                    break;
            }

            // Each branch recomputes the same masked size value that screenSize already holds, so
            // the switch above and this chain always agree.
            if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_XLARGE)
            {
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height + SecureKeypadLayout.decryptString("") + width);
                layoutType = ViewReleaser.decodeString("");
            }
            else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_NORMAL)
            {
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height + SecureKeypadLayout.decryptString("") + width);
                layoutType = ViewReleaser.decodeString("");
            }
            else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_SMALL)
            {
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height + SecureKeypadLayout.decryptString("") + width);
                layoutType = ViewReleaser.decodeString("");
            }
            else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE)
            {
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height + SecureKeypadLayout.decryptString("") + width);
                layoutType = ViewReleaser.decodeString("");
            }
            else
            {
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height + SecureKeypadLayout.decryptString("") + width);
            }

            // With an Activity, metrics come from the window manager's default display, filled
            // into a fresh DisplayMetrics. The Context path below reads the resources' display
            // metrics instead.
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            densityDpi = metrics.densityDpi;
            density = metrics.density;

            if (densityDpi == DisplayMetrics.DENSITY_HIGH)
            {
                NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + String.valueOf(densityDpi) + ViewReleaser.decodeString("") + String.valueOf(density));
            }
            else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM)
            {
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + String.valueOf(densityDpi) + SecureKeypadLayout.decryptString("") + String.valueOf(density));
            }
            else if (densityDpi == DisplayMetrics.DENSITY_LOW)
            {
                NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + String.valueOf(densityDpi) + ViewReleaser.decodeString("") + String.valueOf(density));
            }
            else
            {
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + String.valueOf(densityDpi) + SecureKeypadLayout.decryptString("") + String.valueOf(density));
            }
        }
        else
        {
            // The Context path requires this.context to be non-null. Every constructor that can
            // leave activity null does set context.
            screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

            switch (screenSize)
            {
                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                    NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height + SecureKeypadLayout.decryptString("") + width);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height + SecureKeypadLayout.decryptString("") + width);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
                    break;
                default:
                    NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height + SecureKeypadLayout.decryptString("") + width);
                    break;
            }

            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_XLARGE)
            {
                NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
                layoutType = SecureKeypadLayout.decryptString("");
            }
            else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_NORMAL)
            {
                NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
                layoutType = SecureKeypadLayout.decryptString("");
            }
            else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_SMALL)
            {
                NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
                layoutType = SecureKeypadLayout.decryptString("");
            }
            else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE)
            {
                NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
                layoutType = SecureKeypadLayout.decryptString("");
            }
            else
            {
                NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
            }

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            densityDpi = metrics.densityDpi;
            density = metrics.density;

            if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH)
            {
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + String.valueOf(densityDpi) + SecureKeypadLayout.decryptString("") + String.valueOf(density));
            }
            else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
            {
                NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + String.valueOf(densityDpi) + ViewReleaser.decodeString("") + String.valueOf(density));
            }
            else if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW)
            {
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + String.valueOf(densityDpi) + SecureKeypadLayout.decryptString("") + String.valueOf(density));
            }
            else
            {
                NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + String.valueOf(densityDpi) + ViewReleaser.decodeString("") + String.valueOf(density));
            }
        }
    }

    // activity, widthOverride
    public KeypadLayoutManager(Context context, int widthOverride)
    {
        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString(""));
        this.activity = (Activity)context;
        this.context = context;
        this.widthOverride = widthOverride;
        initOrientation();
    }

    // activity, width, height
    public KeypadLayoutManager(Context context, boolean value, int width, int height)
    {
        NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString(""));
        this.activity = (Activity)context;
        this.context = context;
        this.explicitSize = value;
        this.height = height;
        this.width = width;
        initOrientation();
    }

    // context
    public KeypadLayoutManager(Context context) {

        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString(""));
        if (context instanceof Activity)
            this.activity = (Activity)context;
        this.context = context;
        initOrientation();
    }

    // context, density
    public KeypadLayoutManager(Context context, boolean value, float density, boolean x)
    {
        // Logs width and height before either is assigned in this constructor, so both appear as
        // their initial 0.
        NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + width + SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + x);

        if (x)
        {
            // In this branch, context is left null. That is only reachable through the Activity
            // paths, because activity is non-null.
            this.activity = (Activity)context;
            this.explicitSize = value;
            int[] result = getScaledDisplaySize(density);
            width = 2 * result[1];
            height = result[0];
        }
        else
        {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            this.context = context;
            this.explicitSize = value;
        }
        initOrientation();
    }

    /**
     * Reads orientation first, then the display size, then the layout and density.
     * detectScreenLayout logs height and width, so sizes are loaded before it.
     */
    private void initOrientation()
    {
        NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString(""));

        landscape = Configuration.ORIENTATION_LANDSCAPE;
        initialState = Configuration.ORIENTATION_PORTRAIT;

        if (activity != null)
        {
            orientation = activity.getResources().getConfiguration().orientation;
        }
        else
        {
            orientation = context.getResources().getConfiguration().orientation;
        }

        NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + ((orientation == Configuration.ORIENTATION_LANDSCAPE) ? SecureKeypadLayout.decryptString("") : ViewReleaser.decodeString("")));

        if (!explicitSize)
        {
            loadDisplaySize();
        }

        detectScreenLayout();
    }

    /**
     * Takes the real display size from NFilterUtils.getRealDisplaySize. For example, {1920, 1080}
     * with no override gives height 1920 and width 1080. A widthOverride of 1500 would instead set
     * height to 1500.
     */
    private void loadDisplaySize()
    {
        int[] realSize = null;
        if (activity != null)
        {
            realSize = NFilterUtils.getRealDisplaySize(activity);
        }
        else
        {
            realSize = NFilterUtils.getRealDisplaySize(context);
        }

        if (widthOverride != 0) {
            height = widthOverride;
        } else {
            height = realSize[0];
        }

        width = realSize[1];
    }

    /**
     * Returns {unscaled index 0, index 1 times densityScale}, truncated to int. For example, 1080
     * × 0.75 gives 810.
     */
    private int[] getScaledDisplaySize(float densityScale)
    {
        int[] realSize = null;
        if (activity != null)
        {
            realSize = NFilterUtils.getRealDisplaySize(activity);
        }
        else
        {
            realSize = NFilterUtils.getRealDisplaySize(context);
        }

        int newWidthPixels = (int)(realSize[1] * densityScale);
        int newHeightPixels = (int)(realSize[0]);

        return new int[]{newHeightPixels, newWidthPixels};
    }

    /**
     * Passing 0 for either argument stores it and leaves unit, columnCount and halfUnit at their
     * previous values.
     */
    public void setGrid(int rows, int cols)
    {
        this.rows = rows;
        this.cols = cols;
        recalculate();
    }

    /**
     * Re-reads orientation and display size before recalculating, so a title change also picks up
     * a rotation.
     */
    public void setTitle(String title)
    {
        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString(""));
        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString(""));

        this.title = title;
        initOrientation();
        recalculate();
    }

    /**
     * Swaps width and height to match the requested orientation before initOrientation runs. When
     * explicitSize is false, loadDisplaySize then overwrites the swapped values. Orientation
     * values other than landscape or portrait skip the swap.
     */
    public void setTitleWithOrientation(String title, int currentOrientation)
    {
        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString(""));
        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString(""));

        this.title = title;

        switch(currentOrientation)
        {
            case Configuration.ORIENTATION_LANDSCAPE:
                applyOrientationSwap(Configuration.ORIENTATION_LANDSCAPE);
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                applyOrientationSwap(Configuration.ORIENTATION_PORTRAIT);
                break;

            default:
                break;
        }

        initOrientation();
        recalculate();
    }

    /**
     * Same reload-and-recalculate sequence as setTitle, without changing the title.
     */
    public void refresh()
    {
        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString(""));
        initOrientation();
        recalculate();
    }

    /**
     * Order matters: unit must be set before halfUnit is derived from it. columnCount uses the
     * landscape formula only when orientation equals landscape; both release-version branches
     * compute the same thing.
     */
    private void recalculate()
    {
        if (rows == 0 || cols == 0)
        {
            return;
        }
        unit = computeRowUnit();

        if (NFilterUtils.getReleaseVersion(android.os.Build.VERSION.SDK_INT) == 3)
        {
            NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + cols);
            columnCount = (orientation == landscape ? computeCellWidth() : computeDefaultCellWidth());
        }
        else
        {
            columnCount = (orientation == landscape ? computeCellWidth() : computeDefaultCellWidth());
        }
        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + columnCount);
        halfUnit = (unit / 2);
    }

    /**
     * On release version 3 or a tablet, halves the width and divides by cols with integer steps;
     * for example, 2560 / 2 / 10 gives 128. Otherwise it subtracts three system dimensions from
     * the width first; with width 1920, a dimension of 48 and cols 10, this gives (1920 − 144) /
     * 10 = 177. The converted marginDp is then subtracted. Nothing clamps the result, so a small
     * width can yield zero or less.
     */
    private int computeCellWidth()
    {
        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + height + ViewReleaser.decodeString("") + width);
        NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + cols + SecureKeypadLayout.decryptString("") + width);

        int cellWidth = 0;
        if (NFilterUtils.getReleaseVersion(android.os.Build.VERSION.SDK_INT) == 3)
        {
            cellWidth = width / 2 / cols;
        }
        else
        {
            if (activity != null)
            {
                if (NFilterUtils.isTablet(activity))
                {
                    cellWidth = width / 2 / cols;
                }
                else
                {
                    cellWidth = (width - (getSystemDimension() * 3)) / cols;
                }
            }
            else
            {
                if (NFilterUtils.isTablet(context))
                {
                    cellWidth = width / 2 / cols;
                }
                else
                {
                    cellWidth = (width - (getSystemDimension() * 3)) / cols;
                }
            }
        }

        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + cellWidth);

        if (activity != null)
        {
            // The converted margin is cast to int before subtraction, truncating any fraction.
            return cellWidth - (int)NFilterUtils.convertDpToPixel(marginDp, activity);
        }
        else
        {
            return cellWidth - (int)NFilterUtils.convertDpToPixel(marginDp, context);
        }
    }

    /**
     * Both release-version branches use the same formula, width / 2 / cols, with truncation at
     * each step. For example, width 1081 with cols 4 gives 540, then 135.
     */
    private int computeDefaultCellWidth()
    {
        int defaultCellWidth = 0;

        if (NFilterUtils.getReleaseVersion(android.os.Build.VERSION.SDK_INT) == 3)
        {
            defaultCellWidth = width / 2 / cols;
        }
        else
        {
            defaultCellWidth = width / 2 / cols;
        }

        NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + defaultCellWidth);

        return defaultCellWidth;
    }

    /**
     * remainingHeight is height modulo rows, and roundHeight is the largest multiple of rows not
     * above height, so rowUnit equals height / rows. For example, height 1925 with rows 4 gives
     * remainder 1, roundHeight 1924 and rowUnit 481. rows must be non-zero, which recalculate
     * guarantees.
     */
    private int computeRowUnit()
    {
        int remainingHeight = height - height / rows * rows;
        int roundHeight = height - remainingHeight;
        int rowUnit = roundHeight / rows;

        NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + height);
        NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + roundHeight);
        NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + remainingHeight);
        NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + rowUnit);

        return rowUnit;
    }

    /**
     * The portrait case leaves the larger of the two values in width. The second comparison uses
     * the already updated width; for example, 1080×1920 becomes width 1920 and height 1080. The
     * landscape case puts the smaller value in width and the larger in height, so 1920×1080
     * becomes width 1080 and height 1920. Equal values remain unchanged.
     */
    private void applyOrientationSwap(int currentOrientation)
    {
        NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + width + SecureKeypadLayout.decryptString("") + height);
        int original_width = width;
        int original_height = height;

        switch(currentOrientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                width = (width > height) ? original_width : original_height;
                height = (width > height) ? original_height : original_width;
                NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + width + ViewReleaser.decodeString("") + height);
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                width = (width > height) ? original_height : original_width;
                height = (original_width > original_height) ? original_width : original_height;
                NFilterLOG.i(SecureKeypadLayout.decryptString(""), ViewReleaser.decodeString("") + width + SecureKeypadLayout.decryptString("") + height);
                break;

            default:
                break;
        }

        NFilterLOG.i(ViewReleaser.decodeString(""), SecureKeypadLayout.decryptString("") + width + ViewReleaser.decodeString("") + height);
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    /**
     * Returns 0 until recalculate has run with non-zero rows and cols.
     */
    public int getUnit()
    {
        return unit;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public int getHalfUnit()
    {
        return halfUnit;
    }

    /**
     * baseSize times density, truncated. For example, density 2.75 gives 137.5, which becomes 137.
     */
    public int getScaledSize()
    {
        return (int)(baseSize * density);
    }

    public int getDensityDpi()
    {
        return densityDpi;
    }

    /**
     * Empty or whatever detectScreenLayout last assigned; it is not reset when the size class
     * matches none of the four handled cases.
     */
    public String getLayoutType()
    {
        return layoutType;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public int getMode()
    {
        return mode;
    }
}
