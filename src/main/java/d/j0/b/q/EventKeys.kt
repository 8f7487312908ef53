/*
 * Cache keys for mask room data: room info, members, mode and music, mic members, applies and
 * invites, push url and member, chat room.
 */
package d.j0.b.q

/**
 * 蒙面房缓存的消息类型
 */
object EventKeys {
    const val ROOM_INFO = "mask_room_info"
    const val ROOM_MEMBERS = "mask_room_members"
    const val ROOM_MODE = "mask_room_mode"
    const val ROOM_MUSIC = "mask_room_music"
    const val MIC_MEMBERS = "mask_mic_members"
    const val MIC_APPLY = "mask_mic_apply"
    const val MIC_INVITE = "mask_mic_invite"
    const val PUSH_URL = "mask_push_url"
    const val PUSH_MEMBER = "mask_push_member"
    const val CHAT_ROOM = "mask_chat_room"
}
