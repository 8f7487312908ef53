/*
 * Receives the praise report's asynchronous result and only logs it under the dialog's tag.
 */
package com.daltavia.market.dialog

import com.daltavia.model.net.ApiResult
import app.util5.logWarning
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PraiseCallback : Callback<ApiResult> {
    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
        logWarning("MarketPraiseDialog", "reportPraiseType :: fail $t")
    }

    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
        // Also reached on HTTP errors, where body() is null.
        logWarning("MarketPraiseDialog", "reportPraiseType :: success ${response.body()}")
    }
}
