// Stand-in for SiliCompressor (com.iceteck.silicompressorr), not served: no video encoder is available here, so a
// compression gives no output file.
package com.iceteck.silicompressorr;

import android.content.Context;

public class SiliCompressor {
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight, int bitrate,
                                ProgressListener listener) {
        return null;
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }
}
