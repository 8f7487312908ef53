/*
 * Handles actions picked from a message's popup menu, which arrive as ItemPopupActionEvent through
 * the event bus on the main thread. The shadow registers in onCreate and unregisters in onDestroy,
 * so events only arrive between the two.
 */
package com.daltavia.ui.message.detail.msglist.popupclick

import androidx.lifecycle.LifecycleOwner
import app.eventbus.EventBusHelper
import app.live2.LiveLoggerHolder
import com.daltavia.ui.message.adapter.MessageAdapter
import com.daltavia.ui.message.bean.ItemPopupActionEvent
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PopupClickShadow(host: BaseMessageUI, mAdapter: MessageAdapter) : BaseShadow<BaseMessageUI>(host) {

    private val messageAdapter = mAdapter

    private val tag = PopupClickShadow::class.java.simpleName

    fun collectEmoji(emojiUrl: String?) {
        host.mBinding?.inputView?.addEmojiCollection(emojiUrl)
    }

    /**
     * Rewrites only the first row whose message id equals msgId, because the return exits
     * retreatItem itself and not just the lambda. A null msgId matches the first row that has no
     * message or no id. If no row matches, the list is left unchanged.
     */
    fun retreatItem(msgId: String?) {
        messageAdapter.messages.forEachIndexed { index, messageUIBean ->
            if (messageUIBean.mMessage?.msgId == msgId) {
                val uiBean = MessageUIBean()
                uiBean.mUIType = 58
                uiBean.mText = messageUIBean.mText
                uiBean.mMessage = messageUIBean.mMessage
                uiBean.mConversation = messageUIBean.mConversation
                uiBean.mIsMeSend = messageUIBean.mIsMeSend

                // The row gets a new bean rather than an edited old one. It keeps the text,
                // message, conversation and sender flag but takes UI type 58, and
                // notifyItemChanged redraws only that position.
                messageAdapter.messages[index] = uiBean
                messageAdapter.notifyItemChanged(index)
                LiveLoggerHolder.getLogger().info(tag, "retreatItem :: index = $index")
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun action(event: ItemPopupActionEvent) {
        // Any other type is ignored.
        when (event.mType) {
            "type_retreat" -> {
                retreatItem(event.mMsgId)
            }
            "type_collect" -> {
                collectEmoji(event.mEmojiUrl)
            }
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
}
