// Stand-in for the Agora capture framework (io.agora.capture), not served: the camera capture and its state callbacks.
package io.agora.capture.video.camera;

import java.util.List;

public abstract class VideoCapture {
    public interface VideoCaptureStateListener {
        void onFirstCapturedFrame(int width, int height);

        FrameRateRange onSelectCameraFpsRange(List<FrameRateRange> fpsRanges, FrameRateRange fpsRangeMax);

        void onCameraCaptureError(int error, String message);

        void onCameraOpen();

        void onCameraClosed();
    }

    public static class FrameRateRange {
        public final int min;
        public final int max;

        public FrameRateRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof FrameRateRange)) {
                return false;
            }
            FrameRateRange range = (FrameRateRange) other;
            return min == range.min && max == range.max;
        }

        @Override
        public int hashCode() {
            return 31 * min + max;
        }
    }
}
