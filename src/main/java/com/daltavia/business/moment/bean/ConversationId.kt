/*
 * Holds a conversation id read from the JSON key conversation_id (default "0") and reports whether
 * its private type equals be_liked; a null type gives false.
 */
package com.daltavia.business.moment.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import app.serial.JsonSerializable

class ConversationId : JsonSerializable() {

    @field:JsonKeyName("conversation_id")
    var id: String = "0"
    private var conversation_type: String? = null
    val isBeLikedType get() = conversation_type == "be_liked"
}
