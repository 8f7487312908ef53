/*
 * Shows a VIP banner item whose layout is inflated at construction. Each updateBannerVipBean call
 * puts the current member's own avatar in the centre image and ignores the bean's contents. For
 * the payment-success source, the title and subtitle turn white; mFromSource is set only through
 * the constructor.
 */
package com.daltavia.ui.base.view.vip.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import banner.BannerVipListener
import cn.iyidui.R
import com.daltavia.model.config.BannerVipBean
import com.daltavia.model.ext.ExtCurrentMember
import app.image.GlideImageLoader
import me.daltavia.R.id

class NewVipVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var mFromSource: String = ""
) : FrameLayout(context, attrs, defStyleAttr), BannerVipListener {

    init {
        inflate(context, R.layout.dialog_view_new_vip_voice, this)
    }

    override fun updateBannerVipBean(bean: BannerVipBean) {
        // The avatar is read from the current member on every update and is not cached, so a
        // changed avatar shows on the next call.
        val currentMemberAvatarUrl = ExtCurrentMember.mine(context).avatar_url
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById(R.id.iv_new_vip_voice_center),
            currentMemberAvatarUrl,
            0,
            true
        )
        //适配背景
        if (mFromSource == "pay_vip_success") {
            findViewById<TextView>(R.id.tv_dialog_new_vip_title).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tv_dialog_new_vip_subtitle).setTextColor(Color.parseColor("#FFFFFF"))
        }
    }
}
