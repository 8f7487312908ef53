/*
 * Bean pairing a name with a need_rose count, defaulting to "" and 0.
 */
package com.daltavia.ui.gift.bean

import base.BaseBean

data class NeedRoses(
    var name: String = "",
    var need_rose: Int = 0
) : BaseBean() {}
