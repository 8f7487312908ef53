/*
 * Handles a tap on the chat's invite-video control and starts chat-to-mic for the other member. It
 * first checks that the conversation has another side. It may show a function-limit dialog instead
 * of starting. Otherwise it asks TacitGameManager to start the session, and the asynchronous
 * callback either shows a server error as a toast or, for mode 2, records the source and opens the
 * room through LiveRoomHelper. APM events under "/chat_to_mic/bug" mark each branch of mode 2.
 */
package app.chat.mic

import android.content.Context
import api.ApiManager
import app.apm.ApmSdk
import chat.conversation.Conversation
import app.common2.ToastUtil
import app.message.FriendshipLevelManager
import app.relation.config.NetCommonCallback
import app.relation.config.TacitGameManager
import app.source.SourceManager
import com.daltavia.common.utils.ActivityUtils
import app.util5.LiveRoomHelper
import app.util5.logDebug
import app.util5.logVerbose
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.view.FunctionLimitDialog

class ChatToMicLauncher {

    private val tag = ChatToMicLauncher::class.java.simpleName

    fun onInviteVideoClick(context: Context, conversation: Conversation?) {
        logVerbose(tag, "showInviteVideoBtnView :: OnClickListener conversation = $conversation")

        // A null conversation, or one without another side, ends the flow after reporting
        // "perform_fail_side_null"; no request is sent.
        if (null == conversation || !conversation.existOtherSide()) {
            ApmSdk.instance.reportEvent("/chat_to_mic/bug", "btn" to "perform_fail_side_null")
            return
        }

        val otherMemberId = conversation.otherSideMember()?.id
        // 页面存活时才检查 matchmaker 功能限制
        val isActivityAlive = ActivityUtils.isActivityAlive(context)
        // 会话来源为 56 时不弹出功能限制弹窗
        if (isActivityAlive && FriendshipLevelManager.isFunctionLimit(otherMemberId, "matchmaker")) {
            if (conversation.conversationSource != 56) {
                // The dialog shows the level reported for "matchmaker", and returning here means
                // no start request is made.
                FunctionLimitDialog(context, FriendshipLevelManager.getFunctionLimitLevel("matchmaker")).show()
                return
            }
        }
        // The fixed value 2 selects the mode in tryChatToMic that opens the room and reports APM
        // events; fromView keeps its default 0.
        tryChatToMic(context, conversation, conversation.otherSideMember(), 2)
    }

    /**
     * chatToMic goes to the server and also gates the client side. Only the value 2 opens a room
     * on success and reports events; other values send the request but ignore a successful result.
     * fromView is only logged.
     */
    fun tryChatToMic(context: Context?, conversation: Conversation?, otherSideMember: V2Member?, chatToMic: Int, fromView: Int = 0) {
        logVerbose(tag, "tryChatToMic :: otherSideMemberId = $otherSideMember, conversationSource = ${conversation?.conversationSource}, page = $chatToMic, status = $fromView")
        TacitGameManager.startChatToMic(
            otherSideMember?.member_id,
            conversation?.conversationSource,
            chatToMic,
            object : NetCommonCallback<VideoRoom> {
                override fun onError(response: retrofit2.Response<VideoRoom>) {
                    logVerbose(tag, "onError :: response = $response")
                    // Error bodies are parsed by ApiManager. Only code 501000 with a non-empty
                    // error text becomes a toast; every other error is just logged.
                    val responseBodyBean = ApiManager.parseResponse(response)
                    if (responseBodyBean.code == 501000 && !StringUtils.isEmptyString(responseBodyBean.error)) {
                        ToastUtil.showText(responseBodyBean.error)
                    }
                }

                // Network failures are only logged at debug level and the user sees nothing.
                override fun onFail(t: Throwable?) {
                    logDebug(tag, "t.error = ${t?.message}")
                }

                override fun onResponse(videoRoom: VideoRoom?) {
                    // A null body is dropped without feedback.
                    if (null == videoRoom) {
                        return
                    }
                    if (chatToMic == 2) {
                        // A successful response can still carry code 501000. In that case the
                        // error text is shown as a toast and no room opens.
                        if (videoRoom.code == 501000 && !StringUtils.isEmptyString(videoRoom.error)) {
                            ApmSdk.instance.reportEvent("/chat_to_mic/bug", "btn" to "perform_error_toast")
                            ToastUtil.showText(videoRoom.error)
                            return
                        }
                        logVerbose(tag, "tryChatToMic :: videoRoom.room_id = ${videoRoom.room_id}，  videoRoom = ${videoRoom}\"")
                        // The source is recorded as CHAT_FLOAT before LiveRoomHelper opens the
                        // room; a missing conversation source is passed as 0.
                        SourceManager.setSource(SourceManager.SourceType.CHAT_FLOAT.label)
                        ApmSdk.instance.reportEvent("/chat_to_mic/bug", "btn" to "perform_success")
                        LiveRoomHelper.chatToMicView(context, videoRoom.room_id, otherSideMember, false, conversation?.conversationSource ?: 0)
                    }
                }
            }
        )
        // "perform_chatToMic" is reported for every mode-2 attempt, whatever the callback later
        // receives.
        if (chatToMic == 2) {
            ApmSdk.instance.reportEvent("/chat_to_mic/bug", "btn" to "perform_chatToMic")
        }
    }
}
