/*
 * Stores a chat member's profile as a Room entity keyed by the string id, and turns it into the
 * two member types used elsewhere. Both converters copy the same core profile fields but differ in
 * how they treat the two ids, nullable flags and the birthday.
 */
package com.daltavia.ui.message.bean.v2

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.daltavia.common.utils.DateUtil
import com.daltavia.ui.gift.bean.NamePlate
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

@Entity
class MessageMember : BaseBean() {

    // 用户Id
    @PrimaryKey
    var id: String = ""

    /**
     * Numeric id kept apart from the string primary key, with -1 meaning unset; convertV2Member
     * turns it into text, so an unset value becomes "-1".
     */
    var member_id: Int = -1

    // 用户昵称
    var nick_name: String? = null

    // 性别
    var sex: Int = -1

    // 年龄
    var age: Int = 0

    // 头像地址
    var avatar_url: String? = null

    // 在线状态
    var online: Int = 0

    // 地区
    var location: String? = null

    // 注册时间
    var register_at: String? = null

    // 勋章信息
    var nameplate: NamePlate? = null

    // 是否好友标识
    @SerializedName("is_friend")
    var friend: Boolean? = false

    /**
     * Null when absent: convertMember reads null as true, while convertV2Member passes null
     * through.
     */
    @SerializedName("is_avatar_open")
    var avatar_open: Boolean? = null

    // 生日
    var birthday: String? = null

    /**
     * Read from is_happy_take as an int; both converters map null to 0.
     */
    @SerializedName("is_happy_take")
    var happy_take: Int? = 0

    // 贵族名称
    var noble_name: String? = null

    // 用户关系标签
    var relation_define: Int? = null

    // 高危警告提示
    var high_risk_tips: String? = null

    @SerializedName("is_vip")
    var vip: Boolean = false

    /**
     * Builds a Member whose member_id is the string primary key, not the numeric member_id. Null
     * friend becomes false and null relation_define becomes 0; register_at, member_id and
     * high_risk_tips are not copied, and birthday stays as text.
     */
    fun convertMember(): Member {
        return Member().apply {
            member_id = this@MessageMember.id
            nickname = this@MessageMember.nick_name
            sex = this@MessageMember.sex
            age = this@MessageMember.age
            avatar_url = this@MessageMember.avatar_url
            vip = this@MessageMember.vip
            online = this@MessageMember.online
            location = this@MessageMember.location
            nameplate = this@MessageMember.nameplate
            is_friend = this@MessageMember.friend ?: false
            avatar_open = this@MessageMember.avatar_open ?: true
            birthday = this@MessageMember.birthday
            is_happy_take = this@MessageMember.happy_take ?: 0
            noble_name = this@MessageMember.noble_name
            relation_define = this@MessageMember.relation_define ?: 0
        }
    }

    /**
     * Builds a V2Member carrying both ids and register_at. Birthday text is parsed with the
     * yyyy-MM-dd pattern, for example "1998-03-07". avatar_open and relation_define stay nullable
     * here.
     */
    fun convertV2Member(): V2Member {
        return V2Member().apply {
            id = this@MessageMember.id
            member_id = this@MessageMember.member_id.toString()
            nickname = this@MessageMember.nick_name
            sex = this@MessageMember.sex
            age = this@MessageMember.age
            avatar_url = this@MessageMember.avatar_url
            is_vip = this@MessageMember.vip
            online = this@MessageMember.online
            location = this@MessageMember.location
            register_at = this@MessageMember.register_at
            nameplate = this@MessageMember.nameplate
            is_friend = this@MessageMember.friend ?: false
            is_avatar_open = this@MessageMember.avatar_open
            birthday = DateUtil.parseDate(this@MessageMember.birthday, "yyyy-MM-dd")
            is_happy_take = this@MessageMember.happy_take ?: 0
            noble_name = this@MessageMember.noble_name
            relation_define = this@MessageMember.relation_define
        }
    }
}
