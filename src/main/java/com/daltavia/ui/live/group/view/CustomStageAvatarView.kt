/*
 * A composite stage avatar widget. It inflates its layout into itself, then reads a styleable
 * attribute array by fixed index to size and style the avatar image, outer background, role image,
 * seat label, corner icon and text label. After construction, callers adjust the same child views
 * through setters that look each child up by id on every call. Setters other than
 * setStageAvatarRole, setImageRotateAnimation and setOnClickViewListener return the view itself
 * for chaining. Clicks on the avatar image and the icon go to an optional AvatarClickListener and
 * are reported to the analytics tracker. A lazily created RotateAnimator spins the avatar image,
 * driven by a numeric command.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ui.spin.RotateAnimator
import cn.iyidui.R as AppR
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.view.common.LiveVideoSvgView
import app.image.GlideImageLoader as UrlImageLoader
import me.daltavia.R
import app.util5.ImageLoader
import app.util5.logWarning
/**
 * 自定义舞台 Avatar 组件类
 */
class CustomStageAvatarView : ConstraintLayout {

    /**
     * Log tag, used only by setImageRotateAnimation.
     */
    private val TAG = CustomStageAvatarView::class.java.simpleName
    /**
     * Null until setOnClickViewListener is called; the click handlers use a safe call, so clicks
     * before then only reach the tracker.
     */
    private var listener: AvatarClickListener? = null
    /**
     * Created by the first start command and reused afterwards; while it is null, stop and release
     * commands do nothing.
     */
    private var rotateAnimController: RotateAnimator? = null
    /**
     * Holds what inflate returns; because this view is passed as the root, that is this view
     * itself, so each lookup below searches this view's own children.
     */
    private var view: View? = null

    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the click it
     * cares about.
     */
    interface AvatarClickListener {
        fun onClickAvatar() {}
        fun onClickIcon() {}
    }

