/*
 * Builds a guide view promoting a one-cent first-purchase rose product, plus a static check that
 * decides whether the guide may appear. Both constructors inflate the layout, read the product
 * config from GlobalConfigHolder and call setView. setView loads the configured images and wires
 * the close and buy clicks to the GiftClickListener. The view only reports clicks: closing or
 * paying is left to the listener. canShowZeroProduct compares purchase state, a shown flag and the
 * count of days the app was opened against a limit for each scene.
 */
package com.daltavia.ui.pay.widget

import app.analytics2.SensorsTracker
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.InviteDialogGuard
import app.pay.callback.GiftClickListener
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.pay.bean.ProductConfig
import app.common3.DeviceUtils
import me.daltavia.R as AppR
import app.lyrics.BuyRosePrefs
import app.common2.ToastUtil
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.util5.MmkvPrefs
import app.util5.logWarning
/**
 * @PackgeName:com.daltavia.ui.pay.widget
 * 1分钱首充引导内容View
 */
class ZeroProductGuideView: ConstraintLayout {
    var listener: GiftClickListener? = null
    private var mView: View? = null
    var mProductConfig: ProductConfig? = null

    /**
     * Click handlers read listener when a click happens. So with the attribute-set constructor,
     * which leaves it null, a listener assigned later still takes effect.
     */
    constructor(context: Context, listener: GiftClickListener? = null) : super(context) {
        this.listener = listener
        init(context)
    }

    companion object {
        /**
         * These are the scene values canShowZeroProduct recognizes, and any other scene uses a day
         * limit of 0.
         */
        private val LIVE_VIDEO_ROOM = 1
        private val MSG_TAB = 2
        fun getLiveVideoRoom(): Int = LIVE_VIDEO_ROOM
        fun getMsgTab(): Int = MSG_TAB


        @JvmStatic
        fun canShowZeroProduct(scene: Int): Boolean {
            val productConfig = GlobalConfigHolder.getProductConfig()
            val ctx = InviteDialogGuard.getAppContext()
            val openDaysKey = BuyRosePrefs.getOpenAppDaysKey()
            // Defaults to 1 when no count is stored, so an unknown scene with limit 0 passes the
            // day check.
            val openDays = MmkvPrefs.getIntWithDefault(ctx, openDaysKey, 1)
            // Only reads the shown flag: nothing in this class writes it.
            val showed = MmkvPrefs.getBoolean(InviteDialogGuard.getAppContext(), BuyRosePrefs.getZeroProductGuideKey())
            val popupLimitDays = when (scene) {
                getLiveVideoRoom() -> productConfig?.popup_limit?.live_more_day ?: return false
                getMsgTab() -> productConfig?.popup_limit?.msg_more_day ?: return false
                else -> 0
            }
            logWarning("canShowZeroProduct", "openAppDays = $openDays  " +
                    "showed = $showed  popupLimitDays = $popupLimitDays  hasBuy = ${BuyRosePrefs.hasBoughtRose()}")
            return !BuyRosePrefs.hasBoughtRose() && !showed && openDays > popupLimitDays
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }


    private fun init(context: Context) {
        // The null check stops a repeated init from inflating a second copy of the layout.
        if (mView == null) {
            mView = View.inflate(context, R.layout.dialog_zero_product_guide, this)
        }
        mProductConfig = GlobalConfigHolder.getProductConfig()
        setView()
    }

    fun setView() {
        val view = mView
        // Each image loads only when its URL is non-empty; otherwise the layout's own image stays.
        if (!StringUtils.isEmptyString(mProductConfig?.zero_product_image)) {
            ImageLoader.getInstance().loadUrl(context, view?.findViewById(AppR.id.image_product), mProductConfig?.zero_product_image)
        }
        if (!StringUtils.isEmptyString(mProductConfig?.zero_product_image_button)) {
            // View.inflate with this as root returns this view, so mView and this find the same
            // children.
            ImageLoader.getInstance().loadUrl(context, findViewById(AppR.id.image_buy), mProductConfig?.zero_product_image_button)
        }
        view?.findViewById<ImageView>(AppR.id.image_close)?.setOnClickListener {
            listener?.onClickClose()
            SensorsTracker.trackClickEvent("1分钱首充弹窗", "center", "关闭")
        }
        // A tap on the outer layout counts as a close and logs the same event as the close button.
        view?.findViewById<ConstraintLayout>(AppR.id.layout)?.setOnClickListener {
            listener?.onClickClose()
            SensorsTracker.trackClickEvent("1分钱首充弹窗", "center", "关闭")
        }
        // 拦截点击，避免触发外层关闭
        view?.findViewById<ImageView>(AppR.id.image_product)?.setOnClickListener {
        }
        view?.findViewById<ImageView>(AppR.id.image_buy)?.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View) {
                // The click is logged before the WeChat check, so taps without WeChat are recorded
                // but never reach the listener.
                SensorsTracker.trackClickEvent("1分钱首充弹窗", "center", "1分钱立即领取")
                if (!DeviceUtils.isWeChatInstalled(context)) {
                    ToastUtil.showTextDefault("请先安装微信")
                    return
                }
                listener?.onClickBuy(mProductConfig?.zero_product)
                // The order submission is logged right after the product id goes to the listener,
                // with fixed price and payment-way values, whatever the purchase result.
                SensorsTracker.trackSensorsEvent(
                    "submit_order", SensorsModel.build().specific_commodity("1分钱首充弹窗")
                        .title(SensorsTracker.currentPageName).commodity_ID(mProductConfig?.zero_product)
                        .object_type("rose").commodity_price("0.01").payment_way("weixin")
                        .submit_order_way("1分钱首充弹窗"))
            }
        })
        // Exposure is reported on every setView call, which means once per construction.
        SensorsTracker.trackLiveSpecificElementExpose("1分钱首充弹窗", "center")
    }

}
