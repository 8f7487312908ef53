package com.daltavia.ui.me.events

import com.daltavia.event.EventBaseModel

/**
 * The noble VIP state changed and should be loaded again.
 */
class EventRefreashNobleVip : EventBaseModel()
