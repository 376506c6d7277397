package com.solvirio.loopinglayout.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.solvirio.loopinglayout.library";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "eotor";
  public static final String FLAVOR = "eotor";
}
