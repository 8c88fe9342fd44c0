package com.fenlazo.finder.android.core.util;

import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.java.Conf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The app's persistent state, kept in two places:
 * <ul>
 *   <li>the session and the account's settings are WMCache DISK entries in the "family_finder"
 *   preferences; clear() wipes them together with the rest of the cache, as when another phone
 *   signs in. The password is stored with the PBKDF2 encoding.</li>
 *   <li>the install's flags (first launch, referrer, rating, feature guide, permission request,
 *   landing screen) and the onboarding progress stay in LocatorSharedPreferences, which clear()
 *   leaves alone.</li>
 * </ul>
 * A value never set reads as null, false or 0 unless its getter names another default.
 */
public class DataStore {

    public static final WMCache.Key<Serializable, Serializable> AUTH_TOKEN = key("auth_token");
    public static final WMCache.Key<String, String> PHONE_NUMBER = key("phone_number");
    public static final WMCache.Key<String, String> PASSWORD =
            new WMCache.Key<String, String>("password", WMCache.Region.DISK, WMCache.Encoding.PBKDF2);
    public static final WMCache.Key<Boolean, Boolean> LOGGED_IN = key("logged_in");
    public static final WMCache.Key<Boolean, Boolean> MANUALLY_LOGGED_OUT = key("manually_logged_out");
    public static final WMCache.Key<Long, Long> LAST_SIGNED_OUT_TIME = key("last_signed_out_time");
    public static final WMCache.Key<Calendar, Calendar> LOGIN_DATE = key("login_date");
    public static final WMCache.Key<Integer, Integer> PASSWORD_PROMPT_OPTION = key("password_prompt_option");
    public static final WMCache.Key<String, String> SERVICE_URL = key("service_url");
    public static final WMCache.Key<Long, Long> FINDER_API_URL_CACHE_TIME = key("finder_api_url_cache_time");
    public static final WMCache.Key<Boolean, Boolean> AUTO_LOCATE_ALL = key("auto_locate_all");
    public static final WMCache.Key<Boolean, Boolean> SHOULD_AUTO_LOCATE = key("should_auto_locate");
    public static final WMCache.Key<Boolean, Boolean> STATUS_BAR_NOTIFICATION = key("status_bar_notification");
    public static final WMCache.Key<Boolean, Boolean> BADGE_LOADING_ENABLED = key("badge_loading_enabled");
    public static final WMCache.Key<boolean[], boolean[]> MAP_MODES = key("map_modes");
    public static final WMCache.Key<Float, Float> LAST_LOCATION_ZOOM_LEVEL = key("last_location_zoom_level");
    public static final WMCache.Key<Float, Float> DENSITY = key("density");
    public static final WMCache.Key<Long, Long> LAST_SELECTED_CHILD_ID = key("last_selected_child_id");
    public static final WMCache.Key<Integer, Integer> MAX_NUMBER_OF_CHILDREN = key("max_number_of_children");
    public static final WMCache.Key<LongLat, LongLat> PARENT_LONG_LAT = key("parent_long_lat");
    public static final WMCache.Key<Long, Long> UNIQUE_LOCATE_ID = key("unique_locate_id");
    public static final WMCache.Key<ArrayList<Contact>, ArrayList<Contact>> RECIPIENT_LIST = key("recipient_list");
    public static final WMCache.Key<Boolean, Boolean> FIRST_TIME_TOS = key("first_time_tos");
    public static final WMCache.Key<Boolean, Boolean> MAIN_MAP_VISIBLE = key("main_map_visible");
    public static final WMCache.Key<ArrayList<String>, ArrayList<String>> STOCK_IMAGE_BITMAP_PATHS = key("stock_image_bitmap_paths");
    public static final WMCache.Key<Boolean, Boolean> SCHEDULE_CHECK_RECOMMENDED = key("schedule_check_recommended");
    public static final WMCache.Key<ScheduleCheck, ScheduleCheck> SCHEDULE_CHECK_RECOMMENDATION = key("schedule_check_recommendation");
    public static final WMCache.Key<Boolean, Boolean> SCHEDULE_CHECK_RECOMMENDATION_ACTED_ON = key("schedule_check_recommendation_acted_on");

