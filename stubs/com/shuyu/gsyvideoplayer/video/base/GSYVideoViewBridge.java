// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served: the media manager a player view plays through.
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {
}
