/*
 * Shows a centered confirmation dialog before auto-renewal is turned off, with a message built
 * from the membership expiry time. The cancel button only reports a click event and dismisses the
 * dialog. The confirm button notifies the listener, reports a click event and sends a
 * cancelAgreement request. CancelAutoRenewalRequestCallback handles that request's result, calls
 * the listener again and dismisses this dialog. Each onCreate reports a popup exposure event, and
 * the companion reports the toast that follows the request.
 */
package com.daltavia.ui.pay.widget

import app.analytics2.SensorsTracker
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import api.ApiManager
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener

class AutoRenewalConfirmDialog(
    var autoRenewalMethod: String?,
    private var vipExpireTime: String?,
    var cancelAutoRenewalCallback: AutoRenewalCancelListener?,
    context: Context?
) : AlertDialog(context) {

    /**
     * Interval in milliseconds (five seconds) given to the NoDoubleClickListener of both buttons.
     */
    private val noDoubleClickDuration = 5000L

    /**
     * setContentView has to run before initData and initListener, because both look up views by id
     * in that layout. Touches outside the dialog do not close it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_auto_renewal)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        initData()
        initListener()
        SensorsTracker.trackSensorsEvent(
            "common_popup_expose",
            SensorsModel.build()
                .common_popup_position("center")
                .common_popup_type("退订确认弹窗")
                .common_popup_expose_refer_event(SensorsTracker.getCurrentReferEvent())
                .title(SensorsTracker.getCurrentPageName())
        )
    }

    private fun initData() {
        // A null vipExpireTime is joined into the message as the literal text null.
        val format =
            "确定关闭自动续费吗？您的星缘会员将于" + vipExpireTime + "到期，到期后无法继续享受会员特权。"
        findViewById<TextView>(me.daltavia.R.id.tv_content).text = format
    }

    private fun initListener() {
        findViewById<TextView>(me.daltavia.R.id.tvNegative).setOnClickListener(object :
            NoDoubleClickListener(noDoubleClickDuration) {
            override fun onNoDoubleClick(v: View?) {
                SensorsTracker.trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build()
                        .common_popup_position("center")
                        .common_popup_type("退订确认弹窗")
                        .common_popup_button_content("取消")
                        .title(SensorsTracker.getCurrentPageName())
                )
                // The dialog is dismissed only while it is showing.
                if (isShowing) {
                    dismiss()
                }
            }
        })
        findViewById<TextView>(me.daltavia.R.id.tvPositive).setOnClickListener(object :
            NoDoubleClickListener(noDoubleClickDuration) {
            override fun onNoDoubleClick(v: View?) {
                // The listener hears about the confirm before the request is sent. The dialog
                // stays open until CancelAutoRenewalRequestCallback dismisses it.
                cancelAutoRenewalCallback?.onConfirmClicked()
                SensorsTracker.trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build()
                        .common_popup_position("center")
                        .common_popup_type("退订确认弹窗")
                        .common_popup_button_content("确定")
                        .title(SensorsTracker.getCurrentPageName())
                )
                // autoRenewalMethod is read when the button is clicked, so a value assigned to the
                // var after construction is the one sent.
                ApiManager.getInstance().cancelAgreement(autoRenewalMethod)
                    .enqueue(
                        CancelAutoRenewalRequestCallback(this@AutoRenewalConfirmDialog)
                    )
            }
        })
    }

    /**
     * 上报自动续费退订的吐司曝光事件
     */
    companion object {
        /**
         * Called with the message shown after the cancel request. A null or empty message reports
         * nothing.
         */
        fun showExpireToast(expireTime: String?) {
            if (!StringUtils.isEmptyString(expireTime)) {
                SensorsTracker.trackJsonEvent(
                    "toast_expose",
                    SensorsJsonObject.build()
                        .put("toast_expose_type", "自动续费退订")
                        .put("toast_expose_content", expireTime)
                )
            }
        }
    }

    /**
     * For one confirm, onConfirmClicked runs first. CancelAutoRenewalRequestCallback then calls
     * exactly one of onCancelled or onCancelSucceeded.
     */
    interface AutoRenewalCancelListener {
        // 点击确定时调用
        fun onConfirmClicked()

        // 关闭自动续费失败时调用
        fun onCancelled()

        // 关闭自动续费成功时调用
        fun onCancelSucceeded()
    }
}
