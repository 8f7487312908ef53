/*
 * Retrofit callback that extracts a session id from an ApiResult. onSessionId runs only when the
 * response is successful and StringUtils.isEmptyString reports the body's session_id as not empty.
 * Otherwise, and on transport failure, nothing happens.
 */
package app.pklive.repository

import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SessionIdCallback(
    private val onSessionId: ((String) -> Unit)?
) : Callback<ApiResult> {

    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
        if (response.isSuccessful && !StringUtils.isEmptyString(response.body()?.session_id)) {
            // body() is read again here, so the null-safe chain is still needed after the check
            // above.
            response.body()?.session_id?.let { sessionId ->
                onSessionId?.invoke(sessionId)
            }
        }
    }

    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
    }
}
