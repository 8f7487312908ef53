/*
 * Sorts FollowMember items by their member's online value, ascending, with a null value first.
 * Before comparing, it overwrites an online value of 0 with 100 on the member itself.
 */
package com.daltavia.ui.message

import com.daltavia.ui.me.bean.FollowMember
import java.util.Comparator

class OnlineOrderComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        if ((o1 as FollowMember).member != null && o1.member?.online == 0) {
            o1.member?.online = 100
        }
        val a = o1.member?.online
        if ((o2 as FollowMember).member != null && o2.member?.online == 0) {
            o2.member?.online = 100
        }
        return compareValues(a, o2.member?.online)
    }
}
