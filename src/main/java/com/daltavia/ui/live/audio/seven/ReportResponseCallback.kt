/*
 * Shows a toast for the result of a report request.
 */
package com.daltavia.ui.live.audio.seven

import app.util.ToastUtils
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 语音房举报回调
 */
class ReportResponseCallback : Callback<ApiResult> {
    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
        ToastUtils.show(t.message)
    }

    override fun onResponse(
        call: Call<ApiResult>,
        response: Response<ApiResult>
    ) {
        // Success here means an HTTP 2xx status and the ApiResult body is not read; otherwise the
        // HTTP status message is shown.
        if (response.isSuccessful)
            ToastUtils.show("你的举报已提交，正在审核")
        else
            ToastUtils.show(response.message())
    }
}
