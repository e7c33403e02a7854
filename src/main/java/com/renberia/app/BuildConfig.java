package com.renberia.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalravik.novel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomiphone";
  public static final int VERSION_CODE = 100019;
  public static final String VERSION_NAME = "1.1.9";
}
