/*
 * Holds app-wide constants: test account values, request and result codes for
 * startActivityForResult, intent extra and bundle keys, push notification type names, feature flag
 * keys, and a notification id. Nothing here has behaviour of its own; meaning comes from the code
 * that reads these values, so changing a value means checking every reader, and two codes handled
 * by the same activity must not collide.
 */
package com.fenlazo.finder.android.core;

/**
 * Contains constant values used through out the app.
 * 
 */

public final class Constants {

    /** Test accounts. */
    public static final String TEST_ACCOUNT_SIGNED_IN = "2222222222";
    /**
     * Paired with TEST_ACCOUNT_SIGNED_IN above as a signed-in test login.
     */
    public static final String TEST_ACCOUNT_SIGNED_IN_PW = "<TEST_ACCOUNT_SIGNED_IN_PASSWORD>";
    /**
     * The signup test account groups a number, an email and a password.
     */
    public static final String TEST_ACCOUNT_SIGNUP = "3333333333";
    public static final String TEST_ACCOUNT_SIGNUP_EMAIL = "test.user@mail.example";
    public static final String TEST_ACCOUNT_SIGNUP_PW = "<TEST_ACCOUNT_SIGNUP_PASSWORD>";

    /**
     * 2010 stays clear of the codes 2000 to 2014 listed below, so results can still be routed by
     * request code.
     */
    public static final int PHOTO_CROP_REQUEST_CODE = 2010;


    // Request code
    public static final int SYSTEM_SETTING_ENABLE_GPS_REQUEST_CODE = 1000;
    /**
     * The request code and the result code share 2000; they are compared against different values
     * in onActivityResult, so the overlap does not clash.
     */
    public static final int CHECKIN_EDIT_RECIPIENT_SCREEN_REQUEST_CODE = 2000;
    public static final int CHECKIN_EDIT_RECIPIENT_SCREEN_RESULT_CODE = 2000;
    public static final int CHECKIN_TERM_OF_SRVICE_REQUEST_CODE = 2001;
    public static final int SIGNIN_REQUEST_CODE = 2002;
    public static final int CORPORATE_LIABLE_REQUEST_CODE = 2003;
    public static final int LEARN_PAGES_REQUEST_CODE = 2004;
    public static final int PLACE_ADD_REQUEST_CODE = 2005;
    public static final int ADD_EDIT_SCHEDULE_CHECK_REQUEST_CODE = 2006;
    public static final int UPDATE_SCHEDULE_CHECK_NOTIFICATION_SETTINGS_REQUEST_CODE = 2007;
    public static final int CAMERA_REQUEST_CODE = 2008;
    public static final int PHOTO_GALLARY_REQUEST_CODE = 2009;
    public static final int DIALOG_CODE_REQUEST_CODE = 2011;
    public static final int ERROR_ACTIVITY_REQUEST_CODE = 2012;
    public static final int APPLICATION_TERM_OF_SRVICE_REQUEST_CODE = 2013;
    public static final int LOCATION_CONSENT_REQUEST_CODE = 2014;

    //Default and Invalid Child id
    public static final int DEFAULT_CHILD_ID = 0;
    public static final int INVALID_CHILD_ID = -1;

