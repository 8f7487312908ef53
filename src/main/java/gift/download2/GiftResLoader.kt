/*
 * Requests gift resources through the GiftApi Retrofit service and reports the outcome to a
 * callback that takes a success flag and the body. An HTTP success passes true with the body,
 * which can still be null. An error status or a transport failure passes false and null, and the
 * error is then logged and handed to ApiErrorHandler with the application context.
 */
package gift.download2

import com.daltavia.business.gift.download.bean.GiftResResponse

import api.callback.ApiErrorHandler

import app.util.CommonModule

import network.ApiClientManager

import feature.gift.AppLogHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GiftResLoader {
    private val tag: String = GiftResLoader::class.java.simpleName

    fun loadGiftRes(cb: (Boolean, GiftResResponse?) -> Unit) {
        ApiClientManager.getService(GiftApi::class.java).getGiftResources()?.enqueue(
            object : Callback<GiftResResponse> {
                override fun onResponse(
                    call: Call<GiftResResponse>,
                    response: Response<GiftResResponse>
                ) {
                    if (response.isSuccessful) {
                        val giftRes = response.body()
                        cb(true, giftRes)
                    } else {
                        // The callback fires before the error is parsed, logged and handled, so
                        // the caller hears of the failure even if one of those later steps throws.
                        cb(false, null)
                        val apiResult = ApiErrorHandler.parseApiError(response)
                        AppLogHolder.logger.error(tag, "getGiftRes:: onResponse code=${apiResult?.code}, msg=${apiResult?.errmsg}")
                        ApiErrorHandler.handleApiError(
                            context = CommonModule.getContext(),
                            result = apiResult
                        )
                    }
                }

                override fun onFailure(call: Call<GiftResResponse>, t: Throwable) {
                    cb(false, null)
                    ApiErrorHandler.handleException(
                        context = CommonModule.getContext(),
                        throwable = t
                    )
                    AppLogHolder.logger.error(tag, "getGiftRes:: onFailure msg=${t.message} ")
                }
            },
        )
    }
}
