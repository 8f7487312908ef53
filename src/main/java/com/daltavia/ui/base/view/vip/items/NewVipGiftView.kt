/*
 * Shows the invitation-guide VIP card. Construction inflates the layout and stores the source tag.
 * Each update loads the fixed ImageUrls.CUPID_BANNER_URL image, uncropped, into the centre slot.
 * For the "pay_vip_success" source it also whitens the title and subtitle. Neither the bean nor
 * the member record is used.
 */
package com.daltavia.ui.base.view.vip.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import banner.BannerVipListener
import com.daltavia.model.config.BannerVipBean
import app.image.GlideImageLoader
import app.imageurl.ImageUrls
import me.daltavia.R

/**
 * 专属邀约引导 -> 新版本
 */
class NewVipGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    mFromSource: String? = "",
) : FrameLayout(context, attrs, defStyleAttr),
    BannerVipListener {

    private var mFromSource: String? = ""

    init {
        // The source tag has to be stored here, because updateBannerVipBean is the only place that
        // reads it.
        View.inflate(context, cn.iyidui.R.layout.dialog_view_new_vip_gift, this)
        this.mFromSource = mFromSource
    }

    override fun updateBannerVipBean(bean: BannerVipBean) {
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById<ImageView>(R.id.iv_new_vip_gift_center),
            ImageUrls.CUPID_BANNER_URL,
            isCircle = false
        )
        // Any other source, including a null one, leaves the colours defined in the layout
        // unchanged.
        if (mFromSource == "pay_vip_success") {
            findViewById<TextView>(R.id.tv_dialog_new_vip_title).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tv_dialog_new_vip_subtitle).setTextColor(Color.parseColor("#FFFFFF"))
        }
    }
}
