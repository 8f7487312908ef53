// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served: the player view's side of its media manager.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onCompletion();

    void onBackFullscreen();

    void onVideoPause();

    void onVideoResume(boolean seek);
}
