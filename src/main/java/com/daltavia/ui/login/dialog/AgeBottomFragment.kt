/*
 * Builds a bottom-sheet age picker. Ages are grouped by decade from the current year; each group
 * becomes an AgeRangeBean holding its AgeChooseBean ages and is shown in a vertical RecyclerView
 * through AgeRangeAdapter. initView runs initData first, then marks the age from the "choiceAge"
 * argument as selected and scrolls to its group. Picking an age moves the single select flag,
 * reports the number to callback and dismisses the sheet.
 */
package com.daltavia.ui.login.dialog

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.login.adapter.AgeChooseAdapter
import com.daltavia.ui.login.adapter.AgeRangeAdapter
import com.daltavia.ui.login.bean.AgeChooseBean
import com.daltavia.ui.login.bean.AgeRangeBean
import com.daltavia.ui.login.view.BaseInfoBlockListView
import java.util.Calendar
import me.daltavia.R as DaltaviaR
import app.util5.ThreadUtils
class AgeBottomFragment : BaseBottomRegisterDialog() {

    /**
     * The one bean currently flagged select, kept so the next pick can clear it.
     */
    private var selectAge: AgeChooseBean? = null
    /**
     * Index in dataList of the group holding the preset age; stays 0 when nothing matches.
     */
    private var selectAgeRange = 0
    private var adapter: AgeRangeAdapter? = null

    /**
     * Group key to the birth year that starts the decade; insertion order (0, 9, 8 … 4) fixes the
     * display order, youngest first.
     */
    private val ageRangeMap = LinkedHashMap<Int, Int>()
    private val resultMap = LinkedHashMap<Int, List<Int>>()
    private val dataList: ArrayList<AgeRangeBean> = ArrayList()

    var callback: BaseInfoBlockListView.AgeChangeCallback? = null

    /**
     * Oldest age in a group; key 0 uses 2000. The !! requires initAgeGroup to have filled the map.
     */
    private fun getMax(curYear: Int, type: Int): Int {
        return if (type == 0) {
            curYear - 2000
        } else {
            curYear - (ageRangeMap[type]!!)
        }
    }

    /**
     * Key 0 starts at 18; other groups span ten ages ending at getMax. With curYear - 1990 = 34,
     * key 9 covers 25..34.
     */
    private fun getMin(curYear: Int, type: Int): Int {
        return if (type == 0) 18 else getMax(curYear, type) - 10 + 1
    }

    private fun initAgeGroup(): LinkedHashMap<Int, Int> {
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
        for (entry in ageRangeMap.entries) {
            val type = entry.key
            val min = getMin(curYear, type)
            val max = getMax(curYear, type)
            val list = ArrayList<Int>()
            var k = min
            while (k <= max) {
                // Ages above 75 are dropped, so with curYear - 1940 = 84 key 4 holds only 75.
                if (k <= 75) {
                    list.add(k)
                }
                k++
            }
            resultMap[type] = list
        }
        for (entry in resultMap.entries) {
            val key = entry.key
            val value = entry.value
            // Key 9 gives "90后".
            val ageRange = "${key}0后"
            // Groups emptied by the cap, or key 0 when curYear - 2000 is below 18, get no row.
            if (value.isEmpty()) {
                continue
            }
            val aa = AgeRangeBean(ageRange)
            for (v in value) {
                val ageNumber = AgeChooseBean(v.toString())
                aa.ages.add(ageNumber)
            }
            dataList.add(aa)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_age_edit
    }

    override fun initView() {
        initData()
        val rootView = mView ?: return

        val ageDefault = arguments?.getInt("choiceAge") ?: 0
        var i = 0
        dataList.forEach datalist@{
            it.ages.forEach ages@{ age ->
                if (age.age == ageDefault.toString()) {
                    age.select = true
                    selectAge = age
                    selectAgeRange = i
                }
            }
            i++
        }

        val layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<RecyclerView>(DaltaviaR.id.rv_age_list)?.layoutManager = layoutManager
        adapter = AgeRangeAdapter(dataList)
        adapter?.setListener(object : AgeChooseAdapter.AgeChooseListener {
            override fun onSelect(parentPosition: Int, subPosition: Int) {
                // Clears the previous pick so exactly one bean carries select before
                // notifyDataSetChanged redraws every row.
                if (selectAge != null) selectAge?.select = false
                selectAge = dataList[parentPosition].ages[subPosition]
                selectAge?.select = true
                adapter?.notifyDataSetChanged()
                // The age text came from Int.toString, so toInt parses it.
                callback?.onChanged(selectAge?.age?.toInt() ?: 0)
                ThreadUtils.postOrRun(500L) { dismiss() }
            }
        })
        rootView.findViewById<RecyclerView>(DaltaviaR.id.rv_age_list)?.adapter = adapter

        // Groups at index 0 to 2 leave the list at the top.
        if (selectAgeRange > 2) {
            layoutManager.scrollToPosition(selectAgeRange)
        }

        // Closing this way does not call callback; the click is then reported to
        // SensorsDataAutoTrackHelper.
        rootView.findViewById<ImageView>(DaltaviaR.id.age_close)?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
