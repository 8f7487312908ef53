/*
 * Tracks one run of identical gifts from a member to a target while it is shown, with animation
 * flags, a Runnable and a cacheQueue of pending Gift entries. exchangeGift builds an instance from
 * a CustomMsg. It prefers the message's giftConsumeRecord and falls back to msg.gift together with
 * account and toAccount.
 */
package com.daltavia.ui.gift.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.opensource.svgaplayer.SVGAImageView
import com.daltavia.model.live.custom.CustomMsg
import base.BaseBean

/** 相同礼物个数信息 */
class SameGift : BaseBean() {
    //是否已经开始动画了
    var hasStarted = false

    /**展示的礼物*/
    @SerializedName("id")
    var gift_id: Int = 0
    /*已展示的数量*/
    var count: Int = 1
    var memberId: String? = ""
    var targetId: String? = ""
    var svgaImageView: SVGAImageView? = null
    var isSuperCount: Boolean = false//count是否不小于520
    var price: Int = 0//礼物单价
    var runnable: Runnable? = null
    var cacheQueue: ArrayList<Gift> = ArrayList()
    var isRemove: Boolean = false

    //前一个动画是否播放结束
    var numberAnimEnd: Boolean = true
    /**是否展示当前信息*/
    var visible: Boolean = false

    /**后台发来的十朵玫瑰*/
    var tenRose: Boolean? = false

    companion object {
        /**
         * Compared with >=, so a count of 520 sets isSuperCount and 519 does not.
         */
        private val SUPER_GIFT_COUNTS = 520
        /**
         * 解析消息，生成显示礼物信息
         */
        fun exchangeGift(msg: CustomMsg?): SameGift {
            val gift = SameGift()
            val record = msg?.giftConsumeRecord
            if (msg != null && record?.gift != null && record.member != null && record.target != null) {
                gift.memberId = record.member?.member_id
                gift.targetId = record.target?.member_id
                gift.gift_id = record.gift!!.gift_id
                // count comes from record.count, while isSuperCount and price read record.gift;
                // with record.count 1 and a gift count of 520, count is 1 and isSuperCount is
                // true.
                gift.count = record.count
                gift.isSuperCount = record.gift!!.count >= SUPER_GIFT_COUNTS
                gift.price = record.gift!!.price
                gift.tenRose = msg.tenRose ?: false
                gift.cacheQueue.add(Gift(gift.count))
            } else if (msg!!.gift != null && !TextUtils.isEmpty(msg.account) && !TextUtils.isEmpty(msg.toAccount)) {
                gift.memberId = msg.account
                gift.targetId = msg.toAccount
                gift.gift_id = msg.gift!!.gift_id
                gift.count = msg.gift!!.count
                gift.isSuperCount = msg.gift!!.count >= SUPER_GIFT_COUNTS
                gift.price = msg.gift!!.price
                gift.tenRose = msg.tenRose ?: false
                gift.cacheQueue.add(msg.gift!!)
            }
            // When neither branch matches, the defaults stay: gift_id 0, count 1, empty ids and an
            // empty cacheQueue.
            return gift
        }
    }
}
