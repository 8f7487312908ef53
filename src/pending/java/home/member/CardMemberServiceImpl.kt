package home.member

import com.daltavia.core.common.api.ApiResult
import com.daltavia.home_api.bean.LikeOrNotResponseBody
import com.daltavia.home_common.bean.CardMember
import api.callback.ApiErrorHandler
import cache.CacheStore
import app.util5.logError
import member.api.CardMemberApi
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CardMemberServiceImpl : CardMemberService {

    private val TAG = CardMemberServiceImpl::class.java.simpleName

    /**
     * Guards getCardMembers against overlapping requests; every callback path resets it to true.
     */
    private var canLoad = true

    /**
     * 获取成员信息
     */
    override fun getMemberInfo(
        id: String?,
        recomId: String?,
        determined: String?,
        cpSwitch: Int,
        callback: ((Boolean, Any?) -> Unit)?
    ) {
        logError(TAG, "getMemberInfo :: id = $id")

        ApiClientManager.instance.getService(CardMemberApi::class.java)
            .getMemberInfo(id, recomId, determined, cpSwitch)
            .enqueue(object : Callback<CardMember?> {
                override fun onFailure(call: Call<CardMember?>, t: Throwable) {
                    // getMemberInfo also clears the guard, so it can reopen loading while a card
                    // request is still in flight.
                    canLoad = true
                    handlerFailureResult(callback, t)
                }

                override fun onResponse(call: Call<CardMember?>, response: Response<CardMember?>) {
                    canLoad = true
                    handlerResponseResult(callback, response)
                }
            })
    }

    /**
     * 喜欢/不喜欢用户
     */
    override fun postLikeOrNot(
        id: String?,
        recomId: String?,
        include: String?,
        callback: ((Boolean, Any?) -> Unit)?
    ) {
        logError(TAG, "postLikeOrNot :: id = $id, recomId = $recomId")

        ApiClientManager.instance.getService(CardMemberApi::class.java)
            .postLikeOrNot(id, recomId, include)
            .enqueue(object : Callback<LikeOrNotResponseBody?> {
                override fun onFailure(call: Call<LikeOrNotResponseBody?>, t: Throwable) {
                    handlerFailureResult(callback, t)
                }

                override fun onResponse(
                    call: Call<LikeOrNotResponseBody?>,
                    response: Response<LikeOrNotResponseBody?>
                ) {
                    handlerResponseResult(callback, response)
                }
            })
    }

    /**
     * 获取推荐成员
     */
    override fun getCardMembers(map: Map<String, Any>?, callback: ((Boolean, Any?) -> Unit)?) {
        logError(TAG, "getCardMembers ::\nparams = $map")

        // A call made while a card request is pending is dropped without invoking its callback.
        if (!canLoad) {
            return
        }
        canLoad = false

        val homeDataVisitor = CacheStore.cache.getBoolean("home_load_visitor_data")

        logError(TAG, "getCardMembers :: homeDataVisitor = $homeDataVisitor")

        // Paged visitor loading needs a non-null map; otherwise the map is passed as is, even when
        // null.
        val call = if (homeDataVisitor && map != null) {
            // Throws if "page" is missing or not an Int, or "category" is not a String, leaving
            // canLoad false.
            val page = map["page"] as Int
            val category = map["category"] as String

            logError(TAG, "getCardMembers :: page = $page, category = $category")

            ApiClientManager.instance.getService(CardMemberApi::class.java)
                .getCardMembersByPage(page, category)
        } else {
            ApiClientManager.instance.getService(CardMemberApi::class.java)
                .getCardMembers(map)
        }

        call.enqueue(object : Callback<ArrayList<CardMember>?> {
            override fun onFailure(call: Call<ArrayList<CardMember>?>, t: Throwable) {
                // Reset on both outcomes so a failed request does not block later loads.
                canLoad = true
                handlerFailureResult(callback, t)
            }

            override fun onResponse(
                call: Call<ArrayList<CardMember>?>,
                response: Response<ArrayList<CardMember>?>
            ) {
                canLoad = true
                handlerResponseResult(callback, response)
            }
        })
    }

    /**
     * 处理请求失败的结果
     */
    private fun handlerFailureResult(callback: ((Boolean, Any?) -> Unit)?, e: Throwable) {
        // Wraps the exception message into an ApiResult so failure callbacks get one result type.
        val result = ApiResult().apply {
            error = "请求失败：${e.message}"
        }

        logError(TAG, "handlerFailureResult ::\nresult = $result")

        callback?.invoke(false, result)
    }

    /**
     * 处理请求响应的结果
     */
    private fun handlerResponseResult(callback: ((Boolean, Any?) -> Unit)?, response: Response<*>) {
        // Success means an HTTP 2xx status; the body may still be null.
        if (response.isSuccessful) {
            val body = response.body()

            logError(TAG, "handlerResponseResult ::\nbody = $body")

            callback?.invoke(true, body)
        } else {
            // A non-2xx status is turned into an error result and reported as a failure.
            val result = ApiErrorHandler.parseApiError(response)

            logError(TAG, "handlerResponseResult ::\nresult = $result")

            callback?.invoke(false, result)
        }
    }

}
