package com.bravonix.browser;

/**
 * The build's constants, as the Android build would generate them: only the fields the code reads.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "bind";
}
