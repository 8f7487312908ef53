package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

open class Tag : JsonSerializable() {

    @JvmField
    var id: String? = null // 标签id
    @JvmField
    var name: String? = null // 标签名称
    @JvmField
    var icon: String? = null // 标签Icon
    @JvmField
    var pid: String? = null  // 父标签
    // 其他
    @JvmField
    var is_same = false // 是否同频

    @JvmField
    var selected = false // 在某些时候标识标签被选中了

    @JvmField
    var user_defined: Int = 0   // 是否用户自定义标签 0:否, 1:是

    /**
     * The next three flags are local state only, not from the server.
     */
    @JvmField
    var isNewSelected = false // when user change selected
    @JvmField
    var isChecked = false // true can not be unchecked to false
    /**
     * Defaults to true, so tags show highlighted unless cleared.
     */
    @JvmField
    var isHighLight = true // false:UnLight, true:Light, default is true.

    /**
     * Leaves out icon, pid and the local flags.
     */
    override fun toString(): String {
        return "id = " + id + "   name = " + name + "   is_same = " + is_same + "    selected = " + selected
    }
}
