/*
 * The relation fields are nullable server values, and the counts default to 0. RelationCategory
 * maps each relation kind to the integer found in category.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * A close-friend relation (couple, confidant, brothers, besties) and its intimacy level.
 */
class FriendRelationshipBean : BaseBean() {
    var category: Int? = null
    var category_name: String? = null
    var friend_level: Int? = null
    var friend_level_name: String? = null
    var next_friend_level_name: String? = null
    var is_top_friend_level: Boolean? = null
    var is_high_friend_level: Boolean? = null
    var intimacy_score = 0
    var intimacy_content: String? = null
    var free_friend_content: String? = null
    var friend_total = 0

    /**
     * The codes run 1 to 4 in declaration order. Compare category with the enum's category value,
     * not its ordinal, because ordinals start at 0.
     */
    enum class RelationCategory(val category: Int) {
        CP(1),
        CONFIDANT(2),
        BROTHER(3),
        BESTIE(4)
    }
}
