/*
 * Build-time constants for the release build of the application: debug off, its application id and
 * the build type.
 */
package com.dorrenor.flutter_lingxi;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorrenor.flutter_lingxi";
  public static final String BUILD_TYPE = "release";
}
