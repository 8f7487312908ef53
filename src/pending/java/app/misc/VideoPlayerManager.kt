package app.misc

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.i_2
import com.google.android.exoplayer2.source.h_2
import com.google.android.exoplayer2.source.m_2
import com.google.android.exoplayer2.source.t_2
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import g4.m0_2
import m2.c

// Plays a media uri, optionally together with a subtitle uri, through ExoPlayer.
class VideoPlayerManager(private val context: Context) {
    private var exoPlayer: SimpleExoPlayer? = null
    private var playbackPosition: Long = 0
    private  var mediaUri: Uri? = null
    private var subtitleUri: Uri? = null
    private val bandwidthMeter = e4.j_2()
    // Repeat mode passed to the player
    var repeatMode = 0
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
            exoPlayer!!.B0()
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
            exoPlayer = com.google.android.exoplayer2.m_2.a(
                context,
                com.google.android.exoplayer2.k_2(context),
                DefaultTrackSelector(),
                i_2()
            )
        }
        exoPlayer?.setRepeatMode(repeatMode)
        exoPlayer?.k(true)
        // Seeks window 0 to the saved position, or to 0 when restorePosition is false, as setUri
        // requests.
        exoPlayer?.B(0,  if (restorePosition) playbackPosition else  0)
    }

    // Volume control
    fun setVolume(volume: Float){
        exoPlayer?.J0(volume)
    }

    fun setPlayerListener(listener: c?) {
        // A null listener is ignored, and nothing is attached while the player has not been
        // created.
        if (listener != null) {
            exoPlayer?.t0(listener)
        }
    }

    // Pause player; on Android 23 and below the player is released instead
    fun pause(){
        // On API 23 and below pausing frees the player, and resume builds a new one through
        // play(true).
        if (m0_2.a <= 23){
            releasePlayer()
        } else {
            playbackPosition = exoPlayer?.currentPosition ?: 0
            exoPlayer?.k(false)
        }
    }

    fun getDuration():Long {
        return exoPlayer?.duration?: 0
    }

    // Resume player above Android 23, otherwise create it again at the saved position
    fun resume(){
        if (m0_2.a > 23){
            if (exoPlayer != null){
                exoPlayer?.k(true)
                exoPlayer?.B(0, playbackPosition)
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
        exoPlayer?.A0(mediaSource, true, false)
    }

    private fun buildSource(mediaUrl: Uri, subtitleUrl: Uri?): h_2 {
        return if (subtitleUrl == null) {
            buildMediaSource(mediaUrl)
        } else {
            val videoSource = buildMediaSource(mediaUrl)
            val subtitle = buildSubtitleSource(subtitleUrl)
            // The video and subtitle sources are combined so both play together.
            com.google.android.exoplayer2.source.k_2(videoSource, subtitle)
        }
    }

    // The method responsible for building the media data source required to initialize the player
    private fun buildMediaSource(mediaUri: Uri): h_2 {
        val dataSourceFactory = com.google.android.exoplayer2.upstream.j_2(
            m0_2.a0(context, "daltavia"),
            bandwidthMeter
        )

        return m_2.a_2(dataSourceFactory).a(mediaUri)
    }

    // The method responsible for building the subtitle source required to initialize the Media subtitle in the player
    private fun buildSubtitleSource(subtitleUri: Uri): h_2 {
        val dataSourceFactory = com.google.android.exoplayer2.upstream.h_2(context, m0_2.a0(context, ""))
        val subtitleFormat = Format.z(
            null,
            "application/x-subrip",
            -1,
            "ch"
        )

        // The subtitle source is built for SubRip with language "ch".
        return t_2.b(dataSourceFactory).a(subtitleUri, subtitleFormat, -9223372036854775807L)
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
