/*
 * Serializable status entry for a member, with id, name, icon, level, color, an expiry and
 * attached moment text, all kept as nullable strings.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class CurrentState : JsonSerializable() {
    @JvmField
    var id: String? = null
    @JvmField
    var name: String? = null
    @JvmField
    var icon: String? = null
    @JvmField
    var level: String? = null
    @JvmField
    var color: String? = null
    /**
     * Expiry is held as raw text; nothing here parses it.
     */
    @JvmField
    var expired_at: String? = null
    @JvmField
    var moment_content: String? = null
}
