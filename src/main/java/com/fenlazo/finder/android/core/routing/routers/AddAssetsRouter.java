/*
 * Routes to the add-assets sign-up screen and from it to the invite code, main map or sign-in
 * screens. The constructor registers the map and invite code routers in the inherited
 * routingTable. Each navigate method looks up its target router, takes fresh RouteDetails from it,
 * adjusts flags, extras, finish and result, and passes them to startActivityWithRouteDetails,
 * which starts the target before it sets the result and finishes the caller.
 */
package com.fenlazo.finder.android.core.routing.routers;

import static com.fenlazo.finder.android.core.routing.NodeInfo.MAIN_MAP;
import static com.fenlazo.finder.android.core.routing.NodeInfo.SIGNIN;
import static com.fenlazo.finder.android.core.routing.NodeInfo.SIGNUP_ADD_ASSETS;
import static com.fenlazo.finder.android.core.routing.NodeInfo.SIGNUP_INVITE_CODE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.AddAssetsActivity;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class AddAssetsRouter extends Router {
    public static final AddAssetsRouter INSTANCE = new AddAssetsRouter();

    @NonNull
    public static AddAssetsRouter getInstance() {
        return INSTANCE;
    }

    public AddAssetsRouter() {
        routingTable.put(MAIN_MAP, FinderMapRouter.getInstance());
        routingTable.put(SIGNUP_INVITE_CODE, InviteCodeRouter.getInstance());
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = FinderUtils.mappedIntent(context, AddAssetsActivity.class);
        // Passing true sets finishOnRoute, so whichever activity launches this route through
        // startActivityWithRouteDetails finishes once AddAssetsActivity has started.
        return new RouteDetails(intent, true);
    }

    @NonNull
    @Override
    public String getName() {
        return SIGNUP_ADD_ASSETS;
    }

    public void navigateToInviteCodeScreen(@NonNull Activity activity, @Nullable SignUpInfo signUpInfo) {
        Router router = routingTable.get(SIGNUP_INVITE_CODE);
        RouteDetails routeDetails = router.getRouteDetails(activity);
        // setFlags replaces any flags the invite code router put on the intent, leaving only
        // CLEAR_TOP.
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (null != signUpInfo) {
            // The sign-up data goes under this key only when it is non-null; otherwise the intent
            // carries no such extra.
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
        }
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToMainMapScreen(@NonNull Activity activity) {
        Router router = routingTable.get(MAIN_MAP);
        // Puts the map router back if the entry has been removed, so later lookups find it in the
        // table.
        if(router == null) {
            router = FinderMapRouter.getInstance();
            routingTable.put(MAIN_MAP, router);
        }
        RouteDetails routeDetails = router.getRouteDetails(activity);
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeDetails.setDoFinish(true);
        // Set on the calling activity after the map starts and before it finishes, so an activity
        // that started this screen for result receives this code.
        routeDetails.setResultCode(Constants.RESULT_FINISH_RESULT_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToSignInScreen(@NonNull Activity activity) {
        // The constructor registers no SIGNIN entry, so unless one is added elsewhere this uses
        // the SignInRouter fallback. Unlike the map fallback above, that fallback is not stored in
        // the table.
        Router router = routingTable.get(SIGNIN);
        if (router == null) {
            router = SignInRouter.getInstance();
        }
        RouteDetails routeDetails = router.getRouteDetails(activity);
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
