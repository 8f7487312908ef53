/*
 * Mutable data holder for a room's info, with nullable text fields and numeric fields defaulting
 * to zero.
 */
package app.selbera

data class SelbeRaInfoBean(
    var roomId: String? = null,
    var name: String? = null,
    var announcement: String? = null,
    /**
     * broadcastUrl
     */
    var broadcastUrl: String? = null,
    var creator: String? = null,
    var validFlag: Int = 0,
    var onlineUserCount: Int = 0,
    var mute: Int = 0,
    var extension: Map<String, Any>? = null,
    var queueLevel: Int = 0
)
