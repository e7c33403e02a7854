package com.dravavio.android.animator;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.dravavio.android.animator";
  public static final String BUILD_TYPE = "debug";
}
