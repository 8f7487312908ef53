/*
 * Implements the mask room chat requests on a view and a repository. It filters messages by chat
 * room, opens tapped images in the viewer, and forwards mic approvals to the repository, showing a
 * toast on success. History loading and chat room clicks only log.
 */
package core.app.ui.live.mask.chat

import android.content.Context
import android.content.Intent
import app.util.ToastUtils
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.picture_viewer.ImageViewerActivity
import com.daltavia.utils.LogUtils
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import core.app.ui.live.mask.chat.repository.MaskChatRepository

class MaskChatPresenterImpl(private val view: MaskChatView, private val repository: MaskChatRepository) : MaskChatPresenter {

    private val tag = MaskChatPresenterImpl::class.java.simpleName

    /**
     * Only a Fragment view yields a context; with any other view, image taps do nothing.
     */
    private fun getContext(): Context? = (view as? androidx.fragment.app.Fragment)?.context

    override fun checkMessage(message: ChatRoomMessage?, isHistory: Boolean, room: MaskRoomDetail?): ChatRoomMessage? {
        if (message == null || StringUtils.isEmpty(message.uuid)) {
            return null
        }
        val chatRoomId = room?.chat_room_id
        // A message passes when the room has no chat room id or the ids match: room "a" drops a
        // message from session "b".
        return if (StringUtils.isEmpty(chatRoomId) || chatRoomId == message.sessionId) message else null
    }

    override fun loadHistoryMessages(chatRoomId: String?, time: Long, room: MaskRoomDetail?) {
        LogUtils.d(tag, "loadHistoryMessages :: chatRoomId = $chatRoomId, time = $time")
        // No request is made; the refresh indicator is just turned off.
        view.notifyRefreshLayoutRefreshing(false)
    }

    override fun handleImageClick(roomId: String?, imageUrl: String?, type: Int) {
        val context = getContext() ?: return
        if (StringUtils.isEmpty(imageUrl)) {
            return
        }
        val intent = Intent(context, ImageViewerActivity::class.java)
        intent.putStringArrayListExtra("imgList", arrayListOf(imageUrl!!))
        context.startActivity(intent)
    }

    override fun handleChatRoomClick(roomId: String?, chatRoomId: String?) {
        LogUtils.d(tag, "handleChatRoomClick :: roomId = $roomId, chatRoomId = $chatRoomId")
    }

    override fun agreeMicApply(roomId: String?, memberId: String?) {
        repository.replyMicRequest(roomId, memberId, true) { success ->
            if (success) {
                // A failed reply shows nothing.
                ToastUtils.show(R.string.live_group_toast_agree_success)
            }
        }
    }
}
