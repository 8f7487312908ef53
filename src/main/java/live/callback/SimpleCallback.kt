/*
 * Single no-argument success callback; a fun interface, so a lambda can implement it.
 */
package live.callback

fun interface SimpleCallback {
    fun onSuccess()
}
