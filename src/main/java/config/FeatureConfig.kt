/*
 * Groups the per-feature settings, each defaulting to a fresh instance. The configure functions
 * run a receiver lambda against the nested object already held, so they change it in place and
 * never replace it.
 */
package config

data class FeatureConfig(
        var globalHeaders: GlobalHeaders = GlobalHeaders(),
        var dnsConfig: DnsConfig = DnsConfig(),
        var urlReplace: UrlReplace = UrlReplace(),
        var fieldEncryption: FieldEncryption = FieldEncryption(),
        var customToken: CustomTokenConfig = CustomTokenConfig(),
        var hostSwitch: HostSwitch = HostSwitch(),
) {

    /**
     * Edits land on the current globalHeaders instance, so if the property is reassigned later,
     * those edits stay with the old object.
     */
    fun configureGlobalHeaders (init: GlobalHeaders.() -> Unit) {
        globalHeaders.init()
    }

    fun configureDns(init: DnsConfig.() -> Unit) {
        dnsConfig.init()
    }

    fun configureUrlReplace(init: UrlReplace.() -> Unit) {
        urlReplace.init()
    }

    fun configureFieldEncryption (init: FieldEncryption.() -> Unit) {
        fieldEncryption.init()
    }
}
