package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

/**
 * 展示备注
 */
class EventAsyncBlindShowRemark(var targetId: String?) : EventBaseModel()
