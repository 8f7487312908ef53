/*
 * Event carrying a single isCheck flag that defaults to false.
 */
package com.daltavia.ui.live.group.event

import com.daltavia.event.EventBaseModel

class EventRefreshCheckCreateGroupCondition(
    var isCheck: Boolean = false
) : EventBaseModel()
