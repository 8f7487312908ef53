/*
 * Holds the Retrofit Call for a ResponseWrapper body for subclasses.
 */
package app.network.call

import com.daltavia.base.network.legacy.bean.ResponseWrapper
import retrofit2.Call

abstract class BaseResponseCall<T>(call: Call<ResponseWrapper<T>>) {

    protected val call = call
}
