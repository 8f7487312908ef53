/*
 * Holds process-wide analytics context: which kind of room or page the user is in, the current
 * room id, and the last click event label. The three update methods and setRoomType write
 * roomType, and the roomId getter reads it, so roomId only shows its stored value after roomType
 * has been set to one of the PK or CP room kinds. lastValue carries its own timestamp so a stale
 * click label expires on its own. All state lives in this singleton object, so every caller reads
 * and writes the same values.
 */
package app.analytics2

import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isEvvaNixMode
import app.pklive.room.isVideoHallMode
import com.daltavia.model.ext.getMicCount
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.VideoRoom

object RoomTypeTracker {

    /**
     * Exposes the singleton as a plain static field, so Java callers can write
     * RoomTypeTracker.instance instead of going through the generated INSTANCE.
     */
    @JvmField
    val instance: RoomTypeTracker = this
    /**
     * Time in milliseconds of the last lastValue assignment. It starts at 0, so until the first
     * assignment the getter always sees an age far beyond two minutes and returns the OTHER label.
     */
    private var valueTimestamp: Long = 0

    /**
     * The stored id is filtered by the current roomType at read time, so changing roomType alone
     * changes what callers see without touching the stored id.
     */
    @get:JvmStatic
    var roomId: String? = null
        get() {
            // Only CP_ROOM and the four PK room kinds listed here expose the id.
            // PK_VIDEO_STRICT_ROOM and every other type fall through to the empty-string return
            // below.
            if (roomType == RoomType.CP_ROOM ||
                roomType == RoomType.PK_VIDEO_ROOM
                || roomType == RoomType.PK_AUDIO_ROOM
                || roomType == RoomType.PK_AUDIO_HALL_ROOM
                || roomType == RoomType.PK_VIDEO_HALL_ROOM
            ) {
                return field
            }
            // 其他房间不返回房间id
            return ""
        }

    /**
     * The setter is renamed on the JVM so it does not clash with the explicit setRoomType function
     * below, which would otherwise have the same JVM signature.
     */
    var roomType: RoomType = RoomType.OTHER
        @JvmName("assignRoomType") set

    /**
     * Sets roomType directly, bypassing the room-based mapping in the update methods, and it is
     * the setter Java code sees under this name.
     */
    fun setRoomType(type: RoomType) {
        roomType = type
    }

    /**
     * The click label is only valid for two minutes after it was set. For example, set at
     * t=1,000,000 ms and read at t=1,100,000 ms gives an age of 100,000, which is within 120,000,
     * so the stored label is returned; read at t=1,130,000 ms gives 130,000, so OTHER is returned
     * instead.
     */
    var lastValue: String = ClickEvent.OTHER.value
        get() {
            // The comparison is strict, so a read exactly 120,000 ms after the assignment still
            // returns the stored label.
            if (System.currentTimeMillis() - valueTimestamp > 2 * 60 * 1000) {
                return ClickEvent.OTHER.value
            }
            return field
        }
        /**
         * Every assignment refreshes the timestamp, even when the same label is written again,
         * which restarts the two-minute window.
         */
        @JvmName("assignLastValue") set(value) {
            valueTimestamp = System.currentTimeMillis()
            field = value
        }

    /**
     * Explicit setter for callers. It goes through the renamed property setter, so it also stamps
     * the time.
     */
    fun setLastValue(value: String) {
        lastValue = value
    }

