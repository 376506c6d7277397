package com.dorvidor.weather;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvidor.weather";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eotor";
  public static final String CHANNEL = "eotor";
}
