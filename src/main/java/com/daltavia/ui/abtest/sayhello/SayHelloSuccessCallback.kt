/*
 * Callback for the follow request that carries a greeting. It shows a toast only when the code
 * equals the success code, and it returns true for every code.
 */
package com.daltavia.ui.abtest.sayhello

import android.content.Context
import api.callback2.ApiResultCallback
import app.common2.ToastUtil
import com.daltavia.model.net.ApiResult
import app.common3.ResultCode

class SayHelloSuccessCallback(context: Context?) : ApiResultCallback<ApiResult, Any>(context) {
    override fun onIResult(bean: ApiResult?, resultData: ApiResult?, code: Int): Boolean {
        if (code == ResultCode.SUCCESS_CODE.code) {
            ToastUtil.showText("发送打招呼成功")
        }
        return true
    }
}
