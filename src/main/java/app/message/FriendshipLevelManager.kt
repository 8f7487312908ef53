/*
 * Holds the friendship level configuration, which is a list of FriendshipLevelBean, each naming
 * the level that a rights_key needs. The list is loaded lazily from the cache or requested from
 * the server, and the request's success callback stores it both in memory and in the cache. A
 * stored level for each partner lives in notClearCache under "friendship_level_" plus the member
 * ID. isFunctionLimit and isFunctionUnlock compare that stored level with the first bean that
 * matches the key. The rest maps levels 1 to 4 to colors and drawables and formats counts as plain
 * numbers or with a "w" suffix.
 */
package app.message

import android.graphics.Color
import api.ApiService
import api.callback.CallbackHolder
import api.callback.enqueueWithBaseResponse
import app.live2.LiveLoggerHolder
import cache.CacheStore
import cn.iyidui.R
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.message.bean.FriendshipLevelBean
import com.daltavia.ui.message.bean.FriendshipLevelResponseBody
import java.text.DecimalFormat
import json.JsonUtils
import app.logging.Logger2
import network.ApiClientManager
import text.isNullOrBlankLiteral
import com.google.gson.reflect.TypeToken

object FriendshipLevelManager {

    private val tag = FriendshipLevelManager::class.java.simpleName
    private val colorGray = Color.parseColor("#A7A7A7")
    private val colorWhite = Color.parseColor("#FFFFFF")
    private val colorDark = Color.parseColor("#2F3136")
    private val colorOrange = Color.parseColor("#FFB78F")
    private val colorShadow = Color.parseColor("#14000000")
    private val colorYellow = Color.parseColor("#FDFF00")
    private val colorPurple = Color.parseColor("#8C8BFE")
    /**
     * Stays null until setFriendshipLevels runs or getFriendshipLevels parses the cached JSON.
     */
    private var friendshipLevels: List<FriendshipLevelBean>? = null
    private var friendshipConfig: FriendshipLevelResponseBody? = null

    @JvmStatic
    fun setFriendshipLevels(list: List<FriendshipLevelBean>?) {
        this.friendshipLevels = list
    }

    @JvmStatic
    fun getFriendshipLevels(): List<FriendshipLevelBean>? {
        if (friendshipLevels == null) {
            // 尝试从缓存中获取亲密度配置数据
            val spFriendshipLevelDataStr = CacheStore.cache.getString("KEY_FRIEND_SHIP_CONFIG")
            Logger2.error(tag, "getFriendShipConfig ::\nspFriendshipLevelDataStr = $spFriendshipLevelDataStr")
            // When the cache is blank, this call returns null and only starts an async request;
            // the list appears on a later call, once the success callback has set it.
            if (spFriendshipLevelDataStr.isNullOrBlankLiteral()) {
                requestFriendshipConfig()
            } else {
                // 将 JSON 字符串解析为等级列表
                val listType = object : TypeToken<List<FriendshipLevelBean>>() {}.type
                // Parses the same JSON array that the success callback writes under this key.
                friendshipLevels = JsonUtils.fromJson(spFriendshipLevelDataStr, listType)
                Logger2.error(tag, "getFriendShipConfig ::\nmConfig = $friendshipLevels")
            }
        }
        return friendshipLevels
    }

    // 获取亲密度配置描述
    @JvmStatic
    fun getDescription(): String? {
        // Set only by the network callback and never restored from the cache, so this stays null
        // until a request succeeds in this process.
        return friendshipConfig?.getDescStr()
    }

    @JvmStatic
    fun setFriendshipConfig(friendshipConfig: FriendshipLevelResponseBody?) {
        this.friendshipConfig = friendshipConfig
    }

    @JvmStatic
    fun getStateColor(level: Int): Int {
        // Only level 2 gets the yellow color; every other value, including unknown levels, gets
        // purple.
        return when (level) {
            2 -> {
                colorYellow
            }

            else -> {
                colorPurple
            }
        }
    }

    @JvmStatic
    fun getLevelTextColor(level: Int): Int {
        // Levels outside 1 to 4 give 0, the fully transparent color int.
        return when (level) {
            1 -> {
                colorGray
            }

            2 -> {
                colorWhite
            }

            3 -> {
                colorDark
            }

            4 -> {
                colorGray
            }

            else -> {
                0
            }
        }
    }

    @JvmStatic
    fun getLevelBackgroundRes(level: Int): Int {
        // Returns 0 as "no resource" for any level outside 1 to 4, so callers must not pass it on
        // as a valid drawable ID.
        return when (level) {
            1 -> {
                R.drawable.shape_friendship_level_bg_ffffff_cor10
            }

            2 -> {
                R.drawable.shape_friendship_level_bg_current_cor10
            }

            3 -> {
                R.drawable.shape_friendship_level_bg_next_cor10
            }

            4 -> {
                R.drawable.shape_friendship_level_bg_ffffff_cor10
            }

            else -> {
                0
            }
        }
    }


