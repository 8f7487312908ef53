/*
 * Callback for the batch greeting request: it shows a success toast only when the code equals the
 * success result code, and returns true from onIResult whatever the outcome.
 */
package com.daltavia.ui.abtest.sayhello

import android.content.Context
import api.callback2.ApiResultCallback
import app.common3.ResultCode
import app.util.ToastUtils
import com.daltavia.model.net.ApiResult

/**
 * Title: 发送打招呼回调
 */
class SayHelloSendCallback(context: Context) : ApiResultCallback<ApiResult, Any>(context) {
    override fun onIResult(apiResult: ApiResult?, result1: ApiResult?, code: Int): Boolean {
        if (code == ResultCode.SUCCESS_CODE.code ) {
            ToastUtils.show("发送打招呼成功")
        }
        return true
    }
}
