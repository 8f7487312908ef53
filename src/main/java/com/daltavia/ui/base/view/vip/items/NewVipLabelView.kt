/*
 * Shows the custom-label VIP card. Construction inflates the layout and stores the source tag.
 * Each updateBannerVipBean call reads the current member and loads their avatar as a circle into
 * the centre slot. For the "pay_vip_success" source it also turns the title and subtitle white.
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
import me.daltavia.R

/**
 * 自定义标签组件 -> 新版本
 */
class NewVipLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    mFromSource: String? = "",
) : FrameLayout(context, attrs, defStyleAttr),
    BannerVipListener {

    private var mFromSource: String? = ""

    init {
        View.inflate(context, cn.iyidui.R.layout.dialog_view_new_vip_label, this)
        this.mFromSource = mFromSource
    }

    override fun updateBannerVipBean(bean: BannerVipBean) {
        // Unlike the bubble views, the avatar URL is read at update time rather than cached in
        // init.
        val mine = ExtCurrentMember.mine(context)
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById<ImageView>(R.id.iv_new_vip_label_center),
            mine.avatar_url,
            isCircle = true
        )
        // The colour change only whitens the text and never restores it, which works because the
        // source is fixed for the life of the view.
        if (mFromSource == "pay_vip_success") {
            findViewById<TextView>(R.id.tv_dialog_new_vip_title).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tv_dialog_new_vip_subtitle).setTextColor(Color.parseColor("#FFFFFF"))
        }
    }
}
