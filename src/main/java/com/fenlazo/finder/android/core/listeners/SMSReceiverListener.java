package com.fenlazo.finder.android.core.listeners;

import androidx.annotation.NonNull;

/**
 * Told by SMSReceiver of the temporary password it read from a sign-up text message.
 */
public interface SMSReceiverListener {

    void onTemporaryPasswordReceived(@NonNull String temporaryPassword);
}
