/*
 * Holds two API-level gates over Build.VERSION.SDK_INT; each starts false and stays false if
 * reading the level throws, so callers get a plain boolean and never an exception.
 */
package com.fenlazo.finder.android.core.util;

public class OsVersionCheck {

    /**
     * True on Froyo (API 8) and later.
     */
    public static boolean showFeedBackScreen() {
        boolean isMinupCake = false;
        try {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion >= android.os.Build.VERSION_CODES.FROYO) {
                isMinupCake = true;
            }
        } catch (Exception e) {
            // Do Nothing
        }
        return isMinupCake;
    }

    /**
     * True on Donut (API 4) and later.
     */
    public static boolean isCupeCakeAboveDevice() {
        boolean isMinupCake = false;
        try {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion >= android.os.Build.VERSION_CODES.DONUT) {
                isMinupCake = true;
            }
        } catch (Exception e) {
            // Do Nothing
        }
        return isMinupCake;
    }
}
