package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel

/**
 * Asks the conversation list to pull the server's messages again after a reply notification.
 */
class EventReplyNotificationPullMsg : EventBaseModel()
