/*
 * A BaseEvent built from nothing but its name.
 */
package app.common.core.analysis.event.custom

import analytics.event.BaseEvent

class CustomTrackEvent(name: String?) : BaseEvent(name)
