/*
 * Holds a large set of settings fields, each with a default that applies until a value is
 * assigned, plus nested setting beans for individual features. Most switches are stored as Int or
 * Boolean, and small helper methods turn them into booleans by comparing with 1, so a null or any
 * other number counts as off. Several gate methods turn an encrypted member id into a number with
 * AesUtil.decryptToInt and the MEMBER key, then test that number's decimal text against a
 * whitelist or its last digit (value % 10) against a suffix list. Companion helpers look up the
 * stored configuration through PrefUtils or GlobalConfigHolder and the signed-in member through
 * ExtCurrentMember.mine. Most of them check the Context with ActivityUtils.isValid first and
 * return false when it fails.
 */
package com.daltavia.model.config

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import cn.iyidui.R
import com.daltavia.base.media.processor.beauty.BeautyModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.AesUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.settings.AutoProductChannelsSetting
import com.daltavia.model.config.settings.LotteriesSetting
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getInviteMale
import com.daltavia.model.ext.isPrivateVideo
import com.daltavia.model.net.Ruby2GoInfoModel
import com.daltavia.ui.gift.bean.GiftEffectConfig
import com.daltavia.ui.home.BirthdayFriendConfig
import com.daltavia.ui.live.base.model.ContinueGifts
import com.daltavia.ui.live.base.model.RtcPictureConfig
import com.daltavia.ui.live.blessed_bag.bean.BlesssedBagConfigBean
import com.daltavia.ui.live.group.model.SyriVelTags
import com.daltavia.ui.live.love_video.bean.ElopeVideoConfig
import com.daltavia.ui.live.pk_dalsano.bean.LiveStrictRoomConfig
import com.daltavia.ui.live.pk_dalsano.bean.PkConfig
import com.daltavia.ui.live.pk_dalsano.bean.PkRoomConfig
import com.daltavia.ui.live.video.bean.ApplyFriendGift
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.video.bean.NewYearChallengeConfig
import com.daltavia.ui.live.video.bean.PkSendGiftGuidance
import com.daltavia.ui.live.video.bean.PreRoomConfig
import com.daltavia.ui.live.video.bean.SeventLiveRoomNoticeBean
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomChannelOptConfig
import com.daltavia.ui.matchmaker.bean.LiveRoomNameConfig
import com.daltavia.ui.me.bean.BestFriendRelationshipBean
import com.daltavia.ui.me.bean.BuyVipPrivilegeBean
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.member_detail.model.MemberDetailSetting
import com.daltavia.ui.member_detail.model.ProfileLayoutConfig
import com.daltavia.ui.pay.bean.Product
import app.InviteDialogGuard
import base.BaseBean
import app.api.member.parseMemberIdSuffix
import app.serial.JsonSerializable
import app.logging.Logger2
import app.util5.DebugFlags
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.TimeUtils

/**
 * The top-level settings bean, shared by the nested classes and companion helpers below; every
 * field is mutable except svip_config.
 */
