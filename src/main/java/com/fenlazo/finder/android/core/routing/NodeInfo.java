/*
 * Defines the string keys that routers return from getName and use as keys of their routingTable
 * maps, so one router can find another by screen. Each constant's value equals its own name,
 * except SIGNUP_CONTRACT, whose value is "CONTRACT". Lookups compare these strings in a HashMap,
 * so two constants with the same value would make one table entry overwrite the other. The class
 * holds only constants and a source-only annotation.
 */
package com.fenlazo.finder.android.core.routing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifiers for particular screens used by the routers
 * to navigate between them.
 */
public final class NodeInfo {
    /**
     * These two keys are not used by any router in this package; callers elsewhere decide what
     * they route to.
     */
    public static final String DEFAULT = "DEFAULT";
    public static final String MASTER = "MASTER";

    public static final String DEBUG = "DEBUG";
    public static final String LEARN_FLIPPER = "LEARN_FLIPPER";

    /**
     * Sign-in and sign-up keys. The routers here register SIGNIN, SIGNUP_INVITE_CODE,
     * SIGNUP_PHONE_NUMBER and LANDING_SCREEN in their tables to move between these steps.
     */
    public static final String SIGNIN = "SIGNIN";
    public static final String SIGNUP_ADD_ASSETS = "SIGNUP_ADD_ASSETS";
    /**
     * The value is "CONTRACT", not the constant's name, so any code that matches the literal
     * string must use "CONTRACT".
     */
    public static final String SIGNUP_CONTRACT = "CONTRACT";
    public static final String SIGNUP_EMAIL_PASSWORD = "SIGNUP_EMAIL_PASSWORD";
    public static final String SIGNUP_PHONE_NUMBER = "SIGNUP_PHONE_NUMBER";
    public static final String SIGNUP_CORPORATE_LIABLE = "SIGNUP_CORPORATE_LIABLE";
    /**
     * The spelling of this name and value is used exactly as written; a lookup built from another
     * spelling would find nothing.
     */
    public static final String SIGNUP_MSISDN_SREEN = "SIGNUP_MSISDN_SREEN";
    public static final String SIGNUP_INVITE_CODE = "SIGNUP_INVITE_CODE";
    public static final String APPLICATION_TERMS_OF_SERVICE = "APPLICATION_TERMS_OF_SERVICE";
    public static final String PHOTO_CROP_SCREEN = "PHOTO_CROP_SCREEN";
    public static final String WEB_VIEW_SCREEN = "WEB_VIEW_SCREEN";
    public static final String ADD_FAMILY_MEMBERS_SCREEN = "ADD_FAMILY_MEMBERS_SCREEN";
    public static final String SIGNUP_WELCOME = "SIGNUP_WELCOME";
    public static final String FIRST_TIME_MAIN_MENU_SCREEN = "FIRST_TIME_MAIN_MENU_SCREEN";
    public static final String SIGNUP_PAYWALL = "SIGNUP_PAYWALL";
    public static final String LANDING_SCREEN = "LANDING_SCREEN";
    public static final String FORGOT_PASSWORD = "FORGOT_PASSWORD";
    public static final String CHANGE_PASSWORD_SCREEN = "CHANGE_PASSWORD_SCREEN";

    /**
     * MAIN_MAP and CHECKIN_MAIN_MAP are separate keys even though the check-in map router also
     * launches MainMapActivity. An entry stored under one key is not found by a lookup under the
     * other.
     */
    public static final String MAIN_MAP = "MAIN_MAP";
    public static final String CHECKIN = "CHECKIN";
    public static final String CHECKIN_TERM_OF_SERVICE = "CHECKIN_TERM_OF_SERVICE";
    public static final String LOCATION_CONSENT = "LOCATION_CONSENT";
    public static final String CHECKIN_EDIT_RECIPIENTS_SCREEN = "CHECKIN_EDIT_RECIPIENTS_SCREEN";
    public static final String CHECKIN_MAIN_MAP = "CHECKIN_MAIN_MAP";
    public static final String PHOTO_GALLERY_SCREEN = "PHOTO_GALLERY_SCREEN";
    public static final String CAMERA_SCREEN = "CAMERA_SCREEN";
    public static final String IMPROVE_LOCATION_SCREEN = "IMPROVE_LOCATION_SCREEN";

    /**
     * Keys for the family, place and location-history screens; no router in this package registers
     * them.
     */
    public static final String FAMILY_LIST_SCREEN = "FAMILY_LIST_SCREEN";
    public static final String MANAGE_FAMILY_MEMBER_SCREEN = "MANAGE_FAMILY_MEMBER_SCREEN";
    public static final String PLACE_LIST_SCREEN = "PLACE_LIST_SCREEN";
    public static final String PLACE_DETAIL_SCREEN = "PLACE_DETAIL_SCREEN";
    public static final String CREATE_PLACE_SCREEN = "CREATE_PLACE_SCREEN";
    public static final String LOCATION_HISTORY_SCREEN = "LOCATION_HISTORY_SCREEN";
    public static final String LOCATION_HISTORY_DETAIL_SCREEN = "LOCATION_HISTORY_DETAIL_SCREEN";

    /**
     * Keys for account, settings and scheduled-check screens.
     */
    public static final String CANCEL_SERVICE_SCREEN = "CANCEL_SERVICE_SCREEN";
    public static final String PASSWORD_SETTINGS_SCREEN = "PASSWORD_SETTINGS_SCREEN";
    public static final String SETTINGS_SCREEN = "SETTINGS_SCREEN";
    public static final String ABOUT_SCREEN = "ABOUT_SCREEN";
    public static final String FEEDBACK_SCREEN = "FEEDBACK_SCREEN";
    public static final String SYSTEM_SETTING_GPS = "SYSTEM_SETTING_GPS";
    public static final String IPHONE_PROVISION_SCREEN = "IPHONE_PROVISION_SCREEN";
    /**
     * Unlike its neighbours, this value ends in _ROUTER rather than _SCREEN, so lookups must use
     * that exact string.
     */
    public static final String SCHEDULE_CHECK_LIST_SCREEN_ROUTER = "SCHEDULE_CHECK_LIST_SCREEN_ROUTER";
    public static final String SCHEDULE_CHECK_NOTIFICATION_SETTING_SCREEN = "SCHEDULE_CHECK_NOTIFICATION_SETTING_SCREEN";
    public static final String CREATE_SCHEDULE_CHECK_SCREEN = "CREATE_SCHEDULE_CHECK_SCREEN";

    /**
     * Has source retention and no members, so it is dropped at compile time and places no runtime
     * check on which strings callers pass as node names.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NodeName {}

    /**
     * Declared after the annotation, but it is an ordinary key like the ones above.
     */
    public static final String ONBOARDING_PROGRESS_SCREEN = "ONBOARDING_PROGRESS_SCREEN";
}
