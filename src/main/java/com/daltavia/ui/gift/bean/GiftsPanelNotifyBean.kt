/*
 * Holds the optional bubble and red-dot notices for the gifts panel and turns them into a
 * GiftClickTabPair for a given scene string.
 */
package com.daltavia.ui.gift.bean

import com.daltavia.common.utils.StringUtils
import base.BaseBean

class GiftsPanelNotifyBean(var bubble: BubbleInfo? = null,
                           var red_dot: RedDotInfo? = null) : BaseBean() {

    class BubbleInfo(var id: Int? = 0,
                     var content: String? = "",
                     var bubble_type: Int? = 0,  // 1 - 常驻, 2 - 一次行, 3 - 带关闭按钮
                     var tag: Int? = 0 // 1- 加载，2-弹出
    ) : BaseBean() {

        var sence: String? = null // 注意 此参数是服务器返回参数中没有，客户端自己使用此参数做程线，用于上传

    }

    class RedDotInfo(var id: Int? = 0,
                     var tag: Int? = 0 // 1- 加载，2-弹出
    ) : BaseBean()

    /**
     * Returns null only when StringUtils.isEmptyString rejects the scene; otherwise it always
     * returns a pair, whose popup or redDot stays null when its source data is missing.
     */
    fun transform(giftSence: String): GiftClickTabInfo.GiftClickTabPair? {
        if (StringUtils.isEmptyString(giftSence)) {
            return null
        }
        val tabInfo = bubble?.let {
            if (it.id != null && it.bubble_type != null) {
                return@let GiftClickTabInfo.create(it.id!!, it.bubble_type!!, giftSence)
            }
            return@let null
        }
        /**
         * A red dot carries no type, so 0 is passed where the bubble path passes bubble_type.
         */
        val redInfo = red_dot?.id?.let {
            GiftClickTabInfo.create(it, 0, giftSence)
        }
        return GiftClickTabInfo.GiftClickTabPair().apply {
            popup = tabInfo
            redDot = redInfo
        }
    }

}