class V3Configuration : BaseBean() {
    var apm_cfg_setting: ApmCfgSetting? = null
    var remove_old_sensor: Int = 0
    var remove_im_timing_check: Boolean = false
    var seven_room_show_cdn_bg_list: ArrayList<String>? = null
    var day_and_week_ranking: DayAndWeekRanking? = null
    var meeting_day_and_week_ranking: DayAndWeekRanking? = null
    var bg_video_leave_channel_duration: Int = 0
    var best_friend_relationship: BestFriendRelationshipBean? = null
    var agora_lbhq_or_rts: String? = null
    var agora_channel_to_cdn: Int = 0
    var background_stop_video: Int = 0
    var msg_to_video_finish_activity: Boolean = false
    var hold_man_guest: HoldManGuest? = null
    var android_urls: List<Ruby2GoInfoModel>? = null
    var pk_compliant_setting: PkConfig? = null
    var peach_config: PeachConfigBean? = null
    var sing_pk_compliant_setting: PkConfig? = null
    var masked_magic_emoji: MaskedMagicEmojiBean? = null
    var masked_magic_emoji_open: Boolean = false
    var creat_pk_dalsano_mode: LiveRoomNameConfig? = null
    var buy_vip_privilege: BuyVipPrivilegeBean? = null
    var gift_effect_config: GiftEffectConfig? = null
    var video_room_list_preload_config: VideoRoomListPreloadConfig? = null
    var processor_config: BeautyModel? = null
    /**
     * Defaults to 30 when unset; other numeric fields such as love_video_minutes_rose and
     * video_room_audio_mic_rose also carry non-zero defaults.
     */
    var slide_scroll_room_cache_time: Int = 30
    var rtc_collect_picture_config: RtcPictureConfig? = null
    var first_pay_changePage: Int = 1
    var cproom_switch_mic_charge: CpRoomPaySettingBean? = null
    var title_theme: SyriVelTags? = null
    var love_video_minutes_rose: Int = 20
    var price_1v1: Price1V1? = null
    var ab_config_member_detail: MemberDetailAbModel? = null
    var video_room_audio_mic_rose: Int = 20
    var matchmaker_free_add_friend: FreeAddFriendConfig? = null
    var webview_guard: WebviewGuardConfig? = null
    var reception_video_switch: ReceptionGenderConfig? = null
    var small_team_ktv_invisible: List<String>? = null
    var reception_show_page_exp: Map<String, String>? = null
    var reception_voice_incr_exp: Map<String, String>? = null
    var custom_say_hi_setting: CustomSayHiSetting? = null
    var exclusive_send_gift_guidance: VideoSendGiftDialog? = null
    var matchmaker_wallet_banner: Map<String, String>? = null
    var pk_room_config: PkRoomConfig? = null
    var pk_room_video_mic_rose: List<Int>? = null
    var pk_send_gift_guidance: PkSendGiftGuidance? = null
    var pk_join_team_guidance: PkSendGiftGuidance? = null
    var sevent_live_room_notice: SeventLiveRoomNoticeBean? = null
    var dns_config: DnsConfig? = null
    /**
     * Nullable, so showing the switch depends on fixedMatchVisitorSwitch comparing with 1; a null
     * value reads as off.
     */
    var fixed_match_visitor_switch: Int? = 0
    var cupid_auth_finish_video_room: Int? = 0
    var gold_matchmaker_url: VideoBannerModel.DataBean? = null
    /**
     * Defaults to 1, so showIP returns true unless another value is assigned.
     */
    var ip_config: Int = 1
    var rose_consume_detail_new: String? = ""
    var member_status_config: Int? = null
    var new_boost_setting: NewBoostSetting? = null
    var prop_setting: PropSetting? = null
    var three_room_traffic_card_audience_style_test_group: threeRoomTrafficCardAudienceStyle? = null
    var three_room_traffic_card_audience_style: threeRoomTrafficCardAudienceStyle? = null
    var video_room_channel_opt: VideoRoomChannelOptConfig? = null
    var gift_list_cache_time: Int = 0
    var gift_panel_style_test: ArrayList<Int>? = null
    /**
     * Keys looked up by uploadTempLogToApm are "cupid" and "common"; a value of 1 turns upload on
     * for that group.
     */
    var upload_templog_to_apm: HashMap<String, Int>? = null
    var dynamic_video_invite: Int = 0
    var video_invite_room_im: Int = 0
    var local_video_setting: Int = 0
    var tool_cupids_ab: ArrayList<String>? = null
    var tool_show_scene: ArrayList<Int>? = null
    var report_categories_img_required: ArrayList<String>? = null // 需要上传举报证据上传图片的举报类型
    var is_show_gray_mask: Int = 0
    var blind_date_rule_icon: String? = ""
    var private_audio_room_rose_desc: String? = ""
    var video_private_card_duration: String? = "5"
    var audio_private_card_duration: String? = ""
    var private_experience_hint_url: String? = ""
    var gold_mic_source: Map<String, MicSourceBean>? = null
    var hello_optimization_config: HotTopicBean? = null
    var tacit_game_slot: TacitGameSlot? = null
    var video_room_im_timestamp_valid_time: Int = 0
    var first_pay_button_banner: FirstPayButtonBannerBean? = null
    var live_bosom_friend_binding_config: RelationFreeBindSetting? = null
    var quick_follow: String? = null // 快速关注
    var triggle_relation_system: TriggleRelationSystem? = null
    var voice_add_friend_presenter: ArrayList<String>? = null
    var relation_ship_config: RelationShipConfig? = null
    var signed_matchmaker_h5: String? = null
    var unsign_matchmaker_h5: String? = null
    var audio_hall_stage_three_setting: AudioHallStageThreeSetting? = null
    var tacit_game_role: String? = null
    var profile: MemberDetailSetting? = null
    var profile_layout: ProfileLayoutConfig? = null
    var presenter_free_add_friend: Int = 0
    var apply_friend_gift: ApplyFriendGift? = null
    var chat_source_hidden_gifts: ArrayList<Int>? = null
    var chatMatch_sources: ChatSourcesConfig? = null
    var filter_preroom_setting: PreRoomConfig? = null
    var first_pay_redbutton_stragetry_hit: Boolean? = null
    var first_pay_redbutton_shown: Boolean? = null
    var new_year_challenge: NewYearChallengeConfig? = null
    var audience_audio_mic_brand: Int = 0
    var audience_audio_mic_deduction: Int = 0
    var audience_audio_noble_privilege: String? = null
    var audience_audio_on_mic_time: Int = 5
    var audience_mic_ignore_system_invite: Int = 0
    var logout_check_duration: Int = 0
    var audio_mic_time: Long = 120L
    var huanlesong_share_room_param: LiveBottomShareConfig? = null
    var member_interest_tags_max_count: Int = 8  // 资料编辑页面，成员标签最大数
    var kicked_out_open: Int = 0
    var bg_gift_resource_settings: VideoBackgroundEffect? = null
    var continue_gifts: ContinueGifts? = null  //连送
    var send_backpack_gift_all_mic: Int = 0
    var pay_banner_url: PayBannerBean? = null
    /**
     * Read by NewMemberGuideStrategyConfig.isTargetUser through the configuration stored in
     * PrefUtils, not through this instance.
     */
    var new_user_no_interfere_test: NewMemberGuideStrategyConfig? = null
    var seven_day_and_week_ranking: DayAndWeekRanking? = null
    var fold_screen_width_height_scale: Int = 0
    var video_gift_msg_fold_price: Int = 0
    var system_pop_join_button_msg: String? = null
    var onetoone_video_white_list: ArrayList<String>? = null
    var onetoone_audio_white_list: ArrayList<String>? = null
    /**
     * Entries are decimal strings of decrypted member ids, matched in showPaidSingleTeam.
     */
    var payfee_single_team_cupid_whitelist: ArrayList<String>? = null
    var small_team_follow_dialog_button: Int = 0
    val svip_config: SvipConfigBean? = null
    var register_need_tags: RegisterNeedTags? = null
    var like_me_opt: LikeMeOpt? = null
    var strict_selection_labels: LinkedHashMap<String, String>? = null
    var strict_selection_matching_cupid: String? = null
    var passive_match_rule: PassiveMatchRule? = null
    var common_room_config: commonRoomConfig? = null
    var mask_party_conversation_gift: GiftConfig? = null
    var pk_v2_setting: PkConfig? = null
    /**
     * Read by showTabSortBtn; the default 1 means the sort button shows unless the value is set to
     * something else, such as 0.
     */
    var switch_order_conversations: Int = 1 //Tab排序开关，1：开 0：关，默认开
    var lotteries_setting: LotteriesSetting? = null
    var lotteries_box_setting: LotteriesBoxSettingBean? = null
    var live_strict_room_config: LiveStrictRoomConfig? = null
    var matchmaker_reward_entrance: Int = 0
    var push_cdn_delay_time: Map<String, Int>? = null
    var apply_cupid_limit_time: String = "0"
    var close_video_room_time: Long? = null
    var auto_product_channels_setting: AutoProductChannelsSetting? = null
    var compliant_auto_product_setting: AutoProductChannelsSetting? = null
    var birthday_friend: BirthdayFriendConfig? = null
    var blind_box_gift_basic_setting: BlindBoxSettingBean? = null
    var blind_box_setting: BlindBoxSettingBean? = null
    var canToPrivate: Boolean = false
    var elope_video_config: ElopeVideoConfig? = null
    var live_room_pop_first_pay_page: Int = 0
    var lucky_bag_config: BlesssedBagConfigBean? = null
    var msg_cipher: MsgCipher? = null
    var noble_vip_client: NobleVipClientBean? = null
    var police_mark: Map<String, OfficialUser>? = null
    var readed_guide: ReadedGuide? = null
    var red_envelope_config: RedEnvelopeConfigBean? = null
    var single_party_join_pay_setting: SinglePartyJoinPaySetting? = null
    /**
     * Read by UnvisibleBanner.canShowUnvisibleBanner through GlobalConfigHolder.getV3Config, which
     * decides both the banner and the discount card check.
     */
    var unvisible_banner_v2: UnvisibleBanner? = null
    var videoroom_wechat_share: String? = null
    var daltavia_moment_post_ad: AdBean? = null
    var mine_ad: AdBean? = null

