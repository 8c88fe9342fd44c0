/*
 * Supplies the route to EditRecipientsActivity, already paired with the edit-recipient request
 * code, under the name that CheckInRouter uses as its table key.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.EditRecipientsActivity;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class CheckInEditRecipientsScreenRouter extends Router {

    public static final CheckInEditRecipientsScreenRouter instance = new CheckInEditRecipientsScreenRouter();

    @NonNull
    public static CheckInEditRecipientsScreenRouter getInstance() {
        return instance;
    }

    public CheckInEditRecipientsScreenRouter() {

    }

    @NonNull
    @Override
    public String getName() {
        return "CHECKIN_EDIT_RECIPIENTS_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull final Context context) {
        // The second argument is the edit-recipient request code;
        // CheckInRouter.navigateToEditRecipientsScreen later sets that same code again through
        // setRequestCode.
        return new RouteDetails(new Intent(context, EditRecipientsActivity.class), Constants.CHECKIN_EDIT_RECIPIENT_SCREEN_REQUEST_CODE);
    }
}
