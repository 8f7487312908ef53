/*
 * Copies a confirmed company name into a picker option, marks it required and publishes the
 * option's index.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import app.picker.PickerOptions
import com.daltavia.ui.me.view.EditCompanyDialog

class CompanyEditListener(
    private val option: PickerOptions,
    private val viewModel: StrictAuthEditInfoViewModel
) : EditCompanyDialog.CompanyListener {
    override fun onCompanyConfirm(company: String?) {
        option.required = true
        // A null company is stored as an empty string.
        option.description = company ?: ""
        option.options[0] = option.description
        viewModel.indexLiveData.value = option.index
    }
}
