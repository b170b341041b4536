package nova.priv.terminal.syssetting;

/**
 * Automatically generated file.
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.valueOf(/*[inject_DEBUG]*/false);
  public static final String APPLICATION_ID = /*[inject_inject_APPLICATION_ID_BEGIN]*/"nova.priv.terminal.syssetting"/*[inject_inject_APPLICATION_ID_END]*/;
  public static final String BUILD_TYPE = /*[inject_inject_BUILD_TYPE_BEGIN]*/"release"/*[inject_inject_BUILD_TYPE_END]*/;
  public static final String VERSION_NAME = /*[inject_inject_VERSION_NAME_BEGIN]*/"3.4.0.0301"/*[inject_inject_VERSION_NAME_END]*/;
  public static final int VERSION_CODE = /*[inject_inject_VERSION_CODE_BEGIN]*/30400/*[inject_inject_VERSION_CODE_END]*/;
}
