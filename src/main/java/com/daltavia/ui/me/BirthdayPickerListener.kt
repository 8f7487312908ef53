/*
 * Turns a three-column date picker selection into a yyyy-MM-dd birthday and pushes it to the
 * activity's birthday row as a form field.
 */
package com.daltavia.ui.me

import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.view.PickerViewDialog
import java.util.HashMap

class BirthdayPickerListener(private val baseYear: Int, val activity: BasicInfoActivity) : PickerViewDialog.SelectedItemListener {

    override fun onItemsSelected(oneItem: ItemSelectedData, twoItem: ItemSelectedData, threeItem: ItemSelectedData) {
        // Picker positions are 0-based, so month and day add one and pad to two digits.
        val month = if (twoItem.position + 1 <= 9) "0" + (twoItem.position + 1) else (twoItem.position + 1).toString()
        val day = if (threeItem.position + 1 <= 9) "0" + (threeItem.position + 1) else (threeItem.position + 1).toString()
        // Example: baseYear 1990, positions 3, 0 and 14 give "1993-01-15".
        val birthday = "" + (oneItem.position + baseYear) + "-" + month + "-" + day
        val form = HashMap<String, String>()
        // A null post-parameter name becomes the key "".
        form[activity.mBirthDayEntity.onePostParams ?: ""] = birthday
        activity.notifyItemInfo(activity.mBirthDayEntity.position, birthday, null, form)
        activity.mBirthDayEntity.content = birthday
    }
}
