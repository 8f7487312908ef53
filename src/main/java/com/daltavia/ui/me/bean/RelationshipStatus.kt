package com.daltavia.ui.me.bean

import base.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * The relation between the current member and another one, as the relationship API answers it.
 */
class RelationshipStatus : BaseBean() {
    var relation: Relation? = null
    var conversation_id: String? = null
    var is_super_like = false
    var is_black = false
    var is_friend = false
    var is_requested = false
    var can_add_friend = false
    var request_friend_surplus_times = 0
    var recommended_match_message: String? = null
    var bosom_friend: FriendRelationshipBean? = null

    fun checkRelation(relation: Relation): Boolean = this.relation == relation

    fun showSuperLike(): Boolean = is_super_like

    fun showFollow(): Boolean = checkRelation(Relation.NONE) || checkRelation(Relation.FOLLOWED)

    fun isFollowedInLiveScene(): Boolean = checkRelation(Relation.FOLLOW) || checkRelation(Relation.FRIEND)

    enum class Relation(val value: String) {
        @SerializedName("none")
        NONE("none"),

        @SerializedName("follow")
        FOLLOW("follow"),

        @SerializedName("followed")
        FOLLOWED("followed"),

        @SerializedName("friend")
        FRIEND("friend")
    }
}
