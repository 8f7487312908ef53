/*
 * Holds the upload config string; volatile so writes are visible across threads.
 */
package app.home

object SystemParams {
    @Volatile
    var uploadLiteConfig: String? = null
}
