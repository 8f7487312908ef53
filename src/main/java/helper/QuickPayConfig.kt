package helper

/**
 * The quick-pay page offered instead of the rose shop; it is on once a page url is set.
 */
object QuickPayConfig {

    @Volatile
    private var url: String = ""

    @JvmStatic
    fun getUrl(): String = url

    @JvmStatic
    fun setUrl(url: String?) {
        this.url = url ?: ""
    }

    @JvmStatic
    fun isEnabled(): Boolean = url.isNotEmpty()
}
