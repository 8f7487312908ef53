/*
 * A prize tile that inflates its layout into itself and fills an image, a description and an
 * optional tag from a PrizeBoxGift. fillData sets the background it is given and keeps that
 * resource id, so reset can set the same background again later. Nothing here is filled unless
 * fillData is called with a non-null gift.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.PrizeBoxGift
import me.daltavia.R.id as ViewId
import app.logging.Logger2

class BoostDrawPrizeWheelTabView : FrameLayout {

    private val TAG = BoostDrawPrizeWheelTabView::class.java.simpleName

    private var view: View? = null

    /**
     * Zero means fillData has not yet set a background, and reset then does nothing.
     */
    private var backgroundResId = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.layout_prize_wheel_tab, this)
    }

    /**
     * A null gift returns without touching any view, the background or the stored resource id.
     */
    fun fillData(prizeBoxGift: PrizeBoxGift?, backgroundResId: Int) {
        prizeBoxGift?.let { prizeBoxGift ->
            if (!StringUtils.isEmptyString(prizeBoxGift.image_url)) {
                ImageLoader.getInstance().loadPlaceholder(
                    context,
                    view?.findViewById<ImageView>(ViewId.ivPrizeImg),
                    prizeBoxGift.image_url,
                    R.drawable.daltavia_img_reward_roses_icon
                )
            }

            // An empty desc keeps whatever text the view already shows rather than clearing it.
            if (!StringUtils.isEmptyString(prizeBoxGift.desc)) {
                view?.findViewById<TextView>(ViewId.tvPrizeDesc)?.text = "${prizeBoxGift.desc}"
            }

            setBackgroundResource(backgroundResId)
            this.backgroundResId = backgroundResId

            // The tag row is shown only when properies has text, so a reused tile hides a tag left
            // over from an earlier gift.
            if (StringUtils.isEmptyString(prizeBoxGift.properies)) {
                view?.findViewById<TextView>(ViewId.tvTag)?.visibility = View.GONE
            } else {
                view?.findViewById<TextView>(ViewId.tvTag)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(ViewId.tvTag)?.text = prizeBoxGift.properies
            }
        }
    }

    fun reset() {
        Logger2.error(TAG, "reset:: ")
        // Guards against calling setBackgroundResource(0) before any fillData call.
        if (backgroundResId != 0) {
            setBackgroundResource(backgroundResId)
        }
    }
}
