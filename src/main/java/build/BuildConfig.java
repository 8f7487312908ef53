package build;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