    /**
     * Only the exact value 1 yields true; for example 0 or 2 both give false.
     */
    fun showTabSortBtn(): Boolean {
        return switch_order_conversations == 1
    }

    /**
     * Entry value in police_mark, keyed by a String.
     */
    class OfficialUser : BaseBean() {
        var member_id: String? = null
        var desc: String? = null
    }

    /**
     * Wraps the list of free gifts for the third audio hall stage setting.
     */
    class AudioHallStageThreeSetting : BaseBean() {
        var free_gift_list: List<FreeGiftListBean>? = null
    }

    class FreeGiftListBean : BaseBean() {
        var name: String? = null
        var id: Int = 0
        var price: Int = 0
        var icon_url: String? = null
        var disable_icon_url: String? = null
    }

    /**
     * True only when agora_channel_to_cdn is exactly 1; the default 0 keeps it off.
     */
    fun agoraChannelToCdn(): Boolean {
        return agora_channel_to_cdn == 1
    }

    /**
     * Same rule as the other flags: only the value 1 turns it on, so the default 0 returns false.
     */
    fun backgroundStopVideo(): Boolean {
        return background_stop_video == 1
    }

    /**
     * Picks the "cupid" or "common" key by the caller's role and requires its value to be 1. With
     * the map {"cupid": 1, "common": 0}, a cupid gets true and everyone else false; a missing map
     * or key also gives false.
     */
    fun uploadTempLogToApm(isCupid: Boolean): Boolean {
        return upload_templog_to_apm?.get(if (isCupid) "cupid" else "common") == 1
    }

    /**
     * Decrypts the member id to an Int, turns it into trimmed decimal text and looks for that text
     * in video_ktv_config. A null list gives false through the == true comparison.
     */
    fun showVideoKtv(memberId: String?): Boolean {
        return video_ktv_config?.contains(
            AesUtil.decryptToInt(memberId, AesUtil.AesKeys.MEMBER).toString().trim()
        ) == true
    }

    /**
     * Comparing the nullable Int with 1 means null and 0 both return false.
     */
    fun fixedMatchVisitorSwitch(): Boolean {
        return fixed_match_visitor_switch == 1
    }

    /**
     * Returns true for the default 1, so IP display stays on unless the value is changed.
     */
    fun showIP(): Boolean {
        return ip_config == 1
    }

    /**
     * Declared after the methods that use it; showVideoKtv compares its entries with the decimal
     * text of the decrypted member id.
     */
    var video_ktv_config: ArrayList<String>? = null

