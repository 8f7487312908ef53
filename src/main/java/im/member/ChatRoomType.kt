package im.member

/**
 * The kind of conversation a message belongs to.
 */
enum class ChatRoomType {
    P2P, Team, ChatRoom, None
}
