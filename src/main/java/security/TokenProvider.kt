/*
 * Contract for getting a device token, either cached or by blocking until init ends; initialize()
 * passes an empty argument map to initializeWithArgs.
 */
package security

interface TokenProvider {

    fun getToken(): String

    fun refresh(source: String)

    fun requireToken(source: String): String

    fun requireTokenWithTimeout(timeout: Long, source: String): String

    fun setListener(listener: TokenListener)

    fun initializeWithArgs(args: Map<String, String>)

    fun initialize() {
        initializeWithArgs(mapOf())
    }
}
