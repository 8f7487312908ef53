/*
 * A profile bean for a member, filled from JSON through Gson-style field names, with many nullable
 * fields that hold data sent by the server and a few nested bean types. Helper methods derive
 * display text from these fields: location strings, online-state labels, tag text and a decrypted
 * id. Other helpers check completeness: basicFinished runs the profile checks in a fixed order and
 * uses isFilled, isMakeFriendStandardFilled and isMoreInfoFilled. The challenge gift type is kept
 * twice, as a parsed object and as its JSON text, and the property accessor keeps the two in step.
 * The companion object holds two fixed lists of member ids, which isUnReal uses.
 */
package com.daltavia.ui.me.bean

import android.content.Context
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.daltavia.common.utils.AesUtil
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.business.moment.bean.VideoAuth
import com.daltavia.home_common.bean.InterestTag
import com.daltavia.home_common.bean.Detail
import com.daltavia.home_common.bean.ReceivedGift
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.RoomRole
import com.daltavia.ui.gift.bean.NamePlate
import com.daltavia.ui.home.bean.BirthdayBlindDataBean
import com.daltavia.feature.home.guest.bean.LabelModel
import com.daltavia.feature.home.guest.bean.MomentItemInfo
import com.daltavia.feature.home.guest.bean.ABPosition
import com.daltavia.feature.home.guest.bean.TagBean
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.video.bean.ChallengeGiftType
import com.daltavia.ui.live.video.bean.Markers
import app.util5.DebugFlags
import app.logging.Logger
import app.findtab.GsonUtil
import json.JsonUtils
import base.BaseBean
import java.util.Date

open class V2Member : BaseMemberBean() {
    /**
     * Used only as the log tag for the assert logs written by basicFinished.
     */
    private val TAG = V2Member::class.java.simpleName
    var ab_position: ABPosition? = null // 用户AB植入实验
    var active: String? = null // 公益标识，true 公益会员
    var active_color: String? = null // 公益标识可能会更换颜色
    @JvmField
    var active_desc: String? = null // 公益标识描述
    var activity: UserActivity? = null // 活动相关展示
    @JvmField
    var apply_state: Int = 0// 申请状态，0 未申请，1 已申请
    var auth: Int = 0 // 0: 未验证; 1：已经验证
    var avatar_certification = false // 是否头像认证，true已认证,false未认证
    @JvmField
    var avatar_id: String? = null // 软装id
    @JvmField
    var birthday: Date? = null
    @JvmField
    var birthday_str: String? = null
    var blind_date: BirthdayBlindDataBean? = null // 生日相等配对的数据
    var blind_date_count: Int = 0 // 生日相等配对的次数
    @JvmField
    var blind_date_duration: Long = 0 // 生日相等配对持续的时间
    var blind_date_record: List<EvvaNixRecord>? = null // 生日相等的过程记录
    var block: Boolean = false // 是否被拉黑
    var bound: Int = 0 // status 0 未绑定手机,1 已绑定手机
    @JvmField
    var brand: MemberBrand? = null // 用户品牌
    var avatar_url_list: ArrayList<String>? = null
    @JvmField
    var bucket_action_id: String? = null // 用户参与活动标识
    var card_source: Int = 0 // 卡片来源，0 未配置，1 独立单身团，2 其他
    var cards: LinkedHashMap<String, ExperienceCards>? = null // 视频体验卡
    /**
     * Cached parsed form of challeng_gift_sign_str; the challenge_gift_type accessor rebuilds it
     * from the string when needed.
     */
    var challeng_gift_sign: ChallengeGiftType? = null
    /**
     * JSON text of the challenge gift object; the getter treats this string as the source and
     * parses it again whenever it no longer matches the cached object.
     */
    var challeng_gift_sign_str: String? = null
    var challenge_gift_type: String? = null
        get() {
            // The cache is rebuilt when it is null or when serialising it gives text that differs
            // from the stored string; for example, replacing challeng_gift_sign_str with new JSON
            // makes the comparison fail, so the next get parses the new text.
            if (challeng_gift_sign == null || GsonUtil.toJson(challeng_gift_sign) != challeng_gift_sign_str) {
                challeng_gift_sign = GsonUtil.fromJson(challeng_gift_sign_str, ChallengeGiftType::class.java)
            }
            // Gives null when the string could not be parsed into an object.
            return challeng_gift_sign?.challenge_gift_type
        }

