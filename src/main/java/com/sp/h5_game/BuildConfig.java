package com.sp.h5_game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sp.wzxx.mx.aligames";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xtest";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
