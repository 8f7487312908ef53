// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served: the listener of playback progress.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