    /**
     * Each constant carries a Chinese display label in value. The label, not the constant name, is
     * what reaches analytics.
     */
    enum class RoomType(val value: String) {
        OTHER("其他"),
        LIKE_ME("赞我的人"),
        RECENTLY_VISITOR("最近访客"),
        VIP_SUBSCRIBE("会员订阅号"),
        EVVANIX_SQUARE("相亲广场"),
        SEVEN_FRIEND_ROOM("七人交友直播间"),
        SEVEN_ANGLE_ROOM("七人天使直播间"),
        SEVEN_TRAIN_ROOM("七人徒弟培训场"),
        SEVEN_HONEY_LOVE_ROOM("七人蜜恋场"),
        FIVE_ROOM("五人语音直播间"),
        LOCK_SWEETHEART_ROOM("锁定情侣直播间"),
        AUDIO_PRIVATE_VIDEO_ROOM("语音专属直播间"),
        PUBLIC_VIDEO_ROOM("三方公开直播间"),
        PUBLIC_VIDEO_ROOM_5_MIC("聚会房五麦直播间"),
        PUBLIC_VIDEO_ROOM_7_MIC("聚会房七麦直播间"),
        PUBLIC_VIDEO_ROOM_50_MIC("聚会房50麦直播间"),
        PRIVATE_VIDEO_ROOM("三方专属直播间"),
        SMALL_TEAM("小队直播间"),
        CP_ROOM("蒙面贴贴语音房"),
        CONVERSATION("私信详情页"),
        TAB_ME("我的"),
        MEMBER_DETAIL("个人详情页"),
        FRIEND_FOOTPRINTS("好友脚印"),
        MOMENT_TAB("动态模块"),
        HOME_TAB("首页模块"),
        EVVANIX_TAB("相亲模块"),
        SMALL_VIDEO_DATE("视频相亲页"),
        BUBBLE_SHOP("气泡商城"),
        PERSONAL_DREESUP("个性装扮"),
        MSG_WECHAT_CONVERATION("私聊页"),
        MSG_WECHAT_VIP_CENTER("会员页"),
        MSG_PRIVATE_VIP_CENTER("私聊转连麦"),
        SAY_HELLO("打招呼的人"),
        LOVE_VIDEO_ROOM("1v1视频直播间"),
        LOVE_VIDEO_MATCH("1v1视频匹配页"),
        LOVE_AUDIO_MATCH("1v1语音匹配页"),
        LOVE_AUDIO_ROOM("1v1语音直播间"),
        LOVE_VIDEO_ELOPE("私奔房"),
        PK_VIDEO_ROOM("视频PK单人直播间"),
        PK_AUDIO_ROOM("语音PK单人直播间"),
        PK_AUDIO_HALL_ROOM("多人语音厅"),
        PK_VIDEO_HALL_ROOM("视频演播室"),
        PK_VIDEO_STRICT_ROOM("缘选直播间"),
        FRIEND_BIRTHDAY_REMIND("好友生日提醒"),
        NOBLE_VIP_BANNER("直播间"),
        NOBLE_VIP_MY("我的乐遇老铁"),
        TITLE_15_SEND_GIFT_NONBLE_VIP("15天礼物赠送榜"),
        VISITOR_UNLOCK("解锁访客"),
        LIKE_ME_TYPE("喜欢我的人"),
        NOBLE_VIP_SUPERLIGHT("超级曝光"),
        NOBLE_VIP_SCREENING("高级筛选"),
        BANNER_VIP("会员收银台"),
        NEW_FIRST_BUY_GUIDE("首充弹窗"),
        MEMBER_DETAIL_DYNAMIC("个人详情动态"),
        QUICK_MATCH("快速匹配"),
        MASKED_ROOM("蒙面交友直播间");
    }

    /**
     * index defaults to "0". Only the entries that pass a second argument carry a distinct numeric
     * code, and codes 20 and 21 are not used by any entry here.
     */
    enum class ClickEvent(val value: String, val index: String = "0") {
        HOOK_REQUEST_FRIEND("(牵手)加好友_"),
        ASYNC_REQUEST_FRIEND("(异步)加好友_"),
        SEND_GIFT_GUIDE_DIALOG("送礼引导弹窗"),

