package app.misc

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.analytics.AnalyticsListener

// Plays a media uri, optionally together with a subtitle uri, through ExoPlayer.
class VideoPlayerManager(private val context: Context) {
    private var exoPlayer: SimpleExoPlayer? = null
    private var playbackPosition: Long = 0
    private  var mediaUri: Uri? = null
    private var subtitleUri: Uri? = null
    private var playerListener: AnalyticsListener? = null
    private val bandwidthMeter = DefaultBandwidthMeter()
    // Repeat mode passed to the player
    var repeatMode = Player.REPEAT_MODE_OFF
    var stopListener: StopListener? = null

    // Stop video
    fun stopPlayer() {
        releasePlayer()
    }

    // Release Exoplayer
    private fun releasePlayer() {
        if (exoPlayer != null) {
            // The position is saved before release so that play(true) or resume can start from it
            // later.
            playbackPosition = exoPlayer!!.currentPosition
            exoPlayer!!.release()
            exoPlayer = null
        }
    }

    // Play new video
    fun setUri(uri: Uri){
        this.mediaUri = uri
        // pass in false to start from the beginning
       play( false)
    }

    // Play video
    fun play(restorePosition: Boolean){
        if (exoPlayer == null){
            // Create a player instance.
            exoPlayer = SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context))
                .setTrackSelector(DefaultTrackSelector())
                .setLoadControl(DefaultLoadControl())
                .build()
            playerListener?.let { exoPlayer?.addAnalyticsListener(it) }
        }
        exoPlayer?.setRepeatMode(repeatMode)
        exoPlayer?.setPlayWhenReady(true)
        // Seeks window 0 to the saved position, or to 0 when restorePosition is false, as setUri
        // requests.
        exoPlayer?.seekTo(0,  if (restorePosition) playbackPosition else  0)
    }

    // Volume control
    fun setVolume(volume: Float){
        exoPlayer?.setVolume(volume)
    }

    fun setPlayerListener(listener: AnalyticsListener?) {
        // A null listener is ignored; the listener is kept and attached to each new player.
        if (listener != null) {
            playerListener = listener
            exoPlayer?.addAnalyticsListener(listener)
        }
    }

    // Pause player; on Android 23 and below the player is released instead
    fun pause(){
        // On API 23 and below pausing frees the player, and resume builds a new one through
        // play(true).
        if (Util.SDK_INT <= 23){
            releasePlayer()
        } else {
            playbackPosition = exoPlayer?.currentPosition ?: 0
            exoPlayer?.setPlayWhenReady(false)
        }
    }

    fun getDuration():Long {
        return exoPlayer?.duration?: 0
    }

    // Resume player above Android 23, otherwise create it again at the saved position
    fun resume(){
        if (Util.SDK_INT > 23){
            if (exoPlayer != null){
                exoPlayer?.setPlayWhenReady(true)
                exoPlayer?.seekTo(0, playbackPosition)
            } else {
                play(true)
            }
        } else {
            play(true)
        }
    }


    // The method responsible for preparing the Player Object along with the Media subtitles to be played
    fun prepare(){
        // Without a uri nothing is prepared; prepare also does nothing before play has created the
        // player.
        if (mediaUri == null) return

        val mediaSource = buildSource(mediaUri!!, subtitleUri)
        exoPlayer?.prepare(mediaSource, false, false)
    }

    private fun buildSource(mediaUrl: Uri, subtitleUrl: Uri?): MediaSource {
        return if (subtitleUrl == null) {
            buildMediaSource(mediaUrl)
        } else {
            val videoSource = buildMediaSource(mediaUrl)
            val subtitle = buildSubtitleSource(subtitleUrl)
            // The video and subtitle sources are combined so both play together.
            MergingMediaSource(videoSource, subtitle)
        }
    }

    // The method responsible for building the media data source required to initialize the player
    private fun buildMediaSource(mediaUri: Uri): MediaSource {
        val dataSourceFactory = DefaultHttpDataSourceFactory(
            Util.getUserAgent(context, "daltavia"),
            bandwidthMeter
        )

        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri)
    }

    // The method responsible for building the subtitle source required to initialize the Media subtitle in the player
    private fun buildSubtitleSource(subtitleUri: Uri): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, ""))
        val subtitleFormat = Format.createTextSampleFormat(
            null,
            "application/x-subrip",
            -1,
            "ch"
        )

        // The subtitle source is built for SubRip with language "ch".
        return SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(subtitleUri, subtitleFormat, -9223372036854775807L)
    }

    // Called from `release` after the player has been stopped.
    interface StopListener {
        fun stop()
    }

    fun release() {
        stopPlayer()
        stopListener?.stop()
    }
}
