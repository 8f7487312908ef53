/*
 * Each openVideo builds a fresh SystemMediaPlayer, which adapts MediaPlayer callbacks to
 * MediaPlayerBase listeners. VideoPlayer wires those listeners to setPlayState, which stores the
 * state and forwards it to the controller. Callers set the url and headers, attach a controller,
 * then call start; playback begins by itself once the asynchronous prepare completes. The
 * controller supplies the render view at open time, and mute is remembered across engines.
 * releasePlay drops the engine and render and returns to idle, after which start opens the url
 * again.
 */
package com.daltavia.sdk.videoplayer

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import app.player.api.PlaybackControls
import app.player.api.PlayerRenderView
import app.player2.MediaPlayerBase
import app.statusbar.PlayerLog
import com.daltavia.sdk.videoplayer.controller.BaseVideoController

/**
 * Plays one url at a time through the platform MediaPlayer and reports its state to the attached
 * controller, which shows the render and the controls. State codes: -1 error, 0 idle,
 * 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 buffering, 7 buffered.
 */
class VideoPlayer(private val context: Context) : PlaybackControls {

    private val TAG = VideoPlayer::class.java.simpleName

    private var mUrl: String? = null
    private var mHeaders: Map<String, String>? = null
    private var mController: BaseVideoController? = null
    private var mEngine: SystemMediaPlayer? = null
    private var mRender: PlayerRenderView? = null
    private var mPlayState = STATE_IDLE
    private var mMute = false

    /**
     * Buffering states count as playing, so pause still works while buffering.
     */
    override val isPlaying: Boolean
        get() = mPlayState == STATE_PLAYING || mPlayState == STATE_BUFFERING || mPlayState == STATE_BUFFERED

    override fun isMute(): Boolean = mMute

    fun setUrl(url: String, headers: Map<String, String>?) {
        mUrl = url
        mHeaders = headers
    }

    /**
     * The previous controller is released before the new one takes over the player's state.
     */
    fun setVideoController(controller: BaseVideoController?) {
        // Setting the same controller again does not release it; whichever controller is set
        // receives the current state at once.
        if (mController !== controller) {
            mController?.releasePlay()
        }
        mController = controller
        controller?.setVideoPlayer(this)
        controller?.setPlayState(mPlayState)
    }

    /**
     * Resumes a paused playback; otherwise opens the url set last and plays it once prepared.
     * Without a url nothing happens.
     */
    override fun start() {
        val engine = mEngine
        // Resume path: an existing engine that is paused, prepared or completed is started
        // directly. After completion, MediaPlayer plays again from the beginning.
        if (engine != null && (mPlayState == STATE_PAUSED || mPlayState == STATE_PREPARED || mPlayState == STATE_COMPLETED)) {
            engine.start()
            setPlayState(STATE_PLAYING)
            return
        }
        val url = mUrl ?: return
        // An engine that is preparing, playing or buffering is left alone; only no engine, idle or
        // error leads to a fresh open. E.g. after an error, start skips the resume check, passes
        // here and reopens the url.
        if (engine != null && mPlayState != STATE_IDLE && mPlayState != STATE_ERROR) {
            return
        }
        openVideo(url)
    }

    override fun pause() {
        // In the preparing state this does nothing, so the prepared callback still starts
        // playback.
        if (isPlaying) {
            mEngine?.pause()
            setPlayState(STATE_PAUSED)
        }
    }

    override fun setVolume(left: Float, right: Float) {
        // Mute only when both channels are 0. The flag is kept even without an engine and is
        // applied by the next openVideo.
        mMute = left == 0f && right == 0f
        mEngine?.setVolume(left, right)
    }

    fun releasePlay() {
        PlayerLog.log(TAG, ":: releasePlay()")
        // Listeners are cleared before release, and the controller receives releasePlay and then
        // STATE_IDLE.
        mEngine?.clearListeners()
        mEngine?.release()
        mEngine = null
        mRender = null
        mController?.releasePlay()
        setPlayState(STATE_IDLE)
    }

