// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served: the standard player view with a title and back button.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    private static final GSYVideoViewBridge NO_MANAGER = new GSYVideoViewBridge() {
    };

    protected TextView mTitleTextView;
    protected ImageView mBackButton;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mTitleTextView = findNamed("title");
        mBackButton = findNamed("back");
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        return NO_MANAGER;
    }

    @Override
    public int getFullId() {
        return 0;
    }

    @Override
    public int getSmallId() {
        return 0;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public void startPlayLogic() {
        changeUiToPreparingShow();
    }
}
