/*
 * Adapts a banner layout, passed in through setBanner, to the GiftBannerView contract. Show and
 * hide forward to that layout and log an error when none has been set.
 */
package gift.banner

import com.daltavia.business.gift.common.bean.GiftBannerBean
import feature.gift.AppLogHolder
import gift.panel.GiftBannerView as GiftBannerLayout
import gift.panel.GiftBannerView.BannerListener

class GiftBannerViewImpl : GiftBannerView {
    private val TAG = GiftBannerViewImpl::class.java.simpleName
    private var banner: GiftBannerLayout? = null
    private var listener: BannerListener? = null
    fun setBanner(banner: GiftBannerLayout?) {
        this.banner = banner
    }

    override fun getBannerListener(): BannerListener? {
        return listener
    }

    /**
     * The listener is stored even without a layout but is passed only to a layout already set, so
     * setBanner must be called first for clicks to reach it.
     */
    override fun setBannerListener(bannerListener: BannerListener?) {
        AppLogHolder.logger.info(TAG, "setBannerListener:: ")
        listener = bannerListener
        banner?.let {
            bannerListener?.let {
                banner?.setListener(it)
            }
        }
    }

    override fun hideBanner() {
        if (banner == null) {
            AppLogHolder.logger.error(TAG, "hideBanner:: banner == null,need setBanner()")
        }

        banner?.hide()
    }

    override fun <T : GiftBannerBean> showBanner(data: List<T>) {
        if (banner == null) {
            AppLogHolder.logger.error(TAG, "showBanner:: banner == null ,need setBanner()")
        }
        banner?.setData(data);
    }
}
