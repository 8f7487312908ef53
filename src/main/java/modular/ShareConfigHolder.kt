package modular

import app.wechat.WeChatShareHandler
import share.filter.ShareFilter
import share.filter.ShareFilterProvider

/**
 * Holds the share channels the app offers and hands out the one a caller asks for by type.
 */
object ShareConfigHolder : ShareFilterProvider {

    private val filters: List<ShareFilter> = listOf(WeChatShareHandler())

    override fun <T : ShareFilter> findFilter(clazz: Class<T>): ShareFilter? = filters.firstOrNull { clazz.isInstance(it) }

    fun <T : ShareFilter> getService(clazz: Class<T>): T? = findFilter(clazz)?.let { clazz.cast(it) }
}
