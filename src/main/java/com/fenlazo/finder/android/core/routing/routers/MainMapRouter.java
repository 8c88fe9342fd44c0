/*
 * Singleton router for FinderMapActivity, reached through FinderUtils.mappedIntent, that holds
 * most onward routes from the map. Six child routers are registered by key in the constructor.
 * Some helpers call the inherited navigateTo with a key. The others fetch the child router, set
 * flags, extras, request or result codes on its RouteDetails, and pass it to
 * startActivityWithRouteDetails. It shares the name MAIN_MAP with FinderMapRouter, which targets
 * the same activity with a plain intent.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.FromorLoadPage;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Router for the main map screen of Finder.
 */
public class MainMapRouter extends Router {

    public static final MainMapRouter instance = new MainMapRouter();

    public MainMapRouter() {
        routingTable.put("ADD_FAMILY_MEMBERS_SCREEN",
                         AddFamilyMembersScreenRouter.getInstance());
        routingTable.put("CREATE_PLACE_SCREEN", CreatePlaceScreenRouter.getInstance());
        routingTable.put(
                "IPHONE_PROVISION_SCREEN", IPhoneProvisionScreenRouter.getInstance());
        routingTable.put(
                "ONBOARDING_PROGRESS_SCREEN", OnBoardingProgressScreenRouter.getInstance());
        routingTable.put(
                "LOCATION_HISTORY_SCREEN", LocationHistoryScreenRouter.getInstance());
        routingTable.put("SIGNIN", SignInRouter.getInstance());
    }

    @NonNull
    public synchronized static MainMapRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "MAIN_MAP";
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = FinderUtils.mappedIntent(context, FinderMapActivity.class);
        return new RouteDetails(intent);
    }

    public void navigateToAddFamilyMembersScreen(@NonNull Activity activity) {
        navigateTo(activity, "ADD_FAMILY_MEMBERS_SCREEN");
    }

    public void navigateToCreatePlaceScreen(@NonNull Activity activity, @NonNull Landmark landmark) {
        Router childRouter = routingTable.get("CREATE_PLACE_SCREEN");
        RouteDetails routeDetails = childRouter.getRouteDetails(activity);
        // setFlags replaces any flags the child intent already had with FLAG_ACTIVITY_CLEAR_TOP
        // alone, rather than adding to them.
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.LANDMARK", landmark);
        // Records CreatePlaceActivity.FROM_FINDER_MAP as the invoking screen, next to the landmark
        // that is to become a place.
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.INVOKING_SCREEN",
                CreatePlaceActivity.FROM_FINDER_MAP);
        // Sets Constants.PLACE_ADD_REQUEST_CODE on the route. No finish of the map is requested on
        // this path.
        routeDetails.setRequestCode(Constants.PLACE_ADD_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToIphoneProvisionScreen(@NonNull Activity activity) {
        Router childRouter = routingTable.get("IPHONE_PROVISION_SCREEN");
        RouteDetails routeDetails = childRouter.getRouteDetails(activity);
        // Sends a load page of MAP and a from page of IPHONE, both from FromorLoadPage.
        // ImproveLocationScreenRouter's route to the same screen adds neither.
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.LOAD_PAGE", FromorLoadPage.MAP);
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.FROM_PAGE", FromorLoadPage.IPHONE);
        // The request code is the literal 2011 rather than a Constants value, so any result check
        // against it has to use the same number.
        routeDetails.setRequestCode(2011);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToLocationHistoryScreen(@NonNull Activity activity) {
        navigateTo(activity, "LOCATION_HISTORY_SCREEN");
    }

    public void navigateToOnBoardingProgressScreen(@NonNull Activity activity) {
        navigateTo(activity, "ONBOARDING_PROGRESS_SCREEN");
    }

    public void navigateToSignInScreen(@NonNull Activity activity) {
        Router signInRouter = routingTable.get("SIGNIN");
        RouteDetails routeDetails = signInRouter.getRouteDetails(activity);
        // Marks the sign-in screen as entered from the landing flow, even though it is started
        // from the map.
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.FROM_LANDING_FLOW", true);
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both a result code, Constants.RESULT_FINISH_RESULT_CODE, and doFinish are set. Among the
        // hand-built routes in this class, this is the only one that asks for the map to finish.
        routeDetails.setResultCode(Constants.RESULT_FINISH_RESULT_CODE);
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
