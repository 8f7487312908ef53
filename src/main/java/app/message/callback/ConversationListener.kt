/*
 * Optional hooks, both empty by default, that receive a RecyclerView holder when a conversation
 * row is bound or clicked.
 */
package app.message.callback

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.ConversationUIBean

interface ConversationListener {
    fun onBindConversation(holder: RecyclerView.ViewHolder, conversationUIBean: ConversationUIBean) {}
    fun onClickConversation(holder: RecyclerView.ViewHolder, conversationUIBean: ConversationUIBean) {}
}
