package com.fenlazo.finder.android.finderapi.common.mock;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.fenlazo.finder.android.finderapi.common.mock";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.fenlazo.finder.android.finderapi.common.mock";
  public static final String VERSION = "10.0.15.3.smsi";
  public static final boolean SNAPSHOT_BUILD = false;
  public static final String COMMIT_HASH = "01dc8942d116d9de31cdfda2f84ea21cc5cac5f7";
  public static final String COMMIT_HASH_SHORT = "01dc8942-m";
  public static final boolean IDE_BUILD = true;
}
