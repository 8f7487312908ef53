/*
 * A RelativeLayout-based button that inflates its own layout holding a button layer, a loading
 * overlay, a text label, an icon and a Loading view, and styles them from XML attributes during
 * construction. All three constructors funnel into init, which reads the styled attributes, picks
 * a theme branch, then applies the icon settings shared by every theme. Afterwards callers restyle
 * the parts through setters that each return this instance, so calls can be chained. Each setter
 * looks its child up again by id under the inflated view.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.daltavia.common.utils.DisplayUtils
import app.logging.Logger
import me.daltavia.R

class CustomLoadingButton : RelativeLayout {
    private val TAG = CustomLoadingButton::class.java.simpleName

    /**
     * Set in init during construction, so the non-null assertions in the setters hold for any
     * instance built through these constructors.
     */
    var view: View? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // With this layout passed as the root, inflate attaches the children to it and returns it,
        // so view is this button and later lookups search its children.
        view = inflate(context, cn.iyidui.R.layout.daltavia_view_custom_loading_button, this)
        // Load attributes
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomLoadingButton, defStyle, 0)

        // Attributes are read by their position in the styleable array, so each index depends on
        // the order of that declaration. The theme defaults to 0, which falls into the else
        // branch.
        val defaultTheme = a.getInt(2, 0)
        Logger.d(TAG, "init :: defaultTheme = $defaultTheme")
        when (defaultTheme) {
            // Theme 1 ignores the background, text, size and color attributes and applies one
            // fixed stroke drawable to both layers, plus a fixed text and text color.
            1 -> {
                view!!.findViewById<RelativeLayout>(R.id.buttonLayout).setBackgroundResource(cn.iyidui.R.drawable.daltavia_selector_radius_yellow_stroke)
                view!!.findViewById<RelativeLayout>(R.id.loadingLayout).setBackgroundResource(cn.iyidui.R.drawable.daltavia_selector_radius_yellow_stroke)
                view!!.findViewById<TextView>(R.id.buttonText).text = "拒绝"
                view!!.findViewById<TextView>(R.id.buttonText).setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.mi_text_yellow_color))
            }
            // Theme 2 keeps the backgrounds and text exactly as the inflated layout defines them.
            2 -> {
            }
            else -> {
                // A background is replaced only when its attribute is present; otherwise the
                // layout's own drawable stays.
                val buttonBackgroundDrawable = a.getDrawable(1)
                if (buttonBackgroundDrawable != null) view!!.findViewById<RelativeLayout>(R.id.buttonLayout).background = buttonBackgroundDrawable

                val loadingBackgroundDrawable = a.getDrawable(0)
                if (loadingBackgroundDrawable != null) view!!.findViewById<RelativeLayout>(R.id.loadingLayout).background = loadingBackgroundDrawable

                val buttonText = a.getString(8)
                // Unlike the backgrounds, the text is always assigned, so a missing attribute sets
                // null and clears any text the layout defined.
                view!!.findViewById<TextView>(R.id.buttonText).text = buttonText

                val buttonTextDefaultSize = resources.getDimensionPixelSize(cn.iyidui.R.dimen.mi_text_size_28)
                // getDimension returns pixels, so the default is taken as a pixel size and the
                // result is applied in COMPLEX_UNIT_PX. For example, 14sp at density 2 and font
                // scale 1 arrives as 28f and shows as 28px.
                val buttonTextSize = a.getDimension(10, buttonTextDefaultSize.toFloat())
                view!!.findViewById<TextView>(R.id.buttonText).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)

                val buttonTextColor = a.getColor(9, ContextCompat.getColor(context, cn.iyidui.R.color.mi_text_gray_color))
                view!!.findViewById<TextView>(R.id.buttonText).setTextColor(buttonTextColor)

                Logger.d(TAG, "init :: buttonBackgroundDrawable = $buttonBackgroundDrawable, loadingBackgroundDrawable = $loadingBackgroundDrawable, buttonText = $buttonText, buttonTextDefaultSize = $buttonTextDefaultSize, buttonTextColor = $buttonTextColor")
            }
        }

        val loadButtonIcon = a.getDrawable(3)
        if (loadButtonIcon != null) view!!.findViewById<ImageView>(R.id.buttonIcon).setImageDrawable(loadButtonIcon)

        // Both values default to 0, and the size is applied only when both are positive, so giving
        // just one keeps the layout's icon size.
        val loadButtonIconWidth = a.getDimension(7, 0f)
        val loadButtonIconHeight = a.getDimension(4, 0f)
        if (loadButtonIconWidth > 0 && loadButtonIconHeight > 0) {
            view!!.findViewById<ImageView>(R.id.buttonIcon).layoutParams.width = loadButtonIconWidth.toInt()
            view!!.findViewById<ImageView>(R.id.buttonIcon).layoutParams.height = loadButtonIconHeight.toInt()
        }

        val loadButtonIconMargin = a.getDimension(5, 0f)
        if (loadButtonIconMargin > 0) {
            // The cast requires the icon's parent to be a LinearLayout. Only the right margin is
            // set here, and toInt truncates, so 7.8px becomes 7.
            val layoutParams = view!!.findViewById<ImageView>(R.id.buttonIcon).layoutParams as LinearLayout.LayoutParams
            layoutParams.rightMargin = loadButtonIconMargin.toInt()
            view!!.findViewById<ImageView>(R.id.buttonIcon).layoutParams = layoutParams
        }

        val loadButtonIconVisibility = a.getInt(6, 0)
        // Any positive value makes the icon visible, while zero leaves the layout's visibility, so
        // this attribute can show the icon but never hide it.
        if (loadButtonIconVisibility > 0) view!!.findViewById<ImageView>(R.id.buttonIcon).visibility = View.VISIBLE
        Logger.d(TAG, "init :: loadButtonIcon = $loadButtonIcon, loadButtonIconWidth = $loadButtonIconWidth, loadButtonIconHeight = $loadButtonIconHeight, loadButtonIconMargin = $loadButtonIconMargin, loadButtonIconVisibility = $loadButtonIconVisibility")

        // TypedArray objects are a shared resource and must be recycled after use
        a.recycle()
    }

    /**************************************************** Getter **************************************************/

    fun getTextView(): TextView? {
        // Returns the label so callers can change it beyond what the setters cover; it is null if
        // view is unset or the id is not found.
        return view?.findViewById(R.id.buttonText)
    }

    /**************************************************** Setter **************************************************/

    /**
     * 设置，Loading 叠加层 的 背景
     */
    fun setLoadBackground(@DrawableRes backgroundRes: Int): CustomLoadingButton {
        view!!.findViewById<RelativeLayout>(R.id.loadingLayout).setBackgroundResource(backgroundRes)
        return this
    }

    /**
     * 设置，Button 的 背景
     */
    fun setLoadButtonBackground(@DrawableRes backgroundRes: Int): CustomLoadingButton {
        view!!.findViewById<RelativeLayout>(R.id.buttonLayout).setBackgroundResource(backgroundRes)
        return this
    }

    /**
     * 设置 Button 的图标
     */
    fun setLoadButtonIcon(@DrawableRes iconRes: Int): CustomLoadingButton {
        view!!.findViewById<ImageView>(R.id.buttonIcon).setImageResource(iconRes)
        return this
    }

    /**
     * 设置 Button 图标的外边距，单位 dp；side 为 0 左、1 上、2 右、3 下
     */
    fun setLoadButtonIconMargin(margin: Float, side: Int): CustomLoadingButton {
        // Non-positive margins are ignored. A side outside 0–3 changes no margin, but the params
        // are still reassigned, which requests a layout.
        if (margin > 0) {
            val overallMargin = DisplayUtils.dp2px(margin)
            val layoutParams = view!!.findViewById<ImageView>(R.id.buttonIcon).layoutParams as LinearLayout.LayoutParams
            when (side) {
                0 -> layoutParams.leftMargin = overallMargin
                1 -> layoutParams.topMargin = overallMargin
                2 -> layoutParams.rightMargin = overallMargin
                3 -> layoutParams.bottomMargin = overallMargin
            }
            view!!.findViewById<ImageView>(R.id.buttonIcon).layoutParams = layoutParams
        }
        return this
    }

    /**
     * 设置 Button 图标的缩放类型
     */
    fun setLoadButtonIconScaleType(scaleType: ImageView.ScaleType): CustomLoadingButton {
        view!!.findViewById<ImageView>(R.id.buttonIcon).scaleType = scaleType
        return this
    }

    /**
     * 设置 Button 图标的尺寸，单位 dp
     */
    fun setLoadButtonIconSize(
        width: Float,
        height: Float
    ): CustomLoadingButton {
        // Unlike the margin setter, the params are changed in place without reassignment, so a
        // layout pass is requested explicitly for the new size to show.
        if (width > 0 && height > 0) {
            // The dp values go through DisplayUtils.dp2px, whereas the width and height read in
            // init are already pixels.
            view!!.findViewById<ImageView>(R.id.buttonIcon).layoutParams.width = DisplayUtils.dp2px(width)
            view!!.findViewById<ImageView>(R.id.buttonIcon).layoutParams.height = DisplayUtils.dp2px(height)
            view!!.findViewById<ImageView>(R.id.buttonIcon).requestLayout()
        }
        return this
    }

    /**
     * 设置 Button 图标的可见性
     */
    fun setLoadButtonIconVisibility(visibility: Int): CustomLoadingButton {
        // This takes a View visibility constant and can hide the icon, which the attribute read in
        // init cannot.
        view!!.findViewById<ImageView>(R.id.buttonIcon).visibility = visibility
        return this
    }

    /**
     * 设置 Button 的 文本
     */
    fun setLoadButtonText(buttonText: String): CustomLoadingButton {
        view!!.findViewById<TextView>(R.id.buttonText).text = buttonText
        return this
    }

    /**
     * 设置 Button 的 文本 颜色
     */
    fun setLoadButtonTextColor(@ColorInt buttonTextColor: Int): CustomLoadingButton {
        view!!.findViewById<TextView>(R.id.buttonText).setTextColor(buttonTextColor)
        return this
    }

    /**
     * 设置 Button 的 文本 字体大小，单位 SP
     */
    fun setLoadButtonTextSize(buttonTextSize: Float): CustomLoadingButton {
        // The size here is in sp, while init applies its attribute in px, so passing 28 gives 28sp
        // rather than 28px.
        view!!.findViewById<TextView>(R.id.buttonText).setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize)
        return this
    }

    /**
     * 设置，加载动画和 Loading 叠加层 的 可见性
     */
    fun setLoadVisibility(visibility: Int): CustomLoadingButton {
        // The spinner and the overlay always receive the same value, so they are shown or hidden
        // as a pair; the button layer beneath is left untouched.
        view!!.findViewById<Loading>(R.id.loading).visibility = visibility
        view!!.findViewById<RelativeLayout>(R.id.loadingLayout).visibility = visibility
        return this
    }
}
