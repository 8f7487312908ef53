/*
 * Holds the name of the page that is current for analytics as one mutable string. The string
 * starts as the OTHER label. Callers store an ApmPageType value in it and read it back later.
 * There is no synchronization, so the last write wins. Java code reaches the holder through the
 * instance field and through the currentPage accessors or the explicit get and set functions.
 */
package gift.apm

object PageNameHolder {

    /**
     * Exposes the object itself as a static field, so Java callers can write
     * PageNameHolder.instance the same way they would with a class-based singleton.
     */
    @JvmField
    val instance: PageNameHolder = this

    /**
     * 当前页面
     */
    var currentPage = ApmPageType.OTHER.value
        /**
         * The default JVM names for these accessors would be getCurrentPage and setCurrentPage,
         * which clash with the explicit functions below. Renaming both accessors to currentPage
         * avoids that signature clash.
         */
        @JvmName("currentPage") get
        @JvmName("currentPage") set

    fun getCurrentPage(): String = currentPage

    fun setCurrentPage(page: String) {
        currentPage = page
    }

    /**
     * Each constant carries the label text that is stored in currentPage, so reports contain these
     * labels and not the constant names.
     */
    enum class ApmPageType(val value: String) {
        /**
         * 其他
         */
        OTHER("其他"),

        /**
         * 送礼引导弹窗上面的
         */
        SEND_GIFT_GUIDE_DIALOG("送礼引导弹窗"),

        /**
         * 视频位加好友
         */
        VIDEO_FRAME_ADD_FRIEND("视频框加好友按钮"),

        /**
         *视频位点击礼物盒子按钮
         */
        VIDEO_FRAME_GIFT_BOX("视频框礼物盒子"),

        /**
         * 视频框 资料卡弹窗
         */
        VIDEO_FRAME_CLICK("视频框点击"),

        /**
         * 资料卡弹窗加关注按钮
         */
        INFO_CARD_ADD_FRIEND("资料卡加好友"),

        /**
         * 资料卡送礼弹窗
         */
        INFO_CARD_SEND_GIFT("资料卡送礼物"),

        /**
         * 资料卡礼物墙
         */
        INFO_CARD_GIFT_WALL("资料卡礼物墙"),

        /**
         * 视频框1支玫瑰
         */
        VIDEO_FRAME_1_ROSE("视频框1支玫瑰"),

        /**
         * 底部简易弹框礼物盒子
         */
        BOTTOM_GIFT_BOX("底部礼物盒子"),

        /**
         * 私信详情礼物盒子
         */
        CONVERSATION_DETAIL_GIFT_BOX("私信详情礼物盒子"),

        /**
         * 私信页面加好友
         */
        CONVERSATION_DETAIL_ADD_FRIEND("私信详情加好友"),

        /**
         * 底部1支玫瑰
         */
        BOTTOM_1_ROSE("底部1支玫瑰"),

        /**
         * 视频框掌声
         */
        VIDEO_FRAME_APPLAUSE("视频框掌声"),

        /**
         * 个人详情页加好友
         */
        PERSON_DETAIL_SEND_GIFT_ADD_FRIEND("个人详情页送礼物加好友"),

        CALL_GIFT("招呼礼物"),
        START_GUARD("开始守护"),
        BE_HIS_GUARD("成为Ta的守护"),

        /**
         * 前进到20名次
         */
        FORWARD_TO_20("前进到20名次"),


        /**
         * 超越上一名
         */
        BEAT_LAST("超越上一名"),

        /**
         * 守护加强
         */
        GUARD_STRETCH("守护加强"),


        /**
         * 公屏送礼
         */
        COMMON_SCREEN_GIFT("公屏送礼"),

        /**
         * 庆祝
         */
        TATIC_CELEBRATE("庆祝一下"),


        /**
         * 盲盒礼物
         */
        SECRET_GIFT("盲盒礼物"),

        /**
         * 加好友_红娘
         */
        VIDEO_FRAME_ADD_MALE_PRESENT("加好友_红娘"),

        /**
         * 回TA礼物弹窗
         */
        RETURN_GIFT_WIN("回TA礼物弹窗"),

        /**
         * 花环到期提醒续费弹窗
         */
        BRAND_EXCEED_TIP("花环到期提醒续费"),

        /**
         * 开启挚友福袋
         */
        BLESSED_BAG("开启挚友福袋"),
    }

}
