/*
 * Holds one member's gift-giving standing: their gifts, member record, ranking text, rose count,
 * and several NeedRoses gaps toward guard and rank goals.
 */
package com.daltavia.ui.gift.bean

import com.daltavia.ui.me.bean.Member
import base.BaseBean

/**
 * Every property has a default, so it can be built with no arguments; rose_product_id defaults to
 * -1, not 0.
 */
data class GiftGivingMine(
    var gifts: List<Gift>? = null,
    var member: Member? = null,
    var ranking: String? = null,
    var rose_count: Int = 0,
    /**
     * 距离开启守护还差
     */
    var start_guard: NeedRoses? = null,
    /**
     * 继续守护还差
     */
    var strengthen_guard: NeedRoses? = null,
    var go_forward_one: NeedRoses? = null,
    /**
     * 守护20位神还差
     */
    var goto_20: NeedRoses? = null,
    /**
     * 第1名还差
     */
    var to_be_first: NeedRoses? = null,
    // 玫瑰ID
    var rose_product_id: Int = -1,
    var nobel_type: Int = 0
) : BaseBean() {

}
