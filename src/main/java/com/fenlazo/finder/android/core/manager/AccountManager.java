/*
 * Gives static entry points for account operations. Each method wraps its arguments and callback
 * in one task and starts it with execute() at once, with no limiter, so every result reaches the
 * caller only through the callback. Email, location consent, timezone and terms-of-service changes
 * receive AccountDataManager.persister, the same persister AccountDataManager reads the cached
 * account record from. The parent zip code location has its own disk-backed LongLatPersister,
 * which is handed to GetParentZipcodeLocationTask and read at once by cachedParentZipcodeLocation.
 */
package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.persister.LongLatPersister;
import com.fenlazo.finder.android.core.task.CancelAccountTask;
import com.fenlazo.finder.android.core.task.ChangeAccountNameTask;
import com.fenlazo.finder.android.core.task.ChangeEmailTask;
import com.fenlazo.finder.android.core.task.ChangeLocationConsentTask;
import com.fenlazo.finder.android.core.task.ChangePasswordTask;
import com.fenlazo.finder.android.core.task.ChangeTimezoneTask;
import com.fenlazo.finder.android.core.task.ChangeTosConsentTask;
import com.fenlazo.finder.android.core.task.GetCheckInUrlTask;
import com.fenlazo.finder.android.core.task.GetParentZipcodeLocationTask;
import com.fenlazo.finder.android.core.task.GetTermsOfServiceTask;
import com.fenlazo.finder.android.core.task.IsEmailValidTask;
import com.fenlazo.finder.android.core.task.IsPasswordValidTask;
import com.fenlazo.finder.android.core.task.IsTrialAccountTask;
import com.fenlazo.finder.android.core.task.RequestNewPasswordTask;
import com.fenlazo.finder.android.core.task.ResendLocationConsentRequestTask;
import com.fenlazo.finder.android.core.task.ResetPasswordTask;
import com.fenlazo.finder.android.core.task.SuspendAccountTask;
import com.fenlazo.finder.android.core.task.UnsuspendAccountTask;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;

import java.util.HashMap;
import java.util.List;

public class AccountManager {

    /**
     * The value is stored on disk under the key name zip_code. The trailing braces make an
     * anonymous subclass of WMCache.Key, so its generic type arguments stay readable at runtime
     * through that subclass's generic superclass.
     */
    public static LongLatPersister parentZipcodeLocationPersister = new LongLatPersister(new WMCache.Key<Cached<LongLat>,
            Cached<HashMap>>("zip_code", WMCache.Region.DISK){});

    /**
     * Returns the stored location with no age check, or null when nothing has been persisted.
     */
    public static LongLat cachedParentZipcodeLocation() {
        final Cached<LongLat> cached = parentZipcodeLocationPersister.load();
        if (cached == null) return null;
        return cached.record;
    }

    /**
     * Runs CancelAccountTask directly. suspendAccount below is a separate path that sends a reason
     * instead.
     */
    public static void cancelAccount(Callback<Void> callback) {
        CancelAccountTask task = new CancelAccountTask(callback);
        task.execute();
    }

    public static void changeAccountName(String accountName, Callback<Void> callback) {
        ChangeAccountNameTask task = new ChangeAccountNameTask(accountName, callback);
        task.execute();
    }

    public static void changeEmail(String email, Callback<Void> callback) {
        // The task receives the same persister that AccountDataManager reads, so both work against
        // one cached account record.
        ChangeEmailTask task = new ChangeEmailTask(email, AccountDataManager.persister, callback);
        task.execute();
    }

    public static void changeLocationConsent(String locationConsentStatus, Callback<Void> callback) {
        ChangeLocationConsentTask task = new ChangeLocationConsentTask(locationConsentStatus,
                AccountDataManager.persister, callback);
        task.execute();
    }

    public static void changePassword(String oldPassword, String newPassword, Callback<Void> callback) {
        ChangePasswordTask task = new ChangePasswordTask(oldPassword, newPassword, callback);
        task.execute();
    }

    public static void changeTimezone(String timezone, Callback<Void> callback) {
        ChangeTimezoneTask task = new ChangeTimezoneTask(timezone, AccountDataManager.persister, callback);
        task.execute();
    }

    public static void changeTosConsent(String tosConsentStatus, Callback<Void> callback) {
        ChangeTosConsentTask task = new ChangeTosConsentTask(tosConsentStatus, AccountDataManager.persister, callback);
        task.execute();
    }

    /**
     * All four inputs go to the task unchanged, and the resulting URL string arrives through the
     * callback.
     */
    public static void getCheckInUrl(LocateData locateData, List<Contact> contacts, String message,
                String link, Callback<String> callback) {
        GetCheckInUrlTask task = new GetCheckInUrlTask(locateData, contacts, message, link, callback);
        task.execute();
    }

    /**
     * Gives the task the same persister that cachedParentZipcodeLocation reads.
     */
    public static void getParentZipcodeLocation(Callback<LongLat> callback) {
        GetParentZipcodeLocationTask task = new GetParentZipcodeLocationTask(parentZipcodeLocationPersister, callback);
        task.execute();
    }

    public static void getTermsOfService(Callback<String> callback) {
        GetTermsOfServiceTask task = new GetTermsOfServiceTask(callback);
        task.execute();
    }

    /**
     * Validity comes back as a Boolean through the callback, whereas isPasswordValid's callback
     * carries no value.
     */
    public static void isEmailValid(String email, Callback<Boolean> callback) {
        IsEmailValidTask task = new IsEmailValidTask(email, callback);
        task.execute();
    }

    public static void isPasswordValid(String password, Callback<Void> callback) {
        IsPasswordValidTask task = new IsPasswordValidTask(password, callback);
        task.execute();
    }

    public static void isTrialAccount(Callback<Boolean> callback) {
        IsTrialAccountTask task = new IsTrialAccountTask(callback);
        task.execute();
    }

    /**
     * Takes a phone number, not an email, and reports a DeliveryResult through the callback.
     */
    public static void requestNewPassword(String phoneNumber, Callback<DeliveryResult> callback) {
        RequestNewPasswordTask task = new RequestNewPasswordTask(phoneNumber, callback);
        task.execute();
    }

    /**
     * The asset id is boxed as a Long and handed to the task as it is.
     */
    public static void resendLocationConsentRequest(Long assetId, Callback<Void> callback) {
        ResendLocationConsentRequestTask task = new ResendLocationConsentRequestTask(assetId, callback);
        task.execute();
    }

    /**
     * Needs the verification code along with the phone number and new password, and all three go
     * to the task unchanged.
     */
    public static void resetPassword(String phoneNumber, String newPassword, String verificationCode,
                                     Callback<Void> callback) {
        ResetPasswordTask task = new ResetPasswordTask(phoneNumber, newPassword, verificationCode, callback);
        task.execute();
    }

    public static void suspendAccount(String reason, Callback<Void> callback) {
        // Only the reason varies between calls. The label "Cancellation Feedback" and the 0 are
        // fixed here.
        SuspendAccountTask task = new SuspendAccountTask("Cancellation Feedback", 0, reason, callback);
        task.execute();
    }

    public static void unsuspendAccount(Callback<Void> callback) {
        UnsuspendAccountTask task = new UnsuspendAccountTask(callback);
        task.execute();
    }
}
