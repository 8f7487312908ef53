package com.daltavia.business.gift.view.panel.bean

import app.serial.JsonSerializable
import com.daltavia.business.gift.common.bean.GiftBannerBean

/**
 *礼物banner响应
 */
class GiftBannerResponse : JsonSerializable() {
    //banner类型
    var type:Int=0
    //banner数据
    var data:List<GiftBannerBean>?=null
}
