package com.daltavia.business.gift.view.panel.bean

import app.serial.JsonSerializable

//送礼请求
data class GiftSendBean(
    var gift_id: Int,
    var target_id:String?,
    var scene_type: String?,
    var scene_id: String?,
    var count: Int,
    //盲盒类型
    var boxCategory: String? = "",
    //礼盒的子礼物
    var package_gift_id: Int = 0,
    var boost_id: Long = 0L,
    //推荐位id
    var recomId: String? = ""
):JsonSerializable()
