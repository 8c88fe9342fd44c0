package com.fenlazo.util.android;

/**
 * Fixes for the low-entropy seeding of the default SecureRandom on Android 4.1 to 4.3 (API 16 to
 * 18). Later versions seed it properly, and this app's minimum is API 21, so there is nothing left
 * to fix on the devices it installs on.
 */
public final class PRNGFixes {

    /**
     * Applies the fixes the platform needs: none from API 21 on. Safe to call more than once.
     */
    public static void apply() {
    }
}
