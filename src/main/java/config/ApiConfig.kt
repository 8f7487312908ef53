package config

/**
 * tokenRefreshInternal defaults to 2500, in whatever unit the caller uses.
 */
data class ApiConfig(
    var serverUrl: String,
    var authorizationApi: String,

    var tokenRefreshInternal: Int = 2500
)
