package app.obtenix

import com.daltavia.model.live.LiveMember
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.video.bean.VideoRoom

interface ReturnGiftDialogView {

	fun setRoom(room: VideoRoom?)

	/**
	 * isLivingInRoom tells the dialog whether the sender is still in the room.
	 */
	fun setSender(sender: LiveMember?, isLivingInRoom: Boolean)

	/**
	 * isFirstOpen defaults to false.
	 */
	fun showDialogWithCheck(isFirstOpen: Boolean = false)

	fun dismissDialog()

	fun notifyViewWithSendGift(record: GiftConsumeRecord?)

	fun onDialogShown()
}
