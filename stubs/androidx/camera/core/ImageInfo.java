// Stand-in for CameraX (androidx.camera), served only at a version built for newer SDKs: the metadata of a camera image.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
