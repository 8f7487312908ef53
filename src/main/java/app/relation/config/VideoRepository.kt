/*
 * Wraps a set of asynchronous Retrofit calls from ApiManager.getInstance() and turns each HTTP
 * result into a NetCommonCallback notification: onResponse for a success body, onError for an
 * unsuccessful or rejected response, onFail for a transport failure. Most methods check
 * ActivityUtils.isActivityValid(context) before enqueueing and again inside the Retrofit
 * callbacks, and they return silently when it fails, so the caller gets no callback at all.
 * Methods whose body types extend ApiResult2 pass through the shared handleResponse, which also
 * treats error_info in a successful body as an error. Methods that take no context forward every
 * outcome straight to the callback.
 */
package app.relation.config

import android.content.Context
import api.ApiManager
import app.apm.ApmSdk
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.bean.ApiResult2
import com.daltavia.ui.live.video.bean.LuckieBoxData
import com.daltavia.ui.live.video.bean.LuckieBoxHistory
import com.daltavia.ui.live.video.bean.LuckieBoxRewards
import com.daltavia.ui.live.video.bean.MustWatchVideoBean
import com.daltavia.ui.live.video.bean.TacitNextQuestion
import com.daltavia.ui.live.video.bean.UnvisibleCardConsumeRecord
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.pay.bean.Product
import com.daltavia.ui.pay.bean.ProductsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.logging.Logger2

/**
 * Stateless singleton: nothing is cached between calls, so each method fires one independent
 * request and several can be in flight at once.
 */
object VideoRepository {

    /**
     * Shared success path for ApiResult2 bodies; callers use it from onResponse only, so network
     * failures never reach it.
     */
    private fun <T : ApiResult2> handleResponse(
        context: Context?,
        response: Response<T>,
        callback: NetCommonCallback<T>?
    ) {
        // The context can go invalid while the request is in flight; returning here drops the
        // result and the callback is not called.
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        // A 2xx status alone does not mean success; the body is checked below. The body may still
        // be null, and a null body goes to onResponse(null) because the null-safe check lets it
        // through.
        if (response.isSuccessful) {
            val result = response.body()
            Logger2.info(TacitGameManager.TAG, "handleResponse::body=$result")
            // 成功响应中带有 error_info 时按错误处理
            if (result?.error_info != null) {
                // Passing null for the second argument lets ApiManager report the body's
                // error_info itself before the caller's onError runs.
                ApiManager.handleApiResult2(context, null, result)
                callback?.onError(response)
            } else {
                callback?.onResponse(result)
            }
        } else {
            // For a non-2xx status only ApiManager's generic handling runs; the callback gets
            // neither onError nor onFail on this path.
            ApiManager.handleResponseSimple(context, response)
        }
    }

    /**
     * Loads a member list for a room and target; it returns without a callback when the context is
     * invalid, when roomId or targetId is empty, or when limit is zero or negative.
     */
    fun fetchMembers(
        context: Context?,
        roomId: String?,
        targetId: String?,
        category: String?,
        sort: String?,
        limit: Int,
        callback: NetCommonCallback<List<V2Member>>?
    ) {
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        if (StringUtils.isEmptyString(roomId) || StringUtils.isEmptyString(targetId)) {
            return
        }
        // A limit of 0 would ask for nothing, so the request is skipped, and negative values are
        // rejected the same way.
        if (limit <= 0) {
            return
        }
        // The API takes limit before sort, the reverse of this method's parameter order, so keep
        // the positional arguments in this order if either side changes.
        ApiManager.getInstance().getMaleApplyList(roomId, targetId, category, limit, sort).enqueue(object : Callback<List<V2Member>> {
            override fun onFailure(call: Call<List<V2Member>>, t: Throwable) {
                // A failure that arrives after the screen is gone is ignored entirely; otherwise
                // the user sees a network error and the caller also gets onFail.
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败:", t)
                callback?.onFail(t)
            }

            override fun onResponse(
                call: Call<List<V2Member>>,
                response: Response<List<V2Member>>
            ) {
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                // Unlike handleResponse, a non-2xx status here both runs the generic handling and
                // notifies the caller through onError, so the caller can react to it.
                if (response.isSuccessful) {
                    callback?.onResponse(response.body())
                } else {
                    ApiManager.handleResponseSimple(context, response)
                    callback?.onError(response)
                }
            }
        })
    }

