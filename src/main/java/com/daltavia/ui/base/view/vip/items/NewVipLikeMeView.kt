/*
 * Shows the interaction VIP card. Construction inflates the layout and stores the source tag. Each
 * updateBannerVipBean call reads the current member, picks a background URL by sex, and loads the
 * avatar as a circle. It replaces the subtitle text with a sentence containing the member's age,
 * then applies the source-dependent white text and small-block visibility.
 */
package com.daltavia.ui.base.view.vip.items

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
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
 * 互动提升 -> 新版本
 */
class NewVipLikeMeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    mFromSource: String? = "",
) : FrameLayout(context, attrs, defStyleAttr),
    BannerVipListener {

    private var mFromSource: String? = ""

    init {
        View.inflate(context, cn.iyidui.R.layout.dialog_view_new_vip_likeme, this)
        this.mFromSource = mFromSource
    }

    override fun updateBannerVipBean(bean: BannerVipBean) {
        val mine = ExtCurrentMember.mine(context)
        // A male member gets OPEN_LIVE_BADGE_URL, and anyone else gets the female variant.
        val url = if (mine.isMale) ImageUrls.OPEN_LIVE_BADGE_URL else ImageUrls.OPEN_LIVE_BADGE_FEMALE_URL
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById<ImageView>(R.id.iv_new_vip_likeme_bg),
            url,
            isCircle = false
        )
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById<ImageView>(R.id.iv_new_vip_likeme_center),
            mine.avatar_url,
            isCircle = true
        )

        // "%2d" pads the age to at least two characters, so 7 becomes " 7", 25 stays "25" and 105
        // stays "105".
        val tip = SpannableStringBuilder()
            .append("附近有个")
            .append(String.format("%2d", mine.age))
            .append("岁的异性给你发了私信")
        // The subtitle text is replaced on every update, before the colour is applied, so the
        // colour step styles the new text.
        findViewById<TextView>(R.id.tv_dialog_new_vip_subtitle).text = tip.toString()
        if (mFromSource == "pay_vip_success") {
            findViewById<TextView>(R.id.tv_dialog_new_vip_title).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tv_dialog_new_vip_subtitle).setTextColor(Color.parseColor("#FFFFFF"))
        }

        // The small block is hidden only for "pay_vip_success"; if the layout lacks the view, the
        // safe call skips this step.
        findViewById<View?>(R.id.v_block_small)?.visibility =
            if (mFromSource == "pay_vip_success") View.GONE else View.VISIBLE
    }
}
