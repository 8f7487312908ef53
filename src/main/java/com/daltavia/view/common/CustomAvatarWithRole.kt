/*
 * Every setter returns the view itself so calls can be chained. The static frame lives in imgRole
 * and the animated one in manageSvgIv: starting the animation hides imgRole, and a failed
 * animation hides itself and falls back to the static frame from a url.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import app.util5.ImageLoader
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.CustomSVGAImageView
import me.daltavia.R
import me.daltavia.databinding.DaltaviaViewCustomAvatarBinding

/**
 * 带身份装饰的头像：imgAvatar 为头像，imgRole 为静态头像框，manageSvgIv 播放动态头像框。
 */
class CustomAvatarWithRole @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToRoot set, so the layout's views become children of this
     * RelativeLayout.
     */
    val binding: DaltaviaViewCustomAvatarBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.daltavia_view_custom_avatar, this, true)

    fun setAvatar(url: String?): CustomAvatarWithRole {
        ImageLoader.getInstance().loadCircle(context, binding.imgAvatar, url, R.drawable.daltavia_img_avatar_bg)
        return this
    }

    fun setAvatarBackground(@DrawableRes resId: Int): CustomAvatarWithRole {
        binding.customAvatarLayout.setBackgroundResource(resId)
        return this
    }

    /**
     * Unlike the url overload, a resource always makes the frame visible.
     */
    fun setAvatarRole(@DrawableRes resId: Int): CustomAvatarWithRole {
        binding.imgRole.visibility = View.VISIBLE
        binding.imgRole.setImageResource(resId)
        return this
    }

    /**
     * An empty url hides the frame.
     */
    fun setAvatarRole(url: String?): CustomAvatarWithRole {
        if (StringUtils.isEmptyString(url)) {
            binding.imgRole.visibility = View.GONE
        } else {
            binding.imgRole.visibility = View.VISIBLE
            ImageLoader.getInstance().loadUrl(context, binding.imgRole, url)
        }
        return this
    }

    /**
     * Plays the SVGA frame at path; when it cannot be played the static frame at roleUrl shows.
     */
    fun setStartSvgIcon(path: String?, roleUrl: String?): CustomAvatarWithRole {
        binding.imgRole.visibility = View.GONE
        binding.manageSvgIv.visibility = View.VISIBLE
        binding.manageSvgIv.showEffectWithPath(path, object : CustomSVGAImageView.SvgaCallback {
            override fun onSuccess(imageView: CustomSVGAImageView?) = Unit

            // setAvatarRole(roleUrl) hides imgRole again when roleUrl is empty, so a failed
            // animation with no fallback url leaves no frame at all.
            override fun onError() {
                binding.manageSvgIv.visibility = View.GONE
                setAvatarRole(roleUrl)
            }
        })
        return this
    }

    /**
     * Only the animated frame is hidden; imgRole keeps its visibility, so a static frame shown
     * after a failed animation stays.
     */
    fun setStopSvgIcon(): CustomAvatarWithRole {
        binding.manageSvgIv.stopEffect()
        binding.manageSvgIv.visibility = View.GONE
        return this
    }
}
