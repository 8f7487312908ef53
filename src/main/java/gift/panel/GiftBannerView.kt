/*
 * Contract for a view that shows a list of gift banner beans, can be shown, hidden or refreshed,
 * and reports the chosen bean to a listener.
 */
package gift.panel

import com.daltavia.business.gift.common.bean.GiftBannerBean

interface GiftBannerView {

    fun <T : GiftBannerBean?> setData(data: List<T>?)

    fun hide()

    fun show()

    fun refresh()

    fun setListener(listener: BannerListener?)

    interface BannerListener {
        fun <T : GiftBannerBean?> onBannerSelected(bean: T)
    }
}
