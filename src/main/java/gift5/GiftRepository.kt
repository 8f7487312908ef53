/*
 * Wraps the gift endpoints behind callback functions: each method gets a GiftApi proxy from
 * ApiClientManager, starts the call asynchronously and adapts the Retrofit callback into a lambda.
 * The private callback classes turn a successful response into (true, body) and a failed or
 * unsuccessful one into false. They invoke the caller first and then pass the error to
 * ApiErrorHandler with the Context from CommonModule. Sending a gift is the exception: its
 * callback hands the raw Response or Throwable straight back, so success checks and error handling
 * fall to the caller.
 */
package gift5

import api.callback.ApiErrorHandler
import app.util.CommonModule
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.business.gift.common.bean.GiftConsumeRecordBean
import com.daltavia.business.gift.view.panel.bean.GiftBannerResponse
import com.daltavia.business.gift.view.panel.bean.GiftNotifyBean
import com.daltavia.business.gift.view.panel.bean.GiftSendBean
import com.daltavia.business.gift.view.panel.bean.GiftWrapperResponse
import com.daltavia.core.common.api.ApiResult
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object GiftRepository {
    fun clearNewGiftAlert(cb: (Boolean, ApiResult?) -> Unit) {
        // Because of the safe call, if no Call is produced nothing is enqueued and cb is never
        // invoked; the same holds for every request method here.
        ApiClientManager.getService(GiftApi::class.java).clearNewGiftPackageAlert()?.enqueue(ApiResultCallback(cb))
    }

    fun loadBanner(scene: String?, cb: (Boolean, GiftBannerResponse?) -> Unit) {
        ApiClientManager.getService(GiftApi::class.java).getOperationGifts(scene)?.enqueue(BannerCallback(cb))
    }

    /**
     * Requests the package_gift list with flag 0 and reduces the wrapper to three values: success,
     * whether has_new_package_gift is above zero, and the package_gift list. For example, a count
     * of 2 gives true, while 0 or a null body after a failure gives false.
     */
    fun loadPackageGifts(scene: String?, newScene: String?, cb: (Boolean, Boolean, List<GiftBean>?) -> Unit) {
        loadGiftList(scene, "package_gift", 0, newScene) { success, body ->
            cb(success, (body?.has_new_package_gift ?: 0) > 0, body?.package_gift)
        }
    }

    fun loadGiftList(scene: String?, giftType: String?, flag: Int, newScene: String?, cb: (Boolean, GiftWrapperResponse?) -> Unit) {
        ApiClientManager.getService(GiftApi::class.java).getGiftList(scene, giftType, flag, newScene)?.enqueue(GiftWrapperCallback(cb))
    }

    fun loadPanelNotify(scene: String?, cb: (Boolean, GiftNotifyBean?) -> Unit) {
        ApiClientManager.getService(GiftApi::class.java).getPanelNotify(scene)?.enqueue(NotifyCallback(cb))
    }

    /**
     * 发送礼物
     */
    fun sendGift(
        sendData: GiftSendBean,
        onResponse: (Response<GiftConsumeRecordBean>) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // Copies each GiftSendBean field to the matching named parameter. Unlike the other
        // requests, no ApiErrorHandler runs here, so an HTTP error code reaches onResponse and the
        // caller must check isSuccessful itself.
        ApiClientManager.getService(GiftApi::class.java).sendGift(
            giftId = sendData.gift_id,
            targetId = sendData.target_id,
            sceneType = sendData.scene_type,
            sceneId = sendData.scene_id,
            count = sendData.count,
            boxCategory = sendData.boxCategory,
            packageGiftId = sendData.package_gift_id,
            boostId = sendData.boost_id,
            recomId = sendData.recomId
        )?.enqueue(SendGiftCallback(onResponse, onFailure))
    }

    private class BannerCallback(
        private val callback: (Boolean, GiftBannerResponse?) -> Unit
    ) : Callback<GiftBannerResponse> {
        override fun onResponse(call: Call<GiftBannerResponse>, response: Response<GiftBannerResponse>) {
            if (response.isSuccessful) {
                callback(true, response.body())
            } else {
                // Unlike the other callbacks, this forwards response.body(), which Retrofit leaves
                // null for an unsuccessful response, so in practice callers see the same null.
                callback(false, response.body())
                // The caller's lambda runs before the error handler, so anything the callback does
                // happens ahead of whatever the handler does.
                ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
            }
        }

        override fun onFailure(call: Call<GiftBannerResponse>, t: Throwable) {
            callback(false, null)
            // This class and GiftWrapperCallback pass an extra message string to handleException;
            // NotifyCallback and ApiResultCallback use the two-argument form.
            ApiErrorHandler.handleException(CommonModule.getContext(), t, "请求失败")
        }
    }

    private class GiftWrapperCallback(
        private val callback: (Boolean, GiftWrapperResponse?) -> Unit
    ) : Callback<GiftWrapperResponse> {
        override fun onResponse(call: Call<GiftWrapperResponse>, response: Response<GiftWrapperResponse>) {
            if (response.isSuccessful) {
                callback(true, response.body())
            } else {
                callback(false, null)
                ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
            }
        }

        override fun onFailure(call: Call<GiftWrapperResponse>, t: Throwable) {
            callback(false, null)
            ApiErrorHandler.handleException(CommonModule.getContext(), t, "请求失败")
        }
    }

    private class NotifyCallback(
        private val callback: (Boolean, GiftNotifyBean?) -> Unit
    ) : Callback<GiftNotifyBean> {
        override fun onResponse(call: Call<GiftNotifyBean>, response: Response<GiftNotifyBean>) {
            if (response.isSuccessful) {
                callback(true, response.body())
            } else {
                // A non-successful response reports failure to the caller and logs the error.
                callback(false, null)
                ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
            }
        }

        override fun onFailure(call: Call<GiftNotifyBean>, t: Throwable) {
            callback(false, null)
            ApiErrorHandler.handleException(CommonModule.getContext(), t)
        }
    }

    private class ApiResultCallback(
        private val callback: (Boolean, ApiResult?) -> Unit
    ) : Callback<ApiResult> {
        override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
            if (response.isSuccessful) {
                callback(true, response.body())
            } else {
                callback(false, null)
                ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
            }
        }

        override fun onFailure(call: Call<ApiResult>, t: Throwable) {
            // Network failure reports failure to the caller and handles the error, as in the
            // other callbacks.
            callback(false, null)
            ApiErrorHandler.handleException(CommonModule.getContext(), t)
        }
    }

    /**
     * Adds no success or error logic of its own; both outcomes go unchanged to the handlers
     * supplied to sendGift.
     */
    private class SendGiftCallback(
        private val responseHandler: (Response<GiftConsumeRecordBean>) -> Unit,
        private val failureHandler: (Throwable) -> Unit
    ) : Callback<GiftConsumeRecordBean> {
        override fun onResponse(call: Call<GiftConsumeRecordBean>, response: Response<GiftConsumeRecordBean>) {
            responseHandler(response)
        }

        override fun onFailure(call: Call<GiftConsumeRecordBean>, t: Throwable) {
            failureHandler(t)
        }
    }
}
