/*
 * Receives the result of the cancelAgreement request sent from AutoRenewalConfirmDialog. It
 * reports the outcome to that dialog's listener, which gets exactly one of onCancelled or
 * onCancelSucceeded on every path. It then normally dismisses the dialog.
 */
package com.daltavia.ui.pay.widget

import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.pay.bean.CancelAutoRenewal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil

/**
 * 取消自动续费回调
 */
class CancelAutoRenewalRequestCallback(
    private val dialog: AutoRenewalConfirmDialog
) : Callback<CancelAutoRenewal> {

    // 取消自动续费请求失败
    override fun onFailure(call: Call<CancelAutoRenewal>, t: Throwable) {
        // A transport failure shows a network error and dismisses the dialog without reporting a
        // toast exposure.
        ApiManager.showNetworkError(dialog.context, "请求失败", t)
        dialog.cancelAutoRenewalCallback?.onCancelled()
        dialog.dismiss()
    }

    // 取消自动续费请求返回
    override fun onResponse(
        call: Call<CancelAutoRenewal>,
        response: Response<CancelAutoRenewal>?
    ) {
        // If the dialog's activity is gone, the listener is told the cancel failed. Nothing is
        // shown, tracked or dismissed.
        if (!ActivityUtils.isActivityAlive(dialog.context)) {
            dialog.cancelAutoRenewalCallback?.onCancelled()
            return
        }
        // apply returns its receiver, so on success errMsg is the success text and that toast is
        // also reported. On error, errMsg is handleResponseSimple's errmsg, or null when that call
        // returns null; showExpireToast then reports nothing.
        val errMsg = if (response != null && response.isSuccessful) {
            "自动续费已成功关闭".apply {
                dialog.cancelAutoRenewalCallback?.onCancelSucceeded()
                ToastUtil.showTextDefault("自动续费已成功关闭")
            }
        } else {
            ApiManager.handleResponseSimple(dialog.context, response)
                .apply {
                    dialog.cancelAutoRenewalCallback?.onCancelled()
                }?.errmsg
        }

        // 上报吐司曝光
        AutoRenewalConfirmDialog.showExpireToast(errMsg)
        dialog.dismiss()
    }
}
