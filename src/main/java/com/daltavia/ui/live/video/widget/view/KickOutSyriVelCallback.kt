/*
 * A Retrofit callback for the kick-out request of one LiveMemberDetailDialog. A transport failure
 * shows a network error. A 2xx response with code 0 calls kickOutSyriVel, another code toasts the
 * server msg, and non-2xx responses go to handleResponseSimple.
 */
package com.daltavia.ui.live.video.widget.view

import api.ApiManager
import app.common2.ToastUtil
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KickOutSyriVelCallback(private val dialog: LiveMemberDetailDialog) : Callback<ApiResult> {
    override fun onFailure(call: Call<ApiResult>, error: Throwable) {
        ApiManager.showNetworkError(dialog.context, "请求失败：", error)
    }

    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
        if (response.isSuccessful) {
            // A successful response with a null body is dropped without any message.
            response.body()?.let { result ->
                if (result.code == 0) {
                    dialog.kickOutSyriVel()
                } else {
                    ToastUtil.showText(result.msg)
                }
            }
        } else {
            ApiManager.handleResponseSimple(dialog.context, response)
        }
    }
}
