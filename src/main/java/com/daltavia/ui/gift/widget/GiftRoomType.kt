package com.daltavia.ui.gift.widget

/**
 * value is the room type string; several differ from the constant name, e.g. MaskRoom is
 * "MaskedParty".
 */
enum class GiftRoomType(var value: String?) {
    Audio("room"), //语音房
    VideoRoom("video_room"), //视频房
    SyriVel("small_team"), //小队
    MaskRoom("MaskedParty"), //假面房
    CPRoom("MaskedTietie"), //CP房
    SinglePartyRelation("single_party_relation"), //单身派对
    Team("team"), //团队
    SYS_MSG_CONVERSATION("sys_msg_conversation"), //系统消息球
    Conversation("conversation"), //私信
    MINE("member"), //我的
    FOLLOW_VIDEO_ROOM_CARD("follow_video_room_card"), //关注列表房间卡片
    LOVE_VIDEO_ROOM("TCLiveRoom99"), //恋爱模式
    LOVE_VIDEO_ELOPE_ROOM("ElopeRoom"), //私奔模式
    /**
     * Each PK entry has its own value, separate from Audio and VideoRoom.
     */
    PK_VIDEO_ROOM("PkVideoRoom"), //视频房
    PK_AUDIO_ROOM("PkAudioRoom"), //语音房
    PK_AUDIO_HALL("AudioHall"), //语音房
    PK_VIDEO_HALL("VideoHall"); //Pk大厅
}
