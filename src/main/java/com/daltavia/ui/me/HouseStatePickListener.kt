/*
 * Converts a house-state picker selection into display text and two form fields: the house state
 * code and member_detail[house_city_id]. The activity's house row is then updated.
 */
package com.daltavia.ui.me

import com.daltavia.common.utils.ParseUtils
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.view.PickerViewDialog
import java.util.ArrayList
import java.util.HashMap

class HouseStatePickListener(val activity: BasicInfoActivity, private val keyHouseData: ArrayList<String>, private val cityCodeMap: HashMap<String, String>) : PickerViewDialog.SelectedItemListener {

    override fun onItemsSelected(oneItem: ItemSelectedData, twoItem: ItemSelectedData, threeItem: ItemSelectedData) {
        val map = HashMap<String, Int>()
        val hometown: String
        if (oneItem.content == activity.mPickerViewDialog?.notSelectText) {
            // Not-select posts state 0, city id -1 and empty text.
            map[activity.mHouseStateEntity.onePostParams ?: ""] = 0
            map["member_detail[house_city_id]"] = -1
            hometown = ""
        } else {
            // Only option 0 carries a location, taken from columns 1 and 2.
            if (oneItem.position == 0) {
                val key = keyHouseData[oneItem.position]
                // If the third column is on not-select, the second column's value is used.
                // Example: city "C" with option "X" gives "C X".
                val city = if (threeItem.content == activity.mPickerViewDialog?.notSelectText) twoItem.content else threeItem.content
                hometown = "$city ${oneItem.content}"
                // When the city has no code, house_city_id is left out of the map rather than set
                // to -1.
                cityCodeMap.filter {
                    it.key == city
                }.map {
                    map["member_detail[house_city_id]"] = ParseUtils.parseDoubleOrDefault(it.value).toInt()
                }
                map[activity.mHouseStateEntity.onePostParams ?: ""] = ParseUtils.parseInt(key)
            } else {
                // Other options have no city, so the city id is reset to -1.
                val key = keyHouseData[oneItem.position]
                hometown = oneItem.content ?: ""
                map[activity.mHouseStateEntity.onePostParams ?: ""] = ParseUtils.parseInt(key)
                map["member_detail[house_city_id]"] = -1
            }
        }
        // Runs for every branch.
        activity.notifyItemInfo(activity.mHouseStateEntity.position, hometown, map, null)
    }
}
