/*
 * Turns the industry and profession picks into a profession id in options[0] and uses the
 * profession name as the description. It notifies the view model by index only when the id
 * actually changes.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import app.live2.LiveLoggerHolder
import app.picker.PickerOptions
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.view.PickerViewDialog

/**
 * Industry and profession columns. The profession's id is looked up among the chosen industry's
 * entries, falling back to the id-to-name map.
 */
class LinkedPickerListener(
    private val dialog: PickerViewDialog,
    private val option: PickerOptions,
    private val viewModel: StrictAuthEditInfoViewModel,
    private val industryList: ArrayList<String>,
    private val professionMap: HashMap<String, ArrayList<String>>,
    private val profession: Map<String, List<Map<String, Any?>>>,
    private val nameMap: HashMap<String, String>
) : PickerViewDialog.SelectedItemListener {

    override fun onItemsSelected(
        item1: ItemSelectedData,
        item2: ItemSelectedData,
        item3: ItemSelectedData
    ) {
        val industry = industryList.getOrNull(item1.position)
        val name = industry?.let { professionMap[it]?.getOrNull(item2.position) }
        // An out-of-range column, or a "not selected" entry in either column, selects "-1", which
        // clears the description.
        val id = if (industry == null || name == null || item1.content == dialog.notSelectText || name == dialog.notSelectText) {
            "-1"
        } else {
            (profession[industry]?.firstOrNull { it["name"]?.toString() == name }?.get("id")?.toString()
                ?: nameMap.entries.firstOrNull { it.value == name }?.key)
                ?.substringBefore(".") ?: return
        }
        // Picking the same profession again changes nothing and sends no index update.
        if (id != option.options[0]) {
            option.required = true
            option.description = if (id == "-1") "" else name ?: ""
            option.options[0] = id
            viewModel.indexLiveData.value = option.index
            LiveLoggerHolder.logger.v(
                "StrictVideoAuthActivity",
                "profession :info : ${option.description}, raw : ${option.options[0]}"
            )
        }
    }
}
