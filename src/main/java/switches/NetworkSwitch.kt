package switches

/**
 * Whether the API requests go through ApiClientManager's client instead of ApiManager's own.
 */
object NetworkSwitch {

    @Volatile
    private var open = false

    @JvmStatic
    fun isOpen(): Boolean = open

    @JvmStatic
    fun setOpen(open: Boolean) {
        this.open = open
    }
}
