/*
 * Shows one of three purchase guide views, chosen by the product type extra, and starts a payment
 * when the user buys. show and showBuyRoseGuideDialog build the Intent, and onCreate reads its
 * extras and calls addView. The added views report clicks to listener, which calls wxPays. wxPays
 * records the triggering scene, and for the newer first-buy guide also the current room type, in
 * RoomTypeTracker before paying. That guide opens PayTypeDialog; the others pay through a
 * PayManager kept in wxPayManager, which onResume asks to handle the result.
 */
package com.daltavia.ui.live.base.utils

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import cn.iyidui.R
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.pay.bean.Product
import com.daltavia.ui.pay.bean.ProductInfoBean
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.pay.widget.FirstBuyGiftHalfView
import com.daltavia.ui.pay.widget.NewFirstBuyGiftHalfView
import com.daltavia.ui.pay.widget.PayTypeDialog
import com.daltavia.ui.pay.widget.ZeroProductGuideView
import app.util.CommonModule.context as appContext
import app.InviteDialogGuard.inPaying
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.live.gift.LiveRoomHelper
import app.lyrics.BuyRosePrefs
import app.pay.PayManager
import app.paycallback.PayCallback
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isVideoHallMode
import app.util5.MmkvPrefs
import app.util5.logWarning
import app.common2.AppHelper.initWxPayApi
import app.pay.callback.GiftClickListener
/**
 * used to show a guide dialog that leads the user to buy a product
 */
class ProductGuidActivity : FragmentActivity() {
    private var product: Product? = null

    private var mContent: String? = null
    /**
     * Set only by the non-dialog path of wxPays, so it stays null for the newer first-buy guide
     * and before any purchase.
     */
    var wxPayManager: PayManager? = null

    private var wxApi: IWXAPI? = null
    private var wxReq: PayReq? = null


    private val TAG = ProductGuidActivity::class.java.simpleName


    /**
     * 0 means no type was passed, and addView then closes the activity.
     */
    var productType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(R.layout.dialog_first_buy_rose_guide)
        productType = intent?.getIntExtra(PRODUCT_TYPE, 0) ?: 0
        // Empty when show received no preEvent; only the newer first-buy view receives it.
        mContent = intent?.getStringExtra(PRE_EVENT) ?: ""
        addView(productType)
        // 点击空白处关闭
        findViewById<ConstraintLayout>(me.daltavia.R.id.root).setOnClickListener {
            finish()
        }

