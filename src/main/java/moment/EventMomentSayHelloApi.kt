package moment

import app.eventbus.BaseComponent

/**
 * Posted after a say-hi succeeds: the member greeted and the conversation it opened.
 */
class EventMomentSayHelloApi(var memberId: String? = null, var conversationId: String? = null) : BaseComponent()
