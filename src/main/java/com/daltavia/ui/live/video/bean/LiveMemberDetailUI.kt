/*
 * Holds per-member state flags, room ids and video invites for a live room's member detail view.
 * Parcelable is implemented nominally: writeToParcel writes only the int 1, and CREATOR reads that
 * int and returns a fresh default instance, so no field value crosses a Parcel. getInviteFemale
 * and getInviteMale hand back a stored invite only when its member id matches the requested
 * target.
 */
package com.daltavia.ui.live.video.bean

import android.os.Parcel
import android.os.Parcelable

class LiveMemberDetailUI : Parcelable {
    var mMode: String? = ""
    var mSource = ""
    var sensorsRole: String? = ""
    var inAudienceAudioMic = false
    var inAudienceNormalMic = false
    var inSmallAudioMic = false
    var inBossMic = false
    var inVideoInvite: Boolean = false
    var inVideoRoom: Boolean = false
    var isManager: Boolean = false
    var isMeManager: Boolean = false
    var isAudioHallMode: Boolean = false // 是否为语音房
    var containsTarget: Boolean = false
    /**
     * Nullable, so null stays distinct from false.
     */
    var isPresenter: Boolean? = null
    var getdotPage: String? = null
    var recomId: String? = null
    var unvisible: Boolean = false
    var meInSTLive: Boolean = false
    var inVideoRoomMe = false
    var hasAudienceAudioMicPermission: Boolean = false //判断当前麦位嘉宾是否开启嘉宾连麦
    var inAudioMicAudienceFalse = false //是否是嘉宾麦位游客但没有连麦
    var inAudioMicAudienceTrue = false //是否是嘉宾麦位游客且已连麦
    var isNormalMicSpeaker = false
    /**
     * elope_flag != -1 时
     * memberCanSpeak = true : 麦位+禁言锁
     * memberCanSpeak = false : 麦位+禁言标
     */
    var memberCanSpeak = false
    /**
     * 是否是在 pk 房间
     */
    var isPkMember = false
    var inviteFemale: VideoInvite? = null
    var inviteMale: VideoInvite? = null
    var roomId: String? = null
    var chat_room_id: String? = null
    var live_id: String? = null
    var matchmakerId: String? = null
    var matchmakerIdM: String? = null
    var elope_flag: Int = 0
    var maleId: String? = null
    var femaleId: String? = null
    var giftSceneType: String? = null
    override fun describeContents(): Int {
        return 0
    }

    /**
     * None of the fields are written; createFromParcel reads back exactly this one int.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    /**
     * Compares the invite's member.member_id with target. Example: if inviteFemale exists with a
     * null member and target is null, both sides are null and inviteFemale is returned.
     */
    fun getInviteFemale(target: String?): VideoInvite? {
        return if (inviteFemale?.member?.member_id == target) {
            inviteFemale
        } else {
            null
        }
    }

    /**
     * Same matching as getInviteFemale, applied to inviteMale.
     */
    fun getInviteMale(target: String?): VideoInvite? {
        return if (inviteMale?.member?.member_id == target) {
            inviteMale
        } else {
            null
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveMemberDetailUI> = object : Parcelable.Creator<LiveMemberDetailUI> {
            override fun createFromParcel(parcel: Parcel): LiveMemberDetailUI {
                parcel.readInt()
                // Always returns a default instance, with flags false and ids null or empty.
                return LiveMemberDetailUI()
            }

            override fun newArray(size: Int): Array<LiveMemberDetailUI?> {
                return arrayOfNulls(size)
            }
        }
    }
}
