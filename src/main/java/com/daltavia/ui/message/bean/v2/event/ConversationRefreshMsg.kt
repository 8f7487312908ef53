/*
 * Carries a list of V2HttpMsgBean objects as an EventBaseModel subclass.
 */
package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean

class ConversationRefreshMsg(var msgList: List<V2HttpMsgBean>) : EventBaseModel()
