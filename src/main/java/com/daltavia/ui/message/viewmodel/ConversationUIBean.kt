/*
 * Wraps one Conversation as a JsonSerializable bean, null until assigned.
 */
package com.daltavia.ui.message.viewmodel

import app.serial.JsonSerializable
import chat.conversation.Conversation

class ConversationUIBean : JsonSerializable() {
    /**
     * 会话
     */
    var mConversation: Conversation? = null
}