    // Intent Extra Keys.
    public static final String EXTRA_KEY_INVOKING_SCREEN = "com.fenlazo.finder.android.core.INVOKING_SCREEN";
    public static final String EXTRA_KEY_WEB_TITLE = "com.fenlazo.finder.android.core.EXTRA_KEY_WEB_TITLE";
    public static final String EXTRA_KEY_WEB_URL = "com.fenlazo.finder.android.core.EXTRA_KEY_WEB_URL";
    public static final String EXTRA_KEY_ASSET_ID = "com.fenlazo.finder.android.core.ASSET_ID";
    public static final String EXTRA_KEY_VIEW_PLACES_DATA = "com.fenlazo.finder.android.core.EXTRA_KEY_VIEW_PLACES_DATA";
    public static final String EXTRA_KEY_LANDMARK = "com.fenlazo.finder.android.core.LANDMARK";
    public static final String EXTRA_KEY_LOCATION_DATA = "com.fenlazo.finder.android.core.LOCATION_DATA";
    public static final String EXTRA_KEY_HISTORY_LOCATION_DATA = "com.fenlazo.finder.android.core.HISTORY_LOCATION_DATA";
    public static final String EXTRA_KEY_FROM_PAGE = "com.fenlazo.finder.android.core.FROM_PAGE";
    public static final String EXTRA_KEY_PUSH_NOTIFICATION_DATA_SOURCE = "com.fenlazo.finder.android.core.PUSH_NOTIFICATION_DATA_SOURCE";
    /**
     * Same string as KEY_EMAIL, so a value stored under either key is read back by the other.
     */
    public static final String EXTRA_KEY_EMAIL = "email";
    public static final String EXTRA_KEY_SCHEDULE_CHECK = "com.fenlazo.finder.android.core.SCHEDULE_CHECK";
    public static final String EXTRA_KEY_SCHEDULE_CHECK_OPEN_MODE = "com.fenlazo.finder.android.core.SCHEDULE_CHECK_OPEN_MODE";
    public static final String EXTRA_KEY_SCHEDULE_CHECK_RECOMMENDATION = "com.fenlazo.finder.android.core.action.SCHEDULE_CHECK_RECOMMENDATION";
    public static final String EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH = "com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH";
    public static final String EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE = "com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE";
    public static final String EXTRA_KEY_LOAD_PAGE = "com.fenlazo.finder.android.core.LOAD_PAGE";
    public static final String EXTRA_CHECK_IN_LOCATION = "CHECK_IN_LOCATION";
    public static final String EXTRA_KEY_SHOW_PRIVACY_LINK = "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK";
    public static final String EXTRA_KEY_SHOW_PRIVACY_CENTER_LINK = "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_CENTER_LINK";
    public static final String EXTRA_KEY_SHOW_DO_NOT_SELL_LINK = "com.fenlazo.finder.android.core.EXTRA_KEY_SHOW_DO_NOT_SELL_LINK";

    // Intent Extra Keys for the signup flow.
    public static final String EXTRA_SIGNUP_INFO = "com.fenlazo.finder.android.core.signup.SIGNUP_INFO";
    public static final String EXTRA_FROM_LANDING_FLOW = "com.fenlazo.finder.android.core.signup.FROM_LANDING_FLOW";

    /**
     * Marks the first load of the main map screen.
     */
    public static final String EXTRA_FIRST_TIME_MAIN_MAP_LOADING = "MainMapActivity.FIRST_TIME_MAIN_MAP_LOADING";
    public static final String ENABLE_CCPA_MENU = "ENABLE_CCPA_MENU";

    public static final String KEY_EMAIL = "email";
    public static final String KEY_TIME_ZONE = "timezone";

    // Type of Push Notifications
    public static final String TYPE_SIMPLE_LOCATE = "SIMPLE_LOCATE";
    public static final String TYPE_REENGAGE = "REENGAGE";
    public static final String TYPE_SCHEDULE_CHECK = "SCHEDULE_CHECK";
    public static final String TYPE_SURVEY = "SURVEY";

    /**
     * Result code 101 sits outside the request code range above.
     */
    public static final int RESULT_FINISH_RESULT_CODE = 101;

    public static final String CTA_SCHEDULE_CHECK = "create_schedule";

    /**
     * Three flag keys, one for each carousel image set A, B and C.
     */
    public static final String OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_A = "OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_A";
    public static final String OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_B = "OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_B";
    public static final String OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_C = "OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_C";

    public static final String OPTIMIZELY_ENABLE_STEP_HEADER = "OPTIMIZELY_ENABLE_STEP_HEADER";

    public static final String OPTIMIZELY_ENABLE_SINGLE_ICON_VIEW = "OPTIMIZELY_ENABLE_SINGLE_ICON_VIEW";

    /**
     * A negative id keeps this notification apart from ids that count up from zero.
     */
    public static final int RE_ENGAGE_NOTIFICATION_ID = -2;

    /**
     * Records whether push data arrived while the app was in the background or the foreground.
     */
    public enum NotificationDataSource {
        BACKGROUND,
        FOREGROUND
    }

    /**
     * Key under which push data is passed along.
     */
    public static final String PUSH_DATA = "PUSH_DATA";

}