    @JvmStatic
    fun getLevelShapeRes(level: Int): Int {
        // Only levels 2 and 3 have a shape; every other level gives 0.
        return when (level) {
            2 -> {
                R.drawable.shape_friendship_level_bg_current
            }

            3 -> {
                R.drawable.shape_friendship_level_bg_next
            }

            else -> {
                0
            }
        }
    }

    @JvmStatic
    fun getLevelIconRes(level: Int): Int {
        // Levels 3 and 4 share the same icon.
        return when (level) {
            1 -> {
                R.drawable.icon_friendship_level_got
            }

            2 -> {
                R.drawable.icon_friendship_level_current
            }

            3, 4 -> {
                R.drawable.icon_friendship_level_next
            }

            else -> {
                0
            }
        }
    }

    @JvmStatic
    fun getLevelTagColor(level: Int): Int {
        // Matches getLevelTextColor except at level 4, which uses the dark color here and the gray
        // one there.
        return when (level) {
            1 -> {
                colorGray
            }

            2 -> {
                colorWhite
            }

            3 -> {
                colorDark
            }

            4 -> {
                colorDark
            }

            else -> {
                0
            }
        }
    }

    @JvmStatic
    fun getShadowColor(): Int {
        return colorShadow
    }

    @JvmStatic
    fun getOrangeColor(): Int {
        return colorOrange
    }


    @JvmStatic
    fun isFirstShowTip(): Boolean {
        // Reads true until setFirstShowTip(false) has been stored.
        return CacheStore.cache.getBoolean("KEY_FIRST_SHOW_TIP", true)
    }

    @JvmStatic
    fun setFirstShowTip(isFirsh: Boolean) {
        CacheStore.cache.putBoolean("KEY_FIRST_SHOW_TIP", isFirsh)
    }

    /**
     * 是否因亲密度等级限制
     */
    @JvmStatic
    fun isFunctionLimit(memberId: String?, funcType: String?): Boolean {
        Logger2.error(tag, "friendship -> isFunctionLimit :: funcType = $funcType")
        // 参数校验
        if (memberId.isNullOrBlankLiteral() || funcType.isNullOrBlankLiteral()) {
            // Blank input and a missing config count as not limited.
            return false
        }

        // 检查配置是否已初始化
        if (friendshipLevels.isNullOrEmpty()) {
            return false
        }

        val currLevel = getCurrentLevel(memberId!!)
        Logger2.error(tag, "friendship -> isFunctionLimit :: currLevel = $currLevel")
        // A partner with no stored level (-1) counts as limited here, while isFunctionUnlock
        // treats the same case as locked.
        if (currLevel < 0) return true

        // Only the first matching bean counts, so if a rights_key appears twice, list order
        // decides the required level.
        val funcLevelBeans = friendshipLevels?.filter { funcType == it.rights_key }
        Logger2.error(tag, "friendship -> isFunctionLimit :: funcLevelBeans = ${funcLevelBeans?.size ?: -1}")
        if (funcLevelBeans.isNullOrEmpty()) {
            return false
        }
        val funcLevel = funcLevelBeans[0]
        Logger2.error(tag, "friendship -> isFunctionLimit :: funcLevel = ${funcLevel.level}")
        // For example, a stored level of 2 against a required level of 3 gives true, meaning
        // limited.
        return currLevel < funcLevel.level
    }

    /**
     * 当前功能是否解锁
     */
    @JvmStatic
    fun isFunctionUnlock(memberId: String?, funcType: String?): Boolean {
        Logger2.error(tag, "friendship -> isFunctionUnlock :: funcType = $funcType")
        // 参数校验
        if (memberId.isNullOrBlankLiteral() || funcType.isNullOrBlankLiteral()) {
            return false
        }

        // 检查配置是否已初始化
        if (friendshipLevels.isNullOrEmpty()) {
            return false
        }

        val currLevel = getCurrentLevel(memberId!!)
        Logger2.error(tag, "friendship -> isFunctionUnlock :: currLevel = $currLevel")
        // This method is not the negation of isFunctionLimit. For a missing config or an unknown
        // rights_key, both methods return false.
        if (currLevel < 0) return false

        val funcLevelBeans = friendshipLevels?.filter { funcType == it.rights_key }
        if (funcLevelBeans.isNullOrEmpty()) {
            return false
        }
        val funcLevel = funcLevelBeans[0]
        Logger2.error(tag, "friendship -> isFunctionUnlock :: funcLevel = ${funcLevel.level}")
        return currLevel >= funcLevel.level
    }

    /**
     * 设置亲密度
     */
    @JvmStatic
    fun saveFriendshipLevel(memberId: String, closeLevel: Int) {
        LiveLoggerHolder.getLogger().info(tag, "setLastFriendshipLevel :: memberId=$memberId,level=$closeLevel")
        // Stored in notClearCache, so the level is kept apart from the regular cache and its KEY_
        // entries.
        CacheStore.notClearCache.putInt("friendship_level_$memberId", closeLevel)
    }

    @JvmStatic
    fun getCurrentLevel(memberId: String): Int {
        // -1 means no level has been saved for this member.
        return CacheStore.notClearCache.getInt("friendship_level_$memberId", -1)
    }