        set(value) {
            // The setter writes through to the parsed object and its string only when one exists.
            // The backing field is stored but never read by the getter, so a value set before any
            // parse is lost on the next get.
            if (challeng_gift_sign != null) {
                challeng_gift_sign?.challenge_gift_type = value
                challeng_gift_sign_str = GsonUtil.toJson(challeng_gift_sign)
            }
            field = value
        }
    @JvmField
    var channel_name: String? = null // 频道的名字(厅的话, 就是音视频channelName)
    var chat_info: ChatInfo? = null
    var check_userinfo: Int = 0
    var city: String? = null
    var city_id: Int? = null
    var consume_rose_count: Int = 0
    var content: String? = null // 真心话大冒险用来展示相关问题
    @JvmField
    var detail: Detail? = null
    var expId: String? = null // 实验标识
    @JvmField
    var exp_id: String? = null // 实验标识
    var extend_brand: ExtendBrandBean? = null
    var feedback: String? = null
    var feedback_skip: Boolean? = null
    var first_paid_at: String? = null
    var flag: Boolean? = false
    var forbidden_request_friend: Boolean = false
    @JvmField
    var gifts: List<ReceivedGift>? = null // 直播间筛选, 收到的礼物
    @JvmField
    var grade: String? = null
    var gravity: Gravity? = null
    var gravity_level: Int? = null
    @JvmField
    var guardian_tag: String? = null
    var guest: Boolean? = null
    var guest_sing: Boolean = false
    var heartbeat_members: List<V2Member>? = null
    var hello: HelloModel? = null
    var hobby_labels: List<TagBean>? = null // 兴趣标签
    @JvmField
    var hometown: String? = null
    var info_score: Int = 0 // 资料完整度
    var intimacy: String? = null
    @JvmField
    var invite_code: String? = null
    var is_admin: Boolean? = null
    var is_authed: Boolean = false // 视频认证上次结果
    var is_avatar_open: Boolean? = null // 是否开启不喜欢用户头像
    var is_birthday: Boolean = false
    var is_blocked: Boolean? = null // 首页弹窗, 是否被拉黑
    var is_break_transgress: Boolean = false
    @JvmField
    var is_checked: Boolean = false
    @JvmField
    var is_checking: Boolean = false
    var is_cupid: Boolean = false // true:红娘，false:不是
    var is_enabled_mic: Boolean? = null // 非连麦模式下的静麦，true 没被禁麦，false 已禁麦
    var is_exclusive_cupid: Boolean = false // 独立红娘 true：独立，false：非独立
    @JvmField
    var is_free_chat: Boolean = false
    var is_happy_take: Int = 0
    var is_noble_stealth: Boolean = false // 贵族隐身(true 隐身，false 算在线)
    @JvmField
    var is_paid_mic: Boolean = false
    var is_recommend: Int = 0 // 是否推荐用户头像替换
    var is_risk: Boolean? = null
    var is_takeoff_the_single_master: Boolean? = null
    var is_transgress_black:Boolean = false // 是否被加入视频守约违规黑名单
    @JvmField
    var is_video_room_manager: Boolean = false //是否是视频房疑似管理员
    var is_white_cupid: Boolean = false // true:红娘白名单，false:非白名单
    var label: String? = null
    var labels: List<LabelModel>? = null
    var labels_v2: List<LabelModel>? = null
    @JvmField
    var like_me: Boolean = false
    @JvmField
    var live_name: String? = null
    var live_status: LiveStatus? = null
    @JvmField
    var live_video_pic_url: String? = null
    @JvmField
    var live_video_url: String? = null
    @JvmField
    var logext: String? = null
    var love_1v1_tags: List<String>? = null
    var markers: Markers? = null
    var member_gift_list: List<MemberGiftList>? = null // 直接收到礼物列表（礼物大厅贵族用）
    var member_privilege: MemberPrivilege? = null // 成员特权(来电秀、贵族)
    @JvmField
    var member_relation: RelationshipStatus? = null // 嘉宾与主持人的关系
    var members_tags: List<InterestTag>? = null // 成员特征标签
    var mic_on: Int = 0 // （0 禁麦，1 讲话）
    var mic_role: String? = null
    @JvmField
    var moment: NewMoment? = null // 当前用户最新的一条动态内容
    var moment_info: List<MomentItemInfo>? = null // 该用户的动态列表
    var money: Int = 0
    @JvmField
    var monologue: String? = null
    var monologue_example: String? = null
    var mvp_labels: List<LabelModel>? = null // 首页favor类型点赞标签 mvp
    var nameplate: NamePlate? = null
    var new_better_female: String? = null
    @JvmField
    var nickname_id: String? = null
    var noble_name: String? = null
    var occupation: String? = null
    @JvmField
    var offline: Boolean = false
    var moment_group: com.daltavia.business.moment.bean.MomentGroupBean? = null
    var online_status: Int = 0 // 在线状态
    var partnership_count: Int = 0
    var peach: PeachBean? = null
    var permission: PermissionModel? = null
    var phone_validate: Boolean = false
    @JvmField
    var photos: List<Photo>? = null
    @JvmField
    var photos_v2: List<Photo>? = null
    var province: String? = null
    var queue_first: Boolean = false//排麦/申请连麦，是否第一个
    var receive_gift_list: ArrayList<com.daltavia.ui.live.video.bean.GiftWallBean>? = null
    @JvmField
    var receive_rose_count: Int = 0
    @JvmField
    var recomId: String? = null // 埋点recom_id字段
    var recom_id: String? = null
    @JvmField
    var recommended_match_message: String? = null
    @JvmField
    var relation: Boolean = false
    var relation_define: Int? = null
    var relation_desc: String? = null
    @JvmField
    var relationship_proposal: RelationshipProposal? = null
    @JvmField
    var request_id: String? = null
    var rich_r: Boolean = false
    @JvmField
    var rightDesc: CharSequence? = null
    @JvmField
    var room_role: List<RoomRole>? = null
    var seat: Int = 0 // 会员在队列中的位置
    @JvmField
    var show_video: Boolean = false
    var similarity: String? = null //经常去地点相似度
    var single_count: Int = 0
    @JvmField
    var small_teams: List<SyriVel>? = null
    @JvmField
    var strictTags: List<TagInfo>? = null
    var strict_info: StrictInfo? = null
    var sweetheart_brand: MemberBrand? = null
    var tag_list: List<Tag>? = null // 用户特征
    var talent_show: Boolean? = null
    @JvmField
    var team_member: TeamMembers? = null
    var tips: String? = null // 红娘寄语
    var union: Boolean? = null
    var video_auth: VideoAuth? = null
    @JvmField
    var video_auth_success: Boolean = false // 是否已经通过视频认证 true:已经通过视频认证
    var video_reward: Int = 0
    @JvmField
    var video_room_role: RoomRole? = null

