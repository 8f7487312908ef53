package gift4

import com.daltavia.ui.gift.bean.GiftResponse
import gift2.GiftRequest

/**
 * 礼物数据源接口
 */
internal interface GiftSource {
    /**
     * 获取常规礼物
     */
    fun fetchCommonGifts(
        request: GiftRequest, onFinish: (GiftResponse?) -> Unit
    )

    /**
     * 获取背包礼物
     */
    fun fetchPackageGifts(
        request: GiftRequest, onFinish: (GiftResponse?) -> Unit
    )
}
