/*
 * Routes both outcomes of a Retrofit call through ApiErrorHandler, which hands the subclass the
 * body, a parsed ApiResult and the HTTP code. Each callback method builds an anonymous
 * ResultCallback that forwards handleResult to onIResult. Only the response path also forwards
 * onIConfig and onIActionFrom.
 */
package api.callback2

import android.content.Context
import app.net.result.ApiErrorHandler
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 带有业务结果的回调
 *
 * @param context 对应域
 * @param <T> 网络返回类
 */
abstract class ApiResultCallback<T, K>(private val context: Context?) : Callback<T> {
    /**
     * A transport failure has no Response, so only the result hook is forwarded. This subclass's
     * config and action hooks are not passed along from this path.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        ApiErrorHandler.getInstance().analyzeApiFailureDefault(context, t, object : ApiErrorHandler.ResultCallback<T, K>() {
            override fun handleResult(response: T?, result: ApiResult?, httpCode: Int): Boolean {
                return onIResult(response, result, httpCode)
            }
        })
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        ApiErrorHandler.getInstance().analyzeApiResponse(context, response, object : ApiErrorHandler.ResultCallback<T, K>() {
            override fun handleResult(response: T?, result: ApiResult?, httpCode: Int): Boolean {
                return onIResult(response, result, httpCode)
            }

            // Lets the subclass supply a config of type K for this result. The default of null
            // means none is given.
            override fun getConfig(result: ApiResult?, httpCode: Int): K? {
                return onIConfig(result, httpCode)
            }

            override fun getActionFrom(result: ApiResult?, httpCode: Int): String? {
                return onIActionFrom(result, httpCode)
            }
        })
    }

    /**
     * The Boolean returned here goes straight back to ApiErrorHandler as the return value of
     * handleResult.
     */
    abstract fun onIResult(response: T?, result: ApiResult?, httpCode: Int): Boolean

    open fun onIConfig(result: ApiResult?, httpCode: Int): K? {
        return null
    }

    /**
     * The default of null supplies no action source for this result.
     */
    open fun onIActionFrom(result: ApiResult?, httpCode: Int): String? {
        return null
    }
}