    /// 是否显示付费单队入口
    fun showPaidSingleTeam(memberId: String?): Boolean {
        // An empty or missing whitelist ends the check before any decryption happens.
        if (payfee_single_team_cupid_whitelist.isNullOrEmpty()) {
            return false
        }
        if (StringUtils.isEmpty(memberId)) {
            return false
        }
        // The decrypted id is the numeric form matched against the whitelist; a result of zero or
        // below is turned away on the next line.
        val intValue = AesUtil.decryptToInt(memberId, AesUtil.AesKeys.MEMBER)
        if (intValue <= 0) return false

        // Matching is by decimal text, so a decrypted id of 1234 needs the entry "1234" in the
        // list.
        return payfee_single_team_cupid_whitelist?.contains(intValue.toString()) == true
    }

    /**
     * Holds a single Long, redpackage_remain_time, with a default of 0.
     */
    class NewBoostSetting : JsonSerializable() {
        var redpackage_remain_time: Long = 0
    }

    /**
     * Settings for grouping new members; isTargetUser in the companion reads the copy kept in
     * PrefUtils rather than this instance.
     */
    class NewMemberGuideStrategyConfig : BaseBean() {

        var test_users: ArrayList<Int>? = null
        var guide_chat: Boolean? = false
        var insurance_strategy: Boolean? = false
        var no_interfere: Boolean? = false

        companion object {

            /**
             * Returns true only when every step passes: a valid context, a stored config,
             * no_interfere set to true, a non-empty member_id, a non-empty test_users list, and
             * registration within the last day. The member's group is the last digit of member_id
             * parsed as an Int, matched against test_users.
             */
            fun isTargetUser(context: Context?): Boolean {
                val contextValid = ActivityUtils.isValid(context)
                if (!contextValid) {
                    return false
                }
                // The configuration comes from PrefUtils, so the result follows what was last
                // stored there, not any V3Configuration instance held in memory.
                val new_user_no_interfere_test = PrefUtils.getV3Configuration(context)?.new_user_no_interfere_test
                if (new_user_no_interfere_test == null) {
                    return false
                }
                if (new_user_no_interfere_test.no_interfere == true) {
                    //用成员ID去匹配
                    val memberId = ExtCurrentMember.mine(context).member_id
                    if (memberId.isNullOrEmpty()) {
                        return false
                    }
                    val test_users = new_user_no_interfere_test.test_users
                    if (test_users.isNullOrEmpty()) {
                        return false
                    }
                    // member_id is parsed with toInt, so it must be plain decimal text that fits
                    // in an Int; a null member_id becomes -1.
                    val ret = ExtCurrentMember.mine(context).member_id?.toInt() ?: -1
                    val registerAt = ExtCurrentMember.mine(context).register_at

                    // register_at is treated as seconds and multiplied by 1000 below to compare
                    // with the millisecond clock; a null value becomes 0, which skips the check
                    // and ends in false.
                    var registerAtTs: Long = registerAt?.toLong() ?: 0
                    val currentTs = System.currentTimeMillis()
                    //一天内注册为新用户
                    if (registerAtTs != 0L && currentTs - registerAtTs * 1000 < 24 * 60 * 60 * 1000) {
                        // The group is the last decimal digit: member_id 1234567 registered two
                        // hours ago gives la = 7, so the result is true only when test_users
                        // contains 7.
                        val la = ret % 10
                        //用户是否属于新免打扰策略分组
                        return if (new_user_no_interfere_test.no_interfere == true) {
                            test_users.contains(la)
                        } else false

                    }
                }
                // Reached when no_interfere is not true or the member registered 24 hours
                // (86,400,000 ms) or more ago.
                return false
            }
        }
    }

    /**
     * All three fields are nullable Ints with no defaults, so callers must handle null.
     */
    class VideoRoomListPreloadConfig : JsonSerializable() {
        var once_load_page: Int? = null
        var preload_item_count: Int? = null
        var is_open: Int? = null
    }

    class ReceptionGenderConfig : BaseBean() {
        var male: Int? = 0
        var female: Int? = 0
    }

    /**
     * Same fields as a switch-plus-province filter, but the quick_follow field above is a String
     * and not this type.
     */
    class QuickFollow : BaseBean() {
        var switch: Int = 0
        var province: ArrayList<String>? = null
    }

    class TriggleRelationSystem : BaseBean() {
        var open: Int? = 0
    }

    class RelationFreeBindSetting : BaseBean() {
        var dialog_dismiss_time: Int? = null
        var dialog_show_count: Int? = null
        var dialog_show_time: Int? = null
    }

