/*
 * Forwards a conversation, which may be null, to the activity so it can refresh its empty-data
 * view.
 */
package com.daltavia.ui.message.activity

import chat.conversation.Conversation

internal class EmptyDataViewAction(private val activity: ConversationActivity2) : (Conversation?) -> Unit {
    override fun invoke(conversation: Conversation?) {
        activity.notifyEmptyDataView(conversation)
    }
}