    // Keys of the install's flags and the onboarding progress in LocatorSharedPreferences. The two
    // flags that start out true are kept inverted, since a missing key reads as false there.
    public static final String APPLICATION_LAUNCHED = "data_store_application_launched";
    public static final String PERMISSIONS_REQUESTED = "data_store_permissions_requested";
    public static final String GOOGLE_PLAY_REFERRER_SOURCE = "data_store_google_play_referrer_source";
    public static final String HAS_RATED_MY_APP = "data_store_has_rated_my_app";
    public static final String SHOW_RATED_MY_APP_DATE = "data_store_show_rated_my_app_date";
    public static final String FEATURE_GUIDE_SEEN = "data_store_feature_guide_seen";
    public static final String LANDING_SCREEN_SHOWN = "data_store_landing_screen_shown";
    public static final String HAS_ADDED_FAMILY_MEMBER = "onboarding_has_added_family_member";
    public static final String HAS_ADDED_PLACE = "onboarding_has_added_place";
    public static final String HAS_CREATED_SCHEDULE_CHECK = "onboarding_has_created_schedule_check";
    public static final String HAS_VIEWED_IMPROVE_LOCATION_RESULTS = "onboarding_has_viewed_improve_location_results";
    public static final String HAS_VIEWED_HISTORY = "onboarding_has_viewed_history";
    public static final String EDIT_FAMILY_VISITED = "onboarding_edit_family_visited";
    public static final String HAS_CLICKED_ONBOARDING_BAR = "onboarding_has_clicked_onboarding_bar";
    public static final String HAS_FINISHED_ONBOARDING = "onboarding_has_finished";
    public static final String SIDE_MENU_PROGRESS_BAR_CLOSED = "onboarding_side_menu_progress_bar_closed";

    public static <E extends Serializable> WMCache.Key<E, E> key(String name) {
        return new WMCache.Key<E, E>(name, WMCache.Region.DISK);
    }

    public static <E extends Serializable> E get(WMCache.Key<E, E> key, E def) {
        E value = WMCache.getInstance().get(key);
        return value != null ? value : def;
    }

    public static <E extends Serializable> void put(WMCache.Key<E, E> key, E value) {
        WMCache.getInstance().put(key, value);
    }

    public static boolean getFlag(String key) {
        return LocatorSharedPreferences.getBoolean(FenlaZoApplication.getAppContext(), key);
    }

    public static void putFlag(String key, boolean value) {
        LocatorSharedPreferences.putBoolean(FenlaZoApplication.getAppContext(), key, value);
    }

    /**
     * Sets up the cache that holds the store's entries.
     */
    public static void init() {
        WMCache.getInstance();
    }

    /**
     * Wipes the session and account values with the rest of the WMCache; the install's flags and
     * the onboarding progress stay.
     */
    public static void clear() {
        WMCache.getInstance().clearCache();
    }

    // --- session

    public static Serializable getAuthToken() {
        return get(AUTH_TOKEN, null);
    }

    public static void setAuthToken(Serializable authToken) {
        put(AUTH_TOKEN, authToken);
    }

    public static String getPhoneNumber() {
        return get(PHONE_NUMBER, null);
    }

    public static void setPhoneNumber(String phoneNumber) {
        put(PHONE_NUMBER, phoneNumber);
    }

    public static String getPassword() {
        return get(PASSWORD, null);
    }

    public static void setPassword(String password) {
        put(PASSWORD, password);
    }

    /**
     * Keeps the credentials of a successful sign-in. The password is kept only when one is given
     * and the user is not asked for it at every sign-in.
     */
    public static void recordLogin(String phoneNumber, String password) {
        setPhoneNumber(phoneNumber);
        if (password != null && getPasswordPromptOption() != Conf.getInt("OPTION_EVERY_SIGN_IN")) {
            setPassword(password);
        }
    }