    /**
     * Lets a guest be added free when the last digit of their decrypted id is in ids and the guest
     * was created within new_guest_time_hours.
     */
    class FreeAddFriendConfig : BaseBean() {
        var ids: IntArray? = null
        var new_guest_time_hours: Int? = null
        /**
         * Returns false when memberId is empty, guestCreateTime is null or not positive, or ids is
         * null. Otherwise it checks the id digit against ids, then compares the guest's age in
         * seconds with the allowed hours.
         */
        fun canFreeAndFriend(memberId: String?, guestCreateTime: Long?): Boolean {
            Logger2.debug("FreeAddFriendConfig", "canFreeAndFriend :: memberId = ${memberId}, guestCreateTime = ${guestCreateTime}")
            if (!StringUtils.isEmpty(memberId) && (guestCreateTime ?: 0L) > 0L) {
                // The last decimal digit of the decrypted id picks the group; an id that decrypts
                // to 4827 gives 7.
                val lastIdNumber = AesUtil.decryptToInt(memberId, AesUtil.AesKeys.MEMBER) % 10
                Logger2.debug("FreeAddFriendConfig", "canFreeAndFriend :: lastIdNumber = $lastIdNumber")
                ids?.let {
                    if (!it.contains(lastIdNumber)) {
                        return false
                    }
                    // A null or non-positive value is replaced with 24 and stored back on this
                    // instance, so later calls see 24 as well.
                    if ((new_guest_time_hours ?: 0) <= 0) {
                        new_guest_time_hours = 24
                    }

                    // 毫秒时间戳只取前 10 位，按秒计算
                    val guestCreateTimeSecond = guestCreateTime.toString().let {
                        if (it.length > 10) {
                            it.substring(0, 10).toLongOrNull()
                        } else {
                            guestCreateTime
                        }
                    } ?: return false

                    val currentTimeStamp = TimeUtils.currentTimeMillis()
                    Logger2.debug("FreeAddFriendConfig", "canFreeAndFriend :: currentTimeStamp = $currentTimeStamp, new_guest_time_hours = $new_guest_time_hours, guestCreateTimeSecond = $guestCreateTimeSecond")
                    // Both sides are in seconds, so the current millisecond clock is divided by
                    // 1000 first.
                    val guestExistDuration = currentTimeStamp / 1000 - guestCreateTimeSecond
                    // With the default of 24 hours the limit is 24 × 3600 = 86,400 seconds; a
                    // guest created exactly at that limit still passes.
                    return guestExistDuration <= new_guest_time_hours!! * 60L * 60
                }
            }
            return false
        }
    }

    /**
     * Holds the switch (state) and the minimum age used by shouldShow.
     */
    class ReadedGuide : BaseBean() {
        var state: Int? = 0
        var age: Int? = 999

        /**
         * All three must hold: the member is not VIP, state is 1, and the member's age is at least
         * age. With age 30, a non-VIP member aged 35 gets true; a null age falls back to 999,
         * which in practice blocks everyone.
         */
        fun shouldShow(currentMember: CurrentMember): Boolean {
            if (!currentMember.vip && (state ?: 0) == 1 && currentMember.age >= (age ?: 999)) {
                return true
            }
            return false
        }
    }

    /**
     * Targets members by id suffix, age ceiling and how many days ago they registered.
     */
    class RegisterNeedTags : BaseBean() {
        var memberTailId: IntArray? = null
        var day: Int? = null
        var age: Int? = null

