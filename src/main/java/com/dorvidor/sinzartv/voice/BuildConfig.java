package com.dorvidor.sinzartv.voice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvidor.sinzartv.voice";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eotor";
  public static final int VERSION_CODE = 3130;
  public static final String VERSION_NAME = "3.1.3";
  public static final String CHANNEL = "eotor";
}
