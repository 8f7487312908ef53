/*
 * Holds nullable settings read from JSON, plus two lookups over them. RegisterNeedTags.check turns
 * a member-id tail range, an age cap, a registration-day window and the switch into one yes-or-no
 * answer for a member. getHomeInfoABGroup picks one HomeInfoABGroup from a list by index.
 */
package com.daltavia.home_api.bean

import com.daltavia.core.account.bean.BaseMemberBean
import json.RegisterLimitChecker
import app.logging.Logger
import app.util.SafeNumberParser
import app.serial.JsonSerializable

private const val TAG = "HomeCardFragment"

class V3ModuleConfig : JsonSerializable() {

    var register_need_tags: RegisterNeedTags? = null
    var home_info_ab_group_display: List<HomeInfoABGroup>? = null
    var new_female_30_good_male: String? = null

    class RegisterNeedTags : JsonSerializable() {
        companion object {
            const val ON = 2
            const val OFF = 1
        }

        var recommend: IntArray? = null
        var memberTailId: IntArray? = null
        var age: Int? = null
        var day: Int? = null
        var switch: Int? = null

        // Last three digits of the member id, or the parse result when it is not positive
        private fun threeTailId(member_id: String?): Int {
            return SafeNumberParser.getInt(member_id, -1).let { result ->
                Logger.e(TAG, "threeTailId :: result = $result")
                // A parsed 123456 yields 456, and 1000 yields 0.
                if (result > 0) result % 1000 else result
            }
        }

        fun check(user: BaseMemberBean?): Boolean {
            user?.let {
                // Only the first and last recommend entries form an inclusive range, so middle
                // entries are ignored. A single entry gives a one-value range, and a null or empty
                // array makes the match fail.
                var start = recommend?.take(1)?.firstOrNull()
                var end = recommend?.takeLast(1)?.firstOrNull()
                var id = threeTailId(user.member_id)
                var tailIdMatch = start != null && end != null && (id in start..end)
                Logger.e(TAG, "check :: start = $start, end = $end, threeTailId = $id, tailIdMatch = $tailIdMatch")
                // A null user or a null age returns false. For example, recommend [0, 499], tail
                // 456, age 25, cap 30 and switch ON passes if the day window also holds. A null
                // cap becomes 0, so any positive age fails.
                user.age?.let { age_ ->
                    return tailIdMatch && age_ <= (age ?: 0) && RegisterLimitChecker.isWithinRegisterDays(day
                            ?: 0) && switch == ON
                }
            }
            return false
        }
    }

    class HomeInfoABGroup : JsonSerializable() {
        var onlineDistance: Int = 0
        var certification: Int = 0
        var tagsOrder: List<String>? = null
        var tagsMaxCount: Int = 0
        var tags: Tags? = null

        class Tags : JsonSerializable() {
            var vip: Int = 0
            var height: List<Int>? = null
            var profession: List<String>? = null
            var education: List<String>? = null
        }
    }

    /**
     * Group is a zero-based index. With two entries, group 1 returns the second entry, while group
     * 2, a negative group, or a null or empty list returns null.
     */
    fun getHomeInfoABGroup(group: Int): HomeInfoABGroup? {
        Logger.e(TAG, "getHomeInfoABGroup :: group = $group")
        home_info_ab_group_display?.let { list_ ->
            if (list_.isNotEmpty()) {
                if (group in list_.indices) {
                    return list_[group]
                }
            }
        }

        return null
    }
}
