package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * One page of a relation list (friends, follows, visitors, likes), with the list's counters.
 */
class RequestMemberList : BaseBean() {
    var member_list: ArrayList<FollowMember> = ArrayList()
    var total_count = 0
    var likes_count = 0
    var looks_count = 0
}
