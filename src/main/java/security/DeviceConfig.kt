/*
 * Mutable device settings in two groups, ali-prefixed and sm-prefixed, each with keys, init
 * attempt limits and intervals, token length caps and extra option maps; SecurityTokenProvider
 * reads aliKey, aliMaxTokenLen and aliMaxInitCount.
 */
package security

data class DeviceConfig(
    var aliKey: String = "",
    var aliMaxInitCount: Int = 10,
    var aliInitInternal: Long = 1000L,
    var aliMaxTokenLen: Int = 1024,
    var aliEnableCache: Boolean = false,
    var aliyunOptions: Map<String, String> = mapOf(),

    var smPubKey: String = "",
    var smProxyServer: String = "",
    var smConfServer: String = "",
    var smOrg: String = "",
    var smAppId: String = "",
    var smArgs: Map<String, String> = mapOf(),
    var smMaxTokenLen: Int = 1024,
    var smMaxInitCount: Int = 20,
    var smMaxInitInternal: Long = 2000L,
    var smExcludes: Set<String> = setOf()
)
