package com.bravonix.browser;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bravonix.browser";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bind";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.0.2";
}
