/*
 * Handles the result of a kick-out request for the member detail dialog. A success code of 0
 * removes the member through the dialog, a non-zero code is shown as a toast, and network or HTTP
 * failures go to ApiManager.
 */
package com.daltavia.ui.live.group.view

import api.ApiManager
import app.common2.ToastUtil
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KickOutCallback(private val dialog: GroupMemberDetailDialog) : Callback<ApiResult> {

    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
        ApiManager.showNetworkError(dialog.context, "请求失败：", t)
    }

    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
        if (response.isSuccessful) {
            // A successful HTTP response with a null body is silently ignored.
            response.body()?.let {
                if (it.code == 0) {
                    dialog.kickOutSyriVel()
                } else {
                    ToastUtil.showText(it.msg)
                }
            }
        } else {
            ApiManager.handleResponseSimple(dialog.context, response)
        }
    }
}
