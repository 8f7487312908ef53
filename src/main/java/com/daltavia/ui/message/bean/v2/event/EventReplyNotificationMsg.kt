/*
 * Holds one immutable, non-null from string in an EventBaseModel subclass.
 */
package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel

class EventReplyNotificationMsg(
    val from: String,
) : EventBaseModel()
