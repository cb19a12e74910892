/*
 * Fixed build constants for the library: its identifier, a release build with no flavor, version
 * 0.1.3 (code 1300) and debug turned off.
 */
package in.co.selnovo.secure.core;

public final class BuildInfo  { 
 public static final String LIBRARY_ID = "in.co.selnovo.secure.core";
 public static final String BUILD_TYPE = "release";
 public static final String FLAVOR = "";
 public static final int VERSION_CODE = 1300;
 public static final String VERSION_NAME = "0.1.3";
 public static final boolean DEBUG = false;
 }
