/*
 * Carries a single non-null, mutable msgId string in an EventBaseModel subclass.
 */
package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel

class EventShowReportAndBlockDialog(var msgId: String) : EventBaseModel()
