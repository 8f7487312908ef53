/*
 * Fetches the group tag list through the shared API client and reports the outcome to a
 * caller-supplied callback as a success flag plus the list. Retrofit's enqueue runs the request
 * asynchronously, and errors go to the common error handler with the application context.
 */
package com.daltavia.ui.live.group.model

import api.ApiService
import app.util.CommonModule
import network.ApiClientManager
import api.callback.ApiErrorHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveGroupTagModel {
    fun getLiveGroupTags(callback: (Boolean, List<LiveGroupTagBean>?) -> Unit) {
        ApiClientManager.instance.getService(ApiService::class.java)
            .maskedBallTags.enqueue(object : Callback<List<LiveGroupTagBean>> {
                override fun onResponse(
                    call: Call<List<LiveGroupTagBean>>,
                    response: Response<List<LiveGroupTagBean>>
                ) {
                    // Success means an HTTP 2xx code, but the body can still be null, so callers
                    // that receive true must handle a null list.
                    if (response.isSuccessful) {
                        callback(true, response.body())
                    } else {
                        // The callback runs before the error handler, so the caller learns of the
                        // failure first.
                        callback(false, null)
                        ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
                    }
                }

                // This path also passes false. Retrofit calls it for transport errors
                // and for conversion failures.
                override fun onFailure(call: Call<List<LiveGroupTagBean>>, t: Throwable) {
                    callback(false, null)
                    ApiErrorHandler.handleException(CommonModule.getContext(), t, "请求失败")
                }
            })
    }
}
