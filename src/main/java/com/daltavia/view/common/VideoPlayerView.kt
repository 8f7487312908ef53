package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.daltavia.ui.base.view.TextureVideoView
import me.daltavia.R

/**
 * A video with its cover, play button and loading view. AUTO_PLAY starts at once; NORMAL waits for
 * a tap on the play button. A looping video starts again when it ends; otherwise the cover and the
 * play button come back.
 */
class VideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    enum class Mode {
        NORMAL,
        AUTO_PLAY
    }

    private val view: View = LayoutInflater.from(context).inflate(R.layout.daltavia_view_video_player, this, false).also { addView(it) }
    private val videoView: TextureVideoView = view.findViewById(R.id.videoView)
    private val iconPlay: ImageView = view.findViewById(R.id.iconPlay)
    private val cover: ImageView = view.findViewById(R.id.bg)
    private val loading: Loading = view.findViewById(R.id.loading)
    private var loop = false

    init {
        videoView.setOnStateChangedListener { current, _ ->
            when (current) {
                TextureVideoView.PlayerState.PREPARING -> loading.show()
                TextureVideoView.PlayerState.PLAY -> {
                    loading.hide()
                    cover.visibility = View.GONE
                    iconPlay.visibility = View.GONE
                }
                TextureVideoView.PlayerState.END -> if (loop) videoView.replay() else showPlayButton()
                TextureVideoView.PlayerState.ERROR -> {
                    loading.hide()
                    showPlayButton()
                }
                else -> Unit
            }
        }
        iconPlay.setOnClickListener { videoView.play() }
    }

    fun setUp(context: Context?, url: String?, loop: Boolean, mode: Mode) {
        if (url.isNullOrBlank()) {
            return
        }
        this.loop = loop
        videoView.setDataSource(url)
        if (mode == Mode.AUTO_PLAY) {
            videoView.play()
        } else {
            showPlayButton()
        }
    }

    fun pause() {
        videoView.pause()
    }

    fun stop() {
        videoView.stop()
        showPlayButton()
    }

    private fun showPlayButton() {
        cover.visibility = View.VISIBLE
        iconPlay.visibility = View.VISIBLE
    }
}
