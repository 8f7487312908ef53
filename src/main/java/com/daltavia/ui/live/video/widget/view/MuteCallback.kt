/*
 * Handles a Retrofit reply that gates the dialog's kitout call. A successful reply with enable ==
 * 1 goes on to kitout; any other successful reply toasts its message.
 */
package com.daltavia.ui.live.video.widget.view

import api.ApiManager
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil

class MuteCallback(val dialog: VideoMemberManageDialog) : Callback<ApiResult> {
    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
        ApiManager.showNetworkError(dialog.context, "请求失败：", t)
    }

    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
        if (response.isSuccessful) {
            // A successful response with a null body does nothing. Non-2xx responses and transport
            // failures go to ApiManager's error helpers.
            response.body()?.let {
                if (it.enable == 1) {
                    dialog.kitout()
                } else {
                    ToastUtil.showText(it.msg)
                }
            }
        } else {
            ApiManager.handleResponseSimple(dialog.context, response)
        }
    }
}