        wxApi = initWxPayApi(appContext)
        wxReq = PayReq()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, and does nothing until wxPays has created a
        // PayManager.
        wxPayManager?.handleWxPayResult()
    }

    /**
     * choose which type of view need to be added
     */
    private fun addView(type: Int?) {
        // finish does not return here. The when below matches no branch for 0, so nothing is added
        // and only the log runs.
        if (type == 0) {
            finish()
        }
        logWarning(TAG, "addView  productType = $type")
        when {
            type == ZERO_PRODUCT_GUIDE -> {
                ZeroProductGuideView(this, listener = listener).also {
                    findViewById<ConstraintLayout>(me.daltavia.R.id.root).addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }

                // The flag is set as soon as the view is added, marking the guide as shown whether
                // or not the user buys.
                MmkvPrefs.putBoolean(BuyRosePrefs.getZeroProductGuideKey(), true)
            }

            type == FIRST_BUY_GUIDE -> {
                FirstBuyGiftHalfView(this, listener).also {
                    findViewById<ConstraintLayout>(me.daltavia.R.id.root).addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }

                MmkvPrefs.putBoolean(BuyRosePrefs.getShowBuyRoseDialogKey(), true)
            }

            type == NEW_FIRST_BUY_GUIDE -> {
                NewFirstBuyGiftHalfView(this, listener = listener, mContent = mContent).also {
                    findViewById<ConstraintLayout>(me.daltavia.R.id.root).addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
        }
    }

    /**
     * giftClickListener use to buy a product and close the activity
     */
    private val listener = object : GiftClickListener {
        override fun onClickClose() {
            finish()
        }

        override fun onClickBuy(productId: String?) {
            // A null id is ignored, so no tracking or payment happens.
            productId?.let { wxPays(productId = it) }
        }

        override fun onClickBuy(scene: String?, subScene: String?, bean: ProductInfoBean?) {
            bean?.id?.let { wxPays(scene = scene, subScene = subScene, productId = it, productInfoBean = bean) }
        }
    }

    /**
     * The amount is whole units by integer division: a discount_price of 990 reports 9, and a
     * missing bean reports 0.
     */
    private fun sensorPayResult(bean: ProductInfoBean?, succeed: Boolean) {
        // 神策数据
        SensorsTracker.trackSensorsEvent("pay_result", SensorsModel.build().payment_amount(((bean?.discount_price
                ?: 0) / 100).toString())
                .pay_object_type("rose").title(SensorsTracker.currentPageName).pay_succeed(succeed)
                .hongniang_ID(RoomTypeTracker.roomId).pay_succeed_scene(RoomTypeTracker.lastValue)
                .pay_succeed_refer_scene(RoomTypeTracker.ClickEvent.FIRST_PAY_DIALOG.value)
                .pay_specific_commodity("${(bean?.discount_price ?: 0) / 100}元首充")
                .payment_way("wechat_pay"))
    }

    private fun wxPays(scene: String? = null, subScene: String? = null, productId: String, productInfoBean: ProductInfoBean? = null) {
        // lastValue is written before paying, and sensorPayResult reads it back as the success
        // scene.
        when (productType) {
            ZERO_PRODUCT_GUIDE -> {
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.ZERO_PRODUCT.value
            }
            FIRST_BUY_GUIDE -> {
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.FIRST_PAY_DIALOG.value
            }
            NEW_FIRST_BUY_GUIDE -> {
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.NEW_FIRST_BUY_GUIDE.value
                // PK and base room checks run after the video room update and each overwrite
                // roomType when present, so the last room found wins. CONVERSATION applies only
                // when none of the three exists.
                LiveRoomHelper.getVideoRoom()?.apply {
                    RoomTypeTracker.updateFromVideoRoom(this)
                }

                LiveRoomHelper.getPkLiveRoom()?.apply {
                    RoomTypeTracker.roomType = when {
                        isAudioHallMode() -> {
                            RoomTypeTracker.RoomType.PK_AUDIO_HALL_ROOM
                        }
                        isAudioPkMode() -> {
                            RoomTypeTracker.RoomType.PK_AUDIO_ROOM
                        }
                        isVideoHallMode() -> {
                            RoomTypeTracker.RoomType.PK_VIDEO_HALL_ROOM
                        }
                        else -> RoomTypeTracker.RoomType.PK_VIDEO_ROOM
                    }
                }
                LiveRoomHelper.getBaseLiveRoom()?.apply {
                    RoomTypeTracker.roomType = when {
                        // Modes not listed fall back to FIVE_ROOM, the same as AUDIO_BLIND_DATE.
                        mode == Room.Mode.SEVEN_BLIND_DATE.value -> {
                            RoomTypeTracker.RoomType.SEVEN_FRIEND_ROOM
                        }
                        mode == Room.Mode.VIDEO.value -> {
                            RoomTypeTracker.RoomType.SEVEN_ANGLE_ROOM
                        }
                        mode == Room.Mode.SWEET_HEART.value -> {
                            RoomTypeTracker.RoomType.LOCK_SWEETHEART_ROOM
                        }
                        mode == Room.Mode.SEVEN_PEOPLE_TRAIN.value -> RoomTypeTracker.RoomType.SEVEN_TRAIN_ROOM
                        mode == Room.Mode.AUDIO_BLIND_DATE.value -> RoomTypeTracker.RoomType.FIVE_ROOM
                        mode == Room.Mode.HONEY_LOVE.value -> RoomTypeTracker.RoomType.SEVEN_HONEY_LOVE_ROOM
                        else -> {
                            RoomTypeTracker.RoomType.FIVE_ROOM
                        }
                    }
                }
                if (LiveRoomHelper.getVideoRoom() == null && LiveRoomHelper.getPkLiveRoom() == null && LiveRoomHelper.getBaseLiveRoom() == null) {
                    RoomTypeTracker.roomType = RoomTypeTracker.RoomType.CONVERSATION
                }
            }
            else -> {
            }
        }

        if (productType == NEW_FIRST_BUY_GUIDE) {
            // The newer guide hands scene, id and bean to PayTypeDialog instead of paying here, so
            // no PayManager is kept.
            PayTypeDialog().setData(scene, subScene, productId, productInfoBean).show(supportFragmentManager, "PayTypeDialog")
        } else {
            // A new PayManager replaces any earlier one on each buy click.
            wxPayManager = PayManager(this)
            // For FIRST_BUY_GUIDE, the result is handled by the callback below and the manager's
            // own reporting is off, since sensorPayResult reports instead. ZERO_PRODUCT_GUIDE gets
            // PrintToast handling and the manager's reporting.
            wxPayManager?.startPay(1, PayData().product_id(productId)
                    .checkResult(if (productType == FIRST_BUY_GUIDE) PayData.PayResultType.CustomPayResult else PayData.PayResultType.PrintToast)
                    .payMethodKey("weixin")
                    .reportSensor(productType != FIRST_BUY_GUIDE)
                    .callback(object : PayCallback {
                        override fun onPaySuccess(data: PayData?) {
                            // Only the first-buy guide closes on success; other types leave the
                            // activity open.
                            if (productType == FIRST_BUY_GUIDE) {
                                // 神策数据
                                sensorPayResult(productInfoBean, true)
                                finish()
                            }
                        }

                        override fun onPayError(code: PayData.PayErrorCode) {
                            if (productType == FIRST_BUY_GUIDE) {
                                // 神策数据
                                sensorPayResult(productInfoBean, false)
                            }
                        }
                    }))
        }
    }


    /**
     * The getters return the constants below, including the private ones, to other callers.
     */
    companion object {
        fun getProductTypeKey(): String {
            return PRODUCT_TYPE
        }

        fun getZeroProductGuide(): Int {
            return ZERO_PRODUCT_GUIDE
        }

        fun getNewFirstBuyGuide(): Int {
            return NEW_FIRST_BUY_GUIDE
        }

        fun getPreEvent(): String {
            return PRE_EVENT
        }

        // 首充页ID
        const val FIRST_BUY_GUIDE = 1
        // 零元购ID
        private const val ZERO_PRODUCT_GUIDE = 2

        // 新的首充页ID
        const val NEW_FIRST_BUY_GUIDE = 3
        // 用于标志用户打开那一个触发区
        private const val PRODUCT_TYPE = "product_type"

        /**
         * Optional extra naming the event that triggered the guide; show adds it only when
         * non-empty.
         */
        private const val PRE_EVENT = "pre_event"


        // 零元购或者首充之前触发的场景
        @JvmStatic
        fun showBuyRoseGuideDialog(context: Context?, productType: Int, preIndex: String?) {
            // @JvmStatic lets Java call this as a static method; preIndex is passed on as
            // preEvent.
            show(context, productType, preIndex)
        }

        fun show(context: Context?, productType: Int, preEvent: String? = null) {
            if (!ActivityUtils.isActivityValid(context)) return
            // No guide is started while inPaying reports a payment in progress for this context.
            if (context != null && inPaying(context)) {
                return
            }
            Intent(context, ProductGuidActivity::class.java).also {
                // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK.
                if (context is Application) {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                if (!StringUtils.isEmptyString(preEvent)) {
                    it.putExtra(PRE_EVENT, preEvent)
                }
                it.putExtra(PRODUCT_TYPE, productType)
                context?.startActivity(it)
            }
        }
    }
}
