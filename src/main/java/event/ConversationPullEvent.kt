package event

/**
 * Posted on the EventBus when conversations have been pulled from the server.
 */
class ConversationPullEvent
