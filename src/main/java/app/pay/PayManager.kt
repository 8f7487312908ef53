/*
 * Picks and runs a payment method. startPay checks the activity and product and builds a method
 * for the pay mode. It gives the method the callback and an optional handler, works out a source
 * string, updates the page and room trackers, and then calls pay. The method is kept in a field so
 * that cancelAliPay and handleWxPayResult can reach it later.
 */
package app.pay

import android.app.Activity
import android.os.Handler
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.pay.module.bean.PayData
import alipay.AliPayTask
import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import app.common2.ToastUtil
import app.live.floating.SingleGroupLogger
import app.util5.PrefUtils
import app.util5.logDebug

class PayManager(private val activity: Activity?) {
    private var method: BasePayMethod? = null
    var handler: Handler? = null

    /**
     * 根据支付方式进行支付         <br>
     * @param payMode 可用值: 0 支付宝, 1 微信, 6 微信订单, 7 新支付宝
     * @param data 支付的业务数据
     */
    fun startPay(payMode: Int, data: PayData?) {

        // An invalid activity stops here, before any method is created.
        if (!ActivityUtils.isValid(activity)) {
            ToastUtil.showText("请重新支付")
            return
        }

        // Modes 6 and 7 skip the product check. For example, mode 0 with a null product and an
        // empty product_id is rejected, while mode 6 with the same data goes on.
        if (data?.product == null &&
                payMode != 6 &&
                StringUtils.isEmptyString(data?.product_id) &&
                payMode != 7) {
            ToastUtil.showText("获取产品信息出错，请选择其他支付方式")
            return

        }

        // A mode not listed matches no branch, so method keeps its previous value.
        when (payMode) {
            //支付宝
            0 -> {
                this@PayManager.method = AliPayMethod(activity, data)
            }

            //微信
            1 -> {
                method = WxPayHandler(activity, data)
            }

            //微信
            6 -> {
                method = OrderWechatMethod(activity, data)
            }
            //支付宝
            7 -> {
                method = AliPayTask(activity, data)
            }
        }
        // 设置 回调, 和 handler
        method?.callback = data?.callback
        // The handler is replaced only when one was set; otherwise the method keeps its
        // main-looper handler.
        handler?.let {
            method?.handler = it
        }
        // An empty source becomes currentPage + "_" + getPage() from PageTracker.
        val source = if (StringUtils.isEmptyString(data?.source)) {
            val pageTracker = PageTracker
            pageTracker.currentPage + "_" + pageTracker.getPage()
        } else {
            data?.source
        }
        logDebug("PayManager", "source = $source")

        PrefUtils.saveBoolean("show_first_pay_after_pay_detail", false)
        // For sources that contain "GSGroup" while the page is OTHER, SingleGroupLogger level 3
        // picks the first label and any other level picks the second.
        if (source != null && source.contains("GSGroup")) {
            val pageTracker = PageTracker
            if (PageTracker.ClickEvent.OTHER.value == pageTracker.getPage()) {
                pageTracker.setPage(
                        if (SingleGroupLogger.getLevel() == 3)
                            "续费金牌单身团"
                        else
                            "加入金牌单身团"
                )
            }
        }

        if (!StringUtils.isEmptyString(data?.paySource)) {
            val roomTypeTracker = RoomTypeTracker
            roomTypeTracker.setLastValue(data?.paySource ?: RoomTypeTracker.ClickEvent.OTHER.value)
        }

        method?.pay(source)
    }

    /**
     * Acts only when the current method is an AliPayMethod.
     */
    fun cancelAliPay() {
        if (method != null && method is AliPayMethod) {
            (method as AliPayMethod).clearHandler()
        }
    }

    /**
     * WxPayHandler only gets its loading visibility set, OrderWechatMethod handles the result, and
     * any other method ignores the call.
     */
    fun handleWxPayResult(needLoadingVisible: Boolean = false) {
        logDebug("DetailWebViewActivity", "PayManager -> handleWxPayResult :: method = $method")
        method?.run {
            when (this) {
                is WxPayHandler -> {
                    setLoadingVisible(needLoadingVisible)
                }
                is OrderWechatMethod -> {
                    handleWxResult(needLoadingVisible)
                }
            }
        }
    }
}
