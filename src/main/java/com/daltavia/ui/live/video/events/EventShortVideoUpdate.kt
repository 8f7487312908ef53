package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

/**
 * 短视频更新
 */
class EventShortVideoUpdate(val conversationId: String?) : EventBaseModel()
