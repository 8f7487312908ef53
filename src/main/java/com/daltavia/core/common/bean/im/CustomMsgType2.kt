/*
 * Lists the custom message kinds a CustomMsg can carry, each paired with a numeric code and a
 * short description. They cover chat room entry and exit, moderation, mic requests, live room
 * state, labels, screenshots, karaoke song control, idle-host handling and special gifts.
 */
package com.daltavia.core.common.bean.im

/**
 * Both properties are private, and nothing here reads them. Codes are not unique: 49 and 50 each
 * appear twice, once for the karaoke constants and once for the idle-host constants, so a code
 * alone cannot pick a constant, though its name or ordinal can.
 */
enum class CustomMsgType2(private val value: Int, private val description: String) {

    /**
     * 进入聊天室 17
     */
    ENTER_CHAT_ROOM(17, "进入聊天室"),

    /**
     * 离开聊天室 18
     */
    EXIT_CHAT_ROOM(18, "离开聊天室"),

    /**
     * 禁言 19
     */
    NO_SPEAKING(19, "禁言"),

    /**
     * 踢出 20
     */
    KICK_OUT(20, "踢出"),

    /**
     * 开麦 21
     */
    NEW_MIC_ON(21, "开麦"),

    /**
     * 直播间信息 22
     */
    LIVE_ROOM(22, "直播间信息"),

    /**
     * 直播间信息 23
     */
    VIDEO_ROOM(23, "直播间信息"),

    /**
     * 直播间违规 24
     */
    VIDEO_ROOM_BREAK_THE_ROLE(24, "直播间违规"),

    /**
     * 直播间人数 25
     */
    VIDEO_ROOM_MEMBER(25, "直播间人数"),

    /**
     * 有人申请上麦 32
     */
    LIVE_MIC_REQUEST(32, "有人申请上麦"),

    /**
     * 邀请上麦 33
     */
    LIVE_MIC_INVITE(33, "邀请上麦"),

    /**
     * like之后特效 34
     */
    LIVE_MATCH_OR_LIKE(34, "like之后特效"),

    /**
     * 统一Toast使用文案 35
     */
    STANDARD_NOTICE(35, "统一Toast使用文案"),

    /**
     * 直播间在线人数 36
     */
    LIVE_MEMBER(36, "直播间在线人数"),

    /**
     * 直播间涉黄 37
     */
    MORE_VIDEO_BREAK_THE_ROLE(37, "直播间涉黄"),

    /**
     * 直播间置顶话题 38
     */
    LIVE_UPDATE_THEME(38, "直播间置顶话题"),

    /**
     * 直播间设置标签 39
     */
    LIVE_SET_LABEL(39, "直播间设置标签"),

    /**
     * 直播间标签设置成功或失败 40
     */
    LIVE_SET_LABEL_STATUS(40, "直播间标签设置成功或失败"),

    /**
     * 直播间截屏 41
     */
    LIVE_SCREENSHOT(41, "直播间截屏"),

    /**
     * 直播间嘉宾同意或者拒绝主持人设置的头像 48
     */
    LIVE_SCREENSHOT_CONFIRM(48, "直播间嘉宾同意或者拒绝主持人设置的头像"),

    /**
     * Ktv切歌 49
     */
    CUT_SONG(49, "ktv切歌"),

    /**
     * Ktv关闭 50
     */
    STOP_SONG(50, "ktv关闭"),

    /**
     * 直播间主持人空播提醒 49
     */
    LIVE_NOBODY_NOTICE(49, "直播间主持人空播提醒"),

    /**
     * 直播间支持人空播强制关播 50
     */
    LIVE_NOBODY_FORCE_CLOSE(50, "直播间支持人空播强制关播"),

    /**
     * 直播间赠送礼物 51
     */
    SEND_GIFT_SPECIAL(51, "直播间赠送礼物");
}
