/*
 * Contract the presenter uses to show or hide banners and to read or set the click listener.
 */
package gift.banner

import com.daltavia.business.gift.common.bean.GiftBannerBean
import gift.panel.GiftBannerView.BannerListener

interface GiftBannerView {
    fun <T : GiftBannerBean> showBanner(data: List<T>)
    fun hideBanner()
    fun getBannerListener(): BannerListener?
    fun setBannerListener(listener: BannerListener?)
}
