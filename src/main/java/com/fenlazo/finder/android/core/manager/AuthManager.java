package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.task.MsisdnInsertionTask;
import com.fenlazo.finder.android.core.task.PhoneNumberPasswordAuthTask;
import com.fenlazo.util.android.api.Callback;

/**
 * Static facade for signing in, in the manner of AccountManager: each call starts its own task.
 * Both tasks answer true when the user is signed in; the session is kept by the API layer.
 */
public class AuthManager {

    /**
     * Signs in with a phone number and password; the task records the login in DataStore.
     */
    public static void auth(String phoneNumber, String password, Callback<Boolean> callback) {
        PhoneNumberPasswordAuthTask task = new PhoneNumberPasswordAuthTask(phoneNumber, password, callback);
        task.execute();
    }

    /**
     * Signs in by the phone's line (the carrier's MSISDN insertion).
     */
    public static void doMsisdnInsertion(String msisdn, Callback<Boolean> callback) {
        MsisdnInsertionTask task = new MsisdnInsertionTask(msisdn, callback);
        task.execute();
    }
}
