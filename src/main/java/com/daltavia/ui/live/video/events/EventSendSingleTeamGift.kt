package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

/**
 * 送单人团礼物受限时的提示
 */
class EventSendSingleTeamGift(var msg: String? = null) : EventBaseModel()
