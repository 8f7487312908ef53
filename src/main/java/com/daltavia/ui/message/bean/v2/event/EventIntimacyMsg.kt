/*
 * Wraps an optional Intimacy, null by default, in an EventBaseModel subclass.
 */
package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.message.bean.Intimacy

class EventIntimacyMsg(var intimacy: Intimacy? = null) : EventBaseModel()
