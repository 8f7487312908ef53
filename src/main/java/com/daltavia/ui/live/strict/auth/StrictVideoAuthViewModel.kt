/*
 * Keeps, per target id, whether that user's profile was completed in this activity, and sends the
 * server request that flags a target whose profile was left unfinished.
 */
package com.daltavia.ui.live.strict.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.strict.api.AuthRoomApi
import com.daltavia.core.common.api.ResponseBaseBean
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StrictVideoAuthViewModel : ViewModel() {

    /**
     * Keyed by target id. A true value means a submission succeeded, so closing the dialog sends
     * no unfinished report. It starts as an empty map, not null.
     */
    val reportStatus = MutableLiveData<HashMap<String, Boolean>>(HashMap())

    /**
     * 上报未填写资料的用户
     */
    fun reportUnfinishedUser(targetId: String?) {
        // The call is queued asynchronously and nothing here waits for its result.
        ApiClientManager.instance.getService(AuthRoomApi::class.java)
            .checkStrict(targetId).enqueue(ReportCallback())
    }

    class ReportCallback : Callback<ResponseBaseBean<Any>> {

        override fun onResponse(
            call: Call<ResponseBaseBean<Any>>,
            response: Response<ResponseBaseBean<Any>>,
        ) {
        }

        override fun onFailure(call: Call<ResponseBaseBean<Any>>, t: Throwable) {
        }
    }

}
