/*
 * Builds a composite avatar from an inflated layout: an avatar image, a role badge, admin text and
 * a guard icon. The init block reads sizes once from styled attributes, and each size is applied
 * only when it is positive, so zero or absent attributes keep the layout file's sizes. After
 * construction, chainable setters fill in the content. The avatar and role setters load URLs
 * through GlideImageLoader with a placeholder drawable and fall back to local drawables when the
 * string is empty. Each setter returns the view itself, so calls can be chained.
 */
package com.daltavia.business.gift.common.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import app.image.GlideImageLoader
import com.daltavia.business.gift.common.R
import com.daltavia.business.gift.common.databinding.GiftViewCustomAvatarBinding

class GiftAvatarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned at the start of init, so the non-null assertion in binding holds for every call
     * after construction.
     */
    private var _binding: GiftViewCustomAvatarBinding? = null
    val binding: GiftViewCustomAvatarBinding
        get() = _binding!!

    init {
        _binding = GiftViewCustomAvatarBinding.inflate(LayoutInflater.from(context), this, true)

        val arr = context.obtainStyledAttributes(attrs, R.styleable.gift_avatar_view, defStyleAttr, 0)
        // getDimension returns pixels, and the default of zero leaves the avatar image at its
        // layout-file size.
        var avatarWidth = arr.getDimension(R.styleable.gift_avatar_view_gift_avatar_view_avatar_size, 0f).toInt()
        if (avatarWidth > 0) {
            binding.avatarImage.layoutParams.width = avatarWidth
            binding.avatarImage.layoutParams.height = avatarWidth
        }
        // The role size defaults to the avatar size, so an unset role attribute makes the badge
        // match the avatar.
        var roleWidth = arr.getDimension(R.styleable.gift_avatar_view_gift_avatar_view_role_size, avatarWidth.toFloat()).toInt()
        if (roleWidth > 0) {
            binding.roleImage.layoutParams.width = roleWidth
            binding.roleImage.layoutParams.height = roleWidth
        }
        var mainLayoutSize = arr.getDimension(R.styleable.gift_avatar_view_gift_avatar_view_layout_size, avatarWidth.toFloat()).toInt()
        // a layout smaller than the avatar or the larger role falls back to the bigger of the two
        if ((mainLayoutSize < roleWidth && roleWidth > avatarWidth) || mainLayoutSize < avatarWidth) {
            // Example: avatar 40, role 48 and layout 44 give 48, while avatar 40, role 30 and
            // layout 35 give 40.
            mainLayoutSize = if (roleWidth > avatarWidth) roleWidth else avatarWidth
        }
        if (mainLayoutSize > 0) {
            binding.avatarLayout.layoutParams.width = mainLayoutSize
            binding.avatarLayout.layoutParams.height = mainLayoutSize
        }

        // Admin and guard sizes default to zero, so they change only when the attribute is given.
        var adminSize = arr.getDimension(R.styleable.gift_avatar_view_gift_avatar_view_admin_size, 0f).toInt()
        if (adminSize > 0) {
            binding.adminText.layoutParams.width = adminSize
            binding.adminText.layoutParams.height = adminSize
        }
        var guardSize = arr.getDimension(R.styleable.gift_avatar_view_gift_avatar_view_guard_size, 0f).toInt()
        if (guardSize > 0) {
            binding.guardImage.layoutParams.width = guardSize
            binding.guardImage.layoutParams.height = guardSize
        }
        // The TypedArray goes back to the system after all reads and must not be touched
        // afterwards.
        arr.recycle()
    }

    fun setGuardIcon(guardIcon: Int) = apply {
        binding.guardImage.setImageResource(guardIcon)
    }

    /**
     * A null or empty URL shows the local avatar drawable directly instead of starting a load.
     */
    fun setAvatar(avatar: String?) = apply {
        if (TextUtils.isEmpty(avatar)) {
            binding!!.avatarImage.setImageResource(R.drawable.gift_img_avatar_bg)
        } else {
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding!!.avatarImage, avatar, R.drawable.gift_img_avatar_bg, true)
        }
    }

    fun setAvatarBackground(avatarBg: Int) = apply {
        binding.avatarLayout.setBackgroundResource(avatarBg)
    }

    fun setAdminIcon(text: CharSequence?, visibility: Int) = apply {
        binding.adminText.visibility = visibility
        // Null text becomes empty, so any previous label is cleared rather than kept.
        var adminStr = text ?: ""
        binding.adminText.text = adminStr
    }

    /**
     * An empty role URL resets the badge and hides it, and a non-empty URL loads the badge and
     * shows it.
     */
    fun setAvatarRole(avatarRole: String?) = apply {
        if (TextUtils.isEmpty(avatarRole)) {
            binding!!.roleImage.setImageResource(R.drawable.gift_icon_default)
            binding.roleImage.visibility = GONE
        } else {
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding!!.roleImage, avatarRole, R.drawable.gift_icon_default, true)
            binding.roleImage!!.visibility = VISIBLE
        }
    }

    fun setAvatarRoleScaleType(scaleType: ImageView.ScaleType?) = apply {
        binding.roleImage.scaleType = scaleType
    }

    /**
     * This drawable overload always makes the badge visible, unlike the URL overload.
     */
    fun setAvatarRole(@DrawableRes role: Int) = apply {
        binding.roleImage.setImageResource(role)
        binding.roleImage.visibility = VISIBLE
    }
}
