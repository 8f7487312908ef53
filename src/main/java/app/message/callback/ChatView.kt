/*
 * Declares the callbacks a chat screen offers to the code that drives it. Four accessors have no
 * default body and must be implemented: the input view, the message list, a Handler and the
 * call-gift button view. Each of them may return null. Every other member is a hook with an empty
 * default body that pushes changes to the screen, such as loading, conversation, hint card, scroll
 * and input changes, so an implementer overrides only the hooks it handles.
 */
package app.message.callback

import android.os.Handler
import chat.conversation.Conversation
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.HintCard
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.view.CallGiftBtnView
import com.daltavia.ui.message.view.MessageInputView

interface ChatView {
    fun messageInputView(): MessageInputView?
    fun msgList(): MutableList<ChatMessage>?
    fun mainHandler(): Handler?

    fun notifyLoading(status: Int) {}

    fun notifyNoticeTopic(visible: Boolean) {}

    fun updateUIConversation(conversation: Conversation?) {}

    fun notifyAdapterConversation(conversation: Conversation?) {}

    fun clickCallGiftBtnOpenGiftPanel() {}

    fun callGiftBtnView(): CallGiftBtnView?

    fun notifyInviteVideoCallBtn(conversation: Conversation?) {}

    fun notifyTranshipBtn(unread_count: Int) {}

    fun notifyHintCard(conversation: Conversation?, hint_card_info: HintCard?) {}

    fun loadHistoryMsgsNotify(success: Boolean, list: MutableCollection<MessageUIBean>?) {}

    fun scrollRvToBottom(force: Boolean, isDelay: Boolean) {}

    fun notifyResetInputView() {}

    fun notifyTitleBar(conversation: Conversation?) {}

    fun notifyMsgInputLayout(conversation: Conversation?) {}

    fun setBubble(mBubble: String?) {}

    /**
     * Unlike most hooks here, this one takes a non-null String.
     */
    fun validateOtherId(otherId: String) {}

    fun notifyRecyclerView(conversation: Conversation?) {}

    fun notifyTargetInfo(cupid: V2Member?) {}

    fun notifyTopFloatView(cvsn: Conversation?) {}

    fun notifyExperienceCardsCount(count: Int) {}

    fun notifyExchangeWechatStatusChange(status: String?, wx_code: String?, user_id: String?) {}

    fun clearInputEditText() {}
}
