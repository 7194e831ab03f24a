package com.quavarel.shangyunke;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quavarel.weizhongda";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "officalVersion";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "2.4";
}
