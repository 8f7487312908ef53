/*
 * Base for popup events; its setters write straight into properties, skipping BaseEvent's blank
 * checks, and return PopupEvent for chaining.
 */
package analytics.event

import app.option.Position

open class PopupEvent(eventName: String?) : BaseEvent(eventName) {

    fun setPosition(position: Position): PopupEvent {
        return setPositionName(position.value)
    }

    fun setPositionName(position: String): PopupEvent {
        properties.put("common_popup_position", position)
        return this
    }

    fun setPopupType(type: String?): PopupEvent {
        // With org.json, putting a null value removes the key instead of storing it.
        properties.put("common_popup_type", type)
        return this
    }
}
