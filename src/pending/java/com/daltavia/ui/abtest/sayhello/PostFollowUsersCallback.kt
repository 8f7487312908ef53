package com.daltavia.ui.abtest.sayhello

import android.content.Context

import com.daltavia.model.net.ApiResult

import common.core.base.code.ResultCode
import callback.ApiCallback
import app.util.ToastUtils
class PostFollowUsersCallback(context: Context) :
        ApiCallback<ApiResult, Any>(context) {

    override fun onResult(data: ApiResult?, body: ApiResult?, code: Int): Boolean {
        // A toast appears only on a success code; other results show nothing here.
        if (code == ResultCode.SUCCESS_CODE.code()) {
            ToastUtils.showToast("发送打招呼成功")
        }
        // Returns true whatever the code, as the fragment callback does.
        return true
    }
}
