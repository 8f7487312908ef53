package chat.conversation

/**
 * Each implementation builds one kind of Conversation2; a new instance per call.
 */
interface ConversationGenerator{

    fun newConversation() : Conversation2
}
