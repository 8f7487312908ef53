/*
 * Shows the VIP exposure card. Construction inflates the layout and caches the current member's
 * sex flag, avatar URL and the caller's source tag. Each updateBannerVipBean call uses the cached
 * flag to pick a pair of bundled drawables for the left and right slots. It loads the avatar as a
 * circle in the centre and whitens the title and subtitle for the "pay_vip_success" source. The
 * passed bean is not read.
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
 * 曝光度提升 -> 新版本
 */
class NewVipExposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    mFromSource: String? = "",
) : FrameLayout(context, attrs, defStyleAttr),
    BannerVipListener {

    private var avatarUrl: String? = ""
    private var mFromSource: String? = ""
    /**
     * Defaults to false, so the male-named drawable pair is used unless the member record reports
     * isMale.
     */
    private var isMale: Boolean = false

    init {
        View.inflate(context, cn.iyidui.R.layout.dialog_view_new_vip_expose, this)
        // Both fields come from a single lookup of the member record, so they always describe the
        // same member.
        ExtCurrentMember.mine(context).let { mine ->
            isMale = mine.isMale
            avatarUrl = mine.avatar_url
        }
        this.mFromSource = mFromSource
    }

    override fun updateBannerVipBean(bean: BannerVipBean) {
        // The side images depend on the cached flag: a male member gets the female-named
        // left/right pair, and anyone else gets the male-named pair.
        if (isMale) {
            GlideImageLoader.loadResourceIntoViewWithDefaults(
                findViewById<ImageView>(R.id.iv_new_vip_expose_left),
                cn.iyidui.R.drawable.ic_new_vip_expose_female_left
            )
            GlideImageLoader.loadResourceIntoViewWithDefaults(
                findViewById<ImageView>(R.id.iv_new_vip_expose_right),
                cn.iyidui.R.drawable.ic_new_vip_expose_female_right
            )
        } else {
            GlideImageLoader.loadResourceIntoViewWithDefaults(
                findViewById<ImageView>(R.id.iv_new_vip_expose_left),
                cn.iyidui.R.drawable.ic_new_vip_expose_male_left
            )
            GlideImageLoader.loadResourceIntoViewWithDefaults(
                findViewById<ImageView>(R.id.iv_new_vip_expose_right),
                cn.iyidui.R.drawable.ic_new_vip_expose_male_right
            )
        }
        // The centre avatar is loaded in both branches, after the side images.
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById<ImageView>(R.id.iv_new_vip_expose_center),
            avatarUrl,
            isCircle = true
        )
        // This is the same white-text rule as the sibling card views, keyed to the exact source
        // string.
        if (mFromSource == "pay_vip_success") {
            findViewById<TextView>(R.id.tv_dialog_new_vip_title).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tv_dialog_new_vip_subtitle).setTextColor(Color.parseColor("#FFFFFF"))
        }
    }
}
