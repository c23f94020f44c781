package com.calbedor.speed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calbedor.speed";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 176;
  public static final String VERSION_NAME = "1.7.6";
  public static final int CI_BUILD_ID = 268218;
  public static final long CI_BUILD_TIME = 1612493688259L;
  public static final Boolean PERFORMANCE_TEST = Boolean.valueOf("");
}
