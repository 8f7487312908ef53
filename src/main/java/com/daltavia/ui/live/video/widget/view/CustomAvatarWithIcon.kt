/*
 * Builds an avatar widget by inflating a layout into this LinearLayout: an avatar image inside a
 * sized container, plus a separate small icon. Sizes and drawables come from XML attributes, with
 * dimension resources as defaults, and are applied once during construction. After that, the
 * chained setters swap the avatar image, its background and the icon at run time.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.util5.ImageLoader
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import me.daltavia.R.id
import me.daltavia.R.styleable

class CustomAvatarWithIcon : LinearLayout {

    /**
     * The inflated root. Every constructor sets it through init, so the !! uses below hold once
     * construction finishes.
     */
    private var view: View? = null

    private val TAG = CustomAvatarWithIcon::class.java.simpleName

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Each size is read as a float pixel value and truncated by toInt, so 40.7px becomes 40. It is
     * then written into the layoutParams the inflated views already have. A null attrs, as from
     * the one-argument constructor, makes every value fall back to its dimension resource.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        view = View.inflate(context, R.layout.daltavia_view_custom_icon_avatar, this)
        val typedArray =
            context.obtainStyledAttributes(attrs, styleable.CustomAvatarWithIcon, defStyle, 0)
        var defaultSize = resources.getDimensionPixelSize(R.dimen.custom_icon_avatar_size)
        var avatarSize = typedArray.getDimension(
            styleable.CustomAvatarWithIcon_avatarSize,
            defaultSize.toFloat()
        ).toInt()
        view!!.findViewById<ImageView>(me.daltavia.R.id.imgAvatar).layoutParams.width = avatarSize
        view!!.findViewById<ImageView>(me.daltavia.R.id.imgAvatar).layoutParams.height = avatarSize

        logWarning(TAG, "init :: avatarDefaultSize = $defaultSize, avatarSize = $avatarSize")

        // defaultSize and avatarSize are reused here for the container, so the log above already
        // holds the image values.
        defaultSize =
            resources.getDimensionPixelSize(R.dimen.custom_icon_avatar_layout_size)
        avatarSize = typedArray.getDimension(
            styleable.CustomAvatarWithIcon_avatarLayoutSize,
            defaultSize.toFloat()
        ).toInt()
        view!!.findViewById<RelativeLayout>(me.daltavia.R.id.customAvatarLayout).layoutParams.width = avatarSize
        view!!.findViewById<RelativeLayout>(me.daltavia.R.id.customAvatarLayout).layoutParams.height = avatarSize
        val avatarDrawable = typedArray.getDrawable(styleable.CustomAvatarWithIcon_avatarLayoutBackground)
        // The layout's own background stays unless the attribute supplies a drawable.
        if (avatarDrawable != null) {
            view!!.findViewById<RelativeLayout>(me.daltavia.R.id.customAvatarLayout).background = avatarDrawable
        }

        logWarning(TAG, "init :: avatarLayoutDefaultSize = $defaultSize, " +
                "avatarLayoutSize = $avatarSize, avatarLayoutDrawable = $avatarDrawable")


        val iconDefaultWidth = resources.getDimensionPixelSize(R.dimen.custom_icon_width)
        val iconWidth = typedArray.getDimension(
            styleable.CustomAvatarWithIcon_iconWidth,
            iconDefaultWidth.toFloat()
        ).toInt()
        view!!.findViewById<ImageView>(me.daltavia.R.id.iconImg).layoutParams.width = iconWidth

        val iconDefaultHeight = resources.getDimensionPixelSize(R.dimen.custom_icon_height)
        val iconHeight = typedArray.getDimension(
            styleable.CustomAvatarWithIcon_iconHeight,
            iconDefaultHeight.toFloat()
        ).toInt()
        view!!.findViewById<ImageView>(me.daltavia.R.id.iconImg).layoutParams.height = iconHeight

        val iconDrawable = typedArray.getDrawable(styleable.CustomAvatarWithIcon_iconDrawable)
        // The icon is shown only when the attribute gives a drawable; setIconAndVisibility can
        // show it later.
        if (iconDrawable != null) {
            view!!.findViewById<ImageView>(me.daltavia.R.id.iconImg).setImageDrawable(iconDrawable)
            view!!.findViewById<ImageView>(me.daltavia.R.id.iconImg).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(me.daltavia.R.id.iconImg).visibility = View.GONE
        }

        logWarning(TAG, "init :: iconDefaultWidth = ${iconDefaultWidth}, iconWidth = ${iconWidth}, " +
                "iconDefaultHeight = $iconDefaultHeight, iconHeight = $iconHeight, iconDrawable = $iconDrawable")

        // Recycled after the last attribute read; typedArray must not be touched after this.
        typedArray.recycle()
    }

    /**
     * A null or empty URL shows the placeholder drawable directly. Any other URL is loaded cropped
     * to a circle, with the same drawable as placeholder.
     */
    fun setAvatar(avatar: String?): CustomAvatarWithIcon {
        if (StringUtils.isEmptyString(avatar)) {
            view!!.findViewById<ImageView>(me.daltavia.R.id.imgAvatar)
                .setImageResource(R.drawable.daltavia_img_avatar_bg)
        } else {
            ImageLoader.getInstance()
                .loadCircle(
                    context,
                    view!!.findViewById<ImageView>(me.daltavia.R.id.imgAvatar),
                    avatar,
                    R.drawable.daltavia_img_avatar_bg
                )
        }
        return this
    }

    /**
     * Uses safe calls, so it does nothing if the view is absent, unlike the other setters, which
     * would throw.
     */
    fun setAvatarBackground(resId: Int): CustomAvatarWithIcon {
        view?.findViewById<ImageView>(me.daltavia.R.id.imgBg)?.setImageResource(resId)
        return this
    }

    /**
     * visibility takes a View constant such as VISIBLE or GONE and is applied after the image is
     * set.
     */
    fun setIconAndVisibility(resId: Int, visibility: Int): CustomAvatarWithIcon {
        view!!.findViewById<ImageView>(me.daltavia.R.id.iconImg).setImageResource(resId)
        view!!.findViewById<ImageView>(me.daltavia.R.id.iconImg).setVisibility(visibility)
        return this
    }

}
