package com.garronor.privatedoctor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garronor.privatedoctor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5973;
  public static final String VERSION_NAME = "5.12.0";
  public static final String WNS_APP_CHANNEL = "LandeLin";
  public static final int WNS_APP_ID = 0;
  public static final String DNS_POD_KEY = "YOUR_DNS_POD_KEY";
}
