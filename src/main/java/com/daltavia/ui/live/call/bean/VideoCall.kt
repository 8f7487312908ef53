/*
 * Holds a 1:1 video call as the server describes it and answers role questions by member id: the
 * caller is the payer and camera operator, and the receiver collects the fees. All comparisons use
 * member_id, and a null id never matches either side.
 */
package com.daltavia.ui.live.call.bean

import android.content.Context
import base.BaseBean
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.me.bean.CurrentMember
import com.google.gson.annotations.SerializedName

/**
 * 1v1 视频通话：主叫付费并掌管摄像头开关，被叫收取费用。
 */
class VideoCall : BaseBean() {
    @JvmField
    var call_id: String? = null
    @JvmField
    var status: Status? = null
    @JvmField
    var channel_id: String? = null
    @JvmField
    var access_token: String? = null
    @JvmField
    var push_url: String? = null
    @JvmField
    var camera: Boolean = false
    @JvmField
    var caller: LiveMember? = null
    @JvmField
    var receiver: LiveMember? = null
    @JvmField
    var income: Income? = null

    enum class Status {
        @SerializedName("accept")
        ACCEPT,

        @SerializedName("cancel")
        CANCEL
    }

    class Income : BaseBean() {
        @JvmField
        var money: Double = 0.0
    }

    /**
     * False for a null memberId even when the caller's id is also null.
     */
    fun isPayer(memberId: String?): Boolean = memberId != null && memberId == caller?.member_id

    fun isCameraOperator(memberId: String?): Boolean = isPayer(memberId)

    fun isCollectFees(memberId: String?): Boolean = memberId != null && memberId == receiver?.member_id

    /**
     * The caller is checked before the receiver, and a missing side is skipped.
     */
    fun inVideoCall(memberId: String?): LiveMember? =
        if (memberId == null) null else listOfNotNull(caller, receiver).firstOrNull { it.member_id == memberId }

    /**
     * Missing sides are dropped, so the list holds zero, one or two uids.
     */
    fun getAllUids(): List<Int> =
        listOfNotNull(caller, receiver).map { IdUtils.toUid(it.member_id, IdUtils.IdType.MEMBER) }

    fun isInVideoCall(uid: Int): Boolean = getAllUids().contains(uid)

    /**
     * Returns the receiver when the current member is the caller; otherwise it returns the caller,
     * which also covers a null member or one who is on neither side.
     */
    fun getOthers(context: Context?, currentMember: CurrentMember?): LiveMember? =
        if (currentMember?.id != null && currentMember.id == caller?.member_id) receiver else caller
}
