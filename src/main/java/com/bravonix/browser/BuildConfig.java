package com.bravonix.browser;

/**
 * The build's constants.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "bind";
}
