/*
 * Sends a say-hello request and reports success plus a result through callback.
 */
package app.sayhello

interface SayHelloRequester {

    fun sayHello(
        userId: String?,
        source: String?,
        content: String?,
        type: Int,
        callback: (Boolean, Any?) -> Unit
    )
}
