/*
 * Pays through WeChat for an order the caller already created, using the prepay fields in
 * payData.order. pay() copies them into a PayReq, stores the order number in AppPrefs and payData,
 * sends the request through the WeChat API, and asks payHelper to schedule a result check.
 * handleWxResult lets PayManager trigger result handling on payHelper later.
 */
package app.pay

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.pay.module.bean.PayData
import app.common2.AppHelper
import app.common2.ToastUtil
import app.util5.AppPrefs
import app.util5.logDebug
import cn.iyidui.R

class OrderWechatMethod(activity: Activity?, data: PayData?) : BasePayMethod(activity, data) {
    private val wxApi: IWXAPI = AppHelper.initWxPayApi(activity)
    private val payReq = PayReq()
    private var prepayId: String? = null
    private var tag = OrderWechatMethod::class.java.simpleName
    private val payHelper = WechatPayResultHandler(activity, data)

    override fun pay(source: String?) {
        payHelper.resultListener = callback
        logDebug(tag, "aliPay :: productId = \$product_id, memberId = \$member_id")

        callback?.onPayCancel()

        // Without an order, pay() returns silently: no toast is shown and no callback fires.
        val order = payData?.order ?: return
        try {
            val weiXin = order.weixin
            // If weixin is null, prepayId stays unset and the empty check below shows the
            // server-error toast.
            if (weiXin != null) {
                logDebug(tag, "WXPrepayTask :: onPostExecute :: Order " +
                        " info = ${order.toJson()}")
                prepayId = weiXin.prepay_id
                payReq.appId = weiXin.appid
                payReq.partnerId = weiXin.partnerid
                payReq.prepayId = prepayId
                payReq.packageValue = weiXin.packages
                payReq.nonceStr = weiXin.noncestr
                payReq.timeStamp = weiXin.timestamp
                payReq.sign = weiXin.sign
                val out_trade_no = order.out_trade_no
                AppPrefs.putString("out_trade_no", out_trade_no)
                payData?.mOrderNumber = out_trade_no
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A null or empty prepayId means no request is sent. sendResult is only logged, and the
        // result check is scheduled whatever its value.
        if (StringUtils.isEmptyString(prepayId)) {
            ToastUtil.showResId(R.string.mi_wx_app_pay_server_error)
        } else {
            val sendResult = wxApi.sendReq(payReq)
            logDebug(tag, "WXPrepayTask :: onPostExecute :: sendResult = $sendResult")
            // 结果检查
            payHelper.scheduleResultCheck()
        }
    }

    fun getTag(): String {
        return tag
    }

    fun handleWxResult(isNeedLoading: Boolean) {
        payHelper.handlePayResult(isNeedLoading)
    }
}
