/*
 * Builds an analytics click event that records the clicked element, and also the title when one is
 * given and not blank.
 */
package analytics.event2

import analytics.event.BaseEvent

class AppClickEvent(title: String?, element: String) : BaseEvent("AppClickEvent") {
    init {
        if (title != null && !title.isBlank()) {
            put("\$title", title)
        }
        put("AppClickEvent", element)
    }
}
