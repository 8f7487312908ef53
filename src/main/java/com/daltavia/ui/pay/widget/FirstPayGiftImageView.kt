/*
 * Lays out one circular gift cell sized to a third of the parent width after margins. It loads the
 * item's image into the cell and shows the item's name. FirstPayGiftImageContainer.add calls
 * setImage before adding it, so the directly edited layout params apply at the first layout pass.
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

/**
 * 根据首冲礼包Item 显示gift
 */
class FirstPayGiftImageView : RelativeLayout {
	var mView: View? = null
	var w: Int =
		(ScreenDensity.screenWidth - DisplayUtils.dp2px(23f) * 2 - DisplayUtils.dp2px(16f) * 4) / 3
	val layoutMarginScale = 46 / 720f
	/**
	 * This is a wider gap fraction than the 12/720 used by FirstNewPayGiftImageView, so these
	 * cells come out smaller.
	 */
	val imageMarginScale = 32 / 720f

	constructor(context: Context?) : super(context) {
		init(null, 0)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init(attrs, 0)
	}

	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
		init(attrs, defStyle)
	}

	private fun init(attrs: AttributeSet?, defStyle: Int) {
		if (mView == null) {
			mView = View.inflate(context, R.layout.item_first_pay_gift_image_view, this)
		}
	}

	/**
	 * A parentWidth of 0 falls back to the screen width. For a 720px parent the width is (720 − 92
	 * − 128) / 3 ≈ 166px. An offset of 0 leaves the inflated left margin untouched.
	 */
	fun setImage(item: Item, offset: Int, parentWidth: Int = ScreenDensity.screenWidth) {
		val finalParentWidth = if (parentWidth == 0) ScreenDensity.screenWidth else parentWidth
		if (offset != 0) {
			val params = findViewById<RelativeLayout>(me.daltavia.R.id.layout).layoutParams as LayoutParams
			//两个间隔距离
			params.setMargins(DisplayUtils.dp2px(offset.toFloat()), 0, 0, 0)
		}
		//宽度 减去两边margin和间隔 再除3
		val width =
			(finalParentWidth - layoutMarginScale * finalParentWidth * 2 - finalParentWidth * imageMarginScale * 4) / 3
		findViewById<ImageView>(me.daltavia.R.id.gift_round).layoutParams.height = width.toInt()
		findViewById<ImageView>(me.daltavia.R.id.gift_round).layoutParams.width = width.toInt()

		// The image is a square 10dp narrower than the round frame, leaving a ring of the frame
		// visible.
		findViewById<ImageView>(me.daltavia.R.id.gift_iv).layoutParams.width = (width - DisplayUtils.dp2px(10f)).toInt()
		findViewById<ImageView>(me.daltavia.R.id.gift_iv).layoutParams.height = (width - DisplayUtils.dp2px(10f)).toInt()
		ImageLoader.getInstance().loadUrl(context, findViewById<ImageView>(me.daltavia.R.id.gift_iv), item.image)
		findViewById<TextView>(me.daltavia.R.id.gift_tv).text = item.name
	}
}
