package com.daltavia.ui.live.video.transparentVideo

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.widget.VideoView

/**
 * Plays a gift's mp4 effect once over the room and tells when it has ended, or failed to play.
 */
class TransparentVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    fun interface OnVideoEndedListener {
        fun onVideoEnded()
    }

    private var onVideoEnded: OnVideoEndedListener? = null

    init {
        setOnCompletionListener { onVideoEnded?.onVideoEnded() }
        setOnErrorListener { _: MediaPlayer?, _: Int, _: Int ->
            onVideoEnded?.onVideoEnded()
            true
        }
    }

    fun setVideoFromUri(context: Context, uri: Uri) {
        setVideoURI(uri)
        start()
    }

    fun setOnVideoEndedListener(listener: OnVideoEndedListener?) {
        onVideoEnded = listener
    }

    fun stop() {
        stopPlayback()
    }

    /** Stops playing and forgets the listener, so a released view tells nothing more. */
    fun release() {
        onVideoEnded = null
        stopPlayback()
    }
}
