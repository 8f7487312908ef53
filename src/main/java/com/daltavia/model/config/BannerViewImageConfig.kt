/*
 * Supplies default banner image URLs as a process-wide singleton whose property names mirror the
 * BannerType constants. Several entries have a _MALE variant next to the unsuffixed one, and
 * nothing here chooses between the two. The rest have a single image, and FOLLOW_ME_TYPE from
 * BannerType has no entry here at all. Every property is a var, so any code may replace a URL at
 * runtime and every later reader sees the new value.
 */
package com.daltavia.model.config

/**
 * 描述：Banner 默认图片
 */
object BannerViewImageConfig {
    // 今日访客
    var VISITORS_TYPE =
        "https://img.media.example/upload/files/202203/2022032410192063601431.png"

    // 男性今日访客
    var VISITORS_TYPE_MALE =
        "https://img.media.example/upload/files/202203/202203241312167166883.png"

    // 喜欢我的
    var LIKE_ME_TYPE =
        "https://img.media.example/upload/files/202203/2022032410190315095709.png"

    // 男性喜欢我的
    var LIKE_ME_TYPE_MALE =
        "https://img.media.example/upload/files/202203/2022032413200915446581.png"

    // 筛选
    var SCREENING_TYPE =
        "https://img.media.example/upload/files/202203/2022032315373221271672.png"

    // VIP 曝光
    var VIP_EXPOSURE_TYPE =
        "https://img.media.example/upload/files/202203/2022032315384846379003.png"

    // 男性 VIP 曝光
    var VIP_EXPOSURE_TYPE_MALE =
        "https://img.media.example/upload/files/202203/2022032414085158088185.png"

    // VIP 图标
    var VIP_ICON_TYPE =
        "https://img.media.example/upload/files/202203/2022032315392447348358.png"

    // VIP 专享动效
    var EXCLUSIVE_GIF_TYPE =
        "https://img.media.example/upload/files/202203/2022032315400480700875.png"

    // VIP 语音房弹幕
    var VOICE_ROOM_BARRAGE_TYPE =
        "https://img.media.example/upload/files/202203/2022032315410049514399.png"

    // VIP 消息发送
    var MESSAGE_TYPE =
        "https://img.media.example/upload/files/202203/2022032315421216746576.png"

    // VIP 聊天
    var CHAT_TYPE =
        "https://img.media.example/upload/files/202203/2022032315451020697352.png"

    // 首页背景修改
    var HOME_PAGE_BG_TYPE =  "https://img.media.example/upload/files/202203/202203231545543576870.png"

    // 添加好友
    var HOME_PAGE_FRIENDS_TYPE_MALE =  "https://img.media.example/upload/files/add_friends_man.png"

    /**
     * Unsuffixed counterpart of HOME_PAGE_FRIENDS_TYPE_MALE; unlike the other pairs, it is
     * declared after the male entry.
     */
    var HOME_PAGE_FRIENDS_TYPE =  "https://img.media.example/upload/files/add_friends_female.png"
}
