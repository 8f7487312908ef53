/*
 * Builds the moment card operation analytics event by copying all properties of a MomentCardEvent
 * built from the same fields, then adding one optional flag.
 */
package feed

import analytics.event.BaseEvent
import app.event2.MomentCardEvent

/**
 * 动态卡片点击事件: the card operation event's fields, plus whether the card is the recommended
 * extra one (sent only when given).
 */
class MomentClickEvent(
    operationDetail: String? = null,
    operationType: String? = null,
    userId: String? = null,
    cardType: String? = null,
    isOnLive: Boolean? = false,
    roomType: String? = null,
    userAge: String? = null,
    userGender: String? = null,
    roomId: String? = null,
    topicName: String? = null,
    momentId: String? = "0",
    userAgeInt: Int? = 0,
    recomId: String? = null,
    expId: String? = null,
    recomExtra: Boolean? = null,
) : BaseEvent("moment_card_operation") {

    init {
        // Copied first so that the extra flag is added on top of these properties.
        setProperties(
            MomentCardEvent(
                operationDetail, operationType, userId, cardType, isOnLive, roomType, userAge,
                userGender, roomId, topicName, momentId, userAgeInt, recomId, expId
            ).properties
        )
        // A null recomExtra leaves the property out entirely, so false and absent reach analytics
        // differently.
        if (recomExtra != null) {
            put("moment_card_recom_extra", recomExtra)
        }
    }
}
