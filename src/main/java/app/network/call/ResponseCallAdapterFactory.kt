/*
 * Lets Retrofit service methods declare BaseResponseCall<X> as their return type. It tells
 * Retrofit to decode the body as ResponseWrapper<X> and hands back a ResponseCall wrapping the
 * call.
 */
package app.network.call

import com.daltavia.base.network.legacy.bean.ResponseWrapper
import org.apache.commons.lang3.reflect.TypeUtils
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

@Suppress("UNCHECKED_CAST")
class ResponseCallAdapterFactory : CallAdapter.Factory() {
    companion object {
        fun create() = ResponseCallAdapterFactory()
    }

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Only the exact raw type BaseResponseCall matches; for any other return type it returns
        // null so that Retrofit asks its next factory.
        if (getRawType(returnType) == BaseResponseCall::class.java) {
            check(returnType is ParameterizedType)
            // For example, BaseResponseCall<User> gives ResponseWrapper<User>; check() above
            // throws IllegalStateException when the type argument is missing.
            val responseType: ParameterizedType = TypeUtils.parameterize(ResponseWrapper::class.java, getParameterUpperBound(0, returnType))
            return ResponseCallAdapter<Any>(responseType)
        }
        return null
    }
}
