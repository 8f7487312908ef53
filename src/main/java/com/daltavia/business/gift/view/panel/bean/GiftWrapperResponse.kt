/*
 * Groups the gifts in one response by category; against_gift and rose are single gifts, and the
 * rest are lists that stay null when absent.
 */
package com.daltavia.business.gift.view.panel.bean

import app.serial.JsonSerializable
import com.daltavia.business.gift.common.bean.GiftBean

/**
 *礼物响应包装，用于将不同的礼物归为不同的类
 */
class GiftWrapperResponse : JsonSerializable() {
    var against_gift: GiftBean? = null
    //头像挂件
    var avatar_gift:List<GiftBean>?=null
    //普通礼物
    var gift: List<GiftBean>? =null
    //是否有新的礼盒礼物
    var has_new_package_gift: Int = 0
    //铭牌
    var nameplate_gift:List<GiftBean>?=null
    //背包
    var package_gift: List<GiftBean>? =null
    //玫瑰礼物
    var rose: GiftBean? = null
    //剩余的玫瑰数量
    var rose_count: Int = 0
    var special: List<GiftBean>? =null
}
