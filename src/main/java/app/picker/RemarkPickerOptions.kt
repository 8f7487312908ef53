/*
 * Picker row of view type 2, hidden by default, with tip remark.
 */
package app.picker

class RemarkPickerOptions : PickerOptions() {
    private val viewType2:Int = 2
    override fun getViewType(): Int = viewType2
    init {
        visible = false
        tip = "remark"
    }
}
