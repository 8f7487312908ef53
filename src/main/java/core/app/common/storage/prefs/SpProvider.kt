package core.app.common.storage.prefs

import cache.CacheStore
import prefs.ImPerfConfig

/**
 * The app's default key-value store, the one CacheStore holds at the time of the call.
 */
object SpProvider {

    @JvmStatic
    fun getInstance(): ImPerfConfig = CacheStore.cache

    @JvmStatic
    fun getDefault(): ImPerfConfig = getInstance()

    @JvmStatic
    fun getSp(): ImPerfConfig = getInstance()
}
