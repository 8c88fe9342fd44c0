package com.fenlazo.finder.android.core.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Amplitude Event Property Constants
 */
public class AmplitudeValueConstants {

    // Amplitude event property values
    public static final String EVENT_VALUE_ACTION_RATE = "rate";
    /**
     * Values here are compared and sent as plain strings, so two constants with equal text cannot
     * be told apart once used. Changing a string changes the recorded value; renaming a constant
     * does not.
     */
    public static final String EVENT_VALUE_ACTION_FEEDBACK = "feedback";
    public static final String EVENT_VALUE_ACTION_DECLINE = "decline";
    public static final String EVENT_VALUE_ACTION_HELP = "help";
    public static final String EVENT_VALUE_ACTION_EMAIL = "email";
    public static final String EVENT_VALUE_ACTION_UNSUBSCRIBE = "unsubscribe";

    // Amplitude event property negative and positive values
    public static final String EVENT_VALUE_ACTION_NEGATIVE = "negative";
    /**
     * This value and EVENT_VALUE_ACTION_NEGATIVE are the answers isFirstRatingPrompt accepts.
     * EVENT_VALUE_STATUS_NEGATIVE and EVENT_VALUE_STATUS_POSITIVE hold the same strings, so they
     * pass that check too.
     */
    public static final String EVENT_VALUE_ACTION_POSITIVE = "positive";


    // Credential event value
    public static final String EVENT_VALUE_CREDENTIAL_SOURCE_MSISDN = "msisdn";
    /**
     * Same text as EVENT_VALUE_TYPE_MSISDN.
     */
    public static final String EVENT_VALUE_CREDENTIAL_SOURCE_ENTERED = "entered";
    public static final String EVENT_VALUE_CREDENTIAL_SOURCE_SAVED = "saved";

    // Connection events
    public static final String EVENT_VALUE_CONNECTION_CARRIER = "carrier";
    public static final String EVENT_VALUE_CONNECTION_WIFI = "wifi";

    // Toggle Event value
    public static final String EVENT_VALUE_TOGGLE_ON = "on";
    public static final String EVENT_VALUE_TOGGLE_OFF = "off";

    // Autocomplete Event value
    public static final String EVENT_VALUE_ACTION_AUTOCOMPLETE = "autocomplete";
    public static final String EVENT_VALUE_ACTION_MANUAL = "manual";

    // Preload value
    public static final String EVENT_VALUE_PRELOAD_VPL = "vpl";
    public static final String EVENT_VALUE_PRELOAD_NONE = "none";

    // Landing Page value
    public static final String EVENT_VALUE_SOURCE_FACEBOOK = "facebook";
    public static final String EVENT_VALUE_SOURCE_CPC = "cpc";
    public static final String EVENT_VALUE_SOURCE_AUTO = "auto";
    public static final String EVENT_VALUE_SOURCE_DIABLO = "diablo";
    public static final String EVENT_VALUE_SOURCE_DIRECT = "direct";

    // Sign in value
    public static final String EVENT_VALUE_SOURCE_SIGN_UP = "signup";
    public static final String EVENT_VALUE_SOURCE_SIGN_IN = "signin";
    public static final String EVENT_VALUE_SOURCE_LANDING_SCREEN = "landingScreen";
    public static final String EVENT_VALUE_SOURCE_SPARKLE = "sparkle";
    public static final String EVENT_VALUE_SOURCE_FAILED_LOCATE = "failedLocate";
    /**
     * Same text as EVENT_VALUE_CONNECTION_CARRIER, so a received "carrier" does not show which
     * group it came from.
     */
    public static final String EVENT_VALUE_SOURCE_CARRIER = "carrier";
    public static final String EVENT_VALUE_SOURCE_LAUNCH = "launch";
    public static final String EVENT_VALUE_SOURCE_ONBOARDING = "onboarding";
    public static final String EVENT_VALUE_SOURCE_EXIT_SURVEY = "exitSurvey";
    public static final String EVENT_VALUE_SOURCE_FEATURE_GUIDE = "featureGuide";
    public static final String EVENT_VALUE_SOURCE_SETTINGS = "settings";
    public static final String EVENT_VALUE_SOURCE_SIDENAV = "sidenav";

