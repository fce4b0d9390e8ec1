package com.callevel.eduhadoop;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.callevel.eduhadoop.parents";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "parents";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "3.2.5";
  public static final int APP_IS_Reliable = 1;
}
