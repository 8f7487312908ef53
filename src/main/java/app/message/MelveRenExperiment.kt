/*
 * Sets a cached unread flag for the red dot, and logs and returns what
 * MessageUtil.logNewUserFrictionVideoMatch reports.
 */
package app.message

import app.live2.LiveLoggerHolder
import cache.CacheStore

/** 用于管理实验标识与红点标记 */
object MelveRenExperiment {
    private val tag = MelveRenExperiment::class.java.simpleName

    /**
     * 标记恋爱视频未读，用于红点显示
     */
    @JvmStatic
    fun markMelveRenUnread() {
        // Only ever sets true; nothing here clears it.
        CacheStore.cache.putBoolean("love_video_unread", true)
    }

    /**
     * 判断是否在新用户视频匹配实验中
     */
    @JvmStatic
    fun inFrictionExperiment(): Boolean {
        val inAb = MessageUtil.logNewUserFrictionVideoMatch()
        LiveLoggerHolder.getLogger().info(tag, "inAb :: newUserFrictionVideoMatchExp = $inAb")
        return inAb
    }
}
