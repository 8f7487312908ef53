package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * One blind date of a member: the two members it paired, and when.
 */
class EvvaNixRecord : BaseBean() {
    var male: V2Member = V2Member()
    var female: V2Member = V2Member()
    var created_at: String? = null
}
