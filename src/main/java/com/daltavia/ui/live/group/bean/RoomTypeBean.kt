/*
 * Holds a room type's numeric id, name and nullable check flag.
 */
package com.daltavia.ui.live.group.bean

import base.BaseBean

class RoomTypeBean : BaseBean() {
    var id: Int? = null
    var name: String? = null
    var isCheck: Boolean? = null
}
