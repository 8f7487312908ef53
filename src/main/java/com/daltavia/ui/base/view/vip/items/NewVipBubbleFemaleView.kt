/*
 * Shows the bubble-style VIP card. The constructor inflates the layout into this FrameLayout and
 * stores the current member's avatar URL and the caller's source tag. Each updateBannerVipBean
 * call then loads a fixed image into the top slot and the avatar, cropped to a circle, into the
 * centre. It also turns the title and subtitle white when the source is "pay_vip_success".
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
import com.daltavia.model.ext.ExtCurrentMember
import app.image.GlideImageLoader
import app.imageurl.ImageUrls
import me.daltavia.R

/**
 * 弹窗气泡版本 -- 女性
 */
class NewVipBubbleFemaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    mFromSource: String? = ""
) : FrameLayout(context, attrs, defStyleAttr),
    BannerVipListener {

    private var avatarUrl: String? = ""
    private var mFromSource: String? = ""

    init {
        // The layout has to be inflated first, because updateBannerVipBean finds every child by id
        // inside it.
        View.inflate(context, cn.iyidui.R.layout.dialog_view_new_vip_bubble_female, this)
        // The avatar URL is read once here and is not refreshed in updateBannerVipBean, so a later
        // avatar change only shows in a newly built view.
        avatarUrl = ExtCurrentMember.mine(context).avatar_url
        this.mFromSource = mFromSource
    }

    override fun updateBannerVipBean(bean: BannerVipBean) {
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById<ImageView>(R.id.iv_new_vip_bubble_img),
            ImageUrls.PRESENTER_AVATAR_URL,
            isCircle = false
        )
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById<ImageView>(R.id.iv_new_vip_bubble_center),
            avatarUrl,
            isCircle = true
        )
        // When the view is inflated from XML, the constructor default leaves the source as "", so
        // only code that passes "pay_vip_success" gets white text.
        if (mFromSource == "pay_vip_success") {
            findViewById<TextView>(R.id.tv_dialog_new_vip_title).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tv_dialog_new_vip_subtitle).setTextColor(Color.parseColor("#FFFFFF"))
        }
    }
}
