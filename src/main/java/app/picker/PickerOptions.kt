/*
 * Holds the display and input settings of one picker row. Subclasses change the row's type by
 * overriding getViewType.
 */
package app.picker

import android.view.View

open class PickerOptions{
    private val defaultViewType: Int = 1
    open fun getViewType(): Int = defaultViewType
    var index = 0
    var visible: Boolean = true
    var selected = false
    var tip = ""
    var placeholder: String = "请选择"
    var enabled: Boolean = true
    var clearable: Boolean = true
    var description:String = ""
    var remark:String? = ""
    var required: Boolean = false
    var isDate: Boolean = false
    /**
     * Starts with three null slots. Only this class can replace the list, but other code can
     * change its entries.
     */
    var options :MutableList<String?> = mutableListOf(
        null,
        null,
        null
    )
        private set

    var clickListener: View.OnClickListener? = null

    companion object
}
