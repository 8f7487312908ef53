/*
 * Handles the reply to the non-forced angel settle request, either marking the tools dialog
 * settled or, when the server reports the angel was not opened, asking the user to force it.
 */
package com.daltavia.ui.live.audio.seven.dialog

import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.video.bean.OpenAngel
import app.util.ToastUtils
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AngelOpenCallback(
    private val toolsDialog: SevenRoomToolsDialog,
    private val room: Room?
) : Callback<OpenAngel> {
    override fun onResponse(call: Call<OpenAngel>, rsp: Response<OpenAngel>?) {
        if (rsp != null && rsp.isSuccessful) {
            val angel = rsp.body()
            // A null body counts as not opened, so it also leads to the forced-settle prompt.
            if (angel?.angel_opened == true) {
                ToastUtils.showText(angel.angel_msg)
                toolsDialog.angelFinish()
            } else {
                toolsDialog.forceAngelGuardian(room)
            }
        } else {
            // Covers both a null response and a non-2xx status.
            ApiManager.handleResponseSimple(
                toolsDialog.context,
                rsp
            )
        }
    }

    override fun onFailure(
        call: Call<OpenAngel>,
        t: Throwable
    ) {
        ApiManager.showNetworkError(
            toolsDialog.context,
            "请求失败",
            t
        )
    }
}
