/*
 * On a first-column change, replaces column 1 with the cities of the selected province. An unknown
 * key passes null to notifyItem.
 */
package com.daltavia.ui.me

import com.daltavia.ui.me.view.PickerViewDialog
import java.util.ArrayList
import java.util.HashMap

class HometownProvinceListener(val activity: BasicInfoActivity, val cityMap: HashMap<String, ArrayList<String>>) : PickerViewDialog.OneSelectListener {

    override fun onItemSelected(key: String?, position: Int) {
        val newList = cityMap[key]
        activity.mPickerViewDialog?.notifyItem(1, newList)
    }
}
