/*
 * Contract for a gift-sending panel: callers bind a VideoRoom and send a gift to a member, with
 * optional scene and tracking fields that default to null.
 */
package app.obtenix

import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.video.bean.VideoRoom

interface GiftSendView {

	fun isShowing(): Boolean

	fun dismiss()

	fun setRoom(room: VideoRoom?)

	fun sendGifts(
		giftId: String?,
		sceneId: String?,
		member: LiveMember?,
		sceneType: String? = null,
		boxCategory: String? = null,
		pageName: String? = null,
		recomId: String? = null
	)

	fun setCancelable(cancelable: Boolean)
}
