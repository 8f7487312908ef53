package app.live.listener

/**
 * The actions offered by the buttons of a live room's member dialogs.
 */
enum class DialogButtonType {
    ADMIN_SETTING,
    APPLY_AUDIO_MIC,
    APPLY_MIC,
    APPLY_VIDEO_MIC,
    AT,
    BANNED,
    CLOSE_CAMERA,
    CLOSE_MICROPHONE,
    END,
    FREE_ADD_FRIEND,
    GIVE_GIFT,
    GIVE_GIFT_CHAT,
    GIVE_GIFT_WREATH,
    GIVE_GIFT_WREATH_UPDATE,
    GUARD,
    OPEN_CAREMA,
    OPEN_MICROPHONE,
    PRESENT,
    REPORT,
    ROOM_SYNC,
    SENDMSG,
    SWITCH_MIC,
}