    var vip_remain: Int = 0
    @JvmField
    var vip_toast_config: Int = 0

    @JvmField
    var zhima_auth: ZhimaAuth? = null

    /**
     * A default of "0" means that no conversation has been made.
     */
    @JvmField
    var conversation_id: String? = "0" // 祝福会话 id, 不生成时 conversation_id = 0
    var group: Int = -1

    /**
     * Stays 0 unless the JSON supplies a value, and it can become null if the JSON holds null.
     */
    var real_person: Int? = 0
    /**
     * With the default of 3, isInMaskMic is false, because only 1 and 2 count as being on a masked
     * mic.
     */
    @JvmField
    var mic_state: Int = 3
    @JvmField
    var mic_num: Int = -1
    /**
     * Compared as text by checkMaskRole, isMaskCommonRole and isMicManagerRole; the default "0"
     * makes isMaskCommonRole true and isMicManagerRole false.
     */
    @JvmField
    var role: String? = "0"

    /**
     * The SerializedName values map the lowercase JSON strings to these constants, so the JSON
     * must use exactly these spellings, "faild" included.
     */
    enum class ZhimaAuth {
        @SerializedName("init")
        INIT,

        @SerializedName("certificating")
        CERTIFICATING,

        @SerializedName("pass")
        PASS,

