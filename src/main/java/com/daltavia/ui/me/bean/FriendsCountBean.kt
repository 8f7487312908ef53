package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * The counters of the member's relations, as display texts, and the new followers not yet seen.
 */
class FriendsCountBean : BaseBean() {
    var friend_str: String? = null
    var follow_str: String? = null
    var followed_str: String? = null
    var visitor_str: String? = null
    var followed_new: String? = null
}
