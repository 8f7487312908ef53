/*
 * Shows a purchase offer for a card, built from a CustomMsg: the minute count and price become one
 * styled sentence. A product fetch then finds where product_id sits in the server's list. That
 * position drives shared state, productIndex, which selects a coupon drawable and a tracking
 * title. The first fetch runs during setup and only updates the coupon image. The buy button
 * dismisses the dialog and fetches again, and that second response opens PayMethodsActivity with
 * the matched product.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.relation.config.EmptyNetCallback
import app.relation.config.TacitGameManager
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.pay.PayMethodsActivity
import com.daltavia.ui.pay.bean.Product
import app.logging.Logger2

/**
 * roomId is used only in the payment intent's action source, and customMsg supplies count, price
 * and product_id.
 */
class RecommendBuyCardDialog(context: Context, private var roomId: String, private var customMsg: CustomMsg) :
    BaseDialog(context) {
    init {
        setContentView(R.layout.dialog_recommend_buy_card)
    }

    /**
     * Holds the matched product's position in the fetched list, or -1 when there is no match. Both
     * setCouponImg and the fetch response write it, and the buy path reads it to pick a tracking
     * title.
     */
    private var productIndex = -1

    override fun initDataAndView() {
        val minutesCount = customMsg.count
        // A null price becomes an empty string, so the price segment in setContent has zero
        // length.
        val price = customMsg.price ?: ""

        val productId = customMsg.product_id
        Logger2.info("RecommendBuyCardDialog", "minutesCount = $minutesCount , price = $price")

        setContent(minutesCount, price)

        // The first fetch passes no isBuy flag, so its response only picks the coupon image.
        apiGetUnvisibleCards(productId)

        val ivClose = findViewById<ImageView>(me.daltavia.R.id.iv_close)
        ivClose?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val btnBuy = findViewById<Button>(me.daltavia.R.id.btn_buy)
        btnBuy?.setOnClickListener {
            // With an empty productId the tap is tracked but the dialog stays open and nothing is
            // bought.
            if (!TextUtils.isEmpty(productId)) {
                dismiss()
                apiGetUnvisibleCards(productId, true)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val btnCancel = findViewById<Button>(me.daltavia.R.id.btn_cancel)
        btnCancel?.setOnClickListener {
            ToastUtils.showDefaultToast("暂不需要")
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun setUiBeforShow() {
        setLocation(0)
        setDialogSize(325, 300)
        // With no dim and a transparent window, only the layout's own drawing is visible.
        setDimAmount(0.0f)
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.dialog_zoom)
    }

    // 布局已在构造时通过 setContentView 设置
    override fun getLayoutId(): Int {
        return 0
    }

    private fun setCouponImg(couponIndex: Int?) {
        // The raw index is stored even when it is out of range. The image only changes for
        // positions 0 to 3, the size of getCouponImgs.
        productIndex = couponIndex ?: -1
        if (couponIndex == null || couponIndex < 0 || couponIndex >= getCouponImgs().size) {
            return
        }
        // A missing drawable leaves whatever image the layout already shows.
        val couponImg = getCouponImgs()[couponIndex] ?: return

        findViewById<ImageView>(me.daltavia.R.id.iv_coupon)?.setImageDrawable(couponImg)
    }

    /**
     * Position i matches the i-th product in the fetched list, in the same way as getTitles. Each
     * call builds a new list and loads the drawables again.
     */
    private fun getCouponImgs(): ArrayList<Drawable?> {
        return arrayListOf(
            ContextCompat.getDrawable(context, R.drawable.ic_9zhe),
            ContextCompat.getDrawable(context, R.drawable.ic_85zhe),
            ContextCompat.getDrawable(context, R.drawable.ic_8zhe),
            ContextCompat.getDrawable(context, R.drawable.ic_75zhe)
        )
    }

    /**
     * Each helper returns a new span object. Setting the same span object a second time would move
     * it instead of styling a second range.
     */
    fun fontColor(): ForegroundColorSpan {
        return ForegroundColorSpan(Color.parseColor("#FF4800"))
    }

    fun fontSize(): AbsoluteSizeSpan {
        return AbsoluteSizeSpan(15, true)
    }

    fun numColor(): ForegroundColorSpan {
        return ForegroundColorSpan(ContextCompat.getColor(context, R.color.recommend_buy_card_number))
    }

    fun numSize(): AbsoluteSizeSpan {
        return AbsoluteSizeSpan(35, true)
    }

    /**
     * Builds "连麦{minute}分钟，仅需{price}元". The fixed words use fontColor/fontSize and the two values
     * use numColor/numSize. Example: minute 30, price "9.9" gives the ranges 0-2, 2-4, 4-9, 9-12,
     * 12-13.
     */
    fun setContent(minute: Int, price: String) {
        var startIndex = 0
        val spanText1 = SpannableStringBuilder("连麦")
        // The 2 must equal the length of "连麦". If the text changes, the count has to change too.
        var endIndex = startIndex + 2
        spanText1.setSpan(
            fontColor(),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanText1.setSpan(
            fontSize(),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        startIndex = endIndex



        val minuteStr = minute.toString();
        spanText1.append(minuteStr);
        endIndex = startIndex + minuteStr.length

        spanText1.setSpan(
            numColor(),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanText1.setSpan(
            numSize(),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        startIndex = endIndex
        // The 5 is the character count of "分钟，仅需". It is computed before the append, so it must
        // match that literal.
        endIndex = startIndex + 5

        spanText1.append("分钟，仅需")
        spanText1.setSpan(
            fontColor(),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanText1.setSpan(
            fontSize(),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        startIndex = endIndex


        spanText1.append(price)
        // An empty price gives a zero-length range here, so "元" starts directly after "仅需".
        endIndex = startIndex + price.length
        spanText1.setSpan(
            numColor(),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanText1.setSpan(
            numSize(),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        startIndex = endIndex


        spanText1.append("元");
        endIndex = startIndex + 1
        spanText1.setSpan(
            fontColor(),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanText1.setSpan(
            fontSize(),
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The !! throws if the layout has no tv_content.
        findViewById<TextView>(me.daltavia.R.id.tv_content)!!.text = spanText1
    }

    /**
     * Every call fetches the product list again. A null or empty response does nothing, so no
     * coupon is shown and no purchase starts. isBuy chooses between showing the coupon and
     * starting payment.
     */
    private fun apiGetUnvisibleCards(productId: String, isBuy: Boolean = false) {
        Logger2.info("RecommendBuyCardDialog", "apiGetUnvisibleCards::productId = $productId")
        TacitGameManager
            .getPrivateMicCardProducts(context, object : EmptyNetCallback<ArrayList<Product>?>() {
                override fun onResponse(data: ArrayList<Product>?) {
                    super.onResponse(data)
                    if (data?.isNotEmpty() == true) {
                        val list = ArrayList<Product>()
                        list.addAll(data)

                        val productIds = list.map { item -> item.id }
                        val productIDs = ArrayList<String>()
                        if (productIds.isNotEmpty()) {
                            productIDs.clear()
                            productIDs.addAll(productIds)
                        }
                        // This is -1 when product_id is not in the response. In coupon mode
                        // setCouponImg then returns early. Example: if the ids are [a, b, c] and
                        // product_id is c, the index is 2, so the third drawable is shown and the
                        // third title is tracked.
                        productIndex = productIDs.indexOf(productId)
                        Logger2.info(
                            "RecommendBuyCardDialog",
                            "apiGetUnvisibleCards::productIds = $productIDs, productId = $productId"
                        )
                        if (isBuy) {
                            // The contains check keeps list[index] in range.
                            // The click is tracked only when productIndex has a title.
                            if (productIDs.contains(productId)) {
                                val index = productIDs.indexOf(productId)
                                // The dialog was already dismissed when the buy tap led here.
                                jumpToBuy(list[index])
                                getTitles().getOrNull(productIndex)?.let { title ->
                                    SensorsTracker.trackClickEvent(
                                        title,
                                        "center",
                                        "立即抢购"
                                    )
                                }
                            }
                        } else {
                            setCouponImg(productIndex)
                        }
                    }
                }
            })
    }

    private fun jumpToBuy(product: Product) {
        Logger2.info("RecommendBuyCardDialog", "jumpToBuy:: product= $product")
        val payMethods = arrayOf("weixin", "alipay")
        // For example, roomId "123" gives "私密房间:private_duration_card:123".
        val actionSource = "${"私密房间:private_duration_card"}:${roomId}"
        val intent = Intent(context, PayMethodsActivity::class.java)
        // The product travels to the payment screen as a JSON string.
        intent.putExtra("product", product.toJson())
        intent.putExtra("pay_methods", payMethods)
        intent.putExtra("page_from", "unvisible_card")
        intent.putExtra("action_source", actionSource)
        context.startActivity(intent)
        RoomTypeTracker.setLastValue("专属折扣立即抢购")
    }

    companion object {
        /**
         * Indexed by product position in the same way as getCouponImgs. A product matched beyond
         * index 3 is still bought but not tracked.
         */
        fun getTitles(): ArrayList<String> {
            return arrayListOf(
                "红娘推荐购买专属时长卡-5分钟",
                "红娘推荐购买专属时长卡-35分钟",
                "红娘推荐购买专属时长卡-130分钟",
                "红娘推荐购买专属时长卡-7小时"
            )
        }
    }
}