        ADD_FRIEND_GUEST("加好友按钮_嘉宾"),
        VIDEO_VIEW_GIFT_BTN_GUEST("视频框礼物盒子_嘉宾"),
        VIDEO_VIEW_GIFT_BTN_CUPID("视频框礼物盒子_红娘"),
        VIDEO_VIEW_CLICK_GUEST("视频框点击_嘉宾"),
        VIDEO_VIEW_CLICK_CUPID("视频框点击_红娘"),
        VIDEO_VIEW_CLICK("视频框点击_"),
        INFO_CARD_ADD_FRIEND("资料卡加好友_"),
        INFO_CARD_GIFT("资料卡送礼物_"),
        INFO_CARD_GIFT_WALL("资料卡礼物墙送礼物_"),
        INFO_CARD_GIFT_FRIEND("资料卡送礼物加好友_"),
        MEMBER_DETAIL_GIFT_FRIEND("个人详情页送礼物加好友"),
        MEMBER_DETAIL_ADD_FRIEND("个人详情页加好友"),
        VIDEO_VIEW_SINGLE_ROSE("视频框1支玫瑰_"),
        BOTTOM_GIFT_BOX("底部礼物盒子_"),
        CONVERSATION_GIFT_BOX("私信详情礼物盒子"),
        CONVERSATION_ADD_FRIEND("私信详情加好友"),
        CONVERSATION_ADD_CLOSE_FRIEND("私信详情加密友"),
        CONVERSATION_SEND_LOVE_CARD("私信详情送爱慕卡"),
        CONVERSATION_TO_MIC("私信详情直接连麦"),
        BOTTOM_SINGLE_ROSE("底部1支玫瑰_"),
        VIDEO_VIEW_APPLAUSE_GUEST("视频框掌声_嘉宾"),
        CLICK_RED_BAG("点击红包"),
        ON_MIC_TO_PRIVATE_DIALOG_CONFIRM("麦上转专属弹窗确认"),
        OFF_MIC_TO_PRIVATE_DIALOG_CONFIRM("麦下转专属弹窗确认 "),
        APPLY_AUDIO_PRIVATE_MIC("申请语音专属连麦"),
        ME_TAB_BUY("个人页购买入口"),
        PRIVATE_ROSE_NO_ENOUGH_TIMEING("专属玫瑰不足倒计时"),
        LOVE_VIDEO_ROSE_NO_ENOUGH_TIMEING("1v1玫瑰不足倒计时"),
        LOVE_VIDEO_ELOPE_ROSE_NO_ENOUGH_TIMEING("私奔玫瑰不足倒计时"),
        FIRST_BUY_BAG_RECEIVE("首充礼包果断领取"),
        APPLY_VIDEO_PRIVATE_MIC("申请三方专属连麦"),
        ACCEPT_SYSTEM_ROOM_INVITE("接受系统代发_直播间内邀请弹窗"),
        ACCEPT_CUPID_ROOM_INVITE("接受红娘邀请_直播间内邀请弹窗"),
        OPERATE_VIEW("运营位"),
        ACCEPT_VIDEO_PRIVATE_INVITE("接受三方专属邀请"),
        ACCEPT_LOVE_VIDEO_INVITE("1V1视频邀请"),
        LOVE_VIDEO_MATCH("1v1开始匹配"),
        CLICK_APPLY_MIC("点击申请连麦"),
        APPLY_MAKE_FRIEND_MIC("申请交友连麦"),
        QUICK_MATCH("快速匹配"),
        ACCEPT_AUDIO_PRIVATE_INVITE("接受语音专属邀请"),
        CLICK_ROSE_RED_BAG("点击玫瑰红包"),
        RENEWAL("续费"),
        ELOPE_VIDEO("私奔玫瑰不足"),
        SMALL_VIDEO_DATE("视频相亲页"),
        FIRST_PAY_VIEW("Android福卡首充"),
        FIRST_PAY_DIALOG("Android首充新弹窗"),
        ZERO_PRODUCT("1分钱首充弹窗"),
        LUCKIE_BOX_LOTTERY("幸运宝箱充值"),
        SMALL_TEAM_ADD_FRIEND("免费关注"),
        SMALL_TEAM_ASK_MATCH("求介绍"),
        SMALL_TEAM_ASK_MATCH_CONVERSATION("求介绍_私聊页"),
        OTHER("其他"),
        CLICK_BUBBLE_SETTING("点击设置气泡"),
        CLICK_VIP_CENTER("点击会员中心", "1"),
        CLICK_RECENT_VISITOR("点击最近访客", "2"),
        CLICK_LIKE_ME_PEOPLE("点击关注我的人", "3"),
        CLICK_HOME_RECOMMEND_VIP_FLAG("点击首页推荐会员icon", "4"),
        CLICK_MSG_PAGE_VIP_FLAG("点击消息页会员icon", "5"),
        CLICK_HOME_SAME_CITY_VIP_FLAG("点击首页同城会员icon", "6"),
        CLICK_MEMBER_DETAIL_VIP_FLAG("点击个人详情页会员icon", "7"),
        CLICK_THREE_ROOM_INFO_CARD_VIP_FLAG("点击公开直播间资料卡会员icon", "8"),
        CLICK_SEVEN_ROOM_INFO_CARD_VIP_FLAG("点击七人交友资料卡会员icon", "9"),
        CLICK_ANGLE_ROOM_INFO_CARD_VIP_FLAG("点击七人天使资料卡会员icon", "10"),
        CLICK_AUDIO_ROOM_INFO_CARD_VIP_FLAG("点击五人语音资料卡会员icon", "11"),
        CLICK_SMALL_TEAM_CARD_INFO_VIP_FLAG("点击小队资料卡会员icon", "12"),
        CLICK_VIP_SUBSCRIBE("点击会员订阅号", "13"),
        CLICK_BUBBLE("点击气泡", "14"),
        CLICK_BACKGROUND_COSPLAY("点击背景装扮", "15"),
        CLICK_SAY_HELLO("打招呼", "16"),
        CLICK_LOOK_AND_LOOK("多次浏览", "17"),
        PAY_PRIVATE_VIP_CENTER("私聊转连麦弹窗"),
        SECRET_GIFT("盲盒礼物"),
        CLICK_PASSING_BY("擦肩而过", "18"),
        PAGE_VIP_PRODUCT_CENTER("全屏成为会员"),
        CALL_GIFT("招呼礼物", "19"),
        SUCCEEE_REFER_SCENT("资料卡送礼物加好友_嘉宾"),
        SUCCEEE_REFER_SCENT_PRESENT("资料卡送礼物加好友_红娘"),
        LIVE_VIDEO_BIRTHDAY("直播间生日"),
        FRIEND_BIRTHDAY_REMIND("好友生日提醒"),
        VIDEO_AUDIO_MIC("视频直播间语音连麦"),
        PK_VIDEO_AUDIO_MIC("pk直播间语音连麦"),
        VIDEO_AUDIO_BANNER_CLICK("直播间banner点击"),
        NOBLE_VIP_MY_CLICK("我的乐遇老铁点击"),
        NOBLE_VIP_MASKED_CLICK("成为蒙面老铁点击"),
        NOBLE_VIP_SUPERLIGHT("超级曝光", "22"),
        NOBLE_VIP_SCREENING("高级筛选", "23"),
        CLICK_PK_ROOM_INFO_CARD_VIP_FLAG("点击pk直播间资料卡会员icon", "24"),
        CHAT_VIP_ADD_FRIENDS("私聊加好友", "25"),
        CPROOM_INVITE_MIC_PAY("邀请上麦付费"),
        CPROOM_APPLY_MIC_PAY("主动上麦付费"),
        NEW_FIRST_BUY_GUIDE("首充弹窗"),
        BOUND_FRIEND("绑定挚友"),
        OPEN_BLESSED_BAG("开启挚友福袋"),
        ;
    }

