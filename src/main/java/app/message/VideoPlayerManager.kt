package app.message

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import java.lang.ref.WeakReference
import me.daltavia.R

/**
 * The video manager of one page's players, picked by key, so players on different pages keep
 * their own playback state.
 */
class VideoPlayerManager : GSYVideoViewBridge {

    /**
     * Set by the player that is shown fullscreen through this manager.
     */
    fun interface Controller {
        fun exitFullscreen(animate: Boolean)
    }

    var controller: Controller? = null

    private var mute = false

    private var mode = 0

    private var smallWindowEnabled = true

    /**
     * When false, the player cannot release this manager on its own; only
     * [releaseAllVideosInContext] does.
     */
    private var shouldRelease = true

    private var context: Context? = null

    private var player: WeakReference<GSYBaseVideoPlayer>? = null

    /**
     * The player state saved when this manager's player was last paused.
     */
    var lastState: Int = -1
        private set

    /**
     * The list position of the item whose player plays through this manager, GSY's -22 when none.
     */
    val playPosition: Int
        get() = player?.get()?.playPosition ?: -22

    fun setContext(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /**
     * Set by the player view that fetches this manager, so page calls reach the view that plays.
     */
    fun bindPlayer(player: GSYBaseVideoPlayer) {
        this.player = WeakReference(player)
    }

    fun seekTo(position: Long) {
        player?.get()?.seekTo(position)
    }

    fun onVideoPause() {
        val current = player?.get() ?: return
        lastState = current.currentState
        current.onVideoPause()
    }

    fun onVideoResume(seek: Boolean) {
        player?.get()?.onVideoResume(seek)
    }

    fun isMute(): Boolean = mute

    fun setMute(mute: Boolean) {
        this.mute = mute
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setSmallWindowEnabled(enabled: Boolean) {
        smallWindowEnabled = enabled
    }

    fun setShouldRelease(shouldRelease: Boolean) {
        this.shouldRelease = shouldRelease
    }

    fun releaseMediaPlayer() {
        controller = null
        player = null
    }

    companion object {
        val fullId: Int = R.id.video_player_full_id
        val smallId: Int = R.id.video_player_small_id

        val playerMap: MutableMap<String, VideoPlayerManager> = LinkedHashMap()

        /** The manager of players that are not keyed by page. */
        val instance: VideoPlayerManager by lazy { VideoPlayerManager() }

        @Synchronized
        fun getManager(key: String): VideoPlayerManager = playerMap.getOrPut(key) { VideoPlayerManager() }

        fun setShowType(type: Int) {
            GSYVideoType.setShowType(type)
        }

        /**
         * True when a player is shown fullscreen in the page of [context].
         */
        fun backFromFullscreen(context: Context): Boolean {
            val content: ViewGroup = CommonUtil.scanForActivity(context).findViewById(android.R.id.content)
            val fullView: View? = content.findViewById(fullId)
            if (fullView != null) {
                CommonUtil.hideNavKey(context)
            }
            return fullView != null
        }

        /**
         * Leaves fullscreen for the player of [key].
         */
        fun backFromFull(context: Context, key: String): Boolean {
            if (!backFromFullscreen(context)) return false
            playerMap[key]?.controller?.exitFullscreen(true)
            return true
        }

        /**
         * Leaves fullscreen for every player whose key holds the class name of [context].
         */
        fun backFromFullscreenInContext(context: Context): Boolean {
            if (!backFromFullscreen(context)) return false
            val tag = context.javaClass.simpleName
            playerMap.filterKeys { it.contains(tag) }.values.forEach { it.controller?.exitFullscreen(true) }
            setShowType(GSYVideoType.SCREEN_TYPE_FULL)
            return true
        }

        /**
         * True when a player is shown fullscreen in [activity]; unlike [backFromFullscreen] it
         * leaves the navigation keys alone.
         */
        fun isFullScreen(activity: Activity): Boolean {
            val content: ViewGroup = CommonUtil.scanForActivity(activity).findViewById(android.R.id.content)
            return content.findViewById<View>(fullId) != null
        }

        fun getVideoPlayer(key: String): VideoPlayerManager = getManager(key)

        fun onPause(key: String) {
            playerMap[key]?.onVideoPause()
        }

        fun onResume(key: String, seek: Boolean) {
            playerMap[key]?.onVideoResume(seek)
        }

        fun onVideoPause(context: Context) {
            val tag = context.javaClass.simpleName
            playerMap.filterKeys { it.contains(tag) }.values.forEach { it.onVideoPause() }
        }

        fun onVideoResume(context: Context, seek: Boolean) {
            val tag = context.javaClass.simpleName
            playerMap.filterKeys { it.contains(tag) }.values.forEach { it.onVideoResume(seek) }
        }

        /**
         * Stop asked by the page: the player of [key] is released even while its manager keeps it.
         */
        fun stopPlay(key: String, remove: Boolean) {
            val manager = playerMap[key] ?: return
            manager.player?.get()?.release()
            manager.releaseMediaPlayer()
            if (remove) playerMap.remove(key)
        }

        /**
         * Release asked by a player; skipped while its manager keeps it.
         */
        fun release(key: String, remove: Boolean) {
            val manager = playerMap[key] ?: return
            if (!manager.shouldRelease) return
            manager.releaseMediaPlayer()
            if (remove) playerMap.remove(key)
        }

        fun releaseAllVideosInContext(context: Context, remove: Boolean) {
            val tag = context.javaClass.simpleName
            val keys = playerMap.keys.filter { it.contains(tag) }
            keys.forEach { key ->
                playerMap[key]?.releaseMediaPlayer()
                if (remove) playerMap.remove(key)
            }
        }
    }
}
