/*
 * Handles the outcome of sending a text message. Success and failure both report a send_message
 * analytics event built from the fragment's room, edit content and target id; success also resets
 * the saved draft and the edit content, while failure shows a toast.
 */
package com.daltavia.ui.live.audio.seven

import app.analytics2.SensorsTracker
import app.callback.Callback
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.ext.getDotTitle
import com.daltavia.model.live.custom.CustomMsg
import app.common2.ToastUtil
import app.util5.LiveRoomHelper
import app.util5.PrefUtils

class SendMessageCallback(private val message: MessageBean<CustomMsg>, private val fragment: SevensRoomFragment) :
        Callback<Unit> {

    override fun onSuccess(t: Unit) {
        // The message's messageId is set from editContent here, before editContent is cleared at
        // the end of this method.
        message.messageId = fragment.editContent
        val member = fragment.mCurrentMember
        // 覆盖之前保存的输入框编辑数据
        PrefUtils.commitString(fragment.context, "input_edit_text", "")
        // Reads fragment.editContent for the reported content, so this tracking must run before
        // editContent is reset below.
        SensorsTracker.instance.trackSensorsEvent(
            "send_message",
            SensorsModel.build()
                .message_content_type("text")
                .send_message_success(true)
                .target_room_ID(fragment.room?.room_id)
                .recom_id(fragment.room?.recom_id)
                .message_content_type("text")
                .send_message_content(fragment.editContent)
                .target_ID(fragment.targetSendMsgId)
                .room_type(fragment.room?.let { it.getDotTitle() }))
        fragment.editContent = ""
    }

    override fun onError() {
        super.onError()
    }

    override fun onException(throwable: Throwable?) {
        ToastUtil.showText("发送失败:$throwable")
    }

    override fun onFailed(errCode: Int) {
        ToastUtil.showText(LiveRoomHelper.getErrorMessage(errCode))
        // Code 408 also shows the error layout with the same message and code; editContent is not
        // cleared on any failure.
        if (errCode == 408) {
            fragment.showErrorLayoutMsg("您可能已离线\n${LiveRoomHelper.getErrorMessage(errCode)}", errCode)
        }
        SensorsTracker.instance.trackSensorsEvent(
            "send_message",
            SensorsModel.build()
                .message_content_type("text")
                .send_message_success(false)
                .target_room_ID(fragment.room?.room_id)
                .message_content_type("text")
                .send_message_content(fragment.editContent)
                .target_ID(fragment.targetSendMsgId)
                .send_messgae_fail_reason(errCode.toString())
                .room_type(fragment.room?.let { it.getDotTitle() }))
    }
}
