/*
 * Callback for the follow request sent without a greeting. It shows nothing and returns false from
 * onIResult for every response.
 */
package com.daltavia.ui.abtest.sayhello

import android.content.Context
import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult

class SayHelloSilentCallback(context: Context?) : ApiResultCallback<ApiResult, Any>(context) {
    override fun onIResult(bean: ApiResult?, resultData: ApiResult?, code: Int): Boolean {
        return false
    }
}
