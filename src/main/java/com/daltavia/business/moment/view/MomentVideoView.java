/*
 * Customizes a sample video player so the bottom controls and start button stay hidden through
 * preparing, buffering, playing and paused states. The thumbnail layout stays visible until a
 * rendering surface arrives. The loading indicator spins while shown. byStartedClick records
 * whether the user toggled the controls or dragged the seek bar since the player last returned to
 * normal. The cover URL and default resource are kept so a fullscreen copy of the player can load
 * the same cover.
 */
package com.daltavia.business.moment.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.daltavia.business.moment.R;
import com.daltavia.feature.moment.common.view.MultiSampleVideoView;

import app.image.GlideImageLoader;

public class MomentVideoView extends MultiSampleVideoView {

    private static final String TAG = MomentVideoView.class.getSimpleName();
    /**
     * Set true by a control toggle or a seek drag, and cleared in changeUiToNormal.
     */
    public boolean byStartedClick;
    private ImageView mCoverImage;
    private int mDefaultRes;
    private String mCoverOriginUrl;
    private View mSurfaceContainer;

    public MomentVideoView(Context context) {
        super(context);
    }

    public MomentVideoView(Context context, Boolean isCardOpt) {
        super(context, isCardOpt);
    }

    public MomentVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        byStartedClick = false;
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mBottomContainer, View.INVISIBLE);
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        // setShowType is called on the class, not on this player, so it sets a display mode shared
        // by players. Fullscreen uses the default mode and inline uses the full mode.
        if (isIfCurrentIsFullscreen()) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        } else {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void updateStartImage() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.moment_video_view;
    }

    public View getSurfaceContainer() {
        return mSurfaceContainer;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    public ViewGroup getThumbView() {
        return mThumbImageViewLayout;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mCoverImage = findViewById(R.id.thumbImage);
        // Both lookups happen after super.init, so loadCoverImage and getSurfaceContainer depend
        // on init having run.
        mSurfaceContainer = findViewById(R.id.surface_container);

        // -1 is the state before anything was set
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * mCoverImage is bound in init, so this must be called after it. The URL and resource are
     * saved for startWindowFullscreen.
     */
    public void loadCoverImage(String mediaUrl, int defaultRes) {
        mCoverOriginUrl = mediaUrl;
        mDefaultRes = defaultRes;
        // The default resource sits behind the loaded image, so it shows when the URL is missing or fails.
        mCoverImage.setBackgroundResource(defaultRes);
        GlideImageLoader
                .loadUrlIntoView(mCoverImage, mediaUrl);
    }

    @Override
    public void onClickUiToggle() {
        // In locked fullscreen a tap only reveals the lock icon. It neither toggles the controls
        // nor marks byStartedClick.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
        } else {
            byStartedClick = true;
            super.onClickUiToggle();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        byStartedClick = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Once the surface has frames, the thumbnail is hidden directly, because setViewShowState
        // ignores attempts to hide it.
        if (mThumbImageViewLayout != null
                && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    @Override
    public void setViewShowState(View view, int visibility) {
        // The thumbnail can only be made visible through this method. Hide requests are dropped,
        // so only onSurfaceUpdated hides it.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }

        if (view == mLoadingProgressBar) {
            if (visibility == View.VISIBLE) {
                RotateAnimation rotate = new RotateAnimation(
                        0F,
                        360F,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                );
                rotate.setDuration(1500);
                // An infinite repeat count makes the 1500 ms rotation about the view's centre loop
                // until the progress bar is hidden.
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setFillAfter(true);
                view.startAnimation(rotate);
            } else {
                // Stops the endless rotation when the progress bar is hidden.
                view.clearAnimation();
            }
        }

        super.setViewShowState(view, visibility);
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(
            Point size,
            boolean actionBar,
            boolean statusBar) {
        // The small-window player is a separate instance, cast to this class. Its start button is
        // hidden and its reference cleared there.
        MomentVideoView videoView = (MomentVideoView) super.showSmallVideo(size, actionBar, statusBar);
        videoView.mStartButton.setVisibility(View.GONE);
        videoView.mStartButton = null;
        return videoView;
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(
            Context context,
            boolean actionBar,
            boolean statusBar) {
        // Fullscreen creates another player instance, which does not have the cover, so the saved
        // URL and resource are loaded into it.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        MomentVideoView sampleCoverVideo = (MomentVideoView) gsyBaseVideoPlayer;
        sampleCoverVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        return gsyBaseVideoPlayer;
    }
}
