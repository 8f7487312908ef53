/*
 * Builds a mutual_click_template analytics event; every argument defaults to null and is put under
 * its own key.
 */
package tracking

import analytics.event.BaseEvent

/**
 * 相互喜欢点击
 */
class MutualClickEvent(
    mutual_object_id:String? = null,
    mutual_object_status:String? = null,
    mutual_click_type:String? = null,
    mutual_object_type:String? = null,
    element_content: String? = null
) : BaseEvent(
    name = "mutual_click_template"
) {

    init {
        // This key spells ID in uppercase, unlike the parameter name.
        put("mutual_object_ID", mutual_object_id)
        put("mutual_object_status", mutual_object_status)
        put("mutual_click_type", mutual_click_type)
        put("mutual_object_type", mutual_object_type)
        // Element content uses the same $-prefixed key as AppClickEvent.
        put(
            "\$element_content",
            element_content
        )
    }
}
