/*
 * Keeps one VideoPlayer per key in a process-wide map, wrapped in a PlayerHolder that tracks the
 * list position being played and chains setup calls. getPlayer2 returns the stored holder for a
 * key or creates a new one. No code here removes entries, so release only stops playback and
 * resets the position; the same holder comes back for that key.
 */
package video2

import android.content.Context
import app.statusbar.PlayerLog
import com.daltavia.sdk.videoplayer.VideoPlayer
import com.daltavia.sdk.videoplayer.controller.BaseVideoController

object VideoPlayerManager {
    val TAG: String = VideoPlayerManager::class.java.simpleName

    /**
     * A playPosition of -1 means no position is bound; a holder starts at -1 and release sets it
     * back.
     */
    class PlayerHolder(
        videoPlayer: VideoPlayer,
        videoPlayerKey: String, var playPosition: Int
    ) {
        var videoPlayer: VideoPlayer? = videoPlayer

        /**
         * The setters return this so calls can chain, e.g. getPlayer2(ctx,
         * key).setUrlWithHeaders(url, null).setVideoController(c).start().
         */
        fun setPlayPosition2(playPosition: Int): PlayerHolder {
            this.playPosition = playPosition
            PlayerLog.log(TAG, "setPlayPosition() :: videoPlayer=$videoPlayer, playPosition=$playPosition")
            return this
        }

        fun setUrlWithHeaders(url: String, headers: Map<String, String>?): PlayerHolder {
            videoPlayer?.setUrl(url, headers)
            return this
        }

        fun setVideoController(controller: BaseVideoController?): PlayerHolder {
            videoPlayer?.setVideoController(controller)
            return this
        }

        fun start() {
            videoPlayer?.start()
        }

        fun release() {
            playPosition = -1
            videoPlayer?.releasePlay()
            PlayerLog.log(TAG, "releasePlay() :: videoPlayer=$videoPlayer, playPosition=$playPosition")
        }
    }

    private val players: MutableMap<String, PlayerHolder> = LinkedHashMap()

    fun getPlayer2(context: Context, videoPlayerKey: String): PlayerHolder {
        var playerKey = videoPlayerKey
        // Blank keys, including "" and whitespace, all map to one default key and so share a
        // single player.
        if (playerKey.isBlank()) {
            playerKey = "MiVideoPlayer"
        }
        var playerHolder: PlayerHolder? = players[playerKey]
        if (playerHolder == null) {
            // The player is built on the application context, so the cached instance does not keep
            // the caller's context alive.
            val videoPlayer = VideoPlayer(context.applicationContext)
            playerHolder = PlayerHolder(videoPlayer, videoPlayerKey, -1)
            players[playerKey] = playerHolder
        }
        PlayerLog.log(
            TAG,
            "getPlayer() videoPlayerKey=$videoPlayerKey mVideoPlayer=" + playerHolder.videoPlayer + " playPosition=" + playerHolder.playPosition + " "
        )
        return playerHolder
    }
}
