/*
 * Applies actions chosen from a message item's popup menu, delivered as ItemPopupActionEvent on
 * the main thread over EventBus between onCreate and onDestroy. Collect passes the emoji URL to
 * the input view, retreat swaps the matching message for a new UI bean in place, and delete
 * removes it. Each lookup scans the adapter's list by msgId and stops at the first match.
 */
package com.daltavia.ui.message.shadow

import androidx.lifecycle.LifecycleOwner
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.bean.ItemPopupActionEvent
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.viewmodel.ConversationViewModel
import app.eventbus.EventBusHelper
import app.live2.LiveLoggerHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ItemPopupEventShadow(activityHost: ConversationActivity2, viewModel: ConversationViewModel) :
    ActivityShadow<ConversationActivity2, ConversationViewModel>(activityHost, viewModel) {

    private val tag: String = ItemPopupEventShadow::class.java.simpleName

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun action(event: ItemPopupActionEvent) {
        // Events with an unknown type, or with a null URL or id, are ignored.
        when (event.mType) {
            "type_collect" -> event.mEmojiUrl?.let { addToEmojiCollection(it) }
            "type_retreat" -> event.mMsgId?.let { retreatItem(it) }
            "type_delete" -> event.mMsgId?.let { removeItem(it) }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBusHelper.register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusHelper.unregister(this)
    }

    /**
     * 将表情加入收藏
     */
    private fun addToEmojiCollection(emojiConllecUrl: String) {
        activityHost.messageInputView()?.addEmojiCollection(emojiConllecUrl)
    }

    /**
     * 撤回消息
     */
    private fun retreatItem(msgId: String) {
        for ((index, messageObj) in activityHost.mAdapter.messages.withIndex()) {
            if (messageObj.mMessage?.msgId == msgId) {
                // The new bean of UI type 58 copies only text, message, conversation and sender
                // flag; its other fields keep MessageUIBean defaults.
                val uiBean = MessageUIBean()
                uiBean.mUIType = 58
                uiBean.mText = messageObj.mText
                uiBean.mMessage = messageObj.mMessage
                uiBean.mConversation = messageObj.mConversation
                uiBean.mIsMeSend = messageObj.mIsMeSend

                activityHost.mAdapter.messages[index] = uiBean
                activityHost.mAdapter.notifyItemChanged(index)
                LiveLoggerHolder.logger.i(tag, "retreatItem :: index = $index")
                break
            }
        }
    }

    /**
     * 删除消息
     */
    private fun removeItem(msgId: String) {
        for ((index, messageObj) in activityHost.mAdapter.messages.withIndex()) {
            if (messageObj.mMessage?.msgId == msgId) {
                // notifyItemRemoved followed by notifyItemChanged at the same index refreshes the
                // item that moved into that slot. The break stops the loop from going on over the
                // list it just changed.
                activityHost.mAdapter.messages.removeAt(index)
                activityHost.mAdapter.notifyItemRemoved(index)
                activityHost.mAdapter.notifyItemChanged(index)
                LiveLoggerHolder.logger.i(tag, "removeItem :: index = $index")
                break
            }
        }

    }

}
