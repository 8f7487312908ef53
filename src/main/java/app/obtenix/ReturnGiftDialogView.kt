/*
 * Contract for the return-gift dialog: callers bind a room and the sending member, open it through
 * showDialogWithCheck, and pass sent-gift records back through notifyViewWithSendGift.
 */
package app.obtenix

import com.daltavia.model.live.LiveMember
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.video.bean.VideoRoom

interface ReturnGiftDialogView {

	fun dismiss()

	fun showSendGiftDialog()

	fun setRoom(room: VideoRoom?)

	fun setSender(sender: LiveMember?, isLivingInRoom: Boolean)

	fun showDialogWithCheck(isFirstOpen: Boolean = false)

	fun notifyViewWithSendGift(record: GiftConsumeRecord?)
}
