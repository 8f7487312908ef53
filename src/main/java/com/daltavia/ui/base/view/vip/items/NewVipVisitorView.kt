/*
 * Shows a VIP banner item about a nearby visitor. The layout is inflated once at construction.
 * Each updateBannerVipBean call sets the side icons, the first visitor's avatar and the age text,
 * then changes colours for the payment-success source. The member's gender is read once in init,
 * so it fixes the icon set for the whole life of the view. mFromSource comes only from the
 * constructor, so inflation from XML leaves it empty.
 */
package com.daltavia.ui.base.view.vip.items

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import banner.BannerVipListener
import cn.iyidui.R
import com.daltavia.model.config.BannerVipBean
import com.daltavia.model.ext.ExtCurrentMember
import app.image.GlideImageLoader
import me.daltavia.R.id

class NewVipVisitorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var mFromSource: String = ""
) : FrameLayout(context, attrs, defStyleAttr), BannerVipListener {

    private var isMale = false

    init {
        inflate(context, R.layout.dialog_view_new_vip_visitor, this)
        isMale = ExtCurrentMember.mine(context).isMale
    }

    override fun updateBannerVipBean(bean: BannerVipBean) {
        // A male current member gets the female drawable set, and any other member gets the male
        // set.
        if (isMale) {
            //设置左右图标
            GlideImageLoader.loadResourceIntoViewWithDefaults(
                findViewById(R.id.iv_new_vip_visitor_left),
                R.drawable.ic_new_vip_visitor_female_left
            )
            GlideImageLoader.loadResourceIntoViewWithDefaults(
                findViewById(R.id.iv_new_vip_visitor_center),
                R.drawable.ic_new_vip_visitor_female
            )
            GlideImageLoader.loadResourceIntoViewWithDefaults(
                findViewById(R.id.iv_new_vip_visitor_right),
                R.drawable.ic_new_vip_visitor_female_right
            )
        } else {
            //设置左右图标
            GlideImageLoader.loadResourceIntoViewWithDefaults(
                findViewById(R.id.iv_new_vip_visitor_left),
                R.drawable.ic_new_vip_visitor_male_left
            )
            GlideImageLoader.loadResourceIntoViewWithDefaults(
                findViewById(R.id.iv_new_vip_visitor_center),
                R.drawable.ic_new_vip_visitor_male
            )
            GlideImageLoader.loadResourceIntoViewWithDefaults(
                findViewById(R.id.iv_new_vip_visitor_right),
                R.drawable.ic_new_vip_visitor_male_right
            )
        }
        // Only the first list entry is used: a null list, an empty list or an entry with no member
        // leaves visitorMember null.
        val visitorMember = bean.list?.getOrNull(0)?.member
        val visitorAvatarUrl: String = visitorMember?.avatar_url ?: ""
        // This URL load is requested after the static centre drawable set above, and it targets
        // the same view.
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById(R.id.iv_new_vip_visitor_center),
            visitorAvatarUrl,
            0,
            true
        )
        // %2d pads to at least two characters, so age 7 gives " 7" and age 34 gives "34". With no
        // visitor member, 25 is shown.
        val stringBuilder =
            SpannableStringBuilder()
                .append("附近有个")
                .append(String.format("%2d", visitorMember?.age ?: 25))
                .append("岁的异性查看了您的资料")
        // toString drops any spans, so the subtitle gets plain text.
        findViewById<TextView>(R.id.tv_dialog_new_vip_subtitle).text = stringBuilder.toString()

        //适配背景
        if (mFromSource == "pay_vip_success") {
            findViewById<TextView>(R.id.tv_dialog_new_vip_title).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tv_dialog_new_vip_subtitle).setTextColor(Color.parseColor("#FFFFFF"))
        }

        // The safe call tolerates a layout without this view. The view is hidden only for the
        // payment-success source.
        findViewById<View>(R.id.v_block_small)?.visibility =
            if (mFromSource == "pay_vip_success") GONE else VISIBLE
    }
}
