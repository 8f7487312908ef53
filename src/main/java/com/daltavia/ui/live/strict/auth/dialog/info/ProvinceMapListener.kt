/*
 * Refills the picker's second wheel with the list mapped to the first wheel's chosen item.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import com.daltavia.ui.me.view.PickerViewDialog

class ProvinceMapListener(
    private val dialog: PickerViewDialog,
    private val map: HashMap<String, ArrayList<String>>
): PickerViewDialog.OneSelectListener {

    override fun onItemSelected(item: String?, index: Int) {
        dialog.notifyItem(1, map[item])
    }
}