        @SerializedName("faild")
        FAILD,

        @SerializedName("refuse")
        REFUSE

    }

    class Gravity : BaseBean() {
        /**
         * Starts at -1 when the JSON carries no level.
         */
        var level = -1
    }

    class MemberPrivilege : BaseBean() {
        var expired_at: String? = null
        var name: String? = null
    }

    class UserActivity : BaseBean() {
        var ksong: KtvSong? = null

        class KtvSong : BaseBean() {
            var apply: Int? = 0 // 申请合唱后的状态， 1 左滑， 2 右滑， 3 超时
            var rank: Int? = 0 // 今日排行
        }
    }

    class ChatInfo : BaseMemberBean() {
        var conversation_id: String? = null
    }

    class StrictInfo : BaseBean() {
        /**
         * Each entry is width divided by height, so a 600 by 800 picture gives 0.75.
         */
        var pics_radio: ArrayList<Float>? = null // radio =  w / h
        var recommend_pics_url: ArrayList<String>? = null // 红娘推荐用户的推荐图片
        var recommend_pics_text: ArrayList<String>? = null // 每张推荐图片对应的文本描述
        var strict_status: Int = 0 // 0 无推荐结果， 1 待联系提示， strict id>0 待运营上传， strict id=0 待用户更新视频认证为年轻人非戴口罩，2 红娘未联系提示
        var cupid_id: String? = null // 严选红娘ID
        var remark: String? = null // 从服务端动态获取对话头尾标签

        /**
         * True only for status 1 or 2, the two states that show a prompt; 0 and any other value
         * give false.
         */
        fun showStrict(): Boolean {
            return strict_status == 1 || strict_status == 2
        }
    }

    class TagInfo : BaseBean() {
        var id: Int = 0 // 标签ID
        var tag: String? = null // tag值
    }

    /**
     * The checks run in order and stop at the first failure, so the log shows only the first
     * missing field. An empty monologue and a null detail fail without writing a log.
     */
    fun basicFinished(): Boolean {
        if (StringUtils.isEmptyString(monologue)) {
            return false
        }
        if (!isFilled(nickname)) {
            Logger.logAssert(TAG, "nickName:" + nickname)
            return false
        }
        if (!isFilled(wechat)) {
            Logger.logAssert(TAG, "wechat:" + wechat)
            return false
        }
        // The number is turned into text before the check. A null value becomes "null", which
        // isFilled rejects, while 0 becomes "0" and passes.
        if (!isFilled("" + age)) {
            Logger.logAssert(TAG, "getAge:" + age)
            return false
        }
        if (!isFilled("" + height)) {
            Logger.logAssert(TAG, "getHeight:" + height)
            return false
        }
        if (!isFilled(location)) {
            Logger.logAssert(TAG, "getLocation:" + location)
            return false
        }
        if (detail == null) {
            return false
        }
        // detail was checked for null above, so the !! accesses here and below rely on that
        // earlier return.
        if (!isFilled(detail!!.education)) {
            Logger.logAssert(TAG, "getEducation:" + detail!!.education)
            return false
        }
        if (!isFilled(detail!!.profession)) {
            Logger.logAssert(TAG, "getProfession:" + detail!!.profession)
            return false
        }
        if (!isFilled(detail!!.marriage)) {
            Logger.logAssert(TAG, "getMarriage:" + detail!!.marriage)
            return false
        }
        if (!isFilled(detail!!.salary)) {
            Logger.logAssert(TAG, "getSalary:" + detail!!.salary)
            return false
        }

        //择偶标准符合填写条件
        if (!isMakeFriendStandardFilled()) {
            // The same check runs a second time just to put its result in the log.
            Logger.logAssert(TAG, "isMakeFriendStandardFilled:" + isMakeFriendStandardFilled())
            return false
        }
        // The last step only needs one of the extra items to be present; see isMoreInfoFilled.
        return isMoreInfoFilled()
    }

