/*
 * Loads gift banners for a scene, filters them for the current member and hands the result to a
 * banner view, wiring a click listener that hides the panel and routes scheme links.
 * showGiftBanner records presenterId first, because the second filter compares it with the current
 * member; the repository callback then filters and either shows or hides the banner. Whether the
 * member has bought is the OR of a remote configuration flag and a local flag in the not-cleared
 * store, keyed by member id.
 */
package gift.banner

import com.daltavia.business.gift.common.bean.GiftBannerBean
import com.daltavia.business.gift.common.configuration.GiftConfiguration
import app.account.AccountCache
import cache.CacheStore
import feature.gift.AppLogHolder
import gift.panel.GiftBannerView.BannerListener
import gift.panel.GiftPanel
import gift5.GiftRepository
import router.Router
import text.isNullOrBlankLiteral

class GiftBannerPresenter constructor(
    val bannerPanel: GiftPanel?,
    val bannerView: GiftBannerView?,
    val dataSource: GiftRepository?
) {
    private val TAG: String = "GiftBannerPresenter"

    var presenterId: String? = null

    /**
     * The key is the member id plus a fixed suffix; with no current member it is the suffix alone,
     * so that case uses one shared key.
     */
    fun getBuyRoseKey(): String {
        return (AccountCache.getCurrentMember()?.id ?: "") + "pref_has_buy_rose"
    }

    /**
     * Returns null for null input. Once bought, banners whose skip_url contains /first_pay are
     * dropped. When presenterId is set and equals the current member id, banners containing
     * /boost_lottery are dropped. A banner with no skip_url always passes both filters, and
     * hasBoughtRose is re-evaluated for every item.
     */
    fun filterBannerList(dataList: List<GiftBannerBean>?): List<GiftBannerBean>? {
        return dataList?.filter {
            var result = true
            if (hasBoughtRose()) {
                AppLogHolder.logger.info(TAG, "filterData :: hasBuyRose")
                result = it.skip_url?.contains("/first_pay") != true
            }
            result
        }?.filter {
            var resilt = true
            if (!presenterId.isNullOrBlankLiteral()) {
                if (AccountCache.getCurrentMember()?.id == presenterId) {
                    AppLogHolder.logger.info(TAG, "filterData :: matcher")
                    resilt = it.skip_url?.contains("/boost_lottery") != true
                }
            }

            resilt
        }
    }

    fun hasBoughtRose(): Boolean {
        val remoteHasBuyRose =
            GiftConfiguration.load()?.product_config?.paid
                ?: false
        val localHasBuyRose = CacheStore.notClearCache.getBoolean(getBuyRoseKey())
        var hasBuyRose = localHasBuyRose || remoteHasBuyRose
        AppLogHolder.logger.info(TAG, "hasBuyRose:: localHashBuyRose = $localHasBuyRose" +
                "   remoteHasBuyRose = $remoteHasBuyRose")
        return hasBuyRose
    }

    private fun ensureBannerListener() {
        // Adds the listener only once; a listener already set on the view is kept.
        if (bannerView?.getBannerListener() == null) {
            bannerView?.setBannerListener(object : BannerListener {


                // Only links starting with the app scheme prefix are routed; other links are
                // ignored once the panel is hidden.
                override fun <T : GiftBannerBean?> onBannerSelected(banner: T) {
                    bannerPanel?.hide()

                    AppLogHolder.logger.info(TAG, "banner#onItemClick:: skip_url = ${banner?.skip_url}")
                    val skipUrl = banner?.skip_url
                    if (banner != null && !skipUrl.isNullOrEmpty()) {
                        if (skipUrl.startsWith("daltavia://")) {
                            Router.build("/schema")
                                .addParameter("url", banner.skip_url)
                                .execute()
                        }
                    }
                }
            })
        }
    }

    fun showGiftBanner(presenterId: String?, bannerScene: String?) {
        AppLogHolder.logger
            .i(TAG, "showGiftBanner:: banner_scene=$bannerScene，presenterId=$presenterId")
        this.presenterId = presenterId

        dataSource?.loadBanner(bannerScene) { isSuccess, data ->
            if (isSuccess) {
                val dataList: List<GiftBannerBean>? = filterBannerList(data?.data)
                if (!dataList.isNullOrEmpty()) {
                    bannerView?.showBanner(dataList)
                    ensureBannerListener()
                } else {
                    bannerView?.hideBanner()
                }

            } else {
                bannerView?.hideBanner()
            }
        }
    }

    companion object
}
