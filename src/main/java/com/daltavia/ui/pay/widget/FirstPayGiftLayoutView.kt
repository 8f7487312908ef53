/*
 * Shows three first-purchase gift tiers, taken from positions 0, 1 and 2 of a product list, and
 * lets the user pick one and buy it. Data arrives through setViewData, either called directly or
 * by getGiftInfo after a successful request. initView stores the list and shows tier 0. It also
 * wires the tab clicks, and each click runs setViewText, refreashContainer and getCurrentProduct
 * for its index. The buy click reports tracking events and passes currentProduct to the
 * GiftClickListener. setHalfPayGiftParams switches to a narrower variant: it changes sizes,
 * margins and tracking labels, and turns on the per-tab corner backgrounds.
 */
package com.daltavia.ui.pay.widget

import app.analytics2.SensorsTracker
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import api.ApiManager
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.pay.bean.FirstPayInfoBean
import com.daltavia.ui.pay.bean.Item
import com.daltavia.ui.pay.bean.ProductInfoBean
import com.daltavia.view.common.DeleteLineTextView
import app.common2.ToastUtil
import app.common3.DeviceUtils
import app.util5.ImageLoader
import app.pay.callback.GiftClickListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Prices in ProductInfoBean are integers that are divided by 100 before display. Every selected
 * tier is addressed by its list index (0, 1 or 2) and never by id.
 */
