package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

/**
 * 关闭备注页面
 */
class EventCloseRemarksFragment(val isSaved: Boolean) : EventBaseModel()
