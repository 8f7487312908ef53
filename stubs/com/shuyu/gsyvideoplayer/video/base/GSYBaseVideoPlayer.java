// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served: the player view that can move to full screen or a small window. No second window can be shown for a video that
// never plays here, so these return null.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {
    protected boolean mAutoFullWithSize;
    protected boolean mShowFullAnimation = true;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAutoFullWithSize() {
        return mAutoFullWithSize;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public abstract int getFullId();

    public abstract int getSmallId();

    public boolean backFromFull(Context context) {
        return false;
    }

    public void release() {
        releaseVideos();
    }

    public void releaseVideos() {
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return null;
    }

    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        return null;
    }
}
