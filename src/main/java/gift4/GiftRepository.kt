/*
 * Fetches two kinds of gift lists over the network and reports each to the caller only through
 * onFinish, as a GiftResponse. For common gifts, the response's tabs are sorted by key into
 * classic, special, avatar and play lists, and results also go into the injected cache. For
 * package gifts, each group of gifts is reduced to its first gift, which carries the group's
 * summed rest_count. Both paths pass null to onFinish when the call fails.
 */
package gift4

import api.ApiManager
import api.callback.enqueueWithCallback
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.gift.repository.datasource.resp.GiftListResponse
import gift2.GiftRequest
import dratalin.GiftResponseCache
import app.logging.Logger2

class GiftRepository(private val cache: GiftResponseCache) : GiftSource {

    companion object {
        private val TAG = GiftRepository::class.java.simpleName
    }

    /**
     * 获取普通礼物
     * GiftListResponse -> GiftResponse
     */
    override fun fetchCommonGifts(
        request: GiftRequest,
        onFinish: (GiftResponse?) -> Unit
    ) {
        val call =
            ApiManager.getInstance().getGiftList(request.presenterId, request.sceneId, request.sceneType)
        call.enqueueWithCallback(false) {
            onResponse { _, response ->
                val body = response.body()
                // Null when the body or its data is missing, so the caller gets the same null here
                // as on failure.
                val result = body?.data?.buildGiftResponse()
                Logger2.info(
                    TAG,
                    "getCommonGifts :: onResponse, code = ${response.code()}"
                )
                // Only a successful response with a built result is cached, keyed by the request's
                // text, which holds every field, presenter and scene included.
                if (response.isSuccessful() && result != null) {
                    cache.put(request.toString(), result)
                }
                // Runs whatever the status code, so an unsuccessful response with usable data
                // still yields a result, just an uncached one.
                onFinish(result)
            }
            onFailure { _, e ->
                Logger2.exception(TAG, e, "getCommonGifts :: onFailure")
                onFinish(null)
            }
        }
    }

    /**
     * 获取背包礼物
     * List<List<Gift>> -> GiftResponse
     */
    override fun fetchPackageGifts(
        request: GiftRequest,
        onFinish: (GiftResponse?) -> Unit
    ) {
        // 接口请求相关参数
        val call = ApiManager.getInstance().getGiftPackageList(
            request.scene,
            "package_gift",
            request.flag,
            request.newScene
        )
        call.enqueueWithCallback(false) {
            onResponse { _, response ->
                Logger2.info(TAG, "getPackageGifts :: onResponse, code = ${response.code()}")
                // Created before the status check, so an unsuccessful or empty response yields an
                // empty GiftResponse rather than null, unlike fetchCommonGifts.
                val result = GiftResponse()
                if (response.isSuccessful() && response.body() != null) {
                    val packageGifts = mutableListOf<Gift>()
                    response.body()?.forEach {
                        // 每组取第一个礼物，并累加同组其余礼物的剩余数量
                        var outer: Gift? = null
                        var index = 0
                        // The first gift is changed in place: a group with rest counts 2, 3 and 5
                        // leaves the first gift at 10.
                        it.forEach inner@ { inner ->
                            if (index == 0) {
                                outer = inner
                                index += 1
                                return@inner
                            }
                            outer?.let { first -> first.rest_count += inner.rest_count }
                            index += 1
                        }
                        // An empty group leaves outer null and adds nothing.
                        outer?.let {
                            packageGifts.add(outer!!)
                        }
                    }
                    // 得到背包礼物
                    result.package_gift = packageGifts
                }
                onFinish(result)
            }
            onFailure { _, e ->
                Logger2.exception(TAG, e, "getPackageGifts :: onFailure")
                onFinish(null)
            }
        }
    }

    /**
     * Each tab is picked by the first match on its key; a missing tab leaves the matching field
     * null.
     */
    private fun GiftListResponse.buildGiftResponse(): GiftResponse {
        val response = GiftResponse()
        // 设置玫瑰数
        response.rose_count = rose_count
        // 设置 classic 分组礼物数据
        response.gift = tabs?.find { group -> group.key == "classic" }
            ?.gift_list?.map {
                // apply changes and returns the same gift, so rule_url is replaced only when
                // long_click_url is non-blank, and the original objects carry the change.
                it.apply {
                    if (!long_click_url.isNullOrBlank()) {
                        rule_url = long_click_url.orEmpty()
                    }
                }
            }
        // 设置 special 分组礼物数据
        response.special = tabs?.find { group -> group.key == "special" }
            ?.gift_list?.map {
                it.apply {
                    if (!long_click_url.isNullOrBlank()) {
                        rule_url = long_click_url.orEmpty()
                    }
                }
            }
        // 设置 avatar 分组礼物
        response.avatar_gift = tabs?.find { group -> group.key == "avatar" }
            ?.gift_list
        // 设置玩法礼物
        response.play_gift =
            tabs?.find { group -> group.key == "play" }?.gift_list?.map {
                it.apply {
                    if (!long_click_url.isNullOrBlank()) {
                        rule_url = long_click_url.orEmpty()
                    }
                }
            }
        return response
    }
}
