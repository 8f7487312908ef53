/*
 * Builds a three-tab gift-pack purchase panel. It inflates a fixed layout, takes a product list
 * from the network or from a caller, and shows one product's prices and item images at a time.
 * Data flows getGiftInfo → setViewData → setData, which reads the first three products and picks
 * the starting tab from first_pay_changePage (1 when absent). setData then fills text and image
 * rows and wires the tab and buy listeners, and each tab click reruns setViewText,
 * refreashContainer, getCurrentProduct and setTopTitleContainer for index 0, 1 or 2. mList,
 * currentProduct, layoutWidth and layout are shared between these calls, so setHalfPayGiftParams
 * has to run before data arrives to take effect.
 */
package com.daltavia.ui.pay.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import api.ApiManager
import app.analytics2.SensorsTracker
import app.util5.GlobalConfigHolder
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.pay.bean.FirstPayInfoBean
import com.daltavia.ui.pay.bean.ProductInfoBean
import app.pay.callback.GiftClickListener
class FirstNewPayGiftLayoutView : RelativeLayout {
    /**
     * Products in tab order, with index 0, 1 and 2 feeding the gift1, gift6 and gift30 tabs; it is
     * the same list object passed to setData, not a copy.
     */
    private var mList: ArrayList<ProductInfoBean>? = null
    /**
     * Receives onClickBuy from the buy button; every setViewData call replaces it, even with null.
     */
    private var listener: GiftClickListener? = null
    /**
     * Margin passed to every addNewPay call; starts at 6 and is overwritten by
     * setHalfPayGiftParams, whose default is 0.
     */
    private var imageMargin = 6
    /**
     * Panel width in pixels from setHalfPayGiftParams; while it is 0, corner backgrounds are
     * skipped and the width term drops out of the height in refreashContainer.
     */
    private var layoutWidth = 0
    /**
     * Set only by setHalfPayGiftParams; it switches the analytics labels sent by the buy button.
     */
    private var isHalfGiftView = false
    /**
     * Product behind the visible tab, set by getCurrentProduct; while it is null, the buy button
     * sends analytics but calls no listener.
     */
    private var currentProduct: ProductInfoBean? = null
    /**
     * Fetched once in setData and reused by later calls.
     */
    private var v3Config: V3Configuration? = null
    /**
     * External container whose height refreashContainer sets; only getGiftInfo assigns it, so it
     * stays null when data comes straight through setViewData.
     */
    private var layout: RelativeLayout? = null

