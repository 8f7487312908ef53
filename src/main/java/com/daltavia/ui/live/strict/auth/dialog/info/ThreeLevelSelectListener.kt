/*
 * Keeps a year/month/day picker consistent. Each year or month change records the choice in shared
 * Ref holders, then asks the view model to refresh the later wheels, passing month and day limits
 * when the chosen year equals base. The Ref holders carry state between calls, so onTwoSelected
 * relies on yearText and yearIndex as last written.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import app.util5.logDebug
import com.daltavia.ui.me.view.PickerViewDialog
import kotlin.jvm.internal.Ref

class ThreeLevelSelectListener (
    private val yearText: Ref.ObjectRef<String>,
    private val yearIndex: Ref.IntRef,
    private val base: Int,
    private val actMonth: Int,
    private val monthIndex: Ref.IntRef,
    private val actDay: Int,
    private val viewModel: StrictAuthEditInfoViewModel,
    private val dialog: PickerViewDialog,
    private val mList: ArrayList<String>,
    private val mListS: ArrayList<String>,
    private val mListY: ArrayList<String>,
    private val mListYS: ArrayList<String>,
    private val maxDay: Int,
    private val monthText: Ref.ObjectRef<String>,
    private val dayText: Ref.ObjectRef<String>
) : PickerViewDialog.ThreeSelectListener {
    override fun onOneSelected(item: String?, index: Int) {
        logDebug(
            "StrictVideoAuthActivity",
            "setThreeSelectListener :: oneSelect -> $item  $index"
        )
        yearText.element = item
        yearIndex.element = index
        // These locals shadow the fields and stay -1 unless the chosen year label equals base
        // followed by 年, so base N matches the label "N年".
        var actMonth = -1
        var actDay = -1
        if (base.toString() + "年" == yearText.element) {
            actMonth = this.actMonth
            // This compares against the first month, because the month index is reset to it below,
            // so the day cap depends on the month whose days are refreshed.
            if (1 == actMonth) {
                actDay = this.actDay
            }
        }
        // The month wheel is reset to its first row, so days are refreshed for that month of the
        // chosen year.
        monthIndex.element = 0
        viewModel.refreshMonths(dialog, mList, mListS, actMonth)
        viewModel.refreshDays(
            dialog,
            mListY,
            mListYS,
            yearIndex.element,
            monthIndex.element,
            maxDay,
            actDay
        )
    }

    override fun onTwoSelected(item: String, index: Int) {
        logDebug(
            "StrictVideoAuthActivity",
            "setThreeSelectListener :: twoSelect -> $item  $index"
        )
        monthText.element = item
        monthIndex.element = index
        // The day limit applies only when the chosen year is base and the zero-based month index
        // plus one equals actMonth.
        var actDay = -1
        if (base.toString() + "年" == yearText.element) {
            if (monthIndex.element + 1 == actMonth) {
                actDay = this.actDay
            }
        }
        viewModel.refreshDays(
            dialog,
            mListY,
            mListYS,
            yearIndex.element,
            monthIndex.element,
            maxDay,
            actDay
        )
    }

    override fun onThreeSelected(item: String, index: Int) {
        logDebug(
            "StrictVideoAuthActivity",
            "setThreeSelectListener :: threeSelect -> $item  $index"
        )
        // Only the label is stored; choosing a day triggers no refresh.
        dayText.element = item
    }
}
