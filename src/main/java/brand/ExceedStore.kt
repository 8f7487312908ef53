/*
 * Keeps per-day values for the garland expiry notice in CacheStore: a count and a last-recorded
 * time. Every key is a fixed prefix plus DateUtil.today(), so when that value changes, the getters
 * find no entry and return their default of 0.
 */
package brand

import app.live2.LiveLoggerHolder
import cache.CacheStore
import com.daltavia.common.utils.DateUtil
import java.util.Date

internal object ExceedStore {

    private val TAG = ExceedStore::class.java.simpleName

    private val LAST_TIME_KEY = "BRAND_EXCEED_LAST_TIME_"

    private val TODAY_COUNT_KEY = "RAND_EXCEED_COUNT_"

    val today: String
        get() = DateUtil.today()

    // 记录今日最后时间
    fun recordLastTime() {
        val realKey = LAST_TIME_KEY + today
        // Epoch milliseconds at the moment of recording, and getLastTime returns 0 until this runs
        // for the current day key.
        val time = Date().time
        LiveLoggerHolder.getLogger().info(TAG, "setLastTime :: realKey = $realKey,time=$time")
        CacheStore.cache.putLong(realKey, time)
    }

    // 保存今日次数
    fun setTodayCount(count: Int) {
        // Overwrites the stored value rather than adding to it, so any increment is up to the
        // caller.
        val realKey = TODAY_COUNT_KEY + today
        LiveLoggerHolder.getLogger().info(TAG, "setTodayCount :: realKey = $realKey")
        CacheStore.cache.putInt(realKey, count)
    }

    fun getTodayCount(): Int {
        val realKey = TODAY_COUNT_KEY + today
        val result = CacheStore.cache.getInt(realKey, 0)
        LiveLoggerHolder.getLogger().info(TAG, "getTodayCount :: realKey = $realKey,result=$result")
        return result
    }

    fun getLastTime(): Long {
        val realKey = LAST_TIME_KEY + today
        val result = CacheStore.cache.getLong(realKey, 0)
        LiveLoggerHolder.getLogger().info(TAG, "getLastTime :: realKey = $realKey,result=$result")
        return result
    }
}
