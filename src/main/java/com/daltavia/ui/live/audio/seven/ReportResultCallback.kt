package com.daltavia.ui.live.audio.seven

import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil

class ReportResultCallback : Callback<ApiResult> {
    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
        ToastUtil.showText(t.message)
    }

    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
        // A failed response shows the text from response.message() in a toast, and a network failure
        // shows the exception message.
        if (response.isSuccessful()) {
            ToastUtil.showText("你的举报已提交，正在审核")
        } else ToastUtil.showText(response.message())
    }
}
