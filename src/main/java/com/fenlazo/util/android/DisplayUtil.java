package com.fenlazo.util.android;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fenlazo.util.debug.Log;

/**
 * Static helpers for display metrics. Every query re-reads the default display and logs it at
 * verbose level.
 */
public class DisplayUtil {

    // define constants for sizes
    public static final float SIZE_SMALL = 2.5f;
    public static final float SIZE_NORMAL = 4;
    public static final float SIZE_LARGE = 6;
    public static final float SIZE_XLARGE = 9;

    // define constants for densities
    public static final int DISPLAY_METRICS_DENSITY_TV = 213;
    public static final int DISPLAY_METRICS_DENSITY_XHIGH = 320;
    public static final int DISPLAY_METRICS_DENSITY_XXHIGH = 480;
    public static final int DISPLAY_METRICS_DENSITY_400 = 400;
    public static final int DISPLAY_METRICS_DENSITY_560 = 560;
    public static final int DISPLAY_METRICS_DENSITY_XXXHIGH = 640;

    // define constants
    public static final float MIN_SCREEN_HEIGHT = 426;

    /**
     * Convert density to human-readable string.
     *
     * @param density density from android.util.DisplayMetrics
     * @return human-readable String
     */
    public static String densityToString(int density) {
        // Java forbids duplicate case labels. The local constants that equal DisplayMetrics values
        // (320, 480, 640) are not case labels here, and adding one would fail to compile.
        switch (density) {
            case DISPLAY_METRICS_DENSITY_TV:
                return "DENSITY_TV";
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "DENSITY_XXXHIGH";
            case DISPLAY_METRICS_DENSITY_560:
                return "DENSITY_560";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "DENSITY_XXHIGH";
            case DISPLAY_METRICS_DENSITY_400:
                return "DENSITY_400";
            case DisplayMetrics.DENSITY_XHIGH:
                return "DENSITY_XHIGH";
            case DisplayMetrics.DENSITY_HIGH:
                return "DENSITY_HIGH";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "DENSITY_MEDIUM";
            case DisplayMetrics.DENSITY_LOW:
                return "DENSITY_LOW";
            default:
                Log.w("Unrecognized DisplayMetrics density: " + density);
                return "UNKNOWN_DENSITY";
        }
    }

    /**
     * Converts dp units to pixel units.
     * Dp is converted to pixel unit based on the current display density.
     *
     * @param context caller's Context
     * @param dp      number of dp units
     * @return px equivalent
     */
    public static int dpToPx(Context context, int dp) {

        // Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15 px, and 7 dp
        // gives 10.5, which rounds to 11.
        float scale = getDisplayMetrics(context).density;
        return Math.round(dp * scale);
    }

    /**
     * Determine the logical density of the display.
     *
     * @param context caller's Context
     * @return density from android.util.DisplayMetrics
     */
    public static int getDensity(Context context) {
        // Returns the integer densityDpi, not the float scale factor used by dpToPx and pxToDp.
        return getDisplayMetrics(context).densityDpi;
    }

    /**
     * Retrieve the current DisplayMetrics.
     *
     * @param context caller's Context
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A new DisplayMetrics is filled on each call, so callers may modify the result without
        // affecting other callers.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        Log.v("metrics:"
                        + " densityDpi:" + metrics.densityDpi
                        + " xdpi:" + metrics.xdpi
                        + " ydpi:" + metrics.ydpi
                        + " widthPixels:" + metrics.widthPixels
                        + " heightPixels:" + metrics.heightPixels);

        return metrics;
    }

    /**
     * Get the Quantized Density of the display based on the DisplayMetrics density.
     *
     * @param context caller's Context
     *
     * @return density from android.util.DisplayMetrics
     */
    public static int getQuantizedDensity(Context context) {
        return quantizeDensity(getDensity(context));
    }

    /**
     * Get the Quantized Size of the display based on the diagonal length (inches).
     *
     * @param context caller's Context
     *
     * @return relative size of the display
     */
    public static float getQuantizedSize(Context context) {
        return quantizeSize(getSize(context));
    }

