/*
 * Serializable online state built from display text and a numeric status, mapped to a fixed status
 * string.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class OnlineStatus : JsonSerializable() {
    @JvmField
    var text: String? = null
    @JvmField
    var status: Int = 0

    /**
     * Status 1 gives "online", 2 "leave", 3 "offline"; any other value, such as 0 or 4, gives
     * UNKNOWN.
     */
    val onlineStr: String
        get() {
            return when (status) {
                1 -> ONLINE
                2 -> LEAVE
                3 -> OFFLINE
                else -> UNKNOWN
            }
        }

    /**
     * Same mapping as onlineStr, obtained through textOf.
     */
    val statusValue: String
        get() = textOf(status)

    companion object {

        const val UNKNOWN = ""
        const val OFFLINE = "offline"
        const val LEAVE = "leave"
        const val ONLINE = "online"

        // Usable without an instance, so callers holding only a raw status code get the same
        // string as onlineStr.
        fun textOf(status: Int): String {
            return when (status) {
                1 -> ONLINE
                2 -> LEAVE
                3 -> OFFLINE
                else -> UNKNOWN
            }
        }
    }
}
