/*
 * Handles a single-wheel education pick by mapping the chosen row to its stored value and label,
 * then updating the picker option and the member's detail. It then asks the view model to rebuild
 * the info items instead of only publishing the option index. The university field is cleared
 * whenever the label contains neither of the two listed strings.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import androidx.fragment.app.Fragment
import app.live2.LiveLoggerHolder
import app.picker.PickerOptions
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.PickerViewDialog

class EducationSelectListener(
    private val dialog: PickerViewDialog,
    private val valueList: ArrayList<String>,
    private val option: PickerOptions,
    private val descriptionList: ArrayList<String>,
    private val member: V2Member,
    private val viewModel: StrictAuthEditInfoViewModel,
    private val fragment: Fragment,
    private val config: ConfigurationModel?
) : PickerViewDialog.SelectedItemListener {


    override fun onItemsSelected(
        item1: ItemSelectedData,
        item2: ItemSelectedData,
        item3: ItemSelectedData
    ) {
        // The not-selected row maps to "-1"; other rows read the same position in valueList and
        // descriptionList, so those lists must line up.
        val value =
            if (item1.content == dialog.notSelectText) "-1" else valueList[item1.position]
        // Reselecting the current value does nothing, so no rebuild or log happens.
        if (value != option.options[0]) {
            option.required = true
            val description = if (value == "-1") "" else descriptionList[item1.position]
            option.description = description
            option.options[0] = value
            val detail = member.detail
            detail?.education = description

            if (!description.contains("本科") && !description.contains("硕士")) {
                member.detail?.university = ""
            }
            viewModel.buildInfoItems(fragment, member, config)
            LiveLoggerHolder.logger.v(
                "StrictVideoAuthActivity",
                "education :info : $description, raw : ${option.options[0]}"
            )
        }
    }
}
