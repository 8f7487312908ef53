package com.daltavia.ui.live.pk_dalsano.event

import com.daltavia.event.EventBaseModel

/**
 * 申请上麦的人数
 */
class EventApplyingMicCount(val count: Int) : EventBaseModel()
