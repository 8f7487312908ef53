/*
 * Builds an AppClickEvent analytics event with element content, adding the title property only
 * when it is non-blank.
 */
package tracking

import analytics.event.BaseEvent

class AppClickEvent(title: String?, element: String) :
    BaseEvent("AppClickEvent") {
    init {
        if (!title.isNullOrBlank()) {
            put(
                "\$title",
                title
            )
        }
        put("\$element_content", element)
    }
}