    public static boolean getLoggedIn() {
        return get(LOGGED_IN, false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        put(LOGGED_IN, loggedIn);
    }

    public static boolean isManuallyLoggedOut() {
        return get(MANUALLY_LOGGED_OUT, false);
    }

    /**
     * A manual logout also records its time as the last sign-out.
     */
    public static void setManualLoggedOut(boolean loggedOut) {
        put(MANUALLY_LOGGED_OUT, loggedOut);
        if (loggedOut) {
            put(LAST_SIGNED_OUT_TIME, System.currentTimeMillis());
        }
    }

    public static Long getLastSignedOutTime() {
        return get(LAST_SIGNED_OUT_TIME, null);
    }

    public static Calendar getLoginDate() {
        return get(LOGIN_DATE, null);
    }

    public static void putLoginDate(Calendar loginDate) {
        put(LOGIN_DATE, loginDate);
    }

    public static void clearLoginDate() {
        put(LOGIN_DATE, null);
    }

    /**
     * One of Conf's OPTION_EVERY_SIGN_IN, OPTION_ONCE_PER_DAY and OPTION_NEVER; OPTION_NEVER until
     * the user picks one.
     */
    public static int getPasswordPromptOption() {
        return get(PASSWORD_PROMPT_OPTION, Conf.getInt("OPTION_NEVER"));
    }

    public static void putPasswordPromptOption(int option) {
        put(PASSWORD_PROMPT_OPTION, option);
    }

    public static String getServiceUrl() {
        return get(SERVICE_URL, null);
    }

    public static void setServiceUrl(String serviceUrl) {
        put(SERVICE_URL, serviceUrl);
    }

    /**
     * When the service URL was last looked up, in milliseconds; null if never.
     */
    public static Long getFinderApiUrlCacheTime() {
        return get(FINDER_API_URL_CACHE_TIME, null);
    }

    public static void setFinderApiUrlCacheTime(long time) {
        put(FINDER_API_URL_CACHE_TIME, time);
    }

    // --- settings and screens

    public static boolean getAutoLocateAll() {
        return get(AUTO_LOCATE_ALL, false);
    }

    public static void setAutoLocateAll(boolean autoLocateAll) {
        put(AUTO_LOCATE_ALL, autoLocateAll);
    }

    public static boolean getShouldAutoLocate() {
        return get(SHOULD_AUTO_LOCATE, false);
    }

    public static void setShouldAutoLocate(boolean shouldAutoLocate) {
        put(SHOULD_AUTO_LOCATE, shouldAutoLocate);
    }

    /**
     * Notifications in the status bar are on until turned off.
     */
    public static boolean isStatusBarNotification() {
        return get(STATUS_BAR_NOTIFICATION, true);
    }

    public static void setStatusBarNotification(boolean enabled) {
        put(STATUS_BAR_NOTIFICATION, enabled);
    }

    /**
     * Badges are loaded until turned off.
     */
    public static boolean isBadgeLoadingEnabled() {
        return get(BADGE_LOADING_ENABLED, true);
    }

    public static void setBadgeLoadingEnabled(boolean enabled) {
        put(BADGE_LOADING_ENABLED, enabled);
    }

    /**
     * One flag per entry of the map_mode_array resource (satellite, traffic); all off at first. The
     * array is a copy, so a dialog may change it and only setMapMode stores it.
     */
    public static boolean[] getMapModes() {
        return get(MAP_MODES, new boolean[2]).clone();
    }

    public static void setMapMode(boolean[] mapModes) {
        put(MAP_MODES, mapModes);
    }

    public static void setLastLocationZoomLevel(float zoomLevel) {
        put(LAST_LOCATION_ZOOM_LEVEL, zoomLevel);
    }

    /**
     * The screen density last measured; 1 (mdpi) before any.
     */
    public static float getDensity() {
        return get(DENSITY, 1f);
    }

    public static void putDensity(float density) {
        put(DENSITY, density);
    }

    public static Long getLastSelectedChildId() {
        return get(LAST_SELECTED_CHILD_ID, null);
    }

    public static void storeLastSelectedChildId(long childId) {
        put(LAST_SELECTED_CHILD_ID, childId);
    }

    public static void putMaxNumberOfChildren(int maxNumberOfChildren) {
        put(MAX_NUMBER_OF_CHILDREN, maxNumberOfChildren);
    }

    public static void setParentLongLat(LongLat longLat) {
        put(PARENT_LONG_LAT, longLat);
    }

    /**
     * The id for the next locate; each call of incrementUniqueLocateId moves it on by one.
     */
    public static long getUniqueLocateId() {
        return get(UNIQUE_LOCATE_ID, 0L);
    }

    public static void incrementUniqueLocateId() {
        put(UNIQUE_LOCATE_ID, getUniqueLocateId() + 1);
    }

    // --- check-in

    public static List<Contact> getRecipientList() {
        return get(RECIPIENT_LIST, null);
    }

    public static void putRecipientList(List<Contact> recipients) {
        put(RECIPIENT_LIST, recipients == null ? null : new ArrayList<Contact>(recipients));
    }

    /**
     * The checked recipients, in list order; null when no list is stored.
     */
    public static List<Contact> getSelectedRecipients() {
        List<Contact> recipients = getRecipientList();
        if (recipients == null) {
            return null;
        }
        List<Contact> selected = new ArrayList<Contact>();
        for (Contact contact : recipients) {
            if (Boolean.TRUE.equals(contact.isChecked())) {
                selected.add(contact);
            }
        }
        return selected;
    }

    /**
     * Marks every stored recipient as not yet sent to.
     */
    public static void resetRecipientListSendState() {
        List<Contact> recipients = getRecipientList();
        if (recipients != null) {
            for (Contact contact : recipients) {
                contact.setIsSmsSent(false);
            }
            putRecipientList(recipients);
        }
    }

    /**
     * True until the check-in terms have been accepted.
     */
    public static boolean isFirstTimeTos() {
        return get(FIRST_TIME_TOS, true);
    }

    public static void setFirstTimeTos() {
        put(FIRST_TIME_TOS, false);
    }

    public static boolean getMainMapVisibilityStatus() {
        return get(MAIN_MAP_VISIBLE, false);
    }

    public static void saveMainMapVisibilityStatus(boolean visible) {
        put(MAIN_MAP_VISIBLE, visible);
    }

    // --- sign-up pictures

    public static List<String> getStockImageBitmapPaths() {
        return get(STOCK_IMAGE_BITMAP_PATHS, null);
    }

    public static void saveStockImageBitmapPaths(List<String> paths) {
        put(STOCK_IMAGE_BITMAP_PATHS, paths == null ? null : new ArrayList<String>(paths));
    }

    // --- schedule check recommendation

    public static boolean isScheduleCheckRecommended() {
        return get(SCHEDULE_CHECK_RECOMMENDED, false);
    }

    public static void setScheduleCheckRecommendation(boolean recommended) {
        put(SCHEDULE_CHECK_RECOMMENDED, recommended);
    }

    public static void setScheduleCheckRecommendationData(ScheduleCheck scheduleCheck) {
        put(SCHEDULE_CHECK_RECOMMENDATION, scheduleCheck);
    }

    public static void setActionTakenOnScheduleCheckRecommendation(boolean actionTaken) {
        put(SCHEDULE_CHECK_RECOMMENDATION_ACTED_ON, actionTaken);
    }

    // --- the install's flags

    public static boolean getFirstApplicationLaunch() {
        return !getFlag(APPLICATION_LAUNCHED);
    }

    public static void setFirstApplicationLaunch(boolean firstLaunch) {
        putFlag(APPLICATION_LAUNCHED, !firstLaunch);
    }

    public static String getGooglePlayReferrerSource() {
        return LocatorSharedPreferences.getString(FenlaZoApplication.getAppContext(), GOOGLE_PLAY_REFERRER_SOURCE);
    }

    public static void setGooglePlayReferrerSource(String source) {
        LocatorSharedPreferences.putString(FenlaZoApplication.getAppContext(), GOOGLE_PLAY_REFERRER_SOURCE, source);
    }

    public static void setHasRatedMyApp(boolean rated) {
        putFlag(HAS_RATED_MY_APP, rated);
    }

    /**
     * When to ask for a rating, in milliseconds; 0 if not planned.
     */
    public static long getShowRatedMyAppDate() {
        return LocatorSharedPreferences.getLong(FenlaZoApplication.getAppContext(), SHOW_RATED_MY_APP_DATE);
    }

    public static void setShowRatedMyAppDate(long time) {
        LocatorSharedPreferences.putLong(FenlaZoApplication.getAppContext(), SHOW_RATED_MY_APP_DATE, time);
    }

    public static void setFeatureGuideSeen(boolean seen) {
        putFlag(FEATURE_GUIDE_SEEN, seen);
    }

    /**
     * True until the runtime permissions have been asked for once.
     */
    public static boolean getFirstTimePermissionRequest() {
        return !getFlag(PERMISSIONS_REQUESTED);
    }

    public static void setFirstTimePermissionRequest(boolean firstTime) {
        putFlag(PERMISSIONS_REQUESTED, !firstTime);
    }

    public static void putLandingScreenStatus(boolean shown) {
        putFlag(LANDING_SCREEN_SHOWN, shown);
    }

    // --- onboarding progress

    public static boolean hasAddedFamilyMember() {
        return getFlag(HAS_ADDED_FAMILY_MEMBER);
    }

    public static void setHasAddedFamilyMember(boolean added) {
        putFlag(HAS_ADDED_FAMILY_MEMBER, added);
    }

    public static boolean hasAddedPlace() {
        return getFlag(HAS_ADDED_PLACE);
    }

    public static void setHasAddedPlace(boolean added) {
        putFlag(HAS_ADDED_PLACE, added);
    }

    public static boolean hasCreatedScheduleCheck() {
        return getFlag(HAS_CREATED_SCHEDULE_CHECK);
    }

    public static void setHasCreatedScheduleCheck(boolean created) {
        putFlag(HAS_CREATED_SCHEDULE_CHECK, created);
    }

    public static boolean hasViewedImproveLocationResults() {
        return getFlag(HAS_VIEWED_IMPROVE_LOCATION_RESULTS);
    }

    public static void setHasViewedImproveLocationResults(boolean viewed) {
        putFlag(HAS_VIEWED_IMPROVE_LOCATION_RESULTS, viewed);
    }

    public static void setHasViewedHistory(boolean viewed) {
        putFlag(HAS_VIEWED_HISTORY, viewed);
    }

    public static boolean isEditFamilyVisited() {
        return getFlag(EDIT_FAMILY_VISITED);
    }

    public static void setEditFamilyScreenVisited(boolean visited) {
        putFlag(EDIT_FAMILY_VISITED, visited);
    }

    public static void setHasClickedOnboardingBar(boolean clicked) {
        putFlag(HAS_CLICKED_ONBOARDING_BAR, clicked);
    }

    public static boolean hasFinishedOnboarding() {
        return getFlag(HAS_FINISHED_ONBOARDING);
    }

    public static void setHasFinishedOnboarding(boolean finished) {
        putFlag(HAS_FINISHED_ONBOARDING, finished);
    }

    public static boolean isSideMenuPogressBarClosed() {
        return getFlag(SIDE_MENU_PROGRESS_BAR_CLOSED);
    }

    public static void setSideMenuProgressBarClosed(boolean closed) {
        putFlag(SIDE_MENU_PROGRESS_BAR_CLOSED, closed);
    }
}
