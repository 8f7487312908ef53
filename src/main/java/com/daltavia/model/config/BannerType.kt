package com.daltavia.model.config

/**
 * 描述：banner 类型
 */
class BannerType {
    /**
     * These are mutable vars, not constants, so any code can reassign a type id at runtime.
     */
    companion object {
        // 今日访客
        var VISITORS_TYPE = 1

        // 喜欢我的
        var LIKE_ME_TYPE = 2

        // 筛选
        var SCREENING_TYPE = 3

        // VIP 曝光
        var VIP_EXPOSURE_TYPE = 4

        // VIP 图标
        var VIP_ICON_TYPE = 5

        // VIP 专享动效
        var EXCLUSIVE_GIF_TYPE = 6

        // VIP 语音房弹幕
        var VOICE_ROOM_BARRAGE_TYPE = 7

        // VIP 消息发送
        var MESSAGE_TYPE = 8

        // VIP 聊天
        var CHAT_TYPE = 9

        // 首页背景修改
        var HOME_PAGE_BG_TYPE = 10

        // 添加好友
        var HOME_PAGE_FRIENDS_TYPE = 11

        // 关注我的
        var FOLLOW_ME_TYPE = 12
    }
}
