package com.fenlazo.util.android.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityManagerCompat;

import com.fenlazo.util.debug.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utilities for detecting various device accessibility settings and
 * dealing with text sizes
 */
public class AccessibilityUtils {

    /**
     * Returns the fontSize configuration modifier
     *
     * <code>Configuration.fontScale</code> returns the user's textSizeRatio preference.
     *
     * If the user has adjusted the text scale (in Android Display options) then
     * the text views in our application may turn out longer than their prescribed
     * size.
     */
    public static float getFontSizeRatio(@NonNull Context context) {
        // Configuration.fontScale is 1.0 at the default text size, so a value of 1.3 means text is
        // drawn 30% larger than specified.
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * Given a context, return the state of the accessibility manager.
     */
    public static boolean isAccessibilityEnabled(@NonNull Context context) {
        return ((AccessibilityManager)
                context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();
    }

    /**
     * Query if the user has enabled high contrast text.
     */
    public static boolean isHighContrastEnabled(@NonNull Context context) {
        // Looked up by reflection, since the method may be missing from the platform.
        try {
            // getMethod only finds public methods, so a hidden or absent method ends in
            // NoSuchMethodException and a false result.
            Method method = AccessibilityManager.class.getMethod("isHighTextContrastEnabled");
            method.setAccessible(true);
            AccessibilityManager accessibilityManager =
                    (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // invoke returns a boxed Boolean, which is unboxed on return.
            return (Boolean)method.invoke(accessibilityManager);
        } catch (NoSuchMethodException e) {
            Log.de("Cannot find isHighTextContrastEnabled().");
        } catch (InvocationTargetException e) {
            Log.de("Error invoking isHighTextContrastEnabled().");
        } catch (IllegalAccessException e) {
            Log.de("Error accessing isHighTextContrastEnabled().");
        }
        // Every lookup or invocation failure reports high contrast as off.
        return false;
    }

    /**
     * Query Android for the state of the Talkback service.
     *
     * It doesn't tell you what the user is actually doing with it,
     * but it does tell us if they've enabled it or not.
     */
    public static boolean isTalkbackEnabled(@NonNull Context context) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // This reports touch exploration, which Talkback turns on; any other service that enables
        // touch exploration also makes this true.
        return AccessibilityManagerCompat.isTouchExplorationEnabled(accessibilityManager);
    }
}
