/*
 * Lets the user pick one of three mute durations and passes the chosen length in seconds to
 * callback. Each checkbox and its row go through onClick to setCheckBox, which checks exactly one
 * box and sets length. The positive button then reports length and dismisses, or shows a toast
 * while length is still 0.
 */
package com.daltavia.ui.live.base.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import app.common2.ToastUtil
import cn.iyidui.R
import me.daltavia.R.id as ViewIds

class GagDialog(context: Context,var callback : GagCallback?) : AlertDialog(context), View.OnClickListener {

    /**
     * 0 means nothing has been chosen; nothing here resets it, so showing the dialog again keeps
     * the last choice.
     */
    private var length = 0  //禁用发言时间，单位：秒

    interface GagCallback{
        fun onGagSelected(seconds: Int)
    }

    private fun init() {
        findViewById<RelativeLayout>(ViewIds.positiveBtn).setOnClickListener(this)
        findViewById<CheckBox>(ViewIds.cb_gag1).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.layout_gag_time1).setOnClickListener(this)
        findViewById<CheckBox>(ViewIds.cb_gag2).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.layout_gag_time2).setOnClickListener(this)
        findViewById<CheckBox>(ViewIds.cb_gag3).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.layout_gag_time3).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.negativeBtn).setOnClickListener(this)
    }

    /**禁言时间选择*/
    private fun setCheckBox(gag1: Boolean, gag2: Boolean, gag3: Boolean) {
        findViewById<CheckBox>(ViewIds.cb_gag1).isChecked = gag1
        findViewById<CheckBox>(ViewIds.cb_gag2).isChecked = gag2
        findViewById<CheckBox>(ViewIds.cb_gag3).isChecked = gag3
        // Only the first true flag counts: 15 min gives 900 s, 24 h gives 86400 s and 72 h gives
        // 259200 s; all false would leave length unchanged.
        when {
            gag1 -> length = 15 * 60
            gag2 -> length = 24 * 60 * 60
            gag3 -> length = 72 * 60 * 60
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_item_gag_dialog)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        init()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Tapping a box that is already checked toggles it off, then setCheckBox checks it
            // again, so a selection cannot be cleared.
            R.id.cb_gag1,R.id.layout_gag_time1 -> {
                setCheckBox(true,false,false)
            }
            R.id.cb_gag2,R.id.layout_gag_time2 -> {
                setCheckBox(false,true,false)
            }
            R.id.cb_gag3,R.id.layout_gag_time3 -> {
                setCheckBox(false,false,true)
            }
            R.id.positiveBtn -> {
                if(length == 0){
                    ToastUtil.showText("请选择禁言时间")
                }else{
                    callback?.onGagSelected(length)
                    dismiss()
                }
            }
            R.id.negativeBtn -> {
                dismiss()
            }
        }
    }
}
