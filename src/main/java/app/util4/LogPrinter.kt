/*
 * Implements Logger by printing each message to standard output with its level letter, tag and a
 * fixed [core-router] marker.
 */
package app.util4

internal class LogPrinter : Logger {

    override fun v(TAG: String, msg: String) {
        // For TAG "Auth" and msg "ready" this prints "V/Auth: [core-router] ready"; the other
        // levels differ only in the letter.
        val message = String.format("%s/%s: [core-router] %s", "V", TAG, msg)
        println(message)
    }

    override fun d(TAG: String, msg: String) {
        val message = String.format("%s/%s: [core-router] %s", "D", TAG, msg)
        println(message)
    }

    override fun i(TAG: String, msg: String) {
        val message = String.format("%s/%s: [core-router] %s", "I", TAG, msg)
        println(message)
    }

    override fun w(TAG: String, msg: String) {
        val message = String.format("%s/%s: [core-router] %s", "W", TAG, msg)
        println(message)
    }

    override fun e(TAG: String, msg: String) {
        val message = String.format("%s/%s: [core-router] %s", "E", TAG, msg)
        println(message)
    }
}
