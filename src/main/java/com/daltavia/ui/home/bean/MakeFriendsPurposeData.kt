package com.daltavia.ui.home.bean

import base.BaseBean

/**
 * Whether to ask the member why they are here, and the purposes to pick from.
 */
class MakeFriendsPurposeData : BaseBean() {
    var show: Boolean = false
    var items: ArrayList<String>? = null
}
