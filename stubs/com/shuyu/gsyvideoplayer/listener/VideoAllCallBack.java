// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served: the callbacks of a player's life cycle.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onOverStateChanged(boolean isOver);
}
