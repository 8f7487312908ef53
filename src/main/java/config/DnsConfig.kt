/*
 * DNS options: a nullable custom-DNS switch, a server list, and a timeout defaulting to 1.
 */
package config

data class DnsConfig(
        var openCustomDns: Boolean? = true,
        var dnsList: ArrayList<String>? = ArrayList(),
        val timeOut: Int = 1,
)
