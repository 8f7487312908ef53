/*
 * Starts playback of a stored URL when its start button is tapped, and redraws its loading
 * spinner, play button and thumbnail whenever the player reports a new state. Callers set the URL,
 * headers, list position and player key through the setters before the tap. onClick reads these
 * values, fetches the player from VideoPlayerManager by key and releases it if its playPosition is
 * zero or more. startPlay then passes that player the URL, headers, this controller and the
 * position, and starts it.
 */
package com.daltavia.sdk.videoplayer.controller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.daltavia.sdk.videoplayer.R
import com.daltavia.sdk.videoplayer.view.ENDownloadView
import com.daltavia.sdk.videoplayer.view.ENPlayView
import app.statusbar.PlayerLog
import video2.VideoPlayerManager

class ListVideoController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseVideoController(context, attrs, defStyleAttr), View.OnClickListener {
    // Set by initView, which the base constructor calls before this class's initializers run.
    private lateinit var mLoadingView: ENDownloadView
    private lateinit var mStartBtn: ENPlayView
    private lateinit var mThumbImageView: ImageView
    /**
     * Used only as the log tag in startPlay.
     */
    private var TAG = ListVideoController::class.java.simpleName

    override val layoutId: Int
        get() {
            return R.layout.list_controller_layout
        }

    /**
     * Exposes the thumbnail that onPlayStateChange shows or hides, so a caller can fill it with a
     * cover image.
     */
    fun getThumbImageView(): ImageView? {
        return mThumbImageView
    }

    override fun initView() {
        super.initView()
        mLoadingView = findViewById(R.id.progress_loading)
        mStartBtn = findViewById(R.id.start)
        mThumbImageView = findViewById(R.id.thumb_imageview)
        // Only the start button gets a listener, so taps on the spinner or thumbnail do nothing
        // here.
        mStartBtn?.setOnClickListener(this)
    }

    /**
     * Used as the lookup key in both onClick and startPlay, so setVideoPlayerKey switches both to
     * the same other player.
     */
    private var mVideoPlayerKey = "MiVideoPlayer"
    private var mVideoUrl: String? = null
    private var mHeaders: Map<String, String>? = null

    /**
     * @param videoUrl 视频连接
     * @param mHeaders 视频请求头
     */
    fun setVideoUrl(videoUrl: String, mHeaders: Map<String, String>? = null) {
        mVideoUrl = videoUrl
        this.mHeaders = mHeaders
    }

    /**
     * Stays -1 until setPosition is called. It goes unchanged to setPlayPosition2 and the log, so
     * setPosition(3) starts the player at play position 3.
     */
    private var mPosition = -1

    fun setPosition(mPosition: Int) {
        this.mPosition = mPosition
    }

    fun setVideoPlayerKey(videoPlayerKey: String) {
        mVideoPlayerKey = videoPlayerKey
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.start -> {
                    // A tap before setVideoUrl does nothing. The URL is trimmed first, so " a.mp4
                    // " is passed on as "a.mp4".
                    mVideoUrl?.let {
                        val url = it.trim()

                        //获取准备播放视频的videoPlayer并处理
                        val videoPlayer = VideoPlayerManager.getPlayer2(context, mVideoPlayerKey)
                        val playPosition = videoPlayer.playPosition
                        //最多只有一个视频在播放，如有正在播放的视频，先停止并释放资源
                        if (playPosition >= 0) {
                            videoPlayer.release()
                        }

                        startPlay(url)
                    }
                }
            }
        }
    }

    /**
     * 开始播放
     */
    private fun startPlay(url: String) {
        // start is called last in the chain, so the URL, headers, this controller and position are
        // all set before playback begins.
        VideoPlayerManager.getPlayer2(context, mVideoPlayerKey) //如果想用别的 VideoPlayer 进行播放，这里更改key即可。
                .setUrlWithHeaders(url, mHeaders)
                .setVideoController(this)
                .setPlayPosition2(mPosition)
                .start()

        // Fetches the player by key a second time, only to log it.
        PlayerLog.log(TAG, "startPlay() :: videoPlayer=${VideoPlayerManager.getPlayer2(context, mVideoPlayerKey).videoPlayer},  playPosition=${mPosition}")
    }

    /**
     * The base class sees the state first. Each listed state then sets all three views: -1, 0 and
     * 5 show the paused button and the thumbnail, 1 shows the spinner over the thumbnail, 2 shows
     * only the thumbnail, 3 and 7 hide all three views, 4 shows only the paused button, and 6
     * shows only the spinner. Any other state leaves the views as they were.
     */
    override fun onPlayStateChange(playState: Int) {
        super.onPlayStateChange(playState)
        when (playState) {
            -1, 0, 5 -> {
                mLoadingView?.reset()
                mLoadingView?.visibility = View.GONE

                mStartBtn?.visibility = View.VISIBLE
                mStartBtn?.pause()
                mThumbImageView?.visibility = View.VISIBLE
            }
            1 -> {
                mLoadingView?.visibility = View.VISIBLE
                mLoadingView?.start()

                mStartBtn?.visibility = View.GONE
                mThumbImageView?.visibility = View.VISIBLE
            }
            2 -> {
                mLoadingView?.reset()
                mLoadingView?.visibility = View.GONE

                mStartBtn?.visibility = View.GONE
                mStartBtn?.play()
                mThumbImageView?.visibility = View.VISIBLE
            }
            3, 7 -> {
                mLoadingView?.reset()
                mLoadingView?.visibility = View.GONE

                mStartBtn?.visibility = View.GONE
                mStartBtn?.play()
                mThumbImageView?.visibility = View.GONE
            }
            4 -> {
                mLoadingView?.reset()
                mLoadingView?.visibility = View.GONE

                mStartBtn?.visibility = View.VISIBLE
                mStartBtn?.pause()
                mThumbImageView?.visibility = View.GONE
            }
            6 -> {
                mLoadingView?.visibility = View.VISIBLE
                mLoadingView?.start()

                mStartBtn?.visibility = View.GONE
                mThumbImageView?.visibility = View.GONE
            }
        }
    }
}
