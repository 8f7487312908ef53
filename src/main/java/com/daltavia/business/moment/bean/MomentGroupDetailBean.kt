/*
 * Wraps one group's detail in a nested Data object under data. Its status and counts are Strings,
 * while privacy and membership are Booleans.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import java.io.Serializable

class MomentGroupDetailBean : BaseBean(), Serializable {

    var data: Data? = null

    class Data : BaseBean(), Serializable {
        var id: String? = null
        var uuid: String? = null
        var name: String? = null
        var img: String? = null
        var desc: String? = null
        var status: String? = null
        var member_count: String? = null
        var moment_count: String? = null
        /**
         * These flags are non-null and start at false, so an unset value reads as not private and
         * not joined.
         */
        var is_private: Boolean = false
        var is_joined: Boolean = false
    }

}
