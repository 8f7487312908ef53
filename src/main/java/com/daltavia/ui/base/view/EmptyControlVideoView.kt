/*
 * Video view built on MultiSampleVideoView with its touch controls disabled. setView configures a
 * looping, cached, non-rotating playback through a GSYVideoOptionBuilder and hides the title and
 * back button. changeUiToPlayingShow reports onPlayOverChanged(true) at most once per isPlayOver
 * reset, ignoring the first call. Double taps are ignored, and drag gestures are stopped from
 * turning into seek, volume or brightness changes.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.iyidui.R
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder

public class EmptyControlVideoView : MultiSampleVideoView {
    private val TAG: String = EmptyControlVideoView::class.java.simpleName
    private val videoBuilder: GSYVideoOptionBuilder = GSYVideoOptionBuilder()
    /**
     * Cleared by the first changeUiToPlayingShow call, which the listener never hears about.
     */
    private var isFirstCome: Boolean = true
    /**
     * Once true, it is not reset by this class, so the listener fires again only if a caller sets
     * it back to false.
     */
    public var isPlayOver: Boolean = false
    private var mVideoPlayStateListener: VideoPlayStateListener? = null

    public constructor(context: Context, isFullScreen: Boolean) : super(context, isFullScreen)

    public constructor(context: Context) : super(context)

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Traced by call: the first call only clears isFirstCome. The second sets isPlayOver and
     * notifies the listener. Later calls do nothing while isPlayOver stays true.
     */
    public override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        if (!isFirstCome) {
            if (!isPlayOver) {
                isPlayOver = true
                mVideoPlayStateListener?.onPlayOverChanged(isOver = true)
            }
        }
        isFirstCome = false
    }

    public override fun getLayoutId(): Int {
        return R.layout.empty_control_video_view
    }

    public override fun getTAG(): String {
        return TAG
    }

    public fun setVideoStateListener(videoPlayStateListener: VideoPlayStateListener) {
        mVideoPlayStateListener = videoPlayStateListener
    }

    /**
     * A null url becomes an empty string. position and tag are passed through as the play position
     * and play tag, and build(this) applies the options to this view before the title and back
     * button are hidden.
     */
    public fun setView(url: String?, position: Int, tag: String) {
        videoBuilder.setLooping(true).setIsTouchWiget(false).setUrl(url ?: "").setVideoTitle("")
                .setCacheWithPlay(true).setRotateViewAuto(false).setPlayTag(tag)
                .setShowFullAnimation(false).setShowPauseCover(false)
                .setPlayPosition(position).build(this)
        titleTextView?.visibility = View.GONE
        backButton?.visibility = View.GONE
    }

    public override fun touchDoubleUp() {
        // 不响应双击
    }

    /**
     * super runs first, then the flags it may have set are cleared, so a drag is not treated as
     * seeking, a volume change or a brightness change.
     */
    public override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        mChangePosition = false
        mChangeVolume = false
        mBrightness = false
    }

    public interface VideoPlayStateListener {
        public fun onPlayOverChanged(isOver: Boolean)
    }
}
