/*
 * Routes to AddFamilyMembersActivity and from it to the web view screen, which the constructor
 * registers under WEB_VIEW_SCREEN. Both helper methods go through the inherited five-argument
 * navigateTo. It takes fresh RouteDetails from the web view router, puts a Boolean under the
 * privacy-link key and starts the screen with no request code, leaving the calling screen open.
 */
package com.fenlazo.finder.android.core.routing.routers;

import static com.fenlazo.finder.android.core.routing.NodeInfo.ADD_FAMILY_MEMBERS_SCREEN;
import static com.fenlazo.finder.android.core.routing.NodeInfo.WEB_VIEW_SCREEN;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.AddFamilyMembersActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class AddFamilyMembersScreenRouter extends Router {
    public static final AddFamilyMembersScreenRouter INSTANCE = new AddFamilyMembersScreenRouter();

    @NonNull
    public static AddFamilyMembersScreenRouter getInstance() {
        return INSTANCE;
    }

    public AddFamilyMembersScreenRouter() {
        routingTable.put(WEB_VIEW_SCREEN, WebViewScreenRouter.getInstance());
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {

        // Builds a plain explicit Intent instead of going through FinderUtils.mappedIntent as some
        // other routers do.
        return new RouteDetails(new Intent(context, AddFamilyMembersActivity.class));
    }

    @NonNull
    @Override
    public String getName() {
        return ADD_FAMILY_MEMBERS_SCREEN;
    }

    public void navigateToPrivacyPolicyScreen(@NonNull Activity activity) {

        // Sends true under the key. navigateTo adds the extra only because both the name and the
        // value are non-null.
        navigateTo(
                activity,
                WEB_VIEW_SCREEN,
                "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK",
                Boolean.valueOf(true), null);
    }

    public void navigateToTermsAndConditionsScreen(@NonNull Activity activity) {

        // Uses the same key and router as the privacy method and differs only in the false value.
        // A null value would skip the extra, since navigateTo needs both a name and a value.
        navigateTo(
                activity,
                WEB_VIEW_SCREEN,
                "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK",
                Boolean.valueOf(false), null);
    }
}