    /**
     * Every constructor funnels into init; this one passes no attributes, so every attribute
     * default in init applies.
     */
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    /**
     * defStyle is forwarded to obtainStyledAttributes as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Each attribute is read by its position in R.styleable.CustomStageAvatarView, so the indices
     * here must match that array's order. An absent attribute leaves the layout's own value,
     * except the seat colour, the text colour and the three visibilities, which are always applied
     * with their defaults.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {

        // Inflate
        view = inflate(context, AppR.layout.daltavia_view_custom_stage_avatar, this)

        // Attrs, read by index from R.styleable.CustomStageAvatarView
        val attrsArray = context.obtainStyledAttributes(attrs, R.styleable.CustomStageAvatarView, defStyle, 0)
        val avatarOuterBg = attrsArray.getDrawable(0)
        if (avatarOuterBg != null) {
            view?.findViewById<ConstraintLayout>(R.id.baseLayout)?.background = avatarOuterBg
        }

        // Avatar size is applied only when both dimensions are positive; a single given dimension
        // is ignored.
        val avatarWidth = attrsArray.getDimension(22, 0f)
        val avatarHeight = attrsArray.getDimension(3, 0f)
        if (avatarWidth > 0 && avatarHeight > 0) {
            view?.findViewById<ImageView>(R.id.imageView)?.layoutParams?.width = avatarWidth.toInt()
            view?.findViewById<ImageView>(R.id.imageView)?.layoutParams?.height = avatarHeight.toInt()
        }

        // Declared var because these may be raised to the avatar size below, and they then act as
        // the upper bound for the svga size. Example: avatar 60x60 and outer 50x80 give an outer
        // size of 60x80, applied to both the base layout and the role image.
        var avatarOuterBgWidth = attrsArray.getDimension(2, 0f)
        var avatarOuterBgHeight = attrsArray.getDimension(1, 0f)
        if (avatarOuterBgWidth > 0 && avatarOuterBgHeight > 0) {
            // The outer background is never smaller than the avatar
            if (avatarOuterBgWidth < avatarWidth) avatarOuterBgWidth = avatarWidth
            if (avatarOuterBgHeight < avatarHeight) avatarOuterBgHeight = avatarHeight
            view?.findViewById<ConstraintLayout>(R.id.baseLayout)?.layoutParams?.width = avatarOuterBgWidth.toInt()
            view?.findViewById<ConstraintLayout>(R.id.baseLayout)?.layoutParams?.height = avatarOuterBgHeight.toInt()
            view?.findViewById<ImageView>(R.id.imageViewRole)?.layoutParams?.width = avatarOuterBgWidth.toInt()
            view?.findViewById<ImageView>(R.id.imageViewRole)?.layoutParams?.height = avatarOuterBgHeight.toInt()
        }

        // When both svga dimensions are positive, they overwrite the base layout size set above,
        // each capped by the outer size when that is positive. Continuing the example, svga 100x70
        // gives a base layout of 60x70: 100 exceeds 60, but 70 does not exceed 80.
        val svaWidth = attrsArray.getDimension(16, 0f)
        val svgaHeight = attrsArray.getDimension(15, 0f)
        if (svaWidth > 0 && svgaHeight > 0) {
            view?.findViewById<ConstraintLayout>(R.id.baseLayout)?.layoutParams?.width = if (avatarOuterBgWidth > 0 && svaWidth > avatarOuterBgWidth) avatarOuterBgWidth.toInt() else svaWidth.toInt()
            view?.findViewById<ConstraintLayout>(R.id.baseLayout)?.layoutParams?.height = if (avatarOuterBgHeight > 0 && svgaHeight > avatarOuterBgHeight) avatarOuterBgHeight.toInt() else svgaHeight.toInt()
        }

        val seatText = attrsArray.getText(9)
        if (seatText != null) {
            view?.findViewById<TextView>(R.id.seat)?.text = seatText
        }

        // Attribute dimensions are already in pixels, hence COMPLEX_UNIT_PX rather than the
        // default scaled unit.
        val seatTextSize = attrsArray.getDimension(13, 0f)
        if (seatTextSize > 0) {
            view?.findViewById<TextView>(R.id.seat)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, seatTextSize)
        }

        // Always applied; without the attribute, the seat text falls back to the white colour
        // resource.
        val seatTextColor = attrsArray.getColor(11, ContextCompat.getColor(context, AppR.color.mi_text_white_color))
        view?.findViewById<TextView>(R.id.seat)?.setTextColor(seatTextColor)

        val seatBackground = attrsArray.getDrawable(10)
        if (seatBackground != null) {
            view?.findViewById<RelativeLayout>(R.id.seatBackground)?.background = seatBackground
        }

        // Only the bottom margin is set; if the seat background's params are not ConstraintLayout
        // params, the cast yields null and nothing changes.
        val seatMargin = attrsArray.getDimension(12, 0f)
        if (seatMargin > 0) {
            (view?.findViewById<RelativeLayout>(R.id.seatBackground)?.layoutParams as? ConstraintLayout.LayoutParams)?.setMargins(0, 0, 0, seatMargin.toInt())
        }

        // The default of 1 hides the seat; only 0 shows it, and any other value also hides it.
        val seatVisibility = attrsArray.getInt(14, 1)
        if (seatVisibility == 0) {
            view?.findViewById<TextView>(R.id.seat)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.seat)?.visibility = View.GONE
        }

        val avatarIcon = attrsArray.getDrawable(4)
        if (avatarIcon != null) {
            view?.findViewById<ImageView>(R.id.icon)?.setImageDrawable(avatarIcon)
        }

        val avatarIconWidth = attrsArray.getDimension(8, 0f)
        val avatarIconHeight = attrsArray.getDimension(6, 0f)
        if (avatarIconWidth > 0 && avatarIconHeight > 0) {
            view?.findViewById<ImageView>(R.id.icon)?.layoutParams?.width = avatarIconWidth.toInt()
            view?.findViewById<ImageView>(R.id.icon)?.layoutParams?.height = avatarIconHeight.toInt()
        }

        val avatarIconBg = attrsArray.getDrawable(5)
        if (avatarIconBg != null) {
            view?.findViewById<ImageView>(R.id.icon)?.background = avatarIconBg
        }

        // This value sets the visibility of the whole icon view, not only its background; 0 shows
        // it and the default of 1 hides it.
        val avatarIconBgVisibility = attrsArray.getInt(7, 1)
        if (avatarIconBgVisibility == 0) {
            view?.findViewById<ImageView>(R.id.icon)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.icon)?.visibility = View.GONE
        }

        val bgText = attrsArray.getText(17)
        if (bgText != null) {
            view?.findViewById<TextView>(R.id.text)?.text = bgText
        }

        val bgTextSize = attrsArray.getDimension(20, 0f)
        if (bgTextSize > 0) {
            view?.findViewById<TextView>(R.id.text)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, bgTextSize)
        }

        // Always applied, defaulting to the red colour resource when the attribute is absent.
        val bgTextColor = attrsArray.getColor(19, ContextCompat.getColor(context, AppR.color.red_color))
        view?.findViewById<TextView>(R.id.text)?.setTextColor(bgTextColor)

        val bgTextBg = attrsArray.getDrawable(18)
        if (bgTextBg != null) {
            view?.findViewById<TextView>(R.id.text)?.background = bgTextBg
        }

        // Same rule as the seat: only 0 shows the text label.
        val bgTextVisibility = attrsArray.getInt(21, 1)
        if (bgTextVisibility == 0) {
            view?.findViewById<TextView>(R.id.text)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.text)?.visibility = View.GONE
        }
        // Recycled after the last read, so any new attribute read must be placed above this call.
        attrsArray.recycle()

        // OnClickListener
        view?.findViewById<ImageView>(R.id.imageView)?.setOnClickListener {
            listener?.onClickAvatar()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        view?.findViewById<ImageView>(R.id.icon)?.setOnClickListener {
            listener?.onClickIcon()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 获取 Icon
     */
    fun getStageAvatarIcon(): ImageView? {
        // Exposes the icon view so callers can change it beyond what the setters below offer.
        return view?.findViewById(R.id.icon)
    }

