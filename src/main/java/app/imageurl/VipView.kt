/*
 * Receives the banner list and the product response that the presenter builds; the response may be
 * null.
 */
package app.imageurl

import com.daltavia.model.config.BannerVipBean
import com.daltavia.ui.pay.bean.ProductsResponse

interface VipView {

    fun notifyBannerViewWithData(list: MutableList<BannerVipBean>?)

    fun notifyProductsViewWithData(bean: ProductsResponse?)
}
