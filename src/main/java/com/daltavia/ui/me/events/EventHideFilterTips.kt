package com.daltavia.ui.me.events

import com.daltavia.event.EventBaseModel

/**
 * Hides the home filter tips.
 */
class EventHideFilterTips : EventBaseModel()
