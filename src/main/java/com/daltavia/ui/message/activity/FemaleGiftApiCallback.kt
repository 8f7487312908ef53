/*
 * Result callback for a female-gift API request that takes no action on any outcome.
 */
package com.daltavia.ui.message.activity

import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult

class FemaleGiftApiCallback(
    activity: ConversationActivity2,
) : ApiResultCallback<ApiResult, Any>(activity) {
    public override fun onIResult(
        data: ApiResult?,
        result: ApiResult?,
        errorCode: Int,
    ): Boolean {
        // Returns false whatever the data, result or error code.
        return false
    }
}
