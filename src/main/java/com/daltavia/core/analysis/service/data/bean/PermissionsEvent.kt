/*
 * Builds an analytics event from four nullable strings, each stored under a fixed lowercase key.
 * Every setter returns the same event, so calls can be chained in any order.
 */
package com.daltavia.core.analysis.service.data.bean

import androidx.annotation.Keep
import analytics.event.BaseEvent

@Keep
class PermissionsEvent : BaseEvent("", false, false) {

  fun setCurrentState(currentState: String?) = apply {
    put("currentstate", currentState)
  }

  fun setLastState(lastState: String?) = apply {
    put("laststate", lastState)
  }

  fun setTopic(topic: String?) = apply {
    put("topic", topic)
  }

  fun setUserId(userId: String?) = apply {
    put("userid", userId)
  }
}
