package app.common.utils.skin

/**
 * Whether the skin store opens as its own translucent web route. No configuration turns it on, so
 * the store opens in the plain web page.
 */
object SkinStoreUtils {
    @JvmStatic
    fun isSkinStoreEnabled(): Boolean = false
}
