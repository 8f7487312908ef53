package app.net

/**
 * Names the server environment of a host for the environment header: test hosts carry the
 * "test-" prefix, every other host is production.
 */
object HostEnvironment {
    const val TEST = "test"
    const val PRODUCTION = "production"

    @JvmStatic
    fun resolveEnv(host: String?): String {
        return if (host?.contains("test-") == true) TEST else PRODUCTION
    }
}