    /**
     * True only for mic_on 1; 0 and any other value mean the member cannot speak.
     */
    val canSpeak: Boolean
        get() = mic_on == 1

    /**
     * 检测同组用户所有成员是否都是红娘或者同性别, true:都是, false:反之
     */
    fun allIsCupidOrSameSex(context: Context?, currentMember: CurrentMember): Boolean {
        // 我和对方都是红娘
        var allIsCupid = currentMember.isMatchmaker && is_matchmaker
        // The result is true when both sides are matchmakers, or when neither is and both have the
        // same sex. For example, two non-matchmakers with sex 0 give true, while a matchmaker
        // paired with a non-matchmaker always gives false.
        allIsCupid = allIsCupid || !currentMember.isMatchmaker && !is_matchmaker && currentMember.sex == sex
        return allIsCupid
    }

    /**
     * Compares the role text with the number as a string, so checkMaskRole(0) matches the default
     * role "0".
     */
    fun checkMaskRole(role: Int): Boolean {
        if (this.role == role.toString()) {
            return true
        }
        return false
    }

    /**
     * Plain equality test against mic_state, which starts at 3.
     */
    fun checkMicStatus(state: Int): Boolean {
        if (state == mic_state) {
            return true
        }
        return false
    }

    /**
     * Tests by reference against the role of the first room_role entry. When room_role is null or
     * empty, manager is null and the result is false.
     */
    fun checkRole(role: RoomRole.Role): Boolean {
        return role === manager?.role
    }

    /**
     * Makes the copy by turning the object into JSON and reading it back. If the read gives null,
     * the same instance is returned rather than a copy.
     */
    fun deepCopy(): V2Member {
        return JsonUtils.fromJson(JsonUtils.toJson(this), V2Member::class.java)
                ?: this
    }

    /**
     * Builds on locationWithProvince and adds the city unless the city is empty or equals the
     * whole province text. For example, "广东省" with city "广州市" gives "广东省广州市".
     */
    val locationWithCity: String?
        get() {
            var str = locationWithProvince
            if (current_location != null) {
                if (!StringUtils.isEmptyString(current_location!!.city) && current_location!!.city != str) {
                    str += current_location!!.city
                }
            }
            return str
        }

    /**
     * 行政城市：广东省广州市海珠区
     */
    val locationWithDistrict: String?
        get() {
            // Builds on locationWithCity and adds any non-empty district with no check for
            // repeats, which gives the form shown in the KDoc above.
            var str = locationWithCity
            if (current_location != null) {
                if (!StringUtils.isEmptyString(current_location!!.district)) {
                    str += current_location!!.district
                }
            }
            return str
        }

    /**
     * 行政省份：广东省
     */
    val locationWithProvince: String?
        get() = if (current_location != null && !StringUtils.isEmptyString(current_location!!.province)) {
            // A non-empty province from current_location wins over the plain location field.
            current_location!!.province
        } else {
            // When neither value is present the result is "", not null, so the callers above can
            // append to it.
            var str = if (StringUtils.isEmptyString(location)) "" else location
            str
        }
    /**
     * Only the first room_role entry counts; an empty or null list gives null.
     */
    val manager: RoomRole?
        get() = if (room_role == null ||
                room_role!!.isEmpty()) {
            null
        } else {
            room_role!![0]
        }

    /**
     * Mic states 1 and 2 count as on the masked mic.
     */
    fun isInMaskMic(): Boolean {
        return mic_state == 1 || mic_state == 2
    }

    /**
     * Any role other than "10" and "20" counts as common, including the default "0" and "admin".
     */
    fun isMaskCommonRole(): Boolean {
        return role != "20" && role != "10"
    }

