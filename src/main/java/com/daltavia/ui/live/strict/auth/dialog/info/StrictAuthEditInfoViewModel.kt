/*
 * Builds and edits a form of profile rows, where each row is a PickerOptions item whose click
 * opens a picker dialog or an edit screen and whose confirmed choice is written back into that
 * same item. loadConfiguration and loadMember fill configLiveData and memberLiveData.
 * buildInfoItems needs a fragment, a member and a configuration, and publishes the ordered rows in
 * itemsLiveData. Picker listeners change rows in place and post the changed row's index to
 * indexLiveData. submitAuthInfo and submitPreferences send data and set flagLiveData to true on
 * success.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.internal.LinkedTreeMap
import com.daltavia.core.common.api.ResponseBaseBean
import api.callback.request
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.view.PickerViewDialog
import app.picker.PickerOptions
import retrofit2.Call
import app.util.ToastUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import api.ApiManager
import app.strict.api.AuthRoomApi
import api.callback.enqueueWithBaseResponse
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.ParseUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.ModuleConfiguration
import com.daltavia.ui.me.EditSingleInfoActivity
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.EditCompanyDialog
import network.ApiClientManager
import app.picker.RemarkPickerOptions
import retrofit2.Callback
import retrofit2.Response
import app.util5.PrefUtils
import app.util5.isAdult
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlin.jvm.internal.Ref

class StrictAuthEditInfoViewModel : ViewModel() {
    /**
     * Receives item.index whenever a picker listener changes a row. buildInfoItems sets each index
     * to the row's position in itemsLiveData, so the value is also a list position. A pick that
     * leaves the stored value unchanged posts nothing.
     */
    val indexLiveData = MutableLiveData<Int>()
    /**
     * Only ever set to true, after a successful submitAuthInfo or submitPreferences; nothing in
     * this class sets it back to false.
     */
    val flagLiveData = MutableLiveData<Boolean>()

    // An unselected value is stored as "0"
    fun initSinglePicker(
        dialog: PickerViewDialog,
        item: PickerOptions,
        ids: ArrayList<String>,
        names: ArrayList<String>
    ) {
        // On confirm, the not-selected row is mapped to "0" before ids is indexed, so that row
        // needs no entry in ids. ids and names must be parallel lists: with ids ["a","b"], names
        // ["A","B"] and position 1, options[0] becomes "b" and description "B".
        dialog.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(
                oneItem: ItemSelectedData,
                twoItem: ItemSelectedData,
                threeItem: ItemSelectedData
            ) {
                val id = if (oneItem.content == dialog.notSelectText) {
                    "0"
                } else {
                    ids[oneItem.position]
                }
                // Re-picking the current value does nothing. required, description, options[0] and
                // indexLiveData are touched only when the new id differs from options[0].
                if (id != item.options[0]) {
                    item.required = true
                    item.description = if (id != "0") names[oneItem.position] else ""
                    item.options[0] = id
                    indexLiveData.value = item.index
                }
            }
        })
        // Only cancel needs handling here; the choice itself arrives through the selected-item
        // listener above, and ClickCallbackAdapter supplies an empty onConfirm.
        dialog.setClickCallbackListener(object : ClickCallbackAdapter() {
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
        // Same flow as initSinglePicker, except that the not-selected sentinel is "-1", and the
        // description is cleared when the stored id is "-1".
        dialog.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(
                oneItem: ItemSelectedData,
                twoItem: ItemSelectedData,
                threeItem: ItemSelectedData
            ) {
                val id = if (oneItem.content == dialog.notSelectText) {
                    "-1"
                } else {
                    ids[oneItem.position]
                }
                if (id != item.options[0]) {
                    item.required = true
                    item.options[0] = id
                    item.description = if (id != "-1") names[oneItem.position] else ""
                    indexLiveData.value = item.index
                }
            }
        })
        dialog.setClickCallbackListener(object : ClickCallbackAdapter() {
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
        // Behaves exactly like initSingleIdPicker: "-1" means not selected, and options[0] is
        // replaced only on a real change.
        dialog.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(
                oneItem: ItemSelectedData,
                twoItem: ItemSelectedData,
                threeItem: ItemSelectedData
            ) {
                val id = if (oneItem.content == dialog.notSelectText) {
                    "-1"
                } else {
                    ids[oneItem.position]
                }
                if (id != item.options[0]) {
                    item.required = true
                    item.description = if (id != "-1") names[oneItem.position] else ""
                    item.options[0] = id
                    indexLiveData.value = item.index
                }
            }
        })
        dialog.setClickCallbackListener(object : ClickCallbackAdapter() {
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
        // Whenever the first column moves, column 1 is reloaded with the city list keyed by the
        // displayed province text.
        dialog.setOneSelectListener(object : PickerViewDialog.OneSelectListener {
            override fun onItemSelected(text: String?, position: Int) {
                dialog.notifyItem(1, cities[text])
            }
        })
        dialog.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(
                oneItem: ItemSelectedData,
                twoItem: ItemSelectedData,
                threeItem: ItemSelectedData
            ) {
                // Picking the not-selected row always clears the row and posts its index, even if
                // the row was already cleared. This differs from the single pickers, which skip
                // unchanged values.
                if (oneItem.content == dialog.notSelectText) {
                    item.options[0] = "-1"
                    item.description = ""
                    item.required = true
                    indexLiveData.value = item.index
                    return
                }
                // Both positions are range-checked, against provinces and against the chosen
                // province's city list, before any indexing. When either check fails, the confirm
                // is ignored.
                if (oneItem.position < provinces.size) {
                    val position = twoItem.position
                    if (position < (cities[provinces[oneItem.position]]?.size ?: 0)) {
                        val city = cities[provinces[oneItem.position]]?.get(twoItem.position)
                        val description = "${provinces[oneItem.position]}/${city ?: ""}"
                        // First source for the id: regions is keyed by the province's displayed
                        // text, and each entry's "name" is compared with the city text. The first
                        // name match returns from onItemsSelected even if its "id" is null, so the
                        // cityIds fallback below never runs in that case.
                        regions[oneItem.content]?.forEach { region ->
                            if (region["name"] == twoItem.content) {
                                region["id"]?.toString()?.let { id ->
                                    item.options[0] = id
                                    item.description = description
                                    item.required = true
                                    indexLiveData.value = item.index
                                }
                                return
                            }
                        }
                        // Fall back to looking the id up by the city name
                        cityIds.filter { it.value == city }.forEach { entry ->
                            item.options[0] = entry.key
                            // Each cityIds entry whose value equals the city name writes its key.
                            // With duplicate names, the last match in the map's iteration order
                            // wins, and indexLiveData fires once per match.
                            item.description = description
                            item.required = true
                            indexLiveData.value = item.index
                        }
                    }
                }
            }
        })
    }

    /**
     * The call is built by the caller; this method only handles the outcome. Success shows a toast
     * and sets flagLiveData; an error shows result?.error as a toast and leaves flagLiveData
     * unchanged.
     */
    fun submitAuthInfo(call: Call<ResponseBaseBean<MelveRenRoom>>) {
        call.request {
            onResponse { _, _ ->
                ToastUtils.showToast("提交成功")
                flagLiveData.value = true
            }
            onError { _, result ->
                ToastUtils.showToast(result?.error)
            }
        }
    }

    abstract class PickerCallback {
        abstract fun onCancel()
    }

    /**
     * Filled by loadMember. It is set to null on a transport failure and left unchanged on a
     * non-2xx response.
     */
    val memberLiveData = MutableLiveData<V2Member>()

    /**
     * Filled by loadConfiguration with the same rules: null on a transport failure, and no change
     * on an unsuccessful HTTP status.
     */
    val configLiveData = MutableLiveData<ConfigurationModel>()

    /**
     * Ordered rows published by buildInfoItems. Its current value also serves as the cache that
     * buildInfoItems reuses, keyed by tip.
     */
    val itemsLiveData = MutableLiveData<List<PickerOptions>>()

    /**
     * Returns null when the configuration has no height list, so buildInfoItems drops the row.
     * options[0] always holds the member's height as text, while description is blank for a height
     * of 0 or less. For a blank description, onHeightClick preselects "175" instead of "0".
     */
    fun createHeightItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions? {
        val height = mConfiguration.height
        return if (height.isNullOrEmpty()) null else PickerOptions().apply {
            remark = "身高"
            placeholder = "请选择"
            tip = "height"
            description = if (member.height > 0) "${member.height}cm" else ""
            options[0] = "${member.height}"
            clickListener = View.OnClickListener {
                onHeightClick(fragment, height, this, this@StrictAuthEditInfoViewModel, it)
            }
        }

    }

    /**
     * Whether this row exists depends on the module configuration stored in preferences, not on
     * mConfiguration. With no region list the row is omitted. options[0] is left at its default
     * here.
     */
    fun createHometownItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions? {
        val me = PrefUtils.getModuleConfiguration(fragment.requireContext())?.me
        val region = me?.region
        return if (region.isNullOrEmpty()) null else PickerOptions().apply {
            remark = "家乡"
            placeholder = "请选择"
            tip = "hometown_id"
            description = member.hometown ?: ""
            clickListener = View.OnClickListener {
                onHometownClick(fragment, region, this, this@StrictAuthEditInfoViewModel, it)
            }
        }
    }

    /**
     * Used when region data exists. description is "city condition" joined by one space, or just
     * the condition when the city is blank. onHouseRegionClick splits description on spaces to
     * recover these parts. The city and condition captured here are passed to the click handler as
     * they were at creation.
     */
    fun createHouseRegionItem(fragment: Fragment, member: V2Member, attrHouse: Map<String, String>, region: java.util.ArrayList<ModuleConfiguration.Me.Region>): PickerOptions {
        return PickerOptions().apply {
            remark = "有无房产"
            placeholder = "是否购房"
            // 获取当前的省市
            val living_city = member.detail?.house_city ?: ""
            val houseCondition = member.detail?.living_condition ?: ""
            // 展示房产信息省市
            description = if (StringUtils.isEmptyString(living_city.trim())) {
                houseCondition
            } else {
                "${living_city.trim()} ${houseCondition.trim()}"
            }
            tip = "living_condition"
            clickListener = View.OnClickListener {
                onHouseRegionClick(fragment, this, attrHouse, region, houseCondition, living_city, this@StrictAuthEditInfoViewModel, it)
            }
        }
    }

    /**
     * options[0] starts as the condition's display text. initSinglePicker later replaces it with
     * the picked key, or with "0" when cleared.
     */
    fun createHouseItem(fragment: Fragment, member: V2Member, attrHouse: Map<String, String>): PickerOptions? {
        return PickerOptions().apply {
            remark = "有无房产"
            placeholder = "是否购房"
            val houseCondition = member.detail?.living_condition ?: ""
            description = houseCondition
            options[0] = description
            tip = "living_condition"
            clickListener = View.OnClickListener {
                onHouseClick(fragment, attrHouse, this, this@StrictAuthEditInfoViewModel, it)
            }
        }
    }

    /**
     * Null when the configuration lacks living-condition attributes. Otherwise the stored module
     * configuration picks the layout: no region list gives the one-column house picker, and a
     * region list gives the house plus province and city picker.
     */
    fun createLivingConditionItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions? {
        val attrHouse = mConfiguration.attrs?.living_condition
        return if (attrHouse.isNullOrEmpty()) null else {
            val me = PrefUtils.getModuleConfiguration(fragment.requireContext())?.me
            val region = me?.region
            if (region.isNullOrEmpty()) {
                createHouseItem(fragment, member, attrHouse)
            } else {
                createHouseRegionItem(fragment, member, attrHouse, region)
            }
        }
    }

    /**
     * options[0] starts as the salary text. The click handler wires initSingleIdPicker, so a
     * cleared salary is stored as "-1".
     */
    fun createSalaryItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions? {
        val attrSalary = mConfiguration.attrs?.salary
        return if (attrSalary.isNullOrEmpty()) null else PickerOptions().apply {
            remark = "月收入"
            placeholder = "请输入"
            val salary = member.detail?.salary ?: ""
            description = salary
            options[0] = description
            tip = "salary"
            clickListener = View.OnClickListener {
                onSalaryClick(fragment, attrSalary, this, this@StrictAuthEditInfoViewModel, it)
            }
        }
    }

    /**
     * Always built, but disabled and hidden, and its click only records the tap. options[0] takes
     * locationWithProvince as is, without the empty-string fallback that description gets.
     */
    fun createLocationItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions {
        return PickerOptions().apply {
            remark = "所在地"
            placeholder = "北京"
            enabled = false
            description = member.locationWithProvince ?: ""
            options[0] = member.locationWithProvince
            tip = "location_id"
            clickListener = View.OnClickListener {
                onLocationClick(it)
            }
            visible = false
        }
    }

    /**
     * Null without marriage attributes. The picker stores the picked key, or "-1" when cleared,
     * through initSingleOptionPicker.
     */
    fun createMarriageItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions? {
        val attrMarriage = mConfiguration.attrs?.marriage
        return if (attrMarriage.isNullOrEmpty()) null else PickerOptions().apply {
            remark = "婚姻状况"
            placeholder = "填写你的婚姻状况"
            enabled = true
            val marriage = member.detail?.marriage ?: ""
            description = marriage
            options[0] = description
            tip = "marriage"
            clickListener = View.OnClickListener {
                onMarriageClick(fragment, attrMarriage, this, this@StrictAuthEditInfoViewModel, it)
            }
        }
    }

    /**
     * options[0] holds the profession id, and description holds the job name. onProfessionClick
     * compares options[0] with every job id to find the industry and job to preselect.
     */
    fun createProfessionItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions? {
        val profession = mConfiguration.profession
        return if (profession.isNullOrEmpty()) null else {
            val professionId = member.detail?.profession_id ?: ""
            PickerOptions().apply {
                remark = "职业"
                placeholder = "从事什么工作"
                description = member.detail?.profession ?: ""
                options[0] = professionId
                tip = "profession"
                clickListener = View.OnClickListener {
                    onProfessionClick(profession, fragment, this, this@StrictAuthEditInfoViewModel, it)
                }
            }
        }
    }

    /**
     * Shown only when the member's saved education contains either of the two listed labels. The
     * check reads member.detail, not the education row's current pick. buildInfoItems always calls
     * this afresh, so unlike the other rows this one is never reused from itemsLiveData.
     */
    fun createUniversityItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions? {
        val education = member.detail?.education
        val show = education?.contains("本科") == true || education?.contains("硕士") == true
        return if (!show) null else PickerOptions().apply {
            remark = "学校"
            placeholder = "填写大学"
            tip = "university"
            description = member.detail?.university ?: ""
            clickListener = View.OnClickListener {
                onUniversityClick(member, fragment, it)
            }
        }
    }

    /**
     * Disabled and not clearable in the list. Editing happens in EditSingleInfoActivity, which
     * onWechatClick starts with request code 0.
     */
    fun createWechatItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions {
        return PickerOptions().apply {
            remark = "微信"
            placeholder = "填写微信号"
            enabled = false
            clearable = false
            description = member.wechat ?: ""
            options[0] = this.description
            tip = "wechat"
            clickListener = View.OnClickListener {
                onWechatClick(member, fragment, it)
            }
        }
    }

    /**
     * Sends map through fillData. Success sets flagLiveData, and the error handler is empty, so a
     * failure changes no LiveData here.
     */
    fun submitPreferences(map: Map<String, Any?>) {
        ApiClientManager.getService(AuthRoomApi::class.java).fillData(map).enqueueWithBaseResponse(true, {
            onResponse { _, _ ->
                flagLiveData.value = true
            }
            onError { _, _ ->
            }
        })
    }

    /**
     * Returns without touching itemsLiveData if any argument is null. Rows already in
     * itemsLiveData are reused by tip, so values picked earlier survive a rebuild; only missing
     * rows are created.
     */
    fun buildInfoItems(fragment: Fragment?, member: V2Member?, mConfiguration: ConfigurationModel?) {
        if (fragment == null || member == null || mConfiguration == null) {
            return
        }
        val list = ArrayList<PickerOptions>()
        // index grows only for rows that exist, so indices stay contiguous and equal list
        // positions. Example: education present gets 0, no university row, then profession gets 1
        // and company gets 2.
        var index = 0

        // Keyed by tip. If two current rows shared a tip, the later one would win.
        val keyMap = mutableMapOf<String?, PickerOptions>()
        itemsLiveData.value?.forEach {
            keyMap[it.tip] = it
        }

        (keyMap["education"]
            ?: createEducationItem(fragment, member, mConfiguration))?.let {
            it.index = index++
            list.add(it)
        }
        // Not looked up in keyMap, so this row is rebuilt from member on every call.
        createUniversityItem(fragment, member, mConfiguration)?.let {
            it.index = index++
            list.add(it)
        }
        (keyMap["profession"]
            ?: createProfessionItem(fragment, member, mConfiguration))?.let {
            it.index = index++
            list.add(it)
        }

        (keyMap["company"]
            ?: createCompanyItem(fragment, member, mConfiguration)).let {
            // The company, birthday, location and wechat builders never return null, so these rows
            // always take a slot.
            it.index = index++
            list.add(it)
        }

        (keyMap["hometown_id"]
            ?: createHometownItem(fragment, member, mConfiguration))?.let {
            it.index = index++
            list.add(it)
        }

        (keyMap["birthday"]
            ?: createBirthdayItem(fragment, member, mConfiguration)).let {
            it.index = index++
            list.add(it)
        }

        (keyMap["height"]
            ?: createHeightItem(fragment, member, mConfiguration))?.let {
            it.index = index++
            list.add(it)
        }

        (keyMap["location_id"]
            ?: createLocationItem(fragment, member, mConfiguration)).let {
            it.index = index++
            list.add(it)
        }

        (keyMap["salary"]
            ?: createSalaryItem(fragment, member, mConfiguration))?.let {
            it.index = index++
            list.add(it)
        }

        (keyMap["marriage"]
            ?: createMarriageItem(fragment, member, mConfiguration))?.let {
            it.index = index++
            list.add(it)
        }

        (keyMap["living_condition"]
            ?: createLivingConditionItem(fragment, member, mConfiguration))?.let {
            it.index = index++
            list.add(it)
        }

        (keyMap["wechat"]
            ?: createWechatItem(fragment, member, mConfiguration)).let {
            it.index = index++
            list.add(it)
        }
        (keyMap["remark"]
            ?: RemarkPickerOptions()).let {
            // An existing row with tip "remark" is reused; otherwise a new RemarkPickerOptions is
            // appended as the last row.
            it.index = index++
            list.add(it)
        }
        // Replaces the whole list, even when every row was reused, so observers receive a new list
        // each call.
        itemsLiveData.value = list
    }

    fun refreshDays(
        mPickerView1: PickerViewDialog,
        timeDay: ArrayList<String>,
        options1DayItems: ArrayList<String>,
        tempYear: Int,
        selectedMonth: Int,
        options11: Int,
        dayEnd: Int
    ) {
        val calendar = Calendar.getInstance()
        // calendar[y, m] = 0 calls Calendar.set(year, month, date) with year tempYear + options11
        // and month selectedMonth + 1. Day 0 rolls back to the last day of the zero-based month
        // selectedMonth. Example: year 2000 and selectedMonth 1 give set(2000, 2, 0), which is
        // February 29, so the maximum is 29.
        calendar[tempYear + options11, selectedMonth + 1] = 0
        var currentDayEnd = dayEnd
        // dayEnd caps the column. A value of 0 or less, or one past the month's last day, falls
        // back to the full month.
        if (currentDayEnd == -1 || currentDayEnd <= 0 || currentDayEnd > calendar.getActualMaximum(
                Calendar.DAY_OF_MONTH
            )
        ) {
            currentDayEnd = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        // timeDay and options1DayItems are refilled in place, so anyone holding these lists sees
        // the new contents. Labels are zero-padded: day 5 becomes "05日". Column 2 of the dialog is
        // then refreshed.
        timeDay.clear()
        for (i in 1..currentDayEnd) {
            timeDay.add((if (i <= 9) "0" else "") + i + "日")
        }
        options1DayItems.clear()
        options1DayItems.addAll(timeDay)
        mPickerView1.notifyItem(2, options1DayItems)
    }

    /**
     * Same in-place refill for column 1. A monthEnd of 0 or less means all 12 months; otherwise
     * the column holds months 1 through monthEnd.
     */
    fun refreshMonths(
        mPickerView1: PickerViewDialog,
        timeMonth: ArrayList<String>,
        options1MonthItems: ArrayList<String>,
        monthEnd: Int
    ) {
        var currentMonthEnd = monthEnd
        if (currentMonthEnd == -1 || currentMonthEnd <= 0) {
            currentMonthEnd = 12
        }
        timeMonth.clear()
        for (i in 1..currentMonthEnd) {
            timeMonth.add((if (i <= 9) "0" else "") + i + "月")
        }
        options1MonthItems.clear()
        options1MonthItems.addAll(timeMonth)
        mPickerView1.notifyItem(1, options1MonthItems)
    }

    /**
     * Success posts the body as is, which may be null. A non-2xx response posts nothing, while a
     * transport failure posts null, so observers see null for failure.
     */
    fun loadConfiguration() {
        ApiManager.getInstance().configurationModel.enqueue(object : Callback<ConfigurationModel> {
            override fun onResponse(call: Call<ConfigurationModel>, response: Response<ConfigurationModel>) {
                if (response.isSuccessful) {
                    configLiveData.value = response.body()
                }
            }

            override fun onFailure(call: Call<ConfigurationModel>, t: Throwable) {
                configLiveData.value = null
            }
        })
    }

    /**
     * Passes the member id, the room's id (null when room is null) and the fixed arguments shown.
     * The posting rules are the same as in loadConfiguration.
     */
    fun loadMember(memberId: String?, room: MelveRenRoom?) {
        ApiManager.getInstance().getMemberInfo(memberId, "room", room?.room_id, "strict_auth", 1)
            .enqueue(object : Callback<V2Member> {
                override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
                    memberLiveData.value = null
                }

                override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                    if (response?.isSuccessful == true) {
                        memberLiveData.value = response.body()
                    }
                }
            })
    }

    /**
     * description is the birthday formatted as yyyy-MM-dd. onBirthdayClick splits it on "-" to
     * preselect year, month and day, so it depends on this format.
     */
    fun createBirthdayItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions {
        return PickerOptions().apply {
            remark = "生日"
            placeholder = "请选择"
            tip = "birthday"
            isDate = true
            description = DateUtil.format2(member.birthday, "yyyy-MM-dd")
            clickListener = View.OnClickListener {
                onBirthdayClick(fragment, mConfiguration, this, this@StrictAuthEditInfoViewModel, it)
            }
        }
    }

    /**
     * Disabled in the list. The text is edited in EditCompanyDialog, whose result goes to
     * CompanyEditListener with this item.
     */
    fun createCompanyItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions {
        return PickerOptions().apply {
            remark = "公司"
            placeholder = "请填写"
            enabled = false
            tip = "company"
            description = member.detail?.company ?: ""
            options[0] = description
            clickListener = View.OnClickListener {
                onCompanyClick(this, fragment, this@StrictAuthEditInfoViewModel, it)
            }
        }
    }

    /**
     * Null when the configuration lacks education attributes. The click handler receives the
     * member and the configuration as well as the item.
     */
    fun createEducationItem(fragment: Fragment, member: V2Member, mConfiguration: ConfigurationModel): PickerOptions? {
        val attrEducation = mConfiguration.attrs?.education
        return if (attrEducation.isNullOrEmpty()) null else PickerOptions().apply {
            remark = "学历"
            placeholder = "填写学历"
            description = member.detail?.education ?: ""
            tip = "education"
            clickListener = View.OnClickListener {
                onEducationClick(fragment, attrEducation, this, member, this@StrictAuthEditInfoViewModel, mConfiguration, it)
            }
        }
    }

    /**
     * Each handler gets the row and the view model as arguments, so its dialog writes straight
     * into the PickerOptions held in itemsLiveData. Every handler here ends by reporting the click
     * to SensorsDataAutoTrackHelper.
     */
    companion object {

        /**
         * 生日
         */
        fun onBirthdayClick(
            fragment: Fragment,
            mConfiguration: ConfigurationModel,
            item: PickerOptions,
            strictAuthEditInfoViewModel: StrictAuthEditInfoViewModel,
            view: View?
        ) {
            val mPickerView1 = PickerViewDialog(fragment.requireContext())
            mPickerView1.setClickCallbackListener(object : ClickCallbackAdapter() {
                override fun onCancel() {
                    mPickerView1.dismiss()
                }
            })
            val ages = mConfiguration.ages
            // The youngest age is read from the first entry of the configured ages and the oldest
            // from the last entry. Without ages, the bounds are 18 and 75.
            val startAge: Int = if (ages != null) ages[0].toInt() else 18
            val endAge: Int = if (ages != null) ages[ages.lastIndex].toInt() else 75
            var options1 = -1
            var option2 = -1

            // 当前时间
            val instance = Calendar.getInstance()
            val currentYear = instance[Calendar.YEAR]
            // The year column runs from currentYear - endAge up to currentYear - startAge, oldest
            // first. With 18 and 75 that is 58 years.
            val startYear = currentYear - endAge
            val endYear = currentYear - startAge
            val mSelectedMonth = instance[Calendar.MONTH] + 1
            val mSelectedDay = instance[Calendar.DAY_OF_MONTH]
            var option1Text = endYear.toString() + "年"
            var option2Text = "01月"
            var option3Text = "01日"
            // set(endYear, 1, 0) lands on January 31, so the default day count is 31.
            instance.set(endYear, 1, 0)
            var dayEnd: Int = instance.getActualMaximum(Calendar.DAY_OF_MONTH)
            var monthEnd: Int
            val timeYears = ArrayList<String>()
            val timeMonth = ArrayList<String>()
            val timeDay = ArrayList<String>()
            val options1MonthItems = ArrayList<String>()
            val options1DayItems = ArrayList<String>()

            // Adds years oldest first. Nothing is added when startYear exceeds endYear, which
            // happens if the first configured age is larger than the last.
            var i = startYear
            if (i <= endYear) {
                while (true) {
                    timeYears.add("$i" + "年")
                    if (i == endYear) {
                        break
                    }
                    i++
                }
            }
            if (!StringUtils.isEmptyString(item.description)) {
                val intervals = item.description?.split("-")
                if (intervals != null && intervals.size >= 3) {
                    // A description that fails isAdult is not used for the year; endYear - 1 is
                    // preselected instead.
                    val tempYear = if (isAdult(item.description)) ParseUtils.parseInt(intervals[0]) else endYear - 1
                    option1Text = "${tempYear}年"
                    option2Text = "${intervals[1]}月"
                    option3Text = "${intervals[2]}日"
                    // The month text is 1-based, so set(tempYear, month, 0) gives the last day of
                    // that same month. For example, month 02 in a leap year gives 29.
                    instance.set(tempYear, ParseUtils.parseInt(intervals[1]), 0)
                    dayEnd = instance.getActualMaximum(Calendar.DAY_OF_MONTH)
                    // In the newest year, the initial month column stops at the current month. If
                    // the preselected month is the current month, the day column stops at today.
                    if ("$endYear" + "年" == option1Text) {
                        monthEnd = if (mSelectedMonth < 12) mSelectedMonth else 12
                        if (ParseUtils.parseInt(intervals[1]) == mSelectedMonth) {
                            dayEnd = mSelectedDay
                        }
                    } else {
                        monthEnd = 12
                    }
                    // options1 and option2 are zero-based column positions for the year and the
                    // month.
                    options1 = tempYear - startYear
                    option2 = ParseUtils.parseInt(intervals[1]) - 1
                } else {
                    // A description that is not in year-month-day form falls back to the newest
                    // year and January, with 31 days and months up to the current one.
                    options1 = endYear - startYear
                    option2 = 0
                    monthEnd = if (mSelectedMonth < 12) mSelectedMonth else 12
                    instance.set(endYear, 1, 0)
                    dayEnd = instance.getActualMaximum(Calendar.DAY_OF_MONTH)
                }
            } else {
                options1 = endYear - startYear
                option2 = 0
                monthEnd = if (mSelectedMonth < 12) mSelectedMonth else 12
                instance.set(endYear, 1, 0)
                dayEnd = instance.getActualMaximum(Calendar.DAY_OF_MONTH)
            }
            for (month in 1..monthEnd) {
                timeMonth.add((if (month <= 9) "0" else "") + month + "月")
            }
            for (day in 1..dayEnd) {
                timeDay.add((if (day <= 9) "0" else "") + day + "日")
            }
            mPickerView1.setIsAddNotSelect(false)
            mPickerView1.setData(timeYears, timeMonth, timeDay)
            // The Ref boxes hold the year text, year position, month position, month text and day
            // text as mutable values the listener can update. The listener also receives the month
            // and day lists with their copies and the view model.
            mPickerView1.setThreeSelectListener(ThreeLevelSelectListener(
                Ref.ObjectRef<String>().apply { element = option1Text }, Ref.IntRef().apply { element = options1 },
                endYear, mSelectedMonth, Ref.IntRef().apply { element = option2 }, mSelectedDay,
                strictAuthEditInfoViewModel, mPickerView1, timeMonth, options1MonthItems, timeDay, options1DayItems, startYear,
                Ref.ObjectRef<String>().apply { element = option2Text }, Ref.ObjectRef<String>().apply { element = option3Text }
            ))
            // Confirm is handled by DateSelectListener, which receives startYear, the row and the
            // view model.
            mPickerView1.setSelectedItemListener(DateSelectListener(startYear, item, strictAuthEditInfoViewModel))
            mPickerView1.setSelectData(option1Text, option2Text, option3Text)
            mPickerView1.show()
            mPickerView1.setTipsText("* 对外仅显示年龄")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * 公司
         */
        fun onCompanyClick(item: PickerOptions, fragment: Fragment, strictAuthEditInfoViewModel: StrictAuthEditInfoViewModel, view: View?) {
            // Passes the current company text and an edit flag as arguments. The dialog goes to
            // the fragment's child fragment manager, so it is tied to that fragment.
            val extras = Bundle().apply {
                putString("company_name", item.description)
                putBoolean("is_cupid_edit", true)
            }
            val editCompanyDialog = EditCompanyDialog().apply {
                arguments = extras
                listener = CompanyEditListener(item, strictAuthEditInfoViewModel)
            }
            editCompanyDialog.show(fragment.childFragmentManager, EditCompanyDialog.TAG)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * 学校
         */
        fun onUniversityClick(member: V2Member, fragment: Fragment, view: View?) {
            // The result returns to the fragment with request code 3, matching edit type 3. A
            // blank current university is not passed as the default.
            val intent = Intent(view?.context, EditSingleInfoActivity::class.java)
            intent.putExtra("single_info_is_cupid", true)
            intent.putExtra("single_info_edit_type", 3)
            if (!StringUtils.isEmptyString(member.detail?.university)) {
                intent.putExtra("single_info_default_data", member.detail?.university ?: "")
            }
            fragment.startActivityForResult(intent, 3)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * 微信
         */
        fun onWechatClick(member: V2Member, fragment: Fragment, view: View?) {
            // Edit type 0 and request code 0 identify this edit when the result returns to the
            // fragment. An empty WeChat id is not passed as the default.
            val intent = Intent(view?.context, EditSingleInfoActivity::class.java)
            intent.putExtra("single_info_edit_type", 0)
            intent.putExtra("single_info_is_cupid", true)
            if (!StringUtils.isEmptyString(member.wechat)) {
                intent.putExtra("single_info_default_data", member.wechat)
            }
            fragment.startActivityForResult(intent, 0)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * 职业
         */
        fun onProfessionClick(
            profession: Map<String, List<Map<String, Any?>>>,
            fragment: Fragment,
            item: PickerOptions,
            strictAuthEditInfoViewModel: StrictAuthEditInfoViewModel,
            view: View?
        ) {
            // mapOneItem lists industries in the map's order. mapTwoItem maps each industry to its
            // job names, and mapThreeItem maps each job id to its job name.
            val mapTwoItem = HashMap<String, ArrayList<String>>()
            val mapThreeItem = HashMap<String, String>()
            val mapOneItem = ArrayList<String>()
            var professionalText = ""
            var industryId = ""
            var three = ""
            for (list in profession) {
                val twoItem = ArrayList<String>()
                val one = list.key
                val levels = list.value
                var i = 0
                val lenI = levels.size
                while (i < lenI) {
                    // Relies on each job map yielding "id" before "name": three holds the last id
                    // seen, and the name is stored under it.
                    for ((key, value) in levels[i]) {
                        if (key == "id") {
                            three = value.toString()
                            //当一级选项未选定，且满足二级选项
                            if (StringUtils.isEmptyString(professionalText)) {
                                // Ids are compared after cutting off any fraction, so an id of
                                // 12.0 matches options[0] "12". The first matching job fixes the
                                // industry, and later matches are skipped.
                                if (item.options[0] == value?.toString()?.substringBefore(".")?.toInt().toString()) {
                                    professionalText = list.key
                                    industryId = three
                                }
                            }
                        }
                        if (key == "name") {
                            twoItem.add(value.toString())
                            mapThreeItem[three] = value.toString()
                        }
                    }
                    i++
                }

                // 二级添加
                mapTwoItem[one] = twoItem
                // 一级添加
                mapOneItem.add(one)
            }

            // Without a match, the first industry is shown. The list is not empty here, because
            // createProfessionItem returns null for an empty profession map.
            val one = if (!StringUtils.isEmptyString(professionalText)) {
                professionalText
            } else {
                mapOneItem[0]
            }
            // 弹出选项
            val mPickerView1 = PickerViewDialog(fragment.requireContext())
            mPickerView1.setClickCallbackListener(object : ClickCallbackAdapter() {
                override fun onCancel() {
                    mPickerView1.dismiss()
                }
            })
            // Preselects the matched industry and job name. professionalText is empty when nothing
            // matched.
            mPickerView1.setSelectData(professionalText, mapThreeItem[industryId] ?: "")
            // The second column starts with the jobs of the shown industry. ProvinceMapListener
            // swaps that list whenever the industry column moves.
            mapTwoItem[one]?.let { mPickerView1.setData(mapOneItem, it) }
            mPickerView1.setOneSelectListener(ProvinceMapListener(mPickerView1, mapTwoItem))
            mPickerView1.setSelectedItemListener(LinkedPickerListener(mPickerView1, item, strictAuthEditInfoViewModel, mapOneItem, mapTwoItem, profession, mapThreeItem))
            mPickerView1.show()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * 学历
         */
        fun onEducationClick(
            fragment: Fragment,
            education: Map<String, String>,
            item: PickerOptions,
            member: V2Member,
            viewModel: StrictAuthEditInfoViewModel,
            mConfiguration: ConfigurationModel,
            view: View?
        ) {
            val mPickerView1 = PickerViewDialog(fragment.requireContext())
            mPickerView1.setClickCallbackListener(object : ClickCallbackAdapter() {
                override fun onCancel() {
                    mPickerView1.dismiss()
                }
            })
            // data holds the display values and data1 the keys, in the same order, so one picked
            // position indexes both lists. The salary, marriage and house handlers below build
            // their lists the same way.
            val data = ArrayList<String>()
            val data1 = ArrayList<String>()
            for ((key, value) in education) {
                data.add(value)
                data1.add(key)
            }
            mPickerView1.setSelectData(item.description)
            mPickerView1.setData(data)
            mPickerView1.show()
            mPickerView1.setSelectedItemListener(EducationSelectListener(mPickerView1, data1, item, data, member, viewModel, fragment, mConfiguration))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * 选择位置
         */
        fun onLocationClick(view: View?) {
            // Only records the tap; the location row is disabled and hidden.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Preselects by the shown text and stores the picked key through initSingleIdPicker, or
         * "-1" when cleared.
         */
        fun onSalaryClick(
            fragment: Fragment,
            attrSalary: Map<String, String>,
            item: PickerOptions,
            viewModel: StrictAuthEditInfoViewModel,
            view: View?
        ) {
            val mPickerView1 = PickerViewDialog(fragment.requireContext())
            mPickerView1.setClickCallbackListener(object : ClickCallbackAdapter() {
                override fun onCancel() {
                    mPickerView1.dismiss()
                }
            })
            val data = ArrayList<String>()
            val data1 = ArrayList<String>()
            for ((key, value) in attrSalary) {
                data.add(value)
                data1.add(key)
            }
            mPickerView1.setSelectData(item.description)
            mPickerView1.setData(data)
            mPickerView1.show()
            viewModel.initSingleIdPicker(mPickerView1, item, data1, data)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same as onSalaryClick, but wired through initSingleOptionPicker, which also stores "-1"
         * when cleared.
         */
        fun onMarriageClick(
            fragment: Fragment,
            marriage: Map<String, String>,
            item: PickerOptions,
            viewModel: StrictAuthEditInfoViewModel,
            view: View?
        ) {
            val mPickerView1 = PickerViewDialog(fragment.requireContext())
            mPickerView1.setClickCallbackListener(object : ClickCallbackAdapter() {
                override fun onCancel() {
                    mPickerView1.dismiss()
                }
            })
            val data = ArrayList<String>()
            val data1 = ArrayList<String>()
            for ((key, value) in marriage) {
                data.add(value)
                data1.add(key)
            }
            mPickerView1.setSelectData(item.description)
            mPickerView1.setData(data)
            mPickerView1.show()
            viewModel.initSingleOptionPicker(mPickerView1, item, data1, data)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Plain house picker. initSinglePicker stores "0" when the choice is cleared, unlike the
         * "-1" used for salary and marriage.
         */
        fun onHouseClick(
            fragment: Fragment,
            attrHouse: Map<String, String>,
            item: PickerOptions,
            viewModel: StrictAuthEditInfoViewModel,
            view: View?
        ) {
            val mPickerView1 = PickerViewDialog(fragment.requireContext())
            mPickerView1.setClickCallbackListener(object : ClickCallbackAdapter() {
                override fun onCancel() {
                    mPickerView1.dismiss()
                }
            })
            val data = ArrayList<String>()
            val data1 = ArrayList<String>()
            for ((key, value) in attrHouse) {
                data.add(value)
                data1.add(key)
            }
            mPickerView1.setSelectData(item.description)
            mPickerView1.setData(data)
            mPickerView1.show()
            viewModel.initSinglePicker(mPickerView1, item, data1, data)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        fun onHouseRegionClick(
            fragment: Fragment,
            item: PickerOptions,
            attrHouse: Map<String, String>,
            region: java.util.ArrayList<ModuleConfiguration.Me.Region>,
            houseCondition: String,
            living_city: String,
            viewModel: StrictAuthEditInfoViewModel,
            view: View?
        ) {
            val mPickerView1 = PickerViewDialog(fragment.requireContext())

            mPickerView1.setClickCallbackListener(object : ClickCallbackAdapter() {
                override fun onCancel() {
                    mPickerView1.dismiss()
                }
            })
            // Splits description on single spaces. Three parts give the first-column text, the
            // city text and the condition; two parts give the first-column text and the condition;
            // one part is the condition alone. Example: "X Y" gives mapHouseItemText "X" and three
            // "Y". A condition that contains a space shifts these parts.
            val split = item.description?.split(" ")

            var mapHouseItemText = ""
            var mapCityItemText = ""
            var three = ""
            if (split != null) {
                val size = split.size
                if (size > 2) {
                    mapHouseItemText = split[0].trim()
                    mapCityItemText = split[1].trim()
                    three = split[2]
                } else if (size > 1) {
                    mapHouseItemText = split[0].trim()
                    three = split[1]
                } else if (size == 1) {
                    three = split[0]
                }
            }


            val data3 = ArrayList<String>()
            val data2 = ArrayList<String>()
            // Builds display values and keys in parallel. The key whose value equals the parsed
            // condition goes into options[0], so the stored key matches the preselection before
            // any confirm.
            for ((k, v) in attrHouse) {
                data3.add(v)
                data2.add(k)
                if (v == three.trim()) {
                    item.options[0] = k
                }
            }


            val mapThreeItem = HashMap<String, String>()
            val mapTwoItem = HashMap<String, ArrayList<String>>()
            val mapOneItem = java.util.ArrayList<String>()
            // Builds the province column, the city lists (each ending with the not-selected entry)
            // and one name-to-id map shared by both levels. A repeated name, including a city
            // named like a province, overwrites the earlier id.
            region.forEach {
                //取出一级地址
                it.name?.let { name -> mapOneItem.add(name) }
                it.name?.let { i ->
                    it.id?.let { num ->
                        mapThreeItem[i] = num
                    }
                }
                val childen = it.childen
                //判断第一层是否有子类
                if (childen != null && childen.iterator() != null) {
                    val twoItem = ArrayList<String>()
                    //取出二级地址
                    childen.iterator().forEach { that ->
                        that.name?.let { i ->
                            twoItem.add(i)
                        }
                        that.name?.let { i ->
                            that.id?.let { num ->
                                if (living_city == i) {
                                    // options[1] gets the id of the city whose name equals the
                                    // captured living_city.
                                    item.options[1] = num
                                }
                                mapThreeItem[i] = num
                            }
                        }
                    }
                    //添加"不限"
                    twoItem.add(mPickerView1.notSelectText)
                    //一级地址设置非空判断
                    it.name?.let { id ->
                        mapTwoItem.put(id, twoItem)
                    }
                }
                // 二级地址不存在
                if (childen.isNullOrEmpty() || childen.size <= 0) {
                    // A province without cities gets a second column of its own name plus the
                    // not-selected entry. For an empty child list this replaces the list built
                    // above. The province's id stays in mapThreeItem.
                    val twoItem = ArrayList<String>()
                    it.name?.let { name -> twoItem.add(name) }
                    //添加"不限"
                    twoItem.add(mPickerView1.notSelectText)
                    it.name?.let { id ->
                        mapTwoItem.put(id, twoItem)
                    }
                    it.name?.let { id ->
                        it.id?.let { num ->
                            mapThreeItem.put(id, num)
                        }
                    }
                }
            }

            //一级二级都不为空时赋值
            if (!mapOneItem.isNullOrEmpty()) {
                // The parsed first-column text chooses the city list, falling back to the first
                // province. With no provinces or no cities, only the house column is shown.
                val cities = mapTwoItem[mapHouseItemText] ?: mapTwoItem[mapOneItem[0]]
                if (!cities.isNullOrEmpty()) {
                    mPickerView1.setData(data3, mapOneItem, cities)
                } else {
                    mPickerView1.setData(data3)
                }
            } else {
                mPickerView1.setData(data3)
            }


            mPickerView1.setSelectData(three, mapHouseItemText, mapCityItemText)
            mPickerView1.show()
            // Moving the province column refreshes the city list. HouseRegionSelectListener
            // receives the keys, display values and all three region maps along with the row.
            mPickerView1.setTwoSelectListener(ProvinceCityListener(mPickerView1, mapOneItem, mapTwoItem))
            mPickerView1.setSelectedItemListener(HouseRegionSelectListener(mPickerView1, data2, item, viewModel, data3, mapOneItem, mapTwoItem, mapThreeItem))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Builds the columns the same way as onHouseRegionClick, but without the house column and
         * without preselecting anything.
         */
        fun onHometownClick(fragment: Fragment, region: java.util.ArrayList<ModuleConfiguration.Me.Region>, item: PickerOptions, strictAuthEditInfoViewModel: StrictAuthEditInfoViewModel, view: View?) {
            val mPickerView1 = PickerViewDialog(fragment.requireContext())

            mPickerView1.setClickCallbackListener(object : ClickCallbackAdapter() {
                override fun onCancel() {
                    mPickerView1.dismiss()
                }
            })
            val mapThreeItem = HashMap<String, String>()
            val mapTwoItem = HashMap<String, ArrayList<String>>()
            val mapOneItem = java.util.ArrayList<String>()
            region.forEach {
                //取出一级地址
                it.name?.let { name -> mapOneItem.add(name) }
                it.name?.let { i ->
                    it.id?.let { num ->
                        mapThreeItem[i] = num
                    }
                }
                val childen = it.childen
                //判断第一层是否有子类
                if (childen != null && childen.iterator() != null) {
                    val twoItem = ArrayList<String>()
                    //取出二级地址
                    childen.iterator().forEach { that ->
                        that.name?.let { i ->
                            twoItem.add(i)
                        }

                        that.name?.let { i ->
                            that.id?.let { num ->
                                mapThreeItem[i] = num
                            }
                        }

                    }
                    //添加"不限"
                    val line = mPickerView1.notSelectText
                    twoItem.add(line)
                    it.name?.let { id ->
                        mapTwoItem.put(id, twoItem)
                    }
                }
                // 二级地址不存在
                if (childen.isNullOrEmpty() || childen.size <= 0) {
                    val twoItem = ArrayList<String>()
                    it.name?.let { line -> twoItem.add(line) }
                    //添加"不限"
                    val noLimit = mPickerView1.notSelectText
                    twoItem.add(noLimit)
                    it.name?.let { id ->
                        mapTwoItem.put(id, twoItem)
                    }
                    it.name?.let { id ->
                        it.id?.let { num ->
                            mapThreeItem.put(id, num)
                        }
                    }
                }
            }

            //一级二级都不为空时赋值
            if (!mapOneItem.isNullOrEmpty()) mapTwoItem[mapOneItem[0]]?.let { mPickerView1.setData(mapOneItem, it) }

            // setData has already run only if the first province has a city list; otherwise the
            // dialog is shown with no data set here.
            mPickerView1.show()
            // Moving the province column reloads the city list from mapTwoItem.
            // LocationSelectListener receives mapThreeItem together with the column data.
            mPickerView1.setOneSelectListener(ProvinceMapListener(mPickerView1, mapTwoItem))
            mPickerView1.setSelectedItemListener(LocationSelectListener(mPickerView1, item, strictAuthEditInfoViewModel, mapOneItem, mapTwoItem, mapThreeItem))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        fun onHeightClick(fragment: Fragment, it: List<Number>, item: PickerOptions, strictAuthEditInfoViewModel: StrictAuthEditInfoViewModel, view: View?) {
            val mPickerView1 = PickerViewDialog(fragment.requireContext())
            mPickerView1.setClickCallbackListener(object : ClickCallbackAdapter() {
                override fun onCancel() {
                    mPickerView1.dismiss()
                }
            })
            val data = ArrayList<String>()
            // Configured heights are Numbers and are truncated to whole numbers for display, so
            // 170.5 becomes "170".
            it.forEach {
                data.add(it.toInt().toString())
            }
            mPickerView1.setData(data)
            // A blank description means no height is set, so "175" is preselected instead of the
            // stored options[0].
            mPickerView1.setSelectData(if (!StringUtils.isEmptyString(item.description)) item.options[0] else "175")
            mPickerView1.show()
            mPickerView1.setSelectedItemListener(HeightSelectListener(mPickerView1, data, item, strictAuthEditInfoViewModel))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    /**
     * 选择弹窗点击回调的默认空实现
     */
    abstract class ClickCallbackAdapter : PickerViewDialog.ClickCallbackListener {
        /**
         * Confirm does nothing here; choices in this class arrive through setSelectedItemListener,
         * and each subclass must still supply onCancel.
         */
        override fun onConfirm() {}
    }

    /**
     * 选择弹窗点击回调的空实现，子类只覆盖需要的回调
     */
    open class EmptyPickerCallback : PickerViewDialog.ClickCallbackListener {
        /**
         * Unlike ClickCallbackAdapter, cancel is also a no-op, so this class does not dismiss the
         * dialog on cancel.
         */
        override fun onConfirm() {}

        override fun onCancel() {}
    }
}
