/*
 * Lays out one gift cell (image, name and count) whose size is derived from a parent width and a
 * column count. FirstPayGiftImageContainer.addNewPay creates it and calls setImage before adding
 * it. Because of that order, the layout params edited directly here take effect at the first
 * layout pass.
 */
package com.daltavia.ui.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.ScreenDensity
import com.daltavia.ui.pay.bean.Item
import app.util5.ImageLoader

class FirstNewPayGiftImageView : RelativeLayout {
    var mView: View? = null
    var w: Int =
        (ScreenDensity.screenWidth - DisplayUtils.dp2px(23f) * 2 - DisplayUtils.dp2px(16f) * 4) / 3
    /**
     * Margins are expressed as fractions of a 720-pixel-wide reference, so they scale with the
     * parent width.
     */
    val layoutMarginScale = 46 / 720f
    var imageMarginScale = 12 / 720f

    constructor(context: Context?) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // The guard keeps a second init call from inflating the layout twice.
        if (mView == null) {
            mView = View.inflate(context, R.layout.item_first_new_pay_gift_image_view, this)
        }
    }

    /**
     * A parentWidth of 0 falls back to the screen width. For a 720px parent and 3 columns, the
     * width is (720 − 92 − 48) / 3 ≈ 193px. With 4 columns it is 580 / 4 = 145px.
     */
    fun setImage(item: Item, offset: Int, parentWidth: Int = ScreenDensity.screenWidth, column: Int = 3) {
        val finalParentWidth = if (parentWidth == 0) ScreenDensity.screenWidth else parentWidth
        // A nonzero offset becomes a left margin of offset dp on the root layout. An offset of 0
        // keeps the inflated margin, which is what the first cell in a row receives.
        if (offset != 0) {
            val params = findViewById<RelativeLayout>(me.daltavia.R.id.layout).layoutParams as LayoutParams
            //两个间隔距离
            params.setMargins(DisplayUtils.dp2px(offset.toFloat()), 0, 0, 0)
        }
        //宽度 减去两边margin和间隔 再按列数均分
        val width =
            (finalParentWidth - layoutMarginScale * finalParentWidth * 2 - finalParentWidth * imageMarginScale * 4) / column
        findViewById<RelativeLayout>(me.daltavia.R.id.gift_layout).layoutParams.height =
            width.toInt()
        findViewById<RelativeLayout>(me.daltavia.R.id.gift_layout).layoutParams.width =
            width.toInt()

        findViewById<ImageView>(me.daltavia.R.id.gift_iv).layoutParams.width = width.toInt()
        // The image is as wide as the cell and three quarters of its height, so 193px gives 145px.
        findViewById<ImageView>(me.daltavia.R.id.gift_iv).layoutParams.height = (width - width * 0.25f).toInt()
        findViewById<ImageView>(me.daltavia.R.id.gift_iv).setPadding(0, DisplayUtils.dp2px(10f), 0, 0)
        ImageLoader.getInstance().loadUrl(context, findViewById<ImageView>(me.daltavia.R.id.gift_iv), item.image)
        findViewById<TextView>(me.daltavia.R.id.gift_tv).text = item.name
        // Rows with more than three columns use a smaller bottom padding on the count (3dp instead
        // of 7dp).
        if (column > 3) {
            findViewById<TextView>(me.daltavia.R.id.tv_number).setPadding(0, 0, 0, DisplayUtils.dp2px(3f))
        } else {
            findViewById<TextView>(me.daltavia.R.id.tv_number).setPadding(0, 0, 0, DisplayUtils.dp2px(7f))
        }
        findViewById<TextView>(me.daltavia.R.id.tv_number).text = item.count
    }
}
