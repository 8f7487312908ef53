/*
 * Event carrying a content string and an optional moment, set separately.
 */
package com.daltavia.ui.moment.events

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.moment.bean.Moment

class EventCreateMomentRefresh(val content: String?) : EventBaseModel() {
    var moment: Moment? = null
}
