package moment.theme

import com.daltavia.business.moment.bean.MomentTheme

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
