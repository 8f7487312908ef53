/*
 * Serializable profile of a member as exchanged with the server, combining identity, location,
 * media, review statuses, tags, wallet and room data. Nested objects such as MemberLocation,
 * FriendsCircle, TagType and OnlineStatus are separate beans filled in the same deserialization
 * pass. Most fields carry @JvmField so Java code reads them as plain fields. A few fields, marked
 * as local, describe UI state rather than server data. The three methods derive gender and scene
 * type from the raw fields.
 */
package com.daltavia.core.common.bean.member

import androidx.annotation.Keep
import app.serial.JsonSerializable
import java.util.ArrayList

@Keep
open class Member : JsonSerializable() {

    @JvmField
    var id: String? = null
    @JvmField
    var token: String? = null
    @JvmField
    var sex: Int = 0
    @JvmField
    var nickname: String? = null
    @JvmField
    var birthday: String? = null
    @JvmField
    var age: Int = 0
    @JvmField
    var age_str: String? = null
    @JvmField
    var location: MemberLocation? = null
    @JvmField
    var hometown: MemberLocation? = null
    @JvmField
    var height: Int = 0
    @JvmField
    var education: String? = null
    @JvmField
    var is_phone_valid: Boolean = false
    @JvmField
    var phone: String? = null
    @JvmField
    var education_name: String? = null
    @JvmField
    var profession: String? = null
    @JvmField
    var salary: String? = null
    var invite_code: String? = null
    @JvmField
    var cartoon_avatar_bg: String? = null

    @JvmField
    var avatar: String? = null

    /** 头像审核状态  */
    @JvmField
    var avatar_status: Int = 0

    /** 真人认证状态 2-审核中 */
    @JvmField
    var real_status: Int = 0

    /** 启用的增加的徽章  */
    @JvmField
    var label_name: String? = null

    /** 认证状态  */
    @JvmField
    var cert_status: Int = 0
    @JvmField
    var identity: String? = null
    @JvmField
    var friends_circle: FriendsCircle? = null
    /**
     * Album reuses the FriendsCircle shape, a list of pictures.
     */
    @JvmField
    var album: FriendsCircle? = null
    @JvmField
    var audio_sign: AudioSign? = null

    /** 成员id  */
    @JvmField
    var member_id: String? = null

    /** 玫瑰数量  */
    @JvmField
    var rose_count: Int = 0
    /**
     * Nullable, so an absent coin value stays distinct from zero.
     */
    @JvmField
    var coin: Int? = null
    @JvmField
    var is_liked: Boolean = false
    @JvmField
    var can_speak: Boolean = false
    @JvmField
    var is_new: Boolean = false

    /** 用户状态  */
    @JvmField
    var status: Int = 0

    /** 访客数量  */
    @JvmField
    var visitor_count: Int = 0
    @JvmField
    var tag: Int = 0

    /** 认证状态  */
    @JvmField
    var auth_show: Int = 0

    /** 是否为贵人(擅长推信令的会员)1是 0不是 好友列表贵人 :0 不是、1 是金贵人  */
    @JvmField
    var member_role: Int = 0

    /** 高情商话聊榜位置  */
    @JvmField
    var is_chat_leader: Int = 0

    /** 用户身份信息 会员 贵人 管理人员 某个级别不是最大值 就是具体的会员描述 value　*/
    @JvmField
    var member_rank: Int = 0

    /** 魔豆钱包信息  */
    @JvmField
    var md_wealth: Long = 0

    /** 该人物的荣誉状态  */
    @JvmField
    var card_type: Int = 0

    /** 新版交友传递的在线状态  */
    @JvmField
    var online: OnlineStatus? = null

    /** 新版交友传递的直播间的状态和类型  */
    @JvmField
    var room: LiveStatus? = null

    /** 是否为推信令高手 和下面的不是一快 */
    @JvmField
    var global_sm_leader: Int = 0

    /** 三个标签的信息  */
    @JvmField
    var love_for_you: TagType? = null
    @JvmField
    var be_with_you: TagType? = null
    @JvmField
    var want_your_heart: TagType? = null
    @JvmField
    var interest: TagType? = null

    @JvmField
    var created_at: String? = null  // 注册时间

    /** 新版交友传递的会员专属房信息  */
    @JvmField
    var room_tag: RoomTag? = null
    @JvmField
    var moment: NewMoment? = null
    @JvmField
    var moment_count: Int = 0
    @JvmField
    var photos: List<MomentPhoto>? = null

    /** 本人相关信息  */
    @JvmField
    var member_guardian: MemberGuard? = null
    @JvmField
    var is_matchmaker: Boolean = false
    @JvmField
    var upload_video: UploadVideo? = null
    @JvmField
    var love: Love? = null
    @JvmField
    var constellation: String? = null
    @JvmField
    var current_state: CurrentState? = null
    @JvmField
    var active_at: String? = null

    /**
     * These are InterestTag entries, a different shape from the TagType groups above.
     */
    @JvmField
    var tags: ArrayList<InterestTag>? = null
    @JvmField
    var intimacy_cards: List<TtCardBean>? = null
    @JvmField
    var tt_uid: String? = null

    /** 自己匹配的MBTI结果  */
    @JvmField
    var character: CharacterTestResult? = null
    @JvmField
    var salary_name: String? = null

    /** 本地属性  */
    @JvmField
    var isHost: Boolean = false
    @JvmField
    var isSelected: Boolean = false
    @JvmField
    var my_interests: TagType? = null
    @JvmField
    var vip: Boolean = false  // 是否是vip

    /** 未封面状态
     * 1.保密。视频占位图为默认图
     * 2.不保密。视频占位图为原封面
     * 3.不保密。视频占位图为视频第一帧
     * 4.试图占位图为原封面
     */
    @JvmField
    var video_on: Int? = 0

    /** 用户个性签名状态  */
    @JvmField
    var monologue_status: Int = 0

    /** 用户昵称的状态  */
    @JvmField
    var nickname_status: Int = 0

    /** 用户真爱密友状态  */
    @JvmField
    var pledge_status: Int = 0

    /** 用户人像校正（头像）状态  */
    @JvmField
    var trueman_status: Int = 0
    @JvmField
    var completion: Int = 0

    /** 共同标签数量  */
    @JvmField
    var sameTagsNum: Int = 0
    /**
     * Nullable with a default of true, so a payload that omits it leaves it true.
     */
    @JvmField
    var avatar_open: Boolean? = true

    /** 用户头像数据的url  */
    @JvmField
    var avatar_url: String? = null

    /** 用户个性签名  */
    @JvmField
    var monologue: String? = null

    /**
     * Any nonzero sex counts as female, so sex = 1, 2 or -1 all return true; this method and
     * isMale always return opposite answers.
     */
    fun isFemale(): Boolean {
        return sex != 0
    }

    fun isMale(): Boolean {
        return sex == 0
    }

    /**
     * Returns "tt" whenever tt_uid is present, even if it is empty, and "yd" only when it is null.
     */
    fun sceneType(): String {
        return if (tt_uid == null) "yd" else "tt"
    }
}
