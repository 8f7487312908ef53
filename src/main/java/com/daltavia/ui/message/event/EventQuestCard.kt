/*
 * Event model with an optional source string, null by default.
 */
package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

class EventQuestCard(var source: String? = null) : EventBaseModel()
