/*
 * Wraps a SimpleExoPlayer behind the MediaPlayerBase listener API, turning ExoPlayer state changes
 * and media-source events into prepared, info, completion, seek, size and error notifications.
 * stop() builds the player, setDataSource2() builds a source from MediaSourceFactory, and reset2()
 * attaches the source listener and starts loading with preparing set. prepare() stops the player
 * and clears the tracking flags, while release() also frees the player. The preparing flag
 * silences state changes until the first frame renders, and the buffering flag pairs each
 * buffering info with one buffered info. Repeat mode and caching are read when a source is built,
 * so set them before setDataSource2().
 */
package app.player2

import android.content.Context
import android.os.Handler
import android.view.Surface
import android.view.SurfaceHolder
import app.statusbar.MediaSourceFactory
import app.statusbar.PlayerLog
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.video.VideoListener
import com.google.android.exoplayer2.util.Util
import java.io.IOException

class ExoMediaPlayer(context: Context) : MediaPlayerBase(), Player.EventListener, VideoListener {

    /**
     * Application context rather than the caller's own; stop() reads it to build the player.
     */
    private var context: Context?
    private var player: SimpleExoPlayer? = null
    /**
     * Obtained once at construction, and because it is called null-safely, mediaSource stays null
     * when the factory is absent.
     */
    private val mediaSourceFactory: MediaSourceFactory?
    private var mediaSource: MediaSource? = null
    /**
     * True from reset2() until the first rendered frame; while set, onPlayerStateChanged ignores
     * everything and each source format change reports prepared.
     */
    private var preparing = false
    /**
     * Set on entering buffering so that the next READY sends info 4 exactly once.
     */
    private var buffering = false
    /**
     * Together with playbackState, this is the last state onPlayerStateChanged stored; it lets
     * repeated callbacks that change neither value be skipped.
     */
    private var playWhenReady = false
    private var playbackState = Player.STATE_IDLE
    /**
     * Kept so that speed and pitch set before a player exists are applied by reset2(); release()
     * clears it.
     */
    private var playbackParameters: PlaybackParameters? = null
    private val TAG = ExoMediaPlayer::class.java.simpleName

    /**
     * 0 means repeat all and any other value means no repeat, so the starting value of 1 plays
     * once.
     */
    private var repeatMode = 1
    /**
     * Passed to the source factory when setDataSource2() builds a source; setLooping() writes it.
     */
    private var shouldCache = true

    init {
        this.context = context.applicationContext
        mediaSourceFactory = MediaSourceFactory.getInstance(context)
    }

    /**
     * Stops and resets the player, detaches the source listener and returns every tracking flag to
     * idle. The player and source references are kept, so reset2() can load the same source again.
     */
    override fun prepare() {
        if (null != player) {
            player!!.stop(true)
        }
        if (null != mediaSource) {
            mediaSource!!.removeEventListener(analyticsListener)
        }
        preparing = false
        buffering = false
        playWhenReady = false
        playbackState = Player.STATE_IDLE
        PlayerLog.debug(TAG, ":: reset()")
    }

    /**
     * Does nothing unless both a source and a player exist, so stop() and setDataSource2() must
     * run first.
     */
    override fun reset2() {
        if (null != mediaSource && null != player) {
            if (null != playbackParameters) {
                // Reapplies speed and pitch chosen before this player was built.
                player!!.setPlaybackParameters(playbackParameters!!)
            }
            // Set before loading starts so that state callbacks raised by loading are ignored
            // until the first frame.
            preparing = true
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one; source events are delivered there.
            mediaSource!!.addEventListener(Handler(), analyticsListener)
            player!!.prepare(mediaSource!!)
            PlayerLog.debug(TAG, ":: prepareAsync()")
        }
    }

    /**
     * Builds a new source with the current caching and repeat settings but does not load it;
     * loading waits for reset2().
     */
    override fun setDataSource2(path: String, headers: Map<String, String>) {
        mediaSource = mediaSourceFactory?.createMediaSource(path, headers, shouldCache, repeatMode)
        PlayerLog.debug(TAG, ":: setDataSource()  mediaSource=$mediaSource ,path=$path")
    }

