/*
 * Mirrors the module configuration JSON struct. It has one nullable or defaulted property per
 * config key, plus nested bean classes for keys that hold objects. Most members only hold data. A
 * few helpers turn raw values into decisions: Int switches compared with 1, a bounds-checked list
 * lookup, an age-range test against the current member, a version gate, heart-value thresholds,
 * and register and echo matching. Nothing is validated when a property is assigned, so each helper
 * handles null and out-of-range values itself, mostly by returning false or null.
 */
package com.daltavia.model.config

import app.InviteDialogGuard.getAppContext
import base.BaseBean
import com.daltavia.ab.bean.ABTabPosMoment
import com.daltavia.ab.bean.YongPerson
import com.daltavia.core.configuration.bean.modular.ModularConfigBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.home_api.bean.V3ModuleConfig.HomeInfoABGroup
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.share.bean.ShareFriendsData
import app.api.member.parseMemberIdModulo
import app.serial.JsonSerializable
import app.util5.DebugFlags
import app.logging.Logger

/**
 * module json struct: V3ModuleConfig
 *
 */
class V3ModuleConfig : BaseBean() {
    var rongcloud_setting: ImCloudSetting? = null
    var notify_msg_retry_config: NotifyMsgRetryConfig? = null
    var moment_subject: MomentSubject? = null

    var moment_publish_config: MomentPublishConfig? = null

    // ab label
    var label_experiment_config: LabelExperimentConfig? = null

    var female_send_gift_exp: FemaleGiftConfig? = null

    var app_invite_entrance: ShareEnterConfig? = null

    var app_exit_dialog_control: AppExitDialogControl? = null

    var chat_likes_me: ChatsLikesMeConfig? = null

    var user_invisible: ExperimentConfig? = null

    var boost_setting: String? = null

    var add_friend_limit_register_time: String? = null // 设置注册多久后可以加好友
    var enable_push_msg_v2: Int = 0 // 1：接入 push v2 ，其他为点对点

    var send_gift_alert_show_threshold: String? = null

    var home_say_hi_style_setting: HomeSayHiSetting? = null

    var temperature_monitor_config: TemperatureMonitorConfig? = null

    var msg_digest: String? = null

    var blind_value_red_param: RouteAbGuideConfig? = null

    var app_share_mini_card: ShareFriendsData? = null

    var ab_config_tab_pos_moment: ABTabPosMoment? = null

    var ab_female_hello_agent_control_female: Int = 0

    var config_nickname: NicknameConfig? = null

    var echo_param_app: EchoParamApp? = null

    var home_info_ab_group_display: List<HomeInfoABGroup>? = null

    /**
     * The public setter is hidden, so code outside this class can read this value but cannot
     * assign it through Kotlin property access.
     */
    var privacy_info_upload_setting: PrivacyInfoUploadSetting? = null
        private set

    var quest_card_switch: Int = 0

    var register_after_say_hello: SayHelloRegisterConfig? = null

    var register_need_tags: RegisterNeedTags? = null

    var svip_config: SvipConfigBean? = null

    var voice_room_close_flag: Int = 0

    var voice_room_pop_interval: Long = 0

    var voice_room_pop_show: Long = 0

    var young_person_config: YongPerson? = null

    var logout_check_duration = 0

    /**
     * Non-null, starts as a fresh HomeConfig, and is exposed to Java as a plain field rather than
     * through getters and setters.
     */
    @JvmField
    var home_config: HomeConfig = HomeConfig()

    var is_netease_cycle_im: Int = 0

    var real_gift_setting: RealGiftSetting? = null

    var new_message_system_switch = 0

    var relation_bosom_switch: RelationBosomSwitch? = null

    var visitor_record_expose_config: VisitorRecordExposeConfig? = null

    // 折叠消息配置
    var fold_message_setting: FoldMessageSetting? = null

    // 一对一聊天框文案配置
    var fixed_1v1_button_content: Fixed1V1ButtonContent? = null

    var fu_crash_white_list: FUCrashWhiteList? = null

