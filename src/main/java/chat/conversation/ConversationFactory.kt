package chat.conversation

/**
 * Creation goes through a ConversationGenerator so callers never depend on a concrete
 * Conversation2 class.
 */
object ConversationFactory {

    fun createConversation(generator: ConversationGenerator): Conversation2 {
        return generator.newConversation()
    }
}
