package com.daltavia.ui.live.strict.auth.dialog.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.internal.LinkedTreeMap
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.core.common.api.request
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.view.PickerViewDialog
import app.picker.PickerOptions
import retrofit2.Call
import util.ToastUtils

class StrictAuthEditInfoViewModel : ViewModel() {
    val indexLiveData = MutableLiveData<Int>()
    val flagLiveData = MutableLiveData<Boolean>()

    // An unselected value is stored as "0"
    fun initSinglePicker(
        dialog: PickerViewDialog,
        item: PickerOptions,
        ids: ArrayList<String>,
        names: ArrayList<String>
    ) {
        dialog.setOnItemSelectedListener(object : PickerViewDialog.OnItemSelectedListener {
            override fun onItemSelected(
                oneItem: ItemSelectedData,
                twoItem: ItemSelectedData,
                threeItem: ItemSelectedData
            ) {
                // Choosing the picker's "not selected" entry stores the sentinel "0" instead of
                // reading ids, so its position is never used to index ids or names.
                val id = if (oneItem.content == dialog.notSelectText) {
                    "0"
                } else {
                    ids[oneItem.position]
                }
                // Reselecting the current value does nothing, so observers of indexLiveData only
                // hear about real changes.
                if (id != item.options[0]) {
                    item.setRequired(true)
                    // The description is cleared for the sentinel, so an unselected item shows no
                    // name.
                    item.setDescription(if (id != "0") names[oneItem.position] else "")
                    item.options[0] = id
                    // Posts the item's index, not the value, so the observer can refresh just that
                    // row.
                    indexLiveData.value = item.getIndex()
                }
            }
        })
        dialog.setCallback(object : PickerCallback() {
            override fun onCancel() {
                dialog.dismiss()
            }
        })
    }

    // An unselected value is stored as "-1"
    fun initSingleIdPicker(
        dialog: PickerViewDialog,
        item: PickerOptions,
        ids: ArrayList<String>,
        names: ArrayList<String>
    ) {
        dialog.setOnItemSelectedListener(object : PickerViewDialog.OnItemSelectedListener {
            override fun onItemSelected(
                oneItem: ItemSelectedData,
                twoItem: ItemSelectedData,
                threeItem: ItemSelectedData
            ) {
                // Same flow as initSinglePicker, but the sentinel for no choice is "-1".
                val id = if (oneItem.content == dialog.notSelectText) {
                    "-1"
                } else {
                    ids[oneItem.position]
                }
                if (id != item.options[0]) {
                    item.setRequired(true)
                    // Here options[0] is written before the description; the order has no effect
                    // on what gets posted.
                    item.options[0] = id
                    item.setDescription(if (id != "-1") names[oneItem.position] else "")
                    indexLiveData.value = item.getIndex()
                }
            }
        })
        dialog.setCallback(object : PickerCallback() {
            override fun onCancel() {
                dialog.dismiss()
            }
        })
    }

    // An unselected value is stored as "-1"
    fun initSingleOptionPicker(
        dialog: PickerViewDialog,
        item: PickerOptions,
        ids: ArrayList<String>,
        names: ArrayList<String>
    ) {
        dialog.setOnItemSelectedListener(object : PickerViewDialog.OnItemSelectedListener {
            override fun onItemSelected(
                oneItem: ItemSelectedData,
                twoItem: ItemSelectedData,
                threeItem: ItemSelectedData
            ) {
                // Same "-1" sentinel as initSingleIdPicker; ids and names must share positions.
                val id = if (oneItem.content == dialog.notSelectText) {
                    "-1"
                } else {
                    ids[oneItem.position]
                }
                if (id != item.options[0]) {
                    item.setRequired(true)
                    item.setDescription(if (id != "-1") names[oneItem.position] else "")
                    item.options[0] = id
                    indexLiveData.value = item.getIndex()
                }
            }
        })
        dialog.setCallback(object : PickerCallback() {
            override fun onCancel() {
                dialog.dismiss()
            }
        })
    }

    //城市是 2 级联动
    fun initRegionPicker(
        dialog: PickerViewDialog,
        item: PickerOptions,
        provinces: ArrayList<String>,
        cities: HashMap<String, ArrayList<String>>,
        regions: Map<String, List<LinkedTreeMap<String, Any>>>,
        cityIds: HashMap<String, String>
    ) {
        dialog.setOnLinkageListener(object : PickerViewDialog.OnLinkageListener {
            override fun onLinkage(text: String?, position: Int) {
                // When the first column changes, the second column is reloaded with that
                // province's cities; a province missing from cities passes null.
                dialog.notifyItem(1, cities[text])
            }
        })
        dialog.setOnItemSelectedListener(object : PickerViewDialog.OnItemSelectedListener {
            override fun onItemSelected(
                oneItem: ItemSelectedData,
                twoItem: ItemSelectedData,
                threeItem: ItemSelectedData
            ) {
                // Clearing the region posts a change even when it was already unset, unlike the
                // single pickers.
                if (oneItem.content == dialog.notSelectText) {
                    item.options[0] = "-1"
                    item.setDescription("")
                    item.setRequired(true)
                    indexLiveData.value = item.getIndex()
                    return
                }
                // Positions are bounds-checked against provinces and that province's city list
                // before indexing.
                if (oneItem.position < provinces.size) {
                    val position = twoItem.position
                    if (position < (cities[provinces[oneItem.position]]?.size ?: 0)) {
                        val city = cities[provinces[oneItem.position]]?.get(twoItem.position)
                        val description = "${provinces[oneItem.position]}/${city ?: ""}"
                        // Regions are keyed by the province text and matched on the city name; the
                        // first match ends the search.
                        regions[oneItem.content]?.forEach { region ->
                            if (region["name"] == twoItem.content) {
                                // A matching region with no id still returns, so the cityIds
                                // fallback is skipped.
                                region["id"]?.toString()?.let { id ->
                                    item.options[0] = id
                                    item.setDescription(description)
                                    item.setRequired(true)
                                    indexLiveData.value = item.getIndex()
                                }
                                return
                            }
                        }
                        // Fall back to looking the id up by the city name
                        cityIds.filter { it.value == city }.forEach { entry ->
                            item.options[0] = entry.key
                            item.setDescription(description)
                            item.setRequired(true)
                            indexLiveData.value = item.getIndex()
                        }
                    }
                }
            }
        })
    }

    fun submitAuthInfo(call: Call<ResponseBaseBean<MelveRenRoom>>) {
        // On success flagLiveData becomes true so the screen can react to the finished submission;
        // errors only show a toast.
        call.request {
            onSuccess { _, _ ->
                ToastUtils.showToast("提交成功")
                flagLiveData.value = true
            }
            onError { _, result ->
                ToastUtils.showToast(result?.error)
            }
        }
    }

    /**
     * Only cancel is handled: each picker dismisses its dialog there.
     */
    abstract class PickerCallback {
        abstract fun onCancel()
    }
}