    /**
     * 获取 svga 容器
     */
    fun getSvgaView(): LiveVideoSvgView? {
        return view?.findViewById(R.id.liveSvgaView)
    }

    /**
     * 设置头像旋转动画：1 开始，2 停止，3 释放
     */
    fun setImageRotateAnimation(type: Int, duration: Long) {
        // Every call is logged. Command 1 creates the animator on first use and sets its duration
        // only then, with a non-positive duration falling back to 10000; later starts keep that
        // first duration. Command 2 stops and 3 releases; any other value only logs.
        logWarning(TAG, "setImageRotateAnimation :: type = $type, duration = $duration")
        when (type) {
            1 -> {
                if (rotateAnimController == null) {
                    // If the avatar image is not found, the controller stays null and the start
                    // call is skipped.
                    rotateAnimController = view?.findViewById<View>(R.id.imageView)?.let { RotateAnimator(it) }
                    rotateAnimController?.setDuration(if (duration <= 0) 10000 else duration)
                }
                rotateAnimController?.start()
            }
            2 -> rotateAnimController?.stop(true)
            3 -> rotateAnimController?.release()
        }
    }

    /**
     * 设置点击监听器
     */
    fun setOnClickViewListener(listener: AvatarClickListener) {
        this.listener = listener
    }

    /**
     * ------------------------------ Avatar ------------------------------
     */
    fun setStageAvatar(strUrl: String?): CustomStageAvatarView {
        // TextUtils.isEmpty treats null and empty alike, so both show the placeholder resource
        // directly; otherwise the URL is loaded as a circle with the same placeholder.
        if (TextUtils.isEmpty(strUrl)) {
            view?.findViewById<ImageView>(R.id.imageView)?.setImageResource(AppR.drawable.daltavia_img_avatar_bg)
        } else {
            ImageLoader.getInstance().loadCircle(context, view?.findViewById(R.id.imageView), strUrl, AppR.drawable.daltavia_img_avatar_bg)
        }
        return this
    }

    fun setStageAvatarBackground(@DrawableRes resId: Int): CustomStageAvatarView {
        // Replaces any outer background set from attributes, since both target the base layout.
        view?.findViewById<ConstraintLayout>(R.id.baseLayout)?.setBackgroundResource(resId)
        return this
    }

    fun setStageAvatarBgSize(width: Int, height: Int): CustomStageAvatarView {
        // Only the base layout is resized. Unlike the outer size attribute in init, the role image
        // keeps its size and no minimum against the avatar size is applied.
        if (width > 0 && height > 0) {
            view?.findViewById<ConstraintLayout>(R.id.baseLayout)?.layoutParams?.width = width
            view?.findViewById<ConstraintLayout>(R.id.baseLayout)?.layoutParams?.height = height
        }
        return this
    }

    fun setStageAvatarIcon(@DrawableRes resId: Int): CustomStageAvatarView {
        view?.findViewById<ImageView>(R.id.icon)?.setImageResource(resId)
        return this
    }

    fun setStageAvatarIconBackground(@DrawableRes resId: Int): CustomStageAvatarView {
        view?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(resId)
        return this
    }

    fun setStageAvatarIconSize(width: Int, height: Int): CustomStageAvatarView {
        if (width > 0 && height > 0) {
            view?.findViewById<ImageView>(R.id.icon)?.layoutParams?.width = width
            view?.findViewById<ImageView>(R.id.icon)?.layoutParams?.height = height
        }
        return this
    }

    fun setStageAvatarIconVisibility(visibility: Int): CustomStageAvatarView {
        // Takes a View visibility constant, unlike the attribute rule in init where only 0 means
        // visible.
        view?.findViewById<ImageView>(R.id.icon)?.visibility = visibility
        return this
    }

    fun setStageAvatarOuterBg(@DrawableRes resId: Int): CustomStageAvatarView {
        // Sets the image of the separate imageBackground view, not the base layout background that
        // the outer background attribute sets.
        view?.findViewById<ImageView>(R.id.imageBackground)?.setImageResource(resId)
        return this
    }

