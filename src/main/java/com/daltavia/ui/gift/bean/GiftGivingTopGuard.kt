/*
 * Holds one top guard entry: its gifts, member, rose count, name and two guard flags.
 */
package com.daltavia.ui.gift.bean

import com.daltavia.ui.me.bean.Member
import base.BaseBean

data class GiftGivingTopGuard(
    var gifts: List<Gift>? = null,
    var guardian: Boolean = false,
    var guardian_angel: Boolean = false,
    var member: Member? = null,
    var rose_count: Int = 0,
    var name: String = ""
) : BaseBean()