    /**
     * A null room returns early and keeps whatever roomType was set before.
     */
    fun updateRoomType(room: Room?) {
        if (room == null) return
        // Branches are tested top to bottom and the first matching mode wins. Any mode not listed,
        // including AUDIO_BLIND_DATE itself, ends as FIVE_ROOM.
        roomType = when {
            // 七人交友
            room.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) -> RoomType.SEVEN_FRIEND_ROOM
            // 七人天使
            room.isCurrentMode(Room.Mode.VIDEO) -> RoomType.SEVEN_ANGLE_ROOM
            // 锁定情侣房间
            room.isCurrentMode(Room.Mode.SWEET_HEART) -> RoomType.LOCK_SWEETHEART_ROOM
            // 7人徒弟培训房
            room.isCurrentMode(Room.Mode.SEVEN_PEOPLE_TRAIN) -> RoomType.SEVEN_TRAIN_ROOM
            // 五人语音直播间
            room.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) -> RoomType.FIVE_ROOM
            // 七人蜜恋
            room.isCurrentMode(Room.Mode.HONEY_LOVE) -> RoomType.SEVEN_HONEY_LOVE_ROOM
            else -> RoomType.FIVE_ROOM
        }
    }

    /**
     * A null room leaves roomType unchanged. Every non-null room yields a PK type, so roomId
     * starts returning its stored value unless the PK_VIDEO_STRICT_ROOM branch is taken.
     */
    fun updateFromPkRoom(room: PkLiveRoom?) {
        if (room == null) return
        // Order decides overlaps: a room for which several predicates are true gets the first one
        // listed. A room matching none is treated as a single-host PK video room.
        roomType = when {
            // pk多人语音厅
            room.isAudioHallMode() -> RoomType.PK_AUDIO_HALL_ROOM
            // 语音PK
            room.isAudioPkMode() -> RoomType.PK_AUDIO_ROOM
            // 视频厅
            room.isVideoHallMode() -> RoomType.PK_VIDEO_HALL_ROOM
            // 缘选直播间
            room.isEvvaNixMode() -> RoomType.PK_VIDEO_STRICT_ROOM
            else -> RoomType.PK_VIDEO_ROOM
        }
    }

    /**
     * A null room leaves roomType unchanged. None of the types chosen here are in the roomId
     * allow-list, so after this call roomId reads as empty.
     */
    fun updateFromVideoRoom(room: VideoRoom?) {
        if (room == null) return
        // Checks run in priority order: audio-exclusive, then hidden (unvisible) rooms, then
        // audience audio mic permission, and only then the mic count.
        roomType = when {
            // 语音专属房
            room.isAudioEvvaNix() -> RoomType.AUDIO_PRIVATE_VIDEO_ROOM
            // 三方专属
            room.unvisible -> RoomType.PRIVATE_VIDEO_ROOM
            // 公开房50麦
            room.hasAudienceAudioMicPermission() -> RoomType.PUBLIC_VIDEO_ROOM_50_MIC
            // 公开房5麦、7麦
            else -> when (room.getMicCount()) {
                // Only exact counts of 5 and 7 get their own types. For example, a public room
                // with 6 mics, or one with 50 but no audience mic permission, maps to
                // PUBLIC_VIDEO_ROOM.
                5 -> RoomType.PUBLIC_VIDEO_ROOM_5_MIC
                7 -> RoomType.PUBLIC_VIDEO_ROOM_7_MIC
                else -> RoomType.PUBLIC_VIDEO_ROOM
            }
        }
    }
}
