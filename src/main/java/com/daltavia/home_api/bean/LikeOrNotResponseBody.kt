/*
 * Holds a conversation id and conversation type as nullable strings, read from JSON.
 */
package com.daltavia.home_api.bean

import app.serial.JsonSerializable

class LikeOrNotResponseBody : JsonSerializable() {
    var conversation_id: String? = null
    var conversation_type: String? = null
}
