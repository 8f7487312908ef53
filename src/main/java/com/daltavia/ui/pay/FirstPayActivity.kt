/*
 * Shows a first-purchase offer screen: on create it computes a countdown from the member's
 * registration time, requests the offer data and wires the close and dismiss taps. The response
 * fills the banner, the purchase-feed scroller, the product list, the rules panel, the card view
 * and the countdown. The paid flag decides whether products are enabled and whether the timer runs
 * or stops. The three-argument onClickBuy starts a payment through PayManager; a success refetches
 * the offer data and stops the timer, and openCard shows a lottery result in the open-card view.
 * One CommonLoadingDialog is shared by the request and payment paths, and onDestroy releases it
 * together with the custom views.
 */
package com.daltavia.ui.pay

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.InviteDialogGuard
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import app.paycallback.PayCallback
import app.pay.PayManager
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.util5.TimeUtils
import api.ApiManager
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.live.video.bean.BoostCupidLotteryResult
import com.daltavia.ui.pay.bean.CardInfo
import com.daltavia.ui.pay.bean.FirstPayInfoBean
import com.daltavia.ui.pay.bean.PaysInfo
import com.daltavia.ui.pay.bean.ProductInfoBean
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.pay.widget.FirstPayGiftLayoutView
import com.daltavia.ui.pay.widget.FirstPayNewPeopleCardView
import com.daltavia.ui.pay.widget.FirstPayOpenCardView
import com.daltavia.ui.pay.widget.FirstPayRoleView
import com.daltavia.ui.pay.widget.FirstPayScrollView
import com.daltavia.ui.pay.widget.FirstPayTimerView
import com.daltavia.view.common.CommonLoadingDialog
import me.daltavia.R as DaltaviaR
import app.pay.callback.GiftClickListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FirstPayActivity : BaseActivity(), GiftClickListener, FirstPayNewPeopleCardView.OpenCardCallback {
    private var TAG = FirstPayActivity::class.java.simpleName
    private var loadingDialog: CommonLoadingDialog? = null
    /**
     * Guards onPaySuccess so its refresh and reporting run at most once per activity instance;
     * onDestroy resets it.
     */
    private var hasPaySuccess = false
    /**
     * Milliseconds left in the current 72-hour cycle since registration, set by getTimersTime and
     * null until then; the response handler falls back to a full 72 hours when it is null or not
     * positive.
     */
    private var currentStartTime: Long? = null
    /**
     * Created in onCreate; calls made through ?. before then do nothing.
     */
    private var wxPayManager: PayManager? = null
    /**
     * Registration time in seconds, since getTimersTime multiplies it by 1000; it is 0 when
     * register_at is missing.
     */
    private var registerTime: Long = 0

    companion object {
        /**
         * start首充入口
         */
        @JvmStatic
        fun srartFirstPayActivity(context: Context) {
            // Starts nothing when InviteDialogGuard.inActivityOrAudioRoom returns true for this
            // class.
            if (!InviteDialogGuard.inActivityOrAudioRoom(FirstPayActivity::class.java)) {
                context.startActivity(Intent(context, FirstPayActivity::class.java))
            }
        }
    }

    init {
        // Read at construction, so getTimersTime in onCreate already has it; with 0 the countdown
        // is measured from the epoch rather than from registration.
        registerTime = ExtCurrentMember.mine(this).register_at?.toLong() ?: 0
        AsmActivityHelper.recordAtConstructor(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yiudi_activity_first_pay)
        initWindowTheme()
        wxPayManager = PayManager(this)
        // Computed before the request is sent, so the response handler reads a current value.
        getTimersTime()
        getFirstPayInfo()
        initView()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    private fun getFirstPayInfo() {
        showLoading()
        ApiManager.getInstance().getProductActivity().enqueue(object : Callback<FirstPayInfoBean> {

            override fun onFailure(call: Call<FirstPayInfoBean>?, error: Throwable?) {
                hideLoading()
                ApiManager.showNetworkError(this@FirstPayActivity, "请求失败：", error)
            }

            override fun onResponse(call: Call<FirstPayInfoBean>?, response: Response<FirstPayInfoBean>?) {
                // Drops the response once the activity is no longer valid and leaves the loading
                // dialog to onDestroy.
                if (!ActivityUtils.isActivityValid(this@FirstPayActivity)) {
                    return
                }
                if (response != null && response.isSuccessful) {
                    ImageLoader.getInstance().loadPlaceholder(
                        this@FirstPayActivity,
                        findViewById<ImageView>(DaltaviaR.id.first_pay_top),
                        response.body()?.pay_banner,
                        R.drawable.daltavia_img_first_pay_top
                    )

                    // Products are enabled only when paid is exactly false; a null body or a null
                    // paid disables them.
                    findViewById<FirstPayGiftLayoutView>(DaltaviaR.id.first_pay_gift_layout)?.setViewEnable(response.body()?.paid == false)

                    (response.body()?.pays_info as? ArrayList<PaysInfo>)?.let { mutableList ->
                        findViewById<FirstPayScrollView>(DaltaviaR.id.first_pay_scroll)?.startScroll(mutableList)
                    }

                    (response.body()?.products as? ArrayList<ProductInfoBean>)?.let { mutableList ->
                        findViewById<FirstPayGiftLayoutView>(DaltaviaR.id.first_pay_gift_layout)
                            ?.setViewData(mutableList, this@FirstPayActivity)
                    }
                    response.body()?.activity_page?.let {
                        findViewById<FirstPayRoleView>(DaltaviaR.id.first_pay_role_layout)?.setData(it)
                    }
                    // Here a missing paid counts as false, while the timer branch below treats a
                    // missing paid as paid.
                    findViewById<FirstPayNewPeopleCardView>(DaltaviaR.id.first_pay_card_view)?.setData(
                        response.body()?.card_info as? ArrayList<CardInfo>,
                        response.body()?.card_count ?: 0,
                        response.body()?.paid ?: false,
                        this@FirstPayActivity
                    )

                    // The countdown runs only when paid is false; true or missing stops it.
                    if (!(response.body()?.paid ?: true)) {
                        if ((currentStartTime ?: 0) > 0) {
                            findViewById<FirstPayTimerView>(DaltaviaR.id.first_pay_timer)?.setTime(currentStartTime ?: 0)
                        } else {
                            findViewById<FirstPayTimerView>(DaltaviaR.id.first_pay_timer)?.setTime(72 * 60 * 60 * 1000L)
                        }
                    } else {
                        findViewById<FirstPayTimerView>(DaltaviaR.id.first_pay_timer)?.setTimerStop()
                    }
                } else {
                    // A failed or null response goes to the shared handler, and the loading dialog
                    // is still hidden below.
                    ApiManager.handleResponseSimple(this@FirstPayActivity, response)
                }
                hideLoading()
            }
        })
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        findViewById<ImageView>(DaltaviaR.id.first_pay_close)?.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A tap outside the content first closes the rules panel if it is visible, then the
        // open-card view, and finishes the activity only when neither is showing; onBackPressed
        // uses the same order.
        findViewById<RelativeLayout>(DaltaviaR.id.first_pay_root)?.setOnClickListener {
            if (findViewById<FirstPayRoleView>(DaltaviaR.id.first_pay_role_layout)?.viewVisible() == View.VISIBLE) {
                findViewById<FirstPayRoleView>(DaltaviaR.id.first_pay_role_layout)?.setViewVisible(false)
            } else if (findViewById<FirstPayOpenCardView>(DaltaviaR.id.first_pay_open_card)?.viewVisible() == View.VISIBLE) {
                findViewById<FirstPayOpenCardView>(DaltaviaR.id.first_pay_open_card)?.setViewVisible(false)
            } else {
                finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<TextView>(DaltaviaR.id.first_pay_role)?.setOnClickListener {
            findViewById<FirstPayRoleView>(DaltaviaR.id.first_pay_role_layout)?.setViewVisible(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 获取倒计时时间
     */
    fun getTimersTime() {
        // Elapsed time since registration is taken modulo the 259,200,000 ms window and subtracted
        // from it, giving 1..259,200,000 ms for a non-negative elapsed time. Example: 100 hours
        // elapsed is 28 hours into the second window, so 44 hours (158,400,000 ms) remain.
        currentStartTime = 1000 * 60 * 60 * 72 - (TimeUtils.currentTimeMillis() - registerTime * 1000) % (72 * 60 * 60 * 1000)
    }

    /**
     * 修改状态栏颜色
     */
    private fun initWindowTheme() {
        val apiVersion = Build.VERSION.SDK_INT
        // On API 21 and later the translucent flag is cleared, content is laid out under the
        // status bar and the bar is painted transparent. On 19–20 only the translucent flag is
        // set, and older versions keep the default.
        if (apiVersion >= 21) {
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            val option =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (apiVersion >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Refresh on demand is not supported; data is loaded only in onCreate and after a successful
     * payment.
     */
    override fun getDataWithRefresh() = Unit

    override fun onResume() {
        super.onResume()
        SensorsTracker.trackAppEvent("Android福卡首充")
        // Runs on every resume, including the return to this screen after startPay.
        wxPayManager?.handleWxPayResult()
        AsmActivityHelper.recordAtOnResume(this)
    }

    override fun onClickClose() = finish()

    /**
     * Only delegates to the base listener; the payment itself starts from the three-argument
     * overload.
     */
    override fun onClickBuy(productId: String?) {
        super.onClickBuy(productId)
    }

    /**
     * 发起微信支付
     */
    override fun onClickBuy(payChannel: String?, payScene: String?, productInfo: ProductInfoBean?) {
        // reportSensor(false) is set, and the pay_result events for this screen are sent by
        // sensorPayResult from the callbacks below.
        wxPayManager?.startPay(
            1, PayData()
            .product_id(productInfo?.id)
            .checkResult(PayData.PayResultType.CustomPayResult)
            .payMethodKey("weixin")
            .reportSensor(false)
            .callback(object : PayCallback {

                override fun onPaySuccess(data: PayData?) {
                    // Any later success callback in the same instance is ignored.
                    if (!hasPaySuccess) {
                        hasPaySuccess = true
                        ToastUtils.showTextDefault("购买成功 可开启福卡")
                        findViewById<FirstPayGiftLayoutView>(DaltaviaR.id.first_pay_gift_layout)?.setViewEnable(false)
                        // Recomputes the countdown and refetches the data so the views reflect the
                        // paid state, while the timer is stopped right away without waiting for
                        // the response.
                        getTimersTime()
                        getFirstPayInfo()
                        findViewById<FirstPayTimerView>(DaltaviaR.id.first_pay_timer)?.destroyView()
                        findViewById<FirstPayTimerView>(DaltaviaR.id.first_pay_timer)?.setTimerStop()
                        productInfo?.let {
                            sensorPayResult(it, true)
                        }
                        hideLoading()
                        LiveRoomHelper.closeProductPages(this@FirstPayActivity)
                    }
                }

                override fun onPayError(code: PayData.PayErrorCode) {
                    hideLoading()
                    // Re-enables the products so the purchase can be retried.
                    findViewById<FirstPayGiftLayoutView>(DaltaviaR.id.first_pay_gift_layout)?.setViewEnable(true)
                    productInfo?.let {
                        sensorPayResult(it, false)
                    }
                    ToastUtils.showTextDefault("购买失败，请重试")
                }

                override fun onPayCancel() {
                    showLoading()
                }
            })
        )
    }

    /**
     * 首充埋点
     */
    private fun sensorPayResult(productInfoBean: ProductInfoBean, isSuccess: Boolean) {
        SensorsTracker.trackSensorsEvent(
            "pay_result", SensorsModel.build()
            .payment_amount((productInfoBean.discount_price / 100).toString())
            .pay_object_type("rose")
            .title(SensorsTracker.getCurrentPageName())
            .pay_succeed(isSuccess)
            .pay_succeed_scene(RoomTypeTracker.roomType.value)
            .hongniang_ID(RoomTypeTracker.roomId)
            .pay_succeed_refer_scene(RoomTypeTracker.ClickEvent.FIRST_PAY_VIEW.value)
            .pay_specific_commodity(
                "${productInfoBean.discount_price / 100}元首充"
            )
            .payment_way("wechat_pay")
        )
    }

    /**
     * 展示开卡界面并设置数据
     */
    override fun openCard(lotteryBean: BoostCupidLotteryResult) {
        // Made visible before its data is set; a root tap or a back press hides it again.
        findViewById<FirstPayOpenCardView>(DaltaviaR.id.first_pay_open_card)?.setViewVisible(true)
        findViewById<FirstPayOpenCardView>(DaltaviaR.id.first_pay_open_card)?.setViewData(lotteryBean)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed directly because hideLoading does nothing while isFinishing is
        // true.
        hasPaySuccess = false
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        // Releases each custom view, including the timer that onPaySuccess may already have
        // destroyed.
        findViewById<FirstPayScrollView>(DaltaviaR.id.first_pay_scroll)?.destroyView()
        findViewById<FirstPayTimerView>(DaltaviaR.id.first_pay_timer)?.destroyView()
        findViewById<FirstPayGiftLayoutView>(DaltaviaR.id.first_pay_gift_layout)?.destroyView()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onBackPressed() {
        if (findViewById<FirstPayRoleView>(DaltaviaR.id.first_pay_role_layout)?.viewVisible() == View.VISIBLE) {
            findViewById<FirstPayRoleView>(DaltaviaR.id.first_pay_role_layout)?.setViewVisible(false)
        } else if (findViewById<FirstPayOpenCardView>(DaltaviaR.id.first_pay_open_card)?.viewVisible() == View.VISIBLE) {
            findViewById<FirstPayOpenCardView>(DaltaviaR.id.first_pay_open_card)?.setViewVisible(false)
        } else {
            finish()
        }
    }

    private fun showLoading() {
        // Nothing is shown once finishing; one dialog is created lazily and reused, and a dialog
        // that is already showing is not shown again.
        if (!isFinishing) {

            if (loadingDialog == null) {
                loadingDialog = CommonLoadingDialog(this)
            }

            if (loadingDialog?.isShowing != true) {
                loadingDialog?.show()
            }
        }
    }

    /**
     * 隐藏加载框
     */
    fun hideLoading() {
        // Skips while finishing, which leaves the dismissal to onDestroy.
        if (!isFinishing) {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
    }
}
