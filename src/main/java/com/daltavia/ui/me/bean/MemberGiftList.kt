/*
 * Pairs a member with a rose count; member starts as a fresh V2Member.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class MemberGiftList : BaseBean() {
    var member: V2Member = V2Member()

    var rose_count = 0
}
