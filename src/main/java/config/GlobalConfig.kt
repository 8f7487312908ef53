/*
 * Top-level network settings: three timeouts that each default to 30, a debug flag, the default
 * client type, the API endpoint settings and the feature settings. configureApi and
 * configureFeature apply receiver lambdas to the nested objects in place.
 */
package config

import network.ApiClientManager

data class GlobalConfig(
    var connectTimeout: Long = 30,
    var readTimeout: Long = 30,
    var writeTimeout: Long = 30,
    var debuggable: Boolean = false,
    var defaultClientType: ApiClientManager.ClientType = ApiClientManager.ClientType.BASIC,
    var apiConfig: ApiConfig = ApiConfig("https://api.service.example", "/v3/login"),
    val featureConfig: FeatureConfig = FeatureConfig(),
) {

    fun configureApi(init: ApiConfig.() -> Unit) {
        this.apiConfig.init()
    }

    fun configureFeature(init: FeatureConfig.() -> Unit) {
        featureConfig.init()
    }

    fun clearMemberId() {
        // Clears only the member id, so every other global header keeps its value.
        this.featureConfig.globalHeaders.memberId = null
    }

    override fun toString(): String {
        // trimIndent removes the shared leading whitespace, and the dump leaves out the feature
        // settings and every API field except serverUrl.
        return """
            [basic]
            connectTimeout  $connectTimeout
            readTimeout     $readTimeout
            writeTimeout    $writeTimeout
            debuggable      $debuggable
            
            [api]
            serverUrl       ${apiConfig.serverUrl}
        """.trimIndent()
    }
}