    /**
     * Both constructors inflate the same layout, so child lookups by id work right after
     * construction.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * 展示新的View样式
     */
    private fun showNewLayout() {
        // Text tab labels and a text title replace the image versions; hideNewLayout flips exactly
        // these eight views back.
        findViewById<TextView>(R.id.tv_top)?.visibility = View.VISIBLE
        // The three tab TextViews are read without a safe call, so these ids must exist in the
        // inflated layout.
        findViewById<TextView>(R.id.first_pay_gift1_num_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.first_pay_gift6_num_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.first_pay_gift30_num_tetx).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.first_pay_gift1_num)?.visibility =
            View.GONE
        findViewById<ImageView>(R.id.first_pay_gift6_num)?.visibility =
            View.GONE
        findViewById<ImageView>(R.id.first_pay_gift30_num)?.visibility =
            View.GONE
        findViewById<ImageView>(R.id.iv_top)?.visibility = View.GONE
    }

    /**
     * 隐藏新的View布局
     */
    private fun hideNewLayout() {
        // The image variant is used when reception_test is false or missing; setTopTitleContainer
        // decides which tab image shows as checked.
        findViewById<TextView>(R.id.tv_top)?.visibility = View.GONE
        findViewById<TextView>(R.id.first_pay_gift1_num_text).visibility = View.GONE
        findViewById<TextView>(R.id.first_pay_gift6_num_text).visibility = View.GONE
        findViewById<TextView>(R.id.first_pay_gift30_num_tetx).visibility = View.GONE
        findViewById<ImageView>(R.id.first_pay_gift1_num)?.visibility =
            View.VISIBLE
        findViewById<ImageView>(R.id.first_pay_gift6_num)?.visibility =
            View.VISIBLE
        findViewById<ImageView>(R.id.first_pay_gift30_num)?.visibility =
            View.VISIBLE
        findViewById<ImageView>(R.id.iv_top)?.visibility = View.VISIBLE
    }


    private fun init(context: Context?) {
        // Inflates with this view as parent, so the children become its own and findViewById on
        // this view finds them.
        inflate(context, R.layout.view_first_new_pay_gift_layout, this)
    }

    /**
     * Redraws the item rows for the tab at index and resizes layout to fit them.
     */
    fun refreashContainer(index: Int) {
        // Only the three known tabs empty both rows first; for any other index, new items are
        // appended to whatever is already shown.
        if (index == 0 || index == 1 || index == 2) {
            findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.removeAllViews()
            findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.removeAllViews()
            findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.visibility =
                View.VISIBLE
        }
        // Stops when the list has no entry at index, e.g. index 2 with a two-product list, leaving
        // emptied rows and the height unchanged.
        if ((mList?.size ?: 0) < index + 1) return
        // More than six items switch to four per row: positions 0-3 go on top and 4-7 below;
        // otherwise 0-2 go on top and 3-5 below, and positions past those are not shown.
        if ((mList?.get(index)?.item?.size ?: 0) > 6) {
            setTopContainer(index, 4)
            setBottomContainer(index, 4)
        } else {
            setTopContainer(index)
            setBottomContainer(index)
        }
        // 根据宽度计算礼包区域高度
        val itemHeight =
            (DensityUtils.dp2px(
                context,
                105f
            ) + 3f * ((layoutWidth - layoutWidth * 0.06388889f * 2 - layoutWidth * 0.016666668f * 4) / 3f)).toInt()
        // Worked example with layoutWidth 1080: 1080 − 2·69 − 4·18 = 870, which divided by 3 and
        // multiplied by 3 stays 870. The height is then dp2px(80) + dp2px(105) + 870 + dp2px(8),
        // and with layoutWidth 0 only the dp terms remain; nothing changes when layout or its
        // layoutParams is null.
        layout?.layoutParams?.height =
            DensityUtils.dp2px(
                context,
                80f
            ) + itemHeight + DensityUtils.dp2px(context, 8f)
    }

    /**
     * Adds positions 0, 1 and 2 of the product's items to the top row, plus position 3 when
     * maxLine is above 3; it never clears the row, so repeated calls append.
     */
    fun setTopContainer(index: Int, maxLine: Int = 3) {
        // Returns without adding anything when mList is null or has no entry at index.
        if ((mList?.size ?: 0) < index + 1) return
        if ((mList?.get(index)?.item?.size ?: 0) > 0) {
            findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.addNewPay(
                mList?.get(index)?.item?.get(0),
                imageMargin,
                layoutWidth,
                maxLine
            )
        }
        if ((mList?.get(index)?.item?.size ?: 0) > 1) {
            findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.addNewPay(
                mList?.get(index)?.item?.get(1),
                imageMargin,
                layoutWidth,
                maxLine
            )
        }
        if ((mList?.get(index)?.item?.size ?: 0) > 2) {
            findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.addNewPay(
                mList?.get(index)?.item?.get(2),
                imageMargin,
                layoutWidth,
                maxLine
            )
        }
        // The fourth top slot is only used in the four-per-row mode that refreashContainer picks
        // for products with more than six items.
        if (maxLine > 3 && (mList?.get(index)?.item?.size
                ?: 0) > 3
        ) findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.addNewPay(
            mList?.get(
                index
            )?.item?.get(
                3
            ),
            imageMargin,
            layoutWidth,
            maxLine
        )
    }


    /**
     * Adds the items after the top row, starting at position maxLine; e.g. with maxLine 3 and five
     * items, positions 3 and 4 are added and the third slot stays empty.
     */
    private fun setBottomContainer(index: Int, maxLine: Int = 3) {
        // With no product at index, the whole bottom row is hidden.
        if ((mList?.size ?: 0) < index + 1) {
            findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.visibility =
                View.GONE
            return
        }
        // Shown even when nothing lies past the top row, in which case the row is visible but
        // empty.
        findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.visibility =
            View.VISIBLE
        if ((mList?.get(index)?.item?.size ?: 0) > maxLine) {
            findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.addNewPay(
                mList?.get(
                    index
                )?.item?.get(
                    maxLine
                ),
                imageMargin,
                layoutWidth,
                maxLine
            )
        }
        if ((mList?.get(index)?.item?.size ?: 0) > maxLine + 1) {
            findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.addNewPay(
                mList?.get(
                    index
                )?.item?.get(
                    maxLine + 1
                ),
                imageMargin,
                layoutWidth,
                maxLine
            )
        }
        if ((mList?.get(index)?.item?.size ?: 0) > maxLine + 2) {
            findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.addNewPay(
                mList?.get(
                    index
                )?.item?.get(
                    maxLine + 2
                ),
                imageMargin,
                layoutWidth,
                maxLine
            )
        }
        // Position 7 only appears in four-per-row mode, when the product has at least eight items.
        if (maxLine > 3 && (mList?.get(index)?.item?.size ?: 0) > maxLine + 3
        ) {
            findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.addNewPay(
                mList?.get(
                    index
                )?.item?.get(
                    maxLine + 3
                ),
                imageMargin,
                layoutWidth,
                maxLine
            )
        }
    }

    /**
     * Amounts are divided by 100 with integer division before display, e.g. 650 shows as 6 and 99
     * as 0.
     */
    fun setTopTitle(gift1: Int, gift6: Int, gift30: Int) {
        findViewById<TextView>(R.id.first_pay_gift1_num_text).text = "${gift1 / 100}元礼包"
        findViewById<TextView>(R.id.first_pay_gift6_num_text).text = "${gift6 / 100}元礼包"
        findViewById<TextView>(R.id.first_pay_gift30_num_tetx).text = " ${gift30 / 100}元礼包"
    }

    /**
     * 设置顶部的标题和背景图
     */
    private fun setTopTitleContainer(pageType: Int, price: Int) {
        // The title shows the selected tab's price divided by 100. The when below swaps in the
        // checked image for that tab, the matching top image and a highlight color for its label;
        // any pageType other than 0, 1 or 2 leaves images and colors as they were.
        findViewById<TextView>(R.id.tv_top)?.text = "${price / 100}元抢购"
        when (pageType) {
            0 -> {
                findViewById<ImageView>(R.id.first_pay_gift1_num)
                    ?.setImageResource(R.drawable.first_new_pay_check_1)
                findViewById<ImageView>(R.id.first_pay_gift6_num)
                    ?.setImageResource(R.drawable.first_new_pay_nocheck_6)
                findViewById<ImageView>(R.id.first_pay_gift30_num)
                    ?.setImageResource(R.drawable.first_new_pay_nocheck_30)
                findViewById<ImageView>(R.id.iv_top)
                    ?.setImageResource(R.drawable.first_new_pay_1)
                findViewById<TextView>(R.id.first_pay_gift1_num_text).setTextColor(
                    Color.parseColor("#FFFE5C00")
                )
                findViewById<TextView>(R.id.first_pay_gift6_num_text).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.first_pay_gift30_num_tetx).setTextColor(Color.WHITE)
            }
            1 -> {
                findViewById<ImageView>(R.id.first_pay_gift1_num)
                    ?.setImageResource(R.drawable.first_new_pay_nocheck_1)
                findViewById<ImageView>(R.id.first_pay_gift6_num)
                    ?.setImageResource(R.drawable.first_new_pay_check_6)
                findViewById<ImageView>(R.id.first_pay_gift30_num)
                    ?.setImageResource(R.drawable.first_new_pay_nocheck_30)
                findViewById<ImageView>(R.id.iv_top)?.setImageResource(
                    R.drawable.first_new_pay_6
                )
                findViewById<TextView>(R.id.first_pay_gift1_num_text).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.first_pay_gift6_num_text).setTextColor(
                    Color.parseColor("#FFFE5C00")
                )
                findViewById<TextView>(R.id.first_pay_gift30_num_tetx).setTextColor(Color.WHITE)
            }
            2 -> {
                findViewById<ImageView>(R.id.first_pay_gift1_num)
                    ?.setImageResource(R.drawable.first_new_pay_nocheck_1)
                findViewById<ImageView>(R.id.first_pay_gift6_num)
                    ?.setImageResource(R.drawable.first_new_pay_nocheck_6)
                findViewById<ImageView>(R.id.first_pay_gift30_num)
                    ?.setImageResource(R.drawable.first_new_pay_check_30)
                findViewById<ImageView>(R.id.iv_top)?.setImageResource(
                    R.drawable.first_new_pay_30
                )
                findViewById<TextView>(R.id.first_pay_gift1_num_text).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.first_pay_gift6_num_text).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.first_pay_gift30_num_tetx).setTextColor(
                    Color.parseColor("#FFFE5C00")
                )
            }
        }
    }

    /**
     * Shows the original and limited prices, each divided by 100, in one line, and the original
     * price alone in iv_bottom with a strike-through paint flag.
     */
    private fun setViewText(realPrice: Int, discountPrice: Int, savePrice: Int) {
        val realPriceYuan = realPrice / 100
        val discountPriceYuan = discountPrice / 100
        val savePriceYuan = savePrice / 100
        findViewById<TextView>(R.id.realPrice_tv)?.text =
            "原价${realPriceYuan}元,限时${discountPriceYuan}元"
        findViewById<TextView>(R.id.iv_bottom)?.text =
            "原价${realPriceYuan}元"
        findViewById<TextView>(R.id.iv_bottom)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Requests the product list and, on success, builds the panel through setViewData; layout is
     * stored first so refreashContainer can size it once data arrives.
     */
    fun getGiftInfo(
        listener: GiftClickListener?,
        layout: RelativeLayout?,
        type: String?
    ) {
        this.layout = layout
        // Any type other than chat_first_pay_v2, including null, requests first_pay_v2.
        val key = if (type != "chat_first_pay_v2") "first_pay_v2" else "chat_first_pay_v2"
        // The request runs asynchronously; until a response arrives the panel stays as inflated.
        ApiManager.getInstance().getProductActivityV2(key).enqueue(object : retrofit2.Callback<FirstPayInfoBean> {
            // Failure only shows an error message and leaves the panel unchanged.
            override fun onFailure(call: retrofit2.Call<FirstPayInfoBean>?, t: Throwable?) {
                ApiManager.showNetworkError(context, "请求失败：", t)
            }

            override fun onResponse(
                call: retrofit2.Call<FirstPayInfoBean>?,
                response: retrofit2.Response<FirstPayInfoBean>?
            ) {
                // Returns without touching views when ActivityUtils.isValid reports the context as
                // no longer valid, because the response can arrive after the screen has gone.
                if (!ActivityUtils.isValid(context)) {
                    return
                }
                // A non-successful response goes to handleResponseSimple. A successful one whose
                // body is null, or whose product_list is not an ArrayList, yields a null list, so
                // setViewData skips setData.
                if (response != null && response.isSuccessful()) {
                    // reception_test picks the text-label layout and falls back to the image
                    // layout when absent.
                    setViewData(
                        response.body()?.ali_btn,
                        response.body()?.wechat_btn,
                        response.body()?.product_list as? ArrayList<ProductInfoBean>,
                        listener,
                        response.body()?.reception_test ?: false
                    )
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }

        })
    }

    /**
     * Switches to the half-screen style and sets each tab to layoutWidth*89/360, e.g. 1080 → 267
     * px. setData later overwrites these widths from a fixed 330 dp, so the backgrounds, margin,
     * width field and flag are what carry over.
     */
    fun setHalfPayGiftParams(layoutWidth: Int, imageMargin: Int = 0) {
        this.layoutWidth = layoutWidth
        this.imageMargin = imageMargin
        isHalfGiftView = true
        findViewById<RelativeLayout>(R.id.gift1).setBackgroundResource(R.drawable.first_half_new_pay_gift1_title_selector)
        findViewById<RelativeLayout>(R.id.gift6).setBackgroundResource(R.drawable.first_half_new_pay_gift6_title_selector)
        findViewById<RelativeLayout>(R.id.gift30).setBackgroundResource(R.drawable.first_half_new_pay_gift30_title_selector)
        // The cast on the next statement needs gift_center_layout's parent to be a RelativeLayout
        // and throws otherwise.
        findViewById<LinearLayout>(R.id.gift_center_layout).setBackgroundResource(R.drawable.shape_first_half_new_pay_gift_center_bg)
        (findViewById<LinearLayout>(R.id.gift_center_layout).layoutParams as LayoutParams).setMargins(
            0,
            0,
            0,
            DensityUtils.dp2px(context, 8f)
        )
        findViewById<RelativeLayout>(R.id.gift6).layoutParams.width = layoutWidth * 89 / 360
        findViewById<RelativeLayout>(R.id.gift1).layoutParams.width = layoutWidth * 89 / 360
        findViewById<RelativeLayout>(R.id.gift30).layoutParams.width = layoutWidth * 89 / 360
        // Nothing in this class hides this row again.
        findViewById<LinearLayout>(R.id.discount_message_layout).visibility = View.VISIBLE
    }

    /**
     * 获取当前显示的礼包
     */
    fun getCurrentProduct(pageType: Int) {
        // Throws IndexOutOfBoundsException when pageType is outside the list, and leaves
        // currentProduct null while mList is null.
        currentProduct = mList?.get(pageType)
    }

    /**
     * 设置新用户礼包圆角
     */
    fun getGiftCenterCornerBg(isLeftCorner: Boolean, isRightCorner: Boolean): Drawable {
        val corner = DensityUtils.dp2px(context, 10f).toFloat()
        // GradientDrawable radii come in pairs clockwise from top-left, so the flags control only
        // the two top corners and both bottom corners are always rounded; e.g. (true, false)
        // rounds top-left, bottom-right and bottom-left.
        val corners = floatArrayOf(
            if (isLeftCorner) corner else 0f,
            if (isLeftCorner) corner else 0f,
            if (isRightCorner) corner else 0f,
            if (isRightCorner) corner else 0f,
            corner,
            corner,
            corner,
            corner
        )
        // mutate() gives this drawable its own state, so setting radii does not change other users
        // of the same resource; the cast throws if the resource is missing or is not a
        // GradientDrawable.
        val drawable =
            context.getDrawable(R.drawable.shape_first_half_new_pay_gift_center_bg)?.mutate() as GradientDrawable
        drawable.cornerRadii = corners
        return drawable
    }

    /**
     * 数据上报
     */
    fun reportClickEvent(string: String) {
        // Sends a common_popup_click event with the given button text, a fixed center position and
        // a fixed popup type label.
        SensorsTracker.instance.trackSensorsEvent(
            "common_popup_click",
            SensorsModel.build()
                .common_popup_button_content(string)
                .common_popup_position("center")
                .common_popup_type("首充2.0弹窗")
        )
    }

    /**
     * productList must hold at least three products, since positions 0, 1 and 2 are read directly
     * and a shorter list throws IndexOutOfBoundsException.
     */
    private fun setData(
        aliBtn: String? = null,
        wxBtn: String? = null,
        productList: ArrayList<ProductInfoBean>,
        isNewLayout: Boolean
    ) {
        mList = productList
        // Later setData calls keep this first copy and do not fetch the configuration again.
        if (v3Config == null) {
            v3Config = GlobalConfigHolder.getV3Config()
        }
        if (isNewLayout) {
            showNewLayout()
        } else {
            hideNewLayout()
        }
        val discountPrice1 = productList[0].discount_price
        val discountPrice6 = productList[1].discount_price
        val discountPrice30 = productList[2].discount_price
        val realPrice1 = productList[0].real_price
        val realPrice6 = productList[1].real_price
        val realPrice30 = productList[2].real_price
        // Savings per tab, e.g. a real price of 3000 and a discount price of 600 give 2400.
        val savePrice1 = realPrice1 - discountPrice1
        val savePrice6 = realPrice6 - discountPrice6
        val savePrice30 = realPrice30 - discountPrice30
        // Tab widths come from a fixed 330 dp here; e.g. 990 px gives 990*89/360 = 244 with
        // integer division.
        findViewById<RelativeLayout>(R.id.gift6).layoutParams.width = DensityUtils.dp2px(context, 330f) * 89 / 360
        findViewById<RelativeLayout>(R.id.gift1).layoutParams.width = DensityUtils.dp2px(context, 330f) * 89 / 360
        findViewById<RelativeLayout>(R.id.gift30).layoutParams.width = DensityUtils.dp2px(context, 330f) * 89 / 360
        // The starting tab is first_pay_changePage, or 1 when the config or value is missing; a
        // value outside 0..2 selects no tab.
        findViewById<RelativeLayout>(R.id.gift1)?.isSelected =
            (v3Config?.first_pay_changePage ?: 1) == 0
        findViewById<RelativeLayout>(R.id.gift6)?.isSelected =
            (v3Config?.first_pay_changePage ?: 1) == 1
        findViewById<RelativeLayout>(R.id.gift30)?.isSelected =
            (v3Config?.first_pay_changePage ?: 1) == 2
        // These three choices map 0 and 2 to their tabs and anything else, including null, to the
        // middle product, matching the ?: 1 default used below.
        val realPrice: Int = if (v3Config?.first_pay_changePage == 0) {
            realPrice1
        } else if (v3Config?.first_pay_changePage == 2) {
            realPrice30
        } else {
            realPrice6
        }
        val discountPrice: Int = if (v3Config?.first_pay_changePage == 0) {
            discountPrice1
        } else if (v3Config?.first_pay_changePage == 2) {
            discountPrice30
        } else {
            discountPrice6
        }
        val savePrice: Int = if (v3Config?.first_pay_changePage == 0) {
            savePrice1
        } else if (v3Config?.first_pay_changePage == 2) {
            savePrice30
        } else {
            savePrice6
        }
        setViewText(realPrice, discountPrice, savePrice)
        // Both rows are emptied and the bottom one hidden before the first fill; refreashContainer
        // below clears and refills them again for pages 0..2 and shows the bottom row.
        findViewById<FirstPayGiftImageContainer>(R.id.top_gift_container)?.removeAllViews()
        findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.removeAllViews()
        findViewById<FirstPayGiftImageContainer>(R.id.bottom_gift_container)?.visibility =
            View.GONE
        // For a page outside the list this returns quietly, but getCurrentProduct on the next line
        // throws for the same page.
        setTopContainer(v3Config?.first_pay_changePage ?: 1)
        getCurrentProduct(v3Config?.first_pay_changePage ?: 1)
        // The tab labels always show all three discount prices, whichever tab is selected.
        setTopTitle(discountPrice1, discountPrice6, discountPrice30)
        setTopTitleContainer(
            v3Config?.first_pay_changePage ?: 1,
            when (v3Config?.first_pay_changePage ?: 1) {
                0 -> discountPrice1
                2 -> discountPrice30
                else -> discountPrice6
            }
        )
        // Fills the rows and, when layout came through getGiftInfo, sets its height.
        refreashContainer(v3Config?.first_pay_changePage ?: 1)
        // Corners change only in the half-screen style, where setHalfPayGiftParams gave a positive
        // width. Page 0 gives (false, true), page 1 or unset gives (true, true), and page 2 gives
        // (false, false).
        if (layoutWidth > 0) {
            findViewById<LinearLayout>(R.id.gift_center_layout).background =
                getGiftCenterCornerBg(
                    (v3Config?.first_pay_changePage != 0 && v3Config?.first_pay_changePage != 2),
                    v3Config?.first_pay_changePage != 2
                )
        }
        // Each tab handler runs the same sequence for its index: selection, price text, item rows,
        // current product, title, analytics and, in half-screen mode, corners. The prices it uses
        // are captured from this setData call, and every setData call replaces the handlers.
        findViewById<RelativeLayout>(R.id.gift1)?.setOnClickListener {
            findViewById<RelativeLayout>(R.id.gift6).isSelected = false
            findViewById<RelativeLayout>(R.id.gift1).isSelected = true
            findViewById<RelativeLayout>(R.id.gift30).isSelected = false
            setViewText(realPrice1, discountPrice1, savePrice1)
            refreashContainer(0)
            getCurrentProduct(0)
            setTopTitleContainer(0, discountPrice1)
            reportClickEvent("一元抢购")
            // After a tab click, both top corners become square, except for the middle tab.
            if (layoutWidth > 0) {
                findViewById<LinearLayout>(R.id.gift_center_layout).background =
                    getGiftCenterCornerBg(false, false)
            }
        }
        findViewById<RelativeLayout>(R.id.gift6)?.setOnClickListener {
            findViewById<RelativeLayout>(R.id.gift6)?.isSelected = true
            findViewById<RelativeLayout>(R.id.gift1)?.isSelected = false
            findViewById<RelativeLayout>(R.id.gift30)?.isSelected = false
            setViewText(realPrice6, discountPrice6, savePrice6)
            refreashContainer(1)
            getCurrentProduct(1)
            setTopTitleContainer(1, discountPrice6)
            reportClickEvent("六元抢购")
            if (layoutWidth > 0) {
                findViewById<LinearLayout>(R.id.gift_center_layout).background =
                    getGiftCenterCornerBg(true, true)
            }
        }
        findViewById<RelativeLayout>(R.id.gift30).setOnClickListener {
            findViewById<RelativeLayout>(R.id.gift6).isSelected = false
            findViewById<RelativeLayout>(R.id.gift1).isSelected = false
            findViewById<RelativeLayout>(R.id.gift30).isSelected = true
            setViewText(realPrice30, discountPrice30, savePrice30)
            refreashContainer(2)
            getCurrentProduct(2)
            setTopTitleContainer(2, discountPrice30)
            reportClickEvent("三十元抢购")
            if (layoutWidth > 0) {
                findViewById<LinearLayout>(R.id.gift_center_layout).background =
                    getGiftCenterCornerBg(false, false)
            }
        }
        // The extra click event is only sent in half-screen mode, while submit_order is always
        // sent, with labels chosen by isHalfGiftView.
        findViewById<RelativeLayout>(R.id.gift_buy).setOnClickListener {
            if (isHalfGiftView) {
                SensorsTracker.instance.trackClickEvent(
                    "首充新弹窗",
                    "center",
                    "首充新立即抢购"
                )
            }
            // commodity_price is the current product's discount price divided by 100, or 0 when no
            // product is selected.
            SensorsTracker.instance.trackSensorsEvent(
                "submit_order",
                SensorsModel.build()
                    .specific_commodity(if (isHalfGiftView) "首充新弹窗" else "Android福卡首充")
                    .title(SensorsTracker.instance.getCurrentPageName())
                    .commodity_ID(currentProduct?.id)
                    .object_type("rose")
                    .commodity_price("${(currentProduct?.discount_price ?: 0) / 100}")
                    .payment_way("weixin")
                    .submit_order_way(if (isHalfGiftView) "首充新弹窗" else "Android福卡首充")
            )
            // The aliBtn and wxBtn values come from this setData call; the listener is read from
            // the field at click time, so a later setViewData changes who receives the purchase.
            currentProduct?.let { it1 -> listener?.onClickBuy(aliBtn, wxBtn, it1) }
        }
    }

    /**
     * A null productList updates only the listener and leaves the panel as it was.
     */
    fun setViewData(
        aliBtn: String? = null,
        wxBtn: String? = null,
        productList: ArrayList<ProductInfoBean>?,
        listener: GiftClickListener? = null,
        isNewLayout: Boolean
    ) {
        this.listener = listener
        if (productList != null) {
            setData(aliBtn, wxBtn, productList, isNewLayout)
        }
    }

    /**
     * 销毁View
     */
    fun destroyView() {
        // The stored list is the object the caller passed to setData, so clearing it also empties
        // the caller's list.
        mList?.clear()
    }
}