    var small_team_gift_bubble_msg: String? = null

    var cp_room_effect_show: CPRoomEffectShow? = null

    // 上传头像需要的年龄段
    var upload_avatar_page_age_ab: Array<Int>? = null

    // CP房banner展示配置
    var cproom_banner_switch: CPRoomBannerConfig? = null

    var strict_selection_auth_cupid: String? = null

    var apm_cfg_setting: ApmCfgSetting? = null

    var message_input_video_red_point_switch: Int = 0

    var brand_exceed: BrandExceed? = null

    // 礼物对等实验
    var equal_price_avatar_gift: EqualsBean? = null

    // 立即购买协议选择
    var buy_vip_agreement_select_setting: BuyVipAgreementSelectSetting? = null

    var device_id_config: DeviceIdConfig? = null

    var join_team_dialog_time: Int = 0

    var is_show_gray_mask: Int = 0

    var seven_friend_on: Boolean = false

    // 直播间欢迎文案
    var live_room_welcome_quick_reply: ArrayList<String>? = null

    var footprint_witch_all: Boolean = false

    var gift_interact_setting: ReturnGiftSetting? = null

    var seven_day_agility_for_new_user: SevenDayAgilityConfig? = null

    // APP安装文件数量上报配置信息
    var app_file_count: AppFilesCount? = null

    var fix_version_crash: String? = null

    var video_room_seat_config: VideoRoomSeatConfig? = null

    var set_gift_basic_setting: GiftSetConfig? = null

    // live top switch
    var conversation_top_live_switch: ConversationTopLiveSwitch? = null

    var app_icon_unread_count_time: String? = null

    // 是否关闭脱光玩法
    var close_cupid_lottery_setting: Int = 0

    var rongcloud_status: Int = 0

    var privacy_setting: PrivacySetting? = null

    var reception_control: Reception? = null

    /**
     * Starts at 1, not 0, unlike most Int switches here, so it reads as set until a config assigns
     * another value.
     */
    var switch_female_bind_phone: Int = 1

    /**
     * Nullable, unlike the neighbouring switches; conversationDialogSwitch treats null the same as
     * 0.
     */
    var conversation_dialog_switch: Int? = 0

    // 回声房匹配触发弹窗开关
    var echo_match_dialog_switch: Int = 1

    // 聊天房匹配触发弹窗开关
    var chat_match_dialog_switch: Int = 1

    /**
     * Starts as an empty, non-null list, so callers can iterate it without a null check.
     */
    var chat_filter: ArrayList<String> = ArrayList()

    /**
     * These nullable strings start as empty strings, not null, so a null appears only if one is
     * explicitly assigned.
     */
    var regisger_default_age_male: String? = ""
    var regisger_default_age_female: String? = ""
    var back_wechat_one_click_login: String = ""
    var strengthen_guard_rose_count: String = ""
    var start_guard_rose_count: String = ""

    /**
     * Starts as a fresh ModularConfigBean, but the type stays nullable, so callers still need a
     * null check.
     */
    var android_module_config: ModularConfigBean? = ModularConfigBean()

    /**
     * Only an exact 1 counts as on; null, 0 and any other value give false.
     */
    fun conversationDialogSwitch(): Boolean {
        return conversation_dialog_switch == 1
    }

    /**
     * Because echo_match_dialog_switch starts at 1, this returns true until a config sets it to
     * something else.
     */
    fun isEchoMatchDialogShow(): Boolean {
        return echo_match_dialog_switch == 1
    }

    fun isChatMatchDialogShow(): Boolean {
        return chat_match_dialog_switch == 1
    }

    /**
     * Looks up the AB group by its position in home_info_ab_group_display and logs the requested
     * group on every call. With a list of 3 entries, group 0 to 2 returns that entry. Group 3 or
     * -1 returns null, as does a null or empty list.
     */
    fun getHomeInfoABGroup(group: Int): HomeInfoABGroup? {
        Logger.d("HomePageListAdapter", "getHomeInfoABGroup :: group = $group")
        home_info_ab_group_display.let {
            // Checking the range first keeps it[group] from throwing IndexOutOfBoundsException for
            // a negative or too-large group.
            if (it != null && it.isNotEmpty() && group in 0 until it.size) {
                return it[group]
            }
        }
        return null
    }

