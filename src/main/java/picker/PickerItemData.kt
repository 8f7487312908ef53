/*
 * Supplies the text that a picker row shows for an item.
 */
package picker

interface PickerItemData {
    fun getPickerViewText(): String
}
