/*
 * Stores a count and the day it was written under two CacheStore keys. setChangeCount writes both
 * every time, so the stored date is always the day of the last count written.
 */
package message

import cache.CacheStore
import com.daltavia.common.utils.DateUtil

/**
 * 附近的人“换一批”的每日次数记录
 */
object NearbyChangeCounter {

    private const val KEY_CHANGE_DATE = "nearby_change_date"
    private const val KEY_CHANGE_COUNT = "nearby_change_count"

    @JvmStatic
    fun getLastChangeDate(): String? = CacheStore.cache.getString(KEY_CHANGE_DATE)

    @JvmStatic
    fun getChangeCount(): Int = CacheStore.cache.getInt(KEY_CHANGE_COUNT)

    /** 记下今天的次数，日期随之更新为今天 */
    @JvmStatic
    fun setChangeCount(count: Int) {
        CacheStore.cache.putString(KEY_CHANGE_DATE, DateUtil.today())
        CacheStore.cache.putInt(KEY_CHANGE_COUNT, count)
    }
}
