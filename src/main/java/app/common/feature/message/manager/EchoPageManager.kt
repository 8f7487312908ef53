package app.common.feature.message.manager

/**
 * Which echo pages are on screen, by page key.
 */
class EchoPageManager private constructor() {

    private val visiblePages = HashMap<String, Boolean>()

    fun setPageVisible(page: String, visible: Boolean) {
        visiblePages[page] = visible
    }

    fun release(page: String) {
        visiblePages.remove(page)
    }

    companion object {
        val instance: EchoPageManager by lazy { EchoPageManager() }
    }
}
