/*
 * A VideoView that plays a given URI as soon as it is set and calls one stored callback when
 * playback completes or fails.
 */
package com.daltavia.business.gift.common.widget

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.widget.VideoView

/**
 * Plays a gift's mp4 effect once over the room and tells when it has ended.
 */
class GiftTransparentVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    private var onVideoEnded: (() -> Unit)? = null

    init {
        setOnCompletionListener { onVideoEnded?.invoke() }
        // Returning true marks the error handled, so VideoView does not also call the completion
        // listener and the callback runs once.
        setOnErrorListener { _: MediaPlayer?, _: Int, _: Int ->
            onVideoEnded?.invoke()
            true
        }
    }

    /**
     * The context argument is not read; playback starts right after the URI is set.
     */
    fun setVideoFromUri(context: Context, uri: Uri) {
        setVideoURI(uri)
        start()
    }

    fun setOnVideoEndedListener(listener: () -> Unit) {
        onVideoEnded = listener
    }

    fun stop() {
        stopPlayback()
    }
}
