/*
 * Keeps the latest LiveStatus for each id, the status it replaced, and a list of the last 20
 * recorded ids. updateLiveStatus moves the old value into previousStatuses only when it overwrites
 * one, so getPreviousStatus stays null until an id has been updated twice.
 */
package app.misc

import app.live2.LiveLoggerHolder
import com.daltavia.ui.me.bean.LiveStatus
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import text.isNullOrBlankLiteral

/**
 * 直播状态缓存
 * 保存每个 id 当前与上一次的房间状态，并记录最近的 20 个 id
 * */
object LiveStatusCache {
    private val TAG = javaClass.simpleName
    private val liveStatuses: ConcurrentHashMap<String, LiveStatus> =
        ConcurrentHashMap<String, LiveStatus>()
    private val previousStatuses: ConcurrentHashMap<String, LiveStatus> =
        ConcurrentHashMap<String, LiveStatus>()

    private val recentIds = LinkedList<String>()
    private const val MAX_COUNT = 20

    fun recordRecentId(id: String) {
        // Drops the oldest entries until there is room. For example, with 20 ids held, recording a
        // 21st removes the first. Duplicates are not checked, so the same id can appear more than
        // once.
        while (recentIds.size >= MAX_COUNT) {
            recentIds.removeFirst()
        }
        recentIds.add(id)
    }

    fun getRecentIds(): List<String> {
        // Hands out a copy made by toList rather than the live LinkedList that recordRecentId keeps
        // changing.
        return recentIds.toList()
    }

    fun getLiveStatus(combineId: String?): LiveStatus? {
        // Returns null without a map lookup whenever isNullOrBlankLiteral holds.
        if (combineId.isNullOrBlankLiteral()) {
            return null
        }
        return liveStatuses[combineId]
    }

    fun getPreviousStatus(combineId: String?): LiveStatus? {
        if (combineId.isNullOrBlankLiteral()) {
            return null
        }
        return previousStatuses[combineId]
    }

    fun clearAll() {
        liveStatuses.clear()
        recentIds.clear()
        previousStatuses.clear()
    }

    fun updateLiveStatus(id: String, data: LiveStatus) {
        val before = liveStatuses.put(id, data)
        before?.let {
            previousStatuses[id] = before
            LiveLoggerHolder.getLogger().info(TAG, "update :: id=${id}")
        }
    }
}
