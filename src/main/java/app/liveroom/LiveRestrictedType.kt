package app.liveroom

/**
 * Entries 3 to 10 use the same codes and toasts as the matching LiveBlockType entries, so values
 * can be matched across both enums by code.
 */
enum class LiveRestrictedType(val code: Int, private val value: String,val toast: String) {

    USE_CAMERA(3, "使用相机", "正在房间中，无法使用该功能"),
    USE_MIC(4, "使用麦克风", "正在房间中，无法使用该功能"),
    LIVE_LOVE(5, "1V1通话", "正在房间中，无法使用该功能"),
    LIVE_INVITE(6, "相亲邀请", "正在房间中，无法使用该功能"),
    PLAY_VIDEO(7, "播放视频", "正在房间中，无法使用该功能"),
    VIDEO_SHOOTING(8, "视频拍摄", "正在房间中，无法使用该功能"),
    PLAY_AUDIO(9, "播放音频", "正在房间中，无法使用该功能"),
    STRICT_AUTH_INVITE(10, "缘选认证邀请", "正在房间中，无法使用该功能");

}
