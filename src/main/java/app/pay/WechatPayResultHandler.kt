/*
 * Checks the outcome of a WeChat payment by reading the pending out_trade_no from preferences and
 * querying the order detail through the shared requestPayDetail in the companion. handlePayResult
 * chooses a path from payData's payResultType: a server check behind a waiting dialog, a check
 * that finishes the activity and toasts the status, or a check reported to resultListener. The
 * dialog path does nothing unless showHintDialog has already run, which scheduleResultCheck posts
 * three seconds after it is called. Confirmed purchases refresh member and config state, and
 * outcomes are tracked both to the APM cache and as Sensors events.
 */
package app.pay

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import api.ApiManager
import app.InviteDialogGuard
import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.api.member.SayHiDialogHelper
import app.apm.ApmSdk
import app.common2.ConfigLoader
import app.common2.ToastUtil
import app.live.floating.SingleGroupLogger
import app.lyrics.BuyRosePrefs
import app.paycallback.PayCallback
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.pay.PayResultActivity
import com.daltavia.ui.pay.bean.PayDetailResponse
import com.daltavia.ui.pay.bean.Product
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.pay.module.bean.PayData.PayResultType
import com.daltavia.ui.pay.widget.FirstRechargeWeekTaskDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One handler serves one payment attempt; activity and payData may both be null, and
 * handlePayResult treats a null result type the same as the result-page type.
 */
