/*
 * Handles the reply to a single like request by ignoring the result and returning false, with no
 * feedback to the user.
 */
package com.daltavia.ui.abtest.sayhello

import android.content.Context

import com.daltavia.model.net.ApiResult

import api.callback2.ApiResultCallback

class LikeClickCallback(context: Context) : ApiResultCallback<ApiResult, Any>(context) {

    override fun onIResult(data: ApiResult?, body: ApiResult?, code: Int): Boolean {
        return false
    }

}
