/*
 * Wraps a VideoView with a cover image, loading indicator and play button, and reports player
 * events to one listener as state codes 0 to 3 paired with an extra code. setUp must run first: it
 * stores the path, picks a cover, wires the player callbacks and, in AUTO_PLAY mode, starts
 * playback and restarts it on completion. The container starts GONE and no method here makes it
 * visible.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.annotation.RequiresApi
import app.image.GlideImageLoader
import app.util.ToastUtils
import com.daltavia.core.uikit.databinding.UikitViewVideoBinding
import media.thumb.ThumbnailLoader
import text.isNullOrBlankLiteral

class UiKitVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val TAG = UiKitVideoView::class.java.simpleName

    private var view: View? = null

    private var videoPath: String? = null

    private var _binding: UikitViewVideoBinding? = null

    /**
     * Throws if read while _binding is null; nothing here clears it after init.
     */
    private val binding get() = _binding!!

    private var mHandler: Handler? = null

    private var hasVideoPrepared = false

    fun getVideoView(): VideoView {
        return binding.videoView
    }

    private var listener: CustomVideoViewListener? = null

    init {
        _binding = UikitViewVideoBinding.inflate(LayoutInflater.from(context), this, true)
        this.visibility = View.GONE
        // Handler() binds to the looper of the thread that builds the view, where the delayed
        // cover hide runs.
        mHandler = Handler()
    }

    fun destroy() {
        // With the handler gone, a later prepare no longer schedules the cover hide.
        mHandler = null
        binding.videoView.stopPlayback()
    }

    interface CustomVideoViewListener {
        fun onState(videoView: VideoView, state: Int, errorCode: Int)
    }

    fun setCustomVideoViewListener(listener: CustomVideoViewListener) {
        this.listener = listener
    }

    enum class PlayMode {
        AUTO_PLAY, NORMAL
    }

    @RequiresApi
    fun setUp(videoPath: String, imgUrl: String?, mode: PlayMode) {
        if (videoPath.isNullOrBlankLiteral()) {
            return
        }

        this.videoPath = videoPath
        binding.loading.show()
        binding.cover.visibility = View.VISIBLE
        if (imgUrl != null && !imgUrl.isNullOrBlankLiteral()) {
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding.cover, imgUrl)
        } else {
            // A thumbnail that arrives after the video is prepared is dropped so it cannot replace
            // the cover once playback is under way.
            ThumbnailLoader.loadVideoThumbnail(videoPath) {
                if (it != null && !hasVideoPrepared) {
                    binding.cover.setImageBitmap(it)
                }
            }
        }
        binding.videoView.visibility = View.VISIBLE
        if (PlayMode.AUTO_PLAY == mode) {
            start()
            binding.loading.show()
        } else {
            binding.play.visibility = View.VISIBLE
        }

        binding.videoView.setOnPreparedListener {
            Log.i(TAG, "onPrepared: ")
            // The cover stays up 500 ms after prepare before it is hidden.
            mHandler?.postDelayed({ binding.cover.visibility = View.GONE }, 500)
            binding.loading.hide()
            binding.play.visibility = View.GONE
            hasVideoPrepared = true
            listener?.onState(binding.videoView, ON_PREPARED_STATE, 0)
        }

        binding.videoView.setOnCompletionListener {
            Log.i(TAG, "onCompletion: ")
            // In AUTO_PLAY, start() sets the path again, so playback restarts from the beginning;
            // otherwise the cover and play button come back.
            binding.videoView.stopPlayback()
            if (PlayMode.AUTO_PLAY == mode) {
                start()
            } else {
                binding.play.visibility = View.VISIBLE
                binding.cover.visibility = View.VISIBLE
            }
            listener?.onState(binding.videoView, ON_COMPLETION_STATE, 0)
        }

        binding.videoView.setOnErrorListener { player, what, extra ->
            ToastUtils.showToastAt("加载失败")
            listener?.onState(binding.videoView, ON_ERROR_STATE, what)
            // Returning false lets VideoView run its own default error handling after the toast
            // and the listener call.
            false
        }

        binding.videoView.setOnInfoListener { player, what, extra ->
            Log.i(TAG, "onInfo:  what ::" + what + "   extra::  " + extra)
            //MEDIA_INFO_VIDEO_RENDERING_START 开始渲染视频的第一帧
            binding.cover.visibility = View.GONE
            // Any info event hides the cover; buffering start shows the loader again and
            // first-frame rendering hides it.
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> binding.loading.hide()
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> binding.loading.show()
            }
            listener?.onState(binding.videoView, ON_INFO_STATE, what)
            false
        }

        binding.play.setOnClickListener {
            binding.loading.show()
            // Stopping first releases the current player, so the following start reloads the path
            // from the beginning.
            stop()
            start()
        }
    }

    fun start() {
        // A start before setUp finds no path and only shows a toast.
        if (videoPath.isNullOrBlankLiteral()) {
            ToastUtils.showToastAt("加载失败")
            return
        }
        binding.videoView.setVideoPath(videoPath)
        binding.videoView.start()
    }

    fun stop() {
        binding.videoView.stopPlayback()
    }

    companion object {
        /**
         * Values passed as the state argument of onState; the third argument carries the
         * MediaPlayer what code for errors and info, and 0 otherwise.
         */
        private const val ON_PREPARED_STATE = 0
        private const val ON_COMPLETION_STATE = 1
        private const val ON_ERROR_STATE = 2
        private const val ON_INFO_STATE = 3
    }

}
