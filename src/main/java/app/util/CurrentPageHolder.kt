package app.util

/**
 * The scene type of the page the user is on, reported with events as "scence_type"; pages set it
 * when they open and clear it when they close.
 */
object CurrentPageHolder {

    @JvmStatic
    var current: String? = null

    @JvmStatic fun getCurrentPage(): String? = current
    @JvmStatic fun getPage(): String? = current
    @JvmStatic fun getSceneType(): String? = current

    @JvmStatic fun setCurrentPage(page: String?) { current = page }
    @JvmStatic fun setPage(page: String?) { current = page }
    @JvmStatic fun setSavedPage(page: String?) { current = page }
}
