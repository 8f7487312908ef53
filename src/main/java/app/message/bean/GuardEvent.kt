package app.message.bean

/**
 * Posted when a conversation was pinned or unpinned: the server's guard style and rank for it.
 */
class GuardEvent(val showStyle: Int?, val conversationId: String?, val rank: Int)
