package com.daltavia.ui.home.bean

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.message.bean.FloatHint

/**
 * Carries a pushed float hint to the home screen's top float view.
 */
class EventFloatHint(val floatHint: FloatHint) : EventBaseModel()
