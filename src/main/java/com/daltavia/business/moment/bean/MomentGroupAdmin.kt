/*
 * One group admin entry whose fields, including experience and level, are all nullable Strings,
 * and which is Serializable.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import java.io.Serializable

class MomentGroupAdmin : BaseBean(), Serializable {

    var id: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var experience: String? = null
    var level: String? = null
    var role: String? = null

}
