package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

/**
 * 送礼操作
 */
class EventSendGift(var targetId: String? = "",var heartValue: Int = 0,var hasHeart: Boolean = false) : EventBaseModel()
