package config

/**
 * tokenRefreshInternal defaults to 2500, in whatever unit the caller uses.
 */
data class ApiConfig(
    var serverUrl: String,
    var authorizationApi: String,

    var tokenRefreshInternal: Int = 2500
) {

    companion object {

        /**
         * The API root of ApiManager's client; a host switch replaces it.
         */
        @JvmField
        var MI_API_URL: String = "https://api.service.example/"

        val BASE_URL: String
            get() = MI_API_URL
    }
}
