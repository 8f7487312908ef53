/*
 * Callback contract through which conversation-and-member rows reach the list screen.
 */
package app.message.list

import com.daltavia.ui.message.bean.v2.V2ConversationAndMemberBean

interface ConversationListView {
    fun loadMessageList(list: List<V2ConversationAndMemberBean>?)

}
