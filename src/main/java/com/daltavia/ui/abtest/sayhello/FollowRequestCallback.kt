/*
 * Callback for a single-member follow request; it ignores the response and returns false from
 * onIResult for every result code.
 */
package com.daltavia.ui.abtest.sayhello

import android.content.Context
import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult

/**
 * Title: 关注请求回调
 */
class FollowRequestCallback(context: Context) : ApiResultCallback<ApiResult, Any>(context) {
    override fun onIResult(result: ApiResult?, result1: ApiResult?, code: Int): Boolean {
        return false
    }
}
