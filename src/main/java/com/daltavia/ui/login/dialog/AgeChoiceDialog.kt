/*
 * Shows an age picker dialog on a six-column grid. newInstance puts the preset age in the
 * arguments and the callback in a field. onCreateView inflates the layout and reads the age, then
 * runs initData and initRecyclerView in that order, because the grid needs dataList, resultMap and
 * selectPosition. initData flattens decade groups into header, age, placeholder and split models,
 * padded so each row fills six spans, and AgeChoiceAdapter renders them.
 */
package com.daltavia.ui.login.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import com.daltavia.ui.login.adapter.AgeChoiceAdapter
import com.daltavia.ui.login.bean.AgeNormalModel
import com.daltavia.ui.login.bean.AgePlaceholderModel
import com.daltavia.ui.login.bean.AgeRangeModel
import com.daltavia.ui.login.bean.AgeSplitModel
import com.daltavia.ui.login.bean.BaseAgeModel
import java.util.Calendar
import me.daltavia.R as DaltaviaR

/**
 * 选择年龄对话框
 */
class AgeChoiceDialog : BaseBottomDialogFragment(), View.OnClickListener {

    companion object {

        private const val BUNDLE_KEY_AGE = "bundle_key_age"

        @JvmStatic
        fun newInstance(age: Int, callback: AgeChoiceCallback?): AgeChoiceDialog {
            return create(age, callback)
        }

        private fun create(age: Int, callback: AgeChoiceCallback?): AgeChoiceDialog {
            val dialog = AgeChoiceDialog()
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY_AGE, age)
            dialog.arguments = bundle
            dialog.setAgeChoiceCallback(callback)
            dialog.setFixedHeight(DisplayUtils.dp2px(478f))
            return dialog
        }
    }

    private lateinit var rootView: View
    private lateinit var ageRangeMap: LinkedHashMap<Int, Int>
    private lateinit var resultMap: LinkedHashMap<Int, List<Int>>
    private var dataList: MutableList<BaseAgeModel>? = null

    private var ageChoiceCallback: AgeChoiceCallback? = null

    private var selectAge = 0
    /**
     * dataList size right after the selected age is added, one past that model's index; stays -1
     * when the preset age is not listed.
     */
    private var selectPosition = -1

    fun setAgeChoiceCallback(ageChoiceCallback: AgeChoiceCallback?) {
        this.ageChoiceCallback = ageChoiceCallback
    }

    /**
     * Key 0 ends at curYear - 2000; others at curYear minus the group's start year, so key 8 with
     * curYear - 1980 = 44 ends at 44.
     */
    private fun getMax(curYear: Int, type: Int): Int {
        return if (type == 0) {
            curYear - 2000
        } else {
            curYear - (ageRangeMap[type]!!)
        }
    }

    /**
     * Other groups start at max - 9, so key 8 above covers 35..44.
     */
    private fun getMin(curYear: Int, type: Int): Int {
        return if (type == 0) 18 else getMax(curYear, type) - 10 + 1
    }

    private fun initAgeGroup(): LinkedHashMap<Int, Int> {
        ageRangeMap = LinkedHashMap()
        ageRangeMap[0] = 2000
        ageRangeMap[9] = 1990
        ageRangeMap[8] = 1980
        ageRangeMap[7] = 1970
        ageRangeMap[6] = 1960
        ageRangeMap[5] = 1950
        ageRangeMap[4] = 1940
        return ageRangeMap
    }

    private fun initData() {

        initAgeGroup()
        val i = Calendar.getInstance()
        val curYear = i.get(Calendar.YEAR)
        resultMap = LinkedHashMap()
        for (entry in ageRangeMap.entries) {
            val type = entry.key
            val min = getMin(curYear, type)
            val max = getMax(curYear, type)
            val list = ArrayList<Int>()
            var k = min
            // Ages over 75 are dropped; with curYear - 1940 = 84 the key 4 group holds only 75.
            while (k <= max) {
                if (k <= 75) {
                    list.add(k)
                }
                k++
            }
            resultMap[type] = list
        }

        dataList = ArrayList()
        for (entry in resultMap.entries) {
            val key = entry.key
            val value = entry.value
            if (value.isEmpty()) {
                continue
            }
            // The header takes one span of its row, leaving five for ages. Key 9 gives "90后".
            dataList?.add(AgeRangeModel("${key}0后"))
            // Empty groups were skipped, so this handles 1 to 5 ages; 3 ages get 2 placeholders to
            // fill six spans.
            if (value.size in 1..5) {
                for ((_, age) in value.withIndex()) {
                    dataList?.add(AgeNormalModel(age, age == selectAge))
                    if (age == selectAge) {
                        selectPosition = dataList?.size ?: 0
                    }
                }
                repeat(5 - value.size) {
                    dataList?.add(AgePlaceholderModel())
                }
            }
            // With 6 or more ages, the first row is 5 ages; each later row is a placeholder, up to
            // 5 ages, then padding to five. That is 6 spans per row. For 8 ages: 5, 1 placeholder,
            // 3, 2 placeholders.
            if (value.size >= 6) {
                for (i in 0 until 5) {
                    dataList?.add(AgeNormalModel(value[i], value[i] == selectAge))
                    if (value[i] == selectAge) {
                        selectPosition = dataList?.size ?: 0
                    }
                }
                dataList?.add(AgePlaceholderModel())

                // Starts at 5 because the second row's placeholder was added above; later rows
                // open with one at i = 10, 15.
                for (i in 5 until value.size) {
                    if (i > 5 && i % 5 == 0) {
                        dataList?.add(AgePlaceholderModel())
                    }
                    dataList?.add(AgeNormalModel(value[i], value[i] == selectAge))
                    if (value[i] == selectAge) {
                        selectPosition = dataList?.size ?: 0
                    }
                }
                // Pads the last row: 7 ages leave 2 there and add 3 placeholders; 10 ages leave a
                // full row and add none.
                repeat((5 - value.size % 5) % 5) {
                    dataList?.add(AgePlaceholderModel())
                }
            }
            // The separator spans the full width, closing the group's block.
            dataList?.add(AgeSplitModel())
        }
    }

    private fun initRecyclerView() {
        val gridLayoutManager = GridLayoutManager(mActivity, 6)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // GridLayoutManager passes the adapter position here, so viewType holds a position and
            // indexes dataList.
            override fun getSpanSize(viewType: Int): Int {
                return if (dataList?.get(viewType) is AgeSplitModel) 6 else 1
            }
        })
        // The cast expects the RecyclerView's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        rootView.findViewById<RecyclerView>(DaltaviaR.id.rv_age_list).layoutParams.let {
            (it as LinearLayout.LayoutParams).topMargin = DisplayUtils.dp2px(8f)
        }
        rootView.findViewById<RecyclerView>(DaltaviaR.id.rv_age_list).layoutManager = gridLayoutManager
        val adapter = AgeChoiceAdapter(mActivity, dataList)
        rootView.findViewById<RecyclerView>(DaltaviaR.id.rv_age_list).adapter = adapter
        adapter.bindDialogListener(this, ageChoiceCallback)
        // Elvis binds before >, so a missing key 6 group compares against 0. With curYear - 1960 =
        // 64 that group starts at 55, so preset 60 scrolls down and 30 stays at the top.
        if (selectAge > resultMap[6]?.get(0) ?: 0) {
            gridLayoutManager.scrollToPosition(selectPosition)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Only the close icon dismisses; tracking runs for every click.
        if (v.id == R.id.iv_close) {
            dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.login_age_choice_dialog, container, false)
        rootView.findViewById<TextView>(DaltaviaR.id.tv_title).text = "选择年龄"
        rootView.findViewById<ImageView>(DaltaviaR.id.iv_close).setOnClickListener(this)
        // Must come before initData, which marks the matching AgeNormalModel and records
        // selectPosition; 0 when missing.
        selectAge = arguments?.getInt(BUNDLE_KEY_AGE, 0) ?: 0
        initData()
        initRecyclerView()
        return rootView
    }

    /**
     * Supplied through newInstance and handed to the adapter by bindDialogListener along with this
     * dialog.
     */
    interface AgeChoiceCallback {

        /**
         * 年龄选择
         * @param dialog 对话框
         * @param age    年龄
         */
        fun onAgeChosen(dialog: AgeChoiceDialog?, age: Int)
    }
}
