/*
 * Keeps the second and third wheels of a picker in step with the wheels before them.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import com.daltavia.ui.me.view.PickerViewDialog

class ProvinceCityListener(
    private val dialog: PickerViewDialog,
    private val mUiMemberProList: ArrayList<String>,
    private val proCityMap: HashMap<String, ArrayList<String>>
): PickerViewDialog.TwoSelectListener {
    override fun onOneSelected(item: String?, index: Int) {
        // Any first-wheel row but the first leaves both later wheels with a single not-select row.
        // The first row restores the province list and the first province's cities.
        if (index != 0) {
            val temp = ArrayList<String>()
            temp.add("不选")
            dialog.notifyItem(1, temp)
            dialog.notifyItem(2, temp)
        } else {
            if (mUiMemberProList.isNotEmpty()) {
                dialog.notifyItem(1, mUiMemberProList)
                dialog.notifyItem(2, proCityMap[mUiMemberProList[0]] ?: ArrayList())
            }
        }
    }

    override fun onTwoSelected(item: String, index: Int) {
        dialog.notifyItem(2, proCityMap[item])
    }
}