    /**
     * Has no context guard, so the callback runs even if the originating screen has been closed,
     * and the caller must check its own lifecycle.
     */
    fun updateRoomState(roomId: String, type: Int, netCommonCallback: NetCommonCallback<ApiResult>) {
        ApiManager.getInstance().updateRoomState(roomId, type).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                netCommonCallback.onFail(t)
            }

            override fun onResponse(
                call: Call<ApiResult>,
                response: Response<ApiResult>
            ) {
                // A successful status with an empty body is passed on as onResponse(null).
                if (response.isSuccessful) {
                    netCommonCallback.onResponse(response.body())
                } else {
                    netCommonCallback.onError(response)
                }
            }
        })
    }

    /**
     * Opens or fetches a video room for a target; note that videoType is sent before sourceType,
     * the reverse of the parameter order.
     */
    fun fetchVideoRoom(
        targetId: String,
        sourceType: Int,
        videoType: Int,
        netCommonCallback: NetCommonCallback<VideoRoom>
    ) {
        // Each outcome goes to the non-null callback without any UI feedback, so the caller is
        // responsible for showing errors.
        ApiManager.getInstance().getChatToMicRoom(targetId, videoType, sourceType)
            .enqueue(object : Callback<VideoRoom> {
                override fun onFailure(call: Call<VideoRoom>, t: Throwable) {
                    netCommonCallback.onFail(t)
                }

                override fun onResponse(
                    call: Call<VideoRoom>,
                    response: Response<VideoRoom>
                ) {
                    if (response.isSuccessful) {
                        netCommonCallback.onResponse(response.body())
                    } else {
                        netCommonCallback.onError(response)
                    }
                }
            })
    }

    /**
     * Requests the next question for a room; targetIds is converted to an array because the API
     * call takes a typed array rather than a list.
     */
    fun fetchTacitNextQuestion(
        roomId: String,
        targetIds: ArrayList<String>,
        order: String,
        total: String,
        netCommonCallback: NetCommonCallback<TacitNextQuestion>
    ) {
        ApiManager.getInstance().getTacitQuestion(
            roomId,
            targetIds.toTypedArray(),
            order,
            total
        ).enqueue(object : Callback<TacitNextQuestion> {
            override fun onFailure(call: Call<TacitNextQuestion>, t: Throwable) {
                netCommonCallback.onFail(t)
            }

            override fun onResponse(
                call: Call<TacitNextQuestion>,
                response: Response<TacitNextQuestion>
            ) {
                // Unlike the other pass-through methods, a 2xx response with a null body is
                // reported as onError, so onResponse here only ever receives a non-null question.
                if (response.isSuccessful && response.body() != null) {
                    netCommonCallback.onResponse(response.body())
                } else {
                    netCommonCallback.onError(response)
                }
            }
        })
    }

    /**
     * Sends game and error to the setMysteryMan endpoint and routes the reply through
     * handleResponse.
     */
    fun fetchApiResult(
        context: Context?,
        game: String?,
        error: String?,
        callback: NetCommonCallback<ApiResult2>?
    ) {
        ApiManager.getInstance().setMysteryMan(game, error).enqueue(object : Callback<ApiResult2> {
            // Transport failures only show a network error toast; the callback is not told, so a
            // caller waiting on it receives nothing.
            override fun onFailure(call: Call<ApiResult2>, t: Throwable) {
                if (ActivityUtils.isActivityValid(context)) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            }

            override fun onResponse(call: Call<ApiResult2>, response: Response<ApiResult2>) {
                handleResponse(context, response, callback)
            }

        })
    }

    /**
     * Loads the lucky box homepage with the flag argument set to 0; the sibling
     * fetchFirstLuckieBox is identical except that it sends 1.
     */
    fun fetchLuckieBoxData(context: Context?, callback: NetCommonCallback<LuckieBoxData>?) {
        ApiManager.getInstance().getLuckieBoxHomepage("lucky_box", 0).enqueue(object : Callback<LuckieBoxData> {
            override fun onFailure(call: Call<LuckieBoxData>, t: Throwable) {
                if (ActivityUtils.isActivityValid(context)) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            }

            override fun onResponse(call: Call<LuckieBoxData>, response: Response<LuckieBoxData>) {
                handleResponse(context, response, callback)
            }

        })
    }

    /**
     * Same request as fetchLuckieBoxData but with the flag set to 1, which the log line below
     * labels first_lottery.
     */
    fun fetchFirstLuckieBox(context: Context?, callback: NetCommonCallback<LuckieBoxData>?) {
        Logger2.debug(TacitGameManager.TAG, "luckieFirst:: category = lucky_box, first_lottery= 1")
        ApiManager.getInstance().getLuckieBoxHomepage("lucky_box", 1).enqueue(object : Callback<LuckieBoxData> {
            override fun onFailure(call: Call<LuckieBoxData>, t: Throwable) {
                if (ActivityUtils.isActivityValid(context)) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            }

            override fun onResponse(call: Call<LuckieBoxData>, response: Response<LuckieBoxData>) {
                handleResponse(context, response, callback)
            }
        })
    }

    /**
     * Pages through lucky box history; page is passed through unchecked, so any bounds checking is
     * left to the server.
     */
    fun fetchLuckieBoxHistory(context: Context?,page: Int, netCallback: NetCommonCallback<LuckieBoxHistory>) {
        // The context is checked before the request is built as well as after it returns, so a
        // closed screen sends no request at all.
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        ApiManager.getInstance().getLuckieBoxHistory("lucky_box", "", page).enqueue(object : Callback<LuckieBoxHistory> {
            override fun onFailure(call: Call<LuckieBoxHistory>, t: Throwable) {
                if (ActivityUtils.isActivityValid(context)) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            }

            override fun onResponse(
                call: Call<LuckieBoxHistory>,
                response: Response<LuckieBoxHistory>
            ) {
                handleResponse(context, response, netCallback)
            }
        })
    }

    /**
     * Plays a lucky box draw from the named pool; it returns without a callback when the context
     * is invalid or poolName is empty, and nothing is logged in either case.
     */
    fun playLuckieBox(context: Context?, poolName: String?, flag: Int, senceType: String, extra: String?, callback: NetCommonCallback<LuckieBoxRewards>?) {
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        if (StringUtils.isEmptyString(poolName)) {
            return
        }
        // The log line comes after both guards, so it is written only for requests that are
        // actually sent.
        Logger2.info(TacitGameManager.TAG, "luckieboxPlay:: poolName = $poolName, flag = $flag")
        ApiManager.getInstance().playLuckieBox(
            "lucky_box",
            poolName,
            flag,
            senceType,
            extra
        ).enqueue(object : Callback<LuckieBoxRewards> {
            override fun onFailure(call: Call<LuckieBoxRewards>, t: Throwable) {
                if (ActivityUtils.isActivityValid(context)) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            }

            override fun onResponse(call: Call<LuckieBoxRewards>, response: Response<LuckieBoxRewards>) {
                handleResponse(context, response, callback)
            }
        })
    }

    /**
     * Records that a video was watched; each rejected input is logged under its own message and
     * then returns without a callback.
     */
    fun recordCashRequestVideo(context: Context?,
                               videoId: Int,
                               videoUrl: String?,
                               callback: NetCommonCallback<ApiResult>?) {
        if (!ActivityUtils.isActivityValid(context)) {
            Logger2.error(TacitGameManager.TAG, "apiRecordCashRequestVideo::context = null")
            return
        }
        if (StringUtils.isEmptyString(videoUrl)) {
            Logger2.error(TacitGameManager.TAG, "apiRecordCashRequestVideo::videoUrl is empty")
            return
        }
        // Ids must be positive; for example a videoId of 0 logs the error and sends no request.
        if (videoId <= 0) {
            Logger2.error(TacitGameManager.TAG, "apiRecordCashRequestVideo::videoId is 0 or smaller")
            return
        }
        ApiManager.getInstance().recordCashRequestVideo(videoId, videoUrl)
            .enqueue(object : Callback<ApiResult> {
                override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }

                override fun onResponse(
                    call: Call<ApiResult>,
                    response: Response<ApiResult>
                ) {
                    // A non-2xx status goes straight to onError without ApiManager's generic
                    // handling, so nothing is shown to the user on that path.
                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }
                    Logger2.debug(TacitGameManager.TAG, "apiRecordCashRequestVideo::response::${response.body()}")
                    if (response.isSuccessful) {
                        callback?.onResponse(response.body())
                    } else {
                        callback?.onError(response)
                    }
                }
            })
    }

    /**
     * Loads the current user's member record; there is no context check before sending, only
     * inside the callbacks.
     */
    fun fetchV2Member(context: Context?, callback: NetCommonCallback<V2Member>?) {
        ApiManager.getInstance().getMyMember().enqueue(object : Callback<V2Member> {
            // The callback gets no onFail here, so a caller cannot tell a network failure from a
            // request that is still pending.
            override fun onFailure(call: Call<V2Member>, t: Throwable) {
                if (ActivityUtils.isActivityValid(context)) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            }

            override fun onResponse(call: Call<V2Member>, response: Response<V2Member>) {
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                if (response.isSuccessful) {
                    callback?.onResponse(response.body())
                } else {
                    // An HTTP error is shown through the generic handler, but onError is not
                    // called, so callers only ever hear about success.
                    ApiManager.handleResponseSimple(context, response)
                }
            }
        })
    }

    /**
     * Request parameters are fixed to a video_room category and sku_type 10, regardless of the
     * category argument.
     */
    fun fetchProducts(context: Context, category: String, callback: NetCommonCallback<ArrayList<Product>?>?) {
        val params = HashMap<String, String>()
        params["category"] = "video_room"
        params["sku_type"] = "10"
        ApiManager.getInstance().getProductsByParams(params).enqueue(object : Callback<ProductsResponse> {
            override fun onFailure(call: Call<ProductsResponse>, t: Throwable) {
                if (ActivityUtils.isActivityValid(context)) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            }

            override fun onResponse(
                call: Call<ProductsResponse>,
                response: Response<ProductsResponse>
            ) {
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                if (response.isSuccessful) {
                    // Copies the products into a new ArrayList, so the callback receives a list it
                    // can modify without affecting the response body.
                    val productList = ArrayList<Product>()
                    // If the body or its products field is null, the callback is skipped entirely;
                    // an empty products list still produces onResponse with an empty list.
                    response.body()?.products?.let {
                        productList.addAll(it)
                        callback?.onResponse(productList)
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }
        })
    }

    /**
     * Loads unvisible card consumption records for userId; a null userId is forwarded to the API
     * unchanged.
     */
    fun fetchUnvisibleCardRecords(context: Context?,
                                  userId: String?,
                                  callback: NetCommonCallback<ArrayList<UnvisibleCardConsumeRecord>>?) {
        ApiManager.getInstance().getMicCardList(userId).enqueue(object : Callback<ArrayList<UnvisibleCardConsumeRecord>> {
            override fun onFailure(call: Call<ArrayList<UnvisibleCardConsumeRecord>>,
                                   t: Throwable) {
                if (ActivityUtils.isActivityValid(context)) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            }

            override fun onResponse(
                call: Call<ArrayList<UnvisibleCardConsumeRecord>>,
                response: Response<ArrayList<UnvisibleCardConsumeRecord>>
            ) {
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                if (response.isSuccessful) {
                    // The body may be null on a 2xx response and is passed through as is.
                    callback?.onResponse(response.body())
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }
        })
    }

    /**
     * Sends a product to a target user; the non-null callback only hears about success, while
     * failures and HTTP errors are only shown in the UI.
     */
    fun giftProduct(
        context: Context?,
        productId: String,
        targetId: String,
        netCallback: NetCommonCallback<ApiResult>
    ) {
        ApiManager.getInstance().giftProduct(productId, targetId).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                if (ActivityUtils.isActivityValid(context)) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                // This log uses the fixed tag RemoteRepository instead of TacitGameManager.TAG, so
                // filter on that tag to find it.
                Logger2.info("RemoteRepository", "response = $response")
                if (response.isSuccessful) {
                    netCallback.onResponse(response.body())
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }
        })
    }

    /**
     * Same pass-through shape as updateRoomState: no context guard and no UI feedback, with all
     * three outcomes forwarded to the callback.
     */
    fun fetchRoomStatus(mVideoRoomId: String, roomStatus: Int, statusType: Int, netCallback: NetCommonCallback<ApiResult>) {
        ApiManager.getInstance().getRoomStatus(mVideoRoomId, roomStatus, statusType).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                netCallback.onFail(t)
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (response.isSuccessful) {
                    netCallback.onResponse(response.body())
                } else {
                    netCallback.onError(response)
                }
            }
        })
    }

    /**
     * Requests that a relation become a private room; requestIds and amount are forwarded
     * unchanged, and only relationId is required to be non-empty.
     */
    fun changeToPrivateRoom(
        context: Context?,
        relationId: String?,
        targetId: String?,
        requestIds: String?,
        amount: Int,
        netCallback: NetCommonCallback<ApiResult>?
    ) {
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        // The log text calls the value roomId, but the check is on relationId.
        if (StringUtils.isEmptyString(relationId)) {
            Logger2.error("RemoteRepository", "apiExchangePrivateRoom::params error, roomId is empty")
            return
        }
        // The APM event is recorded before the request is enqueued, so it counts attempts,
        // including ones that later fail.
        ApmSdk.getCache().track("/action/change_to_private") {
            this["tag"] = "RemoteRepository"
        }
        // On success only onResponse is called; failures and HTTP errors are handled in the UI and
        // are not reported to netCallback.
        ApiManager.getInstance().applyExclusiveRoom(relationId, targetId, requestIds, amount)
            .enqueue(object : Callback<ApiResult> {
                override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }

                override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                    if (!ActivityUtils.isActivityValid(context)) {
                        return
                    }
                    if (response.isSuccessful) {
                        netCallback?.onResponse(response.body())
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }
            })
    }

    /**
     * Asks whether there is a video the user must watch; the result pairs with
     * recordCashRequestVideo, which reports a watched video by id and URL.
     */
    fun fetchMustWatchVideo(context: Context?,
                            callback: NetCommonCallback<MustWatchVideoBean>?) {
        if (!ActivityUtils.isActivityValid(context)) {
            Logger2.error(TacitGameManager.TAG, "apiGetHasVideoToWatch::context = null")
            return
        }
        ApiManager.getInstance().getCashRequestVideo().enqueue(object : Callback<MustWatchVideoBean> {
            override fun onFailure(call: Call<MustWatchVideoBean>, t: Throwable) {
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败：", t)
            }

            override fun onResponse(
                call: Call<MustWatchVideoBean>,
                response: Response<MustWatchVideoBean>
            ) {
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                Logger2.debug(TacitGameManager.TAG, "apiGetHasVideoToWatch::response::${response.body()}")
                // Here an HTTP error goes to onError without any generic UI handling, as in
                // recordCashRequestVideo.
                if (response.isSuccessful) {
                    callback?.onResponse(response.body())
                } else {
                    callback?.onError(response)
                }
            }
        })
    }

    /**
     * Accepts or rejects a video invite and returns the resulting room; there is no context guard,
     * and the callback is optional, so with a null callback the request's outcome is discarded.
     */
    fun handleInvite(
        inviteId: String,
        status: Int,
        action: String,
        recommend_member_id: String,
        source: String?,
        callback: NetCommonCallback<VideoRoom>?
    ) {
        // Arguments are forwarded in declaration order, and a null source is passed through to the
        // API.
        ApiManager.getInstance().operateVideoInvite(inviteId, status, action, recommend_member_id, source)
            .enqueue(object : Callback<VideoRoom> {
                override fun onFailure(call: Call<VideoRoom>, t: Throwable) {
                    callback?.onFail(t)
                }

                override fun onResponse(call: Call<VideoRoom>, response: Response<VideoRoom>) {
                    if (response.isSuccessful) {
                        callback?.onResponse(response.body())
                    } else {
                        callback?.onError(response)
                    }
                }
            })
    }
}
