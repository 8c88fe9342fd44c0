/*
 * Routes from the phone-number sign-up screen. The router's own route wraps an intent from
 * FinderUtils.mappedIntent for SignUpMsisdnActivity. The privacy policy, privacy center and
 * do-not-sell pages each read a URL from Conf and a title from string resources, then go through
 * navigateToWebView. Terms and conditions and the paywall instead go through the keyed navigateTo
 * with one extra each.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.Webview;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.msisdn.SignUpMsisdnActivity;
import com.fenlazo.util.java.Conf;

/**
 * Router for SignUpMsisdnActivity and the screens reachable from it.
 */
public class SignupMsisdnScreenRouter extends Router {
    public static final SignupMsisdnScreenRouter INSTANCE = new SignupMsisdnScreenRouter();

    public SignupMsisdnScreenRouter() {
        // Both the web-view methods and the paywall method look up these two keys.
        routingTable.put("WEB_VIEW_SCREEN", WebViewScreenRouter.getInstance());
        routingTable.put("SIGNUP_PAYWALL", PaywallRouter.getInstance());
    }

    @NonNull
    public static SignupMsisdnScreenRouter getInstance() {
        return INSTANCE;
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, SignUpMsisdnActivity.class));
    }

    public void navigateToPrivacyPolicyScreen(@NonNull Activity activity) {
        navigateToWebView(activity, Conf.needStr("PRIVACY_POLICY_URL"), activity.getString(R.string.privacy_policy));
    }

    public void navigateToTermsAndConditionsScreen(@NonNull Activity activity) {
        // Opens the web view with EXTRA_SHOW_PRIVACY_LINK set to false and a null request code; no
        // URL or title is passed here.
        navigateTo(activity, "WEB_VIEW_SCREEN", "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK", Boolean.valueOf(false), null);
    }

    public void navigateToPolicyCenterScreen(@NonNull Activity activity) {
        navigateToWebView(activity, Conf.needStr("PRIVACY_CENTER_URL"), activity.getString(R.string.privacy_center));
    }

    public void navigateToDoNotSellScreen(@NonNull Activity activity) {
        navigateToWebView(activity, Conf.needStr("DO_NOT_SELL_DATA_URL"), activity.getString(R.string.do_not_sell));
    }

    /**
     * Combines the URL, title, activity and the registered WEB_VIEW_SCREEN router into route
     * details with Webview.makeRouteDetailsFor, then starts them.
     */
    public void navigateToWebView(@NonNull Activity activity, @NonNull String url, @NonNull String pageTitle) {
        startActivityWithRouteDetails(activity, Webview.makeRouteDetailsFor(
                url,
                pageTitle,
                activity,
                routingTable.get("WEB_VIEW_SCREEN"))
        );
    }

    public void navigateToPaywallScreen(@NonNull Activity activity, @NonNull SignUpInfo signUpInfo) {
        // Sends the sign-up info under SIGNUP_INFO, with the literal 2012, boxed, as the request
        // code.
        navigateTo(activity, "SIGNUP_PAYWALL", "com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo, Integer.valueOf(2012));
    }

    @NonNull
    @Override
    public String getName() {
        return "SIGNUP_MSISDN_SREEN";
    }
}
