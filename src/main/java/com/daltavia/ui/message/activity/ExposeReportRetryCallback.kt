/*
 * Handles the result of one 100-id slice of an exposure report: onIResult ignores the result,
 * response and code, and always returns false.
 */
package com.daltavia.ui.message.activity

import android.content.Context
import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult

class ExposeReportRetryCallback(context: Context?) : ApiResultCallback<ApiResult?, Any?>(context) {
    override fun onIResult(result: ApiResult?, apiResult: ApiResult?, code: Int): Boolean {
        return false
    }
}
