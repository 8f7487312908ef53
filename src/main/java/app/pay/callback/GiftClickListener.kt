/*
 * Declares the callbacks fired on close and buy clicks. Implementers must supply onClickClose and
 * the three-argument onClickBuy, because only the one-argument onClickBuy has a default, empty
 * body.
 */
package app.pay.callback

import com.daltavia.ui.pay.bean.Product
import com.daltavia.ui.pay.bean.ProductInfoBean

interface GiftClickListener {
    fun onClickClose()
    fun onClickBuy(buyId: String?) {}
    /**
     * productInfo has no default, so a Kotlin caller that skips buyId or extra must pass
     * productInfo by name.
     */
    fun onClickBuy(buyId: String? = null, extra: String? = null, productInfo: ProductInfoBean?)

    object PayActionListenerDefaults {

        /**
         * 选择购买产品
         */
        @JvmStatic
        fun onProductSelected(listener: GiftClickListener, product: Product) {
        }

        @JvmStatic
        fun onBuyIdSelected(listener: GiftClickListener, buyId: String) {
        }

        /**
         * 点击关闭按钮
         */
        @JvmStatic
        fun onClickCloseDefault(listener: GiftClickListener) {
        }
    }
}
