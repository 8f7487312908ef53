/*
 * Describes one page: its name, normal and selected icons, its fragment, and whether it is
 * disabled.
 */
package app.page

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

data class PageConfig(
    val name: String,
    @DrawableRes val icon: Int,
    @DrawableRes val iconSelected: Int,
    val fragment: Fragment,
    // 是否禁用该页面
    val isDisable: Boolean = false
)
