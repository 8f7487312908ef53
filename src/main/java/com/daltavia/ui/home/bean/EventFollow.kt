package com.daltavia.ui.home.bean

import com.daltavia.event.EventBaseModel

/**
 * Carries a pushed new follow to the home screen's top float view.
 */
class EventFollow(val follow: Follow) : EventBaseModel()
