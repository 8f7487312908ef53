/*
 * Builds the analytics event mutual_click_template, filling its properties from the constructor
 * arguments during init.
 */
package track.mutual

import analytics.event.BaseEvent

class MutualClickTemplate(
    objectId: String? = null,
    objectType: String? = null,
    clickType: String? = null,
    attachmentId: String? = null,
    elementContent: String? = null,
    objectStatus: String? = null,
    objectMicStatus: String? = null,
    click_view_place: String? = null,
    referPage: String? = null,
    pageTitle: String? = null,
) : BaseEvent("mutual_click_template") {

    init {
        // These seven properties are put even when their argument is null, so whatever put does
        // with null decides what is sent.
        this.put("mutual_object_ID", objectId)
        this.put("mutual_object_type", objectType)
        this.put("mutual_click_type", clickType)
        this.put("member_attachment_id", attachmentId)
        this.put("\$element_content", elementContent)
        this.put("mutual_object_status", objectStatus)
        this.put("mutual_object_mic_status", objectMicStatus)
        // The last three are added only when non-null, so a missing view place, refer page or
        // title leaves that key out.
        if (click_view_place != null) this.put("click_view_place", click_view_place)
        if (referPage != null) this.put("mutual_click_refer_page", referPage)
        if (pageTitle != null) this.put("\$title", pageTitle)
    }
}
