/*
 * Wraps a VideoView with a cover image, a loading indicator and a play icon, all from one inflated
 * layout, and reports playback state and progress to optional callbacks. setUp stores the path,
 * shows the cover (loaded from a URL or taken from a frame of the video), then either starts
 * playback or shows the play icon, and registers the MediaPlayer listeners. When the player is
 * prepared, the cover and spinner are hidden and a single-thread scheduler posts progress to the
 * UI thread every second. Completion, error and destroy shut that scheduler down. start needs the
 * path that setUp stores.
 */
package com.daltavia.view.common

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.annotation.RequiresApi
import app.common2.ToastUtil
import app.live.floating.BitmapLoader
import app.util5.ImageLoader
import com.daltavia.common.utils.StringUtils
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import me.daltavia.R

class CustomVideoView : RelativeLayout {
    private val TAG: String = CustomVideoView::class.java.simpleName

    /**
     * Used only to hide the cover 500 ms after prepare; destroy sets it to null, so the delayed
     * hide is skipped after that.
     */
    private var mHandler: Handler? = null
    private var listener: CustomVideoViewListener? = null
    private var progresser: CustomVideoViewProgresser? = null
    private var videoPath: String? = null
    /**
     * Set to true on the first prepare and never reset, so a frame that arrives late from
     * BitmapLoader cannot replace the cover once video is showing.
     */
    private var hasVideoPrepared = false
    private var showPlayBtn = true
    /**
     * Recreated on every prepare and cleared by shutDownService.
     */
    var scheduleAtFixedRate: ScheduledExecutorService? = null
    private var view: View? = null

    enum class Mode {
        AUTO_PLAY,
        NORMAL
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        view = context?.let { inflate(it, cn.iyidui.R.layout.daltavia_view_video_play, this) }
        // The whole widget starts GONE, and nothing in this class sets its own visibility again.
        visibility = View.GONE
        mHandler = Handler()
    }

    /**
     * Looked up by id on every access; it is null if inflation produced no view.
     */
    val videoView: VideoView?
        get() = view?.findViewById<VideoView>(R.id.videoView)

    fun destroy() {
        mHandler = null
        view?.findViewById<VideoView>(R.id.videoView)?.stopPlayback()
        shutDownService()
    }

    private fun shutDownService() {
        if (scheduleAtFixedRate != null && scheduleAtFixedRate!!.isShutdown && scheduleAtFixedRate!!.isTerminated) {
            return
        }
        scheduleAtFixedRate?.shutdownNow()
        scheduleAtFixedRate = null
    }

    fun pause() {
        view?.findViewById<VideoView>(R.id.videoView)?.pause()
    }

    fun resume() {
        view?.findViewById<VideoView>(R.id.videoView)?.start()
    }