    /**
     * A null privacy_setting or protocol_policy gives null here instead of throwing;
     * protocolVersion below works the same way.
     */
    val policyVersion: String?
        get() = privacy_setting?.protocol_policy?.policy_version

    val protocolVersion: String?
        get() = privacy_setting?.protocol_policy?.protocol_version

    /**
     * When relation_bosom_switch is null the result is true, so a missing switch counts as
     * enabled.
     */
    fun isBosomEnable() = relation_bosom_switch?.isEnabled ?: true

    /**
     * Logs the raw value on each call; only 1 counts as closed.
     */
    fun isClosedBoostLottery(): Boolean {
        Logger.d("V3ModuleConfig", "isClosedBoostLottery , close_android_cupid_lottery_entry = $close_cupid_lottery_setting ")
        return close_cupid_lottery_setting == 1
    }

    fun messageInputVideoRedSwitch(): Boolean {
        return message_input_video_red_point_switch == 1
    }

    /**
     * Decides whether the current member's age falls inside the configured avatar-upload age band.
     * A null or empty array, or an array with one entry, returns false. Both bounds are inclusive.
     */
    fun inUploadAvatarAgeAB(): Boolean {
        if (!upload_avatar_page_age_ab.isNullOrEmpty()) {
            // Only indexes 0 and 1 are read; any further entries are ignored.
            if (upload_avatar_page_age_ab!!.size > 1) {
                // The age is read from the current member on every call, so the result follows
                // that member's latest age.
                val currAge = ExtCurrentMember.mine(getAppContext()).age
                val abMinAge = upload_avatar_page_age_ab!![0]
                val abMaxAge = upload_avatar_page_age_ab!![1]
                Logger.d(
                    "V3ModuleConfig",
                    "inUploadAvatarAgeAB :: abMinAge = $abMinAge, abMaxAge = $abMaxAge, currAge = $currAge"
                )
                // the two bounds may be configured in either order
                if ((abMinAge <= abMaxAge && currAge in abMinAge..abMaxAge)
                        || abMinAge > abMaxAge && currAge in abMaxAge..abMinAge) {
                    // Example: [30, 18] with age 25 fails the first test (30 > 18) but passes the
                    // second, since 25 is in 18..30. An age of exactly 18 or 30 also returns true.
                    return true
                }
            }
        }
        return false
    }

    class Reception : BaseBean() {
        var is_open_small_team: Boolean = false // 是否有小队组队
    }

    class ImCloudSetting : BaseBean() {
        var rongim: String? = null
        var nimim: String? = null
        var whitelist: ArrayList<String>? = null
    }

    class NotifyMsgRetryConfig : BaseBean() {
        /**
         * Starts at 0 retries and a duration of 30f; both are nullable, so readers must handle
         * null as well as these defaults.
         */
        var retryTimes: Int? = 0
        var retryDuration: Float? = 30f
    }

    class MomentSubject : BaseBean() {
        var me: SubjectDesc? = null
        var subject: SubjectDesc? = null

        class SubjectDesc : BaseBean() {
            var desc: String? = null
            var title: String? = null
        }
    }

    class ReturnGiftSetting : BaseBean() {
        var gift_btn_even_group: Int = 0
        var gift_btn_odd_group: Int = 0
        var gift_win_even_group: Int = 0
        var gift_win_interval: Int = 0
        var gift_win_odd_group: Int = 0
    }

    class MomentPublishConfig : BaseBean() {
        var text_count = 0
    }

    class LabelExperimentConfig : BaseBean() {
        var experiment_homepage_youth: ExperimentConfig? = null
    }

