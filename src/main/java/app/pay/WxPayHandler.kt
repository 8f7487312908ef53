/*
 * Starts a WeChat payment in three steps: it asks the server to create an order, copies the
 * returned prepay fields into a PayReq and sends that through the WeChat API, then has
 * WechatPayResultHandler check the result. If the order comes back without an out_trade_no, or the
 * HTTP response fails for a source not containing "GSGroup", it falls back to fakeWxPay instead.
 * fakeWxPay requests a "fake_wechat_pay" order and may open its callback URL in
 * TransparentWebViewActivity. Both paths store the trade number in AppPrefs and payData before
 * scheduling the result check. Each pay call first sets the helper's resultListener to the base
 * class callback.
 */
package app.pay

import android.app.Activity
import android.content.Intent
import api.ApiManager
import app.analytics2.PageTracker
import app.common2.AppHelper
import app.common2.ToastUtil
import app.util5.AppPrefs
import app.util5.PrefUtils
import app.util5.logDebug
import app.util5.logVerbose
import cn.iyidui.R
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.Order
import com.daltavia.ui.pay.bean.PayResponse
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.webview.TransparentWebViewActivity
import app.common3.DeviceUtils
import retrofit2.Response

class WxPayHandler(activity: Activity?, data: PayData?) : BasePayMethod(activity, data) {
    var tag: String = WxPayHandler::class.java.simpleName
    /**
     * The API object is built once per handler from the activity and reused for sendReq.
     */
    private val wxApi: IWXAPI = AppHelper.initWxPayApi(activity)
    private val payReq: PayReq = PayReq()
    private var prepayId: String? = null
    /**
     * Created with the same activity and data as this handler. It receives the listener in pay and
     * is asked to check results after each order that yields a trade number.
     */
    private var helper: WechatPayResultHandler = WechatPayResultHandler(activity,data)

