/*
 * Optional header values, all null by default, and a read-only enable flag that defaults to true.
 */
package config

data class GlobalHeaders(
        var codeTag: String? = null,
        var apiKey: String? = null,
        var channel: String? = null,
        var memberId: String? = null,
        var uuid: String? = null,
        var agoraSdkVersion: String? = null,
        val enable: Boolean = true,
)
