package com.daltavia.feature.moment.common.bean

/**
 * Answer to a say-hello request: the conversation it opened, "0" or empty when none.
 */
class SayHelloResponse {
    var conversation_id: String? = null
}
