/*
 * Event model that carries one MsgAbnormal instance through EventBaseModel.
 */
package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.message.bean.MsgAbnormal

class EventAbnormalMsg(val msgAbnormal: MsgAbnormal) : EventBaseModel()
