/*
 * Handles the result of a single exposure report request: onIResult ignores the result, response
 * and code, and always returns false.
 */
package com.daltavia.ui.message.activity

import android.content.Context
import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult

class ExposeReportCallback(context: Context?) : ApiResultCallback<ApiResult?, Any?>(context) {
    override fun onIResult(result: ApiResult?, apiResult: ApiResult?, code: Int): Boolean {
        return false
    }
}
