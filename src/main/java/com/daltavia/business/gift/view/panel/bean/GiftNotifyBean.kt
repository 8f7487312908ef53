/*
 * Holds a notification for the gift panel: an optional bubble, shown as a panel popup or a tag
 * hint, and an optional red dot, each naming a tab by id. Both parts are null when absent. The
 * companion constants give the numeric values used for bubble_type and tag.
 */
package com.daltavia.business.gift.view.panel.bean

import app.serial.JsonSerializable

/**
 *
 *礼物弹窗，气泡，红点
 */
class GiftNotifyBean(
    //弹窗提示
    var bubble: BubbleInfo? = null,
    //红点提示
    var red_dot: RedDotInfo? = null,
) : JsonSerializable() {

    /**
     * 气泡和彈窗
     */
    class BubbleInfo(
        //tabid
        var id: Int? = 0,
        //文字提示
        var content: String? = "",
        //弹窗类型面板1，标签2
        var bubble_type: Int? = 0,
        //标签类型 经典1，专属2，头像3
        var tag: Int? = 0,
    ) : JsonSerializable() {

        //面板类型的场景
        var sence:String?=null

        /**
         * bubble_type takes the BUBBLE_TYPE values and tag takes the TAG_TYPE values; the tag
         * values match RedDotInfo's.
         */
        companion object {
            //弹窗
            const val BUBBLE_TYPE_PANEL = 1
            //标签
            const val BUBBLE_TYPE_TAG = 2

            //经典标签
            const val TAG_TYPE_CLASSIC = 1
            //专属标签
            const val TAG_TYPE_EXCLUSIVE = 2
            //头像礼物标签
            const val TAG_TYPE_AVATAR = 3
        }

    }

    /**
     * 红点
     */
    class RedDotInfo(
        //tabid
        var id: Int? = 0,
        //标签 1经典，2专属，3头像专属
        var tag: Int? = 0,
    ) : JsonSerializable() {

        /**
         * These repeat BubbleInfo's tag values (1 to 3) as a separate set, so a change to one set
         * must be made in both.
         */
        companion object {
            //经典标签
            const val TAG_TYPE_CLASSIC = 1
            //专属标签
            const val TAG_TYPE_EXCLUSIVE = 2
            //头像礼物标签
            const val TAG_TYPE_AVATAR = 3
        }
    }


}
