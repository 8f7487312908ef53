/*
 * A full-screen dialog with a transparent background that shows the given rose count and offers
 * four controls, each of which dismisses it and sends a common_popup_click event to Sensors. The
 * three tracking helpers send the same popup type, position and page title and differ only in the
 * button content. The confirm button also sets RoomTypeTracker.lastValue and calls
 * AppNavigator.buyRoseFromAction. onCreate sets up the window, inflates the binding, fills the
 * view and then attaches the listeners.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.databinding.DataBindingUtil
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils
import me.daltavia.databinding.LayoutLuckieboxNoroseDialogBinding

/**
 * roseCount is only used as the text of the count label.
 */
class LuckieBoxNoRoseDialog(context: Context, val roseCount: Int) : AlertDialog(context) {
    var binding: LayoutLuckieboxNoroseDialogBinding?=null

    private fun hiddenDialog(){
        if (isShowing) {
            dismiss()
        }
    }

    private fun initView(){
        binding?.apply {
            tvRoseCount?.text = "我的玫瑰：$roseCount"
        }
    }

    /**
     * Each of the three tracking helpers takes the page title from getCurrentPageName() at the
     * moment of the click.
     */
    private fun sensorClickBuy(){
        SensorsTracker.run {
            trackSensorsEvent("common_popup_click", SensorsModel.build()
                .common_popup_type("温馨提示-开箱充值")
                .common_popup_position("center")
                .common_popup_button_content("去充值")
                .title(getCurrentPageName()))
        }
    }

    private fun sensorClickClose(){
        SensorsTracker.run {
            trackSensorsEvent("common_popup_click", SensorsModel.build()
                .common_popup_type("温馨提示-开箱充值")
                .common_popup_position("center")
                .common_popup_button_content("考虑一下")
                .title(getCurrentPageName()))
        }
    }

    private fun sensorCloseDialog(){
        SensorsTracker.run {
            trackSensorsEvent("common_popup_click", SensorsModel.build()
                .common_popup_type("温馨提示-开箱充值")
                .common_popup_position("center")
                .common_popup_button_content("关闭弹窗")
                .title(getCurrentPageName()))
        }
    }

    /**
     * findViewById needs the content view, so this must run after setContentView, as onCreate
     * does.
     */
    fun initListeners(){
        findViewById<ImageButton>(R.id.ibn_close).setOnClickListener { v ->
            hiddenDialog()
            sensorCloseDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<FrameLayout>(R.id.flLayout).setOnClickListener { v ->
            hiddenDialog()
            sensorCloseDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<Button>(R.id.btn_sure).setOnClickListener { v ->
            hiddenDialog()
            // lastValue is set before the navigation call, so it is already in place when
            // buyRoseFromAction runs.
            RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.LUCKIE_BOX_LOTTERY.value
            AppNavigator.buyRoseFromAction(context, "click_accept_video_invite_no_rose%page_live_video_room")
            sensorClickBuy()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<Button>(R.id.btn_no).setOnClickListener { v ->
            hiddenDialog()
            sensorClickClose()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(DisplayUtils.getScreenWidth(window.context), DisplayUtils.getScreenHeight(window.context))
        }
        // The binding is inflated before initView, which writes the rose count into it.
        binding= DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_luckiebox_norose_dialog, null, false)
        binding?.root?.let { setContentView(it) }
        initView()
        initListeners()
        // A touch outside the dialog does not close it, so the close button, the outer layout and
        // the two buttons are the ways to dismiss it that this code sets up.
        setCanceledOnTouchOutside(false)
    }
}
