/*
 * Response wrapper holding a nullable list of UniversityBean items.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

data class UniversityRes(
    var res: List<UniversityBean>? = null
) : BaseBean()