    // Lines fragment value
    public static final String EVENT_VALUE_ACTION_EDIT = "edit";
    /**
     * Casing differs across values here (snake case, camel case, a hyphen in "on-demand"). Each is
     * kept exactly as written; normalizing one changes the recorded value.
     */
    public static final String EVENT_VALUE_ACTION_CARRIER_LINK = "carrier_link";

    // Edit Line value
    public static final String EVENT_VALUE_ACTION_RENAME = "rename";
    public static final String EVENT_VALUE_ACTION_REMOVE = "remove";
    public static final String EVENT_VALUE_ACTION_PHOTO = "photo";
    public static final String EVENT_VALUE_ACTION_SELECTED_LINES_CHANGED = "selectedLinesChanged";

    // Password / email Values
    public static final String EVENT_VALUE_TYPE_MSISDN = "msisdn";
    public static final String EVENT_VALUE_TYPE_PASSWORD = "password";

    // Exit Feedback value
    public static final String EVENT_VALUE_STATUS_INCOMPLETE = "incomplete";
    public static final String EVENT_VALUE_STATUS_COMPLETE = "complete";
    /**
     * Same strings as the ACTION negative and positive values, so isFirstRatingPrompt returns true
     * for these as well.
     */
    public static final String EVENT_VALUE_STATUS_NEGATIVE = "negative";
    public static final String EVENT_VALUE_STATUS_POSITIVE = "positive";
    public static final String EVENT_VALUE_ACTION_EXIT = "exit";

    // Permission
    public static final String EVENT_VALUE_PERMISSION_ACCESS_COARSE_LOCATION = "accessCoarseLocation";
    /**
     * These are camel-case names for the platform permissions, not the platform's own permission
     * strings.
     */
    public static final String EVENT_VALUE_PERMISSION_ACCESS_FINE_LOCATION = "accessFineLocation";
    public static final String EVENT_VALUE_PERMISSION_READ_CONTACTS = "readContacts";
    public static final String EVENT_VALUE_PERMISSION_READ_PHONE_STATE = "readPhoneState";
    public static final String EVENT_VALUE_PERMISSION_RECEIVE_SMS = "receiveSMS";
    public static final String EVENT_VALUE_PERMISSION_WRITE_EXTERNAL_STORAGE = "writeExternalStorage";

    // Del Feature Tour value
    public static final String EVENT_VALUE_FEATURE_CREATE_SCHEDULE = "create_schedule";

    // Days value
    public static final String EVENT_VALUE_ACTION_LONG_PRESS = "longPress";
    public static final String EVENT_VALUE_ACTION_NAME = "name";
    public static final String EVENT_VALUE_ACTION_REMIND = "remind";
    public static final String EVENT_VALUE_DAYS_DAY = "day";
    public static final String EVENT_VALUE_DAYS_WEEK = "week";
    public static final String EVENT_VALUE_DAYS_WEEKEND = "weekend";
    public static final String EVENT_VALUE_DAYS_EVERYDAY = "everyday";
    /**
     * Same text as EVENT_VALUE_MESSAGE_CUSTOM.
     */
    public static final String EVENT_VALUE_DAYS_CUSTOM = "custom";

    // Type Values
    public static final String EVENT_VALUE_TYPE_SSO = "sso";
    public static final String EVENT_VALUE_TYPE_ON_DEMAND = "on-demand";
    public static final String EVENT_VALUE_TYPE_DAILY = "daily";
    public static final String EVENT_VALUE_TYPE_SCHEDULED = "scheduled";
    public static final String EVENT_VALUE_TYPE_LAST_KNOWN_LOCATE = "lastKnownLocate";
    /**
     * Source values are mixed in among the type values here; the prefix, not the nearby comment,
     * gives the kind.
     */
    public static final String EVENT_VALUE_SOURCE_MAP = "map";
    public static final String EVENT_VALUE_SOURCE_SCHEDULE = "schedule";
    public static final String EVENT_VALUE_SOURCE_PROGRESS_BAR = "progressBar";
    public static final String EVENT_VALUE_SOURCE_NAV_BAR = "navBar";
    public static final String EVENT_VALUE_TYPE_ALWAYS = "always";
    public static final String EVENT_VALUE_TYPE_IMPROVE_RESULTS = "improveResults";
    public static final String EVENT_VALUE_TYPE_NEVER = "never";

