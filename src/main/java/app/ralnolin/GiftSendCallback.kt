/*
 * Adapts the gift-send call to a three-slot callback and sets at most one slot: the record on a
 * 2xx response, an ApiResult on an error status, or the Throwable on a transport failure.
 */
package app.ralnolin

import api.ApiManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 赠送礼物请求回调
 */
class GiftSendCallback(private val callback: ((GiftConsumeRecord?, ApiResult?, Throwable?) -> Unit)?) :
    Callback<GiftConsumeRecord> {
    override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
        callback?.invoke(null, null, t)
    }

    override fun onResponse(
        call: Call<GiftConsumeRecord>,
        response: Response<GiftConsumeRecord>
    ) {
        val isSuccess = response.isSuccessful
        if (!isSuccess) {
            // An error status has no typed body, so ApiManager parses the raw response into the
            // ApiResult.
            val result = ApiManager.parseResponse(response)
            callback?.invoke(null, result, null)
            return
        }

        callback?.invoke(response.body(), null, null)
    }
}
