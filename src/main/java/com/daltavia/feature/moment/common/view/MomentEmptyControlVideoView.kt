/*
 * A looping video view with no user controls, built on MultiSampleVideoView. A caller runs setView
 * to configure the player builder with the URL, tag and position and bind it to this view. The
 * view then plays in a loop with touch, full-screen animation and pause cover turned off. When the
 * playing UI appears again after its first showing, the registered listener is told that playback
 * went over once, and isPlayOver latches so this happens only once.
 */
package com.daltavia.feature.moment.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.daltavia.feature.moment.common.R
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder as VideoOptionBuilder

//视频循环播放
@SuppressLint("ViewConstructor")
class MomentEmptyControlVideoView : MultiSampleVideoView {
    private val TAG = MomentEmptyControlVideoView::class.java.simpleName

    //管理video播放器的工具类
    private val videoBuilder = VideoOptionBuilder()
    /**
     * Optional; while it is null, the safe call in changeUiToPlayingShow drops the notification.
     */
    private var mVideoPlayStateListener: VideoPlayStateListener? = null

    private var isFirstCome = true
    /**
     * Public latch: once true it suppresses further onPlayOver calls, and a caller resetting it to
     * false lets the next playing-state entry notify again.
     */
    var isPlayOver = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    override fun getLayoutId(): Int {
        return R.layout.moment_empty_control_video_view
    }

    override fun getTAG(): String {
        return TAG
    }

    fun getSurfaceContainer(): ViewGroup {
        return findViewById(R.id.surface_container)
    }

    fun setVideoStateListener(videoPlayStateListener: VideoPlayStateListener) {
        mVideoPlayStateListener = videoPlayStateListener
    }

    /**
     * 处理控件
     */
    fun setView(videoUrl: String?, position: Int, tag: String) {
        // The play tag set here is what getmKey appends to the context class name when no key has
        // been set yet, so it shapes which player manager this view uses; a null URL is passed as
        // an empty string.
        videoBuilder
                .setLooping(true)
                .setIsTouchWiget(false)
                .setUrl(videoUrl ?: "")
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setPlayTag(tag)
                .setShowFullAnimation(false)
                .setShowPauseCover(false)
                .setPlayPosition(position)
                .build(this)

        //初始化的时候，就隐藏title
        if (titleTextView != null) {

            titleTextView.visibility = GONE
        }

        //初始化的时候，就隐藏返回按钮
        if (backButton != null) {

            backButton.visibility = GONE
        }
    }

    /**
     * Trace: first call, isFirstCome is true, so nothing is reported and it becomes false; second
     * call, isPlayOver is false, so it latches to true and onPlayOver(true) fires; third and later
     * calls report nothing.
     */
    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        if (!isFirstCome) {
            if (!isPlayOver) {
                isPlayOver = true
                mVideoPlayStateListener?.onPlayOver(true)
            }
        }
        isFirstCome = false
    }

    /**
     * Left empty so a double tap does nothing instead of running the parent's double-tap action.
     */
    override fun touchDoubleUp() {

    }


    //禁止滑动改变声音大小、亮度和进度
    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        // The parent runs first, then its gesture decisions are cleared, so a drag never seeks or
        // changes volume or brightness.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        //不给触摸
        mChangePosition = false
        mChangeVolume = false
        mBrightness = false
    }

    interface VideoPlayStateListener {

        /**
         * In this view it is only ever called with true.
         */
        fun onPlayOver(over: Boolean)
    }
}