    override fun pay(source: String?) {
        helper.resultListener = callback
        logDebug(tag, "aliPay :: productId = \${product_id}, memberId = \$member_id, source = $source")
        PrefUtils.commitString(activity, "out_trade_no", "")
        // A non-empty payData.product_id takes precedence; otherwise the id of payData.product is
        // used. A missing id is sent as an empty string.
        val productID = if (!StringUtils.isEmptyString(payData?.product_id)) payData?.product_id else payData?.product?.id
        params.put("product_id", productID ?: "")
        params.put("member_id", member?.id ?: "")
        params.put("package_name", "cn.iyidui")
        params.put("appid", DeviceUtils.getWxPayAppId(activity))
        logDebug(tag, "aliPay :: productId = params = $params")
        callback?.onPayCancel()

        // The order request is enqueued asynchronously with "weixin" as the channel and
        // Order.PAY_MODE as the mode; everything below runs only when the response or failure
        // arrives.
        ApiManager.getInstance().createOrder("weixin", source, Order.PAY_MODE, params).enqueue(object : retrofit2.Callback<Order> {
            override fun onResponse(call: retrofit2.Call<Order>, response: Response<Order>) {
                logDebug(tag, "weixin :: onResponse")
                if (response.isSuccessful) {
                    val order = response.body()
                    var outTradeNo: String? = null
                    try {
                        // All PayReq fields come from order.weixin. If that block is null,
                        // outTradeNo stays null and the fallback below runs.
                        if (order?.weixin != null) {
                            logDebug(tag, "WXPrepayTask :: onPostExecute :: Order  info = ${order.toJson()}")
                            prepayId = order.weixin!!.prepay_id
                            payReq.appId = order.weixin!!.appid
                            payReq.partnerId = order.weixin!!.partnerid
                            payReq.prepayId = prepayId
                            payReq.packageValue = order.weixin!!.packages
                            payReq.nonceStr = order.weixin!!.noncestr
                            payReq.timeStamp = order.weixin!!.timestamp
                            payReq.sign = order.weixin!!.sign
                            outTradeNo = order.out_trade_no
                            AppPrefs.putString("out_trade_no", outTradeNo)
                            payData?.mOrderNumber = outTradeNo
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // 若错误调用假充值提示
                    if (StringUtils.isEmptyString(outTradeNo)) {
                        val productID = payData?.product?.id
                        val memberID = member?.id
                        fakeWxPay(productID, memberID, source)
                        return
                    }
                    // An order number without a prepay id shows a server error toast, and nothing
                    // is sent to WeChat or scheduled.
                    if (StringUtils.isEmptyString(prepayId)) {
                        ToastUtil.showResId(R.string.mi_wx_app_pay_server_error)
                        return
                    }
                    val sendResult = wxApi.sendReq(payReq)
                    logDebug(tag, "WXPrepayTask :: onPostExecute :: sendResult = $sendResult")
                    helper.scheduleResultCheck()
                } else {
                    logVerbose(tag, "weixin :: onResponse is not success.")
                    // For sources containing "GSGroup", a failed HTTP response only gets the
                    // standard error handling. Every other source falls back to fakeWxPay.
                    var fakeWx = source != null && source.contains("GSGroup")

                    if (fakeWx) {
                        ApiManager.handleResponseSimple(activity, response)
                    } else {
                        fakeWxPay(payData?.product?.id, member?.id, source)
                    }
                }
            }

            override fun onFailure(call: retrofit2.Call<Order>, t: Throwable) {
                ApiManager.showNetworkError(activity, "请求失败", t)
                // After a network failure, the error message is shown and Negative_1 is reported
                // to the callback.
                callback?.onPayError(PayData.PayErrorCode.Negative_1)
            }
        })
    }

    /**
     * The flag is passed straight to helper.handlePayResult; nothing else in this class reads it.
     */
    fun setLoadingVisible(isVisible: Boolean) {
        helper.handlePayResult(isVisible)
    }

    fun fakeWxPay(productID: String?, memberID: String?, source: String?) {
        val params: MutableMap<String, String> = HashMap()
        params["member_id"] = memberID ?: ""
        params["product_id"] = productID ?: ""
        logDebug(tag, "fakeWxPay:productId = $productID,memberId=$memberID,source=$source")
        var mSource = source
        if (StringUtils.isEmptyString(mSource)) {
            // A blank source is replaced with PageTracker's current page and page, joined by "_".
            // For example, "home" and "vip" give "home_vip".
            mSource = PageTracker.currentPage + "_" + PageTracker.getPage()
        }
        ApiManager.getInstance().createPayOrder("fake_wechat_pay", mSource, params).enqueue(object : retrofit2.Callback<PayResponse> {
            override fun onResponse(call: retrofit2.Call<PayResponse>, response: Response<PayResponse>) {
                if (response.isSuccessful) {
                    val wxPayInfo = response.body()
                    val fakeWxPay = wxPayInfo?.fake_wechat_pay
                    // If the body has no fake_wechat_pay map, the server error toast is shown and
                    // no result check is scheduled.
                    if (fakeWxPay == null) {
                        ToastUtil.showResId(R.string.mi_wx_app_pay_server_error)
                        return
                    }
                    // If the activity is no longer valid, nothing is stored, opened or scheduled.
                    if (!ActivityUtils.isActivityValid(activity)) return
                    var callbackUrl = fakeWxPay["callback"]
                    // The callback page opens only when a URL is present. The trade number is
                    // stored and the check is scheduled either way.
                    if (!StringUtils.isEmptyString(callbackUrl)) {
                        val intent = Intent(activity, TransparentWebViewActivity::class.java)
                        intent.putExtra("url", callbackUrl)
                        intent.putExtra("wx_h5_pay",true)
                        activity?.startActivity(intent)
                    }

                    AppPrefs.putString("out_trade_no", wxPayInfo?.out_trade_no)
                    payData?.mOrderNumber = wxPayInfo?.out_trade_no
                    helper.scheduleResultCheck()

                } else {
                    ApiManager.handleResponseSimple(activity, response)
                }
            }

            override fun onFailure(call: retrofit2.Call<PayResponse>, t: Throwable) {
                // On network failure, the toast is shown and Negative_1 is reported to the
                // callback.
                ToastUtil.showResId(R.string.mi_wx_app_pay_server_error)
                callback?.onPayError(PayData.PayErrorCode.Negative_1)
            }
        })
    }
}
