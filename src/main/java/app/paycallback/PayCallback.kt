/*
 * Receives payment outcomes; success and error must be implemented, while start and cancel default
 * to doing nothing.
 */
package app.paycallback

import com.daltavia.ui.pay.module.bean.PayData

interface PayCallback {
    fun onPaySuccess(payData: PayData?)

    fun onPayError(errorCode: PayData.PayErrorCode)

    fun onPayStart() {}

    fun onPayCancel() {}
}
