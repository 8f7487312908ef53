/*
 * Keeps the last seven distinct emoji keys in least-recently-used order. The keys are restored
 * from the "lately_emoji" preference when the object is constructed, and each addRecentEmoji call
 * writes them back as a JSON array.
 */
package app.emoji

import android.util.LruCache
import app.InviteDialogGuard
import app.util5.MmkvPrefs
import com.daltavia.common.utils.StringUtils
import app.logging.Logger2
import org.json.JSONArray

class RecentEmojiCache {

    private val TAG = RecentEmojiCache::class.java.simpleName

    /**
     * Key and value are always the same emoji key; the LruCache supplies only the capacity limit
     * and access order.
     */
    private var cache: LruCache<String, String>? = null

    init {
        // Default sizing counts each entry as 1, so capacity is seven entries. Adding an eighth
        // distinct key evicts the least recently used one.
        cache = LruCache(7)
        val arrayString: String = MmkvPrefs.getStringWithDefault(InviteDialogGuard.getAppContext(), "lately_emoji", "");
        Logger2.error(TAG, "init arrayString = $arrayString")
        try {
            // Stored text that is not a JSON array throws here and is caught, leaving the cache
            // empty. Entries are replayed oldest-first, so the last stored one ends up most
            // recent.
            val arrayJson = JSONArray(arrayString)
            Logger2.error(TAG, "init arrayJson = $arrayJson")
            if (arrayJson.length() > 0) {
                for (i in 0 until arrayJson.length()) {
                    cache?.put(arrayJson.getString(i), arrayJson.getString(i))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Putting an existing key again only moves it to most recent. snapshot() lists entries from
     * least to most recent, so the JSON is saved oldest-first (the order init replays), while
     * add(0, …) returns them newest-first. With a, b, c cached, adding b saves [a,c,b] and returns
     * [b,c,a]. A null or empty key just returns and re-saves the current list.
     */
    fun addRecentEmoji(emojiKey : String?) : java.util.ArrayList<String>  {
        val recentGroup = java.util.ArrayList<String>()
        if (!StringUtils.isEmptyString(emojiKey)) {
            cache?.put(emojiKey, emojiKey)
        }
        val map = cache?.snapshot()
        map?.let {
            val arrayJson = JSONArray()
            val it : MutableIterator<String> = map.keys.iterator()
            while (it.hasNext()){
                val key = it.next()
                val value = map.get(key)
                value?.let {
                    arrayJson.put(value)
                    recentGroup.add(0, value)
                }
            }
            MmkvPrefs.putString("lately_emoji", arrayJson.toString())
        }
        return recentGroup
    }
}
