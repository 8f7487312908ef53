/*
 * Handles the reply to the batch follow request sent with a greeting. On the success code it shows
 * a confirmation toast, and it returns true in every case.
 */
package com.daltavia.ui.abtest.sayhello

import android.content.Context

import com.daltavia.model.net.ApiResult

import app.common3.ResultCode
import api.callback2.ApiResultCallback
import app.util.ToastUtils
class PostFollowUsersCallback(context: Context) :
        ApiResultCallback<ApiResult, Any>(context) {

    override fun onIResult(data: ApiResult?, body: ApiResult?, code: Int): Boolean {
        if (code == ResultCode.SUCCESS_CODE.code) {
            ToastUtils.showToast("发送打招呼成功")
        }
        return true
    }
}
