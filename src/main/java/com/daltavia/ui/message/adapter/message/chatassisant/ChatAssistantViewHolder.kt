/*
 * Binds a chat-assistant list row: when the bean carries an mChatAssistant, it is handed to
 * ChatAssistantView along with a listener that turns the view's callbacks into posted events. A
 * selected text is sent as a SendMsgShadowEvent tagged "CHAT_ASSISTANT", and a delayed click posts
 * a MsgListShadowEvent asking for the row at the bean's mItemPosition to be removed. Each path
 * also records an analytics view event.
 */
package com.daltavia.ui.message.adapter.message.chatassisant

import app.analytics2.SensorsTracker
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.detail.msglist.MsgListShadowEvent
import com.daltavia.ui.message.detail.send.SendMsgShadowEvent
import com.daltavia.ui.message.view.ChatAssistantView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemChatAssisantBinding

/**
 * 聊天助手
 */
class ChatAssistantViewHolder(
    private val mBinding: UiLayoutItemChatAssisantBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = ChatAssistantViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        mBinding.run {
            // When mChatAssistant is null, neither the data nor the listener is set during this
            // bind.
            data.mChatAssistant?.let { chatAssistant ->
                chatAssistantView.setData(chatAssistant)
                // A new listener is created on each bind, so it captures the bean passed to this
                // call rather than one from an earlier use of this recycled holder.
                chatAssistantView.setOnClickChatAssistantListener(object : ChatAssistantView.ChatAssistantListener {
                    override fun onMessageSelected(text: String) {
                        SendMsgShadowEvent
                            .create("CHAT_ASSISTANT")
                            .setText(text)
                            .post()
                        SensorsTracker.trackViewEvent("智能聊天助手")
                    }

                    override fun onDelayedClick() {
                        LiveLoggerHolder.getLogger().info(TAG, "bind :: position = ${data.mItemPosition}")
                        // The position sent is the captured bean's mItemPosition, read when the
                        // delayed click fires.
                        MsgListShadowEvent
                            .create("remove_item_by_position")
                            .setPosition(data.mItemPosition)
                            .post()
                        SensorsTracker.trackViewEvent("退出智能聊天助手")
                    }
                })
            }
        }
    }
}
