package com.syvovel.jwgly1.jpzmg666;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syvovel.jwgly1.jpzmg";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2101740102;
  public static final String VERSION_NAME = "7.4.01022908";
}