    private fun openVideo(url: String) {
        PlayerLog.log(TAG, ":: openVideo() url=$url")
        // An existing engine is released before the new one replaces it.
        mEngine?.release()
        val engine = SystemMediaPlayer(context)
        mEngine = engine
        engine.setOnPreparedListener(object : MediaPlayerBase.OnPreparedListener {
            override fun onPrepared() {
                // The controller sees PREPARED and then PLAYING within the same callback.
                setPlayState(STATE_PREPARED)
                engine.start()
                setPlayState(STATE_PLAYING)
            }
        })
        engine.setOnCompletionListener(object : MediaPlayerBase.OnCompletionListener {
            override fun onCompletion() {
                setPlayState(STATE_COMPLETED)
            }
        })
        engine.setOnErrorListener(object : MediaPlayerBase.OnErrorListener {
            override fun onError() {
                setPlayState(STATE_ERROR)
            }
        })
        engine.setOnInfoListener(object : MediaPlayerBase.OnInfoListener {
            override fun onInfo(what: Int, extra: Int) {
                when (what) {
                    // Other info codes are ignored; BUFFERED still counts as playing.
                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> setPlayState(STATE_BUFFERING)
                    MediaPlayer.MEDIA_INFO_BUFFERING_END -> setPlayState(STATE_BUFFERED)
                }
            }
        })
        engine.setOnVideoSizeChangedListener(object : MediaPlayerBase.OnVideoSizeChangedListener {
            override fun onVideoSizeChange(width: Int, height: Int) {
                mRender?.setVideoSize(width, height)
            }
        })
        // With no controller, mRender stays null, so no render is attached and size changes go
        // nowhere.
        mRender = mController?.getRender(RENDER_TEXTURE, SCALE_FIT)
        mRender?.attachToPlayer(engine)
        // Mute is applied before the data source is set.
        if (mMute) {
            engine.setVolume(0f, 0f)
        }
        try {
            // Null headers become an empty map. prepare() is asynchronous, so PREPARING is
            // reported right after it returns. An exception from either call ends in STATE_ERROR.
            engine.setDataSource2(url, mHeaders ?: emptyMap())
            engine.prepare()
            setPlayState(STATE_PREPARING)
        } catch (e: Exception) {
            PlayerLog.error(TAG, ":: openVideo() failed", e)
            setPlayState(STATE_ERROR)
        }
    }

    private fun setPlayState(state: Int) {
        mPlayState = state
        mController?.setPlayState(state)
    }

    /**
     * The platform MediaPlayer behind the MediaPlayerBase listeners; prepare() prepares
     * asynchronously and reports through the prepared listener.
     */
    private class SystemMediaPlayer(private val context: Context) : MediaPlayerBase() {

        private val player = MediaPlayer()
        /**
         * Last buffer percent reported by MediaPlayer, 0 until the first update.
         */
        private var bufferedPercentage = 0

        init {
            player.setOnPreparedListener { notifyPrepared() }
            player.setOnCompletionListener { notifyCompletion() }
            player.setOnSeekCompleteListener { notifySeekComplete() }
            player.setOnBufferingUpdateListener { _, percent -> bufferedPercentage = percent }
            player.setOnVideoSizeChangedListener { _, width, height -> notifyVideoSizeChanged(width, height) }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            player.setOnErrorListener { _, _, _ ->
                notifyError()
                true
            }
            player.setOnInfoListener { _, what, extra ->
                notifyInfo(what, extra)
                false
            }
        }

        override fun reset2() = player.reset()

        override fun stop() = player.stop()

        override fun prepare() = player.prepareAsync()

        override fun release() = player.release()

        override fun isPlaying(): Boolean = player.isPlaying

        override fun start() = player.start()

        override fun pause() = player.pause()

        /**
         * toInt cuts positions past the Int range to their low 32 bits.
         */
        override fun seekTo(position: Long) = player.seekTo(position.toInt())

        override fun getDuration(): Long = player.duration.toLong()

        override fun getCurrentPosition(): Long = player.currentPosition.toLong()

        override fun setLooping(looping: Boolean) {
            player.isLooping = looping
        }

        override fun setDataSource2(uri: String, headers: Map<String, String>) {
            player.setDataSource(context, Uri.parse(uri), headers)
        }

        override fun setVolume(leftVolume: Float, rightVolume: Float) = player.setVolume(leftVolume, rightVolume)

        override fun setPlaybackSpeed(speed: Float) {
            player.playbackParams = player.playbackParams.setSpeed(speed)
        }

        override fun setSurface(surface: Surface) = player.setSurface(surface)

        override fun setDisplay(holder: SurfaceHolder) = player.setDisplay(holder)

        @Suppress("DEPRECATION")
        override fun setAudioStreamType(streamType: Int) = player.setAudioStreamType(streamType)

        override fun getBufferedPercentage(): Int = bufferedPercentage
    }

    companion object {
        private const val STATE_ERROR = -1
        private const val STATE_IDLE = 0
        private const val STATE_PREPARING = 1
        private const val STATE_PREPARED = 2
        private const val STATE_PLAYING = 3
        private const val STATE_PAUSED = 4
        private const val STATE_COMPLETED = 5
        private const val STATE_BUFFERING = 6
        private const val STATE_BUFFERED = 7

        /**
         * Both values are passed to the controller's getRender in openVideo.
         */
        private const val RENDER_TEXTURE = 2
        private const val SCALE_FIT = 0
    }
}
