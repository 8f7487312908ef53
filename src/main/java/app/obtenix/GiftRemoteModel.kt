/*
 * Sends a single gift request to the server and reports the result through a (Boolean, Any?)
 * callback. onMemberAction builds the sendGift call and enqueues it, and GiftSendCallback turns
 * the asynchronous reply into true with the response body or false with an error object.
 */
package app.obtenix

import api.ApiService
import api.callback.ApiErrorHandler
import com.daltavia.core.common.api.ApiResult
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import app.util.CommonModule
import app.util.SafeNumberParser
import app.logging.Logger2
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 发送礼物的网络请求Model
 */
class GiftRemoteModel: LiveMemberActionCallback {

    private val tag: String = GiftRemoteModel::class.java.simpleName

    override fun onMemberAction(giftId: String?, sceneId: String?, member: LiveMember?, sceneType: String?, boxCategory: String?, cb: (Boolean, Any?) -> Unit) {
        Logger2.error(tag, "sendGifts :: giftId = $giftId, sceneId = $sceneId, memberId = ${member?.member_id}, sceneType = $sceneType, boxCategory = $boxCategory")
        // The gift id string is parsed to an Int by SafeNumberParser; the remaining literal
        // arguments are sent unchanged on every call.
        ApiClientManager
            .getService(ApiService::class.java)
            .sendGift(
                SafeNumberParser.getInt(giftId),
                member?.member_id,
                sceneType,
                sceneId,
                1,
                boxCategory,
                0,
                0L,
                null
            ).enqueue(
                GiftSendCallback(cb)
            )
    }

    /**
     * Callback响应数据解析，
     */
    class GiftSendCallback(
        private val callback: (Boolean, Any?) -> Unit
    ): Callback<GiftConsumeRecord> {

        override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
            // Transport or conversion failures become a new ApiResult whose error text
            // ApiErrorHandler builds from the throwable.
            callback.invoke(false, ApiResult().apply {
                error = ApiErrorHandler.buildErrorMessage(CommonModule.getContext(), t)
            })
        }

        override fun onResponse(call: Call<GiftConsumeRecord>, response: Response<GiftConsumeRecord>) {
            if (response.isSuccessful) {
                // Any 2xx status reports true with the body as it is, which can be null.
                callback.invoke(true, response.body())
            } else {
                callback.invoke(false, ApiErrorHandler.parseApiError(response))
            }
        }
    }

}
