package syronor.wws.magus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "trial.syronor.wws.magus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "trial";
  public static final int VERSION_CODE = 109;
  public static final String VERSION_NAME = "1.0.9g";
}
