/*
 * Implements the member-card service by logging its inputs and replying at once through
 * handlerResponseResult. The reply is a successful Response whose body is null for member info and
 * like-or-not, or an empty CardMember list for getCardMembers. handlerResponseResult passes the
 * body with true when the response is successful; otherwise it passes the ApiErrorHandler result
 * with false. handlerFailureResult wraps a Throwable's message in an ApiResult and passes it with
 * false. The canLoad flag is shared: getCardMembers clears it while it runs and sets it again
 * before replying, and getMemberInfo also sets it.
 */
package home.member

import com.daltavia.core.common.api.ApiResult
import com.daltavia.home_api.bean.LikeOrNotResponseBody
import com.daltavia.home_common.bean.CardMember
import api.callback.ApiErrorHandler
import cache.CacheStore
import app.util5.logError
import retrofit2.Response

class CardMemberServiceImpl : CardMemberService {

    private val TAG = CardMemberServiceImpl::class.java.simpleName

    /**
     * While this is false, getCardMembers returns at once without invoking its callback.
     */
    private var canLoad = true

    /**
     * 获取成员信息
     *
     * The tree names no endpoint for this.
     */
    override fun getMemberInfo(
        id: String?,
        recomId: String?,
        determined: String?,
        cpSwitch: Int,
        callback: ((Boolean, Any?) -> Unit)?
    ) {
        logError(TAG, "getMemberInfo :: id = $id")

        canLoad = true
        handlerResponseResult(callback, Response.success<CardMember?>(null))
    }

    /**
     * 喜欢/不喜欢用户
     *
     * The tree names no endpoint for this.
     */
    override fun postLikeOrNot(
        id: String?,
        recomId: String?,
        include: String?,
        callback: ((Boolean, Any?) -> Unit)?
    ) {
        logError(TAG, "postLikeOrNot :: id = $id, recomId = $recomId")

        handlerResponseResult(callback, Response.success<LikeOrNotResponseBody?>(null))
    }

    /**
     * 获取推荐成员
     *
     * The tree names no endpoint for this.
     */
    override fun getCardMembers(map: Map<String, Any>?, callback: ((Boolean, Any?) -> Unit)?) {
        logError(TAG, "getCardMembers ::\nparams = $map")

        // A call that arrives while canLoad is false never invokes the caller's callback.
        if (!canLoad) {
            return
        }
        canLoad = false

        // The visitor flag is read from the shared cache on every call, and the paging input is
        // examined only when the flag is true.
        val homeDataVisitor = CacheStore.cache.getBoolean("home_load_visitor_data")

        logError(TAG, "getCardMembers :: homeDataVisitor = $homeDataVisitor")

        // Paged visitor loading needs a non-null map.
        if (homeDataVisitor && map != null) {
            // A missing or mistyped "page" or "category" is logged as null.
            val page = map["page"] as? Int
            val category = map["category"] as? String

            logError(TAG, "getCardMembers :: page = $page, category = $category")
        }

        canLoad = true
        handlerResponseResult(callback, Response.success(ArrayList<CardMember>()))
    }

    /**
     * 处理请求失败的结果
     */
    private fun handlerFailureResult(callback: ((Boolean, Any?) -> Unit)?, e: Throwable) {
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
        if (response.isSuccessful) {
            val body = response.body()

            logError(TAG, "handlerResponseResult ::\nbody = $body")

            callback?.invoke(true, body)
        } else {
            val result = ApiErrorHandler.parseApiError(response)

            logError(TAG, "handlerResponseResult ::\nresult = $result")

            callback?.invoke(false, result)
        }
    }

}
