/*
 * Declares a single no-argument notification, smsWasSent, that returns nothing.
 */
package com.fenlazo.finder.android.util;

public interface CheckInDelegate {
    void smsWasSent();
}
