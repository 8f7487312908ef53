package event

import app.eventbus.BaseComponent

/**
 * A say-hello tap on a member (of a moment, or from a web page), posted before the request goes
 * out; [sayHelloTime] ties the later [SayHelloResultEvent] to this tap.
 */
class SayHelloClickEvent(
    var momentId: String? = null,
    var memberId: String? = null,
    var conversationId: String? = null,
    var position: Int = 0,
    var momentImage: String? = null,
    var sex: Int = 0,
    var sayHelloTime: Long = 0L,
) : BaseComponent()