    /**
     * Each call builds a new player, replaces the reference and registers this object for player
     * and video events; the context is null only if something cleared it.
     */
    override fun stop() {
        val context = this.context
        if (null != context) {
            player = SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context))
                .setTrackSelector(DefaultTrackSelector())
                .setLoadControl(DefaultLoadControl())
                .setLooper(Util.getCurrentOrMainLooper())
                .build()
        }
        if (null != player) {
            player!!.addListener(this)
            player!!.addVideoListener(this)
        }
        PlayerLog.debug(TAG, ":: initPlayer()  ExoPlayer=$player")
    }



    /**
     * Values at or below 0 clamp to 0, which means repeat all, and positive values turn repeat
     * off. For example, -3 becomes 0 and gives REPEAT_MODE_ALL, while 2 gives REPEAT_MODE_OFF. The
     * value is also stored for the next source built.
     */
    override fun setAudioStreamType(mode: Int) {
        var streamType = mode
        if (streamType <= 0) {
            streamType = 0
        }
        repeatMode = streamType
        if (null != player) {
            player!!.setRepeatMode(if (repeatMode == 0) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF)
        }
    }

    override fun setSurface(surface: Surface) {
        if (null != player) {
            player!!.setVideoSurface(surface)
        }
    }

    /**
     * Pitch stays at 1.0, so only tempo changes.
     */
    override fun setPlaybackSpeed(speed: Float) {
        setSpeedAndPitch(speed, 1.0f)
    }

    /**
     * This and the two position getters below return 0 until a player exists.
     */
    override fun getBufferedPercentage(): Int {
        return if (null != player) player!!.getBufferedPercentage() else 0
    }

    override fun getCurrentPosition(): Long {
        return if (null != player) player!!.getCurrentPosition() else 0L
    }

    override fun getDuration(): Long {
        return if (null != player) player!!.getDuration() else 0L
    }

    /**
     * Only changes the caching flag passed to the next setDataSource2(); the current player's
     * repeat mode is left as it is.
     */
    override fun setLooping(looping: Boolean) {
        shouldCache = looping
    }

    override fun setDisplay(holder: SurfaceHolder) {
        if (null == holder) {
            if (null != player) {
                player!!.setVideoSurface(null as Surface?)
            }
        } else {
            if (null != player) {
                player!!.setVideoSurface(holder.getSurface())
            }
        }
    }

    /**
     * Buffering counts as playing when playWhenReady is set, so a stalled stream still reports
     * true, while idle and ended report false.
     */
    override fun isPlaying(): Boolean {
        if (null == player) {
            return false
        }
        val playbackState = player!!.getPlaybackState()
        val playing =
            (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) && player!!.getPlayWhenReady()
        return playing
    }

    /**
     * Listeners get no details of the error; the exception is only logged.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        PlayerLog.error(TAG, ":: onPlayerError()", error)
        notifyError()
    }

    override fun onPlayerStateChanged(
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        // Returns before the stored state is updated, so the first change after the first frame is
        // compared against the idle values that prepare() left.
        if (preparing) {
            return
        }
        // Acts only when playWhenReady or the state differs from the stored pair, so a duplicate
        // callback sends no info.
        if (this.playWhenReady != playWhenReady || this.playbackState != playbackState) {
            when (playbackState) {
                Player.STATE_IDLE -> {
                    PlayerLog.debug(TAG, ":: onPlayerStateChanged() :: state=idle")
                }
                // Sends info 3 with the buffered percentage and arms the buffering flag.
                Player.STATE_BUFFERING -> {
                    PlayerLog.debug(TAG, ":: onPlayerStateChanged() :: state=buffering, bufferPercentage=${getBufferedPercentage()}")
                    notifyInfo(3, getBufferedPercentage())
                    buffering = true
                }
                // READY notifies only after buffering was seen. BUFFERING then READY sends info 3
                // and then info 4, while READY without buffering before it stays silent.
                Player.STATE_READY -> if (buffering) {
                    PlayerLog.debug(TAG, ":: onPlayerStateChanged() :: state=buffered, bufferPercentage=${getBufferedPercentage()}")
                    notifyInfo(4, getBufferedPercentage())
                    buffering = false
                }
                // Completion fires on entering ENDED, and again if playWhenReady flips while still
                // ended, because either change passes the check above.
                Player.STATE_ENDED -> {
                    PlayerLog.debug(TAG, ":: onPlayerStateChanged() :: state=completion")
                    notifyCompletion()
                }
            }
        }
        // Stored after the checks so the next callback compares against this one.
        this.playbackState = playbackState
        this.playWhenReady = playWhenReady
    }

    /**
     * Ends the preparing phase by sending info 2 once, for the first frame after reset2(); later
     * frames find preparing false and do nothing.
     */
    override fun onRenderedFirstFrame() {
        if (preparing) {
            PlayerLog.debug(TAG, ":: onRenderedFirstFrame() render first frame!")
            notifyInfo(2, 0)
            preparing = false
        }
    }

    override fun onSeekProcessed() {
        PlayerLog.debug(TAG, ":: onSeekProcessed()")
        notifySeekComplete()
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        PlayerLog.debug(TAG, ":: onVideoSizeChanged()  width=$width , height=$height ,degree=$unappliedRotationDegrees")
        // Rotation is sent as info 1 only when it is positive, but the size change is always
        // forwarded.
        if (unappliedRotationDegrees > 0) {
            notifyInfo(1, unappliedRotationDegrees)
        }
        notifyVideoSizeChanged(width, height)
    }

    /**
     * Pause and start only toggle playWhenReady and have no effect before a player exists.
     */
    override fun pause() {
        if (null != player) {
            player!!.setPlayWhenReady(false)
        }
    }

    /**
     * Frees the player and clears the flags and the speed settings. To play again, stop() and
     * setDataSource2() build a fresh player and source.
     */
    override fun release() {
        if (null != mediaSource) {
            mediaSource!!.removeEventListener(analyticsListener)
        }
        if (null != player) {
            player!!.removeListener(this)
            player!!.removeVideoListener(this)
            player!!.release()
        }
        preparing = false
        buffering = false
        playWhenReady = false
        playbackState = Player.STATE_IDLE
        playbackParameters = null
        PlayerLog.debug(TAG, ":: release()")
    }

    override fun seekTo(msec: Long) {
        if (null != player) {
            player!!.seekTo(msec)
        }
    }

    /**
     * ExoPlayer has a single volume, so the two channels are averaged; for example, 0.2 and 0.6
     * give 0.4.
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        if (null != player) {
            player!!.setVolume((leftVolume + rightVolume) / 2)
        }
    }

    override fun start() {
        if (null != player) {
            player!!.setPlayWhenReady(true)
        }
    }

    /**
     * Stores the parameters even when there is no player, so reset2() can apply them later.
     */
    fun setSpeedAndPitch(speed: Float, pitch: Float) {
        playbackParameters = PlaybackParameters(speed, pitch)
        if (null != player) {
            player!!.setPlaybackParameters(playbackParameters!!)
        }
    }

    /**
     * Watches source load events only to detect when media starts being read while preparing; the
     * load callbacks are empty.
     */
    private val analyticsListener: MediaSourceEventListener = object : MediaSourceEventListener {
        override fun onLoadStarted(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
        }

        override fun onLoadCompleted(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
        }

        override fun onLoadCanceled(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
        }

        override fun onLoadError(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
        }

        // Not an override, and reached only through onDownstreamFormatChanged. It reports prepared
        // on each format change until the first frame clears preparing, so listeners may hear it
        // more than once.
        fun onReadingStarted(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId
        ) {
            if (preparing) {
                notifyPrepared()
                PlayerLog.debug(TAG, ":: notifyOnPrepared()")
            }
        }

        override fun onUpstreamDiscarded(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId,
            mediaLoadData: MediaLoadData
        ) {
        }

        // A downstream format change is taken as the sign that reading has started, and events
        // without a media period are ignored.
        override fun onDownstreamFormatChanged(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            mediaLoadData: MediaLoadData
        ) {
            if (mediaPeriodId != null) {
                onReadingStarted(windowIndex, mediaPeriodId)
            }
        }

        fun onMediaPeriodCreated(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId
        ) {
        }

        fun onMediaPeriodReleased(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId
        ) {
        }
    }
}
