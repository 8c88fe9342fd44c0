/*
 * Thin layer over the static Optimizely API that covers startup with a token from Conf, view ids,
 * custom tags, event tracking and five boolean live variables. Each live variable uses the same
 * two steps. Its initialize...LiveVariable method registers the key with Optimizely, using a Conf
 * boolean as the default, and stores the handle. The matching getter then reads the handle's
 * current value. The string constants are the tag and event names meant for setCustomTag and
 * trackEvent.
 */
package com.fenlazo.finder.android.core.util;

import android.app.Application;
import android.view.View;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.optimizely.Optimizely;
import com.optimizely.Variable.LiveVariable;

public class OptimizelyWrapper {

    /**
     * Final and true, so initializeOptimizely always attempts startup; the other methods here call
     * Optimizely without checking this flag.
     */
    public final boolean useOptimizely = true;
    public static final String TAG_FIRST_LOGIN_DATE = "first_login_date";
    public static final String EVENT_DID_LOCATE = "didLocate";
    public static final String EVENT_PLACE_CREATED = "placeCreated";
    public static final String EVENT_SCHEDULE_CREATED = "scheduleCreated";
    public static final String EVENT_LOVE_THE_APP = "lovedTheApp";
    public static final String EVENT_VIEWED_IMPROVE_RESULTS = "viewedImproveResults";
    public static final String EVENT_VIEWED_HISTORY = "viewedHistory";
    public static final String EVENT_SIGNUP_ACCOUNT_DETAILS = "signup_accountDetails";
    public static final String EVENT_SIGNUP_CHOOSE_LINES = "signup_chooseLines";
    public static final String EVENT_SIGNUP_COMPLETED = "signup_complete";
    public static final String EVENT_PRIVACY_VIEWED = "privacy_viewed";
    public static final String EVENT_TERMS_CARRIER_VIEWED = "terms_carrierViewed";
    public static final String EVENT_LANDING_CTA = "landing_CTA";

    /**
     * Each handle stays null until its initializer runs, and the getters treat null as false.
     */
    protected LiveVariable<Boolean> enableCarouselImageSetA;
    protected LiveVariable<Boolean> enableCarouselImageSetB;
    protected LiveVariable<Boolean> enableCarouselImageSetC;
    protected LiveVariable<Boolean> enableSingleIconView;
    protected LiveVariable<Boolean> enableStepHeader;

    public void initializeOptimizely(Application application) {
        if (useOptimizely) {
            final String OPTIMIZELY_TOKEN = Conf.getStr("OPTIMIZELY_TOKEN");
            // With no token, startup is skipped and only an error is logged, yet the other methods
            // here still call Optimizely directly.
            if (OPTIMIZELY_TOKEN != null) {
                Optimizely.startOptimizelyWithAPIToken(OPTIMIZELY_TOKEN, application);
            } else {
                Log.e("Optimizely token is missing! (it can happen when we use FORCED_ENVIRONMENT)");
            }
        }
    }

    public void setOptimizelyId(View view, String id) {
        // Optimizely takes the id first and the view second, the reverse of this method's
        // parameter order.
        Optimizely.setOptimizelyId(id, view);
    }

    public void setCustomTag(String name, String value) {
        Optimizely.setCustomTag(name, value);
    }

    public void refreshExperiments() {
        Optimizely.refreshExperiments();
    }

    public void trackEvent(String event) {
        Optimizely.trackEvent(event);
    }

    public void initializeCarouselImageSetALiveVariable() {
        // Conf.getBool supplies the default value handed to Optimizely for this key.
        enableCarouselImageSetA = Optimizely.booleanForKey("EnableCarouselImageSetA", Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_A"));
    }

    public boolean getEnableCarouselImageSetA() {
        // Returns false before initializeCarouselImageSetALiveVariable runs, even when the Conf
        // default is true; after that it reads the live value on every call.
        return enableCarouselImageSetA == null ? false : enableCarouselImageSetA.get();
    }

    public void initializeCarouselImageSetBLiveVariable() {
        enableCarouselImageSetB = Optimizely.booleanForKey("EnableCarouselImageSetB", Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_B"));
    }

    public boolean getEnableCarouselImageSetB() {
        return enableCarouselImageSetB == null ? false : enableCarouselImageSetB.get();
    }

    public void initializeCarouselImageSetCLiveVariable() {
        enableCarouselImageSetC = Optimizely.booleanForKey("EnableCarouselImageSetC", Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_C"));
    }

    public boolean getEnableCarouselImageSetC() {
        return enableCarouselImageSetC == null ? false : enableCarouselImageSetC.get();
    }

    public void initializeSingleIconViewLiveVariable() {
        enableSingleIconView = Optimizely.booleanForKey("EnableSingleIconView", Conf.getBool("OPTIMIZELY_ENABLE_SINGLE_ICON_VIEW"));
    }

    public boolean isEnableSingleIconView() {
        return enableSingleIconView == null ? false : enableSingleIconView.get();
    }

    public void initializeStepHeaderLiveVariable() {
        // Same pattern as the carousel variables: if this has not run first, isEnableStepHeader
        // reports false.
        enableStepHeader = Optimizely.booleanForKey("EnableStepHeader", Conf.getBool("OPTIMIZELY_ENABLE_STEP_HEADER"));
    }

    public boolean isEnableStepHeader() {
        return enableStepHeader == null ? false : enableStepHeader.get();
    }

}