    /**
     * Get the dimensions of the screen.
     */
    public static String getScreenDimensions(Activity a) {
        // Uses the activity's own window manager and returns, for example, "1080x1920".
        Display display = a.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Get the Screen Height in Density Independent Pixel (DP).
     *
     * @param context caller's Context
     * @return DP for height
     */
    public static float getScreenHeightInDp(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // For example, 1920 px at density 3.0 gives 640 dp.
        return displayMetrics.heightPixels / displayMetrics.density;
    }

    /**
     * Get the Screen Width in Density Independent Pixel (DP).
     *
     * @param context caller's Context
     * @return DP for width
     */
    public static float getScreenWidthInDp(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.widthPixels / displayMetrics.density;
    }

    /**
     * Compute the size of the logical display based on the width and height (in physical pixels).
     * Relies on the xdpi and ydpi and DisplayMetrics.
     *
     * @param context caller's Context
     *
     * @return the display's size in inches
     */
    public static float getSize(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);

        // Pixels divided by physical dpi give inches per axis, and the diagonal follows from
        // Pythagoras. For example, 1080x1920 at 440 dpi gives 2.45 x 4.36 in, a diagonal of about
        // 5.01 in, which quantizeSize maps to SIZE_LARGE.
        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;

        Log.v("display size (in): width:" + widthInches + " height:" + heightInches);

        return (float) Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    }

    /**
     * Converts pixel units to dp units.
     * Px is converted to dp unit based on the current display density.
     *
     * @param context caller's Context
     * @param px      number of pixel units
     * @return dp equivalent
     */
    public static int pxToDp(Context context, int px) {

        float scale = getDisplayMetrics(context).density;
        // Rounds to the nearest dp. For example, 25 px at density 1.5 gives 16.67, which becomes
        // 17.
        return Math.round(px / scale);
    }

    /**
     * Convert size to human-readable string.
     *
     * @param size value from getSize
     * @return human-readable String
     */
    public static String sizeToString(float size) {
        // Exact float equality only matches the values quantizeSize returns. A raw getSize value
        // will normally give "UNKNOWN_SIZE".
        if (size == SIZE_SMALL) return "SIZE_SMALL";
        if (size == SIZE_NORMAL) return "SIZE_NORMAL";
        if (size == SIZE_LARGE) return "SIZE_LARGE";
        if (size == SIZE_XLARGE) return "SIZE_XLARGE";

        Log.w("Unrecognized (display) size: " + size);
        return "UNKNOWN_SIZE";
    }

    /**
     * Quantize the given pixel density.
     *
     * @param density matching the densities from android.util.DisplayMetrics
     */
    public static int quantizeDensity(int density) {
        // Quantize to the nearest density, splitting at the mid-points between them
        if (density <= 140) return DisplayMetrics.DENSITY_LOW;
        // The thresholds sit midway between the buckets 120, 160, 240, 320, 480 and 640. A value
        // equal to a threshold goes to the lower bucket. For example, 213 maps to HIGH, 400 to
        // XHIGH and 420 to XXHIGH.
        if (density <= 200) return DisplayMetrics.DENSITY_MEDIUM;
        if (density <= 280) return DisplayMetrics.DENSITY_HIGH;
        if (density <= 400) return DisplayMetrics.DENSITY_XHIGH;
        if (density <= 560) return DisplayMetrics.DENSITY_XXHIGH;

        return DisplayMetrics.DENSITY_XXXHIGH;
    }

    /**
     * Quantize the given (relative) size (in inches):
     * small (2.5), normal (4), large (6), and extra-large (9).
     */
    public static float quantizeSize(float size) {
        // A value equal to a threshold goes to the smaller size. For example, 5.0 maps to NORMAL
        // and 5.01 maps to LARGE.
        if (size <= 3) return SIZE_SMALL;
        if (size <= 5) return SIZE_NORMAL;
        if (size <= 7) return SIZE_LARGE;

        return SIZE_XLARGE;
    }


}
