// Stand-in for the JCamera view library (com.cjt2325.cameralibrary), not served: its camera and audio permission errors.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
