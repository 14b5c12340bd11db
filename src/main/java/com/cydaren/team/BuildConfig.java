package com.cydaren.team;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cydaren.team";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dev";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "2.0.1";
  public static final boolean TEST_MODE = false;
}
