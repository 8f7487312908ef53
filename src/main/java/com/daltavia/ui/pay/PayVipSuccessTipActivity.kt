/*
 * Shows the page that follows a successful VIP purchase. It reads the order number, product and
 * payment method from the launching Intent. It then marks the stored member as VIP, posts an
 * EventABPost, and records a pay_result analytics event. After that it fills in the member's
 * avatar and nickname. Banner data comes back through the VipView callbacks from the presenter,
 * and the three header controls close the page, open customer service, or open the phone dialer.
 */
package com.daltavia.ui.pay

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.BannerVipBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.bean.Product
import com.daltavia.ui.pay.bean.ProductsResponse
import com.daltavia.ui.pay.widget.FirstRechargeWeekTaskDialog
import com.daltavia.view.common.NewBannerView
import app.util5.AppNavigator
import app.util5.DebugFlags
import app.image.GlideImageLoader
import me.daltavia.R.id
import app.lyrics.BuyRosePrefs
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.imageurl.VipDataSourceImpl
import app.imageurl.VipPresenter
import app.imageurl.VipPresenterImpl
import app.imageurl.VipView

class PayVipSuccessTipActivity() : BaseActivity(), VipView {
    private var out_trade_no: String? = null
    /**
     * This is null when the Intent has no product extra. In that case the purchase prefs and
     * week-task steps are skipped, and the analytics amount and commodity are sent as null.
     */
    private var product: Product? = null
    private var payMethod: String? = null
    /**
     * Holds the stored member, which initData loads and flags as VIP. initView reads it for the
     * avatar and name.
     */
    private var currentMember: CurrentMember? = null
    /**
     * Built at construction with this activity as its view, so the presenter's results come back
     * through the VipView overrides below.
     */
    private val mPresenter: VipPresenter = VipPresenterImpl(this, VipDataSourceImpl())

    /**
     * AsmActivityHelper is called at construction and again in onCreate, onResume, onPause and
     * onDestroy.
     */
    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_vip_success_tip)
        // initData has to run before initView, because initView reads the currentMember that
        // initData loads.
        initData()
        initView()
        initListener()
        // This is called after setContentView, so the banner callback can find
        // buy_vip_dialog_banner in the inflated layout.
        mPresenter.loadVisitorRecords(false)
        AsmActivityHelper.recordAtOnCreate(this)
    }

    private fun initData() {
        out_trade_no = intent.getStringExtra("out_trade_no")
        // A missing extra gives null, which the nullable cast accepts. A value of any other type
        // would throw ClassCastException.
        product = intent.getSerializableExtra("product") as Product?
        payMethod = intent.getStringExtra("pay_method")
        product?.let {
            BuyRosePrefs.handlePayResult(it)
            FirstRechargeWeekTaskDialog.getWeekTask(2, null)
        }
        currentMember = ExtCurrentMember.mine(this)
        // The VIP flag is set on the local copy before the save below, so the saved member carries
        // it.
        currentMember?.is_vip = true

        // 购买成功广播
        val eventABPost = EventABPost()
        eventABPost.payForVip = "vip"
        EventBusManager.post(eventABPost)

        ExtCurrentMember.save(this, currentMember)
        // This event always reports pay_succeed as true. The room type, room id and previous scene
        // are read from the shared RoomTypeTracker state.
        SensorsTracker.trackSensorsEvent(
            "pay_result", SensorsModel.build()
                .payment_amount(product?.price)
                .pay_succeed_scene(RoomTypeTracker.roomType.value)
                .hongniang_ID(RoomTypeTracker.roomId)
                .pay_succeed(true)
                .title("支付结果页")
                .pay_object_type("vip")
                .pay_specific_commodity(product?.name)
                .pay_succeed_refer_scene(RoomTypeTracker.lastValue)
                .payment_way(payMethod)
        )
    }

    private fun initListener() {
        findViewById<ImageView>(id.iv_close_page)?.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageView>(id.iv_contact_custom_service)?.setOnClickListener {
            // The page finishes only inside the callback, after the token fetch, and not at the
            // moment the icon is tapped.
            AppNavigator.fetchGhbTokenThen(
                this,
                ExtCurrentMember.mine(this).isMatchmaker,
                { finish() }
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<TextView>(id.tv_custom_service_phone)?.setOnClickListener {
            // ACTION_DIAL opens the dialer with the number already filled in but does not place
            // the call, so the user still has to confirm.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:${DebugFlags.getOperatorPhone()}")
            intent.setData(data)
            startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initView() {
        findViewById<ImageView>(id.iv_user_avatar)?.let {
            GlideImageLoader.loadUrlIntoViewWithDefaults(it, currentMember?.avatar_url, isCircle = true)
        }
        findViewById<TextView>(id.tv_user_name)?.text = currentMember?.nickname
    }

    override fun getDataWithRefresh() {

    }

    /**
     * Hands the list to the banner view as it is, tagged with pay_vip_success as its source. If
     * the layout has no such view, the safe call skips it.
     */
    override fun notifyBannerViewWithData(bannerList: MutableList<BannerVipBean>?) {
        findViewById<NewBannerView>(id.buy_vip_dialog_banner)?.setView(
            this,
            bannerList,
            0f,
            0,
            "pay_vip_success"
        )
    }

    override fun notifyProductsViewWithData(productsResponse: ProductsResponse?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }
}
