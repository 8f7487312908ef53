package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel

/**
 * The live video room was left.
 */
class EventExitLiveVideoActivity2 : EventBaseModel()
