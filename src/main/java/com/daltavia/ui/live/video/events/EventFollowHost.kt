package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

/**
 * 关注主持人
 */
class EventFollowHost : EventBaseModel()
