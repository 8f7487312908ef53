/*
 * Wraps one non-null OperationStatusBean in an EventBaseModel subclass.
 */
package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.message.bean.v2.OperationStatusBean

class EventMsgStatus(var status: OperationStatusBean) : EventBaseModel()
