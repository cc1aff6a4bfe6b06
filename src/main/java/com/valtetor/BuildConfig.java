package com.valtetor;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.valtetor";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 139;
  public static final String VERSION_NAME = "5.3.4";
}
