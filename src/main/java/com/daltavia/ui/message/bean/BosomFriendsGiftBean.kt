/*
 * Serializable bosom-friend gift data: score and level names and ids, the conversation id, the
 * gift list, per-type configs and both members.
 */
package com.daltavia.ui.message.bean

import com.daltavia.ui.gift.bean.RelationGift
import com.daltavia.ui.me.bean.V2Member
import app.serial.JsonSerializable

class BosomFriendsGiftBean : JsonSerializable() {
    /**
     * Score is a Long here, unlike the Int score in BosomFriendsDetailsBean.
     */
    var score: Long = 0
    var level_id: String? = null
    var level: String? = null
    var next_level: String? = null
    var next_level_id: String? = null
    var conversation_id: String? = null
    var gifts: ArrayList<RelationGift>? = null
    /**
     * Per-type relationship config entries, held as RelationShipBean.
     */
    var bosom_friend_type_config: ArrayList<RelationShipBean>? = null
    var score_level: String? = null
    var count = 0
    var target: V2Member? = null
    var member: V2Member? = null
}
