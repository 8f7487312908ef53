/*
 * Shows a toast for the report upload result: a fixed text on HTTP success, the HTTP status
 * message on error, and the exception message on network failure.
 */
package com.daltavia.ui.live.video.widget.presenterView

import com.daltavia.model.net.ApiResult
import app.common2.ToastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportResponseCallback : Callback<ApiResult> {
    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
        if (response.isSuccessful) {
            ToastUtil.showText("你的举报已提交，正在审核")
        } else {
            ToastUtil.showText(response.message())
        }
    }

    override fun onFailure(call: Call<ApiResult>, throwable: Throwable) {
        ToastUtil.showText(throwable.message)
    }
}
