/*
 * Turns three picker wheel positions into a yyyy-MM-dd string. Only when it differs from the
 * option's current description does it store the string and publish the option index.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import app.picker.PickerOptions
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.view.PickerViewDialog

class DateSelectListener(
    private val base: Int,
    private val option: PickerOptions,
    private val viewModel: StrictAuthEditInfoViewModel
): PickerViewDialog.SelectedItemListener {

    override fun onItemsSelected(
        item1: ItemSelectedData,
        item2: ItemSelectedData,
        item3: ItemSelectedData
    ) {
        // Wheel positions are zero-based, so position 2 becomes month "03" and position 11 becomes
        // "12"; single digits get a leading zero.
        val month: String =
            if (item2.position + 1 <= 9) "0${item2.position + 1}" else "${item2.position + 1}"
        val day: String =
            if (item3.position + 1 <= 9) "0${item3.position + 1}" else "${item3.position + 1}"
        // The year is offset from base, e.g. base 1950 with position 40 gives 1990.
        val desc = "${base + item1.position}-$month-$day"
        if (desc != option.description) {
            option.description = desc
            option.required = true
            option.options[0] = desc
            viewModel.indexLiveData.value = option.index
        }
    }
}
