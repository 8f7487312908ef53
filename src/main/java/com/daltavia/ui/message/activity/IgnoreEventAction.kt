package com.daltavia.ui.message.activity

import chat.conversation.Conversation2

// Accepts the conversation and intentionally does nothing with it.
object IgnoreEventAction : (Conversation2?) -> Unit {
    /**
     * Intentionally a no-op, for callers that need an action but ignore the conversation; a null
     * conversation is accepted.
     */
    override fun invoke(conversation: Conversation2?) {
    }
}
