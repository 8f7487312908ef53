/*
 * Callback invoked when the user picks a product to buy.
 */
package app.pay.callback;

import com.daltavia.ui.pay.bean.Product;

public interface ProductListener {
    void onProductSelected(Product item);
}
