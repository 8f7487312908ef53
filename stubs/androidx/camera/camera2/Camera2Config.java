// Stand-in for CameraX (androidx.camera), served only at a version built for newer SDKs: the Camera2-backed default configuration.
package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

public final class Camera2Config {
    private Camera2Config() {
    }

    public static CameraXConfig defaultConfig() {
        return new CameraXConfig.Builder().build();
    }
}
