/*
 * Popup event named common_popup_expose that also records which event triggered the exposure.
 */
package analytics.event

class PopupExposeEvent : PopupEvent("common_popup_expose") {
    fun setExposeReferEvent(referEvent: String?): PopupExposeEvent {
        properties.put("common_popup_expose_refer_event", referEvent)
        return this
    }
}