class FirstPayGiftLayoutView : RelativeLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private var listener: GiftClickListener? = null
    private var mList: ArrayList<ProductInfoBean>? = null
    private var currentProduct: ProductInfoBean? = null
    /**
     * Stays 0 until setHalfPayGiftParams runs. The tab handlers only replace the center background
     * when it is positive, and it is passed to every container add call.
     */
    private var layoutWidth: Int = 0
    private var isHalfGiftView: Boolean = false
    /**
     * Used as the item margin by every container add. setHalfPayGiftParams replaces it, with a
     * default of 0 there, so the two layouts use different spacing.
     */
    private var imageMargin: Int = 16
    private fun init(context: Context) {
        View.inflate(context, R.layout.view_first_pay_gift_layout, this)
        //设置控件高度
        val giftBuy = findViewById<ImageView>(R.id.gift_buy)
        // Keeps the button at a 40/238 ratio of a 238dp reference width, with integer division. At
        // density 3, 238dp is 714px, and 714 * 40 / 238 = 120px.
        giftBuy?.layoutParams?.height = DensityUtils.dpToPx(context, 238f) * 40 / 238
    }

    /**
     * 购买按钮互动
     */
    fun setViewEnable(enable: Boolean) {
        val buy = findViewById<ImageView>(R.id.gift_buy)
        buy?.isEnabled = enable
    }

    /**
     * Each call replaces the listener and rebuilds everything through initView, including fresh
     * click handlers. The view therefore ends up on tier 0 whatever was selected before.
     */
    fun setViewData(lists: ArrayList<ProductInfoBean>, listener: GiftClickListener? = null) {
        this.listener = listener
        initView(lists)
    }

    /**
     * Needs at least three products. The handlers below capture the price values computed here, so
     * later edits to the beans do not change what the tabs show. Example: real_price 600 and
     * discount_price 100 give a saving of 500, which is shown as 5 yuan.
     */
    private fun initView(mList: ArrayList<ProductInfoBean>) {
        this.mList = mList
        val gift1DiscountPrice = mList[0].discount_price
        val gift6DiscountPrice = mList[1].discount_price
        val gift30DiscountPrice = mList[2].discount_price
        val gift1RealPrice = mList[0].real_price
        val gift6RealPrice = mList[1].real_price
        val gift30RealPrice = mList[2].real_price
        val gift1SavePrice = gift1RealPrice - gift1DiscountPrice
        val gift6SavePrice = gift6RealPrice - gift6DiscountPrice
        val gift30SavePrice = gift30RealPrice - gift30DiscountPrice
        //加载图片
        ImageLoader.getInstance().loadPlaceholder(context, findViewById(R.id.first_pay_gift1_num), mList[0].image, R.drawable.daltavia_icon_first_pay_gift1_title)
        ImageLoader.getInstance().loadPlaceholder(context, findViewById(R.id.first_pay_gift6_num), mList[1].image, R.drawable.daltavia_icon_first_pay_gift6_title)
        ImageLoader.getInstance().loadPlaceholder(context, findViewById(R.id.first_pay_gift30_num), mList[2].image, R.drawable.daltavia_icon_first_pay_gift30_title)
        //设置控件大小
        findViewById<RelativeLayout>(R.id.gift6)!!.layoutParams.width = DensityUtils.dpToPx(context, 330f) * 135 / 360
        findViewById<RelativeLayout>(R.id.gift1)!!.layoutParams.width = DensityUtils.dpToPx(context, 330f) * 135 / 360
        findViewById<RelativeLayout>(R.id.gift30)!!.layoutParams.width = DensityUtils.dpToPx(context, 330f) * 135 / 360
        //礼物标题默认选中1元礼物
        findViewById<RelativeLayout>(R.id.gift1)?.isSelected = true
        findViewById<RelativeLayout>(R.id.gift6)?.isSelected = false
        findViewById<RelativeLayout>(R.id.gift30)?.isSelected = false
        //初始化金额
        setViewText(gift1RealPrice, gift1DiscountPrice, gift1SavePrice)
        //初始化礼物
        findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.removeAllViews()
        findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.removeAllViews()
        findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.visibility = View.GONE
        //设置上层礼物
        setTopContainer(0)
        // Without this, currentProduct would stay null until a tab is tapped, and the buy click
        // would then do nothing.
        getCurrentProduct(0)

        /**
         * 1元抢购
         */
        findViewById<RelativeLayout>(R.id.gift1)?.setOnClickListener {
            findViewById<RelativeLayout>(R.id.gift6)!!.isSelected = false
            findViewById<RelativeLayout>(R.id.gift1)!!.isSelected = true
            findViewById<RelativeLayout>(R.id.gift30)!!.isSelected = false
            setViewText(gift1RealPrice, gift1DiscountPrice, gift1SavePrice)
            refreashContainer(0)
            getCurrentProduct(0)
            //点击事件
            reportClickEvent("1元抢购")
            // Runs only in the half layout. Tier 0 is the first tab, so its background passes
            // topRound=false.
            if (layoutWidth > 0){
                findViewById<RelativeLayout>(R.id.gift_center_layout)!!.background =
                        getGiftCenterCornerBg(topRound = false,bottomRound = true)
            }
        }
        /**
         * 6元抢购
         */
        findViewById<RelativeLayout>(R.id.gift6)?.setOnClickListener {
            findViewById<RelativeLayout>(R.id.gift6)?.isSelected = true
            findViewById<RelativeLayout>(R.id.gift1)?.isSelected = false
            findViewById<RelativeLayout>(R.id.gift30)?.isSelected = false
            setViewText(gift6RealPrice, gift6DiscountPrice, gift6SavePrice)
            refreashContainer(1)
            getCurrentProduct(1)
            //点击事件
            reportClickEvent("6元抢购")
            if (layoutWidth > 0){
                findViewById<RelativeLayout>(R.id.gift_center_layout)!!.background =
                        getGiftCenterCornerBg(topRound = true,bottomRound = true)
            }
        }
        /**
         * 30元抢购
         */
        findViewById<RelativeLayout>(R.id.gift30)!!.setOnClickListener {
            findViewById<RelativeLayout>(R.id.gift6)!!.isSelected = false
            findViewById<RelativeLayout>(R.id.gift1)!!.isSelected = false
            findViewById<RelativeLayout>(R.id.gift30)!!.isSelected = true
            setViewText(gift30RealPrice, gift30DiscountPrice, gift30SavePrice)
            refreashContainer(2)
            getCurrentProduct(2)
            //点击事件
            reportClickEvent("30元抢购")
            if (layoutWidth > 0){
                findViewById<RelativeLayout>(R.id.gift_center_layout)!!.background =
                        getGiftCenterCornerBg(topRound = true,bottomRound = false)
            }
        }

        /**
         * 点击地购买
         */
        findViewById<ImageView>(R.id.gift_buy)!!.setOnClickListener {
            // The half-layout click event is reported before the WeChat check, so it is sent even
            // when the purchase stops here.
            var submit_order_way = "首充新弹窗"
            //sensors自定义埋点事件
            if (isHalfGiftView) SensorsTracker.trackClickEvent("$submit_order_way", "center", "首充新立即抢购")

            // When WeChat is missing, the handler returns before the submit_order event and the
            // listener call.
            if (!DeviceUtils.isWeChatInstalled(context)) {
                ToastUtil.showTextDefault("请先安装微信")
                return@setOnClickListener
            }
            // The price is reported in whole units, so a discount_price of 990 is sent as "9". If
            // there is no current product it is sent as "0".
            val dataSensors = SensorsModel.build()
                    .specific_commodity(if (isHalfGiftView) "首充新弹窗" else "Android福卡首充")
                    .title(SensorsTracker.getCurrentPageName())
                    .commodity_ID(currentProduct?.id)
                    .object_type("rose")
                    .commodity_price("${currentProduct?.discount_price?.div(100) ?: 0}")
                    .payment_way("weixin")
                    .submit_order_way("${if (isHalfGiftView) "首充新弹窗" else "Android福卡首充"}")
            SensorsTracker.trackSensorsEvent("submit_order", dataSensors)
            //支付
            currentProduct?.let {
                listener?.onClickBuy(null, null, it)
            }
        }
    }

    /**
     * Clears the same ArrayList instance that was passed to setViewData, so the caller's list is
     * emptied too.
     */
    fun destroyView(){
        mList?.clear()
    }

    /**
     * The gift1 parameter names are reused for every tier, since each tab handler passes its own
     * tier's three values.
     */
    private fun setViewText(gift1RealPrice: Int, gift1DiscountPrice: Int, gift1SavePrice: Int) {
        var message1_tv = findViewById<TextView>(R.id.message1_tv)
        var realPrice_tv = findViewById<DeleteLineTextView>(R.id.realPrice_tv)
        var message2_tv = findViewById<TextView>(R.id.message2_tv)
        var message3_tv = findViewById<TextView>(R.id.message3_tv)
        var message4_tv = findViewById<TextView>(R.id.message4_tv)
        var gift_save_tv = findViewById<TextView>(R.id.gift_save_tv)

        // Integer division drops fractions, so 650 is shown as 6.
        val gift1Realprice = gift1RealPrice / 100
        val gift1discountPrice = gift1DiscountPrice / 100
        val gift1Saveprice = gift1SavePrice / 100
        val string = "限时购买，立省${gift1Saveprice}元"
        message1_tv?.text = "原价"
        realPrice_tv?.text = "$gift1Realprice"
        realPrice_tv?.showDeleteLine(true)
        realPrice_tv?.setLineColor(R.color.color_first_pay_delete_line)
        message2_tv?.text = "元 限时"
        message3_tv?.text = "$gift1discountPrice"
        message4_tv?.text = "元"
        val ss = SpannableString(string)
        // Colors only the saving amount, not the trailing character. For a saving of 5 the string
        // has 9 characters, so the span runs from 9 - 1 - 1 = 7 to 8.
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#F5D54A")), string.length - "$gift1Saveprice".length - 1, string.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        gift_save_tv?.text = ss

    }

    /**
     * 刷新容器
     */
    fun refreashContainer(index: Int) {
        when (index) {
            0/*1元*/ -> {
                findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.removeAllViews()
                findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.removeAllViews()
                findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.visibility = View.GONE
                //设置上层礼物
                setTopContainer(0)
            }
            1/*6元*/ -> {
                findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.removeAllViews()
                findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.removeAllViews()
                findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.visibility = View.VISIBLE
                //设置上层礼物
                setTopContainer(1)
                //设置下层礼物
                findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.add(mList?.get(1)?.item?.get(3)
                        as Item, imageMargin, layoutWidth)
                findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.add(mList?.get(1)?.item?.get(4)
                        as Item, imageMargin, layoutWidth)
            }
            2/*30元*/ -> {
                findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.removeAllViews()
                findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.removeAllViews()
                findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.visibility = View.VISIBLE
                //设置上层礼物
                setTopContainer(2)
                //设置下层礼物
                findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.add(mList?.get(2)?.item?.get(3)
                        as Item, imageMargin, layoutWidth)
                findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.add(mList?.get(2)?.item?.get(4)
                        as Item, imageMargin, layoutWidth)
                findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.add(mList?.get(2)?.item?.get(5)
                        as Item, imageMargin, layoutWidth)
            }
        }
    }

    /**
     * Appends items 0 to 2 without clearing first. Every caller clears the top container
     * beforehand so the row does not show twice.
     */
    fun setTopContainer(index: Int) {
        findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.add(mList?.get(index)?.item?.get(0)
                as Item, imageMargin, layoutWidth)
        findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.add(mList?.get(index)?.item?.get(1)
                as Item, imageMargin, layoutWidth)
        findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.add(mList?.get(index)?.item?.get(2)
                as Item, imageMargin, layoutWidth)
    }

    /**
     * 请求礼物信息
     */
    fun getGiftInfo(listener: GiftClickListener?) {
        val api = ApiManager.getInstance().getProductActivity()
        api.enqueue(object : Callback<FirstPayInfoBean> {
            override fun onResponse(call: Call<FirstPayInfoBean>?, response: Response<FirstPayInfoBean>?) {
                if (!ActivityUtils.isAlive(context)) return
                if (response != null && response.isSuccessful) {
                    val giftInfo = response.body()
                    //礼物信息加载
                    setViewData(giftInfo!!.products as ArrayList<ProductInfoBean>, listener)
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }

            // Unlike onResponse, this path reports the error without the isAlive check.
            override fun onFailure(call: Call<FirstPayInfoBean>?, t: Throwable?) {
                ApiManager.showNetworkError(context, "请求失败：", t)
            }
        })
    }

    /**
     * 点击事件埋点
     */
    fun reportClickEvent(string: String) {
        SensorsTracker.trackViewEvent(string)
    }

    /**
     * Sets isHalfGiftView for the rest of the view's life; nothing here sets it back. Sizes are
     * fractions of layoutWidth: at 720px the tabs get 270px and the tier images get 140px. Items
     * already placed in the containers keep the width and margin they were added with until the
     * next refreashContainer.
     */
    fun setHalfPayGiftParams(layoutWidth: Int, imageMargin: Int = 0){
        this.layoutWidth = layoutWidth
        this.imageMargin = imageMargin
        this.isHalfGiftView = true
        findViewById<RelativeLayout>(R.id.gift1)!!.setBackgroundResource(R.drawable.first_half_pay_gift1_title_selector)
        findViewById<RelativeLayout>(R.id.gift6)!!.setBackgroundResource(R.drawable.first_half_pay_gift6_title_selector)
        findViewById<RelativeLayout>(R.id.gift30)!!.setBackgroundResource(R.drawable.first_half_pay_gift30_title_selector)
        findViewById<RelativeLayout>(R.id.gift_center_layout)!!.setBackgroundResource(R.drawable.shape_first_half_pay_gift_center_bg)
        (findViewById<RelativeLayout>(R.id.gift_center_layout)!!.layoutParams as RelativeLayout.LayoutParams).setMargins(0,0,0,DensityUtils.dpToPx(context,8f))
        findViewById<RelativeLayout>(R.id.gift6)!!.layoutParams.width = layoutWidth * 135 / 360
        findViewById<RelativeLayout>(R.id.gift1)!!.layoutParams.width = layoutWidth * 135 / 360
        findViewById<RelativeLayout>(R.id.gift30)!!.layoutParams.width = layoutWidth * 135 / 360

        findViewById<ImageView>(R.id.first_pay_gift6_num)!!.layoutParams.width = layoutWidth * 70 / 360
        findViewById<ImageView>(R.id.first_pay_gift1_num)!!.layoutParams.width = layoutWidth * 70 / 360
        findViewById<ImageView>(R.id.first_pay_gift30_num)!!.layoutParams.width = layoutWidth * 70 / 360
        // Hides the savings line and the discount block, so the text that setViewText writes there
        // is not shown in this layout.
        findViewById<ImageView>(R.id.most_worth_iv)!!.visibility = View.GONE
        findViewById<TextView>(R.id.gift_save_tv)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.discount_message_layout)!!.visibility = View.GONE
    }

    /**
     * Copies the center shape with mutate(), so changing its corners does not affect other users
     * of that resource.
     */
    fun getGiftCenterCornerBg(topRound: Boolean, bottomRound: Boolean): Drawable {
        val round = DensityUtils.dpToPx(context, 10f).toFloat()
        val top = if (topRound) round else 0f
        val bottom = if (bottomRound) round else 0f
        // GradientDrawable.cornerRadii lists x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. So topRound sets the top-left corner, bottomRound sets the top-right
        // corner, and both bottom corners are always rounded. Example: tier 0 passes (false,
        // true), which gives a square top-left and a rounded top-right.
        val corners = floatArrayOf(top, top, bottom, bottom, round, round, round, round)
        // The mutated result of getDrawable is cast to GradientDrawable before its corners are
        // set, so this method depends on that resource being a shape drawable.
        return (context.getDrawable(R.drawable.shape_first_half_pay_gift_center_bg)?.mutate() as GradientDrawable).apply {
            cornerRadii = corners
        }
    }

    /**
     * Stores the product rather than returning it, and buy clicks read that stored value. An index
     * outside the list throws.
     */
    fun getCurrentProduct(index: Int) {
        currentProduct = mList?.get(index)
    }
}
