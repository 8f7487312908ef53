/*
 * Remembers, for each gift scene key, the last red-dot and popup tab entries seen, kept as a Gson
 * JSON map under one cache key. checkClickTab checks the raw arguments and builds a GiftTabInfo.
 * checkAndSaveClickTab then loads the stored map or a default one, compares the entry's id with
 * the matching slot, records the entry and writes the map back. Red-dot entries use the redDot
 * slot, while text and GIF popups share the popup slot.
 */
package gift.util

import android.text.TextUtils
import android.util.Log
import cache.CacheStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltavia.business.gift.view.panel.bean.GiftNotifyBean
import com.daltavia.business.gift.view.panel.bean.GiftTabInfo
import app.logging.Logger2
import text.isNullOrBlankLiteral

object GiftClickTabStore {
    
    /**
     * Cache key for the JSON map; because it is a var, reassigning it points every later read and
     * write at a different stored entry.
     */
    var prefKey = "pref_key_click_gift_TAB"
    
    fun checkClickTab(dotOrPopupType: Int, id: Int?, giftsSence: String?, justCheck: Boolean): Boolean {
        
        // A null id turns into a null string here, which TextUtils.isEmpty treats as empty, so a
        // missing id returns false.
        if (TextUtils.isEmpty(id?.toString())) return false
        // Only type codes 0 to 2 (red dot, text, GIF) are accepted.
        if (dotOrPopupType < 0 || dotOrPopupType > 2) return false
        if (TextUtils.isEmpty(giftsSence)) return false
        
        val info = createTabInfo(id!!, dotOrPopupType, giftsSence!!)
        
        return checkAndSaveClickTab(info, justCheck)
    }
    
    /**
     * Returns true only when the slot for the entry's type already holds the same id. Otherwise
     * the red-dot and GIF branches store the entry unless justCheck is set. Example: with a stored
     * redDot id of 5, a red-dot call with id 5 gives true; a call with id 7 gives false and
     * replaces the stored id with 7.
     */
    fun checkAndSaveClickTab(info: GiftTabInfo?, justCheck: Boolean): Boolean {
        if (info == null) return false
        // Ids of zero or below and empty scenes are rejected before the cache is read.
        if (info.id <= 0 || TextUtils.isEmpty(info.giftsSence)) return false
        
        var exists = false
        Logger2.info("GiftClickTabInfo", "checkAndSaveClickGiftTabInfo() :: bean = $info, justCheck = $justCheck")
        
        //获取缓存数据, 如果缓存数据为空，则设置默认值
        var datas = getClickTabCache()
        // A missing, unparsable or empty stored map falls back to the default map, so those scenes
        // start with both slots empty and report false on their first check.
        if (datas == null || datas.isEmpty()) {
            datas = defaultClickTabMap()
            Logger2.info("GiftClickTabInfo", "checkAndSaveClickGiftTabInfo() ::  datas is empty")
        }
        Logger2.info("GiftClickTabInfo", "checkAndSaveClickGiftTabInfo() ::  datas = $datas")
        
        // A scene that is not in the map gives null here; the branches below create a fresh pair
        // for it when they store an entry.
        var giftClickTabPair = datas?.get(info.giftsSence)
        Logger2.info("GiftClickTabInfo", "checkAndSaveClickGiftTabInfo() ::  giftClickTabPair = $giftClickTabPair")
        
        when {
            info.dotOrPopupType == TYPE_RED_DOT -> {
                val redDot = giftClickTabPair?.redDot
                if (giftClickTabPair == null || redDot == null || info.id != redDot.id) {
                    if (!justCheck) {
                        if (giftClickTabPair == null) giftClickTabPair = GiftTabInfo.GiftClickTabPair()
                        giftClickTabPair.redDot = info
                        datas?.put(info.giftsSence, giftClickTabPair)
                    }
                } else exists = true
            }
            info.dotOrPopupType == TYPE_GIF -> {
                val popup = giftClickTabPair?.popup
                if (giftClickTabPair == null || popup == null || info.id != popup.id) {
                    if (!justCheck) {
                        if (giftClickTabPair == null) giftClickTabPair = GiftTabInfo.GiftClickTabPair()
                        giftClickTabPair.popup = info
                        datas?.put(info.giftsSence, giftClickTabPair)
                    }
                } else exists = true
            }
            info.dotOrPopupType == TYPE_TEXT -> {
                val popup = giftClickTabPair?.popup
                if (giftClickTabPair == null || popup == null || info.id != popup.id) {
                    if (giftClickTabPair == null) giftClickTabPair = GiftTabInfo.GiftClickTabPair()
                    giftClickTabPair.popup = info
                    datas?.put(info.giftsSence, giftClickTabPair)
                } else exists = true
            }
        }

        if (!justCheck && info.dotOrPopupType == TYPE_RED_DOT || info.dotOrPopupType == TYPE_GIF || info.dotOrPopupType == TYPE_TEXT) {
            saveClickTabCache(datas)
            Logger2.info("GiftClickTabInfo", "checkAndSaveClickGiftTabInfo() :: save datas = $datas")
        }
        
        Logger2.info("GiftClickTabInfo", "checkAndSaveClickGiftTabInfo() :: exists :: $exists")
        return exists
    }
    
