package com.talritia.wbbfishing;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talritia.wbbfishing.google";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "freemium";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.0.17-google";
}
