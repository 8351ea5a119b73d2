/*
 * Build-time constants for the release build of this library module, including its version code
 * and version name.
 */
package com.dorrenor.module.personmodule;

public final class ModuleBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorrenor.module.personmodule";
  public static final String BUILD_TYPE = "release";
  /**
   * Kept only for compatibility; it holds the same value as LIBRARY_PACKAGE_NAME.
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.dorrenor.module.personmodule";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11014;
  public static final String VERSION_NAME = "1.10.14";
}
