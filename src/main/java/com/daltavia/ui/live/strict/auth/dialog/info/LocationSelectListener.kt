/*
 * Resolves a province/city pick into a display label and a code, looked up in codeMap by city
 * name, then writes both into the picker option and publishes its index. Picking the not-selected
 * province row clears the option to "-1" at once. Positions outside provinceList or the city list
 * yield empty names instead of throwing.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import app.live2.LiveLoggerHolder
import app.picker.PickerOptions
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.view.PickerViewDialog

class LocationSelectListener(
    private val dialog: PickerViewDialog,
    private val option: PickerOptions,
    private val viewModel: StrictAuthEditInfoViewModel,
    private val provinceList: ArrayList<String>,
    private val cityMap: HashMap<String, ArrayList<String>>,
    private val codeMap: HashMap<String, String>
) : PickerViewDialog.SelectedItemListener {

    override fun onItemsSelected(
        item1: ItemSelectedData,
        item2: ItemSelectedData,
        item3: ItemSelectedData
    ) {
        if (item1.content == dialog.notSelectText) {
            option.required = true
            option.description = ""
            option.options[0] = "-1"
            viewModel.indexLiveData.value = option.index
            LiveLoggerHolder.logger.v(
                "StrictVideoAuthActivity",
                "location ,only province :info : ${option.description}, raw : ${option.options[0]}"
            )
        } else {
            // An out-of-range province position gives an empty province and no city list, so city
            // also ends up empty.
            var province =
                if (item1.position < 0 || item1.position >= provinceList.size) ""
                else provinceList[item1.position]
            val cityArray =
                if (item1.position < 0 || item1.position >= provinceList.size) null
                else cityMap[province]
            var city =
                if (cityArray == null || item2.position < 0 || item2.position >= cityArray.size!!) ""
                else cityMap[province]?.get(item2.position).orEmpty()
            // A not-selected city row falls back to the province name, so the label shows just the
            // province; otherwise province A with city B gives "A B".
            if (city == dialog.notSelectText) {
                city = province
            }
            if (province == city) {
                province = city
            } else if (city != dialog.notSelectText) {
                province = "$province $city"
            }
            // Codes are keyed by city name only. If no key equals the city, map stays empty and
            // the option is left unchanged.
            val map = linkedMapOf<String, String>()
            for ((k, v) in codeMap) {
                if (k != city) {
                    continue
                }
                map[k] = v
            }
            for ((_, v) in map) {
                // A label equal to the current description is skipped, so reselecting the same
                // place neither rewrites nor republishes.
                if (province == option.description) {
                    continue
                }
                option.options[0] = v
                option.required = true
                option.description = province
                viewModel.indexLiveData.value = option.index
                LiveLoggerHolder.logger.v(
                    "StrictVideoAuthActivity",
                    "location ,all :info : ${option.description}, raw : ${option.options[0]}"
                )
            }
        }
    }
}
