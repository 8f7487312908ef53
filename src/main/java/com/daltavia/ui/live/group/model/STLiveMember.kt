/*
 * Models one small team member with their live state, friend levels and nested member record. Gson
 * sets role through the names on the enum constants, and the helper checks compare role,
 * family_role and binded_room against fixed values.
 */
package com.daltavia.ui.live.group.model

import com.google.gson.annotations.SerializedName
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

class STLiveMember : BaseBean() {

    var id: String = ""
    var small_team_id: String = ""
    var status: String = ""
    var right_category: Int? = 0
    var left_category: Int? = 0
    var slogan: String = ""
    var last_active: String = ""
    var online: String = ""
    var is_singer: Boolean = false
    var request_id: String = ""
    var points: Int? = 0
    var family_role: String? = ""
    var binded_room: String? = ""
    var family_leader_op: Int? = 0
    var guest_room_op: Int? = 0
    var left_is_high_friend_level: Boolean? = null
    var left_friend_level: Int = 0
    var right_is_high_friend_level: Boolean? = null
    var right_friend_level: Int = 0
    var live_status: LiveStatus? = null

    var role: Role? = null
    var member: V2Member? = null
    var offline: Boolean = false

    /**
     * Gson maps the lowercase JSON names to these constants. value is a separate display string
     * and is not what gets serialized.
     */
    enum class Role(val value: String) {
        @SerializedName("manager")
        MANAGER("副队"),

        @SerializedName("leader")
        LEADER("队长"),

        @SerializedName("common")
        COMMON("队友"),

        @SerializedName("audience")
        AUDIENCE("观众");
    }

    /**
     * Returns false whenever role is null, since no constant equals null.
     */
    fun checkRole(role: Role): Boolean {
        return role == this.role
    }

    fun isChallengeSteamLeader(): Boolean {
        return family_role == "领队"
    }

    /**
     * Compares against the string "1", so null or any other value gives false.
     */
    fun isPartyRoomLeader(): Boolean {
        return binded_room == "1"
    }

    companion object {
        val LIVING_STATUS = "living"
        val END_STATUS = "end"
    }
}
