package moment.theme

import com.daltavia.feature.moment.common.bean.MomentTheme

/**
 * Theme
 */
interface ThemeView {

    /**
     * Show theme list
     */
    fun showThemeList(data: MomentTheme?)

    /**
     * Show loading
     */
    fun showLoading()

    /**
     * Hide loading
     */
    fun hideLoading()
}
