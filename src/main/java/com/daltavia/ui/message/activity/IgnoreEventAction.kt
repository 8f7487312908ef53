package com.daltavia.ui.message.activity

import chat.conversation.Conversation

// Accepts the conversation and intentionally does nothing with it.
object IgnoreEventAction : (Conversation?) -> Unit {
    /**
     * Intentionally a no-op, for callers that need an action but ignore the conversation; a null
     * conversation is accepted.
     */
    override fun invoke(conversation: Conversation?) {
    }
}
