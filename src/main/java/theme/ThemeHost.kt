package theme

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment

/**
 * A page that owns a window look: it is bound to its fragment with a root state, records every
 * change in [state] and can reapply it.
 */
interface ThemeHost {
    var state: ThemeState

    fun attach(fragment: Fragment, rootTheme: ThemeState)

    fun restoreState()

    fun setImmersive(c: Boolean)

    fun setLayoutNoLimit(c: Boolean)

    fun setLightNavbar(c: Boolean)

    fun setLightStatus(c: Boolean)

    fun setNavbarColor(@ColorInt c: Int)

    fun setStatusColor(@ColorInt c: Int)

    fun setTranslucentNavbar(c: Boolean)

    fun setTranslucentStatus(c: Boolean)
}
