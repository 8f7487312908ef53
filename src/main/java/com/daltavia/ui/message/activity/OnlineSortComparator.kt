/*
 * Orders visitor entries ascending by their member's online value. Before comparing, it writes 100
 * over an online value of 0 on the entry itself, so zeros sort after smaller nonzero values.
 * Entries without a member compare as null and sort first.
 */
package com.daltavia.ui.message.activity

import com.daltavia.ui.me.bean.FennoRiaMember

class OnlineSortComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val first = a as FennoRiaMember
        if (first.member?.online == 0) first.member?.online = 100
        val online1 = first.member?.online
        val second = b as FennoRiaMember
        if (second.member?.online == 0) second.member?.online = 100
        val online2 = second.member?.online

        return compareValues(online1, online2)
    }
}
