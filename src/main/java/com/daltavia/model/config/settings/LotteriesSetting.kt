/*
 * Holds lottery gift ids and decides whether the lottery is open to the current member: globally,
 * by whitelist, or by an id-remainder group.
 */
package com.daltavia.model.config.settings

import android.content.Context

import com.daltavia.common.utils.AesUtil

import com.daltavia.common.utils.StringUtils

import com.daltavia.model.ext.ExtCurrentMember

import base.BaseBean

class LotteriesSetting : BaseBean() {
    val is_open: Int? = 0
    var air_text: String? = null
        private set
    var group: IntArray? = null
        private set
    var white_list: ArrayList<String>? = null
        private set
    var lottery_gift_ids: IntArray? = null
        private set

    /**
     * False for null, negative or unlisted ids, or when there is no id list.
     */
    fun isLotteryGift(giftId: Int?): Boolean {
        val giftIds = lottery_gift_ids
        return giftId != null && giftId >= 0 &&
                giftIds != null && giftIds.isNotEmpty() &&
                giftIds.contains(giftId)
    }

    fun valid(context: Context?): Boolean {
        if (is_open == 1)
            return true
        //若没开启，判断是否在列表内
        val memberId = ExtCurrentMember.mine(context).id
        if (StringUtils.isEmptyString(memberId)) return false
        // The whitelist and group checks both use this int, not the raw member id.
        val idHashCode = AesUtil.decryptToInt(memberId, AesUtil.AesKeys.MEMBER)
        if (white_list?.contains(idHashCode.toString()) == true) {
            return true
        }
        // For example, 1234 gives 4 and passes if group holds 4; a negative int such as -13 gives
        // -3.
        val remainder = idHashCode % 10
        return group?.contains(remainder) == true
    }
}