    class ExperimentConfig : BaseBean() {
        var switch: Boolean? = null
        var province_id: ArrayList<Int>? = null
    }

    class FemaleGiftConfig : BaseBean() {
        var switch: Boolean? = null
        var province_id: ArrayList<Int>? = null
        var max_valid_round: Int? = null
        var min_valid_round: Int? = null
        var add_round: Int? = null
    }

    class ShareEnterConfig : BaseBean() {
        var icon: String? = null
        var title: String? = null
        var content: String? = null
        var switch: String? = null
        var redirect_url: String? = null
    }

    class AppExitDialogControl : BaseBean() {
        var showInterval: Int? = null
    }

    class ApmConfig : BaseBean() {
        var db: ApmDbConfig? = null
    }

    class ApmDbConfig : BaseBean() {
        var dbNames: String? = null
        var minTime: Int = 0
        var tableNames: String? = null
    }

    class ChatsLikesMeConfig : BaseBean() {
        var switch: Boolean? = null
        var sex_page: Int? = null
        var sex: Int? = null
        var member_suffix_id: IntArray? = null
    }

    class HomeSayHiSetting : BaseBean() {
        var experiment_tail_numbers: IntArray? = null
        var switchOn: Boolean? = false
    }

    class TemperatureMonitorConfig : BaseBean() {
        var enable = 0
        var videoConfig: VideoConfig? = null

        class VideoConfig {
            /**
             * Starts as Strategy.UNPLUG.value, which is 1. It stores the enum's Int value, not the
             * enum, so compare it with Strategy.value.
             */
            var uploadStrategy = Strategy.UNPLUG.value
            var minUploadTime = 0
            var roles = "present"
        }

        /**
         * value is the number stored in VideoConfig.uploadStrategy; desc is only a description and
         * is not read by the code shown.
         */
        enum class Strategy(val value: Int, val desc: String) {
            BOTH(0, "充电，非充电都上传"),
            UNPLUG(1, "非充电情况下才上传")
        }
    }

    class RealGiftSetting : BaseBean() {
        var switch: Int? = 1
        var city_list: IntArray? = null
        var conversation_score_limit: Int? = 0
        var all_score_limit: Int? = 0
        var normal_msg_score_limit: Int? = 0
        var good_friend_msg_score_limit: Int? = 0
        var close_friend_msg_score_limit: Int? = 0
    }

    class VisitorRecordExposeConfig : BaseBean() {
        var visitor_record_expose_exp: String? = null
        var lookandlook_page_count: Int? = null
    }

    class PrivacySetting : BaseBean() {
        var protocol_policy: ProtocolPolicy? = null
    }

    class ProtocolPolicy : BaseBean() {
        var policy_version: String? = null
        var protocol_version: String? = null
    }

    class FoldMessageSetting : JsonSerializable() {
        var fold_time: Int = 0
        var fold_title: String? = null
        var fold_subtitle: String? = null
    }

    class Fixed1V1ButtonContent : BaseBean() {
        var video_button: String? = null
        var audio_button: String? = null
        var private_video_button: String? = null
        var private_audio_button: String? = null
    }

    class FUCrashWhiteList : JsonSerializable() {
        var min_version: String? = null
        var member_list: String? = null

