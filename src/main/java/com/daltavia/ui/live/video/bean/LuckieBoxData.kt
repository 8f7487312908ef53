/*
 * Models a lucky box API response: the remaining count, a flag for showing a tip on the first
 * draw, and a list of pools. Each pool carries its prize list, its milestone rewards and its
 * recent wins.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * @Description:幸运宝箱
 *
 */
class LuckieBoxData : ApiResult2() {

    /**
     * Box type keys are declared as plain vals, not const, so they are read through the companion
     * object.
     */
    companion object {
        val PRIMARY_BOX = "lucky_box_basic" // 初级宝箱
        val SENIOR_BOX = "lucky_box_senior" // 高级宝箱
    }

    var rose_count: String? = null // 红宝石剩余数量
    var pool_item_list: ArrayList<LuckieBoxPool>? = null
    var first_lottery: Int? = 0 // 1:表示需要弹出tip

    /**
     * Nested rather than inner, so a pool can be created without a LuckieBoxData instance.
     */
    class LuckieBoxPool : BaseBean() {
        var is_first: Int? = null // 1:首次需要弹出直播间确认框
        var must_reach_list: ArrayList<LuckieValue>? = null
        var recent_history_list: ArrayList<String>? = null // 最近获得记录
        var count: String? = null // 1表示抽一次，5表示5连抽
        var name: String? = null
        var prize_list: ArrayList<LuckieBoxItem>? = null
    }

    class LuckieValue : BaseBean() {
        var image_url: String? = null
        var reach_count: String? = null
    }

    class LuckieBoxItem : BaseBean() {
        var reward_count: Int? = null
        var reward_type: String? = null // "golded", "prop_roses"
        var reward_price: Int? = null
        var image_url: String? = null
        var properies: String? = null
        var reward_name: String? = null
        /**
         * Defaults to 0 rather than null, unlike most fields here.
         */
        var index: Int? = 0
    }

}
