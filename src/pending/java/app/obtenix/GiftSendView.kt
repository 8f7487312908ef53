package app.obtenix

import com.daltavia.model.live.LiveMember
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.live.video.bean.VideoRoom

interface GiftSendView {

	/**
	 * Reports whether the gift panel is currently visible.
	 */
	fun isShowing(): Boolean

	fun dismiss()

	fun setRoom(room: VideoRoom)

	/**
	 * Defaults target a video room on the video page. count is passed as a String.
	 */
	fun sendGifts(
		giftId: String,
		count: String,
		target: LiveMember,
		roomType: String = GiftRoomType.VideoRoom.value.orEmpty(),
		pageType: String = GiftPageType.VIDEO.value,
		extra1: String? = null,
		extra2: String? = null
	)

	fun setCancelable(cancelable: Boolean)
}
