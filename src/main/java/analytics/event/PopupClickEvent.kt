/*
 * Popup event named common_popup_click that also records the pressed button's text.
 */
package analytics.event

class PopupClickEvent : PopupEvent("common_popup_click") {
    fun setButtonContent(content: String?): PopupClickEvent {
        properties.put("common_popup_button_content", content)
        return this
    }
}
