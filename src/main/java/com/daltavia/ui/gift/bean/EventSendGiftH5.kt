package com.daltavia.ui.gift.bean

import app.eventbus.BaseComponent
import com.daltavia.ui.me.bean.Member

/**
 * H5礼物赠送选中通知
 */
class EventSendGiftH5(
    val gift: Gift?,
    val isBatchSend: Boolean = false,
    val member: Member? = null,
    var isRedPacket: Boolean? = null
) : BaseComponent()
