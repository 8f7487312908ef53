/*
 * Taps in the mask room chat; the two room clicks do nothing by default.
 */
package base.app.live.room.mask.chat.listener

interface MaskChatListener {

    fun onMemberClick(memberId: String?)

    fun onEmojiSaved(url: String?)

    fun onRoomClick(roomId: String) {
    }

    fun onVideoRoomClick(videoRoomId: String) {
    }
}
