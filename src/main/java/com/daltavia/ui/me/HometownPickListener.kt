/*
 * Converts a province/city picker selection into the hometown text and numeric code posted for the
 * activity's hometown row. The text comes from provinceList and cityMap by position. The code is
 * looked up in codeMap by the chosen name.
 */
package com.daltavia.ui.me

import com.daltavia.common.utils.ParseUtils
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.view.PickerViewDialog
import java.util.ArrayList
import java.util.HashMap

class HometownPickListener(
        val activity: BasicInfoActivity,
        val provinceList: java.util.ArrayList<String>,
        val cityMap: HashMap<String, ArrayList<String>>,
        val codeMap: HashMap<String, String>
) : PickerViewDialog.SelectedItemListener {

    override fun onItemsSelected(oneItem: ItemSelectedData, twoItem: ItemSelectedData, threeItem: ItemSelectedData) {
        val map = HashMap<String, Int>()
        // Choosing the not-select entry in the first column posts code 0 and no display text.
        if (oneItem.content == activity.mPickerViewDialog?.notSelectText) {
            map[activity.mSelfHometownEntity.onePostParams ?: ""] = 0
            activity.notifyItemInfo(activity.mSelfHometownEntity.position, null, map, null)
        } else {
            // Out-of-range positions yield "" instead of throwing.
            val province = if (oneItem.position >= 0 && oneItem.position < provinceList.size) provinceList[oneItem.position] else ""
            val city = if (twoItem.position < 0 || twoItem.position >= cityMap[province]?.size ?: 0) "" else cityMap[province]?.get(twoItem.position) ?: ""
            val hometown: String
            // The city's code is used unless the city column is on not-select, in which case the
            // province's code is used.
            val provinceSelected = if (city == activity.mPickerViewDialog?.notSelectText) province else city
            // Example: province "P" and city "C" give "P C". If the city is not-select, the result
            // is just "P".
            hometown = if (province == provinceSelected) provinceSelected else if (city == activity.mPickerViewDialog?.notSelectText) province else "$province $city"
            // codeMap keys are unique, so this keeps at most one entry. When the name has no code,
            // notifyItemInfo is never called and the row is not updated.
            val newMap2 = codeMap.filter {
                it.key == provinceSelected
            }
            newMap2.map {
                // Codes are parsed as doubles and then truncated to Int.
                map[activity.mSelfHometownEntity.onePostParams ?: ""] = ParseUtils.parseDoubleOrDefault(it.value).toInt()
                activity.notifyItemInfo(activity.mSelfHometownEntity.position, hometown, map, null)
            }
        }
    }
}
