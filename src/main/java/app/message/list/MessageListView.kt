/*
 * Receives conversation pages, together with their offset, and search results.
 */
package app.message.list

import chat.conversation.Conversation

/**
 *   Description: 消息列表
 */
interface MessageListView {
    fun loadMessageList(list: List<Conversation>?, offset: Int)

    fun loadMessageListSearch(list: List<Conversation>?)

}
