/*
 * Holds the display texts and icon for one permission, filled from ModulePermission's constructor
 * arguments. The accessors rename fields: title reads systemPmsName, description reads the short
 * text and content reads the long text.
 */
package app.permission.module

import androidx.annotation.DrawableRes

data class PermissionHint(

    /**
     * 系统权限名称
     */
    var systemPmsName: String = "",

    /**
     * 系统权限描述
     */
    var systemPmsDescriptionShort: String = "",

    var systemPmsDescriptionLong: String = "",

    /**
     * 系统权限Icon
     */
    @DrawableRes var systemPmsIcon: Int = -1,

    /**
     * 权限名称
     */
    var modulePmsName: String = "",

    /**
     * 权限描述
     */
    var modulePmsDescription: String = ""
) {
    @DrawableRes fun iconRes(): Int = systemPmsIcon
    fun title(): String = systemPmsName
    fun description(): String = systemPmsDescriptionShort
    fun content(): String = systemPmsDescriptionLong
    fun moduleName(): String = modulePmsName
    fun moduleDescription(): String = modulePmsDescription
}
