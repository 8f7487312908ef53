/*
 * Fetches regular and package gifts through ApiManager's asynchronous calls and hands each result
 * to the caller's onFinish callback. Regular gift lists that arrive successfully are stored in the
 * shared GiftResponseCache under the request's text. Package gifts are not cached; instead, each
 * group is merged into one entry.
 */
package gift4

import api.ApiManager
import api.callback.enqueue
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftResponse
import gift2.GiftRequest
import dratalin.GiftResponseCache
import app.logging.Logger2

/**
 * 网络礼物数据源
 */
internal class NetworkGiftSource constructor(
    private val cache: GiftResponseCache
) : GiftSource {

    companion object {
        private val TAG = NetworkGiftSource::class.java.simpleName
    }

    override fun fetchCommonGifts(
        request: GiftRequest, onFinish: (GiftResponse?) -> Unit
    ) {
        // Only the first target member is sent, so an empty list sends null. The second argument
        // is always an empty string.
        ApiManager.getInstance().getGiftListByScene(
            request.scene,
            "",
            request.flag,
            request.newScene,
            request.targetMembers.firstOrNull()
        ).enqueue {
            onResponse { _, response ->
                val body = response.body()
                Logger2.info(TAG, "getCommonGifts :: onResponse, code = ${response.code()}")
                if (response.isSuccessful && body != null) {
                    // The cache key is the request's text, with all its fields. CachedGiftSource
                    // reads with the same key. Only successful, non-null bodies are cached.
                    cache.put(request.toString(), body)
                }
                // The body is passed on whether or not it was cached, so a non-successful response
                // still reaches onFinish.
                onFinish.invoke(response.body())
            }
            onFailure { _, e ->
                Logger2.exception(TAG, e, "getCommonGifts :: onFailure")
                onFinish.invoke(null)
            }
        }
    }

    override fun fetchPackageGifts(
        request: GiftRequest, onFinish: (GiftResponse?) -> Unit
    ) {
        ApiManager.getInstance().getGiftPackageList(
            request.scene,
            "package_gift",
            request.flag,
            request.newScene
        ).enqueue {
            onResponse { _, response ->
                Logger2.info(TAG, "getPackageGifts :: onResponse, code = ${response.code()}")
                // A non-success code or a missing body yields an empty GiftResponse, not null.
                // Only onFailure gives null.
                val giftResponse = GiftResponse()
                if (response.isSuccessful) {
                    response.body()?.let { body ->
                        val packageGiftList = arrayListOf<Gift>()
                        // Each inner list is one group. Its first gift is kept, and the rest_count
                        // of every later gift is added to it: counts 2, 3 and 5 give one gift with
                        // 10. An empty group adds nothing.
                        body.forEach {
                            var tempGift: Gift? = null
                            it.forEachIndexed { index, gift ->
                                if (index == 0) {
                                    tempGift = gift
                                } else {
                                    // This changes the first Gift object itself. A null running
                                    // count becomes 0.
                                    tempGift?.rest_count = tempGift?.rest_count?.plus(gift.rest_count) ?: 0
                                }
                            }
                            tempGift?.let { gift ->
                                packageGiftList.add(gift)
                            }
                        }
                        giftResponse.package_gift = packageGiftList
                    }
                }
                onFinish.invoke(giftResponse)
            }
            onFailure { _, e ->
                Logger2.exception(TAG, e, "getPackageGifts :: onFailure")
                onFinish.invoke(null)
            }
        }
    }
}
