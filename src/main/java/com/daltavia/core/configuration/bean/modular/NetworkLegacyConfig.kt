/*
 * Module configuration holding an optional list of API configurations, empty by default.
 */
package com.daltavia.core.configuration.bean.modular

class NetworkLegacyConfig : BaseModuleConfig() {

    var api: List<ApiConfiguration>? = emptyList()
}
