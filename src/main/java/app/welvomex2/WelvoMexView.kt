package app.welvomex2

/**
 * The screen side of a teen-mode presenter: it shows and hides the loading view while a request
 * runs.
 */
interface WelvoMexView {
    fun showLoading()

    fun dismissLoading()
}
