/*
 * The view contract for the message detail page, extending ChatView. Every member has a default
 * body. The list, input-view and call-button accessors return null, and the update and lifecycle
 * callbacks do nothing. An implementation therefore overrides only the parts its screen supports,
 * and a caller must accept null from any accessor that has not been overridden.
 */
package app.message.detail

import android.os.Handler
import app.message.callback.ChatView
import chat.conversation.Conversation
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.bean.HintCard
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.view.CallGiftBtnView
import com.daltavia.ui.message.view.MessageInputView

/**
 * 消息详情页面View接口
 */
interface MessageView : ChatView {
    // ==================== 消息列表数据更新 ====================

    /**
     * 完整更新消息列表
     */
    fun updateMessageList(visible: Boolean, msgDataAdapters: MutableCollection<MessageUIBean>) {}

    /**
     * 滚动到指定位置
     * @param position 滚动到的位置
     */
    fun onScrollPosition(position: Int) {

    }

    /**
     * 获取消息列表数据
     */
    override fun msgList(): MutableList<ChatMessage>? {
        // Null by default, meaning this view exposes no message list.
        return null
    }

    /**
     * 获取消息输入框View
     */
    override fun messageInputView(): MessageInputView? {
        // Null unless the view actually hosts a MessageInputView.
        return null
    }

    /**
     * 获取语音/视频聊天View
     */
    override fun callGiftBtnView(): CallGiftBtnView? {
        // Null unless the view hosts a CallGiftBtnView.
        return null
    }

    override fun mainHandler(): Handler? {
        // Each call builds a new Handler on the calling thread's Looper. A thread without a Looper
        // makes the constructor throw.
        return Handler()
    }

    /**
     * The remaining callbacks are no-ops until overridden, so callers may invoke them on any
     * implementation.
     */
    fun bindConversation(conversation: Conversation?) {}

    fun updateTexts(first: String?, second: String?, third: String?) {}

    fun updateCount(count: Int) {}

    fun showHintCard(conversation: Conversation?, hintCard: HintCard) {}

    fun onConversationInit(conversationData: Conversation) {}

    fun refreshConversation(conversation: Conversation?) {}

    fun onVisibilityChanged(visible: Boolean) {}

    fun onConversationUpdate(conversationData: Conversation) {}

    fun updateMember(member: V2Member) {}

    fun onConversationLoaded(conversationData: Conversation) {}

    fun onConversationChanged(conversationData: Conversation) {}

    fun updateState(state: Int) {}

    fun updateFlags(first: Boolean, second: Boolean) {}

    fun onConversationReceived(conversation: Conversation) {}

    // ==================== 生命周期 ====================

    /**
     * View 脱离
     */
    fun onDetachView() {}
}
