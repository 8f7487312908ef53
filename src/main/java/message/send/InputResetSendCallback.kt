/*
 * Resets the chat input and records a send_message event on top of the avatar check and message
 * publishing of its parent callbacks. Every reply or failure hides loading and resets the ChatView
 * input; a successful reply, while the activity is alive, also hides the notice topic for a
 * sendable own message, clears the edit text for saved sends and tracks the send.
 */
package message.send

import android.content.Context
import android.view.View
import app.analytics2.SensorsTracker
import app.message.callback.ChatView
import app.message.send.MessageType
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.ChatMessage
import retrofit2.Call
import retrofit2.Response

/**
 * 聊天区通用配置。
 * 1. 重置聊天输入框；
 * 2. 埋点；
 *
 */
open class InputResetSendCallback(context: Context, view: ChatView) :
    UploadAvatarSendCallback(context) {
    private var inputView: ChatView

    /**
     * 是否为固定的赞美/关注提示语
     */
    fun isComplimentMessage(content: String?): Boolean {
        if (content == null) {
            return false
        }
        return content.contains("我觉得你很赞") || content.contains("我刚刚关注了你，让我们开始聊天吧")
    }

    /**
     * True only when the local member sent it and it is an image, audio, or non-empty text other
     * than the two fixed prompts.
     */
    fun isSendableSelfMessage(message: ChatMessage): Boolean {
        // A null sender id against a null current member compares equal, so that pair passes this
        // check.
        if (message.selfMember?.member_id != currentMember?.id) return false
        when (message.msgType) {
            "Image", "Audio" -> return true
            "Text" -> {
                if (StringUtils.isEmptyString(message.text?.content)) {
                    return false
                }
                if (isComplimentMessage(message.text?.content)) {
                    return false
                }
            }
            else -> return false
        }
        return true
    }

    fun <T> trackSendMessage(
        message: ChatMessage?,
        messageType: MessageType?,
        response: Response<T>?,
        result: ApiResult?
    ) {
        // Without messageInfo the target id is null and the status falls to offline.
        val member = messageInfo?.sendCallback?.otherSideMember()
        val onlineStatus = when (member?.online) {
            1 -> "online"
            2 -> "leave"
            else -> "offline"
        }
        // Null or unlisted types are recorded as an empty string.
        val typeName = when (messageType) {
            MessageType.TEXT -> "text"
            MessageType.IMAGE -> "image"
            MessageType.AUDIO -> "audio"
            MessageType.DISTANCE -> "distance"
            MessageType.VIDEO -> "video"
            MessageType.ConsumeRecord -> "consume_record"
            MessageType.TakeAlbeLix -> "takeAlbeLix"
            else -> ""
        }
        // On success result is null, so the fail reason recorded is the text "null".
        SensorsTracker.instance.run {
            trackSensorsEvent("send_message", SensorsModel.build()
                .message_content_type(typeName).send_message_content(message?.text?.content)
                .target_ID(member?.id).mutual_object_status(onlineStatus)
                .send_message_seesion_id(messageInfo?.conversationId)
                .send_message_success(response?.isSuccessful ?: false)
                .is_friend(messageInfo?.sendCallback?.let {
                    val relationship = it.memberRelationship
                    relationship?.is_friend == true
                } ?: false)
                .send_messgae_fail_reason(result?.code.toString())
                .room_type(currentPageName)
            )
        }

    }

    override fun onFailure(call: Call<V2HttpMsgBean>, t: Throwable) {
        // The input is reset before the parent's activity check, so it runs even after the
        // activity is gone.
        inputView.notifyLoading(View.GONE)
        inputView.notifyResetInputView()
        super.onFailure(call, t)
    }

    override fun onResponse(call: Call<V2HttpMsgBean>, response: Response<V2HttpMsgBean>) {
        // The parent runs first so sentMessage is already set when the success branch reads it.
        super.onResponse(call, response)
        inputView.run {
            notifyLoading(View.GONE)
            notifyResetInputView()  //清空输入框
        }

        // Skips the rest once the activity is gone; the input reset above has still run.
        if (!ActivityUtils.isActivityAlive(context)) return // user leaves the chat room

        if (response.isSuccessful) {
            sentMessage?.also {
                if (isSendableSelfMessage(it)) inputView.notifyNoticeTopic(false)
            }
            if (messageInfo?.needSave == true) {
                when (messageInfo?.messageType) {
                    MessageType.TEXT, MessageType.IMAGE, MessageType.GIF -> inputView.clearInputEditText()
                    else -> {
                    }
                }
            }
            trackSendMessage(sentMessage, messageInfo?.messageType, response, null)
        }
    }

    init {
        inputView = view
    }
}