    fun createTabInfo(id: Int, dotOrPopupType: Int, giftsSence: String): GiftTabInfo {
        val info = GiftTabInfo()
        info.id = id
        info.dotOrPopupType = dotOrPopupType
        info.giftsSence = giftsSence
        return info
    }
    
    /**
     * Seeds seven scene keys, each with a pair whose redDot and popup are both unset.
     */
    fun defaultClickTabMap(): HashMap<String, GiftTabInfo.GiftClickTabPair> {
        // 默认有系统礼物默认设置数据
        val datas = HashMap<String, GiftTabInfo.GiftClickTabPair>()
        datas["VideoPublic"] = GiftTabInfo.GiftClickTabPair()
        datas["VideoPrivate"] = GiftTabInfo.GiftClickTabPair()
        datas["AudioEvvaNix"] = GiftTabInfo.GiftClickTabPair()
        datas["RoomSevenAngle"] = GiftTabInfo.GiftClickTabPair()
        datas["RoomSevenBlind"] = GiftTabInfo.GiftClickTabPair()
        datas["Conversation"] = GiftTabInfo.GiftClickTabPair()
        datas["SyriVel"] = GiftTabInfo.GiftClickTabPair()
        return datas
    }
    
    fun getClickTabCache(): HashMap<String, GiftTabInfo.GiftClickTabPair>? {
        val str = CacheStore.cache.getString(prefKey, "")
        Log.e("PrefUtils", "getClickGiftModeCacheBean :: $str")
        // Blank stored text gives null, and a Gson parse failure is printed and also gives null,
        // so checkAndSaveClickTab falls back to the defaults.
        return if (str.isNullOrBlankLiteral()) null else try {
            val type = object : TypeToken<HashMap<String, GiftTabInfo.GiftClickTabPair>>() {}.type
            Gson().fromJson(str, type) as HashMap<String, GiftTabInfo.GiftClickTabPair>
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * Null or empty maps are not written, so this method never replaces a stored map with an empty
     * one.
     */
    fun saveClickTabCache(giftClickTabBean: HashMap<String, GiftTabInfo.GiftClickTabPair>?) {
        if (giftClickTabBean != null && !giftClickTabBean.isEmpty())
            CacheStore.cache.putString(prefKey, Gson().toJson(giftClickTabBean))
    }
    
    /**
     * Builds a pair from a notify bean without saving it. The popup takes the bubble id and
     * bubble_type, but only when both are present, and the red dot takes red_dot's id with type 0.
     * An empty scene gives null, and a null bean gives a pair with both slots unset.
     */
    fun buildClickTabPair(giftSence: String, bean: GiftNotifyBean?): GiftTabInfo.GiftClickTabPair? {
        if (TextUtils.isEmpty(giftSence)) return null
        
        val clickTabPair = GiftTabInfo.GiftClickTabPair()
        
        if (bean != null) {
            val popupTag = if (bean.bubble?.id != null && bean.bubble?.bubble_type != null) createTabInfo(bean.bubble?.id!!, bean.bubble?.bubble_type!!, giftSence) else null
            val redTag = if (bean.red_dot?.id != null && bean.red_dot != null) createTabInfo(bean.red_dot?.id!!, 0, giftSence) else null
            
            clickTabPair.popup = popupTag
            clickTabPair.redDot = redTag
        }
        
        return clickTabPair
    }
    
    /**
     * These type codes match checkClickTab's range check of 0 to 2; TEXT and GIF both map to the
     * popup slot.
     */
    private const val TYPE_RED_DOT = 0
    private const val TYPE_TEXT = 1
    private const val TYPE_GIF = 2
}
