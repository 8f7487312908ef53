/*
 * Pays for a product through Alipay. pay() fills the shared params with product and member ids and
 * asks the server to create an order. For an order already in paid mode it shows the result screen
 * at once; otherwise it either opens an agreement-mode URL in another app or runs the SDK PayTask
 * on a new thread. The SDK result returns as a Message to resultHandler, which calls handleResult.
 * handleResult reads the order number back from AppPrefs, so it depends on pay() having stored
 * out_trade_no first.
 */
package app.pay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import abtest.ABTestHelper
import app.util.CommonModule.context as appContext
import app.common2.ToastUtil
import app.common3.DeviceUtils
import app.util5.AppPrefs
import app.util5.PrefUtils
import app.util5.logDebug
import app.web.url.H5UrlConfig
import api.ApiManager
import cn.iyidui.R
import com.alipay.sdk.app.PayTask
import com.daltavia.base.common.utils.DeviceUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.Order
import com.daltavia.ui.pay.PayResultActivity
import com.daltavia.ui.pay.bean.PayResult
import com.daltavia.ui.pay.module.bean.PayData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AliPayMethod(activity: Activity?, data: PayData?) : BasePayMethod(activity, data) {
    private var tag = AliPayMethod::class.java.simpleName
    private val payHelper = WechatPayResultHandler(activity, data)

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * SDK results sent from the worker thread are handled on that thread instead.
     */
    private val resultHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    val map = msg.obj as Map<String?, String?>
                    //PayResult 方便解析, 对应了返回结果和官方给的数字
                    val payResult = PayResult(map)
                    payResult.result
                    // resultStatus stays a string; handleResult compares it with "9000" and
                    // "8000", and anything else, including null, counts as failure.
                    val resultStatus = payResult.resultStatus

                    // 判断resultStatus 为9000则代表支付成功
                    if (DeviceUtil.isOppoDevice) {
                        // On OPPO devices the result is handled 300 ms after the message arrives.
                        // clearHandler removes this delayed runnable if it runs before then.
                        postDelayed({ handleResult(resultStatus) }, 300)
                    } else {
                        handleResult(resultStatus)
                    }
                }
            }
        }
    }

    override fun pay(source: String?) {
        // The callback is attached first so that payHelper can report results through the same
        // listener that PayManager set.
        payHelper.resultListener = callback
        // Clears the previous order number. The new one is stored through AppPrefs only after the
        // server returns an order.
        PrefUtils.saveString("out_trade_no", "")

        // Precedence: a non-empty product_id wins, then product.id, else an empty string. For
        // example, product_id "" with a product whose id is "p1" sends "p1".
        if (!StringUtils.isEmptyString(payData?.product_id)) {
            params["product_id"] = payData?.product_id ?: ""
        } else if (payData?.product != null) {
            params["product_id"] = payData?.product?.id ?: ""
        } else {
            params["product_id"] = ""
        }
        params["member_id"] = member?.id ?: ""

        // Falls back to Order.PAY_MODE when payData or its payType is null.
        val payType = payData?.payType ?: Order.PAY_MODE
        logDebug(tag, "pay :: payType = $payType")

        callback?.onPayCancel()

        ApiManager.getInstance().createOrder("alipay_app", source, payType, params)
            .enqueue(object : Callback<Order> {
                override fun onResponse(call: Call<Order>, response: Response<Order>) {
                    if (response.isSuccessful) {
                        val order = response.body()

                        // An HTTP success with no body is shown as a server error, and the
                        // callback is not notified.
                        if (order == null) {
                            ToastUtil.showResId(R.string.mi_ali_app_pay_server_error)
                            return
                        }

                        // This is a var because the agreement branch may rewrite it into a scheme
                        // URL before opening it.
                        var payInfo = order.alipay_app?.sign_str
                        val out_trade_no = order.out_trade_no //商户自己的唯一订单
                        payData?.mOrderNumber = out_trade_no
                        logDebug(tag, "buy_vip -> pay :: out_trade_no = $out_trade_no")

                        // Persisted so that handleResult can find the order number after the SDK
                        // returns, possibly much later.
                        AppPrefs.putString("out_trade_no", out_trade_no)

                        //无需支付
                        if (order.checkMode(Order.PAID_MODE)) {
                            PayResultActivity.showDetail(
                                    activity,
                                    out_trade_no,
                                    null,
                                    payData?.product,
                                    "alipay"
                            )
                        } else if (payInfo == null) {
                            // Neither paid mode nor a sign string is present, so there is nothing
                            // to pay; only a toast is shown.
                            ToastUtil.showResId(R.string.mi_ali_app_pay_server_error)
                        } else {
                            // Both branches run on a new thread. SDK results are handed back
                            // through resultHandler and not handled here.
                            try {
                                // 构造PayTask 对象
                                val aliRunnable = Runnable(fun() {
                                    //协议支付模式 / 跳转支付宝
                                    if (order.checkMode(Order.AGREEMENT_MODE)
                                            && DeviceUtils.isAlipayInstalled(appContext)) {
                                        //客户端是否跳支付宝的判断逻辑
                                        if (!payInfo!!.startsWith("alipay://", true)
                                                && !payInfo!!.startsWith("alipays://", true)) {
                                            //非支付宝 scheme 时, 拼接成跳转地址
                                            payInfo = H5UrlConfig.alipayScheme + Uri.encode(payInfo)
                                        }
                                        logDebug(getTag(), "aliPay :: payInfo = $payInfo")
                                        // This branch sends no SDK_PAY_FLAG message, so
                                        // handleResult is never called for agreement payments.
                                        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(payInfo)))

                                        val swiperIndex = payData?.swiperIndex
                                        // The buy_vip_with_agreement flag is set only for
                                        // swiperIndex "4" or "5".
                                        if ("5" == swiperIndex || "4" == swiperIndex) {
                                            AppPrefs.putBoolean("buy_vip_with_agreement", true)
                                        }
                                    } else {
                                        //sdk方式跳支付宝
                                        val alipay = PayTask(activity!!)

                                        // 调用支付接口
                                        val map = alipay.payV2(payInfo, true)
                                        val msg = Message()
                                        msg.what = SDK_PAY_FLAG
                                        msg.obj = map
                                        resultHandler.sendMessage(msg)
                                    }
                                })
                                Thread(aliRunnable).start()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    } else {
                        // A non-2xx response goes to ApiManager's generic handling; no pay
                        // callback fires here.
                        ApiManager.handleResponseSimple(activity, response)
                    }
                }

                override fun onFailure(call: Call<Order>, t: Throwable) {
                    ApiManager.showNetworkError(appContext, "请求失败", t)
                    // A network failure reports error code Negative_1 to the callback after
                    // showing the network error.
                    callback?.onPayError(PayData.PayErrorCode.Negative_1)
                }
            })
    }

    fun handleResult(resultStatus: String?) {
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtil.showText("支付成功")
            val out_trade_no = AppPrefs.getString("out_trade_no")
            // A null payResultType is handled the same way as PayResultActivity.
            when (payData?.payResultType) {
                PayData.PayResultType.PayResultActivity, null -> {
                    payHelper.requestPayResult(out_trade_no) {}
                    PayResultActivity.showDetail(
                        activity,
                        out_trade_no,
                        null,
                        payData?.product,
                        "alipay"
                    )

                }
                PayData.PayResultType.PrintToast -> {
                    // PrintToast queries only when a stored order number exists; otherwise only
                    // the success toast appears.
                    if (!StringUtils.isEmptyString(out_trade_no)) {
                        payHelper.requestPayResultAndFinish(out_trade_no)
                    }
                }
                PayData.PayResultType.CustomPayResult -> {
                    payHelper.handlePayResult()
                }
                else -> {
                }
            }

        } else if (TextUtils.equals(resultStatus, "8000")) {
            ToastUtil.showText("支付结果确认中")
        } else {

            // On failure, a VIP purchase inside this experiment opens the result screen with
            // payData's order number instead of the failure toast, and returns early.
            if (ABTestHelper.isInExperiment("2e6f031daa")) {

                if (payData?.isVip == true) {
                    PayResultActivity.showDetail(
                        activity,
                        payData?.mOrderNumber,
                        payData!!.actionFrom,
                        payData!!.product,
                        "alipay"
                    )
                    return
                }
            }

            ToastUtil.showText("支付失败")
        }
    }

    fun getTag(): String {
        return tag
    }

    fun clearHandler() {
        // Drops pending result messages and the delayed OPPO runnable. A result that the worker
        // thread sends after this call is still delivered.
        resultHandler.removeCallbacksAndMessages(null)
    }

    /**
     * SDK_PAY_FLAG only marks SDK result messages so that handleMessage can tell them apart.
     */
    companion object {
        // 支付宝 SDK 支付结果消息
        private const val SDK_PAY_FLAG = 9876
    }
}
