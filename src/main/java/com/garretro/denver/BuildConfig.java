package com.garretro.denver;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garretro.wificamera";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Wificamera";
  public static final int VERSION_CODE = 20210903;
  public static final String VERSION_NAME = "1.2.6";
  public static final int g_current_oem = 2;
}
