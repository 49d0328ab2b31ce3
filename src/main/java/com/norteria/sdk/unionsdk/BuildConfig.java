package com.norteria.sdk.unionsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.norteria.sdk.unionsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final boolean isLandscape = false;
  public static final String SDK_VERSION = "3.8.5";
  /**
   * @Description: 登录地址
   */
  public static final String LOGIN_URL = null;
  public static final String PAY_URL = null;
  public static final String LIBRARY_PACKAGE_NAME = "com.norteria.sdk.unionsdk";
}
