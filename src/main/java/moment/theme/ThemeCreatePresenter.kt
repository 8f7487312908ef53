/*
 * Creates a moment theme from a title. It logs the call, ignores blank titles, shows loading and
 * asks MomentService to create the theme. In the callback it shows the returned theme only on
 * success and hides loading either way.
 */
package moment.theme

import app.moment.MomentService
import text.isNullOrBlankLiteral
import app.moment.core.EventTracker

/**
 * 创建主题的向导逻辑处理
 */
class ThemeCreatePresenter(
    private val view: ThemeView
    , private val repository: MomentService
) : ThemeCreator {

    /**
     * Log 标识
     */
    private val tag: String = ThemeCreatePresenter::class.java.simpleName


    override fun createTheme(title: String?) {
        EventTracker.logger.info(tag, "createTheme:: title=$title")
        if (!title.isNullOrBlankLiteral()) {
            view.showLoading()
            repository.createTheme(title ?: "") { success, data ->
                if (success) {
                    view.showThemeList(data)
                }
                view.hideLoading()
            }
        }
    }
}
