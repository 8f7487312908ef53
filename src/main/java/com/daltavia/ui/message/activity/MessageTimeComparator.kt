/*
 * Comparator that takes each message's time from its wrapped message's createdAt, falling back to
 * mDateTime, and compares the two times with the arguments swapped.
 */
package com.daltavia.ui.message.activity

import com.daltavia.ui.message.bean.MessageUIBean
import java.util.Date

// Orders messages by creation time, newest first.
class MessageTimeComparator<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        // Swapping a and b reverses the order: with times a = 100 and b = 200, compareValues(200,
        // 100) returns 1, so 200 sorts first. Both arguments must be MessageUIBean, or the cast
        // throws.
        val m1 = b as MessageUIBean

        val m2 = a as MessageUIBean
        var m1Date: Long
        var m2Date: Long
        run {
            val date: Date? = m1.mMessage?.createdAt
            m1Date = if (date != null) {
                date.time
            } else {
                m1.mDateTime
            }
        }
        run {
            val date: Date? = m2.mMessage?.createdAt
            m2Date = if (date != null) {
                date.time
            } else {
                m2.mDateTime
            }
        }
        return compareValues(m1Date, m2Date)
    }
}