    // Tip/Message value
    public static final String EVENT_VALUE_TYPE_PERSONALIZE_FAMILY = "personalizeFamily";
    public static final String EVENT_VALUE_TYPE_PLACE_CREATE = "placeCreate";
    public static final String EVENT_VALUE_TYPE_SCHEDULE_CREATE = "scheduleCreate";
    public static final String EVENT_VALUE_MESSAGE_CUSTOM = "custom";

    // Source Value (message/tip)
    public static final String EVENT_VALUE_TIP_IMPROVE_LOCATION_RESULTS = "improveLocationResults";
    public static final String EVENT_VALUE_SOURCE_CHILD_ICON = "childIcon";

    /**
     * These four follow no group comment; their prefix names the kind of value.
     */
    public static final String EVENT_VALUE_SOURCE_MANUAL_ENTRY = "manualEntry";
    public static final String EVENT_VALUE_TYPE_USER_PASSWORD = "userPassword";
    public static final String EVENT_VALUE_SOURCE_SEARCH = "search";
    public static final String EVENT_VALUE_SOURCE_RECOMMENDATION = "recommendation";

    /**
     * Method to determine if the given value is one of the first rating prompt answers.
     *
     * @return true if yes, false if not
     */
    public static boolean isFirstRatingPrompt(String ratingValue) {
        // Compares string content, so any constant equal to "negative" or "positive" counts. Any
        // other string, including empty, returns false. A null argument throws
        // NullPointerException.
        return (ratingValue.equals(AmplitudeValueConstants.EVENT_VALUE_ACTION_NEGATIVE)
            || ratingValue.equals(AmplitudeValueConstants.EVENT_VALUE_ACTION_POSITIVE));
    }

    //Valid Permission Values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValuePermission {

    }

    // Valid Rating Prompt Actions values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueRatingPromptAction {

    }

    // Valid Rating Feedback Actions values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueRatingFeedbackAction {

    }

    //Valid Places Method values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValuePlacesMethod {}

    //Valid Places Action values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValuePlacesAction {}

    //Valid Places Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValuePlacesSource {}

    //Valid Schedule Days values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueSchedulesDays {}

    //Valid Schedule Action values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueSchedulesAction {}

    //Valid Schedule Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueSchedulesSource {}

    //Valid Locate Result Type values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueLocateResultType {}

    //Valid Locate Result Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueLocateResultSource {}

    //Valid Locate Request Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueLocateRequestSource {}

    //Valid Tip View Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueTipViewSource {}

    //Valid Tip View Tip values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueTipViewTip {}

    //Valid Privacy View Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValuePrivacyViewSource {}

    //Valid App Terms Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueAppTermsViewSource {}

    //Valid Carrier Terms Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueCarrierTermsViewSource {}

    //Valid Password Prompt Type values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValuePasswordPromptType {}

    //Valid Email Edit Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueEmailEditSource {}

    //Valid Password Prompt Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValuePasswordPromptSource {}

    //Valid Password Change Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValuePasswordChangeSource {}

    //Valid Exit Feedback Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueExitFeedbackSource {}

    //Valid Feedback Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueFeedbackSource {}

    //Valid Unsubscribe Action values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueUnsubscribeAction {}

    //Valid Lines Edit Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueLinesEditSource {}

    //Valid Lines Edit Action values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueLinesEditAction {}

    //Valid User Signup Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueSignUpSource {}

    //Valid Landing Screen Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueLandingSource {}

    //Valid Landing Screen Preloads values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueLandingPreload {}

    //Valid User Signin Type values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueSignInType {}

    //Valid User Signin Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueSignInSource {}

    //Valid User Signin Forgot Credential Types values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueSignInForgotCredentialType {}

    //Valid User Signin Forgot Credential source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueSignInForgotCredentialSource {}

    //Valid User Signin Credential values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueSignInCredentialSource {}

    //Valid User Signin Connection values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueSignInConnection {}

    //Valid Toggle Action values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueToggleAction {}

    //Valid Onboarding Status values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueOnboardingStatus {}

    //Valid Onboarding Type values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueOnboardingType {}

    //Valid Onboarding Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueOnboardingSource {}

    //Valid Child Mode Source values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueChildModeSource {}

    //Valid Child Mode Message values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueChildModeMessage {}

    //Valid Feature Guide Feature values
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventValueFeatureGuideFeature {}

}
