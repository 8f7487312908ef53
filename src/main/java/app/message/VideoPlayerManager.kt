package app.message

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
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

    fun setContext(context: Context) {
        this.context = context.applicationContext ?: context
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
