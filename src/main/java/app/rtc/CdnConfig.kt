/*
 * Reads the CDN address from CacheStore under a reassignable key, defaulting to "cdn".
 */
package app.rtc

import cache.CacheStore

object CdnConfig {
  @JvmField var configKey = "cupid_open_lbhq"
  @JvmStatic val cdnAddress: String
    get() = CacheStore.cache.getString(configKey, "cdn") ?: "cdn"
}
