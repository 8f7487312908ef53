/*
 * Ignores the untyped response body and calls onSuccess with the same constant string every time,
 * so the caller learns only that the request succeeded.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

class PkLiveStringSuccessCallback(
    private val onSuccess: ((String) -> Unit)?
) : (Call<ResponseBaseBean<Any?>>, Any?) -> Unit {

    fun onSuccess(call: Call<ResponseBaseBean<Any?>>, body: Any?) {
        onSuccess?.invoke("")
    }

    override fun invoke(call: Call<ResponseBaseBean<Any?>>, body: Any?) {
        onSuccess(call, body)
    }
}