    @JvmStatic
    fun formatCompactCount(count: Int): String {
        if (count <= 0) {
            return "0"
        } else if (count < 10000) {
            return count.toString()
        } else if (count >= 10000000) {
            // At 10,000,000 and above, integer division drops the remainder; for example, 12345678
            // becomes "1234w".
            return (count / 10000).toString() + "w"
        } else {
            var result = (count / 10000.0).toString()
            // Truncates instead of rounding, keeping at most five characters. For example, 19999
            // gives "1.9999", which becomes "1.999w", and 123456 gives "12.34w".
            if (result.contains(".") && result.length > 5) {
                result = result.substring(0, 5)
            }
            return when {
                result.endsWith(".000") -> result.replace(".000", "") + "w"
                result.endsWith(".00") -> result.replace(".00", "") + "w"
                result.endsWith(".0") -> result.replace(".0", "") + "w"
                // Covers trailing zeros left by truncation without a decimal point just before
                // them. For example, 12001 gives "1.2001", then "1.200", then "1.2w". Likewise
                // 123001 gives "12.30", and the next branch turns it into "12.3w".
                result.endsWith("00") -> result.substring(0, result.lastIndex - 1) + "w"
                result.endsWith("0") -> result.substring(0, result.lastIndex) + "w"
                else -> result + "w"
            }
        }
    }

    /**
     * 获取功能所需的亲密度等级
     */
    @JvmStatic
    fun getFunctionLimitLevel(funcType: String?): Int {
        Logger2.error(tag, "friendship -> getFunctionLimitLevel :: funcType = $funcType")
        // 0 means no requirement is known, whether because of blank input, a missing config or no
        // matching rights_key.
        if (funcType.isNullOrBlankLiteral() || friendshipLevels.isNullOrEmpty()) {
            return 0
        }
        val funcLevelBeans = friendshipLevels?.filter { funcType == it.rights_key }
        if (funcLevelBeans.isNullOrEmpty()) {
            return 0
        }
        return funcLevelBeans[0].level
    }

    @JvmStatic
    fun formatDecimalCount(count: Int): String {
        if (count <= 0) {
            return "0"
        } else if (count < 10000) {
            return count.toString()
        } else if (count >= 1000000) {
            return (count / 10000).toString() + "w"
        } else {
            // DecimalFormat rounds to one decimal, using HALF_EVEN by default, and uses the
            // default locale's decimal separator. For example, 15000 gives "1.5w", and 99999 gives
            // "10.0w".
            val formatter = DecimalFormat("0.0")
            return formatter.format(count / 10000.0) + "w"
        }
    }

    /**
     * Starts the async config request. Its results reach this object only through the handlers
     * bound in configureRequest.
     */
    fun requestFriendshipConfig() = ApiClientManager.instance.getService(
        ApiService::class.java
    ).getIntimacySetting().enqueueWithBaseResponse<FriendshipLevelResponseBody>(false) {
        configureRequest()
    }

    /**
     * The error and failure handlers store nothing, so after a failed request, a later
     * getFriendshipLevels call with a blank cache requests again.
     */
    private fun CallbackHolder<FriendshipLevelResponseBody>.configureRequest() {
        onResponse(FriendshipConfigSuccess::onFriendshipConfigSuccess)
        onError(FriendshipConfigApiResult::onFriendshipConfigApiResult)
        onFailure(FriendshipConfigError::onFriendshipConfigError)
    }

    private object FriendshipConfigSuccess {
        fun onFriendshipConfigSuccess(
            call: retrofit2.Call<ResponseBaseBean<FriendshipLevelResponseBody>>,
            friendshipLevelResponseBody: FriendshipLevelResponseBody?,
        ) {
            // Runs before the null check, so a null body also clears the description that
            // getDescription returns.
            setFriendshipConfig(friendshipLevelResponseBody)
            friendshipLevelResponseBody?.settings?.let {
                // The list is cached under the key that getFriendshipLevels reads, so a later
                // process can load it without the network.
                setFriendshipLevels(it)
                // 缓存亲密度配置数据
                CacheStore.cache.putString("KEY_FRIEND_SHIP_CONFIG", JsonUtils.toJson(it))
            }
        }
    }

    private object FriendshipConfigApiResult {
        fun onFriendshipConfigApiResult(
            call: retrofit2.Call<ResponseBaseBean<FriendshipLevelResponseBody>>,
            apiResult: ApiResult?,
        ) {
        }
    }

    private object FriendshipConfigError {
        fun onFriendshipConfigError(
            call: retrofit2.Call<ResponseBaseBean<FriendshipLevelResponseBody>>,
            t: Throwable?,
        ) {
        }
    }

    @JvmStatic
    fun getRedPacketIconRes(level: Int): Int {
        // Levels 1 and 2 show the opened red packet; every other level, including unknown ones,
        // shows the closed one.
        return when (level) {
            1, 2 -> {
                R.drawable.icon_friendship_level_dialog_red_packet_opened
            }

            else -> {
                R.drawable.icon_friendship_level_dialog_red_packet
            }
        }
    }
}