        /**
         * The result depends only on the version string built into this method and on min_version;
         * member_list is not read here. Returns true when that built-in version is equal to or
         * newer than min_version.
         */
        fun isEnabled(): Boolean {
            min_version.let { version ->
                if (!version.isNullOrBlank()) {
                    val pkg = "daltavia-7.7.448"
                    // The numeric parts are compared one by one, so "daltavia-7.7.448" against
                    // "daltavia-7.10.0" compares 7 with 10 and counts as older. A null or blank
                    // min_version always disables the list.
                    if (compareVersion(pkg, version) >= 0) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Returns a negative, zero or positive number, like compareTo, with a ordered against b
         * part by part on their numeric parts.
         */
        private fun compareVersion(a: String, b: String): Int {
            // Only runs of digits are kept, so text such as the "daltavia-" prefix or the dots is
            // ignored. BigInteger keeps very long digit runs from overflowing.
            val x = Regex("\\d+").findAll(a).map { it.value.toBigInteger() }.toList()
            val y = Regex("\\d+").findAll(b).map { it.value.toBigInteger() }.toList()
            for (i in 0 until maxOf(x.size, y.size)) {
                // A missing part counts as zero, so "7.7" and "7.7.0" compare equal. A min_version
                // with no digits at all compares as zero throughout, so isEnabled returns true for
                // it.
                val c = (x.getOrNull(i) ?: java.math.BigInteger.ZERO)
                    .compareTo(y.getOrNull(i) ?: java.math.BigInteger.ZERO)
                if (c != 0) return c
            }
            return 0
        }
    }

    class CPRoomEffectShow : BaseBean() {
        var hand_in_hand_effect: Array<HandInHandEffect>? = null
        var match_fail: String? = null
        var match1: String? = null
        var match2: String? = null
        var match3: String? = null

        /**
         * Walks the whole array and keeps the last effect in array order whose heart_value is at
         * or below heartValue; a null heart_value counts as 0. With thresholds [0, 10, 20],
         * heartValue 15 gives the 10 entry and 25 gives the 20 entry. A null or empty array gives
         * null.
         */
        fun getHandInEffect(heartValue: Int): HandInHandEffect? {
            hand_in_hand_effect?.let { effects ->
                var result: HandInHandEffect? = null
                effects.forEach {
                    if (heartValue >= (it.heart_value ?: 0)) {
                        result = it
                    }
                }
                return result
            }
            return null
        }

        /**
         * Returns the first effect in array order whose heart_value is above heartValue; a null
         * heart_value counts as 0. With thresholds [0, 10, 20], heartValue 15 gives the 20 entry,
         * and 20 or more gives null.
         */
        fun getNextHandInEffect(heartValue: Int): HandInHandEffect? {
            hand_in_hand_effect?.let { effects ->
                var result: HandInHandEffect? = null
                effects.forEach {
                    if (heartValue < (it.heart_value ?: 0)) {
                        result = it
                        // Returning at the first match stops the walk, so a later entry with a
                        // higher threshold is never chosen over it.
                        return result
                    }
                }
            }
            return null
        }

        class HandInHandEffect : BaseBean() {
            var heart_value: Int? = null
            var name: String? = null
            var url: String? = null
        }
    }

    class CPRoomBannerConfig : BaseBean() {
        var is_show: Boolean? = null
        var data: ArrayList<VideoBannerModel.DataBean>? = null
    }

    class SayHelloRegisterConfig : JsonSerializable() {
        var is_show_jump_button: Boolean? = false
        var title: String? = null
        var subtitle: String? = null
        var location_ids: ArrayList<Int>? = null
    }

    class NicknameConfig : BaseBean() {
        var special_character: String = ""
        var max_length: Int = 20
    }

    class RegisterNeedTags : BaseBean() {

        var age: Int? = null
        var day: Int? = null
        var recommend: IntArray? = null
        var switch: Int? = null
        var memberTailId: IntArray? = null

        companion object {
            /**
             * These are the values expected in switch; match accepts only ON, so OFF, null and any
             * other value all give false.
             */
            const val OFF = 1
            const val ON = 2
        }

        /**
         * Needs four checks to pass, in order: the member's id value inside the recommend range,
         * the member's age at or below age, DebugFlags.isWithinRegisterDays for day, and switch
         * equal to ON. memberTailId is not read here.
         */
        fun match(currentMember: CurrentMember): Boolean {
            val id = currentMember.parseMemberIdModulo()
            // Only the first and last entries of recommend are read, as an inclusive range. With
            // [3, 5, 7], id 4 matches because it lies in 3..7, even though 4 is not listed. A
            // single entry [5] matches only 5, and a null or empty array returns false.
            val min = recommend?.take(1)?.firstOrNull()
            val max = recommend?.takeLast(1)?.firstOrNull()
            if (min != null && max != null && id >= min && id <= max) {
                // A missing age becomes 0, so the check then fails for any member whose age is
                // above zero. A missing day becomes 0 and is passed to DebugFlags.isWithinRegisterDays
                // unchanged.
                if (currentMember.age <= (age ?: 0)) {
                    if (DebugFlags.isWithinRegisterDays(getAppContext(), day ?: 0)) {
                        return switch == ON
                    }
                }
            }
            return false
        }

    }

    class SevenDayAgilityConfig : JsonSerializable() {
        var new_user_friction_exp_1: String? = null
        var new_user_friction_exp_1_A: NewUserFrictionExp? = null
        var new_user_friction_exp_1_B: NewUserFrictionExp? = null
        var new_user_friction_exp_2: String? = null
        var new_user_friction_exp_2_A: NewUserFrictionExp? = null
        var new_user_friction_exp_2_B: NewUserFrictionExp? = null
    }


    class RouteAbGuideConfig : JsonSerializable() {
        var blind_tab_show: Boolean = false
        var blind_show_days: Int = 0
        var party_show_days: Int = 0
    }

    class NewUserFrictionExp : JsonSerializable() {
        var conversation_friend_switch: Boolean? = null
        var video_match_switch: Boolean? = null
        var conversation_hello_gift_switch: Boolean? = null
    }

    class EchoParamApp : BaseBean() {

        /**
         * Starts at 1, which equals SWITCH_OFF, so match returns false until a config sets switch
         * to 2.
         */
        var switch: Int? = 1
        var age: Int? = null
        var night_time: Int? = null

        companion object {
            const val SWITCH_ON = 2
            const val SWITCH_OFF = 1
        }

        /**
         * Example: switch 2 and age 18 match a currentAge of 18 or less. If age is null, the limit
         * is 0, so only a currentAge of 0 or below matches.
         */
        fun match(currentAge: Int): Boolean {
            return switch == SWITCH_ON && currentAge <= (age ?: 0)
        }
    }

    class GiftSetConfig : JsonSerializable() {

        var gift_set_float_text_heart: String? = null
        var gift_set_float_text_luxury: String? = null
        var gift_set_float_text_love: String? = null
        var gift_set_jump_h5: String? = null
        var gift_set_switch: Boolean? = null
        var gift_heart: GiftSettingBean? = null
        var gift_luxury: GiftSettingBean? = null
        var gift_love: GiftSettingBean? = null

        // 0 不生效
        var gift_set_down_time: Int? = 0

        // 重力加速度
        var gift_set_gravitation_heart: Int? = 0
        var gift_set_gravitation_luxury: Int? = 0
        var gift_set_gravitation_love: Int? = 0

        class GiftSettingBean : JsonSerializable() {

            var bg_url: String? = null
            var button_normal_url: String? = null
            var button_select_url: String? = null
            var dialog_bg: String? = null
            var title_url: String? = null
            var medal_url: String? = null
            var text_detail: String? = null
            var text_detail_color: String? = null
            var text_float_text_color: String? = null
        }
    }

    class VideoRoomSeatConfig : JsonSerializable() {
        var is_open = false
        var audience_auido_request_interval = 0
    }

    class ConversationTopLiveSwitch : JsonSerializable() {
        var top_switch: Boolean? = null
        var refresh_interval = 15 // 秒
    }

    class AppFilesCount : BaseBean() {
        var enable: Boolean? = null
        var interval: Long? = null
    }

    class BrandExceed : JsonSerializable() {
        var interval = 3600 // 秒
        var count = 3 // 次数
    }

    class EqualsBean : JsonSerializable() {
        var switch: Int = 0
    }

    class BuyVipAgreementSelectSetting : JsonSerializable() {
        var agreement_select_type = 0
    }

    class ApmCfgSetting : BaseBean() {
        var apm_collect_switch = false
        var apm_collect_time = 60 // 秒

    }

    companion object {

        private const val TAG = "V3ModuleConfig"
    }
}
