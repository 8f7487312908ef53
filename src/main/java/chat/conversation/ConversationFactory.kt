package chat.conversation

/**
 * Creation goes through a ConversationGenerator so callers never depend on a concrete
 * Conversation class.
 */
object ConversationFactory {

    fun createConversation(generator: ConversationGenerator): Conversation {
        return generator.newConversation()
    }
}