    /**
     * Being live comes before the online code. The codes 1, 2, 3, 4 and 6 map to labels, and 5 or
     * any other code gives an empty string.
     */
    fun getSensorsOnlineState(): String {
        if (live_status != null && live_status!!.is_live) {
            return "直播中"
        }
        return when (online) {
            1 -> "在线"
            2 -> "刚刚在线"
            3 -> "离线"
            4 -> "今日在线"
            6 -> "昨日在线"
            else -> ""
        }
    }

    /**
     * Only 0 maps to the male label; every other value, including unexpected ones, maps to the
     * female label.
     */
    val sensorsSex: String
        get() = if (sex == 0) "男" else "女"

    /**
     * Finds the card whose map key equals the category's cardName. Null is returned when cards is
     * null or no key matches.
     */
    fun getVideoCard(category: ExperienceCards.Category): ExperienceCards? {
        if (cards == null) {
            return null
        }
        // TextUtils.equals compares the text, so a key with equal content matches even when it is
        // a different string instance.
        for ((key, value) in cards!!) {
            if (TextUtils.equals(key, category.cardName)) {
                return value
            }
        }
        return null
    }

    /**
     * 获取忆对加密id
     */
    fun getDaltaviaID(): String {
        // Decrypts id with the member AES key. A null result from the decrypt becomes an empty
        // string, so callers never get null.
        return AesUtil.decrypt(id, AesUtil.AesKeys.MEMBER) ?: ""
    }

    /**
     * Reads sweetheart_brand, while isSweetheart reads brand; both compare the source by reference
     * with SWEETHEART.
     */
    fun hasSweetheart(): Boolean {
        return sweetheart_brand != null && MemberBrand.Source.SWEETHEART === sweetheart_brand!!.source
    }

    /**
     * Needs a first room_role entry whose status is NORMAL; any other status gives false.
     */
    fun isAdmin(): Boolean {
        return manager != null && manager?.status == RoomRole.Status.NORMAL
    }

    /**
     * 独立单身团成员 单独处理
     */
    fun isExclusiveSingleTeam(): Boolean {
        // card_source 1 marks this case; 0 and 2 give false.
        return card_source == 1
    }

    // 用户品牌：是否是守护成员
    fun isGuardian(): Boolean {
        // Reads the main brand field and gives false when it is null.
        return brand != null && MemberBrand.Source.GUARDIAN === brand!!.source
    }

    /**
     * 是否是面具模式管亲身
     */
    fun isMicManagerRole(): Boolean {
        // Needs the exact text "admin", which is not one of the numeric role codes used above.
        return role == "admin"
    }

    /**
     * Rejects null, the empty string, the literal text "null" and the placeholder words "保密" and
     * "不限", so a field holding one of these counts as not filled.
     */
    private fun isFilled(filledParam: String?): Boolean {
        return null != filledParam
                && "保密" != filledParam
                && "" != filledParam
                && "null" != filledParam
                && "不限" != filledParam
    }

    /**
     * Needs a non-null detail. After that, any one of these is enough: a positive height, a filled
     * salary or marriage, or a non-empty wechat.
     */
    fun isMoreInfoFilled(): Boolean {
        if (null == detail) {
            return false
        }
        if (height > 0) {
            return true
        }
        if (isFilled(detail!!.salary)) {
            return true
        }
        if (isFilled(detail!!.marriage)) {
            return true
        }
        return isFilled(detail!!.salary) || !StringUtils.isEmptyString(wechat)
    }

    /**
     * 是否是CP
     */
    fun isSweetheart(): Boolean {
        return brand != null && MemberBrand.Source.SWEETHEART === brand!!.source
    }

    fun isTodayBirthday(): Boolean {
        // Both dates are formatted as month and day only, so the year is ignored and any year with
        // the same month and day matches.
        val memberBirthday = DateUtil.format2(birthday, "MM-dd")
        val today = DateUtil.format2(Date(), "MM-dd")
        Logger.logWarning("SingleGroupListAdapter", "isTodayBirthday :: memberBirthday = $memberBirthday, today = $today")
        // A null formatted value for today always gives false.
        return today != null && today == memberBirthday
    }

