package com.daltavia.ui.abtest.sayhello

import android.content.Context
import app.core.base.callback.ApiCallback
import app.core.base.constants.ResultCode
import app.util.ToastUtils
import com.daltavia.model.net.ApiResult

/**
 * Title: 发送打招呼回调
 */
class SayHelloSendCallback(context: Context) : ApiCallback<ApiResult, Any>(context) {
    /**
     * Shows a toast only on the success code; the return value does not depend on the code.
     */
    override fun onResult(apiResult: ApiResult?, result1: ApiResult?, code: Int): Boolean {
        if (code == ResultCode.SUCCESS_CODE.value ) {
            ToastUtils.show("发送打招呼成功")
        }
        return true
    }
}
