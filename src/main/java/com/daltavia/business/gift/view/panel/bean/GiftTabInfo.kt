/*
 * Records a clicked tab by id, scene and red-dot-or-popup kind; GiftClickTabPair keeps one record
 * per kind.
 */
package com.daltavia.business.gift.view.panel.bean

import app.serial.JsonSerializable

/**
 * 记录点击信息的信息，标识标签tab和红点、弹窗
 */
class GiftTabInfo : JsonSerializable() {
    //tab id
    var id:Int=0
    //场景
    var giftsSence:String=""
    //标识是红点还是弹窗的信息
    var dotOrPopupType:Int=0

    class GiftClickTabPair:JsonSerializable(){
        /**
         * Starts as an empty record with id 0.
         */
        var redDot:GiftTabInfo?=GiftTabInfo()
        var popup:GiftTabInfo?=GiftTabInfo()
    }
}
