/*
 * Gathers the string ids of A/B experiment scenes and parameters as compile-time constants in one
 * stateless object. Each const val is inlined where it is referenced. Readable ids and
 * ten-character hexadecimal ids are both plain strings, and nothing here checks or tells apart the
 * two forms.
 */
package com.daltavia.ab.constant

/**
 * Values are not required to be unique or non-empty, and HOME_PAGE_MERGE_V2_AB is just the
 * "scene_" prefix placed before the HOME_PAGE_MERGE_V2_PARAMS value.
 */
object AbSceneConstants {

    const val SCENE_ID_HOME_CARD = "home_card"

    const val SCENE_ID_LOOK_AND_LOOK_PAGE = "lookandlook_pagecount"

    /** 最近访客卡片 AB 实验 */
    const val RECENT_VISITOR_CARD_AB = "eba6e34ab8"

    const val CONVICTION_FRIEND = "chat"

    /**
     * 聊天页面送礼 AB 实验
     */
    const val CHAT_CONVERSATION = "send_gift_ab"

    /**
     * 关系优化实验
     */
    const val RELATIONSHIP_OPT = "f6c32fc922"

    /**
     * 首页合并实验场景
     */
    const val HOME_PAGE_MERGE_V2_AB = "scene_86de8b4b4d"

    /**
     * 首页合并实验参数
     */
    const val HOME_PAGE_MERGE_V2_PARAMS = "86de8b4b4d"

    /** 会员弹窗实验 */
    const val SCENE_VIP_NEW_POP_DIALOG = "3bbaccd934"

    /** 最近访客会话优化 AB 实验 */
    const val RECENT_VISITORS_CONVERSATION_OPT = "cfba9476d7"

    /**
     * 视频相亲房 AB 实验
     */
    const val VIDEO_PARTY_ROOM = "cc1dd1a10f"

    /**
     * 直播间成员详情
     */
    const val LIVE_MEMBER_DETAIL = "74127574c9"

    const val GUARD = "115d39feb0"

    const val STRICTLY_SELECT_QUALITY_GUEST_AB = "9a5a123a87"

    /**
     * 心动面板优化
     */
    const val HEART_BEAT_PANEL_OPT = "009c6662a0"

    const val HOME_PAY_VIP_AB = "visitor"

    /**
     * 新支付banner
     */
    const val NEW_PAY_BANNER = "4814257d14"

    /**
     * 连麦邀请时长
     */
    const val AUDIO_INVITE_MIC_TIME = "63a989d981"

    /**
     * 派对房公屏置顶 AB 实验
     */
    const val PARTY_ROOM_MSG_TOP_LIVE = "b6fb127c95"

    const val PAY_SUCCENT_OUT = "106cd2cd0c"

    /**
     * 会员支付重试 AB 实验
     */
    const val VIP_PAY_RETRY = "2e6f031daa"

    const val PK_AUDIO_MSG_RECOMMEND = ""

    /**
     * 附近新男用户 AB 实验
     */
    const val SCENE_NEARBY_NEW_MALE = "d52ecd5e83"

    /**
     * 默认支付方式 AB ID
     */
    const val DEFAULT_PAY_METHOD = "buyrosetest"

    /**
     * AB实验id（广场推荐弹招呼）
     */
    const val AB_TEST_ID_MOMENT_SAY_HELLO = "square_sayhello"
}
