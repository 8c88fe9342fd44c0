/*
 * Eager singleton whose constructor creates an SMSReceiver with itself as the listener. When a
 * non-empty temporary password arrives, it is saved as the signup temp code in shared preferences
 * and unregister is then called. Both register and unregister have empty bodies.
 */
package com.fenlazo.finder.android.core.sms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.SMSReceiver;
import com.fenlazo.finder.android.core.listeners.SMSReceiverListener;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.util.android.FenlaZoApplication;

/**
 * A Singleton implementation of {@link SMSReceiverListener}.
 */
public class SmsReceiverListenerImpl implements SMSReceiverListener {
    /**
     * Created when the class loads, so an SMSReceiver is built the first time the class is used.
     */
    public static SmsReceiverListenerImpl instance = new SmsReceiverListenerImpl();

    public SmsReceiverListenerImpl() {
        new SMSReceiver(this);
    }

    public static SmsReceiverListenerImpl getInstance() {
        return instance;
    }

    public void registerBackgroundSmsReceiver() {
        // NA
    }

    public void unregisterBackgroundSmsReceiver() {
        // NA
    }

    @Override
    public void onTemporaryPasswordReceived(@NonNull String temporaryPassword) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither is stored.
        if (!TextUtils.isEmpty(temporaryPassword)) {
            LocatorSharedPreferences.putSignupTempCode(FenlaZoApplication.getAppContext(), temporaryPassword);
            unregisterBackgroundSmsReceiver();
        }
    }
}
