/*
 * Caches gift responses per key with their put time from the monotonic clock; get hides entries
 * aged expireMillis or more but never removes them.
 */
package dratalin

import android.os.SystemClock
import com.daltavia.ui.gift.bean.GiftResponse
import java.util.concurrent.ConcurrentHashMap

class GiftResponseCache(private val expireMillis: Long) {

    private val entries: ConcurrentHashMap<String, Entry> = ConcurrentHashMap()

    fun put(key:String, data:GiftResponse){
        entries[key] = Entry(SystemClock.elapsedRealtime(), data)
    }

    fun get(key: String): GiftResponse? {
        val entry = entries[key] ?: return null
        // Age equal to expireMillis counts as expired, so a zero expiry hides every entry.
        val expired = SystemClock.elapsedRealtime() - entry.timestamp >= expireMillis
        return if (expired) {
            null
        } else {
            entry.data
        }
    }

    class Entry(
        val timestamp: Long,
        val data: GiftResponse,
    )
}
