package chat.conversation

/**
 * Each implementation builds one kind of Conversation; a new instance per call.
 */
interface ConversationGenerator{

    fun newConversation() : Conversation
}
