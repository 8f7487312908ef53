/*
 * Display flag and its text; isShowView returns true only for 1, and false for null or any other
 * value.
 */
package com.daltavia.model.config

import base.BaseBean

class ExclusiveServiceBean : BaseBean() {
    var show: Int = 0//是否展示 0:不展示 1:展示
    var show_text: String? = null//展示文案
    fun isShowView(integer: Int?): Boolean{
        return when(integer){
            1 -> true
            else -> false
        }
    }
}
