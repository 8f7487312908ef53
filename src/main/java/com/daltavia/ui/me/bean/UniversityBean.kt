package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * A university the member can pick as school.
 */
class UniversityBean : BaseBean() {
    var id: Int = 0
    var name: String? = null
}
