package com.daltavia.ui.live.group.event

import com.daltavia.event.EventBaseModel

/**
 * @Description: 跳转到party房间前检测房间有效性
 */
class EventSkipPartyRoomWithCheck(
    var videoRoomId: String
) : EventBaseModel()
