/*
 * Handler for thrown failures that ignores both the call and the throwable, so such failures
 * produce no callback.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call

class PkLiveStringThrowableCallback : (Call<ResponseBaseBean<Any?>>, Throwable?) -> Unit {

    fun onThrowable(call: Call<ResponseBaseBean<Any?>>, t: Throwable?) {
    }

    override fun invoke(call: Call<ResponseBaseBean<Any?>>, t: Throwable?) {
        onThrowable(call, t)
    }
}
