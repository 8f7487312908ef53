/*
 * Video player for moment items built on MultiSampleVideoView, with its own layout, no drag
 * gestures for seek, volume or brightness, and no double-tap handling. setView configures looping,
 * cached playback of the url from a start position through GSYVideoOptionBuilder, then hides the
 * title and back button. changeUiToPlayingShow notifies the VideoPlayStateListener with true at
 * most once per isPlayOver reset. The first playing-state UI change is skipped and only clears
 * isFirstCome.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.daltavia.business.moment.R
import com.daltavia.feature.moment.common.view.MultiSampleVideoView

/**
 * 朋友圈视频播放器
 */
class MomentEmptyControlVideoView : MultiSampleVideoView {
    private val TAG = MomentEmptyControlVideoView::class.java.simpleName
    /**
     * One builder is kept and reused, so each setView call rebuilds this view from the same
     * instance.
     */
    private val videoBuilder = GSYVideoOptionBuilder()
    private var mVideoPlayStateListener: MomentEmptyControlVideoView.VideoPlayStateListener? = null
    /**
     * As a public var, setting it back to false re-arms the single play notification.
     */
    var isPlayOver = false
    private var isFirstCome = true

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag) {}
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun getLayoutId(): Int {
        return R.layout.moment_empty_control_video_view
    }

    /**
     * 禁止通过滑动调节进度、音量和亮度
     */
    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        // Set after super so these flags override whatever the parent set during the move.
        mChangePosition = false
        mChangeVolume = false
        mBrightness = false
    }

    /**
     * 双击事件，空实现以屏蔽双击处理
     */
    override fun touchDoubleUp() {

    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        // Trace: call one only clears isFirstCome; call two finds isPlayOver false, sets it and
        // notifies; later calls stay silent until isPlayOver is reset.
        if (!isFirstCome) {
            if (!isPlayOver) {
                isPlayOver = true
                if (mVideoPlayStateListener != null) {
                    mVideoPlayStateListener?.onPlayStateChanged(true)
                }
            }
        }
        isFirstCome = false
    }

    override fun getTAG(): String {
        return TAG
    }

    /**
     * 设置视频地址和位置
     */
    fun setView(url: String?, playPosition: Int, tag: String) {
        // A null url becomes an empty string; the tag and position are passed on unchanged.
        videoBuilder
                .setLooping(true)
                .setIsTouchWiget(false)
                .setUrl(url ?: "")
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setPlayTag(tag)
                .setShowFullAnimation(false)
                .setShowPauseCover(false)
                .setPlayPosition(playPosition)
                .build(this)
        // Both widgets are null-checked, since the custom layout may omit them.
        if (titleTextView != null) {
            titleTextView.visibility = GONE
        }
        if (backButton != null) {
            backButton.visibility = GONE
        }
    }

    fun setVideoStateListener(videoPlayStateListener: MomentEmptyControlVideoView.VideoPlayStateListener) {
        mVideoPlayStateListener = videoPlayStateListener
    }

    interface VideoPlayStateListener {
        fun onPlayStateChanged(playOver: Boolean)
    }
}