    fun setStageAvatarRole(strUrl: String?) {
        // Not chainable. A non-empty URL shows the role image and loads it as a circle; null or
        // empty hides it.
        if (!TextUtils.isEmpty(strUrl)) {
            view?.findViewById<ImageView>(R.id.imageViewRole)?.apply {
                visibility = View.VISIBLE
                UrlImageLoader.loadUrlIntoViewWithDefaults(this, strUrl, isCircle = true)
            }
        } else {
            view?.findViewById<ImageView>(R.id.imageViewRole)?.visibility = View.GONE
        }
    }

    /**
     * ------------------------------ Seat ------------------------------
     */
    fun setStageAvatarSeat(text: String): CustomStageAvatarView {
        view?.findViewById<TextView>(R.id.seat)?.text = text
        return this
    }

    fun setStageAvatarSeatBackground(@DrawableRes resId: Int): CustomStageAvatarView {
        view?.findViewById<RelativeLayout>(R.id.seatBackground)?.setBackgroundResource(resId)
        return this
    }

    fun setStageAvatarSeatColor(color: Int): CustomStageAvatarView {
        // Expects a colour resource id, not a colour value, because it is resolved through
        // ContextCompat; non-positive ids are ignored.
        if (color > 0) {
            view?.findViewById<TextView>(R.id.seat)?.setTextColor(ContextCompat.getColor(context, color))
        }
        return this
    }

    fun setStageAvatarSeatMargin(margin: Int): CustomStageAvatarView {
        // Sets only the bottom margin, as init does; non-positive margins are ignored.
        if (margin > 0) {
            (view?.findViewById<RelativeLayout>(R.id.seatBackground)?.layoutParams as? ConstraintLayout.LayoutParams)?.setMargins(0, 0, 0, margin)
        }
        return this
    }

    fun setStageAvatarSeatSize(size: Float): CustomStageAvatarView {
        // The textSize setter interprets the value in scaled pixels, whereas init applies the
        // attribute size in raw pixels.
        if (size > 0f) {
            view?.findViewById<TextView>(R.id.seat)?.textSize = size
        }
        return this
    }

    fun setStageAvatarSeatVisibility(visibility: Int): CustomStageAvatarView {
        view?.findViewById<TextView>(R.id.seat)?.visibility = visibility
        return this
    }

    /**
     * ------------------------------ Size ------------------------------
     */
    fun setStageAvatarSize(width: Int, height: Int): CustomStageAvatarView {
        // Resizes the avatar image and the role image together so they stay the same size; in
        // init, the role image instead follows the outer background size.
        if (width > 0 && height > 0) {
            view?.findViewById<ImageView>(R.id.imageView)?.layoutParams?.width = width
            view?.findViewById<ImageView>(R.id.imageView)?.layoutParams?.height = height
            view?.findViewById<ImageView>(R.id.imageViewRole)?.layoutParams?.width = width
            view?.findViewById<ImageView>(R.id.imageViewRole)?.layoutParams?.height = height
        }
        return this
    }

    fun setStageAvatarSvgaSize(width: Int, height: Int): CustomStageAvatarView {
        // Resizes the svga view itself, whereas the svga attributes in init resize the base
        // layout.
        if (width > 0 && height > 0) {
            view?.findViewById<LiveVideoSvgView>(R.id.liveSvgaView)?.layoutParams?.width = width
            view?.findViewById<LiveVideoSvgView>(R.id.liveSvgaView)?.layoutParams?.height = height
        }
        return this
    }

    /**
     * ------------------------------ Text ------------------------------
     */
    fun setStageAvatarText(text: String): CustomStageAvatarView {
        view?.findViewById<TextView>(R.id.text)?.text = text
        return this
    }

    fun setStageAvatarTextBackground(@DrawableRes resId: Int): CustomStageAvatarView {
        view?.findViewById<TextView>(R.id.text)?.setBackgroundResource(resId)
        return this
    }

    fun setStageAvatarTextColor(color: Int): CustomStageAvatarView {
        // Same contract as the seat colour: a colour resource id, with non-positive ids ignored.
        if (color > 0) {
            view?.findViewById<TextView>(R.id.text)?.setTextColor(ContextCompat.getColor(context, color))
        }
        return this
    }

    fun setStageAvatarTextSize(size: Float): CustomStageAvatarView {
        // Scaled pixels here, as with the seat size setter, unlike the raw pixels used in init.
        if (size > 0f) {
            view?.findViewById<TextView>(R.id.text)?.textSize = size
        }
        return this
    }

    fun setStageAvatarTextVisibility(visibility: Int): CustomStageAvatarView {
        view?.findViewById<TextView>(R.id.text)?.visibility = visibility
        return this
    }
}
