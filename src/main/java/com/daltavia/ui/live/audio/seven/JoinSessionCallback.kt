/*
 * Stores on the fragment the session id returned by a join request; other actions, unsuccessful
 * responses and empty ids leave session_id unchanged, and network failures are ignored.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class JoinSessionCallback(
    private val action: String?,
    private val fragment: SevensRoomFragment
) : Callback<ApiResult> {

    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
        if (response.isSuccessful && !StringUtils.isEmptyString(response.body()?.session_id) && action == "join") {
            fragment.session_id = response.body()?.session_id ?: ""
        }
    }

    override fun onFailure(call: Call<ApiResult>, t: Throwable) = Unit
}
