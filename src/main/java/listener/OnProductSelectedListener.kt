package listener

import com.daltavia.ui.pay.bean.Product

/**
 * Told which product the user picked on a purchase page.
 */
interface OnProductSelectedListener {
    fun onProductSelected(product: Product?)
}
