/*
 * Builds a liking_moment analytics event, putting each constructor argument, null or not, under a
 * key of the same name.
 */
package tracking

import analytics.event.BaseEvent

/**
 * 关注动态
 */
class LikingMomentEvent(
    liking_moment_page: String?, moment_type: String?,
    liking_moment_id: String?, moment_card_tag: String?, is_liking_moment: Int
) : BaseEvent(
    name = "liking_moment"
) {

    init {
        put("liking_moment_page", liking_moment_page)
        put("moment_type", moment_type)
        put("liking_moment_id", liking_moment_id)
        put("moment_card_tag", moment_card_tag)
        // This property is an Int, unlike the other four, which are strings.
        put("is_liking_moment", is_liking_moment)
    }
}
