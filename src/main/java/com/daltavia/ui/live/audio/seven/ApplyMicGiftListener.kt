/*
 * Handles an accepted invite by building a CustomMsg for the current room and handing it to the
 * fragment's stage-on effect. Invites for any other room produce no message and no effect.
 */
package com.daltavia.ui.live.audio.seven

import app.evvanix.SevenEvvaNixReceiveModule
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.audio.seven.bean.Room

/**
 * @describe 申请上麦礼物接收回调
 */
class ApplyMicGiftListener(private val fragment: SevensRoomFragment) : SevenEvvaNixReceiveModule.InviteAcceptListener {
    override fun onInviteAccepted(room: Room, gift: Gift?, suv: String?) {
        // 收到礼物判断是否为此房间
        val customMsg = room?.let {
            // Room ids are compared with plain equality, so a null fragment room matches only an
            // invite room whose room_id is also null.
            if (it.room_id == fragment.room?.room_id) {
                val customMsg = CustomMsg()
                customMsg.account = fragment.mCurrentMember?.id
                customMsg.content = fragment.applyMicAmount.toString()
                customMsg.room = room
                customMsg
            } else {
                null
            }
        }
        // 显示上麦效果
        customMsg?.let { fragment.showStageOnEffect(it) }
    }
}
