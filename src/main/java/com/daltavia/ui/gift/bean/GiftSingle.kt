package com.daltavia.ui.gift.bean

import app.serial.JsonSerializable

/**
 *默认APP 加载的预制礼物bean
 *
 */
class GiftSingle : JsonSerializable() {
    //礼物
    var gift: Gift? = null
    //下载的资源
    var gift_res_url: GiftDownloadRes.GiftRes? = null

}
