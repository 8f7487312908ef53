/*
 * Serializable theme with an id, title, remote image and local image resource id. type starts at 1
 * and imgRes at 0.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import java.io.Serializable

class MomentTheme : BaseBean(), Serializable {
    var id: String? = null
    var title: String? = null
    var img: String? = null
    var imgRes = 0
    var desc: String? = null
    var type = 1

    companion object {
        private const val serialVersionUID = 1L
    }
}
