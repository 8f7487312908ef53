package event

import app.eventbus.BaseComponent

/**
 * The conversation that a say-hello to [memberId] opened; [sayHelloTime] is the time of the tap
 * that sent it.
 */
class SayHelloResultEvent(
    var momentId: String? = null,
    var memberId: String? = null,
    var position: Int = 0,
    var conversationId: String? = null,
    var sayHelloTime: Long = 0L,
) : BaseComponent()
