/*
 * API callback for a sent chat message. On success it builds a local text MessageBean from the
 * response and the current room, shows it through refreshMessage, clears both the saved and the
 * in-memory input text, records the quick reply time when quick replies are showing, and hides the
 * quick reply view. On error it opens the apply dialog with an ApplyConfirmListener.
 */
package com.daltavia.ui.live.video

import callback.ApiCallback
import app.live.gift.LivePresenter
import app.util5.PrefUtils
import cache.CacheStore
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.ui.live.base.model.VideoChatMsgResponse
import app.util5.TimeUtils
import com.daltavia.model.live.custom.CustomMsg

/**
 * Callback for sending a chat message: shows the sent text locally and clears the input,
 * or asks to apply when sending fails.
 */
class VideoChatMsgCallback(
    private val fragment: PublicVideoMatchingRoomFragment,
) : ApiCallback<VideoChatMsgResponse> {

    override fun onStart() {}

    override fun onFinish() {}

    override fun onSuccess(videoChatMsgResponse: VideoChatMsgResponse) {
        // Without a current room the whole success path is skipped, including clearing the input.
        val videoRoom = fragment.liveVideoManager?.roomState?.videoRoom ?: return
        val messageBean = MessageBean<CustomMsg>().apply {
            msgType = MessageBean.MsgType.TEXT
            text = videoRoom.chat_room_id
            messageId = videoChatMsgResponse.content
            description = fragment.currentMember?.id
            extras = LivePresenter.INSTANCE.buildExtendParams(fragment.mContext, videoChatMsgResponse.ext)
        }
        fragment.refreshMessage(messageBean)
        PrefUtils.commitString(fragment.mContext, "input_edit_text", "")
        fragment.editContent = ""
        if (fragment.showQuickReply) {
            CacheStore.cache.put("live_quick_reply_${videoRoom.room_id}", TimeUtils.currentTime())
        }
        fragment.hideQuickReplyView()
    }

    override fun onError(error: String) {
        fragment.mDialogPresenter?.showApplyVideoDialog(ApplyConfirmListener(fragment))
    }
}