    /**
     * 择偶标准是否至少填写了一项
     */
    fun isMakeFriendStandardFilled(): Boolean {
        // True as soon as any one of education, salary, age, height or location is filled, checked
        // in that order; a null proposal gives false.
        if (null == relationship_proposal) {
            return false
        }
        if (isFilled(relationship_proposal!!.getEducation())) {
            return true
        }
        if (isFilled(relationship_proposal!!.getSalary())) {
            return true
        }
        if (isFilled(relationship_proposal!!.getAge())) {
            return true
        }
        return if (isFilled(relationship_proposal!!.getHeight())) {
            true
        } else isFilled(relationship_proposal!!.getLocation())
    }

    /**
     * Stricter than isMakeFriendStandardFilled: all five proposal fields must pass isFilled.
     */
    fun rspProposalFinished(): Boolean {
        if (relationship_proposal == null) {
            return false
        }
        if (!isFilled(relationship_proposal!!.getEducation())) {
            return false
        }
        if (!isFilled(relationship_proposal!!.getSalary())) {
            return false
        }
        return if (!isFilled(relationship_proposal!!.getAge())) {
            false
        } else isFilled(relationship_proposal!!.getHeight()) && isFilled(relationship_proposal!!.getLocation())
    }

    /**
     * Needs at least one tag of the hobby type and one of the personality type. The check is on
     * the joined text, so a single tag with an empty value still counts as missing.
     */
    fun tagsFinished(): Boolean {
        if (tag_list == null) {
            return false
        }
        val from = getTags("个人爱好", "、")
        if (from.length == 0) {
            return false
        }
        val to = getTags("性格特点", "、")
        return to.length > 0
    }

    open fun toLiveMember(): LiveMember {
        val liveMember = LiveMember()
        liveMember.avatar_url = avatar_url
        liveMember.nickname = nickname
        // The bean's id goes into member_id, and its own member_id goes into m_id; these two
        // fields are easy to swap by mistake.
        liveMember.member_id = id
        liveMember.m_id = member_id
        liveMember.is_matchmaker = is_matchmaker
        liveMember.sex = sex
        liveMember.mic_on = mic_on
        liveMember.brand = brand
        return liveMember
    }

    /**
     * Copies only basic identity fields and activity; id becomes member_id as in toLiveMember. The
     * method is open, so subclasses can add more fields.
     */
    open fun toMember(): Member {
        val memberVar = Member()
        memberVar.avatar_url = avatar_url
        memberVar.nickname = nickname
        memberVar.member_id = id
        memberVar.is_matchmaker = is_matchmaker
        memberVar.sex = sex
        memberVar.activity = activity
        return memberVar
    }

    /**
     * 获取标签
     */
    fun getTags(type: String): List<Tag> {
        // Always returns a new list in tag_list order, which is empty when tag_list is null or no
        // type matches.
        val array = ArrayList<Tag>()
        if (tag_list != null) {
            for (t in tag_list!!) {
                // The type must match exactly, so "个人爱好" finds only tags with that exact text.
                if (type == t.getType()) {
                    array.add(t)
                }
            }
        }
        return array
    }

    /**
     * 获取标签显示文本 (多个同类标签 之间 拼合文本)
     *
     * @param connect 拼合的字符串 , 如顿号、斜线等
     */
    fun getTags(type: String, connect: String?): String {
        // Reuses the filtering overload, then joins the tag values.
        val tags = getTags(type)
        val textBuff = StringBuffer()
        val size = tags.size
        for (i in 0 until size) {
            textBuff.append(tags[i].getValue())
            // The separator goes between items only. For example, values A, B and C with "、" give
            // "A、B、C", and a single tag gives its value with no separator. A null separator is
            // appended as the text "null".
            if (i != tags.size - 1) {
                textBuff.append(connect)
            }
        }
        return textBuff.toString()
    }

