/*
 * Keeps a registry of MomentVideoPlayer instances keyed by string and drives them through their
 * listeners and controllers. Callers create or fetch a player by key, then pause, resume, release
 * or remove it. The context-wide methods act on every key that contains the calling context's
 * class simple name. Full screen is detected by finding a view with the moment full id inside the
 * activity's content view, and leaving it notifies the player's last listener. The registry lives
 * in the companion object, so it is shared process-wide until entries are removed.
 */
package player

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.daltavia.feature.moment.common.R
import app.moment2.momentLogger
import videomanager.DefaultVideoController
import videomanager.VideoController
import videomanager.VideoPlayerBase

@Suppress("UNCHECKED_CAST", "unused")
class MomentVideoPlayer : VideoPlayerBase() {
    /**
     * Runs the inherited setUp at construction, before any caller can reach the instance.
     */
    init {
        setUp()
    }

    /**
     * Every player gets its own new DefaultVideoController.
     */
    override fun createController(): VideoController {
        return DefaultVideoController()
    }

    companion object {
        private val tag = MomentVideoPlayer::class.java.simpleName
        private val smallId: Int = R.id.moment_custom_small_id
        private val fullId: Int = R.id.moment_custom_full_id
        /**
         * Plain HashMap; only getOrCreatePlayer is synchronized, so other access relies on callers
         * staying on one thread.
         */
        private val instances = HashMap<String, MomentVideoPlayer>()

        fun getFullId(): Int {
            return fullId
        }

        /**
         * Synchronized so two callers with the same key cannot each create and store a different
         * player.
         */
        @Synchronized
        fun getOrCreatePlayer(key: String): MomentVideoPlayer {
            var player = getPlayer(key)
            if (player == null) {
                player = MomentVideoPlayer()
                instances[key] = player
            }
            return player
        }

        fun getPlayer(key: String): MomentVideoPlayer? {
            // Returns null for unknown keys; a later put under the same key replaces the stored
            // player.
            return if (instances.containsKey(key)) instances[key] else null
        }

        fun getSmallId(): Int {
            return smallId
        }

        fun getTag(): String {
            return tag
        }

        /**
         * 后退全屏
         */
        fun backFromWindowFull(context: Context, key: String): Boolean {
            // The full-screen view is looked up by fullId under android.R.id.content of the
            // activity found from the context, so only a full-screen view attached there counts.
            val viewGroup: ViewGroup = CommonUtil.scanForActivity(context).findViewById(android.R.id.content)
            val oldF = viewGroup.findViewById<View>(fullId)
            momentLogger.info(tag, "backFromWindowFull :: key = $key, oldF = $oldF")
            var backFrom = false
            if (oldF != null) {
                backFrom = true
                // Returns true whenever the full-screen view exists, even if no player or listener
                // is registered for the key.
                CommonUtil.hideNavKey(context)
                val pair = getPlayer(key)
                if (pair != null) {
                    if (pair.lastListener() != null) {
                        pair.lastListener()!!.onBackFullscreen()
                    }
                }
            }
            momentLogger.info(tag, "backFromWindowFull :: backFrom = $backFrom")
            return backFrom
        }

        /**
         * 退出全屏,再恢复页面
         */
        fun backFromWindowFullInContext(context: Context): Boolean {
            val viewGroup: ViewGroup = CommonUtil.scanForActivity(context).findViewById(android.R.id.content)
            val oldF = viewGroup.findViewById<View>(fullId)
            momentLogger.info(tag, "backFromWindowFullInContext :: oldF = $oldF")
            var backFrom = false
            if (oldF != null) {
                CommonUtil.hideNavKey(context)
                if (instances.isNotEmpty()) {
                    // Matching is by substring: with a context class named MomentActivity, keys
                    // "MomentActivity_1" and "OldMomentActivity" both match.
                    val mTag = context.javaClass.simpleName
                    for (key in instances.keys) {
                        momentLogger.info(tag, "backFromWindowFullInContext :: key = $key, mTag = $mTag")
                        if (key.contains(mTag)) {
                            val player = instances[key]
                            if (player != null) {
                                if (player.lastListener() != null) {
                                    player.lastListener()!!.onBackFullscreen()
                                }
                            }
                            if (player != null) {
                                // Besides notifying the listener, each matched player's controller
                                // is marked paused.
                                if (player.controller != null) {
                                    player.controller!!.setPaused(true)
                                }
                            }
                        }
                    }
                }
                // A global GSYVideoType setting, applied once after the loop whether or not any
                // key matched.
                setShowType(4)
                backFrom = true
            }
            momentLogger.info(tag, "backFromWindowFullInContext :: backFrom = $backFrom")
            return backFrom
        }

        fun isFullScreen(activity: Activity): Boolean {
            val viewGroup: ViewGroup = CommonUtil.scanForActivity(activity).findViewById(android.R.id.content)
            val oldF = viewGroup.findViewById<View>(fullId)
            // True only when a view with fullId exists; a non-null view must be a GSYVideoPlayer
            // or the cast throws ClassCastException.
            return (oldF as GSYVideoPlayer?) != null
        }

        fun pause(key: String) {
            val pair = getPlayer(key)
            // Goes through listener(), while the full-screen exits go through lastListener();
            // unknown keys are ignored.
            if (pair?.listener() != null) {
                pair.listener()!!.onVideoPause()
            }
        }

        fun resume(key: String, isResume: Boolean) {
            val pair = getPlayer(key)
            if (pair?.listener() != null) {
                pair.listener()!!.onVideoResume(isResume)
            }
        }

        /**
         * Matching keys use the same substring rule as backFromWindowFullInContext.
         */
        fun resumeAllInContext(context: Context, show: Boolean) {
            if (instances.isNotEmpty()) {
                for (key in instances.keys) {
                    val mTag = context.javaClass.simpleName
                    momentLogger.info(tag, "onResumeAllInContext :: key = $key, mTag = $mTag")
                    if (key.contains(mTag)) {
                        resume(key, show)
                    }
                }
            }
        }

        /**
         * 释放当前上下文中的播放器，并决定是否将其移除
         */
        fun releaseAllInContext(context: Context, lastRemove: Boolean) {
            if (instances.isNotEmpty()) {
                // Removals are gathered and applied after the loop, because removing from
                // instances while iterating its keys would throw ConcurrentModificationException.
                var removedPlayers: HashMap<String, MomentVideoPlayer>? = null
                for (key in instances.keys) {
                    val mTag = context.javaClass.simpleName
                    momentLogger.info(tag, "releaseAllVideosInContext :: key = $key, mTag = $mTag")
                    if (key.contains(mTag)) {
                        val player = getPlayer(key)
                        if (player != null && player.listener() != null) {
                            player.listener()!!.onCompletion()
                        }
                        // The media player is released for every matched key, even when lastRemove
                        // is false and the entry stays registered.
                        player?.releaseMediaPlayer()
                        if (lastRemove && player != null) {
                            if (removedPlayers == null) {
                                removedPlayers = HashMap()
                            }
                            removedPlayers[key] = player
                        }
                    }
                }
                if (lastRemove) {
                    removedPlayers?.keys
                            ?.forEach { remove(it) }
                }
                // Clearing only drops the temporary map; the players were already removed from
                // instances above.
                removedPlayers?.clear()
            }
            momentLogger.info(tag, "releaseAllVideosInContext :: release all finish，and map size in final is ${instances.size}")
        }

        /**
         * Notifies completion, releases, then removes only when remove is true; an unknown key
         * does nothing.
         */
        fun release(key: String, remove: Boolean) {
            val player = getPlayer(key)
            if (player != null && player.listener() != null) {
                player.listener()!!.onCompletion()
            }
            if (player != null) {
                player.releaseMediaPlayer()
            }
            if (player != null && remove) {
                remove(key)
            }
        }

        /**
         * Returns the removed player, or null when the key was not registered.
         */
        fun remove(key: String): MomentVideoPlayer? {
            return if (instances.containsKey(key)) {
                instances.remove(key)
            } else {
                null
            }
        }

        fun setShowType(type: Int) {
            GSYVideoType.setShowType(type)
        }
    }
}
