/*
 * Holds a light copy of a room member's profile and microphone state, and converts it to and from
 * V2Member. The challenge gift type is read through challeng_gift_sign_str: the getter parses that
 * JSON string into a cached ChallengeGiftType and returns its field, so the string decides what is
 * read.
 */
package com.daltavia.ui.live.video.bean

import app.findtab.GsonUtil
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.ui.me.bean.V2Member
import json.JsonUtils
import base.BaseBean

class AudiencenSampleMember : BaseBean() {
    var avatar_url: String? = null
    @JvmField
    var nickname: String? = null
    @JvmField
    var id: String = ""
    @JvmField
    var member_id: String? = null
    @JvmField
    var sex: Int = 0
    @JvmField
    var age: Int = 0
    var mic_on: Int = 0
    var brand: MemberBrand? = null
    var is_enabled_mic: Boolean? = null
    var role: String? = null
    var challenge_gift_type: String? = null
        get() {
            // Parses again when nothing is cached or the cache's JSON no longer matches the
            // string, for example after the string is replaced following an earlier read.
            if (challeng_gift_sign == null || GsonUtil.toJson(challeng_gift_sign) != challeng_gift_sign_str) {
                challeng_gift_sign = GsonUtil.fromJson(challeng_gift_sign_str, ChallengeGiftType::class.java)
            }
            return challeng_gift_sign?.challenge_gift_type
        }
        set(value) {
            // The setter only updates an already parsed sign object and its string. The getter
            // ignores the backing field, so a value set without a sign object is lost on read.
            challeng_gift_sign?.challenge_gift_type = value
            challeng_gift_sign?.let { challeng_gift_sign_str = GsonUtil.toJson(it) }
            field = value
        }
    var challeng_gift_sign_str: String? = null
    var challeng_gift_sign: ChallengeGiftType? = null

    companion object {
        @JvmStatic
        fun V2Member.toSampleMember(): AudiencenSampleMember {
            val sampleMember = AudiencenSampleMember()
            sampleMember.avatar_url = this.avatar_url
            sampleMember.nickname = this.nickname
            sampleMember.id = this.id
            sampleMember.member_id = this.member_id
            sampleMember.sex = this.sex
            sampleMember.age = this.age
            sampleMember.mic_on = this.mic_on
            sampleMember.brand = this.brand
            sampleMember.is_enabled_mic = this.is_enabled_mic
            sampleMember.role = this.role
            // The sign object is still null here, so the value read back later comes from the
            // string copied on the next line.
            sampleMember.challenge_gift_type = this.challenge_gift_type
            sampleMember.challeng_gift_sign_str = this.challeng_gift_sign_str
            return sampleMember
        }
    }

    fun deepCopy(): AudiencenSampleMember {
        // The JSON round trip gives a separate object; if parsing yields null, the same instance
        // is returned instead.
        return JsonUtils.fromJson(JsonUtils.toJson(this), AudiencenSampleMember::class.java) ?: this
    }

    fun getCanSpeak(): Boolean {
        // mic_on must be exactly 1; any other value means the member cannot speak.
        return mic_on == 1
    }

    fun isFemale(): Boolean {
        // sex 1 is female and 0 is male, so any other value makes both isFemale and isMale false.
        return sex == 1
    }

    fun isHasOpenedMic(): Boolean {
        return is_enabled_mic == true
    }

    fun isMale(): Boolean {
        return sex == 0
    }

    fun isManager(): Boolean {
        return role == "admin"
    }

    fun toV2Member(): V2Member {
        val member = V2Member()
        member.avatar_url = avatar_url
        member.nickname = nickname
        // The V2Member id is taken from member_id, falling back to an empty string; this object's
        // own id is not carried over.
        member.id = member_id ?: ""
        member.sex = sex
        member.age = age
        member.mic_on = mic_on
        member.brand = brand
        member.is_enabled_mic = is_enabled_mic
        member.role = role
        member.challenge_gift_type = challenge_gift_type
        member.challeng_gift_sign_str = challeng_gift_sign_str
        return member
    }

}
