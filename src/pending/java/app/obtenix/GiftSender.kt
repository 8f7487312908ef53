package app.obtenix

import com.daltavia.model.live.LiveMember
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftRoomType

interface GiftSender {
    /**
     * roomType and pageType default to the video room and video page values.
     */
    fun sendGifts(
        targetId: String,
        roomId: String,
        liveMember: LiveMember?,
        roomType: String = GiftRoomType.VideoRoom.value.orEmpty(),
        pageType: String = GiftPageType.VIDEO.value,
        source: String? = null,
        extra: String? = null
    )
}
