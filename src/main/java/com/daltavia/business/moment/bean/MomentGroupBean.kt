/*
 * Serializable summary of one moment group: id, uuid, name and image.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import java.io.Serializable

class MomentGroupBean : BaseBean(), Serializable {

    var id: String? = null

    var uuid: String? = null

    var name: String? = null

    var img: String? = null

    /**
     * Nullable, but starts at 0 rather than null.
     */
    var group_type: Int? = 0
}
