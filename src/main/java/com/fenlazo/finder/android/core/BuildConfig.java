package com.fenlazo.finder.android.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cydalix.finder.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tmofwProduction";
  public static final int VERSION_CODE = 101002000;
  public static final String VERSION_NAME = "tmofw-10.10.2-b49-73c5c468c";
  public static final boolean ENABLE_COMMON_API_ADD_ASSETS = true;
  public static final boolean ENABLE_FEATURE_GUIDE = false;
  public static final boolean ENABLE_IN_APP_CANCELATION = false;
  public static final boolean ENABLE_IPHONE_PROVISIONING = false;
  public static final int ENDPOINT = 0;
  public static final boolean FORCED_ENVIRONMENT = false;
  public static final boolean ENABLE_LOCATION_ACCURACY_DESIGNATORS = true;
  public static final boolean ENABLE_LAST_KNOWN_LOCATION = false;
  public static final boolean ENABLE_PLACELESS_SCHEDULE_CHECK = true;
  public static final boolean ENABLE_PUSH_NOTIFICATION = true;
  public static final boolean ENABLE_RATE_THE_APP = true;
  public static final boolean ENABLE_REENGAGE = false;
  public static final boolean ENABLE_SCHEDULE_CHECK_RECOMMENDATION = true;
  public static final boolean ENABLE_SMS_AUTO_VERIFICATION = false;
  public static final boolean ENABLE_SPARKLE_PROVISIONING_DIALOG = false;
  public static final boolean ENABLE_ADJUST = true;
  public static final boolean ENABLE_FUSION_MENU_ITEM = false;
  public static final String FLAVOR_carrier = "tmofw";
  public static final String FLAVOR_environment = "production";
  public static final boolean ENABLE_SURVEY = false;
  public static final boolean ENABLE_REACTIVATION_FLOW = false;
  public static final boolean ENABLE_PASSWORD_SETTINGS_LEGAL_DISCLAIMER = false;
  public static final boolean ENABLE_SELF_LOCATES = false;
}