    /**
     * The two lists are public and mutable, and they are filled once when the class is first
     * loaded.
     */
    companion object {
        var testList: MutableList<String> = ArrayList()
        var officialList: MutableList<String> = ArrayList()

        init {
            // 测试环境账号
            testList.add("24d792f284006c0de64c4df5de2a86ea")
            testList.add("f397d95abe0e3107c0087eea64a1056f")
            testList.add("c67fb53ddd5aae41f9afa0710b8c6269")
            testList.add("08c406213bccfac41af9250c9333f7c0")
            testList.add("e4c0118704b36501a5c52c41d56bf8cf")
            testList.add("0de9d0cca69a74e700abe9d40bb1e363")
            testList.add("5ec877976e12f0f2a9a19fdf81b21d93")
            testList.add("e5d4593cef2a3aeaa480f5e2bb1f0366")
            testList.add("e6f1fdb75329e795033289b346dc3574")

            testList.add("1b5daa8250805a522b43e7acd8b0e53a")
            testList.add("8e37a642300fe2a7d05279f94cf152d2")
            testList.add("64f4b7595100a45de8d3e17704a7ea52")
            testList.add("e732c580439c0c225dc3568d844e61e9")
            testList.add("642be94b6a58474d0cb6b0f52eb486a2")

            testList.add("38ba0fb7bcbbaf521e83e654b1126427")
            testList.add("dd0b02cfa50c00d08fe1d095ecb95c49")
            testList.add("97aebe94f0ffb50be4fad12c527ed23a")
            testList.add("d536b56c367ab3d04d9e65ea3def7c7c")
            testList.add("a92471eabf8aec2525110285865065f5")

            testList.add("846a452a8ec9cbde8dc2c4d901e44f3b")
            testList.add("95f551bd07d9fb091d2290176bf6388c")
            testList.add("9e1d9588aa2f4fe083039351d9ce08ec")
            testList.add("d75715a0db0806b57f94aec487a4f219")
            testList.add("4769efe509d890445ebf7150c37ec2ba")

            testList.add("ae8e9e7cf47016c2eb2c54b90f223cdf")

            // 正式环境账号
            officialList.add("3c93a9e94576ecf6fc3657a411c2d081")
            officialList.add("b043d4e151ac30d9604bfdfb766edafb")
            officialList.add("f44c08e9a7729b059dac18c6661de6cd")
            officialList.add("57d82104b534652724ad4686d3e1a16f")
            officialList.add("0869ff4783f49cd84c6ff39abf6f21a0")

            officialList.add("2b63c1c65a14d3e0c34d016f9f8e5ee6")
            officialList.add("06041f7f5b79f1ff5dd21c0f4d1b4dff")
            officialList.add("09c674dd163c3d61b629290eacfb41e4")
            officialList.add("f2836b3ccdcdc57feefc89efa2848d6a")
            officialList.add("51b0f4c9d0d5637915fb0134d1b45070")

            officialList.add("819a8d31278600c555ac45082a39e71c")
            officialList.add("591918133cb9acb7bf0f5771943b2dde")
            officialList.add("3961aaeb522eb1cbcae3422b082c4b3f")
            officialList.add("3b99df9010c77758860c760950b9a5ee")
            officialList.add("ced55801840897ba88de443fde3d6c22")
        }

        /**
         * 判断是否是非真实用户(假人) , 调试环境下查测试账号列表;否则,查正式账号列表.
         *
         * @param memberId
         * @return isUnreal
         */
        @JvmStatic
        fun isUnReal(memberId: String?): Boolean {
            // An empty or null id always gives false. Only one list is checked, chosen by
            // DebugFlags.isDebugMode(), so a test id counts as real in a non-debug build and the
            // reverse.
            if (!StringUtils.isEmptyString(memberId)) {
                // The build's debug flag decides which list is searched, and membership is an
                // exact string match.
                if (DebugFlags.isDebugMode()) {
                    if (testList.contains(memberId)) {
                        return true
                    }
                } else {
                    if (officialList.contains(memberId)) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
