/*
 * Shows a bottom-anchored dialog where the current member edits partner filters: monthly income,
 * education, height range, location and an age range slider. initData loads the member's
 * RelationshipProposal. Each picker or slider edit changes that object in place, records the
 * matching form field in updateMap, and refreshFilterView redraws the row labels. Submit sends
 * updateMap through LocationPresenter only when it holds entries; the class passes itself to the
 * presenter as RelationshipView and handles upDateResponse or upDateFailure. Picker contents come
 * from configuration read through PrefUtils, and the dialog stays registered with EventBusManager
 * from onCreate to onDestroy.
 */
package com.daltavia.ui.home.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.ModuleConfiguration
import com.daltavia.model.ext.ExtCurrentMember.mine
import com.daltavia.ui.home.view.DoubleHeadedDragonBar
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.bean.RelationshipProposal
import com.daltavia.ui.me.view.PickerViewDialog
import app.home.LocationPresenter
import app.home.RelationshipView
import app.gray.GrayPageEvent
import app.util.ToastUtils
import app.analytics2.SensorsTracker
import app.util5.PrefUtils
import app.logging.Logger2
import me.daltavia.databinding.DialogLocationChoicesItemBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the click listener for the income, schooling and height rows and as the
 * RelationshipView that receives the save result.
 */
