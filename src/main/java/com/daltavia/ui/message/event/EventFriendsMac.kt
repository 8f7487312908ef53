/*
 * Wraps a CustomMsg in an event object built on EventBaseModel.
 */
package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel
import com.daltavia.model.live.custom.CustomMsg

class EventFriendsMac(val customMsg: CustomMsg) : EventBaseModel()
