/*
 * Sends the picker dialog's confirm and cancel clicks to SensorsTracker as a view event on
 * page_name, titled with the confirm or cancel label joined to title by an underscore; nothing is
 * sent when either value is null or empty.
 */
package com.daltavia.ui.me

import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.view.PickerViewDialog
import app.analytics2.SensorsTracker

class PickerClickTracker(
    private val page_name: String?,
    private val title: String?
) : PickerViewDialog.ClickCallbackListener {
    override fun onConfirm() {
        if (!StringUtils.isEmptyString(page_name) && !StringUtils.isEmptyString(title)) {
            SensorsTracker.instance.trackViewWithTitle(page_name, "确定_$title")
        }
    }

    override fun onCancel() {
        if (!StringUtils.isEmptyString(page_name) && !StringUtils.isEmptyString(title)) {
            SensorsTracker.instance.trackViewWithTitle(page_name, "取消_$title")
        }
    }
}
