package com.daltavia.ui.live.audio.seven

import com.daltavia.model.net.ApiResult
import q40.b
import q40.d_2
import q40.r_2
import app.common2.ToastUtil

class ReportResultCallback : d_2<ApiResult> {
    override fun onFailure(call: b<ApiResult>, t: Throwable) {
        ToastUtil.showText(t.message)
    }

    override fun onResponse(call: b<ApiResult>, response: r_2<ApiResult>) {
        // A failed response shows the text from response.f() in a toast, and a network failure
        // shows the exception message.
        if (response.e()) {
            ToastUtil.showText("你的举报已提交，正在审核")
        } else ToastUtil.showText(response.f())
    }
}
