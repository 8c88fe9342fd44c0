package com.fenlazo.finder.android.core.routing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates and stores the routing information for screens within the app.
 * It is a representation of a particular screen within the app.
 * <p>
 * Each implementation should contain the route information required to launch
 * a particular screen.
 * <p>
 * {@link Context} is required for creating an {@link android.content.Intent} that is used
 * to start a new {@link android.app.Activity}.
 */
public abstract class Router {

    /**
     * Message for routers that do not support a navigation step; such methods throw
     * UnsupportedOperationException with this text.
     */
    public final static String UNSUPPORTED_ROUTER_OPERATION = "Router operation is not supported.";

    /**
     * The {@link Map} containing the routes information used for navigation.
     */
    public final Map<String, Router> routingTable = new HashMap<>();

    /**
     * Creates the {@link RouteDetails} contains the {@link android.content.Intent}
     * for a particular {@link Router}.
     *
     * @param context the {@link Context} for creating the the {@link android.content.Intent}.
     * @return the filled {@link RouteDetails}.
     */
    public abstract RouteDetails getRouteDetails(@NonNull Context context);

    /**
     * Must not be null; the routers shown return the NodeInfo constant for their screen.
     */
    @NonNull
    public abstract String getName();

    /**
     * Starts the Activity for the given {@link RouteDetails}.
     * <p>
     * If {@link RouteDetails#getResultCode()} is not null, the result code
     * is set after the new activity is started.
     * <p>
     * If {@link RouteDetails#doFinish()} is true, the current activity
     * {@link android.app.Activity#finish()}.
     *
     * @param activity {@link android.app.Activity} used for starting the new
     *                 {@link android.app.Activity}.
     * @param route the {@link RouteDetails} for creating a new Activity.
     */
    public static void startActivityWithRouteDetails(@NonNull Activity activity, @NonNull RouteDetails route) {

        // When a request code is present, the launching activity gets onActivityResult; otherwise
        // no result comes back.
        if (route.getRequestCode() != null) {
            activity.startActivityForResult(route.getIntent(), route.getRequestCode());
        } else {
            activity.startActivity(route.getIntent());
        }
        // setResult runs before finish, so the code is already set when this activity finishes and
        // its own caller receives it.
        if (route.getResultCode() != null) {
            activity.setResult(route.getResultCode());
        }
        // Finishing comes last, so the new activity is started from a live activity before the
        // current one leaves the back stack.
        if (route.doFinish()) {
            activity.finish();
        }
    }

    /**
     * Navigates to the screen registered in the routing table under {@code currentScreenName}.
     *
     * @param activity {@link Activity} for launching the next screen
     * @param currentScreenName identifier of the screen to navigate to.
     */
    public void navigateTo(@NonNull Activity activity, @NonNull String currentScreenName) {
        // The name must be registered in routingTable. For an unknown name get returns null and
        // this line throws NullPointerException.
        RouteDetails routeDetails = routingTable.get(currentScreenName).getRouteDetails(activity);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * Navigates to the screen registered in the routing table under {@code currentScreenName}.
     *
     * @param activity {@link Activity} for launching the next screen
     * @param currentScreenName identifier of the screen to navigate to.
     * @param flags flags replacing those of the route's intent.
     */
    public void navigateTo(@NonNull Activity activity, @NonNull String currentScreenName, int flags) {
        RouteDetails routeDetails = routingTable.get(currentScreenName).getRouteDetails(activity);
        // setFlags replaces every flag on the route's intent, including any the target router set
        // itself.
        routeDetails.getIntent().setFlags(flags);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    /**
     * Navigates to the screen registered in the routing table under {@code currentScreenName}.
     *
     * @param activity {@link Activity} for launching the next screen
     * @param currentScreenName identifier of the screen to navigate to.
     * @param extraName identifier for the {@link android.content.Intent#putExtra(String, Serializable)}
     * @param extraValue object being stored in the {@link android.content.Intent#putExtra(String, Serializable)}
     * @param requestCode if set starts the new activity for result passing this value as the request code.
     */
    public void navigateTo(@NonNull Activity activity,
                           @NonNull String currentScreenName,
                           @Nullable String extraName,
                           @Nullable Serializable extraValue,
                           @Nullable Integer requestCode) {
        RouteDetails routeDetails = routingTable.get(currentScreenName).getRouteDetails(activity);
        // The extra is added only when both name and value are non-null; otherwise it is skipped
        // without error.
        if (extraName != null && extraValue != null) {
            routeDetails.getIntent().putExtra(extraName, extraValue);
        }

        // A null request code keeps whatever code the target router set instead of clearing it.
        if (requestCode != null) {
            routeDetails.setRequestCode(requestCode);
        }

        startActivityWithRouteDetails(activity, routeDetails);
    }
}
