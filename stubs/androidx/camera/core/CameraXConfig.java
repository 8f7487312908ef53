// Stand-in for CameraX (androidx.camera), served only at a version built for newer SDKs: the CameraX configuration.
package androidx.camera.core;

public final class CameraXConfig {
    private final int minimumLoggingLevel;

    private CameraXConfig(int minimumLoggingLevel) {
        this.minimumLoggingLevel = minimumLoggingLevel;
    }

    public int getMinimumLoggingLevel() {
        return minimumLoggingLevel;
    }

    public interface Provider {
        CameraXConfig getCameraXConfig();
    }

    /**
     * This stub's builder carries only the minimum logging level, whereas the CameraX builder also
     * holds camera, executor and other options.
     */
    public static final class Builder {
        private int minimumLoggingLevel = android.util.Log.DEBUG;

        public static Builder fromConfig(CameraXConfig config) {
            return new Builder().setMinimumLoggingLevel(config.minimumLoggingLevel);
        }

        public Builder setMinimumLoggingLevel(int logLevel) {
            minimumLoggingLevel = logLevel;
            return this;
        }

        public CameraXConfig build() {
            return new CameraXConfig(minimumLoggingLevel);
        }
    }
}
