/*
 * Collects what one payment request needs in a mutable bean: product, order, card details, source
 * and scene tags, pay method, callback and result handling. Callers start with build() and chain
 * the setter-style methods. Each method assigns one field and returns the same instance, so calls
 * may come in any order and a later call overwrites an earlier one. payType is the only setter
 * with logic, because it checks device support before accepting the requested value.
 */
package com.daltavia.ui.pay.module.bean

import app.InviteDialogGuard
import app.paycallback.PayCallback
import com.daltavia.ui.me.bean.Order
import com.daltavia.ui.pay.bean.Product
import base.BaseBean
import app.common3.DeviceUtils

class PayData : BaseBean() {
    companion object {
        @JvmStatic
        fun build(): PayData {
            return PayData()
        }
    }

    /**
     * Chooses how the payment outcome is presented; checkResult stores it, and it stays null until
     * then.
     */
    enum class PayResultType {
        PayResultActivity,
        PrintToast,
        CustomPayResult
    }

    enum class PayErrorCode {
        Negative_1,
        Zero
    }

    /**
     * sceneId and payMethodKey start as empty strings, while the other strings start null.
     */
    var sceneId: String? = ""
    var paySource: String? = null
    var source: String? = null
    var cardPwd: String? = null
    var mOrderNumber: String? = null
    var swiperIndex: String? = null
    var payMethodKey: String? = ""
    var product: Product? = null
    var actionFrom: String? = null
    var product_id: String? = null
    var card_no: String? = null
    var isVip: Boolean = false
    var card_type: String? = null
    var order: Order? = null

    /**
     * Defaults to true until reportSensor(false) is called.
     */
    var isReportSensor = true
    /**
     * Starts as Order.PAY_MODE, and payType() may replace it.
     */
    var payType = Order.PAY_MODE

    var callback: PayCallback? = null
    var payResultType: PayResultType? = null

    fun actionFrom(actionFrom: String?): PayData {
        this.actionFrom = actionFrom
        return this
    }

    /**
     * actionSource and source both write the same source field, so whichever is called last wins.
     */
    fun actionSource(source: String?): PayData {
        this.source = source
        return this
    }

    fun callback(callback: PayCallback?): PayData {
        this.callback = callback
        return this
    }

    fun cardNo(card_no: String?): PayData {
        this.card_no = card_no
        return this
    }

    fun cardPwd(cardPwd: String?): PayData {
        this.cardPwd = cardPwd
        return this
    }

    fun cardType(card_type: String?): PayData {
        this.card_type = card_type
        return this
    }

    fun checkResult(payResultType: PayResultType?): PayData {
        this.payResultType = payResultType
        return this
    }

    /**
     * Unlike the other setters, this one takes a non-null String.
     */
    fun mOrderNumber(mOrderNumber: String): PayData {
        this.mOrderNumber = mOrderNumber
        return this
    }

    fun order(order: Order?): PayData {
        this.order = order
        return this
    }

    fun payMethodKey(payMethodKey: String?): PayData {
        this.payMethodKey = payMethodKey
        return this
    }

    fun paySource(paySource: String?): PayData {
        this.paySource = paySource
        return this
    }

    fun payType(payType: String?): PayData {
        // If the device check passes, a null argument falls back to Order.PAY_MODE. If the check
        // fails, Order.PAY_MODE is stored whatever was passed, so payType("x") on an unsupported
        // device still stores Order.PAY_MODE.
        this.payType =
            if (DeviceUtils.isPayTypeSupported(InviteDialogGuard.getAppContext())) payType ?: Order.PAY_MODE else Order.PAY_MODE
        return this
    }

    fun product(product: Product?): PayData {
        this.product = product
        return this
    }

    fun product_id(product_id: String?): PayData {
        this.product_id = product_id
        return this
    }

    fun reportSensor(isReportSensor: Boolean): PayData {
        this.isReportSensor = isReportSensor
        return this
    }

    fun sceneId(sceneId: String?): PayData {
        this.sceneId = sceneId
        return this
    }

    fun source(source: String?): PayData {
        this.source = source
        return this
    }

    fun swiperIndex(swiperIndex: String?): PayData {
        this.swiperIndex = swiperIndex
        return this
    }

    /**
     * From Kotlin, both isVip(true) and the property assignment isVip = true set the same field.
     */
    fun isVip(isVip: Boolean): PayData {
        this.isVip = isVip
        return this
    }
}
