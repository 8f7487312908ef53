/*
 * Turns the three picker columns into the house-region option. A "not selected" condition or an
 * out-of-range position clears it to key "-1", with no code and an empty description. Otherwise it
 * stores the condition key, the region code and the readable text. In every case the option is
 * marked required and its index is pushed into the view model's indexLiveData, so the edit screen
 * can refresh that row.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import app.live2.LiveLoggerHolder
import app.picker.PickerOptions
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.view.PickerViewDialog

/**
 * House condition, province and city columns. options[0] takes the condition's key and options[1]
 * the city's id (the province's when no city is chosen). The description reads
 * "province city condition", "province condition" or "condition", the forms that
 * onHouseRegionClick parses back.
 */
class HouseRegionSelectListener(
    private val dialog: PickerViewDialog,
    private val keyList: ArrayList<String>,
    private val option: PickerOptions,
    private val viewModel: StrictAuthEditInfoViewModel,
    private val labelList: ArrayList<String>,
    private val provinceList: ArrayList<String>,
    private val cityMap: HashMap<String, ArrayList<String>>,
    private val codeMap: HashMap<String, String>
) : PickerViewDialog.SelectedItemListener {

    override fun onItemsSelected(
        item1: ItemSelectedData,
        item2: ItemSelectedData,
        item3: ItemSelectedData
    ) {
        // labelList is read with the same position as keyList, so it must be at least as long as
        // keyList.
        if (item1.content == dialog.notSelectText || item1.position !in keyList.indices) {
            option.options[0] = "-1"
            option.options[1] = null
            option.description = ""
        } else {
            val label = labelList[item1.position]
            // A province position past the end of the list gives an empty province, and the
            // description falls back to the label alone.
            val province = provinceList.getOrNull(item2.position).orEmpty()
            val city = cityMap[province]?.getOrNull(item3.position).orEmpty()
            // A city equal to its province counts as no city: province "A" with city "A" gives "A
            // label" and the province's code, not "A A label".
            val citySelected = city.isNotEmpty() && city != dialog.notSelectText && city != province
            option.options[0] = keyList[item1.position]
            option.options[1] = codeMap[if (citySelected) city else province]
            option.description = when {
                province.isEmpty() -> label
                citySelected -> "$province $city $label"
                else -> "$province $label"
            }
        }
        option.required = true
        viewModel.indexLiveData.value = option.index
        LiveLoggerHolder.logger.v(
            "StrictVideoAuthActivity",
            "house region :info : ${option.description}, raw : ${option.options[0]} ${option.options[1]}"
        )
    }
}
