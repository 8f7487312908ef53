/*
 * Retrofit adapter that reports a ResponseWrapper body type and wraps each Call in a ResponseCall
 * without executing it.
 */
package app.network.call

import com.daltavia.base.network.legacy.bean.ResponseWrapper
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

class ResponseCallAdapter<T>(private val responseType: Type) :
    CallAdapter<ResponseWrapper<T>, BaseResponseCall<T>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<ResponseWrapper<T>>): BaseResponseCall<T> = ResponseCall(call)
}
