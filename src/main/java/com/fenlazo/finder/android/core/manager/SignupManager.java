/*
 * Static facade for the sign-up flow: each method builds one task from its input and callback and
 * executes it right away, returning nothing. Only the stock-image and children-list fetches take a
 * persister and a cache age. Stock images use the AssetStockImagesPersister singleton with a
 * two-week age. The children list uses this class's SignupAssetPersister with an age of -1.
 */
package com.fenlazo.finder.android.core.manager;

import android.graphics.Bitmap;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;
import com.fenlazo.finder.android.core.model.persister.AssetStockImagesPersister;
import com.fenlazo.finder.android.core.model.persister.SignupAssetPersister;
import com.fenlazo.finder.android.core.task.CheckPhoneNumberEligibilityTask;
import com.fenlazo.finder.android.core.task.GetSignupChildrenListTask;
import com.fenlazo.finder.android.core.task.GetSignupPhoneDetailsTask;
import com.fenlazo.finder.android.core.task.GetSignupStockImageTask;
import com.fenlazo.finder.android.core.task.RequestTempPasswordTask;
import com.fenlazo.finder.android.core.task.SignupAuthTask;
import com.fenlazo.finder.android.core.task.SignupTask;
import com.fenlazo.finder.android.core.task.TempPasswordAuthTask;
import com.fenlazo.util.android.api.Callback;

import java.util.List;

public class SignupManager {
    public static SignupAssetPersister persister = new SignupAssetPersister();
    /**
     * 60 * 60 * 24 * 14 = 1,209,600 seconds.
     */
    public static final int MAX_STOCK_IMAGE_CACHE_AGE_SEC = 60 * 60 * 24 * 14; // 2 weeks

    public static void GetSignupStockImage(Callback<List<Bitmap>> callback) {
        // This local variable shadows the static field: it is the stock-image singleton, not the
        // SignupAssetPersister.
        AssetStockImagesPersister persister = AssetStockImagesPersister.getInstance();
        (new GetSignupStockImageTask(MAX_STOCK_IMAGE_CACHE_AGE_SEC, persister, callback)).execute();
    }

    /**
     * The callback gets no value; success or failure is the whole answer.
     */
    public static void checkPhoneNumberEligibility(String ph, Callback<Void> callback) {
        (new CheckPhoneNumberEligibilityTask(ph, callback)).execute();
    }

    /**
     * Uses the static SignupAssetPersister and passes -1 as the age argument.
     */
    public static void getSignUpChildrenList(SignUpInfo signUpInfo, Callback<List<Asset>> callback) {
        (new GetSignupChildrenListTask(-1, signUpInfo, persister, callback)).execute();
    }

    /**
     * Only starts the request; the callback carries no value.
     */
    public static void requestTempPassword(SignUpInfo signUpInfo, Callback<Void> callback) {
        (new RequestTempPasswordTask(signUpInfo, callback)).execute();
    }

    public static void signup(SignUpInfo signUpInfo, Callback<Void> callback) {
        (new SignupTask(signUpInfo, callback)).execute();
    }

    /**
     * Unlike signup, the callback receives a SignUpInfo.
     */
    public static void signupAuth(SignUpInfo signUpInfo, Callback<SignUpInfo> callback) {
        (new SignupAuthTask(signUpInfo, callback)).execute();
    }

    /**
     * Looks up details for a raw phone number string rather than a SignUpInfo.
     */
    public static void signupPhoneDetails(String phoneNumber, Callback<SignupPhoneDetails> callback) {
        (new GetSignupPhoneDetailsTask(phoneNumber, callback)).execute();
    }

    /**
     * The temporary password is passed separately from signUpInfo, and the callback receives a
     * SignUpInfo.
     */
    public static void tempPasswordAuth(SignUpInfo signUpInfo, String tempPassword, Callback<SignUpInfo> callback) {
        (new TempPasswordAuthTask(signUpInfo, tempPassword, callback)).execute();
    }
}
