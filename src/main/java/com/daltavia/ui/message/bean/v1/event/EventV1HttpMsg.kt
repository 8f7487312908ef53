package com.daltavia.ui.message.bean.v1.event

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.message.bean.v1.V1HttpMsgBean

/**
 * 收到 httpMsg
 */
class EventV1HttpMsg(val v1HttpMsg: V1HttpMsgBean?) : EventBaseModel()
