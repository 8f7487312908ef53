/*
 * Operations the mask room screen requests: entering and leaving, mic applications and switching,
 * text, gift and custom messages, member details, avatars and room relation.
 */
package base.app.live.room.mask

import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.group.model.GroupChatMessageBody
import com.daltavia.ui.live.mask.bean.MaskRoomRequestBody

/**
 * 蒙面房请求
 */
interface MaskRoomPresenter {

    fun exitChatRoom(roomId: String?)

    fun exitMic(roomId: String?, targetId: String?)

    fun fetchMaskRoom(body: MaskRoomRequestBody?)

    fun fetchGiftsData(scene: String?, type: String?, flag: Int)

    /**
     * type defaults to 0 when a caller leaves it out.
     */
    fun getMembersInfo(roomId: String?, uids: MutableList<String>?, type: Int = 0)

    fun applyOrCancelMic(roomId: String?, type: Int)

    /**
     * targetId defaults to null.
     */
    fun switchMic(roomId: String?, type: Int, targetId: String? = null)

    fun sendText(roomId: String?, chatRoomId: String?, text: String?)

    fun sendGift(roomId: String?, memberId: String?, gift: Gift?)

    /**
     * This is the only member that returns a value, a CustomMsg built from the receiver, the
     * consume record and the gift, which may be null.
     */
    fun createGiftMsg(toAccount: String?, giftConsumeRecord: GiftConsumeRecord?, gift: Gift?): CustomMsg?

    fun getMaskMemberAvatar(roomId: String?)

    fun sendMessage(roomId: String?, chatRoomId: String?, type: String?, body: GroupChatMessageBody?)

    fun handleInvitedMic(roomId: String?, type: Int)

    fun setRelation(roomId: String?, type: Int)
}