class LocationChoiceDialog : DialogFragment(), View.OnClickListener, RelationshipView {
    val TAG: String = LocationChoiceDialog::class.java.simpleName
    /**
     * Set in onCreateView; every view access goes through ?. so a call before inflation does
     * nothing.
     */
    private var mBinding: DialogLocationChoicesItemBinding? = null
    private var presenter: LocationPresenter? = null
    /**
     * Holds the picker opened most recently; each selected-item listener dismisses through this
     * field, so every picker method must store its new picker here before the user can make a
     * choice.
     */
    lateinit var mPickerViewDialog: PickerViewDialog
    private var mCurrentMember: CurrentMember? = null
    /**
     * Edited in place by every picker and by the slider; it is lateinit, so initData has to run
     * before initView or initListener read it.
     */
    private lateinit var mRelationshipProposal: RelationshipProposal
    /**
     * Age bounds as text, written only when the slider range is narrower than the full span.
     */
    private var minAge: String? = "不限"
    private var maxAge: String? = "不限"
    /**
     * Collects only the fields the user changed, keyed by request parameter name; a later edit of
     * the same field replaces the earlier value, and the whole map is sent in one request on
     * submit.
     */
    private val updateMap = HashMap<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        // Registered in onCreate rather than onStart, so VIP events are received while the dialog
        // exists even if it is not visible; onDestroy removes it.
        EventBusManager.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DialogLocationChoicesItemBinding.inflate(inflater, container, false)
        // initData must come first because initView and initListener read mRelationshipProposal.
        initData()
        initView()
        initListener()
        return mBinding?.root
    }

    private fun initData() {
        // Member held for the presenter and for the VIP flag update in receiveAppBusMessage.
        mCurrentMember = mine(context)
        presenter = LocationPresenter(requireContext(), this, mCurrentMember)
        mRelationshipProposal = mine(context).requireRelationshipProposal()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    private fun initView() {
        // All four rows get the same grey, bold styling and the 不限 placeholder; refreshFilterView
        // then replaces the placeholder with any stored value.
        mBinding?.apply {
            loadingView.hide()
            incomeList.setLeftImgVisible(false)
            incomeList.headerTextTitle.apply {
                setTextColor(Color.parseColor("#FF989898"))
                textSize = 14f
            }
            incomeList.headerImgArrow.visibility = View.VISIBLE
            incomeList.headerTextRight.visibility = View.VISIBLE
            incomeList.headerTextRight.text = "不限"
            incomeList.headerTextRight.apply {
                setTextColor(Color.parseColor("#FF989898"))
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            incomeList.headerLine.visibility = View.GONE

            schoolingList.setLeftImgVisible(false)
            schoolingList.headerTextTitle.apply {
                setTextColor(Color.parseColor("#FF989898"))
                textSize = 14f
            }
            schoolingList.headerImgArrow.visibility = View.VISIBLE
            schoolingList.headerTextRight.visibility = View.VISIBLE
            schoolingList.headerTextRight.text = "不限"
            schoolingList.headerTextRight.apply {
                setTextColor(Color.parseColor("#FF989898"))
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            schoolingList.headerLine.visibility = View.GONE

            heightList.setLeftImgVisible(false)
            heightList.headerTextTitle.apply {
                setTextColor(Color.parseColor("#FF989898"))
                textSize = 14f
            }
            heightList.headerImgArrow.visibility = View.VISIBLE
            heightList.headerTextRight.visibility = View.VISIBLE
            heightList.headerTextRight.text = "不限"
            heightList.headerTextRight.apply {
                setTextColor(Color.parseColor("#FF989898"))
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            heightList.headerLine?.visibility = View.GONE

            cityList.setLeftImgVisible(false)
            cityList.headerTextTitle.apply {
                setTextColor(Color.parseColor("#FF989898"))
                textSize = 14f
            }
            cityList.headerImgArrow.visibility = View.VISIBLE
            cityList.headerTextRight.visibility = View.VISIBLE
            cityList.headerTextRight.text = "不限"
            cityList.headerTextRight.apply {
                setTextColor(Color.parseColor("#FF989898"))
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            cityList.headerLine.visibility = View.GONE

        }
        // Reports one exposure each time the view is created.
        trackExposeEvent()
        refreshFilterView(mRelationshipProposal)
    }

    /**
     * Redraws every row label and the slider position from the proposal; each picker calls it
     * after changing the proposal.
     */
    private fun refreshFilterView(relationshipProposal: RelationshipProposal) {
        mBinding?.run {
            setFilterText(incomeList.headerTextRight, relationshipProposal.salary)
            setFilterText(schoolingList.headerTextRight, relationshipProposal.education)
            setFilterText(cityList.headerTextRight, relationshipProposal.city)
            setHeightRange(heightList.headerTextRight, relationshipProposal.start_height, relationshipProposal.end_height)
            // The slider counts from age 18, so position = age − 18; 0 means no lower bound, e.g.
            // start_age 25 gives position 7 and 16 gives 0.
            if (relationshipProposal.start_age == 0) {
                dragonBar.setMinValue(0)
            } else {
                dragonBar.setMinValue(if (relationshipProposal.start_age > 18) relationshipProposal.start_age - 18 else 0)
            }
            if (relationshipProposal.end_age == 0) {
                // 57 is the top position (age 75) and stands for no upper bound, e.g. end_age 40
                // gives 22 and 80 gives 57.
                dragonBar.setMaxValue(57)
            } else {
                dragonBar.setMaxValue(if (relationshipProposal.end_age < 75) relationshipProposal.end_age - 18 else 57)
            }

        }
    }

    /**
     * An empty or null value shows the placeholder in grey; any other value is shown as is in dark
     * text.
     */
    private fun setFilterText(textView: TextView?, str: String?) {
        textView?.apply {
            if (str.isNullOrEmpty()) {
                text = "不限"
                setTextColor(resources.getColor(R.color.text_gray))
            } else {
                text = str ?: ""
                setTextColor(context.resources.getColor(R.color.color_303030))
            }
        }
    }

    /**
     * 0 means unset on either side, and an unset side shows 140 or 200, e.g. start 0 and end 180
     * render "140 - 180"; only both zero shows the placeholder.
     */
    private fun setHeightRange(textView: TextView?, start: Int, end: Int) {
        textView?.apply {
            val min = if (start == 0) "140" else start
            val max = if (end == 0) "200" else end
            if (start == 0 && end == 0) {
                text = "不限"
                setTextColor(resources.getColor(R.color.text_gray))
            } else {
                text = "$min - $max"
                setTextColor(resources.getColor(R.color.color_303030))
            }
        }
    }

    private fun initListener() {
        mBinding?.apply {
            closeImage.setOnClickListener {
                // Closes without sending anything; pending entries in updateMap are dropped along
                // with the dialog.
                dismissAllowingStateLoss()
            }
            root.setOnClickListener {
                dismissAllowingStateLoss()
            }
            // An empty listener makes the content panel consume its own taps, so they do not reach
            // the root's dismiss handler.
            consLayout.setOnClickListener { }
            submitText.setOnClickListener {
                // With no recorded change there is nothing to send, so the dialog just closes;
                // otherwise the loader stays visible until a presenter callback hides it.
                if (updateMap.size > 0) {
                    loadingView.show()
                    val mine = mine(requireContext())
                    presenter?.loadRelationshipProposal(mine.id, mine.token, updateMap)
                } else {
                    dismissAllowingStateLoss()
                }
            }
            incomeList.setOnClickListener(this@LocationChoiceDialog)
            schoolingList.setOnClickListener(this@LocationChoiceDialog)
            heightList.setOnClickListener(this@LocationChoiceDialog)
            // Called inside this block so the slider gets its callback while the listeners are
            // wired.
            initAgeFilterSeekBar()
            cityList.setOnClickListener {
                initHometownData()
                trackClickEvent("所在地")
            }
        }
    }

    /**
     * Sets the slider to the stored range with the same 18-offset rules as refreshFilterView, then
     * listens for range changes.
     */
    private fun initAgeFilterSeekBar() {
        if (mRelationshipProposal.start_age == 0) {
            mBinding?.dragonBar?.setMinValue(0)
        } else {
            mBinding?.dragonBar?.setMinValue(if (mRelationshipProposal.start_age > 18) mRelationshipProposal.start_age - 18 else 0)
        }
        if (mRelationshipProposal.end_age == 0) {
            mBinding?.dragonBar?.setMaxValue(57)
        } else {
            mBinding?.dragonBar?.setMaxValue(if (mRelationshipProposal.end_age < 75) mRelationshipProposal.end_age - 18 else 57)
        }
        mBinding?.dragonBar?.setCallBack(object : DoubleHeadedDragonBar.Callback() {
            override fun onDragging(start: Float, end: Float) {
                super.onDragging(start, end)
                // Sends a 年龄 click event on every drag callback the bar delivers.
                trackClickEvent("年龄")
            }

            override fun onRangeChanged(lower: Int, upper: Int) {
                // The full span 0..57 means no age filter, so both ends are stored as 0 and always
                // recorded, even if they were 0 already.
                if (lower == 0 && upper == 57) {
                    mBinding?.ageText?.text = "不限"
                    context?.resources?.getColor(R.color.color_989898)?.apply {
                        mBinding?.ageText?.setTextColor(this)
                    }
                    updateMap["member_relation_proposal[start_age]"] = 0
                    updateMap["member_relation_proposal[end_age]"] = 0
                    mRelationshipProposal.start_age = 0
                    mRelationshipProposal.end_age = 0
                } else {
                    // Positions become ages by adding 18, e.g. lower 7 and upper 22 display
                    // "25-40岁".
                    minAge = "${lower + 18}"
                    maxAge = "${upper + 18}"
                    mBinding?.ageText?.text = "$minAge-${maxAge}岁"
                    context?.resources?.getColor(R.color.color_303030)?.apply {
                        mBinding?.ageText?.setTextColor(this)
                    }
                    // Records the change only if it differs from the stored ages; the proposal is
                    // updated either way.
                    if (mRelationshipProposal.start_age != lower + 18 || mRelationshipProposal.end_age != upper + 18) {
                        minAge?.let { updateMap["member_relation_proposal[start_age]"] = it.toInt() }
                        updateMap["member_relation_proposal[end_age]"] = (maxAge ?: "99").toInt()
                    }
                    mRelationshipProposal.start_age = lower + 18
                    mRelationshipProposal.end_age = upper + 18
                }
            }
        })
    }

    /**
     * Reports a tap on a filter row, with the tapped row's label as the button content.
     */
    private fun trackClickEvent(buttonName: String? = null) {
        // 事件参数
        SensorsTracker.instance.trackSensorsEvent("common_popup_click", SensorsModel.build()
            .common_popup_position("center")
            .common_popup_type("首页筛选弹窗")
            .common_popup_button_content(buttonName)
            .title("首页推荐"))
    }

    private fun trackExposeEvent() {
        // 事件参数
        SensorsTracker.instance.trackSensorsEvent("common_popup_expose", SensorsModel.build()
            .common_popup_position("bottom")
            .common_popup_type("首页筛选弹窗")
            .title("首页推荐"))
    }

    /**
     * Builds a two-column province/city picker from the cached region configuration and writes the
     * chosen location into the proposal and updateMap.
     */
    private fun initHometownData() {
        val moduleConfiguration = PrefUtils.getModuleConfiguration(context)
        val testRegion: java.util.ArrayList<ModuleConfiguration.Me.Region> = moduleConfiguration.me?.region
                ?: arrayListOf()

        val firstList = ArrayList<String>()
        // With no context the lateinit field is left unset, and the later uses of
        // mPickerViewDialog here would fail.
        context?.let { mPickerViewDialog = PickerViewDialog(it) }
        val testList = HashMap<String?, ArrayList<String>>()
        val cityMap = convertCitiesNameIdMap(testRegion)
        // Province ids are added after city ids, so when a province and a city share a name, the
        // province id wins.
        cityMap.putAll(convertProvinceNameIdMap(testRegion))
        testRegion.forEach {
            testList[it.name] = provinceConvertCities(it)
        }

        Logger2.info("LocationChoiceDialog", mine(requireContext()).current_location.toString())
        val clientLocation = mine(requireContext()).current_location
        // A known current location adds a leading 当前位置 entry whose second column holds just the
        // city, or the province if the city is empty.
        if (clientLocation != null) {
            if (clientLocation.city.isNullOrEmpty().not()) {
                firstList.add("当前位置")
                testList["当前位置"] = arrayListOf(clientLocation.city ?: "")
            } else if (clientLocation.province.isNullOrEmpty().not()) {
                firstList.add("当前位置")
                testList["当前位置"] = arrayListOf(clientLocation.province ?: "")
            }
        }
        firstList.addAll(testRegion.map { it.name ?: "" })

        // The second column starts with the entries that belong to whichever first-column entry
        // comes first.
        if (firstList.isNotEmpty()) {
            mPickerViewDialog.setData(firstList, testList[firstList[0]]!!)
            Logger2.info("LocationChoiceDialog", firstList[0] + testList[firstList[0]].toString())
        }
        mPickerViewDialog.show()

        // Changing the first column refills column 1 with that entry's list, or an empty list when
        // the name has no entry.
        mPickerViewDialog.setOneSelectListener(object : PickerViewDialog.OneSelectListener {
            override fun onItemSelected(select: String?, index: Int) {
                val listSecond = testList[select]
                mPickerViewDialog.notifyItem(1, listSecond ?: ArrayList())
            }
        })

        mPickerViewDialog.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(oneItem: ItemSelectedData, twoItem: ItemSelectedData, threeItem: ItemSelectedData) {
                Logger2.info(TAG, oneItem.toString() + twoItem + threeItem)

                // Ids are looked up by display name; a name not in cityMap, such as the current
                // location entry's label, yields 0.
                updateMap["member_relation_proposal[location_id]"] = cityMap[oneItem.content]?.toInt() ?: 0
                // When the first column is 不选, the city is cleared regardless of the second
                // column.
                if (oneItem.content == "不选") {
                    updateMap["member_relation_proposal[city_id]"] = 0
                } else {
                    updateMap["member_relation_proposal[city_id]"] = cityMap[twoItem.content]?.toInt() ?: 0
                }

                // The proposal gets the same ids as updateMap plus the display names used for the
                // row label.
                mRelationshipProposal.location_id = cityMap[oneItem.content]?.toInt() ?: 0
                mRelationshipProposal.location = oneItem.content
                if (oneItem.content == "不选") {
                    mRelationshipProposal.city_id = 0
                    mRelationshipProposal.city = ""
                } else {
                    mRelationshipProposal.city_id = cityMap[twoItem.content]?.toInt()
                            ?: 0
                    mRelationshipProposal.city = twoItem.content
                }
                refreshFilterView(mRelationshipProposal)
                mPickerViewDialog.dismiss()
            }
        })
    }

    /**
     * Maps province name to id; a null name or id becomes "", and a later duplicate name
     * overwrites an earlier one. The result is a plain HashMap, so insertion order is not kept.
     */
    private fun convertProvinceNameIdMap(list: ArrayList<ModuleConfiguration.Me.Region>): HashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        list.forEach {
            map[it.name ?: ""] = it.id ?: ""
        }
        return HashMap(map)
    }

    /**
     * Flattens the cities of all provinces into a single name-to-id map, with the same null and
     * duplicate handling as the province map.
     */
    private fun convertCitiesNameIdMap(list: ArrayList<ModuleConfiguration.Me.Region>): HashMap<String, String> {
        val allCities = ArrayList<ModuleConfiguration.Me.Childen>()
        list.forEach {
            (it.childen ?: ArrayList()).apply {
                allCities.addAll(this)
            }
        }
        val map = LinkedHashMap<String, String>()
        allCities.forEach {
            map[it.name ?: ""] = it.id ?: ""
        }
        return HashMap(map)
    }

    /**
     * A province without cities gets a one-item list holding its own name, so the second column is
     * never empty for it.
     */
    private fun provinceConvertCities(region: ModuleConfiguration.Me.Region): ArrayList<String> {
        return if (region.childen.isNullOrEmpty()) {
            arrayListOf(region.name ?: "")
        } else {
            ArrayList(region.childen!!.map { it.name
                    ?: "" })
        }
    }

    /**
     * Dispatches row taps by view id and reports each one under its row label; any other id is
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.list_income -> {
                selectSalaryFilter()
                trackClickEvent("最低月收入")
            }
            R.id.list_schooling -> {
                selectEducationFilter()
                trackClickEvent("最低学历")
            }
            R.id.list_height -> {
                selectHeightFilter()
                trackClickEvent("身高")
            }
        }
    }

    /**
     * Opens a single-column picker of salary labels, preselected with the label for the stored
     * salary_id.
     */
    private fun selectSalaryFilter() {
        val pickerViewDialog = PickerViewDialog(requireContext())
        pickerViewDialog.setData(getSalaryFilterList())
        pickerViewDialog.setSelectData(parseLastFilterSalary())
        pickerViewDialog.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(oneItem: ItemSelectedData, twoItem: ItemSelectedData, threeItem: ItemSelectedData) {
                // The chosen label is converted back to its id through the configuration map,
                // giving 0 if the label is not found.
                mRelationshipProposal.salary_id = parseSalaryId(oneItem.content ?: "")
                mRelationshipProposal.salary = oneItem.content
                // 上传数据
                updateMap["member_relation_proposal[lowest_salary]"] = mRelationshipProposal.salary_id
                refreshFilterView(mRelationshipProposal)
                mPickerViewDialog.dismiss()
            }
        })
        pickerViewDialog.show()
        // Assigned after show but before any pick can happen, so the listener's dismiss acts on
        // this picker.
        mPickerViewDialog = pickerViewDialog
    }

    /**
     * Looks up the label whose configuration key equals the stored id; returns "" when either the
     * configuration or the key is missing.
     */
    private fun parseLastFilterSalary(): String {
        return PrefUtils.getConfigurationModel(context)?.attrs?.salary?.get(
                mRelationshipProposal.salary_id.toString()) ?: ""
    }

    private fun selectEducationFilter() {
        val pickerViewDialog = PickerViewDialog(requireContext())
        pickerViewDialog.setData(getEducationFilterList())
        pickerViewDialog.setSelectData(parseLastFilterEducation())
        pickerViewDialog.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(oneItem: ItemSelectedData, twoItem: ItemSelectedData, threeItem: ItemSelectedData) {
                mRelationshipProposal.education_id = parseEducationId(oneItem.content ?: "")
                mRelationshipProposal.education = oneItem.content
                // 上传数据
                updateMap["member_relation_proposal[lowest_education]"] = mRelationshipProposal.education_id
                refreshFilterView(mRelationshipProposal)
                mPickerViewDialog.dismiss()
            }
        })
        pickerViewDialog.show()
        mPickerViewDialog = pickerViewDialog
    }

    private fun parseLastFilterEducation(): String {
        return PrefUtils.getConfigurationModel(context)?.attrs?.education?.get(
                mRelationshipProposal.education_id.toString()) ?: ""
    }

    /**
     * Reverse lookup: the key of the first entry whose label equals s, e.g. an entry "3" mapped to
     * the chosen label gives 3; no match gives 0.
     */
    private fun parseSalaryId(s: String): Int {
        return PrefUtils.getConfigurationModel(context)?.attrs?.salary?.entries
                ?.firstOrNull { it.value == s }?.key?.toInt() ?: 0
    }

    private fun parseEducationId(s: String): Int {
        return PrefUtils.getConfigurationModel(context)?.attrs?.education?.entries
                ?.firstOrNull { it.value == s }?.key?.toInt() ?: 0
    }

    /**
     * Labels come in the map's iteration order; with no configuration the list is empty.
     */
    private fun getEducationFilterList(): ArrayList<String> {
        return ArrayList(PrefUtils.getConfigurationModel(context)?.attrs?.education?.values
                ?: arrayListOf())
    }

    private fun getSalaryFilterList(): ArrayList<String> {
        return ArrayList(PrefUtils.getConfigurationModel(context)?.attrs?.salary?.values
                ?: arrayListOf())
    }

    /**
     * Opens a two-column picker with the same height list in both columns, preselected with the
     * stored start and end heights.
     */
    private fun selectHeightFilter() {
        val pickerViewDialog = PickerViewDialog(requireContext())
        // Each configured height is passed through Int to produce an integer string; if the cast
        // to ArrayList fails, the list is empty.
        val list = PrefUtils.getConfigurationModel(pickerViewDialog.context)?.height?.map { it.toInt().toString() }
                ?.toMutableList() as? ArrayList<String> ?: arrayListOf()
        pickerViewDialog.setData(list, list)
        pickerViewDialog.setSelectData(mRelationshipProposal.start_height.toString(), mRelationshipProposal.end_height.toString())
        pickerViewDialog.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(oneItem: ItemSelectedData, twoItem: ItemSelectedData, threeItem: ItemSelectedData) {
                if (oneItem.content == "不选") {
                    mRelationshipProposal.start_height = 0
                    mRelationshipProposal.end_height = 0
                    updateMap["member_relation_proposal[start_height]"] = 0
                    updateMap["member_relation_proposal[end_height]"] = 0
                } else {
                    // Swaps the picks when the first is larger, so start ≤ end always holds, e.g.
                    // choosing 180 then 165 stores 165–180.
                    if (oneItem.content!!.toInt() > twoItem.content!!.toInt()) {
                        val tempContent = oneItem.content
                        oneItem.content = twoItem.content
                        twoItem.content = tempContent
                    }
                    mRelationshipProposal.start_height = oneItem.content!!.toInt()
                    mRelationshipProposal.end_height = twoItem.content!!.toInt()
                    updateMap["member_relation_proposal[start_height]"] = oneItem.content!!.toInt()
                    updateMap["member_relation_proposal[end_height]"] = twoItem.content!!.toInt()
                }
                refreshFilterView(mRelationshipProposal)
                mPickerViewDialog.dismiss()
            }
        })
        pickerViewDialog.show()
        mPickerViewDialog = pickerViewDialog
    }

    /**
     * Window settings are applied here because the dialog window exists only after it is created.
     */
    override fun onStart() {
        super.onStart()
        val windowParams = dialog?.window?.attributes
        windowParams?.dimAmount = 0.3f
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setWindowAnimations(R.style.dialogStyle)
        dialog?.setCanceledOnTouchOutside(false)
        // The dim amount was changed on the fetched attributes, so they are set back on the window
        // for the change to take effect.
        dialog?.window?.attributes = windowParams
    }

    /**
     * Delivered on the main thread; only a VIP payment event changes state, marking the held
     * member as VIP.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun receiveAppBusMessage(event: EventABPost?) {
        if (null == event) {
            return
        }
        if (event.payForVip == "vip") {
            mCurrentMember?.is_vip = true
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes this fragment first so that showing the same instance again does not fail
            // because it is already added; any exception is printed and the dialog stays hidden.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * On failure the dialog closes, while the in-place edits stay in mRelationshipProposal.
     */
    override fun upDateFailure() {
        mBinding?.loadingView?.hide()
        dismissAllowingStateLoss()
        ToastUtils.showText("修改失败")
    }

    /**
     * The returned params are not used; the locally edited proposal is saved instead, then a
     * GrayPageEvent is posted to other listeners.
     */
    override fun upDateResponse(params: RelationshipProposal) {
        saveProposals()
        mBinding?.loadingView?.hide()
        ToastUtils.showText("修改成功")
        EventBusManager.post(GrayPageEvent())
        dismissAllowingStateLoss()
    }

    private fun saveProposals() {
        // Skips the write-back when the hosting activity is no longer alive, since requireContext
        // would fail without a context.
        if (ActivityUtils.isActivityAlive(context)) {
            val member = mine(requireContext())
            member.relationshipProposal = mRelationshipProposal
        }
    }
}
