/*
 * Holds an id, topic, title theme list and a check flag defaulting true.
 */
package com.daltavia.ui.live.group.bean

import base.BaseBean

class CoverFaceCreateInfoBean : BaseBean() {
    var id: String? = null
    var isCheck: Boolean = true
    var title_theme_list: List<String>? = null
    var topic: String? = null
}
