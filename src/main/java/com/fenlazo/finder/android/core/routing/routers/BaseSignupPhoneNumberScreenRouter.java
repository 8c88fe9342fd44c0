/*
 * Fixes the name SIGNUP_PHONE_NUMBER, the same string the contract and corporate-liable routers
 * use as their table key for this screen, and leaves both navigation methods abstract for
 * subclasses.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Base Router for SignupPhoneNumberScreen.
 */
public abstract class BaseSignupPhoneNumberScreenRouter extends Router {
    @NonNull
    @Override
    public String getName() {
        return "SIGNUP_PHONE_NUMBER";
    }

    /**
     * Navigate to SignupSignInScreen
     */
    public abstract void navigateToSignInScreen(@NonNull final Activity activity, @Nullable final SignUpInfo signUpInfo);

    /**
     * Navigate to CorporateLiableScreen
     */
    public abstract void navigateToCorporateLiableScreen(@NonNull final Activity activity);
}
