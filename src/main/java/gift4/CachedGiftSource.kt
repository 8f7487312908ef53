package gift4

import com.daltavia.ui.gift.bean.GiftResponse
import gift2.GiftRequest
import dratalin.GiftResponseCache

/**
 * 缓存礼物数据源
 */
internal class CachedGiftSource(
    private val cache: GiftResponseCache
) : GiftSource {

    override fun fetchCommonGifts(
        request: GiftRequest, onFinish: (GiftResponse?) -> Unit
    ) {
        // Returns only what a successful network fetch stored for a request with the same fields,
        // otherwise null.
        onFinish.invoke(cache.get(request.toString()))
    }

    override fun fetchPackageGifts(
        request: GiftRequest, onFinish: (GiftResponse?) -> Unit
    ) {
        // Package gifts are never cached, so this always reports no data.
        onFinish.invoke(null)
    }
}
