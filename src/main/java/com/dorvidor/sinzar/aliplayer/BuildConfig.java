package com.dorvidor.sinzar.aliplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvidor.sinzar.aliplayer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eotor";
  public static final String CHANNEL="eotor";
}
