/*
 * Keeps the house-state picker's dependent columns in sync. Picking position 0 in column 0 fills
 * column 1 with provinces and column 2 with the first province's cities. Any other position shows
 * a single "不选" entry in both. Changing the province reloads column 2 with its cities.
 */
package com.daltavia.ui.me

import com.daltavia.ui.me.view.PickerViewDialog
import java.util.ArrayList
import java.util.HashMap

class HouseStateListener(val activity: BasicInfoActivity, private val provinceList: ArrayList<String>, private val cityMap: HashMap<String, ArrayList<String>>) : PickerViewDialog.TwoSelectListener {

    override fun onOneSelected(key: String?, position: Int) {
        if (position == 0) {
            activity.mPickerViewDialog?.notifyItem(1, provinceList)
            // provinceList must be non-empty here.
            activity.mPickerViewDialog?.notifyItem(2, cityMap[provinceList[0]])
        } else {
            val newList = arrayListOf("不选")
            activity.mPickerViewDialog?.notifyItem(1, newList)
            activity.mPickerViewDialog?.notifyItem(2, newList)
        }
    }

    override fun onTwoSelected(key: String, position: Int) {
        val newList = cityMap[key]
        activity.mPickerViewDialog?.notifyItem(2, newList)
    }

}
