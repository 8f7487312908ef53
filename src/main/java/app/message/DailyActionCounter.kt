package app.message

import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Counts how often an action ran today, per key and sub-key, e.g. how often a tip was shown.
 */
object DailyActionCounter {

    private val store: MMKV by lazy { MMKV.mmkvWithID("daily_action_counter", MMKV.SINGLE_PROCESS_MODE) }

    private fun todayKey(key: String, subType: Int, scope: Int): String =
        "${SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())}_${key}_${subType}_$scope"

    @JvmStatic
    fun count(key: String, subType: Int, scope: Int): Int = store.decodeInt(todayKey(key, subType, scope), 0)

    @JvmStatic
    fun hasReached(key: String, limit: Int, subType: Int, scope: Int): Boolean = count(key, subType, scope) >= limit

    @JvmStatic
    fun increment(key: String, subType: Int, scope: Int) {
        val todayKey = todayKey(key, subType, scope)
        store.encode(todayKey, store.decodeInt(todayKey, 0) + 1)
    }

    /** The counts belong to the signed-in user, so signing out forgets them. */
    @JvmStatic
    fun clearUid() {
        store.clearAll()
    }
}
