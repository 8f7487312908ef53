/*
 * Wraps a VideoView with a cover image, a loading indicator and a play icon, and reports player
 * events to a single VideoStateListener. setUp must run first. It stores the path and shows a
 * cover, either loaded from coverUrl or taken from a frame extracted on an IO thread. It then
 * either starts playback at once (AUTO_PLAY) or shows the play icon (NORMAL), and installs the
 * MediaPlayer listeners. Those listeners toggle the overlay views and pass on prepared,
 * completion, error and info events as the companion's state codes, while start, stop and destroy
 * act on the VideoView directly.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.annotation.RequiresApi
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.view.UiKitLoadingView
import app.image.GlideImageLoader
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.util.ToastUtils
import app.util3.MomentViewUtils

class MomentCustomVideoView : RelativeLayout {

    /**
     * Set only by setUp with a non-empty value; start refuses to play while it is null or empty.
     */
    private var videoPath: String? = null
    private var view: View? = null
    private var mHandler: Handler? = null
    private var listener: VideoStateListener? = null
    /**
     * Cleared by setUp and set on prepare, so a frame extracted after preparation is not put into
     * the cover.
     */
    private var hasVideoPrepared = false

    enum class PlayMode {
        AUTO_PLAY, // 自动播放
        NORMAL // 播放, 需要点击播放
    }

    private val TAG = MomentCustomVideoView::class.java.simpleName

    /**
     * Public getters exist only for the prepared and error codes; completion (1) and info (3)
     * reach listeners as plain ints.
     */
    companion object {
        private const val ON_PREPARED_STATE = 0
        private const val ON_COMPLETION_STATE = 1
        private const val ON_ERROR_STATE = 2
        private const val ON_INFO_STATE = 3

        fun getOnPreparedState(): Int {
            return ON_PREPARED_STATE
        }

        fun getOnErrorState(): Int {
            return ON_ERROR_STATE
        }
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
        view = inflate(context, R.layout.moment_view_video_play, this)
        // The view starts GONE, and nothing in this code makes the view itself visible again, so
        // the caller has to.
        visibility = View.GONE
        // The no-argument Handler is tied to the looper of the constructing thread, so the delayed
        // cover hiding runs there.
        mHandler = Handler()
    }

    fun destroy() {
        // After this, prepare events no longer schedule the delayed cover hiding.
        mHandler = null
        view!!.findViewById<VideoView>(R.id.videoView).stopPlayback()
    }

    fun getVideoView(): VideoView? {
        return view?.findViewById(R.id.videoView)
    }

    fun setCustomVideoViewListener(listener: VideoStateListener) {
        this.listener = listener
    }

    interface VideoStateListener {
        /**
         * state is one of the companion codes; extra carries MediaPlayer's what for error and info
         * events and 0 otherwise.
         */
        fun onState(videoView: VideoView?, state: Int, extra: Int)
    }

    @RequiresApi
    fun setUp(videoPath: String, coverUrl: String?, mode: PlayMode) {
        // An empty path returns early and leaves the previous path, overlays and listeners
        // unchanged.
        if (TextUtils.isEmpty(videoPath)) return
        this.videoPath = videoPath
        hasVideoPrepared = false
        view!!.findViewById<UiKitLoadingView>(R.id.view_player_loading).show()
        view!!.findViewById<ImageView>(R.id.image_bg).visibility = View.VISIBLE
        if (!TextUtils.isEmpty(coverUrl)) {
            GlideImageLoader.loadUrlIntoViewWithDefaults(view!!.findViewById<ImageView>(R.id.image_bg), coverUrl)
        } else {
            // With no cover URL, a frame from the video becomes the cover; if extraction yields
            // null, nothing is emitted and the cover stays as it was.
            Observable.create { subscriber: ObservableEmitter<Bitmap> ->
                val bitmap: Bitmap? = MomentViewUtils.extractFrame(videoPath)
                bitmap?.let { subscriber.onNext(bitmap) }
            } .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bitmap: Bitmap ->
                    if (!hasVideoPrepared) {
                        view!!.findViewById<ImageView>(R.id.image_bg).setImageBitmap(bitmap)
                    }
                }
        }
        view!!.findViewById<VideoView>(R.id.videoView).visibility = View.VISIBLE
        // AUTO_PLAY opens and plays at once, while NORMAL waits for a tap on the play icon.
        if (PlayMode.AUTO_PLAY == mode) {
            start()
            view!!.findViewById<UiKitLoadingView>(R.id.view_player_loading).show()
        } else view!!.findViewById<ImageView>(R.id.icon_play).visibility = View.VISIBLE

        view!!.findViewById<VideoView>(R.id.videoView).setOnPreparedListener(MediaPlayer.OnPreparedListener {
            Log.i(TAG, "onPrepared: ")
            // The cover stays for 500 ms after prepare, while the loading indicator and play icon
            // are hidden at once.
            mHandler?.postDelayed({
                view!!.findViewById<ImageView>(R.id.image_bg).visibility = View.GONE
            },500)
            view!!.findViewById<UiKitLoadingView>(R.id.view_player_loading).hide()
            view!!.findViewById<ImageView>(R.id.icon_play).visibility = View.GONE
            hasVideoPrepared = true
            if (listener != null) {
                listener!!.onState(view?.findViewById<VideoView>(R.id.videoView), ON_PREPARED_STATE, 0)
            }
        })

        view!!.findViewById<VideoView>(R.id.videoView).setOnCompletionListener(MediaPlayer.OnCompletionListener {
            Log.i(TAG, "onCompletion: ")
            view!!.findViewById<VideoView>(R.id.videoView).stopPlayback()
            // In AUTO_PLAY the video restarts from its path, so it loops; in NORMAL the icon and
            // cover come back so the user can replay.
            if (PlayMode.AUTO_PLAY == mode) {
                start()
            } else {
                view!!.findViewById<ImageView>(R.id.icon_play).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.image_bg).visibility = View.VISIBLE
            }
            if (listener != null) {
                listener!!.onState(view?.findViewById<VideoView>(R.id.videoView), ON_COMPLETION_STATE, 0)
            }
        })
        // After the toast and the listener call, the play icon and cover are shown again, so a tap
        // retries from the start.
        view!!.findViewById<VideoView>(R.id.videoView).setOnErrorListener(MediaPlayer.OnErrorListener { mp, what, extra ->
            ToastUtils.showToast("加载失败")
            if (listener != null) {
                listener!!.onState(view?.findViewById(R.id.videoView), ON_ERROR_STATE, what)
            }
            view!!.findViewById<UiKitLoadingView>(R.id.view_player_loading).hide()
            view!!.findViewById<ImageView>(R.id.icon_play).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.image_bg).visibility = View.VISIBLE
            // Returning true marks the error as handled, so VideoView shows no dialog and does not
            // go on to onCompletion.
            true
        })

        view!!.findViewById<VideoView>(R.id.videoView).setOnInfoListener(MediaPlayer.OnInfoListener { mp, what, extra ->
            Log.i(TAG, "onInfo:  what ::" + what + "   extra::  " + extra)
            // Every info event hides the cover. Rendering start hides the loading indicator and
            // buffering start shows it; other codes are only logged and passed on.
            view!!.findViewById<ImageView>(R.id.image_bg).visibility = View.GONE
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> view!!.findViewById<UiKitLoadingView>(R.id.view_player_loading).hide()
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> view!!.findViewById<UiKitLoadingView>(R.id.view_player_loading).show()
            }
            if (listener != null) {
                listener!!.onState(view?.findViewById<VideoView>(R.id.videoView), ON_INFO_STATE, what)
            }
            // Returning false reports the info as not handled.
            false
        })


        // Stop followed by start releases the player and reopens the path, so a replay always
        // starts from scratch.
        view!!.findViewById<ImageView>(R.id.icon_play).setOnClickListener {
            view!!.findViewById<UiKitLoadingView>(R.id.view_player_loading).show()
            stop()
            start()
        }
    }


    /**
     * The source is set again on every call, so playback reopens the path rather than resuming; an
     * empty path only shows the failure toast.
     */
    fun start() {
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.showToast("加载失败")
            return
        }
        view!!.findViewById<VideoView>(R.id.videoView).setVideoPath(videoPath)
        view!!.findViewById<VideoView>(R.id.videoView).start()
    }

    /**
     * stopPlayback releases the player, so playing again needs the path set anew, which start
     * does.
     */
    fun stop() {
        view!!.findViewById<VideoView>(R.id.videoView).stopPlayback()
    }

}
