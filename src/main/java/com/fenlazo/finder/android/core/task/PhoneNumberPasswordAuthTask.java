/*
 * Logs in with a phone number and password through the API returned by FinderApiFactory, yielding
 * true only when that call returns true. DataStore is read and possibly cleared before the call,
 * and the credentials are recorded in it after a successful call. A FinderApiException goes to
 * CrashManager.caught and then passError, a RegistrationAccountException goes only to passError,
 * and both leave the result false.
 */
package com.fenlazo.finder.android.core.task;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;

/**
 * Authenticates with phone number and password.
 */
public class PhoneNumberPasswordAuthTask extends ApiTask<Void, Void, Boolean> {

    public String phoneNumber;
    public String password;

    public PhoneNumberPasswordAuthTask(String phoneNumber, String password,
                                       Callback<Boolean> callback) {
        super(callback);
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Stays false unless the auth call returns normally with true.
        boolean result = false;

        try {
            String storedPhone = DataStore.getPhoneNumber();
            // When the number differs from the one DataStore holds, the store is cleared before
            // authenticating, so data kept for another number does not carry over; the same number
            // leaves it intact.
            if (!phoneNumber.equals(storedPhone)) {
                Log.d("clearing WMCache");
                DataStore.clear();
            }
            Log.d("auth  phone = %s", phoneNumber);
            result = FinderApiFactory.getApi().auth(phoneNumber, password);
            if (result) {
                DataStore.recordLogin(phoneNumber, password);
            }

        } catch (FinderApiException e) {
            CrashManager.caught(e);
            passError(e);
        } catch (RegistrationAccountException e) {
            passError(e);
        }

        return result;
    }
}
