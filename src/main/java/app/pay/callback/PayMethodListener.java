/*
 * Callback invoked when a payment method is chosen from a list.
 */
package app.pay.callback;

import com.daltavia.ui.pay.bean.PayMethod;

public interface PayMethodListener {
    void onPayMethodSelect(PayMethod payMethod);
}
