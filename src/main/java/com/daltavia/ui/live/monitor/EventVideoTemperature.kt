package com.daltavia.ui.live.monitor

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.live.base.model.LiveRoom

/**
 * 视频房开始（start 为 true）或结束温度监控
 */
class EventVideoTemperature(val room: LiveRoom?, val start: Boolean) : EventBaseModel()