class WechatPayResultHandler(private var activity: Activity?, private var payData: PayData?) {
    private var handling = false
    /**
     * Created on the first showHintDialog call and reused afterwards; handlePayResult only queries
     * the server while this dialog is showing.
     */
    private var hintDialog: CustomTextHintDialog? = null
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())
    var resultListener: PayCallback? = null
    /**
     * Computed once at construction, so a null payData gives the tag a literal "null" prefix.
     */
    val logTag =
        "${payData?.payMethodKey}_${WechatPayResultHandler::class.java.simpleName}"

    fun showHintDialog() {
        // A finishing activity gets no dialog at all.
        activity?.let { act ->
            if (act.isFinishing) return
        }
        // The elvis keeps any existing dialog, so repeated calls re-show one instance instead of
        // stacking new ones.
        hintDialog = hintDialog ?: CustomTextHintDialog(activity!!).setTitleText("正在等待支付结果...")
            .setNegativeText("支付遇到问题")
            .setPositiveText("支付成功")
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    AppNavigator.fetchGhbToken(activity, false)
                }

                // Opens the detail page only when an order number exists; handlePayResult also
                // clicks this button programmatically after a server response, so manual and
                // automatic confirmation end here alike.
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    val orderNumber: String? = payData?.mOrderNumber
                    if (!orderNumber.isNullOrEmpty()) {
                        PayResultActivity.showDetail(activity, orderNumber, payData!!.actionFrom, payData!!.product, "weixin")
                    }
                }
            })
        hintDialog?.show()
    }

    fun handlePayResult(defaultPrice: Boolean = false) {
        var status = ""
        // An empty value means no pending order, so nothing is queried or tracked; the error
        // callbacks clear this key, which makes later calls return here.
        val outTradeNo = PrefUtils.getString(activity, "out_trade_no")
        if (TextUtils.isEmpty(outTradeNo)) return
        logWarning(logTag, "WechatMethod -> handlePayResult :: contextExist = ${ActivityUtils.isContextExist(
            activity)}, dialog isShowing = ${hintDialog?.isShowing},"
            + " mOrderNumber = ${payData?.mOrderNumber},checkResult = ${payData?.payResultType}")
        // status is read when trackStatus runs, so each callback assigns it first; for the other
        // result types it is tracked while still empty.
        fun trackStatus() {
            ApmSdk.getCache().track("/action/pay_result") {
                put("tag", "PayResultHandler")
                put("pay_result", status)
                put("product_id", payData?.product?.id ?: "")
            }
        }
        when (payData?.payResultType) {
            // A missing result type is handled like the result page
            PayResultType.PayResultActivity, null -> {
                // The server is only asked once the user has seen the waiting dialog, and this
                // path uses payData's order number rather than out_trade_no.
                if (ActivityUtils.isContextExist(activity)) {
                    if (hintDialog?.isShowing == true) {
                        val orderNumber = payData?.mOrderNumber
                        if (!StringUtils.isEmptyString(orderNumber)) {
                            requestPayResult(orderNumber) {
                                hintDialog?.let { hd ->
                                    if (hd.isShowing) {
                                        hd.getPositiveButton()?.performClick()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            PayResultType.PrintToast -> {
                requestPayResultAndFinish(outTradeNo, defaultPrice)
            }
            // requestPayDetail runs the success or non-success callback first, then the response
            // callback. A successful detail records the purchase, reports onPaySuccess and tracks
            // "success", then sends the Sensors event if isReportSensor is set; a network failure
            // reports Negative_1 and tracks "fail".
            PayResultType.CustomPayResult -> {
                requestPayDetail(outTradeNo, activity, { pdr ->
                    onProductPurchased(pdr?.product)
                    FirstRechargeWeekTaskDialog.getWeekTask(2, null)
                    resultListener?.onPaySuccess(payData)
                    status = "success"
                    trackStatus()
                }, {
                    // Clearing the stored trade number stops a later call from querying this order
                    // again.
                    PrefUtils.commitString(activity, "out_trade_no", "")
                    resultListener?.onPayError(PayData.PayErrorCode.Zero)
                    status = "error"
                    trackStatus()
                }, { pdr ->
                    if (payData?.isReportSensor == true) {
                        trackPayResult(pdr)
                    }
                }, {
                    resultListener?.onPayError(PayData.PayErrorCode.Negative_1)
                    status = "fail"
                    trackStatus()
                })
            }
        }
        // The custom result type reports its status from the callbacks above, once it is known.
        if (payData?.payResultType != PayResultType.CustomPayResult) trackStatus()
    }

    /**
     * successCallback is passed as the response callback, so it runs after every response that
     * reaches a live context, whether the payment succeeded or not.
     */
    fun requestPayResult(orderNumber: String?, successCallback: () -> Unit) {
        requestPayDetail(orderNumber, activity, { response ->
            logWarning(logTag, "WechatMethod -> handlePayResult :: onResponse ::" +
                "\ndetail = ${response}")
            onProductPurchased(response?.product)
        }, {}, {
            successCallback()
        }, {
            logWarning(logTag, "WechatMethod -> handlePayResult :: onFailure ::")
        })
    }

    fun requestPayResultAndFinish(outTradeNo: String?, defaultPrice: Boolean = false) {
        // On success the product pages are closed and the activity finished; the response callback
        // still runs afterwards, clearing handling, toasting the server status and sending the
        // Sensors event with defaultPrice.
        requestPayDetail(outTradeNo, activity, { pdr ->
            onProductPurchased(pdr?.product)
            FirstRechargeWeekTaskDialog.getWeekTask(2, null)
            LiveRoomHelper.closeProductPages(activity)
            activity?.finish()
        }, {
            PrefUtils.commitString(activity, "out_trade_no", "")
        }, { pdr ->
            handling = false
            logWarning(logTag, pdr.toString())
            ToastUtil.showText(pdr?.status)
            trackPayResult(pdr, defaultPrice)
        }, {
            handling = false
        })
    }

    /**
     * Uses the application context from InviteDialogGuard, so the refresh does not depend on the
     * activity still being alive.
     */
    private fun onProductPurchased(product: Product?) {
        BuyRosePrefs.handlePayResult(product)
        SayHiDialogHelper.refreshCurrentMember(InviteDialogGuard.appContext)
        ConfigLoader.init(InviteDialogGuard.appContext)
    }

    private fun trackPayResult(detail: PayDetailResponse?, defaultPrice: Boolean = false) {
        logVerbose(logTag, "sensorPayResult::detail=${detail}")
        var productName = detail?.product?.name
        // sku_type 11 and 12 get named labels, 0 maps to "vip", and any other value, including a
        // null detail, maps to "rose"; for example sku_type 5 is sent as "rose".
        val payObjectType = when (detail?.product?.sku_type) {
            11 -> {
                // The page is overridden only when the last room type was OTHER, and the group
                // level decides which page name is set: level 3 picks the first name, any other
                // level the second.
                if (RoomTypeTracker.instance.lastValue == RoomTypeTracker.RoomType.OTHER.value) {
                    val groupLevel = SingleGroupLogger.getLevel()
                    PageTracker.instance.setPage(if (groupLevel == 3) "续费金牌单身团" else "加入金牌单身团")
                }
                "金牌团员"
            }
            12 -> {
                // Only sku_type 12 replaces the product name sent as the purchased commodity.
                productName = resolveProductName(detail?.product?.name)
                "伊对老铁"
            }
            else -> if (detail?.product?.sku_type == 0) "vip" else "rose"
        }
        SensorsTracker.getInstance().trackSensorsEvent(
            "pay_result",
            SensorsModel.build().payment_amount(detail?.product?.price)
                .pay_succeed(detail?.isSuccess() == true)
                .pay_object_type(payObjectType)
                .pay_succeed_scene(RoomTypeTracker.roomType.value)
                .hongniang_ID(RoomTypeTracker.roomId)
                .title(SensorsTracker.getInstance().getCurrentPageName())
                .pay_succeed_refer_scene(RoomTypeTracker.instance.lastValue)
                .pay_specific_commodity(productName)
                .payment_way(payData?.payMethodKey)
                .default_price(defaultPrice))
    }

    private fun resolveProductName(orgName: String?): String {
        // The keywords are checked in order and the first match wins; a null name, or one with
        // neither keyword, falls back to the last label.
        return when {
            orgName?.contains("钻石") == true -> "伊对老铁_钻石"
            orgName?.contains("铂金") == true -> "伊对老铁_铂金"
            else -> "伊对老铁_黄金"
        }
    }

    fun scheduleResultCheck() {
        // Only the result-page type schedules the dialog, although handlePayResult also runs the
        // dialog path for a null type.
        if (payData?.payResultType == PayResultType.PayResultActivity) {
            mainHandler?.postDelayed({ showHintDialog() }, 3000)
        }
    }

    companion object {
        // Queries the order detail and dispatches it while the context is still alive
        fun requestPayDetail(
            orderNumber: String?, context: Context?,
            successCallback: (PayDetailResponse?) -> Unit,
            noSuccessCallback: (PayDetailResponse?) -> Unit,
            responseCallback: (PayDetailResponse?) -> Unit,
            failCallback: () -> Unit
        ) {
            ApiManager.getInstance().getPayDetail(orderNumber)
                .enqueue(object : Callback<PayDetailResponse> {
                    // Network failures reach failCallback even when the context is gone, unlike
                    // responses.
                    override fun onFailure(call: Call<PayDetailResponse>, t: Throwable) =
                        failCallback()

                    override fun onResponse(
                        call: Call<PayDetailResponse>,
                        response: Response<PayDetailResponse>?
                    ) {
                        // With a dead context the response is dropped and none of the three
                        // callbacks run.
                        if (ActivityUtils.isContextExist(context)) {
                            val pdr: PayDetailResponse? = response?.body()
                            if (pdr?.isSuccess() == true) {
                                successCallback(pdr)
                            } else {
                                noSuccessCallback(pdr)
                            }
                            // Runs after the success or non-success callback, so it sees any state
                            // those callbacks changed.
                            responseCallback(pdr)
                        }
                    }
                })
        }
    }
}
