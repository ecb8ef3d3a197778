package com.alrinor.vipyoungstu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alnoria.vip.young";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "other";
  public static final int VERSION_CODE = 321;
  public static final String VERSION_NAME = "2.10.26";
}
