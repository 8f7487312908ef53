/*
 * Declares the actions a microphone-seat view exposes: chat editing and messages, detail and
 * relation dialogs, gift effects, and mic operations. Those operations are queueing, requesting,
 * switching, going off mic, and operating on all mics with a result callback. Several parameters
 * have defaults that only Kotlin callers can omit.
 */
package live.room.view

import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.V2Member

interface MicView {

    fun clickEditChatMsg(message: String?)

    fun addMessage(message: MessageBean<CustomMsg>?)

    fun onClickShowDetailDialog(memberId: String?)

    fun showGiftEffect(giftId: String, record: GiftConsumeRecord?, gift: Gift?)

    fun onclickLaughter()

    fun showRalnoLinDialog()

    /**
     * Reports its outcome through the callback's Boolean, not through a return value.
     */
    fun operateAllMic(callback: (Boolean) -> Unit)

    fun queueMic()

    fun requestMic(autoReq: String, model: String)

    /**
     * selfItem defaults to false and mode to null.
     */
    fun onClickOpenGiftView(member: V2Member?, selfItem: Boolean = false, mode: SendGiftsView.GiftMode? = null)

    /**
     * isSelf defaults to false.
     */
    fun offMic(isSelf: Boolean = false)

    fun switchMic(wanted: String?)

    fun showRelationApplyDialog(relationBean: BosomFriendBean)
}
