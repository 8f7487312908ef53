/*
 * Shows a bottom-anchored list of apprentice tests from an ApprenticeTestList and lets the user
 * pick one before confirming. The init block styles the window, sets the content view, wires the
 * views and reports an exposure event, while the inner adapter draws each item's name, assessed
 * label and checkbox. Tapping a checkbox copies that item's status, category, check time and name
 * into the dialog's fields and redraws the list. The confirm button then acts on whichever item
 * was picked last.
 */
package com.daltavia.ui.live.video

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.live.gift.LivePresenter
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.live.video.bean.ApprenticeTestList
import me.daltavia.R.id

class LiveApprenticeTestListDialog(context: Context, var apprenticeTestList: ApprenticeTestList) : Dialog(context, R.style.AlertDialog) {

    /**
     * The picked item's values are kept in these fields and stay at their defaults until a
     * checkbox is tapped, so confirming with nothing picked passes category 0 and takes the
     * non-assessed branch.
     */
    private var testCategory = 0
    private var testStatus = false
    private var testTime = ""
    private var testName = ""
    /**
     * Adapter position of the picked item; -1 means nothing is picked, so no checkbox is drawn
     * checked.
     */
    private var curCheckedIndex = -1

    init {
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogStyle)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setWindowAnimations(R.style.bottom_in_out_dialog_anim)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        // The layout must be set before initView, which finds its views by id in it.
        setContentView(R.layout.dialog_apprentice_test_list)
        initView()
        SensorsTracker.instance.apply {
            trackSensorsEvent("common_popup_expose", SensorsModel.build().common_popup_position("bottom").common_popup_type("女用户申请列表").common_popup_expose_refer_event(getCurrentReferEvent()).title("三方公开直播间"))
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@LiveApprenticeTestListDialog.context, RecyclerView.VERTICAL, false)
        }
        findViewById<RecyclerView>(id.recyclerView)?.adapter = ApprenticeTestListAdapter(apprenticeTestList)
        findViewById<Button>(id.btn_confirm).setOnClickListener {
            LivePresenter.getInstance().apply {
                // An assessed pick opens the cover dialog with its check time and name. Any other
                // case, including no pick at all, confirms the cover with only the member id and
                // category.
                if (testStatus) {
                    showApprenticeCoverDialog(it.context, apprenticeTestList.member_id, apprenticeTestList.pupil_id, apprenticeTestList.nickname, testTime, testName, testCategory)
                } else {
                    confirmApprenticeCover(it.context, apprenticeTestList.member_id, testCategory)
                }
            }
            // The dialog closes after either branch.
            dismiss()
        }
        findViewById<View>(id.test_list_close).setOnClickListener {
            dismiss()
        }

    }

    inner class ApprenticeTestListAdapter(val testList: ApprenticeTestList) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            // A null items list gives an empty list.
            return testList.items?.size ?: 0
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onBindViewHolder(recyclerHolder: RecyclerView.ViewHolder, position: Int) {
            val test = testList.items?.get(position)
            val holder = recyclerHolder as ItemViewHolder
            holder.rootView.findViewById<TextView>(id.apprentice_test_title).text = test?.cn_name
            holder.rootView.findViewById<TextView>(id.tv_test_status_title).text = if (test?.status == true) "已考核" else "未考核"
            // Only the row whose position equals the stored pick is checked, which makes the
            // checkboxes behave as a single choice.
            holder.rootView.findViewById<CheckBox>(id.tv_test_status).isChecked = curCheckedIndex == position
            holder.rootView.findViewById<CheckBox>(id.tv_test_status).setOnClickListener {
                // The stored fields are left unchanged when the list has no items.
                if (testList.items == null) {
                    return@setOnClickListener
                } else {
                    curCheckedIndex = position
                    testStatus = test?.status ?: false
                    testCategory = test?.category ?: 0
                    testTime = test?.check_time ?: ""
                    testName = test?.cn_name ?: ""
                    // Every row is rebound so that the row picked before loses its checkmark. For
                    // example, picking row 2 after row 0 sets curCheckedIndex to 2, and row 0 then
                    // rebinds unchecked.
                    notifyDataSetChanged()

                }
            }


        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_apprentice_test, parent, false))
        }

        inner class ItemViewHolder(rootView1: View) : RecyclerView.ViewHolder(rootView1) {
            val rootView = rootView1
        }
    }
}
