package app.framework;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean FRAMEWORK_DEBUG = false;
}
