/*
 * Draws one home tab as an inflated icon-and-name layout, and the icon follows a selected flag.
 * Initial values can come from XML attributes in the init block. After that, setIcons, setTabName
 * and setTabSelected store the new value and then refresh the views from the stored fields.
 */
package com.daltavia.ui.guest.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.daltavia.feature.home.guest.R
import app.logging.Logger2
import me.daltavia.databinding.ViewHomeTabItemBinding

/**
 * 首页的 Tab Item View
 */
class HomeTabItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val TAG = HomeTabItemView::class.java.simpleName
    private var binding: ViewHomeTabItemBinding? = null

    /** 默认显示的图标 */
    private var icon: Drawable? = null

    /** Tab 选中时的图标 */
    private var iconSelected: Drawable? = null

    /** Tab 的名称 */
    private var tabName: String? = null

    /** Tab 是否处于选中状态 */
    private var tabSelected = false

    init {
        // 初始化视图
        binding = ViewHomeTabItemBinding.inflate(LayoutInflater.from(context), this, true)

        // 初始化属性（按 styleable 中的下标读取：图标、选中图标、名称、选中状态）
        context.obtainStyledAttributes(attrs, R.styleable.HomeTabItemView).apply {
            // Indices 0 to 3 are read by position, so they depend on the attribute order in the
            // HomeTabItemView styleable, and a missing attribute yields null or false.
            icon = getDrawable(0)
            iconSelected = getDrawable(1)
            tabName = getString(2)
            tabSelected = getBoolean(3, false)
        }.recycle()

        // If the drawable for the current state is null, nothing is set here, whereas setIcons
        // passes null on and so clears the image.
        if (tabSelected) {
            iconSelected?.takeIf { binding != null }
                ?.let { binding?.iconImage?.setImageDrawable(it) }
        } else {
            icon?.takeIf { binding != null }
                ?.let { binding?.iconImage?.setImageDrawable(it) }
        }
        // A null name is shown as empty text.
        binding?.nameText?.text = tabName ?: ""
        Logger2.debug(TAG, "init :: icon = $icon, iconSelected = $iconSelected, tabName = $tabName, selected = $tabSelected")
    }

    /** 设置图标 */
    fun setIcons(@DrawableRes icon: Int = 0, @DrawableRes iconSelected: Int = 0) {
        // Resource ids of 0 or below become null, so calling with the defaults clears both icons.
        // Passing only icon leaves iconSelected at 0, so the selected icon becomes null and the
        // image blanks once the tab is selected.
        setIcons(
            icon = if (icon > 0) ContextCompat.getDrawable(context, icon) else null,
            iconSelected = if (iconSelected > 0) ContextCompat.getDrawable(context, iconSelected) else null,
        )
    }

    /** 设置图标 */
    fun setIcons(icon: Drawable? = null, iconSelected: Drawable? = null) {
        Logger2.debug(TAG, "setIcons :: icon = $icon, iconSelected = $iconSelected")
        this.icon = icon
        this.iconSelected = iconSelected
        // Repaints at once for the current state, so icons can be set before or after
        // setTabSelected.
        binding?.iconImage?.setImageDrawable(if (tabSelected) this.iconSelected else this.icon)
    }

    /** 设置 Tab 名称 */
    fun setTabName(name: String?) {
        Logger2.debug(TAG, "setTabName :: name = $name")
        this.tabName = name
        binding?.nameText?.text = this.tabName ?: ""
    }

    /** 设置 Tab 选中状态 */
    fun setTabSelected(selected: Boolean) {
        Logger2.debug(TAG, "setSelected :: selected = $selected")
        this.tabSelected = selected
        // Only the icon changes with selection, and the name text is left as it is.
        binding?.iconImage?.setImageDrawable(if (this.tabSelected) iconSelected else icon)
    }
}
