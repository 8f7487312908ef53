/*
 * Maps a height wheel pick to its stored value; when the value changes, it updates the option with
 * a cm-suffixed label and publishes the option index.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import app.picker.PickerOptions
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.view.PickerViewDialog

class HeightSelectListener (
    private val dialog: PickerViewDialog,
    private val valueList: ArrayList<String>,
    private val option: PickerOptions,
    private val viewModel: StrictAuthEditInfoViewModel
) : PickerViewDialog.SelectedItemListener {

    override fun onItemsSelected(
        item1: ItemSelectedData,
        item2: ItemSelectedData,
        item3: ItemSelectedData
    ) {
        // The not-selected row becomes "-1" with an empty label; a value such as "170" is shown as
        // "170cm".
        val data =
            if (item1.content == dialog.notSelectText) "-1" else valueList[item1.position]
        if (data != option.options[0]) {
            option.description =
                if (data == "-1") "" else data + "cm"
            option.required = true
            option.options[0] = data
            viewModel.indexLiveData.value = option.index
        }
    }
}
