/*
 * Starts an Alipay app payment from the order in the pay data. It saves the trade number to
 * preferences and checks for a signed order string. It then runs the SDK's blocking payV2 call on
 * a new thread and posts the result to the inherited handler as a message with what 9876. A
 * missing alipay_app block or sign string shows a server-error toast instead.
 */
package alipay

import android.app.Activity
import android.os.Message
import cn.iyidui.R
import com.daltavia.ui.pay.module.bean.PayData
import app.common2.ToastUtil
import app.pay.BasePayMethod
import com.alipay.sdk.app.PayTask
import app.util5.AppPrefs
import app.util5.logDebug

class AliPayTask(activity: Activity?, data: PayData?) : BasePayMethod(activity, data) {

    val tag: String = AliPayTask::class.java.simpleName

    override fun pay(payMethod: String?) {
        callback?.onPayCancel()
        val order = payData?.order
        try {
            if (order?.alipay_app != null) {
                logDebug(tag, "aliPay :: isSuccessful ${order.toJson()}")
                var sign: String? = order.alipay_app?.sign_str
                // Saved before the sign check, so it is stored even when the method then returns
                // early.
                AppPrefs.putString("out_trade_no", order.out_trade_no)
                if (sign == null) {
                    ToastUtil.showResId(R.string.mi_ali_app_pay_server_error)
                    return
                }
                val payRunnable = Runnable {
                    val alipay = PayTask(activity!!)
                    val result = alipay.payV2(sign, true)
                    val msg = Message().apply {
                        what = 9876
                        obj = result
                    }
                    handler?.sendMessage(msg)
                }
                val payThread = Thread(payRunnable)
                payThread.start()
            } else {
                ToastUtil.showResId(R.string.mi_ali_app_pay_server_error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
