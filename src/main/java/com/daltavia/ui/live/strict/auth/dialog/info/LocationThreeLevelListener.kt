/*
 * Handles a three-wheel pick where the first wheel chooses a condition; only for its first row do
 * the second and third wheels choose a province and city. options[0] holds the condition value and
 * options[1] the city code from codeMap, with "-1" meaning none. The description joins the place
 * and the condition label. Every path that returns publishes the option index.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import app.live2.LiveLoggerHolder
import app.picker.PickerOptions
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.view.PickerViewDialog

class LocationThreeLevelListener (
    private val dialog: PickerViewDialog,
    private val valueList: ArrayList<String>,
    private val option: PickerOptions,
    private val viewModel: StrictAuthEditInfoViewModel,
    private val conditionList: ArrayList<String>,
    private val provinceList: ArrayList<String>,
    private val cityMap: HashMap<String, ArrayList<String>>,
    private val codeMap: HashMap<String, String>
) : PickerViewDialog.SelectedItemListener {

    override fun onItemsSelected(
        item1: ItemSelectedData,
        item2: ItemSelectedData,
        item3: ItemSelectedData
    ) {
        // Not-selected maps to "-1", which resets both values and the label.
        val data =
            if (item1.content == dialog.notSelectText) "-1" else valueList[item1.position]
        if (data == "-1") {
            option.required = true
            option.description = ""
            option.options[0] = "-1"
            option.options[1] = "-1"
            viewModel.indexLiveData.value = option.index
            return
        }
        option.required = true
        option.options[0] = valueList[item1.position]

        // valueList and conditionList are read at the same position, so they must line up; any row
        // but the first ignores the place wheels.
        val condition = conditionList[item1.position]
        if (item1.position != 0) {
            option.description = condition
            option.options[1] = "-1"
            viewModel.indexLiveData.value = option.index
            return
        }

        // A not-selected province row keeps just the condition label with no city code.
        val province =
            if (item2.content == dialog.notSelectText) {
                option.description = condition
                option.options[1] = "-1"
                viewModel.indexLiveData.value = option.index
                return
            } else if (item2.position < 0 || item2.position >= provinceList.size) {
                ""
            } else {
                provinceList[item2.position]
            }
        var city =
            (if (item2.position < 0 || item2.position >= provinceList.size) null else cityMap[province])?.run {
                if (item3.position < 0 || item3.position >= size) "" else cityMap[province]?.get(item3.position).orEmpty()
            }.orEmpty()
        if (city == dialog.notSelectText) city = province // 无地级市，赋值省级
        var real = province
        // For example, province P with city C gives real "P C" and description "P C <condition>",
        // while a province with no cities stays "P".
        if (province == city) real = city else if (city != dialog.notSelectText) real =
            "$province $city"
        // If no codeMap key equals the city, options[1] and the description keep their previous
        // values, yet the index is still published at the end.
        val temp = LinkedHashMap<String, String>()
        for ((k, v) in codeMap) {
            if (k != city) {
                continue
            }
            temp[k] = v
        }

        for ((_, v) in temp) {
            option.options[1] = v
            option.description = "$real $condition"
            viewModel.indexLiveData.value = option.index
            LiveLoggerHolder.logger.v(
                "StrictVideoAuthActivity",
                "location ,all :info : ${option.description}, raw : ${option.options[0]}"
            )
        }
        viewModel.indexLiveData.value = option.index
    }
}
