package com.daltavia.ui.logout.events

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.login.bean.KickoutEvent

/**
 * Tells the home screen that the account was kicked out, with the reason in kickoutEvent.
 */
class EventKickout(val kickoutEvent: KickoutEvent) : EventBaseModel()