    /**
     * Hides or shows the icon now and also decides whether setUp and completion show it later;
     * returns this so calls can be chained.
     */
    fun setCanShowPlayBtn(show: Boolean): CustomVideoView? {
        showPlayBtn = show
        view?.findViewById<ImageView>(R.id.icon_play)?.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    fun setCustomVideoViewListener(listener: CustomVideoViewListener) {
        this.listener = listener
    }

    fun setCustomVideoViewProgresser(listener: CustomVideoViewProgresser) {
        progresser = listener
    }

    @RequiresApi
    fun setUp(videoPath: String, imageUrl: String?, mode: Mode) {
        // An empty path returns before any listener is registered, so no callbacks will fire for
        // this view.
        if (StringUtils.isEmptyString(videoPath)) {
            return
        }
        this.videoPath = videoPath
        view?.findViewById<Loading>(R.id.loading)?.show()
        view?.findViewById<ImageView>(R.id.image_bg)?.visibility = View.VISIBLE
        if (!StringUtils.isEmptyString(imageUrl)) {
            ImageLoader.getInstance().loadUrl(context, view?.findViewById(R.id.image_bg), imageUrl)
        } else {
            BitmapLoader.loadFrame(videoPath, object : BitmapLoader.BitmapCallback {
                override fun getBitmap(bitmap: Bitmap) {
                    if (bitmap != null && !hasVideoPrepared) {
                        view?.findViewById<ImageView>(R.id.image_bg)?.setImageBitmap(bitmap)
                    }
                }
            })
        }
        view?.findViewById<VideoView>(R.id.videoView)?.visibility = View.VISIBLE
        // AUTO_PLAY starts at once; NORMAL waits for a tap on the play icon.
        if (Mode.AUTO_PLAY == mode) {
            start()
            view?.findViewById<Loading>(R.id.loading)?.show()
        } else {
            if (showPlayBtn) {
                view?.findViewById<ImageView>(R.id.icon_play)?.visibility = VISIBLE
            }
        }
        view?.findViewById<VideoView>(R.id.videoView)?.setOnPreparedListener { mp: MediaPlayer? ->
            Log.i(TAG, "onPrepared: ")
            // The cover is hidden after a 500 ms delay, while the spinner and play icon are hidden
            // at once.
            mHandler?.postDelayed({ view?.findViewById<ImageView>(R.id.image_bg)?.visibility = GONE }, 500)
            view?.findViewById<Loading>(R.id.loading)?.hide()
            view?.findViewById<ImageView>(R.id.icon_play)?.visibility = GONE
            hasVideoPrepared = true
            listener?.onState(view?.findViewById(R.id.videoView), ON_PREPARED_STATE, 0)
            // One progress report goes out immediately, and the scheduler then reports after 1 s,
            // 2 s and so on.
            if (progresser != null) {
                progresser?.onProgress(view?.findViewById(R.id.videoView), view?.findViewById<VideoView>(R.id.videoView)?.currentPosition ?: 0, view?.findViewById<VideoView>(R.id.videoView)?.duration ?: 0)
            }
            // Prepare fires again after every start (an AUTO_PLAY loop or a replay tap), so the
            // old executor is stopped first to keep two tasks from reporting at once.
            shutDownService()
            // Report playback progress once per second on the UI thread
            scheduleAtFixedRate = Executors.newSingleThreadScheduledExecutor()
            scheduleAtFixedRate?.scheduleAtFixedRate({
                // The task runs on the executor thread, so it posts to the view to read position
                // and duration on the UI thread.
                view?.findViewById<VideoView>(R.id.videoView)?.post {
                    if (progresser != null) {
                        progresser?.onProgress(view?.findViewById(R.id.videoView), view?.findViewById<VideoView>(R.id.videoView)?.currentPosition ?: 0
                        , view?.findViewById<VideoView>(R.id.videoView)?.duration ?: 0)
                    }
                }
            }, 1, 1, TimeUnit.SECONDS)
        }
        // stopPlayback releases the player, and the progress report below then runs against it. In
        // AUTO_PLAY, start sets the path again, which triggers a new prepare and a new scheduler.
        view?.findViewById<VideoView>(R.id.videoView)?.setOnCompletionListener { mp: MediaPlayer? ->
            Log.i(TAG, "onCompletion: ")
            view?.findViewById<VideoView>(R.id.videoView)?.stopPlayback()
            if (Mode.AUTO_PLAY == mode) {
                start()
            } else {
                if (showPlayBtn) {
                    view?.findViewById<ImageView>(R.id.icon_play)?.visibility = VISIBLE
                }
                view?.findViewById<ImageView>(R.id.image_bg)?.visibility = VISIBLE
            }
            if (progresser != null) {
                progresser?.onProgress(view?.findViewById(R.id.videoView), view?.findViewById<VideoView>(R.id.videoView)?.currentPosition ?: 0, view?.findViewById<VideoView>(R.id.videoView)?.duration ?: 0)
            }
            shutDownService()
            listener?.onState(view?.findViewById(R.id.videoView), ON_COMPLETION_STATE, 0)
        }
        // The MediaPlayer what code is passed to the listener as code. Returning false means this
        // listener has not fully handled the error.
        view?.findViewById<VideoView>(R.id.videoView)?.setOnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
            ToastUtil.showText("加载失败")
            listener?.onState(view?.findViewById(R.id.videoView), ON_ERROR_STATE, what)
            shutDownService()
            false
        }
        view?.findViewById<VideoView>(R.id.videoView)?.setOnInfoListener { mp: MediaPlayer?, what: Int, extra: Int ->
            Log.i(TAG, "onInfo:  what ::${what}   extra::  ${extra}")
            // Any info event hides the cover, not only rendering start.
            view?.findViewById<ImageView>(R.id.image_bg)?.visibility = View.GONE
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    view?.findViewById<Loading>(R.id.loading)?.hide()
                }
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    view?.findViewById<Loading>(R.id.loading)?.show()
                }
            }
            listener?.onState(view?.findViewById(R.id.videoView), ON_INFO_STATE, what)
            false
        }
        view?.findViewById<ImageView>(R.id.icon_play)?.setOnClickListener {
            // stop followed by start reloads the path, so playback restarts from the beginning.
            view?.findViewById<Loading>(R.id.loading)?.show()
            stop()
            start()
        }
    }

    /**
     * Setting the path again each time means this always plays from the beginning; resume
     * continues from the paused position instead.
     */
    fun start() {
        if (StringUtils.isEmptyString(videoPath)) {
            ToastUtil.showText("加载失败")
            return
        }
        view?.findViewById<VideoView>(R.id.videoView)?.setVideoPath(videoPath)
        view?.findViewById<VideoView>(R.id.videoView)?.start()
    }

    fun stop() {
        view?.findViewById<VideoView>(R.id.videoView)?.stopPlayback()
    }

    interface CustomVideoViewProgresser {
        fun onProgress(view: VideoView?, progress: Int, duration: Int)
    }

    interface CustomVideoViewListener {
        fun onState(view: VideoView?, state: Int, code: Int)
    }

    companion object {
        /**
         * Passed as state to onState. The code argument is 0 for prepared and completion, and the
         * MediaPlayer what value for error and info.
         */
        val ON_PREPARED_STATE = 0
        val ON_COMPLETION_STATE = 1
        val ON_ERROR_STATE = 2
        val ON_INFO_STATE = 3
    }
}
