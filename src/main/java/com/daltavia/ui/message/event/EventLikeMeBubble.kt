/*
 * Event model naming one conversation by its string id.
 */
package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

class EventLikeMeBubble(var conversationId: String) : EventBaseModel()
