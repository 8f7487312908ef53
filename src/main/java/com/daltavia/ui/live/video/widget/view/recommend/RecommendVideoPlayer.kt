/*
 * Wraps a TextureVideoView, inflated from a layout, in a player that pauses or plays when tapped,
 * unless the option mode is DISABLE. Callers set it up through the chained setters and must set
 * the url first: play, replay, pause and stop do nothing until a url is set. The inner view
 * reports state changes to onStateChanged, which turns each PLAY, PAUSE, END or STOP change into
 * one StateChangeListener callback and shows or hides the state image. In AUTO_REPEAT mode a video
 * that ends is played again and the image is not shown.
 */
package com.daltavia.ui.live.video.widget.view.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.iyidui.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.base.view.TextureVideoView
import com.daltavia.ui.base.view.TextureVideoView.PlayerState
import com.daltavia.ui.base.view.TextureVideoView.ScaleType

import app.common.ui.live.video.widget.player.recommend.OptionMode
import app.common.ui.live.video.widget.player.recommend.PlayEvent
import app.common.ui.live.video.widget.player.recommend.PlayMode
import com.daltavia.utils.LogUtils

/**
 * 推荐页视频播放器
 */
class RecommendVideoPlayer : ConstraintLayout, View.OnClickListener, TextureVideoView.OnStateChangedListener {

    /**
     * Receives play events that onStateChanged derives from the inner view's state changes; each
     * method gets its matching PlayEvent constant.
     */
    interface StateChangeListener {
        /**
         * 开始加载播放
         */
        fun onStart(event: PlayEvent)

        /**
         * 在播放中暂停后再次点击播放[PlayEvent.PLAY]
         */
        fun onPlay(event: PlayEvent)

        /**
         * 结束[PlayEvent.END]
         */
        fun onEnd(event: PlayEvent)

        /**
         * 重播[PlayEvent.RESTART]
         */
        fun onRestart(event: PlayEvent)

        /**
         * 暂停[PlayEvent.PAUSE]
         */
        fun onPause(event: PlayEvent, playPosition: Int)

        /**
         * 停止[PlayEvent.STOP]
         */
        fun onStop(event: PlayEvent)
    }

    private val TAG = RecommendVideoPlayer::class.java.simpleName

    private var videoplayerView: TextureVideoView? = null
    private var mView: View? = null
    private var videoUrl: String? = null
    private var stateImg: ImageView? = null
    /**
     * Read on END: AUTO_REPEAT starts playback again, and any other mode leaves the video ended
     * with the state image shown.
     */
    private var playMode: PlayMode = PlayMode.NORMAL
    /**
     * DISABLE makes onClick ignore taps on the video, but code can still call the play methods.
     */
    private var optionMode: OptionMode = OptionMode.ENABLE
    private var onStateChangeListener: StateChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Inflates the layout with this view as its parent and makes the video crop to fill. It
     * registers this class for both the inner view's state changes and its clicks.
     */
    init {
        if (mView == null) {
            mView = View.inflate(context, R.layout.recommend_videoplayer, this)
            videoplayerView = mView?.findViewById(me.daltavia.R.id.recommend_videoplayer)
            stateImg = mView?.findViewById(me.daltavia.R.id.recommend_option_iv)
            videoplayerView?.run {
                setScaleType(ScaleType.CENTER_CROP)
                setOnStateChangedListener(this@RecommendVideoPlayer)
            }
            videoplayerView?.setOnClickListener(this)
        }
    }

    val duration: Int
        get() = videoplayerView?.getDuration() ?: 0

    val currentPosition: Int
        get() = videoplayerView?.getCurrentPosition() ?: 0

    fun isPlaying(): Boolean {
        return videoplayerView?.isPlaying() ?: false
    }

    /**
     * Stores the url for the checks in play, pause, replay and stop, and passes it to the inner
     * view as its source; returns this for chaining.
     */
    fun setVideoUrl(videoUrl: String): RecommendVideoPlayer {
        this.videoUrl = videoUrl
        videoplayerView?.setDataSource(videoUrl)
        return this
    }

    fun setPlayMode(playMode: PlayMode): RecommendVideoPlayer {
        this.playMode = playMode
        return this
    }

    fun setOptionMode(optionMode: OptionMode): RecommendVideoPlayer {
        this.optionMode = optionMode
        return this
    }

    fun setOnStateChangeListener(onStateChangedListener: StateChangeListener): RecommendVideoPlayer {
        this.onStateChangeListener = onStateChangedListener
        return this
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        if (optionMode == OptionMode.DISABLE) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        if (view != null) {
            when (view.id) {
                // A tap while playing pauses. A tap while paused, stopped or ended plays. Any
                // other state, or null, leaves the player as it is.
                R.id.recommend_videoplayer -> when (videoplayerView?.getmState()) {
                    PlayerState.PLAY -> pause()
                    PlayerState.PAUSE, PlayerState.STOP, PlayerState.END -> play()
                    else -> {
                    }
                }
            }
        }
        // Reports the click to Sensors Analytics on both the disabled path and the enabled path.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun play() {
        if (videoUrl != null && videoplayerView != null) {
            videoplayerView?.play()
        }
    }

    fun replay() {
        if (videoUrl != null && videoplayerView != null) {
            videoplayerView?.replay()
        }
    }

    fun pause() {
        if (videoUrl != null && videoplayerView != null) {
            videoplayerView?.pause()
        }
    }

    fun stop() {
        if (videoUrl != null && videoplayerView != null) {
            videoplayerView?.stop()
        }
    }

    /**
     * Setting GONE pauses playback; INVISIBLE lets it keep running.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            pause()
        }
    }

    private fun showStateImg(isShow: Boolean) {
        stateImg?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onStateChanged(current: PlayerState?, before: PlayerState?) {
        LogUtils.log(TAG, "onStateChanged  current::" + current + "   before::" + before)
        // With no listener set, none of this runs, so the state image is not updated either.
        if (onStateChangeListener != null) {
            when (current) {
                PlayerState.PLAY -> {
                    // Coming from END or STOP counts as a restart, coming from PAUSE counts as a
                    // resume, and any other or null state counts as a first start.
                    when (before) {
                        PlayerState.END, PlayerState.STOP -> onStateChangeListener?.onRestart(PlayEvent.RESTART)
                        PlayerState.PAUSE -> onStateChangeListener?.onPlay(PlayEvent.PLAY)
                        else -> onStateChangeListener?.onStart(PlayEvent.START)
                    }
                    showStateImg(false)
                }
                PlayerState.PAUSE -> {
                    videoplayerView?.getCurrentPosition()?.let {
                        onStateChangeListener?.onPause(PlayEvent.PAUSE, it)
                    }
                    showStateImg(true)
                }
                PlayerState.END -> {
                    onStateChangeListener?.onEnd(PlayEvent.END)
                    // play() here leads back into this method. If the inner view then reports PLAY
                    // with END as the previous state, the listener gets onRestart.
                    if (playMode == PlayMode.AUTO_REPEAT) {
                        play()
                    } else {
                        showStateImg(true)
                    }
                }
                PlayerState.STOP -> {
                    onStateChangeListener?.onStop(PlayEvent.STOP)
                    showStateImg(true)
                }
                else -> {
                }
            }
        }
    }
}
