/*
 * Abstract base for the forgot-password route. Its static INSTANCE is a ForgotPasswordRouter, so
 * getInstance returns that subclass through the base type. getRouteDetails wraps a mapped intent
 * for ForgotPasswordActivity, and navigateToSignupScreen throws unless a subclass overrides it.
 */
package com.fenlazo.finder.android.core.routing.routers;

import static com.fenlazo.finder.android.core.routing.NodeInfo.FORGOT_PASSWORD;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.ForgotPasswordActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

public abstract class BaseForgotPasswordRouter extends Router {

    /**
     * Created when this base class initializes, which runs the ForgotPasswordRouter constructor at
     * that point.
     */
    public static final BaseForgotPasswordRouter INSTANCE = new ForgotPasswordRouter();

    @NonNull
    public static synchronized BaseForgotPasswordRouter getInstance() {
        return INSTANCE;
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, ForgotPasswordActivity.class));
    }

    @NonNull
    @Override
    public String getName() {

        return FORGOT_PASSWORD;
    }

    public void navigateToSignupScreen(@NonNull Activity activity) {
        // Throws UnsupportedOperationException with the shared message, so calling this on a
        // router that does not override it fails at runtime.
        throw new UnsupportedOperationException(UNSUPPORTED_ROUTER_OPERATION);
    }
}
