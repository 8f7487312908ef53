/*
 * Decides whether a member matches the new_female_30_good_male config held inside the V3 module
 * config. The member defaults to the cached account member. The config JSON is parsed once and
 * kept for later calls, and the member must have an even member_id and meet every config
 * condition.
 */
package syleno

import app.account.AccountCache
import app.util.SafeNumberParser
import com.daltavia.home_api.bean.SyleNoConfig
import com.daltavia.home_common.bean.CardMember
import json.JsonUtils
import text.isNullOrBlankLiteral

object SyleNoMatcher {

    /**
     * Stays null until a parse succeeds, so a blank or failed config is read again on the next
     * call.
     */
    private var syleNoConfig: SyleNoConfig? = null

    /**
     * 判断成员是否命中新女用户配置。
     *
     * @param member 可选，为空时取当前账号缓存的成员。
     */
    fun matchesSyleNo(member: CardMember? = null): Boolean {
        val self = member ?: AccountCache.getStore().getMemberAs(CardMember::class.java) ?: return false

        if (syleNoConfig == null) {
            try {
                val json = HomeConfigStore.getV3ModuleConfig()?.new_female_30_good_male
                if (isNullOrBlankLiteral(json)) return false
                syleNoConfig = JsonUtils.fromJson(json, SyleNoConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val config = syleNoConfig ?: return false

        val memberId = app.util.SafeNumberParser.getInt(self.member_id, -1)
        val memberRegisterAt = app.util.SafeNumberParser.getLong(self.register_at)
        // register_at is taken as seconds. If now is 1,000,000 s and register_at is 996,400 s, the
        // gap is 3,600 s, or 1 hour.
        val registerHour = (System.currentTimeMillis() / 1000L - memberRegisterAt) / 60L / 60L

        // 仅 member_id 为偶数的成员参与判定
        if (memberId % 2 != 0) return false

        // Missing age or register_hour default to 0, so they then pass only at or below 0. A
        // missing location list never matches.
        val isSyleNo = config.`switch` == true
                && (self.sex == config.sex)
                && (self.age <= (config.age ?: 0))
                && (config.location_ids ?: ArrayList()).contains(self.location_id)
                && registerHour <= (config.register_hour ?: 0)

        return isSyleNo
    }
}
