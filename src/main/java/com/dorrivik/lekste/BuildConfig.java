package com.dorrivik.lekste;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.takeout.whitelabel.market_bestilonline_86";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "autodeploy";
  public static final int VERSION_CODE = 5586;
  public static final String VERSION_NAME = "0.0.5586";
  public static final String WS_CONFIG_KEY = "PRD";
}
