/*
 * Callbacks for message item clicks and binds. onBindMessage has an empty default, so implementers
 * may override only onMessageClick.
 */
package app.adapter.delegate

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.MessageUIBean

/**
 * 消息 item 的事件回调
 */
interface MessageItemListener {
    fun onMessageClick(holder: RecyclerView.ViewHolder, data: MessageUIBean)
    fun onBindMessage(holder: RecyclerView.ViewHolder, conversationUIBean: MessageUIBean) {
    }
}
