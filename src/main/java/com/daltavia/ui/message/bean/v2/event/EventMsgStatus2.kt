/*
 * Carries a required type string and a nullable member id.
 */
package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel

class EventMsgStatus2(var type: String, var memberId: String?) : EventBaseModel()
