/*
 * Wraps a possibly null CustomMsg in a JsonSerializable event object.
 */
package com.daltavia.ui.message.bean.v1.event

import app.serial.JsonSerializable
import com.daltavia.model.live.custom.CustomMsg

class EventSystemRecommendMatch(val customMsg: CustomMsg?) : JsonSerializable()