        /**
         * Needs memberTailId to contain the member's parsed id suffix, the member's age to be at
         * most age, and DebugFlags.isWithinRegisterDays to pass with day. A null memberTailId, a
         * null age (read as 0) or a failed step returns false.
         */
        fun match(currentMember: CurrentMember): Boolean {
            memberTailId?.let {
                if (it.contains(currentMember.parseMemberIdSuffix())) {
                    if (currentMember.age <= (age ?: 0)) {
                        if (DebugFlags.isWithinRegisterDays(InviteDialogGuard.getAppContext(), day ?: 0)) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }

    /**
     * white_list holds decimal ids and member_id_suffix holds last digits; the two lists are
     * alternatives in canShowUnvisibleBanner.
     */
    class UnvisibleBanner : BaseBean() {
        var durations: String? = null
        var white_list: ArrayList<String>? = null
        var member_id_suffix: ArrayList<Int>? = null
        var products: ArrayList<Product>? = null

        companion object {
            /**
             * Ignores any instance and reads unvisible_banner_v2 from GlobalConfigHolder. The
             * decrypted id passes either by its decimal text being in white_list or by its last
             * digit being in member_id_suffix, so for 5083 either "5083" or 3 is enough.
             */
            fun canShowUnvisibleBanner(context: Context?, memberId: String?): Boolean {
                Logger2.debug("UnvisibleBanner", "canShowUnvisibleBanner :: memberId = ${memberId}")
                if (!ActivityUtils.isValid(context)) {
                    return false
                }
                val unvisibleBanner = GlobalConfigHolder.getV3Config()?.unvisible_banner_v2
                Logger2.debug("UnvisibleBanner", "unvisibleBanner = ${unvisibleBanner}")
                if (unvisibleBanner == null) {
                    return false
                }
                if (StringUtils.isEmpty(memberId)) {
                    return false
                }
                val intValue = AesUtil.decryptToInt(memberId, AesUtil.AesKeys.MEMBER)
                // The whitelist is tried first; a miss does not end the check, since the suffix
                // list is still tried next.
                if (!unvisibleBanner.white_list.isNullOrEmpty()) {
                    if (unvisibleBanner.white_list?.contains(intValue.toString()) == true) {
                        return true
                    }
                }

                if (!unvisibleBanner.member_id_suffix.isNullOrEmpty()) {
                    val lastIdNumber = intValue % 10
                    Logger2.debug("UnvisibleBanner", "canShowUnvisibleBanner :: lastIdNumber = $lastIdNumber")
                    if (unvisibleBanner.member_id_suffix?.contains(lastIdNumber) == true) {
                        Logger2.debug("UnvisibleBanner", "canShowUnvisibleBanner :: return true")
                        return true
                    }
                }
                return false
            }

            /**
             * True only for a private video room whose presenter passes canShowUnvisibleBanner and
             * in which getInviteMale finds an entry for the signed-in member's id.
             */
            fun isDiscountCard4Male(context: Context?, room: VideoRoom?): Boolean {
                if (!ActivityUtils.isValid(context)) {
                    Logger2.debug("V3Configuration", "isDiscountCard4Male::retVal = false")
                    return false
                }
                return if (room == null || StringUtils.isEmpty(room.room_id)) {
                    Logger2.debug("V3Configuration", "isDiscountCard4Male::retVal = false")
                    false
                } else {
                    var retVal = false
                    // The && chain runs left to right, so the member lookup for getInviteMale
                    // happens only after the room type and the presenter's banner check both pass.
                    // The presenter's id is checked here, not the viewer's.
                    if (room.isPrivateVideo() &&
                        canShowUnvisibleBanner(context, room.presenterId) &&
                        room.getInviteMale(ExtCurrentMember.mine(context).id) != null) {
                        retVal = true
                    }
                    Logger2.debug("V3Configuration", "isDiscountCard4Male::retVal = $retVal")
                    retVal
                }
            }

            /**
             * Returns an empty string for an empty roomId; otherwise it joins three parts with
             * colons: the fixed escaped label, "private_duration_card" and the room id, so room 88
             * ends in ":private_duration_card:88".
             */
            fun getPaySource(roomId: String?): String {
                return if (StringUtils.isEmpty(roomId)) {
                    ""
                } else {
                    """${"\u79c1\u5bc6\u623f\u95f4"}:${"private_duration_card"}:$roomId"""
                }
            }
        }
    }

    /**
     * Eligibility lists for the tacit game button: decimal ids, last digits and location ids.
     */
    class TacitGameSlot : BaseBean() {
        var white_list: ArrayList<String>? = null
        var member_id_suffix: ArrayList<Int>? = null
        var location_ids: ArrayList<Int>? = null

        companion object {
            /**
             * A whitelisted decrypted id returns true at once. Otherwise member_id_suffix must be
             * non-empty and contain the id's last digit, and location_ids must be non-empty and
             * contain the member's location_id. Unlike UnvisibleBanner, the suffix alone is not
             * enough.
             */
            fun canShowTacitGameBtn(context: Context, tacitGameSlot: TacitGameSlot?, memberId: String?): Boolean {
                Logger2.debug("TacitGameSlot", "canShowTacitGameBtn :: tacitGameSlot = ${tacitGameSlot}, memberId = ${memberId}")
                if (!ActivityUtils.isValid(context)) {
                    return false
                }
                if (tacitGameSlot == null) {
                    return false
                }
                if (StringUtils.isEmpty(memberId)) {
                    return false
                }
                val intValue = AesUtil.decryptToInt(memberId, AesUtil.AesKeys.MEMBER)
                if (!tacitGameSlot.white_list.isNullOrEmpty()) {
                    if (tacitGameSlot.white_list?.contains(intValue.toString()) == true) {
                        return true
                    }
                }

                // An empty or null suffix list skips to the final false, so without a whitelist
                // hit the button stays hidden.
                if (!tacitGameSlot.member_id_suffix.isNullOrEmpty()) {
                    val lastIdNumber = intValue % 10
                    Logger2.debug("TacitGameSlot", "canShowTacitGameBtn :: lastIdNumber = $lastIdNumber")
                    if (tacitGameSlot.member_id_suffix?.contains(lastIdNumber) != true) {
                        return false
                    }
                    // Example: decrypted id 4312 with suffix [2], location_ids [10, 11] and the
                    // member at location 11 returns true; a null or empty location list returns
                    // false.
                    tacitGameSlot.location_ids?.let {
                        if (it.isNotEmpty()) {
                            val currentMember = ExtCurrentMember.mine(context)
                            return it.contains(currentMember.location_id)
                        }
                    }
                }
                return false
            }
        }
    }

    //消息加密开关
    class MsgCipher : BaseBean() {
        /**
         * Values the server fields are compared with: 2 means on and 1 means off.
         */
        companion object {
            const val ON = 2
            const val OFF = 1
        }

        /**
         * Backticks are needed because switch is a reserved word in Kotlin; isOpen reads it
         * without them.
         */
        var `switch`: Int? = null
        var report_switch: Int? = null
        var message_count: Int? = null
        var message_internal_time: Int? = null
        var conversation_count: Int? = null
        var conversation_internal_time: Int? = null

        /**
         * Only the value ON (2) counts; null, OFF (1) or any other number returns false.
         */
        fun isOpen(): Boolean {
            return switch == ON
        }

        /**
         * Same rule as isOpen, applied to report_switch.
         */
        fun isReported(): Boolean {
            return report_switch == ON
        }
    }

    /**
     * Decides whether a matchmaker qualifies, by role flags first and then by id suffix or id
     * whitelist.
     */
    class HoldManGuest : BaseBean() {
        var is_trump: Boolean? = false
        var is_teach: Boolean? = false
        var is_matchmaker: Boolean? = false
        var member_id_suffix: Array<Int?>? = null
        var white_list: Array<Int?>? = null

        /**
         * A member who is not a matchmaker always gets false. After that, a role flag paired with
         * the member's own role returns true. Because the member is already known to be a
         * matchmaker, is_matchmaker == true alone is enough.
         */
        fun valid(context: Context): Boolean {
            ExtCurrentMember.mine(context).also {
                if (!it.isMatchmaker) {
                    return false
                }

                if (it.isTrumpCupid && is_trump == true) {
                    return true
                }
                if (it.is_teach && is_teach == true) {
                    return true
                }
                if (it.isMatchmaker && is_matchmaker == true) {
                    return true
                }

                // An empty id cannot be decrypted for the suffix and whitelist checks, so it ends
                // here with false.
                if (StringUtils.isEmpty(it.id)) {
                    return false
                }

                val intValue = AesUtil.decryptToInt(it.id, AesUtil.AesKeys.MEMBER)

                // The suffix check uses the last decimal digit of the decrypted id: 2056 matches
                // when member_id_suffix contains 6.
                member_id_suffix?.let {
                    if (it.isNotEmpty()) {
                        val lastIdNumber = intValue % 10
                        Logger2.debug("TacitGameSlot", "canShowTacitGameBtn :: lastIdNumber = $lastIdNumber")
                        if (member_id_suffix?.contains(lastIdNumber) == true) {
                            return true
                        }
                    }
                }

                // Unlike the other whitelists in this class, this one holds Int values, so the
                // decrypted Int is matched directly without turning it into text.
                white_list?.let {
                    if (it.isNotEmpty()) {
                        if (white_list?.contains(intValue) == true) {
                            return true
                        }
                    }
                }
            }

            return false
        }

        companion object {
            /**
             * Returns null for a null or invalid context, or for a grade outside 1 to 5; otherwise
             * it loads the star icon for that grade, so grade 3 gives the three-star drawable.
             */
            fun getConsumeGradeDrawable(context: Context?, grade: Int): Drawable? {
                if (context == null || !ActivityUtils.isValid(context)) return null
                if (grade <= 0 || grade > 5) return null
                val id = when (grade) {
                    1 -> R.drawable.ic_male_consume_one_star
                    2 -> R.drawable.ic_male_consume_two_star
                    3 -> R.drawable.ic_male_consume_three_star
                    4 -> R.drawable.ic_male_consume_four_star
                    5 -> R.drawable.ic_male_consume_five_star
                    else -> 0
                }

                return ResourcesCompat.getDrawable(context.resources, id, null)
            }
        }
    }

    class GiftConfig : BaseBean() {
        var gift_id: Int? = 0
        var price: Int? = 0
    }

    /**
     * Switches for the custom greeting and its editing, plus the hint text for the input dialog.
     */
    class CustomSayHiSetting : BaseBean() {
        var switchOn: Boolean? = false
        var switchOnEdit: Boolean? = false
        var dialog_input_hint: String? = null
    }

    class RedEnvelopeConfigBean : JsonSerializable() {
        // 是否打开红包配置开关
        var red_envelope_open: Boolean = false

        var red_envelope_list: ArrayList<String>? = null

        /**
         * Defaults to 20000 when unset, and red_envelope_hide_time below defaults to 10000.
         */
        var red_envelope_time: Long? = 20000L

        var red_envelope_hide_time: Long? = 10 * 1000L

    }

    class FirstPayButtonBannerBean : JsonSerializable() {
        var pay_banner: String? = null
        var h5_url: String? = null
        var first_pay_icon: String? = null
        var first_pay_icon_new: String? = null
        var screen_pay_banner: String? = null
        var first_pay_air: String? = null
        var group: ArrayList<String>? = null

        /**
         * Uses the group passed in, not the group field. Each entry is tested as a substring of
         * the member id, so "12" matches member id "51234"; a null or empty list returns false.
         */
        fun isGroup(group: ArrayList<String>?, context: Context?):Boolean {
            val currentMember = ExtCurrentMember.mine(context)
            group?.forEach {
                if (currentMember?.member_id?.contains(it) == true) return true
            }
            return false
        }
    }

    /**
     * Collection is off by default, and apm_collect_time defaults to 60.
     */
    class ApmCfgSetting : BaseBean() {
        var apm_collect_switch: Boolean = false
        var apm_collect_time: Int = 60
    }

    class Condition : BaseBean() {
        var timestamp: String? = null
        var member_suffix_id: List<String>? = null
    }

    class AdBean : JsonSerializable() {
        var age: List<Int>? = null
        var sex: Int = 0
        var image_url: String? = null
        var url: String? = null
        val bannerData: List<BannerModel>? = null
    }

    /**
     * The thresholds hold round numbers and the *_is_show flags switch each stage; the three show
     * methods combine them.
     */
    class PassiveMatchRule : JsonSerializable() {
        var rule: String? = null
        var voice_round: Int = 0
        var voice_round_is_show: Boolean? = null
        var round_1v1_round: Int = 0
        var round_1v1_round_is_show: Boolean? = null
        var third_round: Int = 0
        var third_round_is_show: Boolean? = null
        var next_day_reward_round: Int = 0
        var next_day_reward_round_money: Int = 0
        var acquaintance_money: Int = 0
        var third_round_money: Int = 0

        /**
         * True once round reaches voice_round and the show flag is true; with voice_round 3,
         * rounds 3 and up pass, and a null flag always fails.
         */
        fun show1V1Audio(round: Int): Boolean =
                round >= voice_round && voice_round_is_show == true

        /**
         * Same rule for the 1v1 video stage, using round_1v1_round and its flag.
         */
        fun show1v1Video(round: Int): Boolean =
                round >= round_1v1_round && round_1v1_round_is_show == true

        /**
         * Same rule for the third stage, using third_round and third_round_is_show.
         */
        fun showThird(round: Int): Boolean =
                round >= third_round && third_round_is_show == true
    }

    class PeachConfigBean : JsonSerializable() {
        var sige_url: String? = null
        var group_friend_url: String? = null
    }

    /**
     * switch defaults to 1, while the other fields stay null until set.
     */
    class LikeMeOpt : BaseBean() {
        var memberTailId: IntArray? = null
        var sessionCount: Int? = null
        var gotoCashier: IntArray? = null
        var bubbleMsg: String? = null
        var switch: Int? = 1
    }

    /**
     * One background entry in VideoBackgroundEffect.bg_gifts, holding image text fields and an
     * index and expire count.
     */
    class BackgroundData : JsonSerializable() {

        var name: String? = null
        var background: String? = null
        var background_bottom: String? = null
        var background_top: String? = null

        var background_center_color: String? = null
        var index: Int = 0
        var expire: Int = 0
        var id: String? = null

        var guest_male_empty_background: String? = null
        var guest_female_empty_background: String? = null
        var cupid_male_empty_background: String? = null
        var cupid_female_empty_background: String? = null

        var whole_background: String? = null

        var content: String? = null
        var special_svga: String? = null
    }

    /**
     * status defaults to 1, which getButtonMode treats as enabled.
     */
    class VideoBackgroundEffect : JsonSerializable() {
        var status: Int = 1
        var max_expire: Int = 0
        var effect_scenes: List<String>? = null
        var bg_gifts: List<BackgroundData>? = null

        // 1：视频私密房，2：语音私密房；返回 0 不处理，1 换背景，2 礼物列表
        fun getButtonMode(mode_type: Int): Int {
            // Any mode other than 1 or 2 returns 0 straight away.
            if (mode_type == 1 || mode_type == 2) {
                // When status is not 1, both modes fall through to 1.
                if (status == 1) {
                    if (mode_type == 1) {
                        //私密房
                        if (effect_scenes?.contains(PRIVATE_VIDEO_BACKGROUND_GIFT) == true && !bg_gifts.isNullOrEmpty()) {
                            return 2
                        }
                    } else {
                        //语音私密房
                        if (effect_scenes?.contains(PRIVATE_AUDIO_BACKGROUND_GIFT) == true && !bg_gifts.isNullOrEmpty()) {
                            return 2
                        }
                    }
                }
                // Example: mode 2 with status 1 and effect_scenes ["AudioPrivate"] but an empty
                // bg_gifts returns 1; the same setup with a non-empty bg_gifts returns 2.
                return 1
            }
            return 0
        }
    }

    /**
     * The alert switches default to 1 and guest_on_wheat_time defaults to 5 when not set.
     */
    class VideoSendGiftDialog : JsonSerializable() {
        var guest_gifts: List<Gift>? = null
        var guest_last_numbers: List<Int>? = null
        var guest_alert_text: String? = null
        var cupid_alert_text: String? = null
        var guest_can_show_alert_private: Int = 1
        var guest_can_show_alert_audio: Int = 1
        var cupid_can_show_alert_private: Int = 1
        var cupid_can_show_alert_audio: Int = 1
        var guest_on_wheat_time: Int = 5
    }

    class PropSetting : JsonSerializable() {
        var on: Int? = null
        var seven_angel_max_times: Int? = null
    }

    /**
     * day_week_open defaults to 0; the URL fields stay null until assigned.
     */
    class DayAndWeekRanking : BaseBean() {
        var day_week_open: Int = 0
        var day_ranking_url: String? = null
        var week_ranking_url: String? = null
        var month_ranking_url: String? = null
    }

    class threeRoomTrafficCardAudienceStyle : JsonSerializable() {
        var traffic_card_style: trafficCardStyle? = null
        var matching_desc_title: String? = null
        var traffic_card_desc1: String? = null
        var traffic_card_desc_title: String? = null
        var traffic_card_desc2: String? = null
        var pay_matching_desc: String? = null
    }

    class trafficCardStyle : JsonSerializable() {
        var desc: String? = null
        var style: Int? = null
    }

    /**
     * Holds a normal price, a group of Ints and a separate group price.
     */
    class Price1V1 : JsonSerializable() {
        var normal_price: Int? = null
        var group: IntArray? = null
        var group_price: Int? = null
    }

    /**
     * Custom DNS is off by default, and dns_timeout defaults to 1.
     */
    class DnsConfig : BaseBean() {
        var dns_open_custom: Boolean = false
        var dns_server_list: ArrayList<String>? = null
        var dns_start_num: Int? = null
        var dns_end_num: Int? = null
        var dns_timeout: Int = 1
    }

    /**
     * Holds an enable switch and two groups of strings, with enable false by default.
     */
    class MemberDetailAbModel : BaseBean() {
        var enable = false
        var aGroup: ArrayList<String>? = null
        var bGroup: ArrayList<String>? = null
    }

    class MicSourceBean : JsonSerializable() {
        var audience_mic: String? = null
        var audio_mic: String? = null
        var audio_stage: String? = null
        var mic_close: String? = null
        var mic_open: String? = null
        var video_stage: String? = null
    }

    /**
     * Defaults to 1 when not set.
     */
    class SinglePartyJoinPaySetting : JsonSerializable() {
        var join_party_rose: Int = 1
    }

    companion object {
        /**
         * getButtonMode looks for these exact strings in effect_scenes: "VideoPrivate" for mode 1
         * and "AudioPrivate" for mode 2.
         */
        const val PRIVATE_AUDIO_BACKGROUND_GIFT = "AudioPrivate"
        const val PRIVATE_VIDEO_BACKGROUND_GIFT = "VideoPrivate"
    }
}
