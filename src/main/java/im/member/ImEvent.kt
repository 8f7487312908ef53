package im.member

/**
 * An event of the IM service that is not a message: being removed from a chat room.
 */
class ImEvent {
    var type: Type? = null
    var reason: KickOutReason? = null
    var roomId: String? = null
    var chatRoomId: String? = null
    var extension: Map<String, Any>? = null
    var extras: Map<String, Any>? = null

    enum class Type {
        KICK_OUT_BY_MANAGER
    }

    enum class KickOutReason {
        UNKNOWN, CHAT_ROOM_INVALID, KICK_OUT_BY_MANAGER, KICK_OUT_BY_CONFLICT_LOGIN, ILLEGAL_STAT, BE_BLACKLISTED
    }
}
