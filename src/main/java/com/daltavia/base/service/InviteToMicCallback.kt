/*
 * Handles the video room lookup for a mic invitation push: if the push sender is found in the
 * room, the user goes to that room's mic view, otherwise to the invitation's chat.
 */
package com.daltavia.base.service

import android.content.Context
import app.message.ConversationHelper
import app.util5.LiveRoomHelper
import app.util5.logVerbose
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.inVideoInvide
import com.daltavia.ui.live.base.model.InviteToMicPushBean
import com.daltavia.ui.live.video.bean.VideoRoom
import retrofit2.Response

/** Takes the invited member onto the mic if possible, otherwise opens the chat. */
class InviteToMicCallback(
    private val context: Context,
    private val bean: InviteToMicPushBean
) : LiveRoomHelper.VideoRoomCallback {

    override fun onSuccess2(response: Response<VideoRoom>?) {
        if (!ActivityUtils.isContextValid(context))
            return

        // An invalid context or a failed or null response changes nothing.
        if (response?.isSuccessful == true) {
            val room = response.body()
            val member = if (room != null) room.inVideoInvide(bean.sender_id) else null
            // The mic path needs a room body, a non-empty room_id and a non-null toV2Member() for
            // the member found by sender_id.
            if (room != null && !StringUtils.isEmptyString(room.room_id) && member?.toV2Member() != null) {
                logVerbose(PushNotifyService.getTag(), "continueIntent::tryJump2Mic")
                LiveRoomHelper.chatToMicView(context, room.room_id, member.toV2Member(), false, 0)
            } else {
                logVerbose(PushNotifyService.getTag(), "continueIntent::gotoConversation")
                ConversationHelper.jumpToChat(context, bean.chat_id)
            }
        }
    }

    /**
     * Errors and exceptions open neither mic nor chat.
     */
    override fun onError2(response: Response<VideoRoom>?) {}

    override fun onException2(t: Throwable) {}
}
