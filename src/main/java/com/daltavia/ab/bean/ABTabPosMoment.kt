/*
 * Bean carrying an integer switch, an optional province and sex codes.
 */
package com.daltavia.ab.bean

import base.BaseBean

class ABTabPosMoment : BaseBean() {
    var switch: Int = 0
    var province: String? = null
    var sex: List<Int>? = null
}
