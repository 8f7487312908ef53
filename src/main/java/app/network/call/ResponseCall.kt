/*
 * The concrete wrapper that ResponseCallAdapter.adapt returns around each Call.
 */
package app.network.call

import com.daltavia.base.network.legacy.bean.ResponseWrapper
import retrofit2.Call

class ResponseCall<T>(call: Call<ResponseWrapper<T>>) : BaseResponseCall<T>(call)
