/*
 * Implements BaseSignupPhoneNumberScreenRouter without doing anything: getRouteDetails yields
 * null, and both navigation overrides return at once. The shared instance is created lazily on the
 * first getInstance call rather than when the class loads.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;

/**
 * Placeholder router.
 */
public class SignupPhoneNumberScreenRouter extends BaseSignupPhoneNumberScreenRouter {

    /**
     * Stays null until getInstance first runs; after that it holds the shared router.
     */
    public static SignupPhoneNumberScreenRouter instance = null;

    @NonNull
    public static SignupPhoneNumberScreenRouter getInstance() {
        if (instance == null) {
            instance = new SignupPhoneNumberScreenRouter();
        }
        return instance;
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // Returns null instead of route details, so callers must check for null before using the
        // result.
        return null;
    }

    @Override
    public void navigateToCorporateLiableScreen(@NonNull Activity activity) {
        //leave empty
    }

    @Override
    public void navigateToSignInScreen(@NonNull Activity activity, @Nullable SignUpInfo signUpInfo) {
        //leave empty
    }
}
