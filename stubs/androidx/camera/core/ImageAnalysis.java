// Stand-in for CameraX (androidx.camera), served only at a version built for newer SDKs: the image analysis use case; no camera runs here, so no analyzer is ever called.
package androidx.camera.core;

public final class ImageAnalysis {
    private ImageAnalysis() {
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
