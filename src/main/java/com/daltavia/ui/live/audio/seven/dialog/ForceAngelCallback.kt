/*
 * Handles the reply to the forced angel settle request: success marks the tools dialog settled,
 * and any other outcome is reported through ApiManager.
 */
package com.daltavia.ui.live.audio.seven.dialog

import com.daltavia.ui.live.video.bean.OpenAngel
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForceAngelCallback(private val toolsDialog: SevenRoomToolsDialog) : Callback<OpenAngel> {
    override fun onResponse(
        call: Call<OpenAngel>,
        rsp: Response<OpenAngel>?
    ) {
        if (rsp != null && rsp.isSuccessful) {
            // Only the HTTP status is checked here; the body is not read.
            toolsDialog.angelFinish()
        } else {
            ApiManager.handleResponseSimple(toolsDialog.context, rsp)
        }
    }

    override fun onFailure(
        call: Call<OpenAngel>,
        t: Throwable
    ) {
        ApiManager.showNetworkError(toolsDialog.context, "请求失败", t)
    }
}
